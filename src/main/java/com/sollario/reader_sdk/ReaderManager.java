/*
 * Acts as the SDK's central entry point: it builds a set of component managers held in static
 * fields, runs an asynchronous startup chain, and then exposes those managers along with calls to
 * load the reader, close reader activities and save or load serialized config. Startup runs in
 * this order: init hops to a background thread, then initManagers, then the edition manager's
 * completion callback, then continueInitialization (cache marker check and API key request), then
 * completeInitialization (lifecycle callbacks and auto cleanup), and finally initComplete and
 * postInitSetup. Any failure along the way goes through cancelInitialization, which clears most
 * managers, resets the flags and sends a false startup verdict. Because the managers are static,
 * every instance shares them, and a subclass can override the getNew factory methods to swap in
 * other implementations.
 */
package com.sollario.reader_sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Cache;
import com.sollario.downloads.components.BaseError;
import com.sollario.downloads.interfaces.Listeners;
import com.sollario.reader_sdk.activity.BaseActivity;
import com.sollario.reader_sdk.activity.reader.ReaderContainerActivity;
import com.sollario.reader_sdk.component.access.IAccessManager;
import com.sollario.reader_sdk.component.access.PSAccessManager;
import com.sollario.reader_sdk.component.action.Action;
import com.sollario.reader_sdk.component.action.IActionManager;
import com.sollario.reader_sdk.component.action.PSActionManager;
import com.sollario.reader_sdk.component.advert.IAdvertManager;
import com.sollario.reader_sdk.component.automation.IAutoCleaner;
import com.sollario.reader_sdk.component.automation.PSAutoCleanerAfterDays;
import com.sollario.reader_sdk.component.bookmarks.IBookmarkManager;
import com.sollario.reader_sdk.component.bookmarks.PSBookmarkManager;
import com.sollario.reader_sdk.component.config.IConfigManager;
import com.sollario.reader_sdk.component.config.PSConfigManager;
import com.sollario.reader_sdk.component.content.ContentOptions;
import com.sollario.reader_sdk.component.content.IComparisonManager;
import com.sollario.reader_sdk.component.content.IContentManager;
import com.sollario.reader_sdk.component.content.ICourierManager;
import com.sollario.reader_sdk.component.content.IPathManager;
import com.sollario.reader_sdk.component.content.ITTSManager;
import com.sollario.reader_sdk.component.content.PSComparisonManager;
import com.sollario.reader_sdk.component.content.PSContentManager;
import com.sollario.reader_sdk.component.content.PSCourierManager;
import com.sollario.reader_sdk.component.content.PSPathManager;
import com.sollario.reader_sdk.component.content.PSTTSManager;
import com.sollario.reader_sdk.component.downloads2.IDownloadsManager;
import com.sollario.reader_sdk.component.downloads2.IEndpointManager;
import com.sollario.reader_sdk.component.downloads2.PSDownloadsManager;
import com.sollario.reader_sdk.component.downloads2.PSEndpointManager;
import com.sollario.reader_sdk.component.downloads2.cache.ICacheManager;
import com.sollario.reader_sdk.component.downloads2.cache.PSCacheManager;
import com.sollario.reader_sdk.component.downloads2.edition.IEditionManager;
import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager;
import com.sollario.reader_sdk.component.encryption.IEncryptionManager;
import com.sollario.reader_sdk.component.encryption.PSEncryptionManager;
import com.sollario.reader_sdk.component.images.IImageManager;
import com.sollario.reader_sdk.component.images.PSImageManager;
import com.sollario.reader_sdk.component.listener.Listeners.SimpleResult;
import com.sollario.reader_sdk.component.listener.ReaderLoadListener;
import com.sollario.reader_sdk.component.localization.ILocalizationManager;
import com.sollario.reader_sdk.component.menu.IInteractionManager;
import com.sollario.reader_sdk.component.menu.PSInteractionManager;
import com.sollario.reader_sdk.component.misc.IClassManager;
import com.sollario.reader_sdk.component.misc.PSClassManager;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.parser.IParserManager;
import com.sollario.reader_sdk.component.parser.PSParserManager;
import com.sollario.reader_sdk.component.preferences.ReaderPreferences;
import com.sollario.reader_sdk.component.reader.IReaderLoader;
import com.sollario.reader_sdk.component.reader.PSReaderLoader;
import com.sollario.reader_sdk.component.reader.overlays.medialoader.IMediaLoader;
import com.sollario.reader_sdk.component.reader.overlays.medialoader.PSMediaLoader;
import com.sollario.reader_sdk.component.reader.popups.IPopupManager;
import com.sollario.reader_sdk.component.reader.popups.PSPopupManager;
import com.sollario.reader_sdk.component.security.ISecurityManager;
import com.sollario.reader_sdk.component.security.PSSecurityManager;
import com.sollario.reader_sdk.component.sharing.ISharingManager;
import com.sollario.reader_sdk.component.sharing.PSSharingManager;
import com.sollario.reader_sdk.component.styling.IStylingManager;
import com.sollario.reader_sdk.component.styling.PSStylingManager;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.component.tracking.ITrackingManager;
import com.sollario.reader_sdk.component.tracking.PSTrackingManager;
import com.sollario.reader_sdk.fragment.reader.IReader;
import com.sollario.reader_sdk.util.Consts;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.Listeners.CompleteFailedListener;
import com.pdftron.pdf.PDFNet;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements IReaderManager on top of the static manager fields. Instance state covers only
 * startup flags, the tracked activities, fragment references and the API key, so creating a second
 * instance does not give it a separate set of managers.
 */
public class ReaderManager implements IReaderManager {

