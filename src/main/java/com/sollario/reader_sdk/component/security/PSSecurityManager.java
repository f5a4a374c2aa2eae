/*
 * Answers every security check with a fixed grant. Edition and page access requests report success
 * to the listener, hasAccess returns true, every lock query returns false and isLoggedIn returns
 * false. In this class, a listener sees failed only when a caller invokes
 * notifyAccessCheckFailure, which wraps the failure type in a ContentException tagged with TAG. A
 * null listener is skipped in every callback method.
 */
package com.sollario.reader_sdk.component.security;

import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ContentException;

public class PSSecurityManager extends BaseManager implements ISecurityManager {

    /**
     * Resolves to "PS_PSSecurityManager", which tags every ContentException this class creates.
     */
    private static final String TAG = "PS_"+PSSecurityManager.class.getSimpleName();

    public PSSecurityManager(IReaderManager readerManager) {
        super(readerManager);
    }

    @Override
    public void allowEditionAccess(String publicationId, ISecurityCheckListener listener) {
        if(listener != null)
            listener.success();
    }

    @Override
    public void allowPageAccess(String publicationId, String editionId, String pageId, ISecurityCheckListener listener) {
        if(listener != null)
            listener.success();
    }

    @Override
    public void notifyAccessCheckFailure(ISecurityCheckListener.ACCESS_RESPONSE failureType, int errorCode, ISecurityCheckListener listener) {
        // The error code is not carried into the exception; only the failure type and TAG are.
        if(listener != null)
            listener.failed(new ContentException(failureType, TAG));
    }

    @Override
    public void notifyAccessCheckFailure(ISecurityCheckListener.ACCESS_RESPONSE failureType, ISecurityCheckListener listener) {
        // Supplies -1 as the error code, which the three-argument form passes to nothing.
        notifyAccessCheckFailure(failureType, -1, listener);
    }

    @Override
    public void init() {

    }

    @Override
    public boolean hasAccess(String publicationId, String assetUrl, String assetId) {
        return true;
    }

    @Override
    public boolean isPublicationLocked(String publicationId) {
        return false;
    }

    @Override
    public boolean isEditionLocked(String editionId) {
        return false;
    }

    @Override
    public boolean isPageLocked(BaseReaderPage page) {
        return false;
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }
}
