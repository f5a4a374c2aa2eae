package com.sollario.reader_sdk.component.downloads2.edition;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.sollario.downloads.components.DownloadStub;
import com.sollario.httputils.filemanager.PS_UnZipper;
import com.sollario.httputils.filemanager.PS_UnZipper.PS_UnZipListener;
import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.R;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.action.Action.ActionName;
import com.sollario.reader_sdk.component.action.Action.ActionParam;
import com.sollario.reader_sdk.component.action.IActionManager;
import com.sollario.reader_sdk.component.content.BaseManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.content.IContentManager.IContentListListener;
import com.sollario.reader_sdk.component.content.IContentManager.IContentListener;
import com.sollario.reader_sdk.component.content.IContentManager.IContentProgressListener;
import com.sollario.reader_sdk.component.content.IPathManager;
import com.sollario.reader_sdk.component.downloads2.IDownloadsManager;
import com.sollario.reader_sdk.component.downloads2.IEndpointManager;
import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;
import com.sollario.reader_sdk.component.downloads2.cache.ICacheManager;
import com.sollario.reader_sdk.component.downloads2.cache.ICacheManager.CacheDaoListener;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState.ITEM_STATE;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.DownloadEntry;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ZipContent;
import com.sollario.reader_sdk.component.object.db.EditionDatabase;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.util.PSLanguageTranslations;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.Listeners;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.io.FileUtils;

/**
 * Uses mApplication, inherited from BaseManager, for the database, string resources, toasts and
 * the content resolver.
 */
public class PSEditionManager extends BaseManager implements IEditionManager {
    private static final String TAG = "PS_" + PSEditionManager.class.getSimpleName();
    /**
     * Unzippers waiting for the running extraction. New items are inserted at index 0 and pop()
     * takes the last element, so they run in the order they were queued: queuing A and then B
     * gives [B, A], and A is popped first. Additions and pops happen inside blocks synchronized on
     * the stack itself.
     */
    private final Stack<PS_UnZipper> mExtractionQueue = new Stack<>();
    private IDownloadsManager mDownloadsManager;
    private EditionDatabase mEditionDatabase;
    private IPathManager mPathManager;
    private IEndpointManager mEndpointManager;
    private ICacheManager mCacheManager;
    private IContentManager mContentManager;
    private IActionManager mActionManager;
    /**
     * In-memory mirror of the database entries, keyed by edition GUID. It is created on the first
     * database emission, and only updateDownloadsMap adds to it, while removeEntry and
     * cancelDownload remove from it. Until it exists, getEntry and getState return null.
     */
    private ConcurrentHashMap<String, DownloadEntry> mDownloads;
    /**
     * Editions loaded by getEdition, with their articles merged in where available, so later state
     * steps reuse them instead of fetching again. It is created together with mDownloads, and an
     * edition is dropped from it when removeEntry removes the edition's entry.
     */
    private ConcurrentHashMap<String, PageCollection> mEditions;
    /**
     * Progress listeners per edition GUID. The map is created by the database observer on its
     * first emission, so addDownloadListener has no effect before then. A list may hold null,
     * which onDownloadStateChanged adds as a marker, and the notify methods skip null items.
     */
    private ConcurrentHashMap<String, ArrayList<IContentProgressListener>> mDownloadListeners;
    /**
     * Count of outstanding callbacks for the current processing or removal run. Each run replaces
     * it with a new counter, and each callback decrements it. Processing finishes when it reaches
     * zero, and removal when it drops below one.
     */
    private volatile AtomicInteger mSemaphoreCount;
    /**
     * Total that the processing counter started from, used by onContentReceived as the denominator
     * of the 75–100 progress band.
     */
    private int totalSemaphoreCtn = 0;

    /**
     * True while an unzipper is running, so a second extraction request is queued instead of
     * started. Only finishedExtraction clears it, and only when it finds the queue empty.
     */
    private boolean isExtractionInProgress = false;

