/*
 * Declares how whole editions, as PageCollections, are downloaded, looked up, tracked and removed.
 * Downloads report through an IContentProgressListener, and more listeners can be attached per
 * edition guid. getDownloads exposes the download entries as a ConcurrentHashMap keyed by string,
 * and getState gives a PSDownloadState per guid. Extras are downloaded and removed apart from the
 * edition itself.
 */
package com.sollario.reader_sdk.component.downloads2.edition;

import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager.IContentListListener;
import com.sollario.reader_sdk.component.content.IContentManager.IContentListener;
import com.sollario.reader_sdk.component.content.IContentManager.IContentProgressListener;
import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager.PSDownloadState;
import com.sollario.reader_sdk.component.object.content.DownloadEntry;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public interface IEditionManager {

    void addDownloadListener(String editionGuid, IContentProgressListener listener);
    void cancelDownload(String id, String editionGuid);
    void deleteEditionZip(IContent zip);
    void download(PageCollection edition, ContentOptions options, IContentProgressListener listener);
    void get(String editionGuid, String publicationId, IContentProgressListener listener);
    ConcurrentHashMap<String, DownloadEntry> getDownloads();
    PSDownloadState getState(String editionGuid);
    boolean isDownloaded(PageCollection edition);
    boolean isDownloadedOrDownloading(PageCollection edition);
    /**
     * These checks widen step by step: downloaded, then also downloading, then also queued.
     */
    boolean isDownloadedOrDownloadingOrQueued(PageCollection edition);
    boolean isInProgress(PageCollection edition);
    boolean isQueued(PageCollection edition);
    void downloadExtras(PageCollection edition, ContentOptions options);
    /**
     * Removal works by guid or by PageCollection and reports the edition through an
     * IContentListener. removeAllDownloadedEditions reports a list instead.
     */
    void remove(String editionGuid, IContentListener<PageCollection> contentListener);
    void removeAllDownloadedEditions(IContentListListener<List<PageCollection>> listener);
    void remove(PageCollection edition, IContentListener<PageCollection> contentListener);
    void removeExtras(PageCollection edition, AtomicInteger semaphore, String filePath, IContentListener<IContent> listener);
    void get(PageCollection collection, IContentProgressListener listener);
    void get(PageCollection edition, ContentOptions options, IContentProgressListener listener);
}