    /**
     * Used as the log tag, and also as the source string passed to every ContentException and
     * Action created in this class.
     */
    private static final String TAG = "PS_" + ReaderManager.class.getSimpleName();
    public static long sReaderActivityHash = -1;
    /**
     * Never assigned here, so the host must set it before killReader is used. It prefixes the
     * broadcast action: a value "x" gives "x.killreader", and an unset value gives
     * "null.killreader" through string concatenation.
     */
    public static String PACKAGE_NAME;
    public static boolean displayToasts = true;
    /**
     * Written only by setReader.
     */
    protected IReader<?> mReader;
    protected Application mApplication;
    /**
     * mActivity follows the most recently resumed activity through the lifecycle callbacks.
     * mParent holds the first ReaderContainerActivity opened while no other container activity was
     * alive.
     */
    protected Activity mActivity, mParent;
    /**
     * Defaults to true. It is only stored and returned here; its effect lives in the code that
     * reads getUseSingleReaderInstance.
     */
    protected boolean mUseSingleReaderInstance = true;
    /**
     * Set by continueInitialization when the cache marker file has disappeared after the first
     * run. It is cleared in onCacheCheckFailed once both database cleanups have reported back.
     */
    protected boolean mCacheCheckFailed;
    /**
     * Counts the ReaderContainerActivity instances that have been created and not yet destroyed.
     * The lifecycle callbacks use it to decide when mParent is set and when it is cleared.
     */
    protected int mActivityCount = 0;
    /**
     * mIsInitialized becomes true only in initComplete. mInitInProgress is true only between the
     * start of the background part of init and either initComplete or cancelInitialization.
     */
    protected boolean mIsInitialized = false;
    protected boolean mInitInProgress = false;
    /**
     * Weak references let fragments be garbage collected while they are still listed. The list is
     * created inside init, so addFragToReference does nothing before init has run.
     */
    protected List<WeakReference<Fragment>> fragList;
    /**
     * Stored at init time. continueInitialization receives the key as a parameter rather than
     * reading it from this field.
     */
    protected String mAPIKey;
    protected boolean mAutoKillActivities;

    //Managers
    protected static IPathManager sPathManager;
    /**
     * All manager fields are static, so they are shared by every ReaderManager. initManagers
     * writes them and cancelInitialization sets most of them back to null, so each getter below
     * can return null before startup finishes or after a failed one.
     */
    protected static IDownloadsManager sDownloadsManager;
    protected static IEndpointManager sEndpointManager;
    protected static ICacheManager sCacheManager;
    protected static IConfigManager sConfigManager;
    protected static IReaderLoader sReaderLoader;
    protected static IAutoCleaner sAutoCleaner;
    protected static ISecurityManager sSecurityManager;
    protected static IClassManager sClassManager;
    protected static IPopupManager sPopupManager;
    protected static ICourierManager sCourierManager;
    protected static IActionManager sActionManager;
    protected static IParserManager sParserManager;
    protected static IMediaLoader sMediaLoader;
    protected static IEditionManager sEditionManager;
    protected static IBookmarkManager sBookmarkManager;
    protected static ITTSManager sTTSManager;
    protected static ISharingManager sSharingManager;
    protected static IStylingManager sStylingManager;
    protected static IContentManager sContentManager;
    protected static ITrackingManager sTrackingManager;
    protected static IImageManager sImageManager;
    protected static IComparisonManager sComparisonManager;
    protected static IEncryptionManager sEncryptionManager;
    protected static IInteractionManager sInteractionManager;
    protected static IAccessManager sAccessManager;
    protected static IAdvertManager sAdvertManager;
    protected static ILocalizationManager sLocalizationManager;

