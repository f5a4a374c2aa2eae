/*
 * Extends ReaderLoader so that loadCompleteEdition first asks the ISecurityManager whether the
 * collection's publication may be opened. On success, the base loadCompleteEdition runs with the
 * same arguments from inside the callback. On failure, the ContentException goes to the load
 * listener and the base load is never called. No other loader method is overridden here.
 */
package com.sollario.reader_sdk.component.reader;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.listener.ReaderLoadListener;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.security.ISecurityCheckListener;
import com.sollario.reader_sdk.component.security.ISecurityManager;

/**
 * The reader loader that asks the security manager for access to the edition's publication
 * before opening it; a refusal goes to the load listener and nothing opens.
 */
public class PSReaderLoader extends ReaderLoader {

    /**
     * May be null, in which case no access check is made.
     */
    protected final ISecurityManager mSecurityManager;

    public PSReaderLoader(IReaderManager readerManager, ISecurityManager securityManager) {
        super(readerManager);
        mSecurityManager = securityManager;
    }

    @Override
    public <T extends PageCollection> void loadCompleteEdition(Context context, AppCompatActivity activity, FragmentManager fragmentManager, T pageCollection, ContentOptions contentOptions, ReaderLoadListener loadListener) {
        // With no security manager or no collection there is nothing to check, so loading proceeds
        // as in ReaderLoader. A null collection is passed to the base as it is.
        if (mSecurityManager == null || pageCollection == null) {
            super.loadCompleteEdition(context, activity, fragmentManager, pageCollection, contentOptions, loadListener);
            return;
        }
        // The method returns right after starting the check. Loading happens only inside
        // success(), so it runs on whichever thread, and at whatever time, the security manager
        // reports.
        mSecurityManager.allowEditionAccess(pageCollection.getPublicationId(), new ISecurityCheckListener() {
            @Override
            public void success() {
                // The qualified PSReaderLoader.super is needed because plain super inside the
                // anonymous listener would refer to that class's own parent, not ReaderLoader.
                PSReaderLoader.super.loadCompleteEdition(context, activity, fragmentManager, pageCollection, contentOptions, loadListener);
            }

            @Override
            public void failed(ContentException exception) {
                // With a null listener a refusal produces no callback, and the edition simply does
                // not open.
                if (loadListener != null) {
                    loadListener.failed(exception);
                }
            }
        });
    }
}