    /**
     * Collects the collaborating managers and opens the edition database, then registers the
     * database observer from a UI-thread task. Each emission is handed to a background task
     * running updateDownloadsMap, so that work stays off the UI thread. The given listener hears
     * complete or failed from the UI-thread task after registration is attempted. An exception
     * thrown before that task is submitted is only reported, and the listener is never called.
     */
    public PSEditionManager(final IReaderManager readerManager, final Listeners.CompleteFailedListener listener) {
        super(readerManager);
        try {
            mPathManager = readerManager.getPathManager();
            mEndpointManager = readerManager.getEndpointManager();
            mCacheManager = readerManager.getCacheManager();
            mContentManager = readerManager.getContentManager();
            mActionManager = readerManager.getActionManager();
            mDownloadsManager = readerManager.getDownloadsManager();
            mEditionDatabase = EditionDatabase.create(mApplication);

            PSThreadManager.getInstance().submitOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Each emitted list is passed whole to updateDownloadsMap. That method
                        // compares each entry's state with the one held in mDownloads, so an entry
                        // whose state has not changed does not run its step again.
                        mEditionDatabase.editionDao().getDistinctEntries().observeForever(downloadEntries -> {
                            // The listener map is created here, on the first emission, and not in
                            // the constructor. Calls to addDownloadListener made before this point
                            // therefore do nothing.
                            if(mDownloadListeners == null){
                                mDownloadListeners = new ConcurrentHashMap<>();
                            }
                            PSThreadManager.getInstance().submit(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        updateDownloadsMap(downloadEntries);
                                    } catch (Throwable e) {
                                        ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                        ex.setInternalException(e);
                                        ReaderManager.reportError(ex);
                                    }
                                }
                            });
                        });
                        if (listener != null) {
                            listener.complete();
                        }
                    } catch (Throwable e) {
                        ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ex.setInternalException(e);
                        ReaderManager.reportError(ex);
                        if (listener != null) {
                            listener.failed();
                        }
                    }
                }
            });
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Adds the listener to the edition's list unless the list already contains it, so registering
     * the same listener twice still gives one callback per event. The list is fetched or created,
     * changed, and then put back under the GUID. A null listener is stored like any other and
     * skipped later when notifying. An empty GUID, or a map that does not exist yet, makes the
     * call do nothing.
     */
    @Override
    public void addDownloadListener(final String editionGuid, final IContentProgressListener listener) {
        try {
            if (mDownloadListeners != null && !TextUtils.isEmpty(editionGuid)) {
                ArrayList<IContentProgressListener> listenerList = mDownloadListeners.get(editionGuid);
                if (listenerList == null) {
                    listenerList = new ArrayList<>();
                }

                if (!listenerList.contains(listener)) {
                    listenerList.add(listener);
                    listenerList.trimToSize();
                }

                mDownloadListeners.put(editionGuid, listenerList);
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Writes a new state for the edition with the zip location cleared and the options currently
     * stored for it. getOptions supplies default options when the edition has no entry.
     */
    public void addEntry(String editionGuid, PSDownloadState state) {
        try {
            addEntry(editionGuid, state, null, getOptions(editionGuid));
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Builds a CANCELLED copy of the edition's entry, or a fresh entry when none exists, with the
     * zip location cleared and the current options. It then hands that copy and the download id to
     * the entry-based overload. The setters act on the clone, so the entry held in mDownloads
     * keeps its fields. A null id or GUID makes the call do nothing.
     */
    @Override
    public void cancelDownload(String id, String editionGuid) {
        if (id != null && editionGuid != null) {
            try {
                DownloadEntry entry = getEntry(editionGuid);
                ContentOptions options = getOptions(editionGuid);

                if (entry == null) {
                    entry = new DownloadEntry();
                } else {
                    entry = (DownloadEntry) entry.clone();
                }

                entry.setZipLocation(null);
                entry.setEditionGuid(editionGuid);
                entry.setState(PSDownloadState.CANCELLED);
                entry.setContentOptions(options);

                cancelDownload(id, entry);

            } catch (Throwable e) {
                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ex.setInternalException(e);
                ReaderManager.reportError(ex);
            }
        }
    }

    /**
     * Deletes the zip file at the content's full path if it exists. It also resets both extraction
     * progress trackers to -1 so the next extraction starts from fresh values. A null content only
     * resets the trackers.
     */
    @Override
    public void deleteEditionZip(IContent zip) {
        try {
            totalFiles = -1;
            oldProgress = -1;

            if (zip != null) {
                final File zipFile = FileUtils.getFile(zip.getFullPath());

                if (zipFile.exists()) {
                    zipFile.delete();
                }
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Starts the zip download for an edition. It announces DOWNLOAD_EDITION_STARTED, shows a
     * toast, reports progress 0 with the current state, runs the downloadExtras hook, and then
     * asks the content manager for the zip, which reports back through the given listener. An
     * edition without a zip URL fails the listener with INVALID_URL, and nothing is announced.
     */
    @Override
    public void download(PageCollection edition, ContentOptions options, IContentProgressListener listener) {
        try {
            final String zipUrl = edition.getZipUrl();
            if (!TextUtils.isEmpty(zipUrl)) {
                final Action action = new Action(ActionName.DOWNLOAD_EDITION_STARTED, TAG);
                action.addParam(ActionParam.STATE, ITEM_STATE.ACTIVE);
                action.addParam(ActionParam.EDITION_GUID, edition.getEditionGuid());
                mActionManager.notify(action);

                // The toast text defaults to the string resource and is replaced by the translated
                // message when translations are loaded and that message is non-empty.
                String editionToastMessage = mApplication.getString(R.string.downloadManager_downloadingEdition);

                final PSLanguageTranslations translations = PSLanguageTranslations.getInstance();
                if (translations != null) {
                    if (translations.editionDownloadingMessage != null && !TextUtils.isEmpty(translations.editionDownloadingMessage)) {
                        editionToastMessage = translations.editionDownloadingMessage;
                    }
                }

                // A lastModified of 0 counts as unset and takes the edition's value. The change is
                // made on the options object the caller passed in.
                if (options.lastModified == 0) {
                    options.lastModified = edition.getLastModified();
                }

                PSUtils.displayToast(mApplication, editionToastMessage);

                if (listener != null) {
                    listener.progressUpdate(zipUrl, 0, getState(edition.getEditionGuid()));
                }

                downloadExtras(edition, options);

                // Progress, failure and the downloaded zip all come back through the listener. In
                // onDownloadStateChanged, that listener writes each reported state and, when the
                // zip is delivered, the DOWNLOADED entry.
                mContentManager.getZip(zipUrl, options, listener);
            } else {
                if (listener != null) {
                    listener.failed(new ContentException(ContentException.Reason.INVALID_URL, TAG));
                }
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Progress trackers for the extraction running now. totalFiles is the file count the unzipper
     * reports, and oldProgress is the last percentage sent. Every extraction shares them, and
     * deleteEditionZip resets both to -1.
     */
    private int oldProgress;
    private int totalFiles;

    /**
     * Unzips the downloaded archive into its content directory and reports the outcome. Success
     * writes EXTRACTED, and an unzip error goes to onExtractionFailure; in both cases
     * finishedExtraction then starts the next queued unzipper. Only one unzipper runs at a time,
     * and a request made while one is running is queued.
     */
    protected void extractZipFile(final PageCollection edition, final IContent content) {
        try {
            PS_UnZipListener unZipListener = new PS_UnZipListener() {
                @Override
                public void progressBarUpdate(int value) {

                }

                @Override
                public void setTotal(int total) {
                    try {
                        totalFiles = total;
                    } catch (Throwable e) {
                        ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ex.setInternalException(e);
                        ReaderManager.reportError(ex);
                    }
                }

                // The error is reported, and the edition is then failed as a ZIP_ERROR.
                // finishedExtraction must still run here, otherwise the in-progress flag would
                // stay set and queued unzippers would never start.
                @Override
                public void unZipError(Exception e) {
                    final ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    ex.setInternalException(e);
                    ReaderManager.reportError(ex);

                    try {
                        onExtractionFailure(content, edition, e);

                        finishedExtraction();
                    } catch (Throwable e2) {
                        final ContentException ex2 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ex2.setInternalException(e2);
                        ReaderManager.reportError(ex2);
                    }
                }

                // Maps the unzip count into the 50–75 band. With 40 files and current 10, 10/40 =
                // 0.25 gives 25, and 50 + 25/4 = 56. The state sent with it is the one stored for
                // the edition, passed on unchanged.
                @Override
                public void setCurrent(int current) {
                    try {
                        if (oldProgress != current) {
                            final String editionGuid = edition.getEditionGuid();
                            final PSDownloadState state = getState(editionGuid);

                            final double currentProgress = (double) current / totalFiles;
                            int progress = (int) (currentProgress * 100);

                            final int overallProgress = 50 + progress / 4;

                            notifyDownloadProgressUpdate(editionGuid, edition.getZipUrl(), overallProgress, state);

                            oldProgress = progress;
                        }
                    } catch (Throwable e) {
                        final ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ex.setInternalException(e);
                        ReaderManager.reportError(ex);
                    }
                }

                // Writing EXTRACTED lets the database observer run the next step for this edition.
                // The queue is then advanced so the next edition's unzip can start.
                @Override
                public void finishedSuccessfully() {
                    try {
                        addEntry(edition.getEditionGuid(), PSDownloadState.EXTRACTED);

                        finishedExtraction();
                    } catch (Throwable e) {
                        final ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ex.setInternalException(e);
                        ReaderManager.reportError(ex);
                    }
                }

                @Override
                public void progressBarMax(int max) {
                }
            };

            final PS_UnZipper unzipper = new PS_UnZipper("", content.getFullPath(), content.getContentDir(), unZipListener);

            // When no unzip is running, this one starts at once. Otherwise it waits in the queue
            // until finishedExtraction pops it.
            if (!isExtractionInProgress) {
                isExtractionInProgress = true;
                unzipper.unzip();
            } else {
                synchronized (mExtractionQueue) {
                    mExtractionQueue.add(0, unzipper);
                }
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Called after each unzip ends, whether it succeeded or not. It starts the next queued
     * unzipper and leaves the in-progress flag set. When the queue is empty, it clears the flag
     * instead, so the next extractZipFile call unzips right away.
     */
    protected void finishedExtraction() {
        try {
            synchronized (mExtractionQueue) {
                if (mExtractionQueue.size() > 0) {
                    final PS_UnZipper currentItem = mExtractionQueue.pop();
                    currentItem.unzip();
                } else {
                    isExtractionInProgress = false;
                }
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Starts a download request with default options. The four-argument form builds a bare edition
     * from the GUID and publication id.
     */
    @Override
    public void get(String editionGuid, String publicationId, IContentProgressListener listener) {
        try {
            get(editionGuid, publicationId, new ContentOptions(), listener);
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Returns the stored list object itself, not a new one. It returns null when the GUID is
     * empty, nothing is registered, or the map does not exist yet.
     */
    protected ArrayList<IContentProgressListener> getDownloadListeners(String editionGuid) {
        try {
            if (mDownloadListeners != null && !TextUtils.isEmpty(editionGuid)) {
                return mDownloadListeners.get(editionGuid);
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }

        return null;
    }

    /**
     * Returns the live map, which is null until the first database emission.
     */
    @Override
    public ConcurrentHashMap<String, DownloadEntry> getDownloads() {
        return mDownloads;
    }

    /**
     * Returns the edition from mEditions when it is cached. Otherwise it fetches the edition into
     * its temp directory with the "normal" page type and the stored download timestamp, then
     * fetches its articles only. When both results are ReaderEditions, it merges the articles into
     * the first one. The edition is cached and delivered even when the article fetch fails, just
     * without articles. An empty GUID, or a cache map that does not exist yet, fails the listener
     * with INVALID_EDITION.
     */
    protected void getEdition(String editionGuid, IContentListener<PageCollection> contentListener) {
        try {
            if (mEditions != null && !TextUtils.isEmpty(editionGuid)) {
                PageCollection collection = mEditions.get(editionGuid);
                if (collection == null) {
                    IContentListener<PageCollection> listener = new IContentListener<PageCollection>() {
                        @Override
                        public void deliverContent(final PageCollection editionWithPages) {
                            try {
                                IContentListener<PageCollection> listener = new IContentListener<PageCollection>() {
                                    @Override
                                    public void deliverContent(PageCollection articlesCollection) {
                                        try {
                                            // The articles are set on the first edition object
                                            // itself, so the edition delivered below carries them.
                                            if (editionWithPages instanceof ReaderEdition && articlesCollection instanceof ReaderEdition) {
                                                final ReaderEdition updated = (ReaderEdition) editionWithPages;
                                                updated.setArticles(((ReaderEdition) articlesCollection).getArticles());
                                                mEditions.put(updated.getId(), updated);
                                            } else {
                                                mEditions.put(editionWithPages.getId(), editionWithPages);
                                            }

                                            if (contentListener != null) {
                                                contentListener.deliverContent(editionWithPages);
                                            }
                                        } catch (Throwable e) {
                                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                        }
                                    }

                                    @Override
                                    public void failed(ContentException error) {
                                        try {
                                            error.printStackTrace();

                                            mEditions.put(editionWithPages.getId(), editionWithPages);

                                            if (contentListener != null) {
                                                contentListener.deliverContent(editionWithPages);
                                            }
                                        } catch (Throwable e) {
                                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                        }
                                    }
                                };

                                mContentManager.getEditionArticlesOnly(editionWithPages, listener);
                            } catch (Throwable e) {
                                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                            }
                        }

                        @Override
                        public void failed(ContentException error) {
                            try {
                                if (contentListener != null) {
                                    contentListener.failed(error);
                                }
                            } catch (Throwable e) {
                                ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG));
                            }
                        }
                    };

                    // The edition is requested into the temp directory for its publication and
                    // GUID. onDownloadSuccess later deletes the cached records under that same
                    // directory.
                    final ContentOptions options = new ContentOptions();
                    final String pubGuid = mContentManager.getPubGuidForEditionGuid(editionGuid);
                    options.requestedPath = mPathManager.getTempDirFor(pubGuid, editionGuid);
                    options.pageType = "normal";
                    // The stored entry's timestamp, which holds the options' lastModified from the
                    // time the entry was written, is passed on as lastModified. Without an entry,
                    // the default value of the new options stays.
                    final DownloadEntry entry = mDownloads.get(editionGuid);
                    if (entry != null) {
                        options.lastModified = entry.getTimestamp();
                    }

                    mContentManager.getEdition(editionGuid, options, listener);
                } else {
                    if (contentListener != null) {
                        contentListener.deliverContent(collection);
                    }
                }
            } else {
                if (contentListener != null) {
                    contentListener.failed(new ContentException(ContentException.Reason.INVALID_EDITION, TAG));
                }
            }
        } catch (Exception e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Returns the in-memory entry, which lags behind addEntry until the database observer has
     * delivered the write. It returns null for a null GUID or before the first emission.
     */
    protected DownloadEntry getEntry(String editionGuid) {
        try {
            if (mDownloads != null && editionGuid != null) {
                return mDownloads.get(editionGuid);
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }

        return null;
    }

    /**
     * Returns the options stored on the edition's entry, or new default options when the edition
     * has no entry.
     */
    protected ContentOptions getOptions(String editionGuid) {
        try {
            DownloadEntry entry = getEntry(editionGuid);
            if (entry != null) {
                return entry.getContentOptions();
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }

        return new ContentOptions();
    }

    /**
     * Returns null when no entry is known. matchesState treats null as matching nothing, so each
     * is* check returns false in that case.
     */
    @Override
    public PSDownloadState getState(String editionGuid) {
        try {
            DownloadEntry entry = getEntry(editionGuid);
            if (entry != null) {
                return entry.getState();
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }

        return null;
    }

    /**
     * COMPLETED or SUCCESS counts as downloaded, so an edition whose files are registered but not
     * yet stored already reports true.
     */
    @Override
    public boolean isDownloaded(PageCollection edition) {
        if (edition == null) {
            return false;
        }

        final PSDownloadState state = getState(edition.getEditionGuid());
        return matchesState(state, PSDownloadState.COMPLETED) || matchesState(state, PSDownloadState.SUCCESS);
    }

    @Override
    public boolean isDownloadedOrDownloading(PageCollection edition) {
        if (edition == null) {
            return false;
        }

        return isDownloaded(edition) || isInProgress(edition);
    }

    /**
     * Together, the three checks cover every state except FAILURE, CANCELLED and DELETED, and they
     * also return false when the edition has no entry.
     */
    @Override
    public boolean isDownloadedOrDownloadingOrQueued(PageCollection edition) {
        if (edition == null) {
            return false;
        }

        return isDownloadedOrDownloading(edition) || isQueued(edition);
    }

    /**
     * Any state from DOWNLOADING through PROCESSING counts as in progress, extraction included;
     * QUEUED, SUCCESS and COMPLETED do not. The non-short-circuit | evaluates all five
     * comparisons, but the result is the same as with ||.
     */
    @Override
    public boolean isInProgress(PageCollection edition) {
        if (edition == null) {
            return false;
        }

        final PSDownloadState state = getState(edition.getEditionGuid());
        return (matchesState(state, PSDownloadState.DOWNLOADING) | matchesState(state, PSDownloadState.DOWNLOADED) | matchesState(state, PSDownloadState.EXTRACTING) | matchesState(state, PSDownloadState.EXTRACTED) | matchesState(state, PSDownloadState.PROCESSING));
    }

    @Override
    public boolean isQueued(PageCollection edition) {
        if (edition == null) {
            return false;
        }

        return matchesState(getState(edition.getEditionGuid()), PSDownloadState.QUEUED);
    }

    /**
     * Tells each registered listener of the edition about the failure, skipping null markers. The
     * list stays in place here, and onDownloadFailure removes it right after.
     */
    protected void notifyDownloadFailure(String editionGuid, ContentException exception) {
        try {
            final ArrayList<IContentProgressListener> listenerList = getDownloadListeners(editionGuid);
            if (listenerList != null && listenerList.size() > 0) {
                for (IContentProgressListener listener : listenerList) {
                    if (listener != null) {
                        listener.failed(exception);
                    }
                }
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Sends one progress value to each non-null listener of the edition. Callers have already
     * mapped their own progress into the shared 0–100 scale.
     */
    protected void notifyDownloadProgressUpdate(String editionGuid, String zipUrl, int progress, PSDownloadState state) {
        try {
            final ArrayList<IContentProgressListener> listenerList = getDownloadListeners(editionGuid);
            if (listenerList != null && listenerList.size() > 0) {
                for (IContentProgressListener listener : listenerList) {
                    if (listener != null) {
                        listener.progressUpdate(zipUrl, progress, state);
                    }
                }
            }
        } catch (Throwable e) {
            final ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Delivers the finished edition to each non-null listener. Callers remove the list afterwards,
     * so a listener hears of completion once.
     */
    protected void notifyDownloadSuccess(String editionGuid, PageCollection edition) {
        try {
            final ArrayList<IContentProgressListener> listenerList = getDownloadListeners(editionGuid);
            if (listenerList != null && listenerList.size() > 0) {
                for (IContentProgressListener listener : listenerList) {
                    if (listener != null) {
                        listener.deliverContent(edition);
                    }
                }
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Counts one finished cache registration from processPagesArticles. When the counter reaches
     * zero, it sends 100 and writes SUCCESS; otherwise it maps the share done into the 75–100
     * band. With 14 items and 7 left, (14 - 7) / 14 = 0.5 gives 50, and 75 + 50/4 = 87. Any
     * exception here fails the whole download.
     */
    public void onContentReceived(IContent content, PageCollection edition) {
        try {
            final int size = mSemaphoreCount.decrementAndGet();
            final String editionGuid = edition.getEditionGuid();

            if (size == 0) {
                final String zipUrl = edition.getZipUrl();

                notifyDownloadProgressUpdate(editionGuid, zipUrl, 100, PSDownloadState.SUCCESS);

                addEntry(editionGuid, PSDownloadState.SUCCESS);
            } else {
                final PSDownloadState state = getState(editionGuid);

                final double currentProgress = (double) (totalSemaphoreCtn - size) / (double) totalSemaphoreCtn;
                int progress = (int) (currentProgress * 100);

                progress = 75 + progress / 4;

                notifyDownloadProgressUpdate(editionGuid, edition.getZipUrl(), progress, state);
            }
        } catch (Throwable e) {
            try {
                onDownloadFailure(content, edition, e);
            } catch (Throwable e2) {
                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                ex.setInternalException(e2);
                ReaderManager.reportError(ex);
            }
        }
    }

    /**
     * Wraps any throwable in a ContentException with the EXCEPTION reason before taking the common
     * failure path.
     */
    public void onDownloadFailure(IContent zip, String editionGuid, Throwable e) {
        onDownloadFailure(zip, editionGuid, new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
    }

    /**
     * Hook run before the zip is requested. It does nothing in this class and receives the same
     * options object that goes to getZip.
     */
    @Override
    public void downloadExtras(PageCollection edition, ContentOptions options) {

    }

    /**
     * Runs the step for the edition's stored state in a background task. The method is
     * synchronized, but the lock covers only submitting the task, not the step itself. The step
     * reads the state from mDownloads when it runs, so it may see a newer state than the one that
     * triggered the call. Most branches end by writing the next state, directly or through the
     * method they call, and that write's database emission brings control back here.
     */
    protected synchronized void onDownloadStateChanged(final PageCollection edition) {
        PSThreadManager.getInstance().submit(() -> {
            try {
                final String editionGuid = edition.getEditionGuid();

                // Listener for the download step. progressUpdate writes any reported state that
                // differs from the stored one and then forwards the progress. deliverContent
                // records the zip's id, URL and file name in the options and writes DOWNLOADED
                // with the zip location.
                final IContentProgressListener listener = new IContentProgressListener() {
                    @Override
                    public void progressUpdate(String path, int progress, PSDownloadState state) {
                        try {
                            final String editionGuid = edition.getEditionGuid();

                            final PSDownloadState entryState = getState(editionGuid);
                            // The comparison is against the in-memory state, which changes only
                            // after the database observer runs. The same state may therefore be
                            // written more than once before it arrives, and updateDownloadsMap
                            // ignores writes that do not change it.
                            if (entryState != state) {
                                addEntry(edition.getEditionGuid(), state, getOptions(editionGuid));
                            }

                            progress = progress / 2;//the download covers the first half of the overall progress

                            notifyDownloadProgressUpdate(editionGuid, path, progress, state);
                        } catch (Throwable e) {
                            failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                        }
                    }

                    @Override
                    public void failed(ContentException e) {
                        try {
                            onDownloadFailure(null, edition, e);
                        } catch (Throwable e2) {
                            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                            ex.setInternalException(e2);
                            ReaderManager.reportError(ex);
                        }
                    }

                    @Override
                    public void deliverContent(final IContent zip) {
                        try {
                            // These option values drive the later steps. uniqueId is parsed as a
                            // number to delete the temp zip in the DOWNLOADED step. additionalUrl
                            // is the cache key that each later step looks the archive up by.
                            // requestedPath becomes the file the zip is copied to, and the file
                            // name is appended only when a requested path was already set.
                            final ContentOptions options = getOptions(editionGuid);
                            options.uniqueId = zip.getId();
                            options.additionalUrl = zip.getUrl();
                            if (options.requestedPath != null) {
                                options.requestedPath += zip.getFileName();
                            }

                            // The cast requires the delivered content to be a ZipContent; any
                            // other type throws and is routed to failed.
                            addEntry(editionGuid, PSDownloadState.DOWNLOADED, ((ZipContent) zip).getZipLocation(), options);
                        } catch (Throwable e) {
                            failed(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                        }
                    }
                };

                final DownloadEntry entry = getEntry(edition.getEditionGuid());
                if (entry != null) {
                    final PSDownloadState state = entry.getState();
                    // state.name() runs before any branch, so an entry with a null state throws
                    // here and the outer catch fails the edition.
                    Log.d(TAG, "[" + editionGuid + "] State: " + state.name());

                    final ContentOptions options = getOptions(editionGuid);

                    // Queried before the branch is chosen but used only by the DOWNLOADING branch.
                    final DownloadStub stub = mDownloadsManager.queryBigDownloads(editionGuid);

                    // When no listener is registered for the edition, a null marker is added so a
                    // later emission for the same state takes the other path. The download is then
                    // started when the downloads manager has no record, or when the record's
                    // status is 2, which is logged as a recovery. When listeners exist and the
                    // record's status is 8, the record's local URI is written as the zip location
                    // with DOWNLOADED.
                    if (matchesState(state, PSDownloadState.DOWNLOADING)) {
                        if (mDownloadListeners.get(edition.getEditionGuid()) == null || mDownloadListeners.get(edition.getEditionGuid()).isEmpty()) {
                            addDownloadListener(editionGuid, null);

                            if (stub == null) {
                                download(edition, options, listener);
                            } else {
                                if (stub.status == 2) {
                                    download(edition, getOptions(editionGuid), listener);
                                    Log.d(TAG, "recovering download: " + edition.getDisplayName() + ", " + edition.getUrl());
                                }
                            }
                        } else {
                            if (stub != null && stub.status == 8) {
                                addEntry(editionGuid, PSDownloadState.DOWNLOADED, stub.localUri, options);
                            }
                        }
                    } else if (matchesState(state, PSDownloadState.QUEUED)) {
                        // A queued entry starts the download with its stored options. The first
                        // progress report carrying a different state moves the entry out of
                        // QUEUED.
                        download(edition, options, listener);
                    } else if (matchesState(state, PSDownloadState.DOWNLOADED)) {
                        // Copies the downloaded zip from its content URI into
                        // options.requestedPath, replacing any file already there. It then deletes
                        // the temp zip and writes EXTRACTING, and that write also clears the
                        // stored zip location. When the resolver returns no stream, nothing is
                        // written and the entry stays DOWNLOADED.
                        InputStream is = mApplication.getContentResolver().openInputStream(Uri.parse(entry.getZipLocation()));
                        File file = new File(options.requestedPath);

                        if (file.exists()) {
                            FileUtils.deleteQuietly(file);
                        }

                        if (is != null) {
                            FileUtils.copyInputStreamToFile(is, file);

                            try {
                                // uniqueId holds the zip id recorded at delivery. A null or
                                // non-numeric value throws here, but the failure is only logged,
                                // so the step still moves on to EXTRACTING.
                                mContentManager.deleteTempZip(Long.parseLong(options.uniqueId), null);
                            } catch (Throwable e) {
                                Log.e(TAG, "download id was null when attempting to delete the temporary zip", e);
                            }
                            addEntry(editionGuid, PSDownloadState.EXTRACTING);
                        }
                    } else if (matchesState(state, PSDownloadState.EXTRACTING)) {
                        // Looks the archive up in the cache by additionalUrl and unzips it. A
                        // cache miss fails the edition with ZIP_ERROR.
                        ICacheManager.CacheDaoListener listener2 = new ICacheManager.CacheDaoListener() {
                            @Override
                            public void success(CachedObject cachedObject) {
                                try {
                                    final IContent content = new ByteContent(cachedObject);
                                    extractZipFile(edition, content);
                                } catch (Throwable e) {
                                    ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    ex.setInternalException(e);
                                    ReaderManager.reportError(ex);
                                }
                            }

                            @Override
                            public void failure(String key, ContentException error) {
                                try {
                                    onExtractionFailure(null, edition, new ContentException(ContentException.Reason.ZIP_ERROR, TAG));
                                } catch (Throwable e) {
                                    ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    ex.setInternalException(e);
                                    ReaderManager.reportError(ex);
                                }
                            }
                        };

                        mCacheManager.getCachedObjectByUrl(options.additionalUrl, listener2);
                    } else if (matchesState(state, PSDownloadState.EXTRACTED)) {
                        // The cached archive's content directory is the extraction target that
                        // onExtractionSuccess checks before it moves on to PROCESSING. A cache
                        // miss fails with ZIP_ERROR.
                        ICacheManager.CacheDaoListener listener2 = new ICacheManager.CacheDaoListener() {
                            @Override
                            public void success(CachedObject cachedObject) {
                                try {
                                    final IContent content = new ByteContent(cachedObject);
                                    onExtractionSuccess(content.getContentDir(), content, edition);
                                } catch (Throwable e) {
                                    ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    ex.setInternalException(e);
                                    ReaderManager.reportError(ex);
                                }
                            }

                            @Override
                            public void failure(String key, ContentException error) {
                                try {
                                    onExtractionFailure(null, edition, new ContentException(ContentException.Reason.ZIP_ERROR, TAG));
                                } catch (Throwable e) {
                                    ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    ex.setInternalException(e);
                                    ReaderManager.reportError(ex);
                                }
                            }
                        };

                        mCacheManager.getCachedObjectByUrl(options.additionalUrl, listener2);

                    } else if (matchesState(state, PSDownloadState.PROCESSING)) {
                        // Registers the extracted files found under the archive's content
                        // directory. A cache miss fails with PARSE_FAILED.
                        ICacheManager.CacheDaoListener listener2 = new ICacheManager.CacheDaoListener() {
                            @Override
                            public void success(CachedObject cachedObject) {
                                try {
                                    final IContent content = new ByteContent(cachedObject);
                                    processDownload(content.getContentDir(), content, edition.getEditionGuid());
                                } catch (Throwable e) {
                                    ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    ex.setInternalException(e);
                                    ReaderManager.reportError(ex);
                                }
                            }

                            @Override
                            public void failure(String key, ContentException error) {
                                try {
                                    onDownloadFailure(null, edition, new ContentException(ContentException.Reason.PARSE_FAILED, TAG));
                                } catch (Throwable e) {
                                    ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    ex.setInternalException(e);
                                    ReaderManager.reportError(ex);
                                }
                            }
                        };

                        mCacheManager.getCachedObjectByUrl(options.additionalUrl, listener2);

                    } else if (matchesState(state, PSDownloadState.SUCCESS)) {
                        // Stores the edition and finishes the download. A cache miss fails with
                        // CACHE_ERROR.
                        ICacheManager.CacheDaoListener listener2 = new ICacheManager.CacheDaoListener() {
                            @Override
                            public void success(CachedObject cachedObject) {
                                try {
                                    final IContent content = new ByteContent(cachedObject);
                                    onDownloadSuccess(content, edition);
                                } catch (Throwable e) {
                                    ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    ex.setInternalException(e);
                                    ReaderManager.reportError(ex);
                                }
                            }

                            @Override
                            public void failure(String key, ContentException error) {
                                try {
                                    onDownloadFailure(null, edition, new ContentException(ContentException.Reason.CACHE_ERROR, TAG));
                                } catch (Throwable e) {
                                    ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                    ex.setInternalException(e);
                                    ReaderManager.reportError(ex);
                                }
                            }
                        };

                        mCacheManager.getCachedObjectByUrl(options.additionalUrl, listener2);
                    }
                }
            } catch (Throwable e) {
                try {
                    onDownloadFailure(null, edition, e);
                } catch (Throwable e2) {
                    ContentException ex = new ContentException(ContentException.Reason.EXCEPTION,TAG);
                    ex.setInternalException(e2);
                    ReaderManager.reportError(ex);
                }
            }
        });
    }

    /**
     * Marks the edition downloaded with the archive's content directory, then asks the content
     * manager to store it with the "normal" page type. Once it is stored, the zip file, its temp
     * cache record and the cached temp directory are removed, and listeners get the edition and
     * are dropped. COMPLETED is then written and DOWNLOAD_EDITION_FINISHED is announced. A store
     * failure, or any exception before the request, fails the download and deletes the zip as
     * well.
     */
    public void onDownloadSuccess(final IContent zip, final PageCollection edition) {
        try {
            final String editionGuid = edition.getEditionGuid();
            Log.d(TAG, "onDownloadSuccess: " + edition.getDisplayName() + ", " + edition.getUrl() + ", " + editionGuid);

            edition.setIsDownloaded(true);
            edition.setContentDir(zip.getContentDir());

            final IContentListener<PageCollection> listener = new IContentListener<PageCollection>() {
                @Override
                public void deliverContent(PageCollection collection) {
                    deleteEditionZip(zip);
                    removeTempZipCacheEntry(zip.getKey(), null);

                    // This is the same temp directory that getEdition requested the edition into.
                    final String directory = mPathManager.getTempDirFor(edition.getPublicationId(), editionGuid);
                    mCacheManager.deleteCachedDir(directory, null);

                    // Listeners are notified before their list is removed. In the reverse order,
                    // the success would reach no one.
                    notifyDownloadSuccess(editionGuid, edition);
                    removeDownloadListener(editionGuid);
                    addEntry(editionGuid, PSDownloadState.COMPLETED);

                    final Action action = new Action(ActionName.DOWNLOAD_EDITION_FINISHED, TAG);
                    action.addParam(ActionParam.STATE, ITEM_STATE.INACTIVE);
                    action.addParam(ActionParam.EDITION_GUID, editionGuid);
                    mActionManager.notify(action);
                }

                @Override
                public void failed(ContentException error) {
                    onDownloadFailure(zip, edition, error);
                }
            };

            mContentManager.insertEditionIfNeeded(edition, edition.getPages(), "normal", listener);

        } catch (Throwable e) {
            onDownloadFailure(zip, edition, e);
        }
    }

    /**
     * Counts one finished move or lookup from remove, and does nothing more until the counter
     * drops below one. The last caller then resolves the old directory, moves the edition to
     * newDir, resolves its current directory, and deletes cached records under both. It then
     * writes DELETED, delivers the edition to the listener and announces DELETED_EDITION.
     */
    protected void onEditionContentRemoved(PageCollection edition, String newDir, IContentListener<PageCollection> contentListener, List<String> extras) {
        try {
            final int size = mSemaphoreCount.decrementAndGet();
            Log.d(TAG, "onEditionContentRemoved: " + size);

            if (size < 1) {
                // The path is resolved once while both flags are true, and again after the flags
                // are cleared and the content moved. This gives the two directories whose cache
                // records are deleted below.
                edition.setIsBookmarked(true);
                edition.setIsDownloaded(true);

                String oldDir = mPathManager.getCurrentPathForContent(edition);

                edition.setIsBookmarked(false);
                edition.setIsDownloaded(false);
                mContentManager.moveContent(edition, newDir, null);
                String currentDir = mPathManager.getCurrentPathForContent(edition);

                // The paths collected from bookmarked or downloaded pages are passed as the list
                // of paths to omit when the old directory is deleted.
                mCacheManager.deleteCachedDir(oldDir, extras, null);
                mCacheManager.deleteCachedDir(currentDir, null);

                addEntry(edition.getEditionGuid(), PSDownloadState.DELETED);

                if (contentListener != null) {
                    contentListener.deliverContent(edition);
                }

                final Action action = new Action(ActionName.DELETED_EDITION, TAG);
                action.addParam(ActionParam.STATE, ITEM_STATE.DEFAULT);
                action.addParam(ActionParam.EDITION_GUID, edition.getEditionGuid());
                mActionManager.notify(action);
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Wraps the unzip error as ZIP_ERROR and takes the common failure path, which also deletes the
     * zip when content is given.
     */
    public void onExtractionFailure(IContent content, PageCollection edition, Throwable e) {
        try {
            final ContentException exception = new ContentException(ContentException.Reason.ZIP_ERROR, TAG, e);
            onDownloadFailure(content, edition, exception);
        } catch (Throwable e2) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e2);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Confirms the extraction target exists, then reports 75, the top of the extraction band, and
     * writes PROCESSING. A missing directory fails the download with ZIP_ERROR.
     */
    public void onExtractionSuccess(String destinationPath, IContent content, PageCollection edition) {
        try {
            final File file = new File(destinationPath);

            if (file.exists()) {
                final String editionGuid = edition.getEditionGuid();

                notifyDownloadProgressUpdate(editionGuid, edition.getUrl(), 75, getState(editionGuid));

                addEntry(editionGuid, PSDownloadState.PROCESSING);
            } else {
                onDownloadFailure(content, edition, new ContentException(ContentException.Reason.ZIP_ERROR, TAG));
            }
        } catch (Throwable e) {
            onDownloadFailure(content, edition, e);
        }
    }

    /**
     * Checks the extracted directory. Unless it holds manifest.json, the method loads the edition
     * with its pages and articles through getEdition and registers its files in
     * processPagesArticles; when manifest.json is found, it starts nothing further. A missing
     * directory fails the download as ZIP_ERROR under a bare ReaderEdition whose id is the GUID.
     * The manifest path is built by plain concatenation, so destinationDir must end with a
     * separator for the check to look inside it.
     */
    public void processDownload(final String destinationDir, final IContent zip, final String editionGuid) {
        try {
            File zipDir = new File(destinationDir);
            if (zipDir.exists()) {
                boolean manifestReady = false;

                try {
                    manifestReady = FileUtils.directoryContains(zipDir, new File(destinationDir + "manifest.json"));
                } catch (Throwable e) {
                    ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    ex.setInternalException(e);
                    ReaderManager.reportError(ex);
                }

                if (!manifestReady) {
                    IContentListener<PageCollection> listener = new IContentListener<PageCollection>() {
                        @Override
                        public void deliverContent(PageCollection editionWithPages) {
                            processPagesArticles(destinationDir, zip, editionGuid, editionWithPages);
                        }

                        @Override
                        public void failed(ContentException error) {
                            // An edition load failure only notifies listeners. No FAILURE entry is
                            // written here, so the stored state stays PROCESSING.
                            notifyDownloadFailure(editionGuid, error);
                        }
                    };

                    getEdition(editionGuid, listener);
                }
            } else {
                ReaderEdition edition = new ReaderEdition();
                edition.setId(editionGuid);
                onDownloadFailure(zip, edition, new ContentException(ContentException.Reason.ZIP_ERROR, TAG));
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Registers each extracted file of the edition in the cache and uses the counter to know when
     * all have been handled. Each page adds three registrations (PDF, JPG and PXML), and each
     * article adds one. Each success, and each failure with no retry left, calls onContentReceived
     * once. The popup list registration is not counted. With 4 pages and 2 articles, the counter
     * starts at 4×3 + 2 = 14.
     */
    public synchronized void processPagesArticles(String destinationDir, IContent zip, String editionGuid, final PageCollection editionWithPages) {
        try {
            // Only logs, and only in debug builds. The lookup listeners below call its failure
            // method to log a final miss.
            ICacheManager.CacheDaoListener logListener = new ICacheManager.CacheDaoListener() {
                @Override
                public void success(CachedObject cachedObject) {
                    try {
                        if (PSUtils.isDebug()) {
                            Log.d(TAG, "zip contains: " + cachedObject.getUrl());
                        }
                    } catch (Throwable e) {
                        ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ex.setInternalException(e);
                        ReaderManager.reportError(ex);
                    }
                }

                @Override
                public void failure(String key, ContentException error) {
                    if (PSUtils.isDebug()) {
                        String message = key;

                        if (PSUtils.isValidUrl(key)) {
                            message = "Entry for: " + key + " was not found in the zip";
                        }

                        Log.e(TAG, message);
                    }
                }
            };

            // A new counter replaces whatever a previous processing or removal run left behind.
            // The total is recorded only after all counts are added, so the progress denominator
            // matches the number of callbacks expected.
            mSemaphoreCount = new AtomicInteger();

            final List<BaseReaderPage> pages = editionWithPages.getPages();
            if (pages != null) {
                mSemaphoreCount.addAndGet(pages.size());//PDF
                mSemaphoreCount.addAndGet(pages.size());//JPG
                mSemaphoreCount.addAndGet(pages.size());//PXML
            }

            List<BaseReaderPage> articlePages = null;

            if (editionWithPages instanceof ReaderEdition) {
                final ReaderEdition fullEdition = (ReaderEdition) editionWithPages;
                final PageGroups articleGroups = fullEdition.getArticles();
                if (articleGroups != null) {
                    articlePages = articleGroups.getPageList();
                    if (articlePages != null) {
                        mSemaphoreCount.addAndGet(articlePages.size());
                    }
                }
            }

            totalSemaphoreCtn = mSemaphoreCount.get();

            //Add zip contents to cache map
            if (pages != null) {
                for (final BaseReaderPage page : pages) {
                    final ICacheManager.CacheDaoListener pageLookupListener = new ICacheManager.CacheDaoListener() {
                        @Override
                        public void success(CachedObject cachedObject) {
                            try {
                                // A page found in the zip takes the cached file's name, directory
                                // and key, is marked as coming from the zip, and is saved before
                                // it counts toward completion.
                                page.setFileName(cachedObject.getFilename());
                                page.setContentDir(cachedObject.getDirPath());
                                page.setKey(cachedObject.getKey());
                                page.setIsFromZip(true);

                                mContentManager.updatePage(page, null);
                                onContentReceived(zip, editionWithPages);
                            } catch (Throwable e) {
                                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                ex.setInternalException(e);
                                ReaderManager.reportError(ex);
                            }
                        }

                        @Override
                        public void failure(String key, ContentException error) {
                            try {
                                // A key containing "lm" is retried with the last-modified part
                                // removed, using this same listener, while that changes the key.
                                // The count is not touched until the retry either succeeds or
                                // fails with nothing left to remove.
                                final String lastModifiedDate = PSUtils.convertTimeStampToDate(page.getLastModified());
                                final String keyWithoutLM = PSUtils.stripLastModified(key, lastModifiedDate);
                                if (key.contains("lm") && !key.equals(keyWithoutLM)) {
                                    mCacheManager.addToCache(destinationDir, keyWithoutLM, this);
                                } else {
                                    logListener.failure(key, error);
                                    onContentReceived(zip, editionWithPages);
                                }
                            } catch (Throwable e) {
                                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                ex.setInternalException(e);
                                ReaderManager.reportError(ex);
                            }
                        }
                    };

                    //PDF
                    String url = page.getUrl();
                    // A page without a URL gets the PDF endpoint built from the page and its
                    // last-modified value, and that URL is saved on the page before it is used as
                    // the cache key.
                    if (TextUtils.isEmpty(url)) {
                        final String pdfUrl = mEndpointManager.getPdfEndpoint(page, page.getLastModified()).toString();
                        url = pdfUrl;

                        page.setUrl(url);
                    }

                    mCacheManager.addToCache(destinationDir, url, pageLookupListener);

                    //JPG
                    final String jpgUrl = mEndpointManager.getPageJpgEndpoint(page.getIosPid(), page.isEncrypted(), editionWithPages.getLastModified()).toString();
                    // The JPG and PXML URLs are built with the edition's last-modified value,
                    // while their retries strip the page's last-modified date from the failed key.
                    final ICacheManager.CacheDaoListener jpgLookupListener = new ICacheManager.CacheDaoListener() {
                        @Override
                        public void success(CachedObject cachedObject) {
                            try {
                                onContentReceived(zip, editionWithPages);
                            } catch (Throwable e) {
                                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                ex.setInternalException(e);
                                ReaderManager.reportError(ex);
                            }
                        }

                        @Override
                        public void failure(String key, ContentException error) {
                            try {
                                final String lastModifiedDate = PSUtils.convertTimeStampToDate(page.getLastModified());
                                final String keyWithoutLM = PSUtils.stripLastModified(key, lastModifiedDate);
                                if (key.contains("lm") && !key.equals(keyWithoutLM)) {
                                    mCacheManager.addToCache(destinationDir, keyWithoutLM, this);
                                } else {
                                    logListener.failure(key, error);
                                    onContentReceived(zip, editionWithPages);
                                }
                            } catch (Throwable e) {
                                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                ex.setInternalException(e);
                                ReaderManager.reportError(ex);
                            }
                        }
                    };

                    mCacheManager.addToCache(destinationDir, jpgUrl, jpgLookupListener);

                    //PXML
                    final String pxmlUrl = mEndpointManager.getPXMLEndpoint(page, editionWithPages.getLastModified()).toString();
                    final ICacheManager.CacheDaoListener pxmlLookupListener = new ICacheManager.CacheDaoListener() {
                        @Override
                        public void success(CachedObject cachedObject) {
                            try {
                                onContentReceived(zip, editionWithPages);
                            } catch (Throwable e) {
                                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                ex.setInternalException(e);
                                ReaderManager.reportError(ex);
                            }
                        }

                        @Override
                        public void failure(String key, ContentException error) {
                            try {
                                final String lastModifiedDate = PSUtils.convertTimeStampToDate(page.getLastModified());
                                final String keyWithoutLM = PSUtils.stripLastModified(key, lastModifiedDate);
                                if (key.contains("lm") && !key.equals(keyWithoutLM)) {
                                    mCacheManager.addToCache(destinationDir, keyWithoutLM, this);
                                } else {
                                    logListener.failure(key, error);
                                    onContentReceived(zip, editionWithPages);
                                }
                            } catch (Throwable e) {
                                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                ex.setInternalException(e);
                                ReaderManager.reportError(ex);
                            }
                        }
                    };

                    mCacheManager.addToCache(destinationDir, pxmlUrl, pxmlLookupListener);
                }
            }

            // Articles are registered only when the edition is a ReaderEdition with a non-empty
            // article list. The popup list goes first, and neither its success nor its failure
            // touches the counter.
            if (articlePages != null && articlePages.size() > 0) {
                mCacheManager.addToCache(destinationDir, ((ReaderEdition) editionWithPages).getPopupListUrl(), new ICacheManager.CacheDaoListener() {
                    @Override
                    public void success(CachedObject cachedObject) {
                    }

                    @Override
                    public void failure(String key, ContentException error) {
                        try {
                            final String lastModifiedDate = PSUtils.convertTimeStampToDate(editionWithPages.getLastModified());
                            // Here the stripped value comes from the popup list URL and not from
                            // the failed key. The retry stops once the failed key equals that
                            // stripped URL.
                            final String keyWithoutLM = PSUtils.stripLastModified(((ReaderEdition) editionWithPages).getPopupListUrl(), lastModifiedDate);
                            if (key.contains("lm") && !key.equals(keyWithoutLM)) {
                                mCacheManager.addToCache(destinationDir, keyWithoutLM, this);
                            } else {
                                logListener.failure(key, error);
                            }
                        } catch (Throwable e) {
                            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ex.setInternalException(e);
                            ReaderManager.reportError(ex);
                        }
                    }
                });

                for (final BaseReaderPage article : articlePages) {
                    final ICacheManager.CacheDaoListener lookupListener = new ICacheManager.CacheDaoListener() {
                        @Override
                        public void success(CachedObject cachedObject) {
                            try {
                                article.setFileName(cachedObject.getFilename());
                                article.setContentDir(cachedObject.getDirPath());
                                article.setKey(cachedObject.getKey());
                                article.setIsFromZip(true);

                                mContentManager.updatePage(article, null);
                                onContentReceived(zip, editionWithPages);
                            } catch (Throwable e) {
                                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                ex.setInternalException(e);
                                ReaderManager.reportError(ex);
                            }
                        }

                        @Override
                        public void failure(String key, ContentException error) {
                            try {
                                final String lastModifiedDate = PSUtils.convertTimeStampToDate(article.getLastModified());
                                // As with the popup list, the stripped value comes from the
                                // article URL. Retrying ends when the failed key equals it, and
                                // that final miss then counts.
                                final String keyWithoutLM = PSUtils.stripLastModified(article.getUrl(), lastModifiedDate);
                                if (key.contains("lm") && !key.equals(keyWithoutLM)) {
                                    mCacheManager.addToCache(destinationDir, keyWithoutLM, this);
                                } else {
                                    logListener.failure(key, error);
                                    onContentReceived(zip, editionWithPages);
                                }
                            } catch (Throwable e) {
                                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                ex.setInternalException(e);
                                ReaderManager.reportError(ex);
                            }
                        }
                    };

                    mCacheManager.addToCache(destinationDir, article.getUrl(), lookupListener);
                }
            }
        } catch (Throwable e) {
            // Any exception while setting up the registrations is reported, and the download is
            // failed as ZIP_ERROR under a bare ReaderEdition whose id is the GUID.
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);

            try {
                final ReaderEdition edition = new ReaderEdition();
                edition.setId(editionGuid);

                final ContentException exception = new ContentException(ContentException.Reason.ZIP_ERROR, TAG);
                onDownloadFailure(zip, edition, exception);
            } catch (Throwable e2) {
                ContentException ex2 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ex2.setInternalException(e2);
                ReaderManager.reportError(ex2);
            }
        }
    }

    /**
     * Loads the full edition with getEdition and removes it through the edition-based overload.
     * The load always runs off the UI thread: a call made on the UI thread resubmits itself as a
     * background task. A load failure goes straight to the listener.
     */
    @Override
    public void remove(String editionGuid, IContentListener<PageCollection> contentListener) {
        try {
            if (!PSThreadManager.isOnUiThread()) {
                getEdition(editionGuid, new IContentListener<PageCollection>() {
                    @Override
                    public void deliverContent(PageCollection editionWithAll) {
                        remove(editionWithAll, contentListener);
                    }

                    @Override
                    public void failed(ContentException error) {
                        if (contentListener != null) {
                            contentListener.failed(error);
                        }
                    }
                });
            } else {
                final Runnable task = () -> {
                    try {
                        remove(editionGuid, contentListener);
                    } catch (Throwable e) {
                        final ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG, e);
                        ReaderManager.reportError(ex);

                        if (contentListener != null) {
                            contentListener.failed(ex);
                        }
                    }
                };

                PSThreadManager.getInstance().submit(task);
            }
        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Removes each edition that the content manager lists from the database (called with true). It
     * delivers the whole list once each removal has reported, whether that removal succeeded or
     * failed. The deleted list only counts reports, and its values are never read. An empty list
     * is delivered at once, a null list never is, and a failed listing goes to the listener's
     * failed.
     */
    @Override
    public void removeAllDownloadedEditions(final IContentListListener<List<PageCollection>> listener) {
        try {
            final List<Boolean> deleted = new ArrayList<>();

            mContentManager.getEditionListFromDb(true, new IContentListListener<List<PageCollection>>() {
                @Override
                public void deliverContent(final List<PageCollection> collection) {
                    try {
                        if (collection != null) {
                            final int size = collection.size();
                            if (size > 0) {
                                for (PageCollection edition : collection) {
                                    remove(edition, new IContentListener<PageCollection>() {
                                        @Override
                                        public void deliverContent(PageCollection removedEdition) {
                                            try {
                                                deleted.add(true);

                                                if (listener != null && deleted.size() == size) {
                                                    listener.deliverContent(collection);
                                                }
                                            } catch (Throwable e) {
                                                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                                ex.setInternalException(e);
                                                ReaderManager.reportError(ex);
                                            }
                                        }

                                        @Override
                                        public void failed(ContentException error) {
                                            try {
                                                deleted.add(false);

                                                if (listener != null && deleted.size() == size) {
                                                    listener.deliverContent(collection);
                                                }
                                            } catch (Throwable e) {
                                                ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                                ex.setInternalException(e);
                                                ReaderManager.reportError(ex);
                                            }
                                        }
                                    });
                                }
                            } else {
                                if (listener != null && deleted.size() == size) {
                                    listener.deliverContent(collection);
                                }
                            }
                        }
                    } catch (Throwable e) {
                        ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ex.setInternalException(e);
                        ReaderManager.reportError(ex);
                    }
                }

                @Override
                public void failed(ContentException error) {
                    try {
                        if (listener != null) {
                            listener.failed(error);
                        }
                    } catch (Throwable e) {
                        ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ex.setInternalException(e);
                        ReaderManager.reportError(ex);
                    }
                }
            });
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Drops all listeners of the edition at once. It is called after a final success or failure,
     * so later events reach nobody.
     */
    protected void removeDownloadListener(String editionGuid) {
        try {
            if (mDownloadListeners != null && !TextUtils.isEmpty(editionGuid)) {
                mDownloadListeners.remove(editionGuid);
            }
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Removes the edition's entry by GUID using a bare DownloadEntry. Only its GUID is set, and
     * that GUID is what the map removal uses and what the database delete receives.
     */
    public void removeEntry(String editionGuid) {
        try {
            final DownloadEntry entry = new DownloadEntry();
            entry.setEditionGuid(editionGuid);
            removeEntry(entry);
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Deletes the cache record stored under the given key and relays the result to the optional
     * listener. The callers here pass null and ignore the outcome.
     */
    protected void removeTempZipCacheEntry(final String key, final CacheDaoListener listener) {
        try {
            mCacheManager.deleteCachedRecordByKey(key, new CacheDaoListener() {
                @Override
                public void success(CachedObject cachedObject) {
                    try {
                        if (listener != null) {
                            listener.success(cachedObject);
                        }
                    } catch (Throwable e) {
                        ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ex.setInternalException(e);
                        ReaderManager.reportError(ex);
                    }
                }

                @Override
                public void failure(String key, ContentException error) {
                    try {
                        if (listener != null) {
                            listener.failure(key, error);
                        }
                    } catch (Throwable e) {
                        ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ex.setInternalException(e);
                        ReaderManager.reportError(ex);
                    }
                }
            });
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Applies one database emission to the in-memory state. For each entry, COMPLETED is stored
     * and runs nothing. DELETED or CANCELLED removes the entry from the maps and the database and
     * announces DELETED_EDITION, and FAILURE removes it without an announcement. Any other state
     * is stored, and the edition is loaded and its step run, only when the state differs from the
     * previous one, so a repeated state runs nothing. The method is synchronized, so two emissions
     * are applied one after the other.
     */
    protected synchronized void updateDownloadsMap(final List<DownloadEntry> entries) {
        if (entries != null) {
            try {
                if (mDownloads == null) {
                    mDownloads = new ConcurrentHashMap<>();
                }

                if (mEditions == null) {
                    mEditions = new ConcurrentHashMap<>();
                }

                for (DownloadEntry newEntry : entries) {
                    String editionGuid = newEntry.getEditionGuid();
                    PSDownloadState newState = newEntry.getState();

                    PSDownloadState oldState = null;
                    boolean changed = false;

                    DownloadEntry entry = mDownloads.get(editionGuid);
                    if (entry != null) {
                        oldState = entry.getState();

                        // A row without options inherits the ones held in memory, so steps that
                        // read getOptions keep the values that earlier steps recorded.
                        if (newEntry.getContentOptions() == null) {
                            newEntry.setContentOptions(entry.getContentOptions());
                        }
                    }

                    // A COMPLETED entry is stored in memory without running another step.
                    if (matchesState(PSDownloadState.COMPLETED, newState)) {
                        // The warning fires when the edition had no entry in memory before,
                        // meaning it arrives already COMPLETED, as on the first emission.
                        if (!mDownloads.containsKey(editionGuid)) {
                            Log.w(TAG, "[" + editionGuid + "] Edition already marked as complete, bailing early");
                        }
                        mDownloads.put(editionGuid, newEntry);
                    } else {
                        // removeEntry also drops the cached edition, so a later download of the
                        // same GUID loads the edition again.
                        if (newState.equals(PSDownloadState.DELETED) || newState.equals(PSDownloadState.CANCELLED)) {
                            removeEntry(newEntry);

                            final Action action = new Action(ActionName.DELETED_EDITION, TAG);
                            action.addParam(ActionParam.STATE, ITEM_STATE.DEFAULT);
                            action.addParam(ActionParam.EDITION_GUID, editionGuid);
                            mActionManager.notify(action);
                        } else if (newState.equals(PSDownloadState.FAILURE)) {
                            removeEntry(newEntry);
                        } else {
                            if (oldState != newState) {
                                changed = true;
                            }
                        }
                    }

                    // Only a changed state stores the entry here; with a repeated state, the older
                    // entry, options included, stays in memory.
                    if (changed) {
                        mDownloads.put(editionGuid, newEntry);

                        IContentListener<PageCollection> collectionListener = new IContentListener<PageCollection>() {
                            @Override
                            public void deliverContent(PageCollection collection) {
                                onDownloadStateChanged(collection);
                            }

                            @Override
                            public void failed(ContentException error) {
                                // A failed edition load fails the download by GUID. That writes
                                // FAILURE, which in turn removes the entry.
                                onDownloadFailure(null, editionGuid, error);
                            }
                        };

                        getEdition(editionGuid, collectionListener);
                    }
                }

            } catch (Throwable e) {
                Log.e(TAG, "Something went wrong when updating the download entry map", e);
                final ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ex.setInternalException(e);
                ReaderManager.reportError(ex);

            }
        }
    }

    /**
     * Common failure path. It writes FAILURE, which updateDownloadsMap turns into removal of the
     * entry, then tells the listeners (with ZIP_ERROR when no exception is given) and drops them.
     * When a zip is given, it deletes the zip file and its temp cache record. Finally it announces
     * DOWNLOAD_EDITION_FAILED.
     */
    public void onDownloadFailure(IContent zip, String editionGuid, ContentException exception) {
        try {
            addEntry(editionGuid, PSDownloadState.FAILURE);

            if (exception == null) {
                exception = new ContentException(ContentException.Reason.ZIP_ERROR, TAG);
            }

            notifyDownloadFailure(editionGuid, exception);
            removeDownloadListener(editionGuid);

            if (zip != null) {
                deleteEditionZip(zip);
                removeTempZipCacheEntry(zip.getKey(), null);
            }

            final Action action = new Action(ActionName.DOWNLOAD_EDITION_FAILED, TAG);
            action.addParam(ActionParam.STATE, ITEM_STATE.DEFAULT);
            action.addParam(ActionParam.EDITION_GUID, editionGuid);
            mActionManager.notify(action);

        } catch (Throwable e) {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    /**
     * Writes a state with an explicit zip location and keeps the stored options.
     */
    public void addEntry(final String editionGuid, PSDownloadState state, String zipLocation) {
        try {
            addEntry(editionGuid, state, zipLocation, getOptions(editionGuid));
        } catch (Throwable e) {
            final ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Builds a bare PageCollection holding only the GUID and publication id and runs the request
     * with it.
     */
    public void get(String editionGuid, final String publicationId, ContentOptions options, IContentProgressListener listener) {
        try {
            final PageCollection edition = new PageCollection();
            edition.setEditionGuid(editionGuid);
            edition.setPublicationId(publicationId);

            get(edition, options, listener);
        } catch (Throwable e) {
            ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Removes an edition's files. Plain pages and articles are moved to the edition's updated
     * path, while bookmarked or downloaded pages and bookmarked articles are not moved, and their
     * paths are collected for the deletion of the old directory. Each move, lookup or direct call
     * reports to onEditionContentRemoved, which finishes the removal when the counter runs out. An
     * edition with no pages is first reloaded by GUID. A call on the UI thread resubmits itself as
     * a background task, and a null edition does nothing.
     */
    @Override
    public void remove(final PageCollection edition, final IContentListener<PageCollection> contentListener) {
        if (edition != null) {
            try {
                if (!PSThreadManager.isOnUiThread()) {
                    final List<BaseReaderPage> pages = edition.getPages();

                    if (!pages.isEmpty()) {
                        final String uniqueId = mPathManager.getUpdatedPathForContent(edition);
                        if (!TextUtils.isEmpty(uniqueId)) {
                            // Worked count: 3 pages, 1 of them bookmarked, plus 2 articles gives 3
                            // + 2 + 2 = 7 calls to onEditionContentRemoved before cleanup runs.
                            // removeExtras receives the same counter and listener and does nothing
                            // in this class.
                            mSemaphoreCount = new AtomicInteger();

                            final List<String> listOfPathsToOmit = new ArrayList<>();

                            // One unit is counted per page, plus two more for bookmarked or
                            // downloaded pages, which call onEditionContentRemoved once for the
                            // page and once for each of the JPG and PXML lookups.
                            mSemaphoreCount.addAndGet(pages.size());//PDF
                            for (final BaseReaderPage page : pages) {
                                if (page.isBookmarked() || page.isDownloaded()) {
                                    mSemaphoreCount.addAndGet(2);//JPG, PXML
                                }
                            }

                            List<BaseReaderPage> articlePages = null;

                            if (edition instanceof ReaderEdition) {
                                final ReaderEdition fullEdition = (ReaderEdition) edition;
                                final PageGroups articleGroups = fullEdition.getArticles();
                                if (articleGroups != null) {
                                    articlePages = articleGroups.getPageList();
                                    if (articlePages != null) {
                                        mSemaphoreCount.addAndGet(articlePages.size());
                                    }
                                }
                            }

                            // Both outcomes of a move count the same, so a failed move still lets
                            // the removal finish.
                            IContentListener<IContent> listener = new IContentListener<IContent>() {
                                @Override
                                public void deliverContent(IContent content) {
                                    try {
                                        onEditionContentRemoved(edition, uniqueId, contentListener, listOfPathsToOmit);
                                    } catch (Throwable e) {
                                        final ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                        ex.setInternalException(e);
                                        ReaderManager.reportError(ex);
                                    }
                                }

                                @Override
                                public void failed(ContentException error) {
                                    try {
                                        onEditionContentRemoved(edition, uniqueId, contentListener, listOfPathsToOmit);
                                    } catch (Throwable e) {
                                        final ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                        ex.setInternalException(e);
                                        ReaderManager.reportError(ex);
                                    }
                                }
                            };


                            removeExtras(edition, mSemaphoreCount, uniqueId, listener);

                            //PDF
                            for (final BaseReaderPage page : pages) {
                                if (!page.isBookmarked() && !page.isDownloaded()) {
                                    mContentManager.moveContent(page, uniqueId, listener);
                                } else {
                                    // Shared by the JPG and PXML lookups of one page. Each
                                    // callback counts once, and a found file's path is added to
                                    // the list of paths to omit.
                                    final ICacheManager.CacheDaoListener itemListener = new ICacheManager.CacheDaoListener() {
                                        @Override
                                        public void success(CachedObject cachedObject) {
                                            try {
                                                listOfPathsToOmit.add(cachedObject.getFullPath());
                                                onEditionContentRemoved(edition, uniqueId, contentListener, listOfPathsToOmit);
                                            } catch (Throwable e) {
                                                final ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                                ex.setInternalException(e);
                                                ReaderManager.reportError(ex);
                                            }
                                        }

                                        @Override
                                        public void failure(String key, ContentException error) {
                                            try {
                                                onEditionContentRemoved(edition, uniqueId, contentListener, listOfPathsToOmit);
                                            } catch (Throwable e) {
                                                final ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                                ex.setInternalException(e);
                                                ReaderManager.reportError(ex);
                                            }
                                        }
                                    };

                                    // The page's own path goes on the list and counts at once. The
                                    // two lookups below then account for the two extra units this
                                    // page added.
                                    listOfPathsToOmit.add(page.getFullPath());
                                    onEditionContentRemoved(edition, uniqueId, contentListener, listOfPathsToOmit);

                                    //JPG
                                    final String jpgUrl = mEndpointManager.getPageJpgEndpoint(page.getIosPid(), page.isEncrypted(), edition.getLastModified()).toString();
                                    mCacheManager.getCachedObject(jpgUrl, itemListener);

                                    //PXML
                                    final String pxmlUrl = mEndpointManager.getPXMLEndpoint(page, edition.getLastModified()).toString();
                                    mCacheManager.getCachedObject(pxmlUrl, itemListener);
                                }
                            }

                            if (articlePages != null) {
                                for (BaseReaderPage page : articlePages) {
                                    // Each article is marked not downloaded first, so only the
                                    // bookmark flag decides whether an article is moved or kept.
                                    page.setIsDownloaded(false);

                                    if (!page.isBookmarked()) {
                                        mContentManager.moveContent(page, uniqueId, listener);
                                    } else {
                                        listOfPathsToOmit.add(page.getFullPath());
                                        onEditionContentRemoved(edition, uniqueId, contentListener, listOfPathsToOmit);
                                    }
                                }
                            }
                        }
                    } else {
                        // Without pages, the edition is reloaded by GUID; getEdition returns the
                        // cached copy when there is one.
                        remove(edition.getEditionGuid(), contentListener);
                    }
                } else {
                    final Runnable task = () -> {
                        try {
                            remove(edition, contentListener);
                        } catch (Throwable e) {
                            final ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ex.setInternalException(e);
                            ReaderManager.reportError(ex);
                        }
                    };

                    PSThreadManager.getInstance().submit(task);
                }
            } catch (Throwable e) {
                final ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ex.setInternalException(e);
                ReaderManager.reportError(ex);
            }
        }
    }

    /**
     * Drops the entry and its cached edition from memory immediately, and deletes the database row
     * in a single-thread task named removeEntry.
     */
    public void removeEntry(final DownloadEntry entry) {
        try {
            if (mDownloads != null && entry != null) {
                mDownloads.remove(entry.getEditionGuid());

                if (mEditions != null) {
                    mEditions.remove(entry.getEditionGuid());
                }

                final Runnable dbTask = () -> {
                    try {
                        mEditionDatabase.editionDao().delete(entry);
                    } catch (Throwable e) {
                        final ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ex.setInternalException(e);
                        ReaderManager.reportError(ex);
                    }
                };

                PSThreadManager.getInstance().submitSingleThreadTask(dbTask, "removeEntry");
            }
        } catch (Throwable e) {
            final ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Hook for removing additional edition content. It does nothing in this class, so only pages
     * and articles affect the counter.
     */
    @Override
    public void removeExtras(PageCollection edition, AtomicInteger semaphore, String filePath, IContentListener<IContent> listener) {

    }

    /**
     * Writes a state with the given options and the zip location cleared.
     */
    public void addEntry(final String editionGuid, PSDownloadState state, ContentOptions options) {
        try {
            addEntry(editionGuid, state, null, options);
        } catch (Throwable e) {
            final ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Builds the next entry from a clone of the stored one, or from a new one, with the given zip
     * location (null clears it), state and options, and uses the options' lastModified as the
     * timestamp. It then persists the entry. mDownloads is not touched here; it changes only when
     * the database observer delivers the row, so getState keeps returning the old state until
     * then. Null options throw, and the write is dropped after the error is reported.
     */
    public void addEntry(final String editionGuid, PSDownloadState state, String zipLocation, ContentOptions options) {
        try {
            DownloadEntry entry = getEntry(editionGuid);

            final DownloadEntry newEntry;
            if (entry == null) {
                newEntry = new DownloadEntry();
            } else {
                newEntry = (DownloadEntry) entry.clone();
            }

            newEntry.setZipLocation(zipLocation);
            newEntry.setEditionGuid(editionGuid);
            newEntry.setState(state);
            newEntry.setContentOptions(options);
            newEntry.setTimestamp(options.lastModified);

            addEntry(newEntry);
        } catch (Throwable e) {
            final ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * In a background task named cancelDownloadZip, deletes the entry's row, cancels the download
     * with the downloads manager, and removes the entry from memory. This path writes no CANCELLED
     * row; it only deletes. Unlike removeEntry, it keeps the cached edition in mEditions.
     */
    protected void cancelDownload(String id, final DownloadEntry entry) {
        if (entry != null) {
            try {
                final Runnable dbTask = () -> {
                    try {
                        mEditionDatabase.editionDao().delete(entry);
                        mDownloadsManager.cancelDownload(id, true);
                        if (mDownloads != null && entry.getEditionGuid() != null) {
                            mDownloads.remove(entry.getEditionGuid());
                        }
                    } catch (Throwable e) {
                        final ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ex.setInternalException(e);
                        ReaderManager.reportError(ex);
                    }
                };

                PSThreadManager.getInstance().submit(dbTask, "cancelDownloadZip");
            } catch (Throwable e) {
                final ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ex.setInternalException(e);
                ReaderManager.reportError(ex);
            }
        }
    }

    /**
     * Default-options form of the edition-based request.
     */
    @Override
    public void get(PageCollection collection, IContentProgressListener listener) {
        try {
            get(collection, new ContentOptions(), listener);
        } catch (Throwable e) {
            final ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Edition-based form of the failure path, using edition.getId() as the GUID.
     */
    public void onDownloadFailure(IContent zip, PageCollection edition, ContentException exception) {
        onDownloadFailure(zip, edition.getId(), exception);
    }

    /**
     * Throwable form of the same path, also keyed by edition.getId().
     */
    public void onDownloadFailure(IContent zip, PageCollection edition, Throwable e) {
        onDownloadFailure(zip, edition.getId(), e);
    }

    /**
     * Registers the listener, then either finishes at once for an edition already COMPLETED (the
     * success is delivered and the listeners dropped) or fills in the options and writes a QUEUED
     * entry. Missing values are filled in: requestedPath comes from the path manager, and
     * bookmarked and downloaded default to the opposite of the edition's current flags.
     * lastModified is always taken from the edition. An edition that is null or has an empty id
     * fails with INVALID_EDITION.
     */
    @Override
    public void get(PageCollection edition, ContentOptions options, IContentProgressListener listener) {
        try {
            if (edition != null && !TextUtils.isEmpty(edition.getId())) {
                addDownloadListener(edition.getEditionGuid(), listener);

                final PSDownloadState state = getState(edition.getEditionGuid());
                if (matchesState(state, PSDownloadState.COMPLETED)) {
                    notifyDownloadSuccess(edition.getEditionGuid(), edition);
                    removeDownloadListener(edition.getEditionGuid());
                } else {
                    if (TextUtils.isEmpty(options.requestedPath)) {
                        options.requestedPath = mPathManager.getUpdatedPathForContent(edition);
                    }

                    if (options.bookmarked == null) {
                        options.bookmarked = !edition.isBookmarked();
                    }

                    if (options.downloaded == null) {
                        options.downloaded = !edition.isDownloaded();
                    }
                    
                    options.lastModified = edition.getLastModified();

                    // The database emission of this write, not this call, starts the download
                    // through onDownloadStateChanged.
                    addEntry(edition.getEditionGuid(), PSDownloadState.QUEUED, options);
                }
            } else {
                if (listener != null) {
                    listener.failed(new ContentException(ContentException.Reason.INVALID_EDITION, TAG));
                }
            }
        } catch (Throwable e) {
            final ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            ex.setInternalException(e);
            ReaderManager.reportError(ex);
        }
    }

    /**
     * Upserts the entry in a single-thread task named addEntry. The database observer then carries
     * the change back into mDownloads.
     */
    public void addEntry(DownloadEntry entry) {
        if (entry != null) {
            try {
                final Runnable dbTask = () -> {
                    try {
                        mEditionDatabase.editionDao().upsert(entry);
                    } catch (Throwable e) {
                        final ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        ex.setInternalException(e);
                        ReaderManager.reportError(ex);
                    }
                };

                PSThreadManager.getInstance().submitSingleThreadTask(dbTask, "addEntry");
            } catch (Throwable e) {
                final ContentException ex = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                ex.setInternalException(e);
                ReaderManager.reportError(ex);
            }
        }
    }

    /**
     * Compares enum constants by identity. Null on either side never matches, so callers can pass
     * getState results without checking for null.
     */
    public boolean matchesState(PSDownloadState localState, PSDownloadState stateMatch) {
        if (stateMatch == null || localState == null)
            return false;

        return stateMatch == localState;
    }

    /**
     * States of an edition download. The usual path is QUEUED, DOWNLOADING, DOWNLOADED,
     * EXTRACTING, EXTRACTED, PROCESSING, SUCCESS and COMPLETED. FAILURE, CANCELLED and DELETED
     * cause the entry to be removed when they reach updateDownloadsMap.
     */
    public enum PSDownloadState {
        SUCCESS,
        FAILURE,
        DOWNLOADING,
        DOWNLOADED,
        EXTRACTING,
        EXTRACTED,
        PROCESSING,
        QUEUED,
        CANCELLED,
        DELETED,
        COMPLETED
    }

}
