package com.sollario.reader_sdk.component.object.viewmodel;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.sollario.reader_sdk.component.content.IContentManager;

/**
 * Supplies BookmarksViewModel with the Application and IContentManager given at construction.
 */
public class BookmarksViewModelFactory implements ViewModelProvider.Factory {

    private final Application mApplication;
    private final IContentManager mContentManager;

    public BookmarksViewModelFactory(Application application, IContentManager contentManager) {
        mApplication = application;
        mContentManager = contentManager;
    }

    /**
     * Ignores modelClass and always builds a BookmarksViewModel, so asking for any other class
     * fails with a ClassCastException where the caller uses the result.
     */
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        //noinspection unchecked
        return (T) new BookmarksViewModel(mApplication, mContentManager);
    }

}
