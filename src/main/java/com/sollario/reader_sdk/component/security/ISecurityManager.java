/*
 * Declares edition and page access checks that answer through an ISecurityCheckListener, alongside
 * synchronous lock, access and login queries. notifyAccessCheckFailure reports a refusal of a
 * given ACCESS_RESPONSE kind to a listener, with or without an error code.
 */
package com.sollario.reader_sdk.component.security;

import com.sollario.reader_sdk.component.object.content.BaseReaderPage;

public interface ISecurityManager {

    /**
     * PSReaderLoader calls this with the collection's publication id and opens the edition only on
     * success.
     */
    void allowEditionAccess(String publicationId, ISecurityCheckListener listener);
    void allowPageAccess(String publicationId, String editionId, String pageId, ISecurityCheckListener listener);
    void notifyAccessCheckFailure(ISecurityCheckListener.ACCESS_RESPONSE failureType, int errorCode, ISecurityCheckListener listener);
    void notifyAccessCheckFailure(ISecurityCheckListener.ACCESS_RESPONSE failureType, ISecurityCheckListener listener);
    void init();
    boolean hasAccess(String publicationId, String assetUrl, String assetId);
    boolean isPublicationLocked(String publicationId);
    boolean isEditionLocked(String editionId);
    boolean isPageLocked(BaseReaderPage page);
    boolean isLoggedIn();
}
