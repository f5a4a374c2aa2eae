package com.sollario.reader_sdk.component.object.viewmodel;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;

import java.util.List;

/**
 * Exposes the content manager's page-list queries as LiveData, each called with a true flag, and
 * forwards page updates to the same manager. It has no no-argument constructor, so instances must
 * come from create with a BookmarksViewModelFactory that supplies the IContentManager.
 */
public class BookmarksViewModel extends AndroidViewModel {

    private IContentManager mContentManager;

    /**
     * Creating a BookmarksViewModel needs an IContentManager, so a factory is used
     **/
    public static BookmarksViewModel create(AppCompatActivity activity, BookmarksViewModelFactory factory) {
        // ViewModelProviders scopes the instance to the activity, so repeated calls for the same
        // activity return the same view model rather than building a new one.
        return ViewModelProviders.of(activity, factory).get(BookmarksViewModel.class);
    }

    public BookmarksViewModel(Application application, IContentManager contentManager) {
        super(application);
        this.mContentManager = contentManager;
    }

    /**
     * Get All LiveData Bookmarks (Across all editions)...
     */
    public LiveData<List<ReaderPage>> getLiveBookmarks() {
        return mContentManager.getLivePageListFromDb(Boolean.TRUE);
    }

    public LiveData<List<ReaderPage>> getLiveBookmarksForEdition(ReaderEdition readerEdition, String downloadKey) {
        // Dereferences readerEdition to read its id, so a null edition throws NullPointerException
        // before the manager is reached.
        return mContentManager.getLivePageListFromDb(readerEdition.getId(), downloadKey, Boolean.TRUE);
    }

    public LiveData<List<ReaderPage>> getLiveBookmarksForEdition(String editionGuid, String downloadKey) {
        return mContentManager.getLivePageListFromDb(editionGuid, downloadKey, Boolean.TRUE);
    }

    public LiveData<List<ReaderPage>> getLiveBookmarksForEditionGuid(String editionGuid) {
        return mContentManager.getLivePageListFromDb(editionGuid, Boolean.TRUE);
    }

    public LiveData<List<ReaderPage>> getLiveBookmarksForPageType(String pageType) {
        // Goes through the separate getLivePageListFromDb2 query with a primitive true, unlike the
        // other getters, which pass Boolean.TRUE.
        return mContentManager.getLivePageListFromDb2(pageType, true);
    }


    public void update(ReaderPage readerPage) {
        // Passes null as the second argument, so the caller gets nothing back from this update.
        mContentManager.updatePage(readerPage, null);
    }

}