    /**
     * Only stores the application and reads the debug flag; the managers are not created until
     * init. A failure to read the resource is reported rather than thrown, and at this point
     * sActionManager is normally still null, so the report only prints a stack trace.
     */
    public ReaderManager(Application context) {
        mApplication = context;
        try {
            Consts.isDebug = mApplication.getResources().getBoolean(R.bool.psutils_isdebug);
        } catch (Throwable t) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            reportError(exception);
        }
    }

    /**
     * Every error path in this class funnels into this method. It always prints the stack trace,
     * and it also sends a THROWN_ERROR action carrying the exception when an action manager
     * exists. It swallows anything thrown while reporting, so callers can use it inside catch
     * blocks without risking a second exception.
     */
    public static void reportError(ContentException exception) {
        try {
            exception.printStackTrace();
            if (sActionManager != null) {
                Action action = new Action(Action.ActionName.THROWN_ERROR, TAG);
                action.addParam(Action.ActionParam.EXCEPTION, exception);
                sActionManager.notify(action);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Serializes config with Java object serialization into <persistent cache
     * dir>/renewal/<fileName>, and getSavedConfig reads the same path back. It needs sPathManager,
     * so calling it before initManagers throws NullPointerException, which is caught and reported.
     * A config that is not Serializable makes writeObject throw, and that is reported the same
     * way.
     */
    public static void saveReaderConfig(Object config, String fileName) {
        try {
            if (!TextUtils.isEmpty(fileName) && config != null) {
                // For example, a persistent cache dir of "/a/cache" gives the directory
                // "/a/cache/renewal".
                String CACHE_DIR = sPathManager.getPersistentCacheDir() + "/renewal";
                if (!TextUtils.isEmpty(CACHE_DIR)) {
                    File dir = new File(CACHE_DIR);
                    // The return value of mkdirs is ignored, so a directory that already exists is
                    // fine; if creation really fails, the stream opened below throws instead.
                    dir.mkdirs();
                    CACHE_DIR = dir.getPath();
                    File file = new File(CACHE_DIR, fileName);
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // FileOutputStream truncates an existing file, so saving under the same name
                    // replaces the earlier config rather than appending to it.
                    FileOutputStream fos = new FileOutputStream(file);
                    ObjectOutputStream oos = new ObjectOutputStream(fos);
                    oos.writeObject(config);
                    oos.close();
                    fos.close();
                    if (PSUtils.isDebug()) {
                        Log.i(TAG, "File saved! " + fileName);
                    }
                }
            }
        } catch (Throwable t) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            reportError(exception);
        }
    }

    /**
     * Reuses cancelInitialization with a null listener. Because of that there is no toast and no
     * verdict: it only clears the managers and resets both flags, so a later init runs the full
     * startup again.
     */
    public void destroy() {
        cancelInitialization(mApplication, R.string.error_initproblem, null, "#13");
    }

    /**
     * Each getter simply returns the shared static field. They hold no lock and do not check
     * initialization, so a caller must wait for a true startup verdict before relying on a
     * non-null manager.
     */
    @Override
    public IPathManager getPathManager() {
        return sPathManager;
    }

    @Override
    public ICacheManager getCacheManager() {
        return sCacheManager;
    }

    @Override
    public IDownloadsManager getDownloadsManager() {
        return sDownloadsManager;
    }

    @Override
    public IEndpointManager getEndpointManager() {
        return sEndpointManager;
    }

    @Override
    public IParserManager getParserManager() {
        return sParserManager;
    }

    @Override
    public IConfigManager getConfigManager() {
        return sConfigManager;
    }

    @Override
    public IReaderLoader getReaderLoader() {
        return sReaderLoader;
    }

    @Override
    public ISecurityManager getSecurityManager() {
        return sSecurityManager;
    }

    @Override
    public IInteractionManager getInteractionManager() {
        return sInteractionManager;
    }

    @Override
    public IEncryptionManager getEncryptionManager() {
        return sEncryptionManager;
    }

    @Override
    public ISharingManager getSharingManager() {
        return sSharingManager;
    }

    @Override
    public IStylingManager getStylingManager() {
        return sStylingManager;
    }

    @Override
    public IClassManager getClassManager() {
        return sClassManager;
    }

    @Override
    public IPopupManager getPopupManager() {
        return sPopupManager;
    }

    @Override
    public ICourierManager getCourierManager() {
        return sCourierManager;
    }

    @Override
    public ITTSManager getTTSManager() {
        return sTTSManager;
    }

    @Override
    public IMediaLoader getMediaLoader() {
        return sMediaLoader;
    }

    @Override
    public IContentManager getContentManager() {
        return sContentManager;
    }

    @Override
    public IBookmarkManager getBookmarkManager() {
        return sBookmarkManager;
    }

    @Override
    public ITrackingManager getTrackingManager() {
        return sTrackingManager;
    }

    @Override
    public IImageManager getImageManager() {
        return sImageManager;
    }

    @Override
    public IComparisonManager getComparisonManager() {
        return sComparisonManager;
    }

    @Override
    public IReader<?> getReader() {
        return null;
    }

    @Override
    public IEditionManager getEditionManager() {
        return sEditionManager;
    }

    /**
     * sAdvertManager is filled from getNewAdvertManager, which returns null in this class, so this
     * getter returns null unless a subclass supplies an advert manager.
     */
    @Override
    public IAdvertManager getAdvertManager() {
        return sAdvertManager;
    }

    @Override
    public IActionManager getActionManager() {
        return sActionManager;
    }

    @Override
    public IAccessManager getAccessManager() {
        return sAccessManager;
    }

    @Override
    public IAutoCleaner getAutoCleaner() {
        return sAutoCleaner;
    }

    @Override
    public ILocalizationManager getLocalizationManager() {
        return sLocalizationManager;
    }

    /**
     * Receives the single outcome of init. The verdict is true after postInitSetup succeeds or
     * when the manager is already initialized, and false for an empty key or any cancellation.
     */
    public interface StartupListener {
        public void startupVerdict(boolean success);
    }

    /**
     * Runs on a PSThreadManager thread. It starts the content and cache database cleanups with one
     * shared callback and waits for both of them before rewriting the marker file, passing on the
     * result and clearing mCacheCheckFailed. If that completion step throws, the caller receives
     * false instead.
     */
    protected void onCacheCheckFailed(final SimpleResult<Boolean> result) {
        PSThreadManager.getInstance().submit(() -> {
            try {
                // Acts only as a counter of how many cleanups have reported back; its contents are
                // never read.
                final List results = new ArrayList();
                // Completes once both database cleanups have reported back
                SimpleResult<Boolean> simpleResult = (Boolean success) -> {
                    try {
                        // Counts the call whatever its success value, so a failed cleanup still
                        // moves the count toward 2.
                        results.add(true);

                        // Example: the content cleanup reports first and the size becomes 1, so
                        // nothing happens. The cache cleanup then reports and the size becomes 2,
                        // so the marker is written and that second call's success value is what
                        // reaches result.
                        if (results.size() == 2) {
                            writeCacheCheckFile(getCacheCheckFile());
                            result.result(success);
                            mCacheCheckFailed = false;
                        }
                    } catch (Throwable t) {
                        result.result(false);
                        reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG));
                    }
                };
                // The two cleanups are started one after the other, and either one may report
                // first; the counter does not depend on the order.
                sContentManager.dbCleanup(simpleResult);
                sCacheManager.dbCleanup(simpleResult);
            } catch (Throwable t) {
                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(t);
                reportError(exception);
            }
        }, "onCacheCheckFailed");
    }

    /**
     * Writes a fixed text into the marker file. continueInitialization checks only whether the
     * file exists, never what it contains.
     */
    protected void writeCacheCheckFile(File cacheCheckFile) {
        try {
            FileUtils.writeStringToFile(cacheCheckFile, "psReaderCache", Charset.defaultCharset());
        } catch (Throwable t) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            reportError(exception);
        }
    }

    /**
     * The marker lives in the app's internal cache directory, so clearing the app cache deletes
     * it; that is how a cleared cache is detected at the next startup. getCanonicalPath can throw
     * IOException, which callers must handle.
     */
    protected File getCacheCheckFile() throws IOException {
        String cacheCheckPath = mApplication.getCacheDir().getCanonicalPath() + "/psReaderCacheCheck";
        return new File(cacheCheckPath);
    }

    /**
     * killReader sends a local broadcast with this action, built as PACKAGE_NAME plus
     * ".killreader".
     */
    public String getBroadcastKillActivityAction() {
        return PACKAGE_NAME + ".killreader";
    }

    /**
     * Once initialized, it sends a true verdict at once and does nothing else. On the main thread
     * it resubmits itself to PSThreadManager and returns, so the manager setup and the network
     * check never run on the UI thread. The method returns before the verdict arrives, because the
     * rest of the chain continues through InitListener callbacks.
     */
    @Override
    public void init(String apiKey, StartupListener startupListener) {
        try {
            if (!mIsInitialized) {
                //Update debug mode.
                Consts.isDebug = mApplication.getResources().getBoolean(R.bool.psutils_isdebug);
                // An empty key is reported as an error, and the startup listener gets a false
                // verdict.
                if (!TextUtils.isEmpty(apiKey)) {
                    // This check compares the current thread's looper with the main looper; a
                    // background thread without a looper returns null here, so it goes down the
                    // else branch.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        PSThreadManager.getInstance().submit(() -> {
                            init(apiKey, startupListener);
                        });
                    } else {

                        // Set only on the background branch, so isInitInProgress stays false while
                        // the hop off the main thread is still pending.
                        mInitInProgress = true;
                        Log.d(TAG, "readerManager is null, init-ing...");

                        //Continue initialization once initialization completes...
                        InitListener o = new InitListener() {
                            @Override
                            public void postInitSetup() {
                                // Runs as the last step of startup. If the config manager's
                                // post-setup throws, the startup is cancelled with code "#3" and
                                // the caller gets false instead of true.
                                try {
                                    sConfigManager.postInitSetup();

                                    if (startupListener != null) {
                                        startupListener.startupVerdict(true);
                                    }
                                } catch (Throwable t) {
                                    failed(mApplication, R.string.error_initproblem, "#3");
                                }
                            }

                            @Override
                            public void failed(Context context, int message, String code) {
                                // Every failure stage ends here. The listener's context argument
                                // is ignored in favour of mApplication, and startupListener is
                                // passed on so the user sees a toast and the caller receives a
                                // false verdict.
                                cancelInitialization(mApplication, message, startupListener, code);
                            }

                            @Override
                            public void initComplete(ReaderManager readerManager, boolean success) {
                                // completeInitialization always passes success as true, so in
                                // practice mIsInitialized becomes true here.
                                try {
                                    // mIsInitialized is set before postInitSetup runs. If
                                    // postInitSetup throws, cancelInitialization nulls the
                                    // managers and resets this flag.
                                    mIsInitialized = success;
                                    mInitInProgress = false;
                                    if (PSUtils.isDebug()) {
                                        Log.d(TAG, "SDK Initialized!");
                                        Log.d("PDFTron version", String.valueOf(PDFNet.getVersion()));
                                    }
                                    postInitSetup();
                                } catch (Throwable t) {
                                    failed(mApplication, R.string.error_initproblem, "#2");
                                }
                            }

                            @Override
                            public void managersReady(ReaderManager readerManager) {
                                // Called from the edition manager's completion callback in
                                // initManagers; it moves on to the cache check and the API key
                                // request.
                                continueInitialization(mApplication, apiKey, readerManager, this);
                            }

                            @Override
                            public void apiKeyVerified(ReaderManager readerManager) {
                                // Called after the init endpoint has accepted the key; it moves on
                                // to the lifecycle callbacks and the auto cleanup.
                                completeInitialization(mApplication, apiKey, readerManager, this);
                            }
                        };

                        //Set up Preferences, so that we can save app-specific data.
                        ReaderPreferences.setContext(mApplication);

                        // Replaced on every init that reaches this point, so fragment references
                        // recorded before a re-init are dropped.
                        fragList = new ArrayList<>();

                        mAPIKey = apiKey;

                        // Passes this instance as the reader manager handed to every factory,
                        // together with the listener that drives the remaining stages.
                        initManagers(this, o);
                    }
                } else {
                    // An empty or null key never starts startup. The error is only reported and
                    // the listener gets false, with no toast because cancelInitialization is not
                    // called.
                    ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    exception.setInternalException(new Exception(mApplication.getString(R.string.error_apiinvalid)));
                    reportError(exception);
                    if (startupListener != null) {
                        startupListener.startupVerdict(false);
                    }
                }
            } else {
                // Repeated calls after a successful startup are harmless. To start again, call
                // destroy first, since it resets mIsInitialized.
                if (startupListener != null) {
                    startupListener.startupVerdict(true);
                }
            }
        } catch (Throwable t) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            reportError(exception);

            // Code "#14" is shown as a toast prefix, because startupListener is passed in here.
            cancelInitialization(mApplication, R.string.error_initproblem, startupListener, "#14");
        }
    }

    /**
     * Creates the managers in a fixed order and then hands control to the edition manager's
     * callback. The order matters: getNewReaderLoader reads getSecurityManager(), so
     * sSecurityManager has to be assigned first. reportError can forward to the action manager
     * only once sActionManager exists, which covers errors raised during the security, styling and
     * later setup steps.
     */
    protected void initManagers(ReaderManager readerManager, InitListener listener) {
        try {
            //Init Managers
            sPathManager = getNewPathManager(readerManager);
            sCacheManager = getNewCacheManager(readerManager);
            sEndpointManager = getNewEndpointManager(readerManager);
            sDownloadsManager = getNewDownloadsManager(readerManager);
            sParserManager = getNewParserManager(readerManager);
            sConfigManager = getNewConfigManager(readerManager);
            sAutoCleaner = getNewAutoCleaner(readerManager);
            sSecurityManager = getNewSecurityManager(readerManager);
            sReaderLoader = getNewReaderLoader(readerManager);
            sEncryptionManager = getNewEncryptionManager(readerManager);
            sSharingManager = getNewSharingManager(readerManager);
            // From this point on, reportError also sends THROWN_ERROR actions, not just stack
            // traces.
            sActionManager = getNewActionManager(readerManager);

            // Guarded because a subclass factory may return null for the security manager.
            if (sSecurityManager != null) {
                sSecurityManager.init();
            }

            sStylingManager = getNewStylingManager(readerManager);
            // No null guard here: a factory that returns null makes this line throw, which ends in
            // the catch below and produces a "#14" failure.
            sStylingManager.initFonts();

            sClassManager = getNewClassManager(readerManager);
            sPopupManager = getNewPopupManager(readerManager);
            sCourierManager = getNewCourierManager(readerManager);
            sTTSManager = getNewTTSManager(readerManager);
            sMediaLoader = getNewMediaLoader(readerManager);
            sContentManager = getNewContentManager(readerManager);
            sBookmarkManager = getNewBookmarkManager(readerManager);
            sImageManager = getNewImageManager(readerManager);
            // The default factory returns null, so this field stays null unless a subclass
            // overrides getNewAdvertManager.
            sAdvertManager = getNewAdvertManager(readerManager);
            sInteractionManager = getNewInteractionManager(readerManager);
            sTrackingManager = getNewTrackingManager(readerManager);

            // The edition manager is created last. Its completion callback is what moves init on
            // to managersReady, so nothing continues until it reports. An exception thrown earlier
            // in this method is reported and passed to the listener as a failure.
            sEditionManager = getNewEditionManager(readerManager, new CompleteFailedListener() {
                @Override
                public void complete() {
                    // The listener is checked for null because initManagers is protected and a
                    // subclass may call it without one.
                    if (listener != null) {
                        listener.managersReady(readerManager);
                    }
                }

                @Override
                public void failed() {
                    if (listener != null) {
                        // Here the failure code is "15", without the "#" prefix that the other
                        // codes in this class use.
                        listener.failed(mApplication, R.string.error_initproblem, "15");
                    }
                }
            });
        } catch (Throwable t) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            reportError(exception);
            // A partial set of managers may already be assigned at this point; the listener's
            // failed path reaches cancelInitialization, which clears them.
            if (listener != null) {
                listener.failed(mApplication, R.string.error_initproblem, "#14");
            }
        }
    }

    /**
     * Registers application-wide activity lifecycle callbacks that keep mParent, mActivityCount
     * and mActivity up to date, then runs the auto cleaner and reports initComplete. Each call
     * registers a new set of callbacks, and nothing here unregisters earlier sets. Any exception
     * is reported and turned into a "#12" failure.
     */
    protected void completeInitialization(Application context, String apiKey, ReaderManager manager, InitListener initListener) {
        try {
            context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // Reads sConfigManager for the layout direction, so after a cancellation this
                    // throws on BaseActivity creation; the error is reported, not rethrown.
                    try {
                        if (manager != null) {
                            if (activity instanceof ReaderContainerActivity) {
                                // Example: container A opens with count 0 and no parent, so the
                                // parent becomes A and the count 1. Container B then opens, so the
                                // count becomes 2 and the parent stays A.
                                if (manager.mActivityCount == 0 && manager.getParent() == null) {
                                    manager.setParent(activity);
                                }
                                manager.mActivityCount++;
                            }

                            if (activity instanceof BaseActivity) {
                                //Set layout direction.
                                activity.getWindow().getDecorView().setLayoutDirection(PSUtils.getLayoutDirectionFromConfigSetting(sConfigManager.isRightToLeft()));
                            }
                        }
                    } catch (Throwable t) {
                        ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        exception.setInternalException(t);
                        reportError(exception);
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Each resume overwrites the tracked activity, so it always points at the
                    // activity that came to the foreground most recently.
                    mActivity = activity;
                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // The identity check keeps a late stop of an older activity from wiping out a
                    // newer one that has already resumed.
                    if (mActivity == activity) {
                        mActivity = null;
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Example: with containers A and B alive, destroying B gives count 1 and
                    // destroying A gives count 0, so the parent is cleared. The zero check runs on
                    // every activity's destruction, not only on containers.
                    try {
                        if (manager != null) {
                            if (activity instanceof ReaderContainerActivity) {
                                manager.mActivityCount--;
                            }
                            if (manager.mActivityCount == 0 && manager.getParent() != null) {
                                manager.setParent(null);
                            }
                        }
                        if (mActivity == activity) {
                            mActivity = null;
                        }
                    } catch (Throwable t) {
                        ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                        exception.setInternalException(t);
                        reportError(exception);
                    }
                }
            });

            if (sAutoCleaner != null) {
                // initComplete waits for the cleanup to finish. The Boolean result is ignored, so
                // even a failed cleanup finishes startup with success set to true.
                sAutoCleaner.cleanUp(new SimpleResult<Boolean>() {
                    @Override
                    public void result(Boolean object) {
                        if (initListener != null) {
                            try {
                                initListener.initComplete(manager, true);
                            } catch (Throwable t) {
                                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                                exception.setInternalException(t);
                                reportError(exception);
                            }
                        }
                    }
                });
            } else {
                // With no auto cleaner, for example when a subclass factory returns null, startup
                // completes at once.
                if (initListener != null) {
                    initListener.initComplete(manager, true);
                }
            }
        } catch (Throwable t) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            reportError(exception);

            if (initListener != null) {
                // This is wrapped in its own try so that a failure inside the failure path is
                // still reported, and not thrown out of the method.
                try {
                    initListener.failed(context, R.string.error_initproblem, "#12");
                } catch (Throwable t1) {
                    ContentException exception1 = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                    exception1.setInternalException(t1);
                    reportError(exception1);
                }
            }
        }
    }

    /**
     * Like init, it moves itself off the main thread. It stores the API key in internal
     * preferences, detects a cleared cache through the marker file, runs the database cleanup if
     * needed, and then verifies the key by downloading the init endpoint. A download success leads
     * to apiKeyVerified, a download failure to "#6" with the invalid-key message, and any
     * exception to "#10".
     */
    protected void continueInitialization(Application context, String apiKey, ReaderManager manager, InitListener listener) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                PSThreadManager.getInstance().submit(() -> continueInitialization(context, apiKey, manager, listener));
            } else {
                //check for cleared cache
                ReaderPreferences.addInternalPref("app_apikey", apiKey);

                File cacheCheckFile = manager.getCacheCheckFile();
                // firstInit defaults to true. The first run writes the marker and stores false,
                // and later runs only check whether it exists. Example: the user clears the app
                // cache, so the marker is gone while firstInit is false; mCacheCheckFailed becomes
                // true and both database cleanups run before the key is checked.
                if (ReaderPreferences.getInternalPrefs().getBoolean("firstInit", true)) {
                    //first initialization
                    manager.writeCacheCheckFile(cacheCheckFile);
                    ReaderPreferences.addInternalPref("firstInit", false);
                } else {
                    if (!cacheCheckFile.exists()) {
                        Log.d(TAG, "PSCacheManager: cache cleared");
                        manager.mCacheCheckFailed = true;
                    }
                }
                // Receives the cache check outcome: true continues to the key check, and false
                // fails with "#9".
                SimpleResult<Boolean> result = new SimpleResult<Boolean>() {
                    @Override
                    public void result(Boolean object) {
                        //verify reader api key
                        if (object) {
                            if (!TextUtils.isEmpty(apiKey)) {
                                //Verify API key
                                Listeners.DownloadListener downloadListener = new Listeners.DownloadListener() {
                                    @Override
                                    public void onSuccess(String url, boolean addedToUrlQueue, Cache.Entry response) {
                                        try {
                                            //API valid.
                                            listener.apiKeyVerified(manager);
                                        } catch (Throwable t) {
                                            // An exception thrown while continuing the chain after
                                            // a successful download becomes a "#5" failure.
                                            listener.failed(context, R.string.error_initproblem, "#5");

                                            reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG));
                                        }
                                    }

                                    @Override
                                    public void onFailure(String url, BaseError error) {
                                        try {
                                            // Any download failure, whatever its cause, is
                                            // reported to the user with the invalid-key message.
                                            listener.failed(context, R.string.error_apiinvalid, "#6");
                                        } catch (Throwable t) {
                                            listener.failed(context, R.string.error_initproblem, "#7");

                                            reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG));
                                        }
                                    }

                                    @Override
                                    public void onAddedToDownloadQueue() {
                                        //Don't care.
                                    }
                                };
                                // The request URL comes from the endpoint manager. The key and
                                // cache strategy travel in ContentOptions rather than in the URL
                                // string built here.
                                String url = sEndpointManager.getInitEndpoint().toString();

                                ContentOptions contentOptions = new ContentOptions();
                                contentOptions.apiKey = apiKey;
                                contentOptions.cacheStrategy = "prefer_network";

                                sDownloadsManager.download(context, url, contentOptions, downloadListener);
                            } else {
                                // init already rejects empty keys, so this "#8" branch is reached
                                // only when continueInitialization is called some other way.
                                listener.failed(context, R.string.error_apimissing, "#8");
                            }
                        } else {
                            listener.failed(context, R.string.error_initproblem, "#9");
                        }
                    }
                };
                // With no cleared cache, the chain continues at once on this thread with true.
                if (manager.mCacheCheckFailed) {
                    manager.onCacheCheckFailed(result);
                } else {
                    result.result(true);
                }
            }
        } catch (Throwable t) {
            listener.failed(context, R.string.error_initproblem, "#10");
            reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, t));
        }
    }

    /**
     * Shows a toast only when both a context and a listener are given; the text is the code, then
     * a space, then the message. For example, code "#6" gives "#6 " followed by the invalid-key
     * text, and an empty code gives the message alone. Afterwards the listener receives false.
     */
    protected void cancelInitialization(Context context, int message, StartupListener startupListener, String code) {
        try {
            if (context != null && startupListener != null) {
                PSUtils.displayToast(context, (!TextUtils.isEmpty(code) ? code + " " : "") + context.getResources().getString(message));
            }
            // Not every manager is cleared: sInteractionManager, sTrackingManager and
            // sComparisonManager keep their old values. mIsInitialized is reset.
            sReaderLoader = null;
            sEncryptionManager = null;
            sSharingManager = null;
            sParserManager = null;
            sPathManager = null;
            sCacheManager = null;
            sDownloadsManager = null;
            sEndpointManager = null;
            sContentManager = null;
            sConfigManager = null;
            sActionManager = null;
            sImageManager = null;
            sStylingManager = null;
            sClassManager = null;
            sEditionManager = null;
            sPopupManager = null;
            sBookmarkManager = null;
            sMediaLoader = null;
            sCourierManager = null;
            sAccessManager = null;
            sAdvertManager = null;
            sLocalizationManager = null;
            sTTSManager = null;
            sAutoCleaner = null;
            sSecurityManager = null;
            // Resetting both flags lets a later init run the whole startup again instead of
            // returning its early true.
            mInitInProgress = false;
            mIsInitialized = false;

            if (startupListener != null) {
                startupListener.startupVerdict(false);
            }
        } catch (Throwable t) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            reportError(exception);
        }
    }

    /**
     * Allow child classes to add functionality.
     *
     * @param startupListener
     */
    public void extraInit(Application context, StartupListener startupListener) {
        // By default it sends a true verdict at once; a null listener makes it do nothing.
        if (startupListener != null) {
            startupListener.startupVerdict(true);
        }
    }

    @Override
    public Activity getParent() {
        return mParent;
    }

    @Override
    public void setParent(Activity activity) {
        mParent = activity;
    }

    /**
     * Returns the last resumed activity tracked by the lifecycle callbacks, or whatever
     * setActivity stored. It returns null after that activity stops or is destroyed.
     */
    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Adds a fragment only if the same instance is not already referenced. Example: adding F twice
     * leaves one entry, and adding G then makes two. References whose fragments have been
     * collected stay in the list. Before init, fragList is null and nothing is stored.
     */
    public void addFragToReference(Fragment fragment) {
        try {
            if (fragList != null) {
                boolean isNew = true;
                for (WeakReference<Fragment> reference : fragList) {
                    // Compares by identity. A cleared reference returns null, so it never matches
                    // a non-null fragment.
                    if (reference.get() == fragment) {
                        isNew = false;
                    }
                }
                if (isNew) {
                    fragList.add(new WeakReference<>(fragment));
                }
            }
        } catch (Throwable t) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            reportError(exception);
        }
    }

    /**
     * Returns the Application Context associated with this ReaderManager subclass
     *
     * @return Application
     */
    @Override
    public Application getApplicationContext() {
        return mApplication;
    }

    /**
     * Creates and returns a default implementation of ILocalizationManager for your library.
     *
     * @return ILocalizationManager
     */
    @Override
    public ILocalizationManager getNewLocalizationManager(IReaderManager readerManager) {
        // Returns null in this class, so a localization manager exists only if a subclass provides
        // one.
        return null;
    }

    /**
     * Creates and returns a default implementation of IEditionManager for your library.
     *
     * @return IEditionManager
     */
    @Override
    public IEditionManager getNewEditionManager(IReaderManager readerManager, CompleteFailedListener listener) {
        // The listener passed in is the one whose complete or failed call moves startup to
        // managersReady or ends it, so the edition manager decides when initManagers' work is
        // finished.
        return new PSEditionManager(readerManager, listener);
    }

    /**
     * Creates and returns a default implementation of IPathManager for your library.
     *
     * @return IPathManager
     */
    @Override
    public IPathManager getNewPathManager(IReaderManager readerManager) {
        return new PSPathManager(readerManager);
    }

    /**
     * Creates and returns a default implementation of ISharingManager for your library.
     *
     * @return ISharingManager
     */
    @Override
    public ISharingManager getNewSharingManager(IReaderManager readerManager) {
        return new PSSharingManager(readerManager);
    }

    /**
     * Creates and returns a default implementation of IStylingManager for your library.
     *
     * @return IStylingManager
     */
    @Override
    public IStylingManager getNewStylingManager(IReaderManager readerManager) {
        return new PSStylingManager(readerManager);
    }

    /**
     * Creates and returns a default implementation of ITrackingManager for your library.
     *
     * @return ITrackingManager
     */
    @Override
    public ITrackingManager getNewTrackingManager(IReaderManager readerManager) {
        return new PSTrackingManager(readerManager);
    }

    /**
     * Creates and returns a default implementation of IDownloadsManager for your library.
     *
     * @return IDownloadsManager
     */
    @Override
    public IDownloadsManager getNewDownloadsManager(IReaderManager readerManager) {
        return new PSDownloadsManager(readerManager);
    }

    /**
     * Creates and returns a default implementation of ISecurityManager for your library.
     *
     * @param readerManager
     * @return ISecurityManager
     */
    @Override
    public ISecurityManager getNewSecurityManager(IReaderManager readerManager) {
        return new PSSecurityManager(readerManager);
    }

    /**
     * Creates and returns a default implementation of IParserManager for your library.
     *
     * @param readerManager
     * @return IParserManager
     */
    @Override
    public IParserManager getNewParserManager(IReaderManager readerManager) {
        return new PSParserManager(readerManager);
    }

    /**
     * Creates and returns a default implementation of IConfigManager for your library.
     *
     * @return IConfigManager
     */
    @Override
    public IConfigManager getNewConfigManager(IReaderManager readerManager) {
        return new PSConfigManager(readerManager);
    }

    /**
     * Creates and returns a default implementation of IAutoCleaner for your library.
     *
     * @return IAutoCleaner
     */
    @Override
    public IAutoCleaner getNewAutoCleaner(IReaderManager readerManager) {
        return new PSAutoCleanerAfterDays(readerManager);
    }

    /**
     * Creates and returns a default implementation of IReaderLoader for your library.
     *
     * @return IReaderLoader
     */
    @Override
    public IReaderLoader getNewReaderLoader(IReaderManager readerManager) {
        // Reads the security manager at call time, which is why initManagers creates the security
        // manager before the reader loader.
        return new PSReaderLoader(readerManager, getSecurityManager());
    }

    /**
     * Creates and returns a default implementation of ICacheManager for your library.
     *
     * @return ICacheManager
     */
    @Override
    public ICacheManager getNewCacheManager(IReaderManager readerManager) {
        return new PSCacheManager(readerManager);
    }

    /**
     * Creates and returns a default implementation of IEncryptionManager for your library.
     *
     * @return IEncryptionManager
     */
    @Override
    public IEncryptionManager getNewEncryptionManager(IReaderManager readerManager) {
        return new PSEncryptionManager(readerManager);
    }

    /**
     * Creates and returns a default implementation of IActionManager for your library.
     *
     * @return IActionManager
     */
    @Override
    public IActionManager getNewActionManager(IReaderManager readerManager) {
        return new PSActionManager(readerManager);
    }

    /**
     * Creates and returns a default implementation of IAccessManager for your library.
     *
     * @return IAccessManager
     */
    @Override
    public IAccessManager getNewAccessManager(IReaderManager readerManager) {
        return new PSAccessManager(readerManager);
    }

    /**
     * Creates and returns a default implementation of IPopupManager for your library.
     *
     * @return IPopupManager
     */
    @Override
    public IPopupManager getNewPopupManager(IReaderManager readerManager) {
        return new PSPopupManager(readerManager);
    }

    /**
     * Creates and returns a default implementation of IInteractionManager for your library.
     *
     * @return IInteractionManager
     */
    @Override
    public IInteractionManager getNewInteractionManager(IReaderManager readerManager) {
        return new PSInteractionManager(readerManager);
    }

    /**
     * Creates and returns a default implementation of IClassManager for your library.
     *
     * @return IClassManager
     */
    @Override
    public IClassManager getNewClassManager(IReaderManager readerManager) {
        return new PSClassManager(readerManager);
    }

    /**
     * Creates and returns a default implementation of IEndpointManager for your library.
     *
     * @return IEndpointManager
     */
    @Override
    public IEndpointManager getNewEndpointManager(IReaderManager readerManager) {
        return new PSEndpointManager(readerManager);
    }

    /**
     * Creates and returns a default implementation of ICourierManager for your library.
     *
     * @return ICourierManager
     */
    @Override
    public ICourierManager getNewCourierManager(IReaderManager readerManager) {
        return new PSCourierManager(readerManager);
    }

    /**
     * Creates and returns a default implementation of ITTSManager for your library.
     *
     * @return ITTSManager
     */
    @Override
    public ITTSManager getNewTTSManager(IReaderManager readerManager) {
        return new PSTTSManager(readerManager);
    }

    /**
     * Creates and returns a default implementation of IMediaLoader for your library.
     *
     * @return IMediaLoader
     */
    @Override
    public IMediaLoader getNewMediaLoader(IReaderManager readerManager) {
        return new PSMediaLoader(readerManager);
    }

    /**
     * Creates and returns a default implementation of IContentManager for your library.
     *
     * @return IContentManager
     */
    @Override
    public IContentManager getNewContentManager(IReaderManager readerManager) {
        return new PSContentManager(readerManager);
    }

    /**
     * Creates and returns a default implementation of IBookmarkManager for your library.
     *
     * @return IBookmarkManager
     */
    @Override
    public IBookmarkManager getNewBookmarkManager(IReaderManager readerManager) {
        return new PSBookmarkManager(readerManager);
    }

    @Override
    public IComparisonManager getNewComparisonManager(IContentManager contentManager) {
        // Unlike the other factories, it is built from a content manager, not from the reader
        // manager.
        return new PSComparisonManager(contentManager);
    }

    /**
     * Creates and returns a default implementation of IImageManager for your library.
     *
     * @return IImageManager
     */
    @Override
    public IImageManager getNewImageManager(IReaderManager readerManager) {
        return new PSImageManager(readerManager);
    }

    /**
     * Creates and returns a default implementation of IAdvertManager for your library.
     *
     * @return IAdvertManager
     */
    @Override
    public IAdvertManager getNewAdvertManager(IReaderManager readerManager) {
        // Returns null by default, which is what leaves getAdvertManager null unless a subclass
        // overrides this.
        return null;
    }

    public boolean isInitInProgress() {
        // True only while the background part of startup is running; see the mInitInProgress
        // field.
        return mInitInProgress;
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }

    /**
     * Stages of startup in their calling order: managersReady, then apiKeyVerified, then
     * initComplete, which calls postInitSetup. failed may end the chain at any stage.
     */
    public interface InitListener {
        void postInitSetup();

        void failed(Context context, int message, String code);

        void initComplete(ReaderManager readerManager, boolean success);

        void managersReady(ReaderManager readerManager);

        void apiKeyVerified(ReaderManager readerManager);
    }

    public void setReader(IReader<?> mReader) {
        this.mReader = mReader;
    }

    public void loadReader(Context context, String editionId, ReaderLoadListener readerLoadListener) {
        try {
            // Loads an edition by id with default ContentOptions.
            loadReader(context, editionId, new ContentOptions(), readerLoadListener);
        } catch (Throwable t) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            reportError(exception);
        }
    }

    public void loadReader(Context context, String editionId, ContentOptions options, ReaderLoadListener readerLoadListener) {
        // A null options object makes the call do nothing and leaves the listener uncalled. Before
        // init, sReaderLoader is null; the resulting exception is only reported, and the listener
        // is not told.
        if (options != null) {
            try {
                sReaderLoader.loadEdition(context, editionId, options, readerLoadListener);
            } catch (Throwable t) {
                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(t);
                reportError(exception);
            }
        }
    }

    public void loadReader(Context context, ReaderEdition edition, ReaderLoadListener readerLoadListener) {
        try {
            // These overloads for ReaderEdition fill in defaults (null activity, null fragment
            // host, new ContentOptions) and all end in the six-argument version.
            loadReader(context, null, edition, readerLoadListener);
        } catch (Throwable t) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            reportError(exception);
        }
    }

    public void loadReader(Context context, AppCompatActivity activityContext, ReaderEdition edition, ReaderLoadListener readerLoadListener) {
        try {
            loadReader(context, activityContext, edition, new ContentOptions(), readerLoadListener);
        } catch (Throwable t) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            reportError(exception);
        }
    }

    public void loadReader(Context context, ReaderEdition edition, ContentOptions options, ReaderLoadListener readerLoadListener) {
        try {
            loadReader(context, null, edition, options, readerLoadListener);
        } catch (Throwable t) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            reportError(exception);
        }
    }

    public void loadReader(Context context, AppCompatActivity activityContext, ReaderEdition edition, ContentOptions options, ReaderLoadListener readerLoadListener) {
        try {
            loadReader(context, activityContext, null, edition, options, readerLoadListener);
        } catch (Throwable t) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            reportError(exception);
        }
    }

    /**
     * Overwritten by every call to the six-argument edition load, so it holds the listener of the
     * latest such load only.
     */
    public ReaderLoadListener sReaderLoadListener;

    /**
     * Null options do nothing. A null edition sends INVALID_EDITION to the listener, and a
     * non-null edition is handed to the reader loader with the given activity and fragment host,
     * either of which may be null from the shorter overloads.
     */
    public void loadReader(Context context, AppCompatActivity activityContext, FragmentManager fragmentHost, ReaderEdition edition, ContentOptions options, ReaderLoadListener readerLoadListener) {
        if (options != null) {
            try {
                // Keep a reference to the listener passed in
                sReaderLoadListener = readerLoadListener;

                if (edition != null) {
                    sReaderLoader.loadEdition(context, activityContext, fragmentHost, edition, options, readerLoadListener);
                } else {
                    if (readerLoadListener != null) {
                        readerLoadListener.failed(new ContentException(ContentException.Reason.INVALID_EDITION, TAG));
                    }
                }
            } catch (Throwable t) {
                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(t);
                reportError(exception);
            }
        }
    }

    public void loadReader(Context context, JSONObject sectionsJson, ReaderLoadListener readerLoadListener) {
        try {
            // Loads from a JSON description of sections, using default options.
            loadReader(context, sectionsJson, new ContentOptions(), readerLoadListener);
        } catch (Throwable t) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            reportError(exception);
        }
    }

    public void loadReader(Context context, JSONObject sectionsJson, ContentOptions options, ReaderLoadListener readerLoadListener) {
        if (options != null) {
            try {
                // Null options again make the call do nothing; exceptions from the loader are
                // reported, and the listener is not notified by this method.
                sReaderLoader.loadJson(context, sectionsJson, options, readerLoadListener);
            } catch (Throwable t) {
                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(t);
                reportError(exception);
            }
        }
    }

    public void loadReader(Context context, List<String> pageUids, ContentOptions options, ReaderLoadListener readerLoadListener) {
        if (options != null) {
            try {
                // Loads the reader from a list of page ids, following the same null-options and
                // error rules as the other overloads.
                sReaderLoader.loadPageIds(context, pageUids, options, readerLoadListener);
            } catch (Throwable t) {
                ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
                exception.setInternalException(t);
                reportError(exception);
            }
        }
    }

    public void killReader(AppCompatActivity activityContext) {
        try {
            // Uses LocalBroadcastManager, so only receivers registered with it inside this app
            // process get the kill action.
            Intent intent = new Intent();
            intent.setAction(getBroadcastKillActivityAction());
            LocalBroadcastManager.getInstance(activityContext).sendBroadcast(intent);
        } catch (Throwable t) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            reportError(exception);
        }
    }

    public void setRightToLeftMode(boolean isRightToLeft) {
        // These config calls have no try and no null check: before init, or after a cancellation,
        // sConfigManager is null and they throw NullPointerException to the caller.
        sConfigManager.setIsRightToLeft(isRightToLeft);
    }

    public boolean isRightToLeftMode() {
        return sConfigManager.isRightToLeft();
    }

    public void setAllowScreenshots(boolean allowScreenshots) {
        sConfigManager.setAllowScreenshots(allowScreenshots);
    }

    public boolean allowScreenshots() {
        return sConfigManager.allowScreenshots();
    }

    /**
     * Reads back an object written by saveReaderConfig from the same renewal directory. It returns
     * null when the file does not exist and on any error, such as a null fileName, a class that
     * cannot be deserialized or a missing path manager; the error is reported. Callers must cast
     * the result and handle null.
     */
    @Override
    public Object getSavedConfig(String fileName) {
        Object config = null;
        try {
            String CACHE_DIR = sPathManager.getPersistentCacheDir() + "/renewal";
            if (!TextUtils.isEmpty(CACHE_DIR)) {
                File dir = new File(CACHE_DIR);
                // The directory is created even on a read, so looking up a config that was never
                // saved still leaves an empty renewal directory behind.
                dir.mkdirs();
                CACHE_DIR = dir.getPath();
                File file = new File(CACHE_DIR, fileName);

                if (file.exists()) {
                    FileInputStream fis = new FileInputStream(file);
                    ObjectInputStream ois = new ObjectInputStream(fis);
                    config = ois.readObject();
                    ois.close();
                    fis.close();
                    if (PSUtils.isDebug()) {
                        Log.d(TAG, "File loaded! " + fileName);
                    }
                }
            }
        } catch (Throwable t) {
            ContentException exception = new ContentException(ContentException.Reason.EXCEPTION, TAG);
            exception.setInternalException(t);
            reportError(exception);
        }
        return config;
    }

    public boolean getUsePageDisplayName() {
        return sConfigManager.getUsePageDisplayName();
    }

    public boolean getUseSectionPageNumbering() {
        return sConfigManager.getUseSectionPageNumbering();
    }

    @Override
    public boolean getUseSingleReaderInstance() {
        // Returns the stored flag; nothing in this class changes its default of true except
        // setUseSingleReaderInstance.
        return mUseSingleReaderInstance;
    }

    public void setUseSingleReaderInstance(boolean useSingleInstance) {
        mUseSingleReaderInstance = useSingleInstance;
    }

    public void setReaderLoader(PSReaderLoader pdfReaderLoader) {
        // Replaces the shared loader for every instance. A later initManagers run creates a new
        // loader and overwrites this one, so it must be called again after each init.
        ReaderManager.sReaderLoader = pdfReaderLoader;
    }
}
