/*
 * Fetches, caches and stores reader content (editions, normal, popup and template pages,
 * publications, config, images, zips, overlays and search results) by joining the ContentDatabase
 * DAOs with the download, cache, endpoint, path and parser managers. Requests fill a
 * ContentOptions, try the cache manager first for downloaded or zip content, and otherwise call
 * getFeed, getBytesFromUrl or getZip, which park the caller in mContentListeners under its URL
 * until the download callback serves every waiter. Parsed editions go through checkReaderPages and
 * then insertEditionIfNeeded, which skips unchanged editions by checking mEditionHashes. Most work
 * is queued on PSThreadManager, and errors become a ContentException passed to listener.failed and
 * ReaderManager.reportError.
 */
package com.sollario.reader_sdk.component.content;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.android.volley.Cache;
import com.android.volley.VolleyError;
import com.sollario.downloads.components.BaseError;
import com.sollario.downloads.components.DownloadErrorHolder;
import com.sollario.downloads.interfaces.Listeners;
import com.sollario.downloads.objects.ZipDownloadStub;
import com.sollario.httputils.DownloaderException;
import com.sollario.reader_sdk.IReaderManager;
import com.sollario.reader_sdk.ReaderManager;
import com.sollario.reader_sdk.ReaderManagerInstance;
import com.sollario.reader_sdk.component.config.IConfigManager;
import com.sollario.reader_sdk.component.downloads2.IDownloadsManager;
import com.sollario.reader_sdk.component.downloads2.IEndpointManager;
import com.sollario.reader_sdk.component.downloads2.PSEndpointManager;
import com.sollario.reader_sdk.component.downloads2.cache.CachedObject;
import com.sollario.reader_sdk.component.downloads2.cache.ICacheManager;
import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager;
import com.sollario.reader_sdk.component.listener.BaseListener;
import com.sollario.reader_sdk.component.livedata.DistinctLiveData;
import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.config.PSConfigItemState;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.ContentException;
import com.sollario.reader_sdk.component.object.content.Feed;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PageGroup;
import com.sollario.reader_sdk.component.object.content.PageGroups;
import com.sollario.reader_sdk.component.object.content.PageZero;
import com.sollario.reader_sdk.component.object.content.PopupContentObject;
import com.sollario.reader_sdk.component.object.content.PopupPage;
import com.sollario.reader_sdk.component.object.content.ReaderEdition;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.content.ReaderPublication;
import com.sollario.reader_sdk.component.object.content.SearchResult;
import com.sollario.reader_sdk.component.object.content.SearchResults;
import com.sollario.reader_sdk.component.object.content.SimpleContent;
import com.sollario.reader_sdk.component.object.content.ZipContent;
import com.sollario.reader_sdk.component.object.content.template.TemplateArticle;
import com.sollario.reader_sdk.component.object.content.template.TemplateEdition;
import com.sollario.reader_sdk.component.object.content.template.TemplatePage;
import com.sollario.reader_sdk.component.object.content.template.TemplatePullout;
import com.sollario.reader_sdk.component.object.content.template.TemplateSection;
import com.sollario.reader_sdk.component.object.db.ContentDatabase;
import com.sollario.reader_sdk.component.object.db.dao.BaseContentDao;
import com.sollario.reader_sdk.component.object.db.dao.BaseReaderPageDao;
import com.sollario.reader_sdk.component.object.db.dao.PageCollectionDao;
import com.sollario.reader_sdk.component.object.db.dao.PageZeroDao;
import com.sollario.reader_sdk.component.object.db.dao.PopupPageDao;
import com.sollario.reader_sdk.component.object.db.dao.ReaderEditionDao;
import com.sollario.reader_sdk.component.object.db.dao.ReaderPageDao;
import com.sollario.reader_sdk.component.object.db.dao.TemplateArticleDao;
import com.sollario.reader_sdk.component.object.db.dao.TemplateEditionDao;
import com.sollario.reader_sdk.component.object.db.dao.TemplatePageDao;
import com.sollario.reader_sdk.component.object.db.dao.TemplatePulloutDao;
import com.sollario.reader_sdk.component.object.db.dao.TemplateSectionDao;
import com.sollario.reader_sdk.component.parser.BasicParser;
import com.sollario.reader_sdk.component.parser.IParser;
import com.sollario.reader_sdk.component.parser.IParserManager;
import com.sollario.reader_sdk.component.parser.ListParser;
import com.sollario.reader_sdk.component.parser.NothingToParseException;
import com.sollario.reader_sdk.component.parser.config.ConfigItemStateParser;
import com.sollario.reader_sdk.component.parser.config.ConfigParser;
import com.sollario.reader_sdk.component.parser.content.PageZeroParser;
import com.sollario.reader_sdk.component.parser.content.PopupContentParser;
import com.sollario.reader_sdk.component.parser.content.PopupParser;
import com.sollario.reader_sdk.component.parser.content.ReaderEditionParser;
import com.sollario.reader_sdk.component.parser.content.ReaderPublicationParser;
import com.sollario.reader_sdk.component.parser.content.SearchResultsParser;
import com.sollario.reader_sdk.component.threading.PSThreadManager;
import com.sollario.reader_sdk.util.PSUtils;
import com.sollario.utilities.FileManipUtils;
import com.sollario.utilities.NetworkUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Relies on BaseManager for mReaderManager and mApplication, which nearly every method here reads.
 * Most public methods are IContentManager overrides that come in overload families: the short
 * forms build a fresh ContentOptions, set one or two fields, and delegate to the single full
 * variant that does the work, so a behaviour change normally belongs in that full variant only.
 */
public class PSContentManager extends BaseManager implements IContentManager
{
    /**
     * Used both as the log tag and as the origin string handed to most ContentException
     * constructors, so errors raised here can be traced back to this manager in reports.
     */
    private static final String TAG = "PS_" + PSContentManager.class.getSimpleName();

    /**
     * Prefix that marks a config URI as a bundled asset; getConfig strips it and loads the
     * remaining relative name through FileManipUtils instead of going to the network or the
     * content resolver.
     */
    private static final String ASSETS_PATH ="file:///android_asset/";

    /**
     * Starts the actual transfers for getFeed, getBytesFromUrl and getZip, and is told to cancel a
     * URL by cancel and by the getFeed failure path.
     */
    private IDownloadsManager mDownloadsManager;
    /**
     * Builds the request URIs for editions, template editions, zones, publications, config,
     * search, page zero and page overlays.
     */
    private IEndpointManager mEndpointManager;
    private IParserManager mParserManager;
    private IPathManager mPathManager;
    private IConfigManager mConfigManager;
    /**
     * Answers cache lookups by URL or key before a network fetch, reads cached bytes from disk,
     * and moves or deletes cached files and directories.
     */
    private ICacheManager mCacheManager;
    /**
     * Static, so it is shared by every instance; getPublication sets it from the last successfully
     * parsed publication, and getEdition(String, String, listener) reads it to choose the
     * temporary directory for the edition download. Until a publication has been parsed it holds
     * null.
     */
    public static String sCurrentPubGuid;
    /**
     * Created in the constructor with this manager passed in; getPublication hands it the parsed
     * edition list and waits for its callback before delivering the publication.
     */
    private IComparisonManager mComparisonManager;
    /**
     * Maps a download URL to the listeners waiting for it. Requests for the same URL append to one
     * list, and the download callback delivers the single result to all of them in registration
     * order, then removes the entry. addToContentListeners, notifyContentListeners and
     * removeContentListener synchronize on this map.
     */
    private HashMap<String, ArrayList<IContentListener>> mContentListeners;
    protected int total=0;
    private ReaderPageDao mReaderPageDao;
    private PopupPageDao mPopupDao;
    private PageZeroDao mPageZeroDao;
    private ReaderEditionDao mReaderEditionDao;
    private TemplateEditionDao mTemplateEditionDao;
    private TemplateArticleDao mTemplateArticleDao;
    private TemplatePageDao mTemplatePageDao;
    private TemplateSectionDao mTemplateSectionDao;
    private TemplatePulloutDao mTemplatePulloutDao;
    /**
     * Maps getEditionHashKey(editionId, pageType) to the hashCode of the edition last passed to
     * insertEdition. A matching hash lets insertEditionIfNeeded answer without touching the
     * database; deleteEdition removes the "normal" and "popup" keys so the next fetch writes
     * again.
     */
    private HashMap<String, Integer> mEditionHashes;


    /**
     * Everything runs inside one try block, so if ContentDatabase.create or any getter throws, the
     * fields assigned after that step stay null. The error is wrapped with Reason.EXCEPTION and
     * reported, because a constructor has no listener to tell.
     */
    public PSContentManager(IReaderManager readerManager)
    {
        super(readerManager);

        try
        {
            final ContentDatabase db = ContentDatabase.create(mApplication);

            mReaderPageDao = db.getReaderPageDao();
            mPopupDao= db.getPopupDao();
            mPageZeroDao = db.getPageZeroDao();
            mReaderEditionDao =db.getReaderEditionDao();
            mTemplateEditionDao =db.getTemplateEditionDao();
            mTemplateArticleDao =db.getTemplateArticleDao();
            mTemplatePageDao =db.getTemplatePageDao();
            // The template page DAO is given the article DAO before any query runs, so template
            // page reads can use it.
            mTemplatePageDao.setArticleDao(mTemplateArticleDao);
            mTemplateSectionDao =db.getTemplateSectionDao();
            mTemplatePulloutDao = db.getTemplatePulloutDao();
            mDownloadsManager = mReaderManager.getDownloadsManager();
            mEndpointManager = mReaderManager.getEndpointManager();
            mParserManager = mReaderManager.getParserManager();
            mPathManager = mReaderManager.getPathManager();
            mCacheManager =mReaderManager.getCacheManager();
            mConfigManager =mReaderManager.getConfigManager();
            // The comparison manager receives this instance, so it can call back into this manager
            // while comparing editions for getPublication.
            mComparisonManager=new PSComparisonManager(this);

            mEditionHashes =new HashMap<>();
            mContentListeners =new HashMap<>();
        }
        catch (Throwable ex)
        {
            // The original throwable is kept as the internal exception rather than the cause, so
            // the report carries it alongside the generic EXCEPTION reason.
            ContentException ce=new ContentException(ContentException.Reason.EXCEPTION,TAG);
            ce.setInternalException(ex);
            ReaderManager.reportError(ce);
        }
    }

    /**
     * Joins guid and type with an underscore, for example "E1" and "popup" give "E1_popup", so the
     * normal and popup inserts of one edition keep separate hashes and neither blocks the other's
     * write.
     */
    private String getEditionHashKey(String editionGuid,String pageType)
    {
        return editionGuid + "_" + pageType;
    }

    private PageCollectionDao getCollectionDao(String pageType)
    {
        // both page types are stored in the reader edition table
        return "popup".equals(pageType) ? mReaderEditionDao : mReaderEditionDao;
    }

    /**
     * Chooses the page DAO from the page type string: "popup", "advert" and "template" have their
     * own DAOs, while "normal" and any other string fall to the reader page DAO. A switch on a
     * null String throws NullPointerException, so callers must pass a non-null type; each caller
     * here catches that inside its try.
     */
    private BaseReaderPageDao getPageDao(String pageType)
    {
        switch (pageType)
        {
            case "popup":
                return mPopupDao;
            case "advert":
                return mPageZeroDao;
            case "template":
                return mTemplatePageDao;
            case "normal":
            default:
                return mReaderPageDao;
        }

    }

    //##########################   Databases    ###############################//
    @Override
    public void getEditionListFromDb(IContentListListener<List<PageCollection>> listener) {
        // Passes null ids and a null downloaded flag, so the full variant reads every edition in
        // the reader edition table.
        try {
            getEditionListFromDb(null, null, listener, null);
        } catch (Exception e) {
            onError(null, e, listener);
        }
    }


    @Override
    public void getEditionListFromDb(Boolean downloaded, IContentListListener<List<PageCollection>> listener) {
        try {
            // Only the downloaded filter is given, so the full variant calls
            // getEditions(downloaded); deleteCachedEditions uses this with false.
            getEditionListFromDb(null,downloaded, listener, null);
        } catch (Exception e) {
            onError(null, e, listener);
        }
    }

    @Override
    public void getEditionListFromDb(List<String> editionIds, IContentListListener<List<PageCollection>> listener)
    {
        try {
            // Only the id filter is given, so the full variant returns the stored editions among
            // editionIds regardless of downloaded state.
            getEditionListFromDb(editionIds, null, listener, null);
        } catch (Exception e) {
            onError(null, e, listener);
        }
    }

    /**
     * Uses the template edition DAO when options.pageType is exactly "template" and the reader
     * edition DAO otherwise, then picks one of four getEditions overloads by which of editionIds
     * and downloaded are null. A null result fails with CANT_RECOVER, while an empty list is
     * delivered as is. The raw List lets either DAO's edition type reach a listener typed on T.
     */
    @Override
    public <T extends IContent> void getEditionListFromDb(List<String> editionIds, Boolean downloaded, IContentListListener<List<T>> listener, ContentOptions options)
    {
        // The query and the callback both run inside the submitted task, with the task named after
        // the method.
        PSThreadManager.getInstance().submit(() ->
        {
            try {
                List collections = null;
                PageCollectionDao collectionDao = null;
                if (options != null && "template".equals(options.pageType))
                    collectionDao = mTemplateEditionDao;
                else
                    collectionDao = mReaderEditionDao;

                if (editionIds == null) {
                    if (downloaded == null)
                        collections = collectionDao.getEditions();
                    else
                        collections = collectionDao.getEditions(downloaded);
                } else {
                    if (downloaded == null)
                        collections = collectionDao.getEditions(editionIds);
                    else
                        collections = collectionDao.getEditions(editionIds, downloaded);
                }

                if (listener != null) {
                    if (collections != null)
                        listener.deliverContent(collections);
                    else
                        listener.failed(new ContentException(ContentException.Reason.CANT_RECOVER, TAG));
                }
            } catch (Throwable e) {
                onError(null, e, listener);
            }
        }, "getEditionListFromDb");
    }

    /**
     * Returns null when editionGuid is null or the lookup throws; in the throwing case onError
     * reports with no listener. options must be non-null whenever a guid is given, because its
     * pageType is read, compared case-insensitively against "template", to choose between the
     * template and reader edition DAOs.
     */
    @Override
    public LiveData<? extends PageCollection> getLiveEdition(String editionGuid, ContentOptions options)
    {
        LiveData<? extends PageCollection> lifter=null;

        try
        {
            if(editionGuid!=null)
            {

                if("template".equalsIgnoreCase(options.pageType))
                    lifter=mTemplateEditionDao.getLiveEdition(editionGuid);
                else
                    lifter=mReaderEditionDao.getLiveEdition(editionGuid);
            }
        }
        catch (Exception e)
        {
            onError(null, e, null);
        }


        return lifter;
    }

    /**
     * Reads pages for several editions at once with the DAO chosen by options.pageType, filtered
     * by options.pageNum; getFirstPageList sets that to 1. When listener is null the whole task
     * body is skipped, and an empty or null guid list fails with INVALID_EDITION.
     */
    public void getPagesForEditions(List<String> editionGuids, ContentOptions options, IContentListListener<List<? extends BaseReaderPage>> listener)
    {
        PSThreadManager.getInstance().submit(() ->
        {
            if(listener!=null) {
                try {
                    if (editionGuids != null && editionGuids.size() > 0) {
                        // Page type is passed both to pick the DAO and as a query argument, so one
                        // DAO can serve more than one type string.
                        List<? extends BaseReaderPage> pages = getPageDao(options.pageType).getPages(editionGuids, options.pageType, options.pageNum);

                        if (pages != null) {
                            listener.deliverContent(pages);
                        }
                    } else {
                        listener.failed(new ContentException(ContentException.Reason.INVALID_EDITION, TAG));
                    }
                } catch (Throwable e) {
                    onError(null, e, listener);
                }
            }
        }, "getPagesForEditions ");
    }

    @Override
    public void getEdition(String editionGuid, IContentListener<PageCollection> listener)
    {
        try {
            // Defaults to the "normal" page type, which makes the full getEdition parse pages as
            // well as edition data.
            getEdition(editionGuid, "normal", listener);
        } catch (Throwable e) {
            onError(null, e, listener);
        }
    }

    @Override
    public void getEdition(String editionGuid, String pageType, IContentListener<PageCollection> listener)
    {
        try {
            ContentOptions options=new ContentOptions();
            // The temporary directory is keyed by the static sCurrentPubGuid, so it depends on
            // whichever publication getPublication parsed last.
            options.requestedPath = mPathManager.getTempDirFor(sCurrentPubGuid, editionGuid);
            options.pageType = pageType;

            getEdition(editionGuid, options, listener);
        } catch (Throwable e) {
            onError(null, e, listener);
        }
    }

    /**
     * Resolves an edition in four stages: look up the stored edition, build the URL
     * (additionalUrl, template endpoint, or edition endpoint with a last-modified value), serve it
     * from cache if the stored edition is downloaded or fetch it with getFeed, then parse the Feed
     * in downloadListener and store it through insertEditionIfNeeded. For "popup" requests the
     * edition's popup articles are fetched before the listener is answered. Nothing happens when
     * listener is null.
     */
    @Override
    public void getEdition(String editionGuid, ContentOptions options, final IContentListener<PageCollection> listener)
    {
        PSThreadManager.getInstance().submit(() ->
                {
                    if(listener!=null)
                    {
                        try
                        {

                            // Sets a floor on the timeout: 5000 becomes 10000, while 15000 stays.
                            // The caller's options object is changed in place, so the raised value
                            // stays in it after this call.
                            if(options.timeout<10000)
                                options.timeout=10000;

                            // Single sink for the edition feed whether it came from cache or
                            // network; every path below ends by calling its deliverContent or
                            // failed.
                            IContentListener downloadListener=new IContentListener<Feed>()
                            {
                                @Override
                                public void failed(ContentException e)
                                {
                                    try
                                    {
                                        if (listener != null) {
                                            listener.failed(e);
                                        }
                                    }
                                    catch (Throwable t)
                                    {
                                        onError(null, t, listener);
                                    }
                                }

                                @Override
                                public void deliverContent(Feed c)
                                {
                                    try
                                    {
                                        // The feed is stamped with the requested guid before
                                        // parsing, and ReaderEditionParser is built from this same
                                        // feed object.
                                        c.setId(editionGuid);

                                        // Template editions are parsed by the parser manager's
                                        // template parser and stored under the "template" hash key
                                        // with the caller's listener; a result of any other type
                                        // takes no further step.
                                        if("template".equalsIgnoreCase(options.pageType))
                                        {
                                            BasicParser<TemplateEdition> templateEditionDaoParser = mReaderManager.getParserManager().getTemplateEditionParser();

                                            Object parsed=mParserManager.parse(templateEditionDaoParser, c.getContent(), null);
                                            if(parsed instanceof TemplateEdition)
                                            {
                                                TemplateEdition edition = (TemplateEdition) parsed;
                                                // The caller's listener is answered by
                                                // insertEditionIfNeeded, either right away when the
                                                // hash is unchanged or after the edition and its
                                                // pages are written.
                                                insertEditionIfNeeded(edition, edition.getPages(), "template", listener);
                                            }
                                        }
                                        else
                                        {
                                            ReaderEditionParser parser = new ReaderEditionParser(c);
                                            // Pages are parsed only when a page type is given; the
                                            // convenience overloads always give one ("normal" by
                                            // default).
                                            parser.setParsePages(!TextUtils.isEmpty(options.pageType));

                                            Object parsed=mParserManager.parse(parser, c.getContent(), null);

                                            if(parsed instanceof PageCollection)
                                            {
                                                PageCollection temp=(PageCollection)parsed;
                                                // The stored record for the parsed id is loaded so
                                                // fresh data can be added to it instead of replacing
                                                // flags kept only in the database.
                                                PageCollection collection= mReaderEditionDao.getEdition(temp.getId());

                                                // Runs on the parsed edition before the merge, so
                                                // its pages are swapped for copies carrying stored
                                                // bookmark and download state.
                                                checkReaderPages(temp, "normal");
                                                if (collection != null) {
                                                    // When a stored record exists it absorbs the parsed
                                                    // edition through addContent and becomes the object
                                                    // used from here on; otherwise the parsed edition is
                                                    // used directly.
                                                    collection.addContent(temp);
                                                }

                                                if(collection==null)
                                                    collection=temp;

                                                // Each page inherits the collection's from-cache
                                                // flag, so later readers of a page know whether the
                                                // edition came from cache.
                                                List<BaseReaderPage> pageList = collection.getPages();
                                                if (pageList != null) {
                                                    for (BaseReaderPage page : pageList) {
                                                        page.setIsFromCache(collection.isFromCache());
                                                    }

                                                    // Only non-null option flags overwrite the edition's
                                                    // bookmarked and downloaded state; a null flag keeps
                                                    // whatever the stored record or parser set.
                                                    if (options != null) {
                                                        if (options.bookmarked != null)
                                                            collection.setIsBookmarked(options.bookmarked);
                                                        if (options.downloaded != null)
                                                            collection.setIsDownloaded(options.downloaded);
                                                    }

                                                    // Stored under the "normal" hash key even for popup
                                                    // requests; the popup articles themselves are
                                                    // written later by downloadEditionArticles under the
                                                    // "popup" key.
                                                    insertEditionIfNeeded(collection, pageList, "normal", new IContentListener<PageCollection>() {
                                                        @Override
                                                        public void failed(ContentException e) {
                                                            listener.failed(e);
                                                        }

                                                        @Override
                                                        public void deliverContent(PageCollection collection) {
                                                            // For "popup" requests the normal pages list is
                                                            // handed on so downloadEditionArticles can set it
                                                            // back on the edition it rebuilds from the database.
                                                            if ("popup".equals(options.pageType))
                                                                downloadEditionArticles(editionGuid, options, collection, pageList, listener);
                                                            else
                                                                listener.deliverContent(collection);
                                                        }
                                                    });
                                                } else listener.failed(new ContentException(ContentException.Reason.CACHE_ERROR, TAG));
                                            }
                                        }


                                    }
                                    catch (Throwable t)
                                    {
                                        onError(c, t, listener);
                                    }
                                }
                            };

                            options.httpRequestMethod= 0;
                            PageCollection edition;

                            // The stored edition supplies the last-modified value for the URL and
                            // decides, through isDownloaded, whether the cache is consulted first.
                            if("template".equalsIgnoreCase(options.pageType))
                                edition= mTemplateEditionDao.getEdition(editionGuid);
                            else
                                edition= mReaderEditionDao.getEdition(editionGuid);

                            Uri fullUri=null;

                            // A non-empty additionalUrl replaces the endpoint entirely, so no
                            // last-modified value is added to it here.
                            if(!TextUtils.isEmpty(options.additionalUrl))
                                fullUri= Uri.parse(options.additionalUrl);
                            else
                            {
                                if("template".equalsIgnoreCase(options.pageType))
                                {
                                    // Template editions use their own endpoint and take no
                                    // last-modified value.
                                    fullUri = mEndpointManager.getTemplateEditionEndpoint(editionGuid, 2);
                                }
                                else
                                {
                                    // The last-modified value comes from the stored edition only
                                    // when options.lastModified is 0 and the stored value is
                                    // non-zero. Example: options 0, stored 123456 gives 123456;
                                    // options 500, stored 123456 gives 500; options 0 with nothing
                                    // stored gives 0.
                                    long lastModified = 0l;

                                    if (options.lastModified == 0l && edition != null && edition.getLastModified() != 0l)
                                        lastModified = edition.getLastModified();
                                    else
                                        lastModified = options.lastModified;

                                    fullUri = mEndpointManager.getEditionEndpoint(editionGuid, lastModified);
                                }
                            }

                            final Uri uri=fullUri;

                            // Only editions already marked downloaded are looked up in the cache;
                            // all others go straight to getFeed.
                            if(edition!=null && edition.isDownloaded())
                            {
                                ICacheManager.CacheDaoListener cacheListener=new ICacheManager.CacheDaoListener()
                                {
                                    @Override
                                    public void failure(String url, ContentException e)
                                    {
                                        try
                                        {
                                            // When offline and the URL holds "lm" anywhere as a
                                            // substring, the lookup is retried under the URL with
                                            // that parameter stripped, using the same
                                            // last-modified choice as the URL builder converted
                                            // through convertTimeStampToDate. The retry passes
                                            // this same listener, so a second miss returns here;
                                            // online, or without "lm", the edition goes to the
                                            // network.
                                            if(!NetworkUtils.isConnected(mApplication) && url.contains("lm"))
                                            {
                                                String lastModified=null;

                                                if(options.lastModified==0l && edition.getLastModified()!=0l)
                                                    lastModified= PSUtils.convertTimeStampToDate(edition.getLastModified());
                                                else
                                                    lastModified= PSUtils.convertTimeStampToDate(options.lastModified);

                                                String strip= PSUtils.stripLastModified(uri.toString(), lastModified);

                                                mCacheManager.getCachedObjectByUrl(strip, this);
                                            }
                                            else
                                            {
                                                getFeed(uri.toString(), options, downloadListener);
                                            }
                                        }
                                        catch (Throwable t)
                                        {
                                            onError(edition, t, listener);
                                        }
                                    }

                                    @Override
                                    public void success(CachedObject object)
                                    {
                                        try
                                        {
                                            // Operator precedence makes this "offline, or (not
                                            // expired and from a zip)". Example: online, not
                                            // expired, not from a zip fails the test and the
                                            // edition is downloaded again; offline with an expired
                                            // object passes and the cached copy is used.
                                            if(object!=null && (!NetworkUtils.isConnected(mApplication) || !object.isExpired() && object.isFromZip()))
                                            {
                                                object.setIsFromCache(true);

                                                // In-memory bytes are used first; otherwise the
                                                // bytes are read from disk under the object's
                                                // directory, and only a non-null read is delivered.
                                                if(object.data!=null)
                                                {
                                                    Feed f=new Feed(object);
                                                    downloadListener.deliverContent(f);
                                                    return;
                                                }
                                                else if(!TextUtils.isEmpty(object.getDirPath()))
                                                {
                                                    object.data = mCacheManager.getCachedBytesFromDisk(object);
                                                    if(object.data!=null)
                                                    {
                                                        Feed f=new Feed(object);
                                                        downloadListener.deliverContent(f);
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                        catch (Throwable t)
                                        {
                                            onError(edition, t, listener);
                                        }

                                        // Reached whenever no cached feed was delivered above: a
                                        // null object, a failed condition, no bytes in memory or
                                        // on disk, or after the catch block.
                                        getFeed(uri.toString(), options, downloadListener);
                                    }
                                };

                                // The cache is keyed by the full URL string, so a different
                                // last-modified value in the URL is a different cache entry.
                                mCacheManager.getCachedObjectByUrl(fullUri.toString(), cacheListener);
                            }
                            else
                                getFeed(fullUri.toString(), options, downloadListener);
                        }
                        catch (Throwable t)
                        {
                            onError(null, t, listener);
                        }
                    }
                }
        , "getEdition " + editionGuid);
    }

    /**
     * Fills only the option fields the caller left empty: popup list URL as additionalUrl,
     * publication id as uniqueId, and the edition's current content path. getPageList then routes
     * by options.pageType, so a non-normal type fetches the popup list URL while an empty or
     * "normal" type reads the database.
     */
    public void getEditionAdditionalContent(ReaderEdition edition, ContentOptions options, IContentListListener<List<? extends BaseReaderPage>> listener)
    {
        try
         {
            if(options==null)
                options=new ContentOptions();

            if(TextUtils.isEmpty(options.additionalUrl))
                options.additionalUrl = edition.getPopupListUrl();

            if(TextUtils.isEmpty(options.uniqueId))
                options.uniqueId = edition.getPublicationId();

             if(TextUtils.isEmpty(options.requestedPath))
                 options.requestedPath=mPathManager.getCurrentPathForContent(edition);

            getPageList(edition.getId(), options, listener);
        }
        catch (Throwable t)
        {
            onError(edition, t, listener);
        }
    }

    @Override
    public void hasEditions(List<String> editionGuids, IContentListListener<List<? extends PageCollection>> listener)
    {
        PSThreadManager.getInstance().submit(() ->
        {
            if(listener!=null) {
                try {
                    // Each returned edition gets its normal pages from the reader page DAO before
                    // delivery; a null list from the edition DAO ends in onError through the loop.
                    List<? extends PageCollection> temp = mReaderEditionDao.getEditions(editionGuids);

                    for (PageCollection e : temp) {
                        e.setPages(mReaderPageDao.getPages(e.getEditionGuid()));
                    }

                    listener.deliverContent(temp);

                } catch (Throwable e) {
                    onError(null, e, listener);
                }
            }
        }, "hasEditions");
    }

    @Override
    public void hasEdition(String editionGuid, IContentListener<PageCollection> listener)
    {
        PSThreadManager.getInstance().submit(() ->
        {
            if(listener!=null) {
                try {
                    // The stored edition is loaded and given its normal pages from the reader page
                    // DAO before delivery.
                    PageCollection e = mReaderEditionDao.getEdition(editionGuid);
                    e.setPages(mReaderPageDao.getPages(e.getEditionGuid()));

                    listener.deliverContent(e);

                } catch (Throwable e) {
                    onError(null, e, listener);
                }
            }
        }, "hasEdition");
    }

    @Override
    public void getFirstPageList(final List<String> editionGuids, ContentOptions options, IContentListListener<List<? extends BaseReaderPage>> listener)
    {
        if(listener!=null)
        {
            try
            {
                // Overwrites pageNum on the caller's options object, which keeps the value 1 after
                // the call.
                options.pageNum=1;

                if(editionGuids!=null)
                    getPagesForEditions(editionGuids, options, listener);
                else
                    listener.failed(new ContentException(ContentException.Reason.INVALID_EDITION, TAG));
            }
            catch (Throwable e)
            {
                onError(null, e, listener);
            }
        }
    }

    @Override
    public void getFirstPage(String editionGuid, ContentOptions options, IContentListener<BaseReaderPage> listener)
    {
        if(listener!=null) {
            try {
                // Forces page 1 on the caller's options; getPageFromDb then uses pageNum only when
                // options.pageId is empty.
                options.pageNum = 1;

                if (!TextUtils.isEmpty(editionGuid))
                    getPageFromDb(editionGuid, options, listener);
                else
                {
                    // An empty guid fails with INVALID_PAGES and an inner exception whose text
                    // names the cause, rather than querying with no edition.
                    ContentException e=new ContentException(ContentException.Reason.INVALID_PAGES);
                    e.setInternalException(new Exception("edition guid is null for getFirstPage"));
                    listener.failed(e);
                }
            } catch (Throwable e) {
                onError(null, e, listener);
            }
        }
    }


    @Override
    public void insertEdition(PageCollection edition, IContentListener<PageCollection> listener)
    {
        // The task name concatenates edition.getName() before submit is called, so a null edition
        // throws to the caller instead of reaching onError.
        PSThreadManager.getInstance().submit(() ->
        {
            try
            {
                // Template editions go to the template DAO; every other PageCollection is cast to
                // ReaderEdition, so another subclass would raise ClassCastException and end in
                // onError.
                if(edition instanceof TemplateEdition)
                    mTemplateEditionDao.upsert((TemplateEdition)edition);
                else
                    mReaderEditionDao.upsert((ReaderEdition)edition);

                if(listener!=null)
                    listener.deliverContent(edition);
            }
            catch (Exception e)
            {
                onError(edition, e, listener);
            }
        }, "insertEdition " + edition.getName());
    }

    /**
     * Compares edition.hashCode() with the value stored for this edition id and page type.
     * Example: the first call finds no entry, so the edition and its pages are written and the
     * hash is stored; a later call whose edition yields the same hash is answered at once with
     * deliverContent(edition) and no database work.
     */
    @Override
    public void insertEditionIfNeeded(PageCollection edition, List<? extends BaseReaderPage> pages, String pageType, IContentListener<PageCollection> listener)
    {
        try
        {
            Integer storedHash = mEditionHashes.get(getEditionHashKey(edition.getId(), pageType));
            int hashCode = edition.hashCode();

            // only write to the database when the edition changed since the last insert
            if(storedHash == null || storedHash.intValue() != hashCode)
            {
                // Pages are written only after the edition row, inside the edition callback, so
                // page rows are never stored ahead of their edition.
                insertEdition(edition, new IContentListener<PageCollection>()
                {
                    @Override
                    public void failed(ContentException e)
                    {
                        e.printStackTrace();

                        if(listener!=null)
                            listener.failed(e);
                    }

                    @Override
                    public void deliverContent(PageCollection insertedCollection)
                    {
                        try
                        {
                            // With pages present, the listener is answered after insertPages; when
                            // pages is null the template extras below still run.
                            if(pages!=null)
                            {
                                // The raw List cast lets a list of any BaseReaderPage subtype
                                // reach insertPages, which takes List<BaseReaderPage>.
                                insertPages((List) pages, pageType, new IContentListListener<List<? extends BaseReaderPage>>()
                                {
                                    @Override
                                    public void deliverContent(List<? extends BaseReaderPage> insertedPages)
                                    {
                                        if(listener!=null)
                                            listener.deliverContent(insertedCollection);
                                    }

                                    @Override
                                    public void failed(ContentException e)
                                    {
                                        if(listener!=null)
                                            listener.failed(e);
                                    }
                                });
                            }

                            // Sections and pullouts are written with no listener, so their outcome
                            // does not affect what the caller hears.
                            if(edition instanceof TemplateEdition)
                            {
                                insertTemplateSections(((TemplateEdition) edition).getTemplateSections(), null);
                                insertTemplatePullouts(((TemplateEdition) edition).getTemplatePullouts(), null);
                            }
                        }
                        catch (Exception e)
                        {
                            onError(edition, e, listener);
                        }
                    }
                });

                // The hash is recorded right after the insert is queued rather than in its
                // callback, so a second call for the same edition that arrives meanwhile takes the
                // else branch.
                mEditionHashes.put(getEditionHashKey(edition.getId(), pageType), hashCode);
            }
            else if(listener!=null)
                listener.deliverContent(edition);
        }
        catch (Throwable e)
        {
            onError(edition, e, listener);
        }
    }

    @Override
    public LiveData<? extends PageCollection> getDistinctLiveEdition(final String editionGuid, final ContentOptions options)
    {
        LiveData<? extends PageCollection> lifter=null;

        try
        {
            // load() supplies the underlying LiveData from getLiveEdition with the same guid and
            // options; the equals override is the comparison DistinctLiveData is given, and it
            // counts two values as equal only when the first is non-null and equals the second, so
            // a null first value always compares as different.
            DistinctLiveData<? extends PageCollection> temp=new DistinctLiveData<PageCollection>()
            {
                @Override
                protected LiveData<PageCollection> load() {

                    return (LiveData<PageCollection>) getLiveEdition(editionGuid, options);
                }

                @Override
                protected boolean equals(PageCollection o1, PageCollection o2)
                {
                    if(o1!=null)
                        return o1.equals(o2);
                    else
                        return false;
                }
            };

            // asLiveData exposes the wrapped stream; if building it throws, null is returned after
            // onError reports.
            lifter=temp.asLiveData();
        }
        catch (Throwable e)
        {
            onError(null, e, null);
        }

        return lifter;
    }

    @Override
    public void getEditionArticlesOnly(PageCollection edition, IContentListener<PageCollection> listener)
    {
        PSThreadManager.getInstance().submit(()->
        {
            try
            {
                // Only ReaderEdition instances are handled; any other collection type leaves the
                // listener without a callback.
                if(edition instanceof ReaderEdition)
                {
                    ReaderEdition readerEdition = (ReaderEdition)edition;
                    String editionGuid = readerEdition.getEditionGuid();
                    List<BaseReaderPage> pages = readerEdition.getPages();

                    // Builds popup options from the edition itself: its current content path, its
                    // popup list URL and a 10000 timeout.
                    ContentOptions options=new ContentOptions();
                    options.requestedPath = mPathManager.getCurrentPathForContent(edition);
                    options.pageType= "popup";
                    options.additionalUrl = readerEdition.getPopupListUrl();
                    options.timeout=10000;

                    downloadEditionArticles(editionGuid, options, edition, pages, listener);
                }
            }
            catch (Throwable e)
            {
                onError(edition, e, listener);
            }
        }, "getEditionArticlesOnly");
    }

    /**
     * Fetches an edition's popup article list, parses it against the stored edition, merges stored
     * page flags, and writes it with insertEditionIfNeeded under options.pageType. Downloaded
     * editions try the cache first under options.additionalUrl, with the same offline "lm" retry
     * as getEdition; everything else goes through getPageListFeed. The caller's listener finally
     * receives the stored ReaderEdition.
     */
    protected void downloadEditionArticles(String editionGuid, ContentOptions options, PageCollection edition, List<BaseReaderPage> pages, IContentListener<PageCollection> listener)
    {
        try
        {
            IContentListener<Feed> articlesListener=new IContentListener<Feed>()
            {
                @Override
                public void failed(ContentException e)
                {
                    try
                    {
                        if (listener != null) {
                            listener.failed(e);
                        }
                    }
                    catch (Throwable t)
                    {
                        onError(null, t, listener);
                    }
                }

                @Override
                public void deliverContent(Feed c)
                {
                    try
                    {
                        // The edition is re-read from the database, so the popups parser gets the
                        // stored publication id and the result is built on the stored record
                        // rather than the passed object.
                        PageCollection e = mReaderEditionDao.getEdition(editionGuid);

                        Bundle args=new Bundle();
                        args.putString("pub_guid", e.getPublicationId());
                        args.putString("editionguid", editionGuid);

                        args.putBoolean("is_from_cache", c.isFromCache());
                        args.putBoolean("is_from_zip", c.isFromZip());
                        // last_modified comes from the passed edition, not the re-read one.
                        args.putLong("last_modified", edition.getLastModified());

                        IParser p= ReaderManagerInstance.getInstance().getParserManager().getPopupsParser(args);

                        Object content= ReaderManagerInstance.getInstance().getParserManager().parse(p, c.getContent(), null);
                        List<BaseReaderPage> articles = null;

                        ReaderEdition rEdition=null;

                        // A non-null parse result is treated as the article list; it is wrapped in
                        // PageGroups so checkReaderPages can read the groups, and the list is read
                        // back afterwards because checkReaderPages may replace the groups with
                        // merged copies.
                        if(content!=null && e instanceof ReaderEdition)
                        {
                            articles = (List<BaseReaderPage>) content;

                            rEdition = (ReaderEdition) e;
                            rEdition.setArticles(new PageGroups(articles));
                            checkReaderPages(rEdition, "popup");
                            articles = rEdition.getArticles().getPageList();
                        }

                        if(rEdition!=null && articles!=null)
                        {
                            // The normal pages handed in are set back on the re-read edition so
                            // the write below keeps them with the articles.
                            rEdition.setPages(pages);

                            for(BaseReaderPage d: articles)
                            {
                                // Each article takes the edition's from-cache flag.
                                d.setIsFromCache(rEdition.isFromCache());
                            }

                            // Stored under options.pageType ("popup" from getEditionArticlesOnly
                            // and getEdition), so it has its own hash entry apart from the normal
                            // insert.
                            insertEditionIfNeeded(rEdition, articles, options.pageType, listener);
                        }
                        else
                        {
                            // Reached when parsing gives null or the stored edition is not a
                            // ReaderEdition.
                            listener.failed(new ContentException(ContentException.Reason.INVALID_ARTICLES));
                        }
                    }
                    catch (Throwable t)
                    {
                        onError(c, t, listener);
                    }
                }
            };

            // Fills additionalUrl so the cache lookup and getPageListFeed both use the edition's
            // popup list URL.
            if(TextUtils.isEmpty(options.additionalUrl) && edition instanceof ReaderEdition)
                options.additionalUrl = ((ReaderEdition) edition).getPopupListUrl();

            // Captured once so both cache callbacks fetch under the same guid.
            final String edGuid=edition.getEditionGuid();

            if(edition.isDownloaded())
            {
                ICacheManager.CacheDaoListener cacheListener=new ICacheManager.CacheDaoListener()
                {
                    @Override
                    public void success(CachedObject object)
                    {
                        if(object!=null)
                        {
                            try
                            {
                                // Uses the cache in every case except "online and expired and not
                                // from a zip". This differs from getEdition: online, not expired
                                // and not from a zip is served from cache here but downloaded
                                // there.
                                if(!(NetworkUtils.isConnected(mApplication) && object.isExpired() && !object.isFromZip()))
                                {
                                    object.setIsFromCache(true);

                                    if (object.data != null) {
                                        Feed f = new Feed(object);
                                        articlesListener.deliverContent(f);
                                        return;
                                    }
                                    else if (!TextUtils.isEmpty(object.getDirPath()))
                                    {
                                        object.data = mCacheManager.getCachedBytesFromDisk(object);
                                        if (object.data != null) {
                                            Feed f = new Feed(object);
                                            articlesListener.deliverContent(f);
                                            return;
                                        }
                                    }
                                }
                            }
                            catch (Throwable t)
                            {
                                onError(null, t, listener);
                            }
                        }

                        // Any case that did not deliver cached bytes above falls back to the
                        // network feed.
                        getPageListFeed(edGuid, options, articlesListener);
                    }

                    @Override
                    public void failure(String url, ContentException e)
                    {
                        try
                        {
                            if(!NetworkUtils.isConnected(mApplication) && url.contains("lm"))
                            {
                                // Offline with "lm" in the URL: strip the parameter using the
                                // edition's last-modified value and look up again with this same
                                // listener.
                                String strip= PSUtils.stripLastModified(url, PSUtils.convertTimeStampToDate(edition.getLastModified()));

                                mCacheManager.getCachedObjectByUrl(strip, this);
                            }
                            else
                                getPageListFeed(edGuid, options, articlesListener);
                        }
                        catch (Throwable t)
                        {
                            onError(null, t, listener);
                        }
                    }
                };

                mCacheManager.getCachedObjectByUrl(options.additionalUrl, cacheListener);
            }
            else
                getPageListFeed(edGuid, options, articlesListener);
        }
        catch (Throwable t)
        {
            onError(null, t, listener);
        }
    }

    /**
     * Carries stored state onto freshly parsed pages. For "popup" the pages come from the
     * edition's article groups (so the collection must be a ReaderEdition); for other types from
     * getPages. Stored pages are fetched by page id, and each fresh page with a stored match is
     * replaced by a copy holding the stored content and flags. Errors are only reported, and the
     * collection stays unchanged because the new list is set at the end.
     */
    protected void checkReaderPages(PageCollection collection, String pageType)
    {
        try
        {
            List<String> pageIds=new ArrayList<>();
            List<BaseReaderPage> pages;

            if(pageType.equals("popup"))
            {
                ReaderEdition edition=(ReaderEdition)collection;
                pages=new ArrayList<>();

                Iterator<PageGroup> groups=edition.getArticles().iterator();
                while(groups.hasNext())
                {
                    BaseReaderPage page=groups.next().getPage();
                    pages.add(page);
                    pageIds.add(page.getPageId());
                }
            }
            else if(collection.getPages()!=null && collection.getPages().size()>0)
            {
                pages=collection.getPages();

                for(BaseReaderPage page: pages)
                    pageIds.add(page.getPageId());
            }
            else
                pages=null;

            // With no ids or no pages there is nothing to match, so the collection is left as
            // parsed.
            if(pageIds.size()>0 && pages!=null)
            {
                if(pageType.equals("popup"))
                {
                    // Stored rows are fetched by getPageId values, while the matching below
                    // compares getId values.
                    List<PopupPage> storedPages=mPopupDao.getPages(pageIds);
                    List merged=new ArrayList<>();

                    // A linear search per fresh page: 3 fresh pages against 2 stored ones take at
                    // most 6 comparisons. Example: fresh pages a, b, c with stored a and c give
                    // [copy of a, b, copy of c].
                    for(BaseReaderPage page: pages)
                    {
                        PopupPage stored=null;

                        for(PopupPage candidate: storedPages)
                        {
                            if(candidate.getId().equals(page.getId()))
                            {
                                stored=candidate;
                                break;
                            }
                        }

                        if(stored!=null)
                        {
                            // keep the stored bookmark and download state on the fresh page
                            PopupPage updated=new PopupPage((PopupPage)page);
                            // The copy takes the stored content first, then the stored bookmark
                            // and download flags are set explicitly on top.
                            updated.addContent(stored);
                            updated.setIsBookmarked(stored.isBookmarked());
                            updated.setIsDownloaded(stored.isDownloaded());
                            merged.add(updated);
                        }
                        else
                            merged.add(page);
                    }

                    // The merged list replaces the article groups only when its length matches the
                    // fresh list.
                    if(merged.size()==pages.size())
                        ((ReaderEdition)collection).setArticles(new PageGroups(merged));
                }
                else
                {
                    // Same merge for normal pages, using the reader page DAO and ReaderPage
                    // copies.
                    List<ReaderPage> storedPages=mReaderPageDao.getPages(pageIds);
                    List merged=new ArrayList<>();

                    for(BaseReaderPage page: pages)
                    {
                        ReaderPage stored=null;

                        for(ReaderPage candidate: storedPages)
                        {
                            if(candidate.getId().equals(page.getId()))
                            {
                                stored=candidate;
                                break;
                            }
                        }

                        if(stored!=null)
                        {
                            // keep the stored bookmark and download state on the fresh page
                            ReaderPage updated=new ReaderPage((ReaderPage)page);
                            updated.addContent(stored);
                            updated.setIsBookmarked(stored.isBookmarked());
                            updated.setIsDownloaded(stored.isDownloaded());
                            merged.add(updated);
                        }
                        else
                            merged.add(page);
                    }

                    // The merged list replaces the collection's pages only when its length
                    // matches.
                    if(merged.size()==pages.size())
                        collection.setPages(merged);
                }
            }
        }
        catch (Throwable e)
        {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
        }
    }

    @Override
    public LiveData<List<ReaderPage>> getLivePageList(String editionGuid)
    {
        // Defaults to the "normal" type, which reads only from the database.
        return getLivePageList(editionGuid, "normal");
    }

    @Override
    public LiveData<List<ReaderPage>> getLivePageList(String editionGuid, String pageType)
    {
        ContentOptions options=new ContentOptions();
        options.pageType=pageType;

        return getLivePageList(editionGuid, options);
    }

    @Override
    public LiveData<List<ReaderPage>> getLivePageList(String editionGuid, ContentOptions options)
    {
        // A non-empty, non-"normal" type also queues an endpoint fetch with no listener; the
        // returned LiveData is always the database query, produced right away without waiting for
        // that fetch.
        if(!TextUtils.isEmpty(options.pageType) && !options.pageType.equals("normal"))
        {
            PSThreadManager.getInstance().submit(()->
            {
                getPageListFromEndpoint(editionGuid, options, null);

            }, "getLivePageList"+editionGuid);
        }

        return getLivePageListFromDb(editionGuid, options);
    }

    @Override
    public LiveData<ReaderPage> getLivePage(ContentOptions options)
    {
        return getLivePage(null, options);
    }

    @Override
    public LiveData<ReaderPage> getLivePage(String pageId)
    {
        ContentOptions options=new ContentOptions();
        options.pageId=pageId;

        return getLivePage(options);
    }

    @Override
    public LiveData<ReaderPage> getLivePage(String editionGuid, String pageId)
    {
        ContentOptions options=new ContentOptions();
        options.pageId=pageId;

        return getLivePage(editionGuid, options);
    }

    @Override
    public LiveData<ReaderPage> getLivePage(String editionGuid, String pageType, String pageId)
    {
        ContentOptions options=new ContentOptions();
        options.pageType=pageType;
        options.pageId=pageId;

        return getLivePage(editionGuid, options);
    }

    @Override
    public LiveData<ReaderPage> getLivePage(String editionGuid, int pageNum)
    {
        ContentOptions options=new ContentOptions();
        options.pageNum=pageNum;

        return getLivePage(editionGuid, options);
    }

    @Override
    public LiveData<ReaderPage> getLivePage(String editionGuid, String pageType, int pageNum)
    {
        ContentOptions options=new ContentOptions();
        options.pageType=pageType;
        options.pageNum=pageNum;

        return getLivePage(editionGuid, options);
    }

    /**
     * With an edition guid, a non-empty pageId is used, otherwise pageNum. Without a guid only
     * pageId works; with neither, null is returned. options.pageType chooses the DAO, so a null
     * type makes getPageDao throw and the method returns null after onError.
     */
    @Override
    public LiveData<ReaderPage> getLivePage(String editionGuid, ContentOptions options)
    {
        LiveData lifter=null;

        try
        {
            BaseReaderPageDao pageDao=getPageDao(options.pageType);

            if(editionGuid!=null)
            {
                if(!TextUtils.isEmpty(options.pageId))
                    lifter=pageDao.getLivePage(editionGuid, options.pageType, options.pageId);
                else
                    lifter=pageDao.getLivePage(editionGuid, options.pageType, options.pageNum);
            }
            else if(!TextUtils.isEmpty(options.pageId))
                lifter=pageDao.getLivePage(options.pageId);
        }
        catch (Throwable e)
        {
            onError(null, e, null);
        }

        return lifter;
    }


    /**
     * Reads pages by guid list with the DAO for options.pageType, delivering whatever the DAO
     * returns, null included.
     */
    @Override
    public void getPageListFromDb(List<String> pageGuids, ContentOptions options, IContentListListener<List<? extends BaseReaderPage>> listener)
    {
        PSThreadManager.getInstance().submit(() ->
        {
            try
            {
                List collections = getPageDao(options.pageType).getPages(pageGuids, options.pageType);
                if (listener != null)
                    listener.deliverContent(collections);
            }
            catch (Throwable e)
            {
                onError(null, e, listener);
            }
        }, "getPageListFromDb");
    }

    /**
     * Filters in priority order: downloaded true, then bookmarked non-null, then everything of the
     * type. downloaded false is treated like null, so downloaded false with bookmarked true runs
     * the bookmarked query. An empty editionGuid queries across all editions.
     */
    @Override
    public void getPageListFromDb(String editionGuid,  ContentOptions options, IContentListListener<List<? extends BaseReaderPage>> listener)
    {
        PSThreadManager.getInstance().submit(() ->
        {
            try
            {
                BaseReaderPageDao pageDao =mReaderPageDao;

                List collections=null;

                // The DAO changes only for a non-empty type; otherwise the reader page DAO stays
                // and options.pageType is passed to it as given.
                if(!TextUtils.isEmpty(options.pageType))
                    pageDao = getPageDao(options.pageType);

                if(options.downloaded != null && options.downloaded)
                {
                    if(TextUtils.isEmpty(editionGuid))
                        collections = pageDao.getDownloadedPages(options.downloaded);
                    else
                        collections = pageDao.getDownloadedPages(editionGuid, options.downloaded);
                }
                else if(options.bookmarked != null)
                {
                    if(TextUtils.isEmpty(editionGuid))
                        collections = pageDao.getPages2(options.pageType, options.bookmarked);
                    else
                        collections = pageDao.getPages(editionGuid, options.pageType, options.bookmarked);
                }
                else
                {
                    if(TextUtils.isEmpty(editionGuid))
                        collections = pageDao.getPages(options.pageType);
                    else
                        collections = pageDao.getPages(editionGuid, options.pageType);
                }

                if (listener != null)
                        listener.deliverContent(collections);
            }
            catch (Throwable e)
            {
                onError(null, e, listener);
            }
        }, "getPageListFromDb " + editionGuid);
    }

    @Override
    public LiveData<List<ReaderPage>> getLivePageListFromDb(String editionGuid)
    {
        // A default ContentOptions is used, so the DAO comes from its default pageType.
        return getLivePageListFromDb(editionGuid, new ContentOptions());
    }

    @Override
    public LiveData<List<ReaderPage>> getLivePageListFromDb(Boolean bookmarked)
    {
        return getLivePageListFromDb(null, bookmarked);
    }

    @Override
    public LiveData<List<ReaderPage>> getLivePageListFromDb(String editionGuid, Boolean bookmarked)
    {
        // Bookmark filtering here always uses the "normal" type.
        return getLivePageListFromDb(editionGuid, "normal", bookmarked);
    }

    @Override
    public LiveData<List<ReaderPage>> getLivePageListFromDb(String editionGuid, String pageType)
    {
        return getLivePageListFromDb(editionGuid, pageType, null);
    }

    @Override
    public LiveData<List<ReaderPage>> getLivePageListFromDb(String editionGuid, String pageType, Boolean bookmarked)
    {
        ContentOptions options =new ContentOptions();
        options.pageType= pageType;
        options.bookmarked =bookmarked;

        return getLivePageListFromDb(editionGuid, options);
    }

    /**
     * Wraps the chosen DAO LiveData in a MediatorLiveData that re-emits each list unchanged. The
     * DAO is chosen before the try, so an exception from getPageDao reaches the caller instead of
     * onError; inside the try, an error leaves the returned mediator without a source.
     */
    @Override
    public LiveData<List<ReaderPage>> getLivePageListFromDb(String editionGuid, ContentOptions options)
    {
        MediatorLiveData mediatorLiveData=null;

        BaseReaderPageDao pageDao = getPageDao(options.pageType);

        try
        {
            mediatorLiveData=new MediatorLiveData<>();

            LiveData source  =null;

            // A non-null bookmarked value filters by it, across all editions when the guid is
            // empty; without it the DAO gets editionGuid as given, null included.
            if(options.bookmarked != null)
            {
                if(TextUtils.isEmpty(editionGuid))
                    source  = pageDao.getLivePages2(options.pageType, options.bookmarked);
                else
                    source  = pageDao.getLivePages(editionGuid, options.pageType, options.bookmarked);
            }
            else
            {
                source  = pageDao.getLivePages(editionGuid, options.pageType);
            }


            mediatorLiveData.addSource(source, (Observer<List>) mediatorLiveData::setValue);
        }
        catch (Throwable e)
        {
            onError(null, e, null);
        }

        return mediatorLiveData;
    }

    @Override
    public LiveData<List<ReaderPage>> getLivePageListFromDb2(String pageType, boolean bookmarked)
    {
        // The primitive boolean is boxed, so this form always filters by bookmark and never takes
        // the unfiltered branch.
        return getLivePageListFromDb(null, pageType, bookmarked);
    }

    /**
     * Returns the first listener registered for the URL, or null when none waits; getZip uses it
     * to forward progress, so only that first waiter receives progress updates.
     */
    protected IContentListener getDownloadListener(String url, Object listener)
    {
        try
        {
            if(mContentListeners!=null)
            {
                synchronized (mContentListeners)
                {
                    ArrayList<IContentListener> allListeners = mContentListeners.get(url);
                    if (allListeners != null)
                        return allListeners.get(0);
                }
            }
        }
        catch (Throwable e)
        {
            onError(null, e, null);
        }

        return null;
    }

    /**
     * Runs inside the map lock: every waiter for the URL gets the same content object in
     * registration order, then the list is cleared and the URL removed, so a later request for
     * that URL starts a new download and a new waiter list.
     */
    protected void notifyContentListeners(String url, IContent content, Listeners.DownloadListener listener)
    {
        try
        {
            synchronized (mContentListeners)
            {
                ArrayList<IContentListener> allListeners = mContentListeners.get(url);

                if (allListeners != null && allListeners.size() > 0)
                {
                    Log.d(TAG, "notifyContentListeners success: " + allListeners.size() + "   " + url);

                    for (IContentListener temp : allListeners)
                    {
                        temp.deliverContent(content);
                    }

                    allListeners.clear();
                    mContentListeners.remove(url);
                }

                // Logs how many URLs are still waiting after this delivery.
                Log.d(TAG, "notifyContentListeners success: " + mContentListeners.size());
            }
        }
        catch (Exception e)
        {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION,TAG,e));
        }
    }

    /**
     * Failure counterpart: every waiter receives the same ContentException, then the URL entry is
     * removed.
     */
    protected void notifyContentListeners(String url, ContentException error, Listeners.DownloadListener listener)
    {
        try
        {
            synchronized (mContentListeners)
            {
                ArrayList<IContentListener> allListeners = mContentListeners.get(url);

                if (allListeners != null && allListeners.size() > 0)
                {
                    Log.d(TAG, "notifyContentListeners failed: " + allListeners.size() + "   " + url);

                    for (IContentListener temp : allListeners)
                    {
                        temp.failed(error);
                    }

                    allListeners.clear();
                    mContentListeners.remove(url);
                }

                Log.d(TAG, "notifyContentListeners failed: " + mContentListeners.size());
            }
        }
        catch (Exception e)
        {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION,TAG,e));
        }
    }

    /**
     * A null listener clears every waiter for the URL, which cancel relies on; otherwise only that
     * one listener is removed. The URL entry is dropped once its list is empty or absent.
     */
    protected void removeContentListener(String url, Object listener)
    {
        try
        {
            if(mContentListeners!=null)
            {
                synchronized (mContentListeners)
                {
                    ArrayList<IContentListener> allListeners = mContentListeners.get(url);
                    if (allListeners != null)
                    {
                        if(listener==null)
                            allListeners.clear();
                        else
                            allListeners.remove(listener);

                        Log.d(TAG, "removeContentListener: " + allListeners.size() + "   " + url);
                    }

                    if ((allListeners == null || allListeners.isEmpty()))
                    {
                        mContentListeners.remove(url);
                    }

                    Log.d(TAG, "removeContentListener: " + mContentListeners.size());
                }
            }
        }
        catch (Throwable e)
        {
            onError(null, e, null);
        }
    }

    protected ArrayList<IContentListener> getDownloadListeners(String url)
    {
        try {
            // Returns the live list held in the map, not a copy.
            return mContentListeners.get(url);
        } catch (Exception e) {
            onError(null, e, null);
        }

        return null;
    }

    @Override
    public void cancel(String url)
    {
        // The download is cancelled and the waiters are removed without any callback, so they
        // receive neither content nor failure.
        mDownloadsManager.cancelDownload(url);
        removeContentListener(url, null);
    }

    /**
     * The listener is told first, then the error is reported; the content argument is not used by
     * this method.
     */
    public void onContentError(IContent content, ContentException e, BaseListener listener)
    {
        if(listener!=null)
            listener.failed(e);

        ReaderManager.reportError(e);
    }

    public void onError(IContent content, Throwable e, BaseListener listener)
    {
        // Any throwable becomes a ContentException with Reason.EXCEPTION, so listeners see one
        // reason for all unexpected errors.
        onContentError(content, new ContentException(ContentException.Reason.EXCEPTION, TAG, e), listener);
    }

    //###############################   Pages   ###############################//

    @Override
    public void getPageFromDb(String pageGuid, IContentListener<BaseReaderPage> listener)
    {
        try
        {
            ContentOptions options=new ContentOptions();
            options.pageId=pageGuid;
            // Page guid only: the full variant looks the page up without an edition, through the
            // DAO for the default pageType.
            getPageFromDb(options, listener);
        }
        catch (Throwable e) {
            onError(null, e, listener);
        }
    }

    @Override
    public void getPageFromDb(String editionGuid, String pageId, IContentListener<BaseReaderPage> listener)
    {
        try
        {
            ContentOptions options=new ContentOptions();
            options.pageId=pageId;
            // Edition guid and page id: the full variant uses getPage(edition, type, id).
            getPageFromDb(editionGuid, options, listener);
        }
        catch (Throwable e) {
            onError(null, e, listener);
        }
    }

    @Override
    public void getPageFromDb(String editionGuid, String pageId, String pageType, IContentListener<BaseReaderPage> listener)
    {
        try
        {
            ContentOptions options=new ContentOptions();
            options.pageId=pageId;
            options.pageType=pageType;
            getPageFromDb(editionGuid, options, listener);
        }
        catch (Throwable e) {
            onError(null, e, listener);
        }
    }

    @Override
    public void getPageFromDb(String editionGuid, int pageNum, IContentListener<BaseReaderPage> listener)
    {
        try
        {
            ContentOptions options=new ContentOptions();
            options.pageNum=pageNum;
            // Edition guid and page number: the full variant uses the number because pageId is
            // left empty.
            getPageFromDb(editionGuid, options, listener);
        }
        catch (Throwable e) {
            onError(null, e, listener);
        }
    }

    @Override
    public void getPageFromDb(String editionGuid, int pageNum, String pageType, IContentListener<BaseReaderPage> listener)
    {
        try
        {
            ContentOptions options=new ContentOptions();
            options.pageNum=pageNum;
            options.pageType=pageType;
            getPageFromDb(editionGuid, options, listener);
        }
        catch (Throwable e) {
            onError(null, e, listener);
        }
    }

    @Override
    public void getPageFromDb(ContentOptions options, IContentListener<BaseReaderPage> listener)
    {
        try
        {
            // No edition guid, so only options.pageId can select a page.
            getPageFromDb(null, options, listener);
        }
        catch (Throwable e) {
            onError(null, e, listener);
        }
    }

    /**
     * With an edition guid, a non-empty pageId wins over pageNum. Without one, only pageId can
     * select a page, and having neither fails with CANT_RECOVER. The DAO comes from
     * options.pageType.
     */
    @Override
    public void getPageFromDb(String editionGuid, ContentOptions options, IContentListener<BaseReaderPage> listener)
    {
        PSThreadManager.getInstance().submit(() ->
        {
            try
            {
                BaseReaderPage p=null;

                BaseReaderPageDao pageDao=getPageDao(options.pageType);

                if(editionGuid!=null)
                {
                    if (!TextUtils.isEmpty(options.pageId))
                        p = pageDao.getPage(editionGuid, options.pageType, options.pageId);
                    else
                        p = pageDao.getPage(editionGuid, options.pageType, options.pageNum);
                }
                else
                {
                    if(!TextUtils.isEmpty(options.pageId))
                        p = pageDao.getPage(options.pageId);
                    else if(listener!=null)
                        listener.failed(new ContentException(ContentException.Reason.CANT_RECOVER, TAG));
                }

                if(listener!=null)
                    listener.deliverContent(p);
            }
            catch (Throwable e)
            {
                onError(null, e, listener);
            }
        }, "getPageFromDb " + editionGuid);
    }

    @Override
    public void insertPage(BaseReaderPage page, IContentListener<BaseReaderPage> listener) {
        PSThreadManager.getInstance().submit(() ->
        {
            try
            {
                // The DAO is chosen from the page's own type, so a popup page is written to the
                // popup table whatever the caller expects.
                getPageDao(page.getPageType()).upsert(page);

                if(listener!=null)
                    listener.deliverContent(page);
            }
            catch (Throwable e)
            {
                onError(page, e, listener);
            }
        }, "insertPage " + page.getName());
    }

    /**
     * Writes all pages with the DAO for the given type, then gathers the full articles of every
     * TemplatePage and writes them in one batch. Example: two template pages holding 3 and 0
     * articles give a single insert of 3 articles; with no template pages the article DAO is not
     * touched.
     */
    @Override
    public void insertPages(List<BaseReaderPage> pages, String pageType, IContentListListener<List<? extends BaseReaderPage>> listener)
    {
        PSThreadManager.getInstance().submit(()->
        {
            try
            {
                getPageDao(pageType).insert(pages);

                List<TemplateArticle> allArticles = new ArrayList<>();

                for (BaseReaderPage p: pages)
                {
                    if(p instanceof TemplatePage)
                    {
                        List<TemplateArticle> articles = ((TemplatePage) p).getFullArticles();

                        if (articles != null && articles.size() > 0)
                            allArticles.addAll(articles);
                    }
                }

                if(allArticles.size()>0)
                    mTemplateArticleDao.insert(allArticles);

                if(listener!=null)
                    listener.deliverContent(pages);
            }
            catch (Throwable e)
            {
                onError(null, e, listener);
            }
        }, "insertPages ");
    }

    @Override
    public void updatePage(BaseReaderPage page, IContentListener<BaseReaderPage> listener)
    {
        PSThreadManager.getInstance().submit(() ->
        {
            try
            {
                // Uses upsert like insertPage, so updating a page not yet stored creates it.
                getPageDao(page.getPageType()).upsert(page);

                if(listener!=null)
                    listener.deliverContent(page);
            }
            catch (Throwable e)
            {
                onError(page, e, listener);
            }
        }, "updatePage " + page.getName());
    }

    @Override
    public void updateEdition(PageCollection collection, IContentListener<PageCollection> listener)
    {
        PSThreadManager.getInstance().submit(()-> {

            try
            {
                // The cast limits this to ReaderEdition; template editions raise
                // ClassCastException and end in onError.
                mReaderEditionDao.update((ReaderEdition)collection);

                if(listener!=null)
                    listener.deliverContent(collection);
            }
            catch (Throwable e)
            {
                onError(collection, e, listener);
            }
        }, "updateEdition " + collection.getName());

    }

    /**
     * Deletes in order: the edition row, its normal pages, its popup pages for a ReaderEdition,
     * then its cached content directory. The "normal" and "popup" hash keys are removed on both
     * cache outcomes, so the next insertEditionIfNeeded for this edition writes again; a cache
     * failure still reports CACHE_ERROR with the URL as message.
     */
    @Override
    public void deleteEdition(PageCollection collection, IContentListener<PageCollection> listener)
    {
        PSThreadManager.getInstance().submit(() ->
        {
            try
            {
                mReaderEditionDao.delete((ReaderEdition)collection);
                // The null, null, 0 arguments are passed to the DAO as they stand.
                this.getPageDao("normal").deletePages(collection.getEditionGuid(), null, null, 0);

                if(collection instanceof ReaderEdition)
                {
                    this.getPageDao("popup").deletePages(collection.getEditionGuid(), null, null, 0);
                }

                mCacheManager.deleteCachedDir(collection.getContentDir(), new ICacheManager.CacheDaoListener() {
                    @Override
                    public void success(CachedObject object)
                    {
                        try
                        {
                            if(mEditionHashes!=null)
                            {
                                mEditionHashes.remove(getEditionHashKey(collection.getId(), "normal"));
                                mEditionHashes.remove(getEditionHashKey(collection.getId(), "popup"));
                            }

                            if(listener!=null)
                            {
                                listener.deliverContent(collection);
                            }
                        }
                        catch (Throwable e)
                        {
                            onError(collection, e, listener);
                        }
                    }

                    @Override
                    public void failure(String url, ContentException e)
                    {
                        try
                        {
                            if(mEditionHashes!=null)
                            {
                                mEditionHashes.remove(getEditionHashKey(collection.getId(), "normal"));
                                mEditionHashes.remove(getEditionHashKey(collection.getId(), "popup"));
                            }

                            if(listener!=null)
                            {
                                listener.failed(new ContentException(ContentException.Reason.CACHE_ERROR, url));
                            }
                        }
                        catch (Throwable ex)
                        {
                            onError(collection, ex, listener);
                        }
                    }
                });
            }
            catch (Throwable e)
            {
                onError(collection, e, listener);
            }
        }, "deleteEdition" + collection.getName());
    }

    @Override
    public void deletePage(BaseReaderPage page, IContentListener<BaseReaderPage> listener)
    {
        PSThreadManager.getInstance().submit(()->{

            try
            {
                // The page row is removed first, then the cached file under the page key; the
                // listener is answered by the cache callback.
                BaseReaderPageDao dao=getPageDao(page.getPageType());

                dao.delete(page);
                mCacheManager.deleteCachedFile(page.getKey(), new ICacheManager.CacheDaoListener() {
                    @Override
                    public void success(CachedObject object)
                    {
                        try
                        {
                            if(listener!=null)
                                listener.deliverContent(page);
                        }
                        catch (Throwable e)
                        {
                            onError(page, e, listener);
                        }
                    }

                    @Override
                    public void failure(String url, ContentException e) {
                        try
                        {
                            if(listener!=null)
                                listener.failed(new ContentException(ContentException.Reason.CACHE_ERROR, url));
                        }
                        catch (Throwable ex)
                        {
                            onError(page, ex, listener);
                        }
                    }
                });
            }
            catch (Throwable e)
            {
                onError(page, e, listener);
            }

        },"deletePage" + page.getName());
    }

    @Override
    public void getPageList(String editionGuid, IContentListListener<List<? extends BaseReaderPage>> listener)
    {
        try
        {
            // A default ContentOptions is used, so routing depends on its default pageType.
            getPageList(editionGuid, new ContentOptions(), listener);
        }
        catch (Throwable e)
        {
            onError(null, e, listener);
        }
    }

    @Override
    public void getPageList(String editionGuid, String pageType, IContentListListener<List<? extends BaseReaderPage>> listener)
    {
        try
        {
            ContentOptions options=new ContentOptions();
            options.pageType=pageType;

            getPageList(editionGuid, options, listener);
        }
        catch (Throwable e)
        {
            onError(null, e, listener);
        }
    }

    @Override
    public void getPageList(String editionGuid, ContentOptions options, IContentListListener<List<? extends BaseReaderPage>> listener)
    {
        try
        {
            // Non-empty types other than "normal" come from the endpoint and are not read from the
            // database here; "normal" and empty types come from the database.
            if(!TextUtils.isEmpty(options.pageType) && !options.pageType.equals("normal"))
                getPageListFromEndpoint(editionGuid, options, listener);
            else
                getPageListFromDb(editionGuid, options, listener);
        }
        catch (Throwable e)
        {
            onError(null, e, listener);
        }
    }

    @Override
    public void getPageListFromEndpoint(String editionGuid, String pageType, IContentListListener<List<? extends BaseReaderPage>> listener)
    {
        try
        {
            ContentOptions options=new ContentOptions();
            options.pageType=pageType;

            getPageListFromEndpoint(editionGuid, options, listener);
        }
        catch (Throwable e)
        {
            onError(null, e, listener);
        }
    }

    /**
     * Parses a page list downloaded through getPageListFeed and delivers it without storing it.
     * Only "popup" is recognised: the "popovers" array is parsed element by element with
     * PopupParser, so any other type leaves nothing to parse and fails with INVALID_ARTICLES. The
     * publication guid comes from options.uniqueId or, when that is empty, from the edition table.
     */
    @Override
    public void getPageListFromEndpoint(final String editionGuid, ContentOptions options, final IContentListListener<List<? extends BaseReaderPage>> listener)
    {
        try
        {
            final String pubGuid=TextUtils.isEmpty(options.uniqueId) ? getPubGuidForEditionGuid(editionGuid) : options.uniqueId;

            IContentListener<Feed> contentListener=new IContentListener<Feed>()
            {
                @Override
                public void deliverContent(Feed c)
                {
                    try
                    {
                        // The feed text must be a JSON object; an array or invalid JSON throws and
                        // ends in onError.
                        JSONObject object=new JSONObject(c.getContent());
                        JSONArray jArray = null;
                        Object parsed = null;

                        if(options.pageType.equals("popup"))
                            jArray=object.optJSONArray("popovers");

                        if(jArray!=null)
                        {
                            Bundle args=new Bundle();

                            args.putString("pub_guid", pubGuid);
                            args.putString("editionguid", editionGuid);

                            args.putBoolean("is_from_cache", c.isFromCache());
                            args.putBoolean("is_from_zip", c.isFromZip());
                            // Cache and zip flags and the last-modified value come from the feed,
                            // so parsed pages record where their list came from.
                            args.putLong("last_modified", c.getLastModified());

                            // ListParser applies the PopupParser to each array element, producing
                            // one page per entry.
                            ListParser parser=new ListParser(new PopupParser(args));

                            parsed = mParserManager.parse(parser, jArray, null);
                        }

                        if(parsed instanceof List)
                        {
                            List parsedPages=(List)parsed;

                            if(listener!=null)
                                listener.deliverContent(parsedPages);
                        }
                        else
                        {
                            if(listener!=null)
                                listener.failed(new ContentException(ContentException.Reason.INVALID_ARTICLES, TAG));
                        }
                    }
                    catch (Throwable ex)
                    {
                        onError(null, ex, listener);
                    }
                }

                @Override
                public void failed(ContentException e)
                {
                    try
                    {
                        if(listener!=null)
                        {
                            listener.failed(e);
                        }
                    }
                    catch (Throwable ex)
                    {
                        onError(null, ex, listener);
                    }
                }
            };

            getPageListFeed(editionGuid, options, contentListener);

        }
        catch (Throwable e)
        {
            onError(null, e, listener);
        }
    }

    @Override
    public void getPageListFeed(String editionGuid, IContentListener<Feed> listener)
    {
        try
        {
            // Defaults to "normal", which gives no URL in the full variant.
            getPageListFeed(editionGuid, "normal", listener);
        }
        catch (Throwable e)
        {
            onError(null, e, listener);
        }
    }

    @Override
    public void getPageListFeed(String editionGuid, String pageType, IContentListener<Feed> listener)
    {
        try
        {
            ContentOptions options=new ContentOptions();
            options.pageType=pageType;
            getPageListFeed(editionGuid, options, listener);
        }
        catch (Throwable e)
        {
            onError(null, e, listener);
        }
    }

    /**
     * Only "popup" gives a URL, from additionalUrl or the edition's stored popup list URL. An
     * empty requestedPath is filled in the caller's options: a persistent directory when
     * bookmarked or downloaded is true, otherwise a temporary one. The download then goes through
     * getFeed with an offline retry that drops the "lm" parameter.
     */
    @Override
    public void getPageListFeed(String editionGuid, ContentOptions options, final IContentListener<Feed> listener)
    {
        try
        {
            String pubGuid=TextUtils.isEmpty(options.uniqueId) ? getPubGuidForEditionGuid(editionGuid) : options.uniqueId;
            String url=null;

            if(options.pageType.equals("popup"))
            {
                if(!TextUtils.isEmpty(options.additionalUrl))
                    url=options.additionalUrl;
                else
                    url=getPopupListUrlForEditionGuid(editionGuid);
            }

            if(TextUtils.isEmpty(options.requestedPath))
            {
                if(options.bookmarked!=null && options.bookmarked)
                    options.requestedPath= mPathManager.getPersistentDirFor(pubGuid, editionGuid);
                else if(options.downloaded!=null && options.downloaded)
                    options.requestedPath= mPathManager.getPersistentDirFor(pubGuid, editionGuid);
                else
                    options.requestedPath= mPathManager.getTempDirFor(pubGuid, editionGuid);
            }

            final String finalUrl=url;

            getFeed(url, options, new IContentListener<Feed>() {
                @Override
                public void failed(ContentException e)
                {
                    // A connection error while offline retries the feed without the "lm"
                    // parameter. If that retry also fails, the listener is told of the failure.
                    if (ContentException.Reason.CONNECTION_ERROR.toString().equalsIgnoreCase(e.getLocalizedMessage())
                            && !NetworkUtils.isConnected(mApplication))
                    {
                        // The retry strips options.lastModified, formatted by
                        // convertTimeStampToDate, from the original URL and reuses the same
                        // options.
                        String lastModified= PSUtils.convertTimeStampToDate(options.lastModified);
                        String strip= PSUtils.stripLastModified(finalUrl, lastModified);

                        getFeed(strip, options, new IContentListener<Feed>() {
                            @Override
                            public void failed(ContentException e)
                            {
                                e.printStackTrace();

                                if(listener!=null)
                                    listener.failed(e);
                            }

                            @Override
                            public void deliverContent(Feed c)
                            {
                                if(listener!=null)
                                {
                                    listener.deliverContent(c);
                                }
                            }
                        });
                    }
                    else
                    {
                        if(listener!=null)
                        {
                            listener.failed(e);
                        }
                    }
                }

                @Override
                public void deliverContent(Feed c)
                {
                    if(listener!=null)
                    {
                        listener.deliverContent(c);
                    }
                }
            });
        }
        catch (Throwable e)
        {
            onError(null, e, listener);
        }
    }

    @Override
    public void getPageContent(BaseReaderPage page, String pageType, IContentListener<SimpleContent<?>> listener)
    {
        try
        {
            // Popup pages return a parsed PopupContentObject; every other type returns raw bytes
            // as ByteContent.
            if("popup".equals(pageType))
                getPopupContent(page, listener);
            else
                getPageContent(page, listener);
        }
        catch (Throwable e)
        {
            onError(page, e, listener);
        }
    }

    /**
     * Returns the page body as bytes, taking cached bytes for downloaded or zip pages and
     * downloading otherwise. Delivered content gets the page id when its own id is empty or "0"
     * and the page's last-modified when its own is 0; example: id "0" and last-modified 0 on a
     * page with id "p9" become "p9" and the page's value. A null ByteContent produces no callback.
     */
    @Override
    public void getPageContent(BaseReaderPage page, IContentListener<SimpleContent<?>> listener)
    {
        try {
            IContentListener<ByteContent> downloadListener=new IContentListener<ByteContent>()
            {
                @Override
                public void failed(ContentException e)
                {
                    try
                    {
                        e.printStackTrace();

                        if(listener!=null)
                            listener.failed(e);
                    }
                    catch (Throwable t)
                    {
                        onError(page, t, listener);
                    }
                }

                @Override
                public void deliverContent(ByteContent c)
                {
                    if(c!=null)
                    {
                        try
                        {
                            String pageId=c.getId();

                            if(TextUtils.isEmpty(pageId) || pageId.equals("0"))
                                c.setId(page.getId());
                            if(c.getLastModified()==0l)
                                c.setLastModified(page.getLastModified());

                            if(listener!=null)
                                listener.deliverContent(c);
                        }
                        catch (Throwable e)
                        {
                            onError(page, e, listener);
                        }
                    }
                }
            };

            String url=page.getUrl();

            // Only pages from a zip or marked downloaded are looked up in the cache; the rest go
            // straight to download.
            if (page.isFromZip() || page.isDownloaded())
            {
                ICacheManager.CacheDaoListener cacheListener=new ICacheManager.CacheDaoListener() {
                    @Override
                    public void success(CachedObject object)
                    {
                        if(object!=null)
                        {
                            try
                            {
                                // The cached copy is skipped only when online, expired and not
                                // from a zip. Example: offline with an expired object still serves
                                // the cached bytes.
                                if (NetworkUtils.isConnected(mApplication) && object.isExpired() && !object.isFromZip())
                                {
                                    downloadPageContent(page, downloadListener);
                                    return;
                                }

                                object.setIsFromCache(true);

                                if (object.data != null)
                                {
                                    ByteContent c=new ByteContent(object);
                                    downloadListener.deliverContent(c);
                                    return;
                                }
                                else if (!TextUtils.isEmpty(object.getDirPath()))
                                {
                                    object.data = mCacheManager.getCachedBytesFromDisk(object);
                                    if (object.data != null)
                                    {
                                        ByteContent c=new ByteContent(object);
                                        downloadListener.deliverContent(c);
                                        return;
                                    }
                                }
                            }
                            catch (Throwable t)
                            {
                                onError(null, t, listener);
                            }
                        }

                        // Any case that did not return above, including a null object or bytes not
                        // found on disk, downloads the page.
                        downloadPageContent(page, downloadListener);
                    }

                    @Override
                    public void failure(String url, ContentException e)
                    {
                        try
                        {
                            // A cache miss always downloads, with no offline "lm" retry for page
                            // bodies.
                            downloadPageContent(page, downloadListener);
                        }
                        catch (Throwable t)
                        {
                            onError(page, t, listener);
                        }
                    }
                };

                mCacheManager.getCachedObjectByUrl(url, cacheListener);
            }
            else
            {
                downloadPageContent(page, downloadListener);
            }
        }
        catch (Throwable e) {
            onError(page, e, listener);
        }
    }

    /**
     * Downloads the page body to the page's current content path with a 30000 timeout, through
     * getBytesFromUrl and its shared waiter list.
     */
    protected void downloadPageContent(BaseReaderPage p, IContentListener<ByteContent> listener)
    {
        try
        {
            ContentOptions options=new ContentOptions();
            options.requestedPath= mPathManager.getCurrentPathForContent(p);
            options.timeout= 30000;
            getBytesFromUrl(p.getUrl(), options, listener);
        }
        catch (Throwable e)
        {
            onError(p, e, listener);
        }
    }

    /**
     * Same cache-then-download flow as getPageContent, but the Feed is parsed with
     * PopupContentParser, and a parsed object whose id is empty or "0" takes the page id. A result
     * of another type fails with PARSE_FAILED. Nothing runs when listener is null.
     */
    @Override
    public void getPopupContent(BaseReaderPage page, IContentListener<SimpleContent<?>> listener)
    {
        if(listener!=null)
        {
            try
            {
                IContentListener<Feed> downloadListener=new IContentListener<Feed>()
                {
                    @Override
                    public void deliverContent(Feed c)
                    {
                        try
                        {
                            Object content=mParserManager.parse(new PopupContentParser(c), c.getContent(), null);

                            if(content instanceof PopupContentObject)
                            {

                                PopupContentObject object = (PopupContentObject)content;
                                String id = object.getId();

                                if(TextUtils.isEmpty(id) || id.equals("0"))
                                    object.setId(page.getId());

                                listener.deliverContent(object);
                            }
                            else
                            {
                                listener.failed(new ContentException(ContentException.Reason.PARSE_FAILED, TAG));
                            }
                        }
                        catch (Throwable e)
                        {
                            onError(page, e, listener);
                        }
                    }

                    @Override
                    public void failed(ContentException e)
                    {
                        try
                        {
                            listener.failed(e);
                        }
                        catch (Throwable t)
                        {
                            onError(page, t, listener);
                        }
                    }
                };

                String url=page.getUrl();

                if (page.isFromZip() || page.isDownloaded())
                {
                    ICacheManager.CacheDaoListener cacheListener=new ICacheManager.CacheDaoListener()
                    {
                        @Override
                        public void success(CachedObject object)
                        {
                            if(object!=null)
                            {
                                try
                                {
                                    if (NetworkUtils.isConnected(mApplication) && object.isExpired() && !object.isFromZip())
                                    {
                                        downloadPopupContent(page, downloadListener);
                                        return;
                                    }

                                    object.setIsFromCache(true);

                                    if (object.data != null)
                                    {
                                        Feed f=new Feed(object);
                                        downloadListener.deliverContent(f);
                                        return;
                                    }
                                    else if (!TextUtils.isEmpty(object.getDirPath()))
                                    {
                                        byte[] data = mCacheManager.getCachedBytesFromDisk(object);
                                        object.data = data;

                                        // Unlike the other cache readers, bytes read from disk
                                        // must also be non-empty; a zero-length file is downloaded
                                        // again.
                                        if (object.data != null && object.data.length > 0)
                                        {
                                            Feed f = new Feed(object);
                                            downloadListener.deliverContent(f);
                                            return;
                                        }
                                    }
                                }
                                catch (Throwable t)
                                {
                                    onError(page, t, listener);
                                }
                            }

                            downloadPopupContent(page, downloadListener);
                        }

                        @Override
                        public void failure(String url, ContentException e)
                        {
                            try
                            {
                                downloadPopupContent(page, downloadListener);
                            }
                            catch (Throwable t)
                            {
                                onError(page, t, listener);
                            }
                        }
                    };

                    mCacheManager.getCachedObjectByUrl(url, cacheListener);
                }
                else
                {
                    downloadPopupContent(page, downloadListener);
                }
            }
            catch (Throwable e)
            {
                onError(page, e, listener);
            }
        }
    }

    protected void downloadPopupContent(BaseReaderPage p, IContentListener<Feed> listener)
    {
        try
        {
            ContentOptions options=new ContentOptions();
            options.requestedPath= mPathManager.getCurrentPathForContent(p);

            // No timeout is set here, so the ContentOptions default applies, unlike the 30000 used
            // for page bodies.
            getFeed(p.getUrl(), options, listener);
        }
        catch (Throwable e)
        {
            onError(p, e, listener);
        }
    }

    /**
     * Same flow as getPopupContent without the id correction, delivering the PopupContentObject as
     * typed; nothing runs when listener is null.
     */
    @Override
    public void getPopupContentObject(BaseReaderPage page, IContentListener<PopupContentObject> listener) {
        if(listener!=null)
        {
            try
            {
                IContentListener<Feed> downloadListener=new IContentListener<Feed>()
                {
                    @Override
                    public void failed(ContentException e)
                    {
                        try
                        {
                            listener.failed(e);
                        }
                        catch (Throwable t)
                        {
                            onError(page, t, listener);
                        }
                    }

                    @Override
                    public void deliverContent(Feed c)
                    {
                        try
                        {
                            Object content=mParserManager.parse(new PopupContentParser(c), c.getContent(), null);

                            if(content instanceof PopupContentObject)
                            {
                                PopupContentObject object = (PopupContentObject) content;
                                listener.deliverContent(object);
                            }
                            else
                                listener.failed(new ContentException(ContentException.Reason.PARSE_FAILED, TAG));
                        }
                        catch (Throwable e)
                        {
                            onError(page, e, listener);
                        }
                    }
                };

                String url=page.getUrl();

                if (page.isFromZip() || page.isDownloaded())
                {
                    ICacheManager.CacheDaoListener cacheListener=new ICacheManager.CacheDaoListener()
                    {
                        @Override
                        public void success(CachedObject object)
                        {
                            if(object!=null)
                            {
                                try
                                {
                                    if (NetworkUtils.isConnected(mApplication) && object.isExpired() && !object.isFromZip()) {
                                        downloadPopupContent(page, downloadListener);
                                        return;
                                    }

                                    object.setIsFromCache(true);

                                    if (object.data != null) {
                                        Feed f = new Feed(object);
                                        downloadListener.deliverContent(f);
                                        return;
                                    }
                                    else if (!TextUtils.isEmpty(object.getDirPath()))
                                    {
                                        object.data = mCacheManager.getCachedBytesFromDisk(object);
                                        if (object.data != null)
                                        {
                                            Feed f = new Feed(object);
                                            downloadListener.deliverContent(f);
                                            return;
                                        }
                                    }
                                }
                                catch (Throwable t)
                                {
                                    onError(page, t, listener);
                                }
                            }

                            downloadPopupContent(page, downloadListener);
                        }

                        @Override
                        public void failure(String url, ContentException e)
                        {
                            try
                            {
                                downloadPopupContent(page, downloadListener);
                            }
                            catch (Throwable t)
                            {
                                onError(page, t, listener);
                            }
                        }
                    };

                    mCacheManager.getCachedObjectByUrl(url, cacheListener);
                }
                else
                {
                    downloadPopupContent(page, downloadListener);
                }
            }
            catch (Throwable e)
            {
                onError(page, e, listener);
            }
        }
    }

    //###############################   Publications   ###############################//

    @Override
    public void getZones(ContentOptions options, IContentListListener<List<ReaderPublication>> listener)
    {
        PSThreadManager.getInstance().submit(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    Date d=null;

                    // options.date is parsed as day/month/year with the default locale; text in
                    // another form throws ParseException and ends in onError. An empty date sends
                    // null to the endpoint.
                    if(!TextUtils.isEmpty(options.date))
                    {
                        SimpleDateFormat formatter1 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                        d=formatter1.parse(options.date);
                    }


                    String url=mEndpointManager.getZonesEndpoint(options.uniqueId, d).toString();

                    IContentListener<Feed> lis=new IContentListener<Feed>()
                    {
                        @Override
                        public void failed(ContentException e)
                        {
                            try
                            {
                                if(listener!=null)
                                    listener.failed(e);
                            }
                            catch (Throwable t)
                            {
                                onError(null, t, listener);
                            }
                        }

                        @Override
                        public void deliverContent(Feed c)
                        {
                            try
                            {
                                Bundle args=new Bundle();
                                args.putString("pub_guid", options.uniqueId);
                                // Each list element is parsed as a ReaderPublication carrying the
                                // requested publication guid, and the result is cast to the list
                                // type unchecked.
                                ListParser pubParser= new ListParser(new ReaderPublicationParser(args));

                                Object list = mParserManager.parse(pubParser, c.getContent(), null);

                                if(listener!=null)
                                    listener.deliverContent((List<ReaderPublication>) list);
                            }
                            catch (Throwable t)
                            {
                                onError(c, t, listener);
                            }
                        }
                    };

                    getFeed(url, lis);
                }
                catch (Throwable t)
                {
                    onError(null, t, listener);
                }
            }
        }, "getZones");
    }

    @Override
    public void getZones(String publicationGuid, Date date, IContentListListener<List<ReaderPublication>> listener)
    {
        try {
            Calendar calendar = Calendar.getInstance();
            ContentOptions options=new ContentOptions();
            options.uniqueId =publicationGuid;

            // Formats the date with the same pattern the options form parses, so the value
            // converts back unchanged.
            if(date!=null)
                options.date=new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date);

            getZones(options, listener);
        } catch (Throwable e) {
            onError(null, e, listener);
        }
    }

    /**
     * Downloads a publication's editions listing and parses it into a ReaderPublication, updating
     * sCurrentPubGuid. When downloaded is null or true the parsed editions are passed through the
     * comparison manager and, if it returns a non-empty list, replace the publication's editions
     * and count; a comparison failure still delivers the publication. An empty uniqueId fails with
     * INVALID_PUBLICATION.
     */
    @Override
    public void getPublication(ContentOptions options, IContentListener<ReaderPublication> listener)
    {
        try
        {
            String pubGuid= options.uniqueId;
            Boolean downloaded = options.downloaded;
            String date = options.date;
            int count = options.count;

            if(!TextUtils.isEmpty(pubGuid))
            {
                ReaderPublication p=new ReaderPublication();
                p.setId(pubGuid);

                final IContentListener<Feed> pubsListener=new IContentListener<Feed>()
                {
                    @Override
                    public void deliverContent(Feed c)
                    {
                        try
                        {
                            Bundle args=new Bundle();
                            args.putString("pub_guid", p.getId());

                            Object result =mParserManager.parseReaderPublication(c.getContent(), args, null);

                            if(result instanceof ReaderPublication)
                            {
                                ReaderPublication pub=(ReaderPublication)result;
                                sCurrentPubGuid =pub.getId();

                                // downloaded false skips the comparison and delivers the
                                // publication as parsed.
                                if(downloaded==null || downloaded)
                                {
                                    IContentListListener<List<ReaderEdition>> editionsListener = new IContentListListener<List<ReaderEdition>>() {
                                        @Override
                                        public void failed(ContentException e) {
                                            try {

                                                if (listener != null)
                                                    listener.deliverContent(pub);
                                            } catch (Throwable t) {
                                                onError(c, t, listener);
                                            }
                                        }

                                        @Override
                                        public void deliverContent(List<ReaderEdition> editionList) {
                                            try {

                                                if (editionList != null && editionList.size() > 0) {
                                                    pub.setEditionCount(editionList.size());
                                                    pub.setEditions(editionList);
                                                }

                                                if (listener != null)
                                                    listener.deliverContent(pub);
                                            } catch (Throwable e) {
                                                onError(c, e, listener);
                                            }
                                        }
                                    };

                                    mComparisonManager.compareEditions(pub.getEditions(), editionsListener);
                                }
                                else
                                {
                                    if(listener!=null)
                                        listener.deliverContent(pub);
                                    return;
                                }
                            }
                            else
                            {
                                if(listener!=null)
                                    listener.failed(new ContentException(ContentException.Reason.INVALID_PUBLICATION, TAG));
                            }
                        }
                        catch (Throwable e)
                        {
                            onError(c, e, listener);
                        }
                    }

                    @Override
                    public void failed(ContentException e)
                    {
                        try
                        {
                            if(listener!=null)
                                listener.failed(e);
                        }
                        catch (Throwable t)
                        {
                            onError(null, t, listener);
                        }
                    }
                };

                Bundle args=new Bundle();

                if(options.addToBackStack)
                    args.putString("pub_guid", p.getId());

                args.putString("date", date);
                args.putInt(PSEndpointManager.EDITION_COUNT, count);
                args.putBoolean(PSEndpointManager.PREVIEW, false);

                // The bundle goes through changePublicationEndpointOptions, which subclasses can
                // override to add endpoint arguments; here it only guarantees a non-null bundle.
                args = changePublicationEndpointOptions(args);

                String url=null;

                // A date containing "/" and longer than 4 characters uses the months endpoint; any
                // other non-empty value, such as a plain four-digit string, uses the year
                // endpoint; no date uses the full publication endpoint.
                if(!TextUtils.isEmpty(date))
                {
                    if(date.contains("/") && date.length()>4)
                        url=mEndpointManager.getEditionsForMonthsEndpoint(args).toString();
                    else
                        url=mEndpointManager.getEditionsForYearEndpoint(args).toString();
                }
                else
                    url=mEndpointManager.getEditionsForPublicationEndpoint(args).toString();


                // A new options object replaces the caller's for the download, so only its
                // temporary directory for this publication and the prefer_network strategy apply.
                options = new ContentOptions();
                options.requestedPath= mPathManager.getTempDirFor(pubGuid);
                options.cacheStrategy= "prefer_network";

                getFeed(url, options, pubsListener);
            }
            else if(listener!=null)
                listener.failed(new ContentException(ContentException.Reason.INVALID_PUBLICATION,TAG));
        }
        catch (Throwable e)
        {
            onError(null, e, listener);
        }
    }

    /**
     * Public so a subclass can change the endpoint arguments before the URL is built; a null
     * bundle is replaced by an empty one.
     */
    public Bundle changePublicationEndpointOptions(Bundle options)
    {
        if(options==null)
            options=new Bundle();

        return options;
    }

    @Override
    public String getPubGuidForEditionGuid(String editionGuid) {
        return mReaderEditionDao.getPubGuidForEditionGuid(editionGuid);
    }

    @Override
    public void getConfig(IContentListener<PSConfig> listener)
    {
        try
        {
            getConfig((Uri) null, listener);
        }
        catch (Throwable e)
        {
            onError(null, e, listener);
        }
    }

    @Override
    public void getConfig(String version, IContentListener<PSConfig> listener)
    {
        PSThreadManager.getInstance().submit(()->
        {
            try
            {
                // The version string is parsed as a Uri; a null string throws and ends in onError.
                getConfig(Uri.parse(version), listener);
            }
            catch (Throwable e)
            {
                onError(null, e, listener);
            }
        }, "getConfig");
    }

    /**
     * Loads the config from the given Uri or, when null, the config endpoint. Before that it
     * parses the bundled "defaultState.json" asset into the default item state on every call. The
     * source then decides the route: an http scheme downloads with prefer_network, another scheme
     * outside the asset prefix reads through the content resolver as UTF-8, and the asset prefix
     * or no scheme loads a bundled asset.
     */
    @Override
    public void getConfig(Uri configUri, IContentListener<PSConfig> listener)
    {
        PSThreadManager.getInstance().submit(()->
                {
                    try
                    {
                        Uri uri=configUri;

                        if(uri==null)
                            uri=mEndpointManager.getConfigEndpoint();

                        if(uri!=null)
                        {
                            String data = FileManipUtils.loadAssetTextAsString(mApplication, "defaultState.json");

                            if (!TextUtils.isEmpty(data)) {
                                Object o = mParserManager.parse(new ConfigItemStateParser(), data, null);
                                if (o instanceof PSConfigItemState) {
                                    PSConfigItemState state = (PSConfigItemState) o;
                                    mConfigManager.setDefaultConfigItemState(state);
                                }
                            }

                            String path=uri.toString();
                            // url holds the URI scheme, for example "https" or "content", and is
                            // used below only to choose the route and the field that records the
                            // source.
                            final String url=TextUtils.isEmpty(path) && path.startsWith("/") ? "/" : uri.getScheme();
                            IContentListener<Feed> lis=new IContentListener<Feed>()
                            {
                                @Override
                                public void failed(ContentException e)
                                {
                                    try
                                    {
                                        listener.failed(e);
                                    }
                                    catch (Throwable t)
                                    {
                                        onError(null, t, listener);
                                    }
                                }

                                @Override
                                public void deliverContent(Feed c)
                                {
                                    try
                                    {
                                        Object temp=mParserManager.parse(new ConfigParser(), c.getContent(), null);

                                        if(temp instanceof PSConfig)
                                        {
                                            PSConfig config=(PSConfig)temp;

                                            // The feed URL, when set, is recorded as the config
                                            // URL; otherwise an http source records the path as
                                            // its URL and any other source records it as the
                                            // content directory. Example: a content URI ends up in
                                            // setContentDir.
                                            if(!TextUtils.isEmpty(c.getUrl()))
                                                config.setUrl(c.getUrl());
                                            else if(!TextUtils.isEmpty(path))
                                            {
                                                if(!TextUtils.isEmpty(url) && url.startsWith("http"))
                                                    config.setUrl(path);
                                                else
                                                    config.setContentDir(path);
                                            }

                                            listener.deliverContent(config);
                                        }
                                        else
                                            listener.failed(new ContentException(ContentException.Reason.CACHE_ERROR, TAG));
                                    }
                                    catch (Throwable t)
                                    {
                                        onError(c, t, listener);
                                    }
                                }
                            };

                            if(!TextUtils.isEmpty(url) && !path.startsWith(ASSETS_PATH))
                            {
                                if(url.startsWith("http"))
                                {
                                    ContentOptions options=new ContentOptions();
                                    options.cacheStrategy= "prefer_network";
                                    getFeed(path, options, lis);
                                }
                                else
                                {
                                    InputStream stream = mApplication.getContentResolver().openInputStream(uri);

                                    if(stream!=null)
                                    {
                                        data = IOUtils.toString(stream, StandardCharsets.UTF_8.name());
                                        Feed f = new Feed();
                                        f.setContent(data.toString());
                                        lis.deliverContent(f);
                                    }
                                    else
                                        lis.failed(new ContentException(ContentException.Reason.UNKNOWN));
                                }
                            }
                            else
                            {
                                data = FileManipUtils.loadAssetTextAsString(mApplication, path.replace(ASSETS_PATH,""));
                                if(!TextUtils.isEmpty(data))
                                {
                                    Feed f = new Feed();
                                    f.setContent(data.toString());
                                    lis.deliverContent(f);
                                }
                                else
                                    lis.failed(new ContentException(ContentException.Reason.UNKNOWN));
                            }
                        }
                    }
                    catch (Throwable t)
                    {
                        onError(null, t, listener);
                    }
                }, "getConfig");
    }

    /**
     * Downloads each distinct http image URL the config lists, then calls complete once every
     * download has answered, counting successes and failures alike. Example: [a, a, b, c, x] where
     * x is not http gives 3 unique URLs and complete after the third callback. failed is called
     * only for a null config or an exception; an empty or all-non-http list completes at once.
     */
    @Override
    public void cacheConfigResources(PSConfig config, final com.sollario.utilities.Listeners.CompleteFailedListener listener)
    {
        try
        {
            if(config!=null)
            {
                ArrayList<String> imageUrls = config.getCachableImages();

                if(imageUrls!=null && imageUrls.size()>0)
                {
                    // trimToSize acts on the list returned by getCachableImages.
                    imageUrls.trimToSize();
                    int length=imageUrls.size();

                    // a map removes duplicate urls
                    HashMap<String, Object> map=new HashMap<>();

                    for (String d: imageUrls)
                    {
                        if(d.startsWith("http"))
                            map.put(d, null);
                    }

                    ArrayList<String> realUrls = new ArrayList<String>(map.keySet());

                    int finalLength=realUrls.size();

                    if(finalLength>0)
                    {
                        // One listener instance is shared by all downloads, so its current counter
                        // counts callbacks from every URL.
                        IContentProgressListener picListener=new IContentProgressListener()
                        {
                            int current=0;

                            @Override
                            public void progressUpdate(String itemId, int percentage, PSEditionManager.PSDownloadState state)
                            {

                            }

                            @Override
                            public void deliverContent(IContent c)
                            {
                                try
                                {
                                    current++;

                                    // Equality with the distinct count means the last outstanding
                                    // download has answered.
                                    if (current == finalLength)
                                    {
                                        if (listener != null)
                                            listener.complete();
                                    }
                                }
                                catch (Throwable e)
                                {
                                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));
                                }
                            }

                            @Override
                            public void failed(ContentException e)
                            {
                                try
                                {
                                    current++;

                                    if (current == finalLength)
                                    {
                                        if (listener != null)
                                            listener.complete();
                                    }
                                }
                                catch (Throwable error)
                                {
                                    ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, error));
                                }
                            }
                        };

                        for (String pic: realUrls)
                        {
                            getImage(pic, picListener);
                        }
                    }
                    else
                    {
                        if(listener!=null)
                            listener.complete();
                    }
                }
                else
                {
                    if(listener!=null)
                        listener.complete();
                }
            }
            else
            {
                if(listener!=null)
                    listener.failed();
            }
        }
        catch (Throwable e)
        {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION, TAG, e));

            if(listener!=null)
                listener.failed();
        }
    }

    //###############################    Media    ###############################//

    @Override
    public void isBookmarked(String pageGuid, String pageType, String editionGuid, com.sollario.reader_sdk.component.listener.Listeners.SimpleResult<Boolean> resultListener)
    {
        PSThreadManager.getInstance().submit(new Runnable()
        {
            @Override
            public void run()
            {
                if(resultListener!=null)
                {
                    BaseContentDao dao = getPageDao(pageType);
                    // Queries by page guid with -1 as the page number argument; the DAO comes from
                    // pageType, and the task has no try block.
                    resultListener.result(dao.isBookmarked(pageGuid, -1, editionGuid));
                }
            }
        },"isBookmarked "+pageGuid);
    }

    @Override
    public void isBookmarked(int pageNum, String pageType, String editionGuid, com.sollario.reader_sdk.component.listener.Listeners.SimpleResult<Boolean> resultListener)
    {
        PSThreadManager.getInstance().submit(new Runnable()
        {
            @Override
            public void run()
            {
                if(resultListener!=null)
                {
                    BaseContentDao dao = getPageDao(pageType);
                    // Queries by page number with a null guid argument.
                    resultListener.result(dao.isBookmarked(null, pageNum, editionGuid));
                }
            }
        }, "isBookmarked " + pageNum);
    }

    @Override
    public void getImage(String url, IContentListener<ByteContent> listener)
    {
        try
        {
            getImage(url, new ContentOptions(), listener);
        }
        catch (Throwable t)
        {
            onError(null, t, listener);
        }
    }

    /**
     * Routes through getBytesFromUrl with a wrapper that forwards failures and only non-null
     * content; an exception thrown by PSUtils.isValidUrl ends in onError before any download
     * starts.
     */
    @Override
    public void getImage(String url, ContentOptions options, IContentListener<ByteContent> listener)
    {
        try
        {
            IContentListener<ByteContent> listener1 = new IContentListener<ByteContent>()
            {
                @Override
                public void failed(ContentException e)
                {
                    try
                    {
                        if(listener!=null)
                        {
                            listener.failed(e);
                        }
                    }
                    catch (Throwable t)
                    {
                        onError(null, t, listener);
                    }
                }

                @Override
                public void deliverContent(ByteContent c)
                {
                    try
                    {
                        if(c!=null)
                        {
                            listener.deliverContent(c);
                        }
                    }
                    catch (Throwable t)
                    {
                        onError(c, t, listener);
                    }
                }
            };

            PSUtils.isValidUrl(url);
            getBytesFromUrl(url, options, listener1);

        }
        catch (Throwable e)
        {
            onError(null, e, listener);
        }
    }

    @Override
    public void getBytesFromUrl(String url, IContentListener<ByteContent> listener)
    {
        try
        {
            // A default ContentOptions is used, so timeout, cache strategy and path come from its
            // defaults.
            getBytesFromUrl(url, new ContentOptions(), listener);
        }
        catch (Throwable e)
        {
            onError(null, e, listener);
        }
    }

    @Override
    public void getFeed(String url, final IContentListener<Feed> listener)
    {
        try
        {
            getFeed(url, new ContentOptions(), listener);
        }
        catch (Throwable e)
        {
            onError(null, e, listener);
        }
    }

    @Override
    public void getZip(String url, IContentProgressListener listener)
    {
        try
        {
            // A null options object makes the full getZip create defaults and skip the lm
            // parameter.
            getZip(url, null, listener);
        }
        catch (Throwable e)
        {
            onError(null, e, listener);
        }
    }

    /**
     * Registers the listener under the URL, then starts the download; both callbacks route the
     * result through notifyContentListeners by the URL they receive, so every caller waiting on
     * that URL gets the same ByteContent or error. On failure the error params carry "arg_url"
     * and, when the error holds one, the VolleyError under "arg_error".
     */
    @Override
    public void getBytesFromUrl(String url, ContentOptions options, IContentListener<ByteContent> listener) {
        try
        {
            PSThreadManager.getInstance().submit(()->
            {
                Listeners.DownloadListener dListener=new Listeners.DownloadListener() {
                    @Override
                    public void onAddedToDownloadQueue()
                    {

                    }

                    @Override
                    public void onSuccess(String url, boolean toMainThread, Cache.Entry response)
                    {
                        try
                        {
                            ByteContent f=new ByteContent(response);
                            notifyContentListeners(url, f, this);
                        }
                        catch (Throwable t)
                        {
                            ContentException ce=new ContentException(ContentException.Reason.EXCEPTION, TAG, t);
                            notifyContentListeners(url, ce, this);
                            ReaderManager.reportError(ce);
                        }
                    }

                    @Override
                    public void onFailure(String url, BaseError error)
                    {
                        try
                        {
                            ContentException ce = new ContentException(error, TAG);
                            HashMap<String, Object> params=new HashMap<>();
                            params.put("arg_url", url);

                            // Two error shapes can carry a VolleyError, and each is unwrapped by
                            // its own accessor.
                            if(error instanceof DownloadErrorHolder.DownloadError)
                            {
                                DownloadErrorHolder.DownloadError derror=(DownloadErrorHolder.DownloadError)error;
                                VolleyError vError=derror.getVolleyError();

                                if(vError!=null)
                                    params.put("arg_error", vError);
                            }
                            else if(error instanceof ContentException.Reason)
                            {
                                ContentException.Reason r=(ContentException.Reason) error;
                                VolleyError vError=r.getVolleyError();

                                if(vError!=null)
                                    params.put("arg_error", vError);
                            }

                            ce.setParams(params);
                            notifyContentListeners(url, ce, this);
                        }
                        catch (Throwable t)
                        {
                            ContentException ce=new ContentException(ContentException.Reason.EXCEPTION, TAG, t);
                            notifyContentListeners(url, ce, this);
                            ReaderManager.reportError(ce);
                        }
                    }
                };

                // Registration happens before download is called, so even an immediate callback
                // finds this listener waiting.
                addToContentListeners(url, listener);

                mDownloadsManager.download(mApplication, url, options, dListener);
            }, "getBytesFromUrl "+url);
        }
        catch (Throwable t)
        {
            // Covers a failure to submit the task; waiters already registered for the URL are
            // failed.
            ContentException ce=new ContentException(ContentException.Reason.EXCEPTION, TAG, t);
            notifyContentListeners(url, ce, null);
            ReaderManager.reportError(ce);
        }
    }

    protected void addToContentListeners(String url, IContentListener listener)
    {
        try
        {
            if(mContentListeners!=null)
            {
                synchronized (mContentListeners)
                {
                    ArrayList<IContentListener> allListeners = mContentListeners.get(url);

                    if(allListeners==null)
                        allListeners=new ArrayList<>();

                    allListeners.add(listener);
                    mContentListeners.put(url, allListeners);
                }
            }
        }
        catch (Throwable e)
        {
            onError(null, e, listener);
        }
    }

    /**
     * Same waiter-list pattern as getBytesFromUrl, producing a Feed; on failure the download is
     * cancelled before the waiters are failed.
     */
    @Override
    public void getFeed(String url, ContentOptions options, final IContentListener<Feed> listener)
    {
        PSThreadManager.getInstance().submit(()->
        {
            try
            {
                Listeners.DownloadListener dListener=new Listeners.DownloadListener() {
                    @Override
                    public void onAddedToDownloadQueue()
                    {

                    }

                    @Override
                    public void onSuccess(String url, boolean toMainThread, Cache.Entry response)
                    {
                        try
                        {
                            Feed f=new Feed(response);
                            notifyContentListeners(url, f, this);
                        }
                        catch (Throwable t)
                        {
                            ContentException ce=new ContentException(ContentException.Reason.EXCEPTION, TAG, t);
                            notifyContentListeners(url, ce, this);
                            ReaderManager.reportError(ce);
                        }
                    }

                    @Override
                    public void onFailure(String url, BaseError error)
                    {
                        try
                        {
                            mDownloadsManager.cancelDownload(url);
                            notifyContentListeners(url, new ContentException(error, TAG), this);
                        }
                        catch (Throwable t)
                        {
                            ContentException ce=new ContentException(ContentException.Reason.EXCEPTION, TAG, t);
                            notifyContentListeners(url, ce, this);
                            ReaderManager.reportError(ce);
                        }
                    }
                };

                addToContentListeners(url, listener);

                mDownloadsManager.download(mApplication, url, options, dListener);
            }
            catch (Throwable t)
            {
                ContentException ce=new ContentException(ContentException.Reason.EXCEPTION, TAG, t);
                notifyContentListeners(url, ce, null);
                ReaderManager.reportError(ce);
            }
        }, "getFeed "+url);
    }

    /**
     * Downloads a zip with progress to a "zip" temporary directory when no path is given, forcing
     * the network_only strategy. With options given and lastModified above 0, an "lm" query
     * parameter holding the formatted timestamp is appended, and that extended URL keys both the
     * waiter list and the download; null options skip the parameter.
     */
    @Override
    public void getZip(String url, ContentOptions options, final IContentProgressListener listener)
    {
        try
        {
            String finalUrl=url;
            if(options==null)
                options=new ContentOptions();
            else if(options.lastModified >0)
            {
                String strippedTimeStamp= PSUtils.convertTimeStampToDate(options.lastModified);
                finalUrl= Uri.parse(url).buildUpon().appendQueryParameter("lm", strippedTimeStamp).build().toString();
            }

            options.progressDownload=true;
            options.cacheStrategy="network_only";

            if(TextUtils.isEmpty(options.requestedPath))
                options.requestedPath=mPathManager.getTempDirFor("zip");

            final String finalUrl1 = finalUrl;
            Listeners.ManagedDownloadListener dListener= new Listeners.ManagedDownloadListener()
            {
                @Override
                public void progressUpdate(int percentage, ZipDownloadStub stub)
                {
                    try
                    {
                        // Progress goes only to the first registered waiter, and only if it is an
                        // IContentProgressListener.
                        IContentListener l = getDownloadListener(finalUrl1, this);
                        if (l != null && l instanceof IContentProgressListener)
                            ((IContentProgressListener) l).progressUpdate(finalUrl1, percentage, PSEditionManager.PSDownloadState.DOWNLOADING);
                    }
                    catch (Throwable t)
                    {
                        onError(null, t, listener);
                    }
                }

                @Override
                public void downloadFailed(ZipDownloadStub stub, DownloaderException e)
                {
                    try
                    {
                        ContentException ce= new ContentException(TAG, e);
                        notifyContentListeners(finalUrl1, ce, null);
                    }
                    catch (Throwable t)
                    {
                        ContentException ce=new ContentException(ContentException.Reason.EXCEPTION, TAG, t);
                        notifyContentListeners(finalUrl1, ce, null);
                        ReaderManager.reportError(ce);
                    }
                }

                @Override
                public void downloadComplete(long pubDate, String location, ZipDownloadStub stub)
                {
                    try
                    {
                        // The result wraps the download stub and records where the zip was
                        // written, and is delivered to every waiter for the URL.
                        ZipContent f=new ZipContent(stub);
                        f.setZipLocation(location);

                        notifyContentListeners(finalUrl1, f, null);
                    }
                    catch (Throwable t)
                    {
                        ContentException ce=new ContentException(ContentException.Reason.EXCEPTION, TAG, t);
                        notifyContentListeners(finalUrl1, ce, null);
                        ReaderManager.reportError(ce);
                    }
                }
            };

            addToContentListeners(finalUrl, listener);

            mDownloadsManager.downloadWithProgress(finalUrl, options, dListener);
        }
        catch (Throwable t)
        {
            ContentException ce=new ContentException(ContentException.Reason.EXCEPTION, TAG, t);
            notifyContentListeners(url, ce, null);
            ReaderManager.reportError(ce);
        }
    }

    /**
     * Moves a content item's cached file to path and records the new directory: a page through
     * updatePage, an edition through updateEdition, each only if its directory changed. A normal
     * ReaderPage also has its cached page image and PXML entries moved, with no listener and
     * failures ignored; that runs alongside the main move, even when the key is null. Other
     * content types produce no success callback.
     */
    @Override
    public void moveContent(IContent content, String path, IContentListener<IContent> listener)
    {
        if(content!=null)
        {
            try
            {
                ICacheManager cacheManager=mCacheManager;
                String key=content.getKey();

                if(key!=null)
                {
                    cacheManager.getCachedObject(key, new ICacheManager.CacheDaoListener() {
                        @Override
                        public void success(CachedObject object)
                        {
                            try
                            {
                                // The move works on the object found under the content key, and
                                // its directory path after the move is what the record takes.
                                cacheManager.updateCache(object, path, new ICacheManager.CacheDaoListener() {
                                    @Override
                                    public void success(CachedObject object) {
                                        try
                                        {

                                            if (content instanceof BaseReaderPage)
                                            {
                                                BaseReaderPage page = (BaseReaderPage) content;

                                                if (!content.getContentDir().equals(object.getDirPath()))
                                                    page.setContentDir(object.getDirPath());

                                                updatePage(page, new IContentListener<BaseReaderPage>() {
                                                    @Override
                                                    public void failed(ContentException e) {
                                                        if (listener != null)
                                                            listener.failed(e);
                                                    }

                                                    @Override
                                                    public void deliverContent(BaseReaderPage c) {
                                                        if (listener != null)
                                                            listener.deliverContent(c);
                                                    }
                                                });
                                            }
                                            else if(content instanceof ReaderEdition)
                                            {
                                                ReaderEdition edition = (ReaderEdition) content;

                                                if (!content.getContentDir().equals(object.getDirPath()))
                                                    edition.setContentDir(object.getDirPath());

                                                updateEdition(edition, new IContentListener<PageCollection>() {
                                                    @Override
                                                    public void failed(ContentException e) {
                                                        if (listener != null)
                                                            listener.failed(e);
                                                    }

                                                    @Override
                                                    public void deliverContent(PageCollection c) {
                                                        if (listener != null)
                                                            listener.deliverContent(c);
                                                    }
                                                });
                                            }
                                        }
                                        catch (Exception e)
                                        {
                                            onError(content, e, listener);
                                        }
                                    }

                                    @Override
                                    public void failure(String url, ContentException e) {
                                        try
                                        {
                                            if(listener!=null)
                                                listener.failed(new ContentException(ContentException.Reason.MISSING_CACHE, TAG));
                                        }
                                        catch (Throwable t)
                                        {
                                            onError(content, t, listener);
                                        }
                                    }
                                });
                            }
                            catch (Throwable t)
                            {
                                onError(content, t, listener);
                            }
                        }

                        @Override
                        public void failure(String url, ContentException e)
                        {
                            try
                            {
                                if(listener!=null)
                                    listener.failed(new ContentException(ContentException.Reason.MISSING_CACHE, TAG));
                            }
                            catch (Throwable t)
                            {
                                onError(content, t, listener);
                            }
                        }
                    });
                }
                else if(listener!=null)
                    listener.failed(new ContentException(ContentException.Reason.MISSING_CACHE,TAG));

                if(content instanceof ReaderPage)
                {
                    ReaderPage rPage=(ReaderPage)content;

                    // Only "normal" reader pages have the extra image and PXML cache entries
                    // moved.
                    if("normal".equals(rPage.getPageType()))
                    {
                        ICacheManager.CacheDaoListener cacheListener=new ICacheManager.CacheDaoListener()
                        {
                            @Override
                            public void success(CachedObject object)
                            {
                                try
                                {
                                    cacheManager.updateCache(object, path, null);
                                }
                                catch (Throwable t)
                                {
                                    onError(rPage, t, listener);
                                }
                            }

                            @Override
                            public void failure(String url, ContentException e) {

                            }
                        };

                        // Both lookups share one listener, so each entry found is moved to the
                        // same path independently.
                        cacheManager.getCachedObject(mEndpointManager.getPageJpgEndpoint(rPage.getIosPid(), rPage.isEncrypted(), content.getLastModified()).toString(), cacheListener);
                        cacheManager.getCachedObject(mEndpointManager.getPXMLEndpoint(rPage, content.getLastModified()).toString(), cacheListener);
                    }
                }
            }
            catch (Throwable t)
            {
                onError(content, t, listener);
            }
        }
    }

    @Override
    public void getSearchResults(String topic, String searchScope, boolean exactMatch, IContentListListener<List<SearchResult>> listener)
    {
        try {
            // Builds the search URL from topic, scope and exact-match flag and hands it to the URL
            // form.
            String search=mEndpointManager.getSearchEndpoint(topic, searchScope, exactMatch).toString();
            getSearchResults(search, listener);
        } catch (Throwable e) {
            onError(null, e, listener);
        }
    }

    //////////////////////////   Edition Templates   //////////////////////////////////

    public void insertTemplateSections(List<TemplateSection> sections, IContentListListener<? extends BaseReaderPage> listener)
    {
        // Writes the sections first, then each section's article list; sections with a null list
        // are skipped. The listener is used only for errors.
        PSThreadManager.getInstance().submit(()->
        {
            try
            {
                mTemplateSectionDao.insert(sections);

                for(TemplateSection s:sections)
                {
                    List<TemplateArticle> list = s.getArticles();

                    if(list!=null)
                    {
                        mTemplateArticleDao.insert(list);
                    }
                }
            }
            catch (Exception e)
            {
                onError(null, e, listener);
            }
        }, "insertTemplateSections");
    }

    public void insertTemplatePullouts(List<TemplatePullout> pullouts, IContentListListener<? extends BaseReaderPage> listener)
    {
        PSThreadManager.getInstance().submit(()->
        {
            try
            {
                // Writes the pullouts in one call; the listener is used only for errors.
                mTemplatePulloutDao.insert(pullouts);
            }
            catch (Exception e)
            {
                onError(null, e, listener);
            }
        }, "insertTemplatePullouts");
    }

    @Override
    public void getTemplateSectionsFromDb(String editionGuid, ContentOptions options, IContentListListener<List<TemplateSection>> listener)
    {
        PSThreadManager.getInstance().submit(()->
        {
            try
            {
                // Sections are read by edition guid; options is not used in this lookup.
                List<TemplateSection> sections = mTemplateSectionDao.getTemplateSectionsByEditionGuid(editionGuid);

                if(listener!=null)
                    listener.deliverContent(sections);
            }
            catch (Exception e)
            {
               onError(null, e, listener);
            }
        }, "getTemplateSectionsFromDb "+editionGuid);
    }

    @Override
    public void getTemplatePulloutsFromDb(String editionGuid, ContentOptions options, IContentListListener<List<TemplatePullout>> listener)
    {
        PSThreadManager.getInstance().submit(()->
        {
            try
            {
                // Pullouts are read by edition guid; options is not used in this lookup.
                List<TemplatePullout> pullouts = mTemplatePulloutDao.getTemplatePulloutsByEditionGuid(editionGuid);

                if(listener!=null)
                    listener.deliverContent(pullouts);
            }
            catch (Exception e)
            {
                onError(null, e, listener);
            }
        }, "getTemplatePulloutsFromDb "+editionGuid);
    }

    @Override
    public void getTemplateArticlesFromDb(List<String> articlesGuids, ContentOptions options, IContentListListener<List<TemplateArticle>> listener)
    {
        // On the UI thread the call resubmits itself through PSThreadManager and returns; the
        // re-entered call takes the direct branch only when the task runs off the UI thread.
        if(PSThreadManager.isOnUiThread())
        {
            PSThreadManager.getInstance().submit(()->
            {
                getTemplateArticlesFromDb(articlesGuids, options, listener);

            }, "getTemplateArticlesFromDb");
        }
        else
        {
            try
            {
                List<TemplateArticle> articles = mTemplateArticleDao.getArticlesByGuid(articlesGuids);

                // Without a listener a marker exception is printed so the lost result shows in the
                // log.
                if(listener!=null)
                    listener.deliverContent(articles);
                else
                    new Exception("NoListenerForArticles()").printStackTrace();
            }
            catch (Exception e)
            {
                onError(null, e, listener);
            }
        }

    }

    //###############################    Media    ###############################//

    @Override
    public void getOverlays(final ReaderPage p, final IContentListListener<List<MediaObject>> listener)
    {
        // Loads a page's overlay media objects from its PXML endpoint, preferring the page's own
        // content directory for storage. Downloaded or zip pages try the cache first with the same
        // condition and offline "lm" retry as getEdition. The feed is sniffed by its first
        // character: "<" uses the PXML parser, "[" or "{" the media objects parser. Managers and
        // getFeed are reached through ReaderManagerInstance.getInstance(), so the request is
        // served by whichever content manager that singleton returns.
        try
        {
            ContentOptions options=new ContentOptions();
            String currentPath = p.getContentDir();
            options.requestedPath= TextUtils.isEmpty(currentPath) ? ReaderManagerInstance.getInstance().getPathManager().getCurrentPathForContent(p) : currentPath;
            options.lastModified=p.getLastModified();

            final String url= ReaderManagerInstance.getInstance().getEndpointManager().getPXMLEndpoint(p, p.getLastModified()).toString();

            if(!TextUtils.isEmpty(url))
            {
                IContentListener<Feed> contentListener=new IContentListener<Feed>()
                {
                    @Override
                    public void failed(ContentException e)
                    {
                        try
                        {
                            if(listener!=null)
                                listener.failed(e);
                        }
                        catch (Throwable t)
                        {
                            ContentException ce=new ContentException(ContentException.Reason.EXCEPTION, TAG);
                            ce.setInternalException(t);
                            ReaderManagerInstance.getInstance();
                            ReaderManager.reportError(ce);
                        }
                    }

                    @Override
                    public void deliverContent(Feed c)
                    {
                        try
                        {
                            String stringContent=c.getContent();
                            List<MediaObject> list = null;
                            IParser parser=null;

                            if (!TextUtils.isEmpty(stringContent))
                            {
                                // Text that does not start with "{", "[" or "<" is treated as
                                // unreadable feed content, and the file at the feed's full path is
                                // read directly from the cache instead.
                                if (stringContent.startsWith("{") || stringContent.startsWith("[") || stringContent.startsWith("<"))
                                {
                                }
                                else
                                {
                                    // the feed did not hold parsable text, so read the cached file directly
                                    Log.e("Robin", "Failed to obtain content by normal menas: " + url);

                                    byte[] bytes = mReaderManager.getCacheManager().getCachedBytesFromDisk(c.getFullPath(), false);
                                    if (bytes != null)
                                    {
                                        // The bytes are decoded with the platform default charset
                                        // and written back into the feed, so the parse below reads
                                        // the replacement text through c.getContent().
                                        stringContent = new String(bytes);
                                        c.setContent(stringContent);
                                        stringContent = c.getContent();
                                    }
                                }

                                // PXML parsing gets the page's edition guid and last-modified
                                // value; JSON parsing needs no arguments.
                                if(stringContent.startsWith("<"))
                                {
                                    Bundle args=new Bundle();
                                    args.putString("editionguid", p.getEditionGuid());
                                    args.putLong("last_modified", p.getLastModified());

                                    parser= ReaderManagerInstance.getInstance().getParserManager().getPXMLParser(args);
                                }
                                else if(stringContent.startsWith("[") || stringContent.startsWith("{"))
                                {
                                    parser= ReaderManagerInstance.getInstance().getParserManager().getMediaObjectsParser(null);
                                }

                                if(parser!=null)
                                {
                                    list = (List<MediaObject>) ReaderManagerInstance.getInstance().getParserManager().parse(parser, c.getContent(), null);

                                    if(listener!=null)
                                        listener.deliverContent(list);
                                }
                            }
                            else if(listener!=null)
                                listener.failed(new ContentException(ContentException.Reason.MISSING_CACHE, TAG));
                        }
                        catch (NothingToParseException e)
                        {
                            // A feed with nothing to parse gives an empty list instead of a
                            // failure.
                            if(listener!=null)
                                listener.deliverContent(new ArrayList<>(0));
                        }
                        catch (Throwable e)
                        {
                            if(listener!=null)
                            {
                                listener.failed(new ContentException(ContentException.Reason.EXCEPTION,TAG, e));
                            }
                        }
                    }
                };

                if(p.isFromZip() || p.isDownloaded())
                {
                    ICacheManager.CacheDaoListener cacheListener=new ICacheManager.CacheDaoListener()
                    {
                        @Override
                        public void success(CachedObject object)
                        {
                            try
                            {
                                // Same cache condition as getEdition: offline, or not expired and
                                // from a zip.
                                if(object!= null && (!NetworkUtils.isConnected(ReaderManagerInstance.getInstance().getApplicationContext()) || !object.isExpired() && object.isFromZip()))
                                {
                                    object.setIsFromCache(true);

                                    if (object.data != null)
                                    {
                                        Feed f=new Feed(object);
                                        contentListener.deliverContent(f);
                                        return;
                                    }
                                    else if (!TextUtils.isEmpty(object.getDirPath()))
                                    {
                                        object.data = ReaderManagerInstance.getInstance().getCacheManager().getCachedBytesFromDisk(object);
                                        if (object.data != null)
                                        {
                                            Feed f=new Feed(object);
                                            contentListener.deliverContent(f);
                                            return;
                                        }
                                    }
                                }
                            }
                            catch (Throwable t)
                            {
                                ContentException ce=new ContentException(ContentException.Reason.EXCEPTION,TAG);
                                ce.setInternalException(t);
                                ReaderManagerInstance.getInstance();
                                ReaderManager.reportError(ce);
                            }

                            try
                            {
                                ReaderManagerInstance.getInstance().getContentManager().getFeed(url, options, contentListener);
                            }
                            catch (Throwable t)
                            {
                                ContentException ce=new ContentException(ContentException.Reason.EXCEPTION,TAG);
                                ce.setInternalException(t);
                                ReaderManagerInstance.getInstance();
                                ReaderManager.reportError(ce);
                            }
                        }

                        @Override
                        public void failure(String url, ContentException e)
                        {
                            try
                            {
                                // Offline with "lm" in the URL retries the cache under the
                                // stripped URL using the page's last-modified value, passing this
                                // listener again.
                                if(!NetworkUtils.isConnected(ReaderManagerInstance.getInstance().getApplicationContext()) && url.contains("lm"))
                                {
                                    String strip= PSUtils.stripLastModified(url, PSUtils.convertTimeStampToDate(p.getLastModified()));
                                    ReaderManagerInstance.getInstance().getCacheManager().getCachedObjectByUrl(strip, this);
                                }
                                else
                                {
                                    ReaderManagerInstance.getInstance().getContentManager().getFeed(url, options, contentListener);
                                }
                            }
                            catch (Throwable t)
                            {
                                ContentException ce=new ContentException(ContentException.Reason.EXCEPTION,TAG);
                                ce.setInternalException(t);
                                ReaderManagerInstance.getInstance();
                                ReaderManager.reportError(ce);
                            }
                        }
                    };

                    ReaderManagerInstance.getInstance().getCacheManager().getCachedObjectByUrl(url, cacheListener);
                }
                else
                {
                    ReaderManagerInstance.getInstance().getContentManager().getFeed(url, options, contentListener);
                }
            }

        }
        catch (Exception e)
        {
            onError(p, e, listener);
        }
    }

    @Override
    public void getPageZero(String editionGuid, IContentListener<PageZero> listener)
    {
        try
        {
            // The page zero is fetched fresh through the singleton's content manager and is not
            // written to the database here.
            final Uri uri = ReaderManagerInstance.getInstance().getEndpointManager().getPageZeroEndpoint(editionGuid);

            IContentListener<Feed> feedListener=new IContentListener<Feed>()
            {
                @Override
                public void failed(ContentException e) {
                    if(listener!=null)
                        listener.failed(e);
                }

                @Override
                public void deliverContent(Feed c)
                {
                    try
                    {
                        BasicParser<PageZero> parser = new PageZeroParser(editionGuid);
                        // The parser is told the feed URL as its origin, and the parsed page then
                        // takes the feed itself through addContent.
                        parser.setOrigin(c.getUrl());

                        Object temp = ReaderManagerInstance.getInstance().getParserManager().parse(parser, c.getContent(), null);

                        if (temp instanceof PageZero)
                        {
                            PageZero page = (PageZero)temp;
                            page.addContent(c);

                            if(listener!=null)
                                listener.deliverContent(page);
                        }
                        else if(listener!=null)
                            listener.failed(new ContentException(ContentException.Reason.PARSE_FAILED, TAG));
                    }
                    catch (Exception e)
                    {
                        onError(c, e, listener);
                    }
                }
            };

            ReaderManagerInstance.getInstance().getContentManager().getFeed(uri.toString(), feedListener);
        }
        catch (Exception e)
        {
            onError(null, e, listener);
        }
    }

    @Override
    public void getSearchResults(String searchUrl, IContentListListener<List<SearchResult>> listener)
    {
        try
        {
            // Search results are fetched into a "search" temporary directory with prefer_network,
            // and empty content fails with PARSE_FAILED.
            Log.w(TAG, "Search: " + searchUrl);
            ContentOptions options=new ContentOptions();
            options.requestedPath= ReaderManagerInstance.getInstance().getPathManager().getTempDirFor("search");
            options.cacheStrategy= "prefer_network";

            IContentListener<Feed> feedListener=new IContentListener<Feed>()
            {
                @Override
                public void failed(ContentException e)
                {
                    try
                    {
                        if(listener!=null)
                            listener.failed(e);
                    }
                    catch (Throwable t)
                    {
                        onError(null, t, listener);
                    }
                }

                @Override
                public void deliverContent(Feed c)
                {
                    try
                    {
                        if(c!=null && !TextUtils.isEmpty(c.getContent()) )
                        {
                            Object resultsObjects = mParserManager.parse(new SearchResultsParser(), c.getContent(),null);

                            if(resultsObjects instanceof SearchResults)
                            {
                                SearchResults results = (SearchResults)resultsObjects;

                                if (listener != null) {
                                    // Only the inner results list is delivered, not the
                                    // SearchResults wrapper.
                                    listener.deliverContent(results.results);
                                }
                            }
                            else
                            {
                                if (listener != null)
                                    listener.failed(new ContentException(ContentException.Reason.PARSE_FAILED, TAG));
                            }
                        }
                        else
                        {
                            if (listener != null)
                                listener.failed(new ContentException(ContentException.Reason.PARSE_FAILED, TAG));
                        }
                    }
                    catch (Throwable t)
                    {
                        onError(null, t, listener);
                    }
                }
            };

            getFeed(searchUrl, options, feedListener);
        }
        catch (Throwable t)
        {
            onError(null, t, listener);
        }
    }

    @Override
    public void deleteTempZip(long pubDate, final IContentListener<PageCollection> listener)
    {
        PSThreadManager.getInstance().submit(()->
        {
            try
            {
                // The listener hears back only on error; a successful removal produces no
                // callback.
                mDownloadsManager.getBigDownloadManager().removeDownload(pubDate);
            }
            catch (Throwable t)
            {
                onError(null, t, listener);
            }
        }, "deleteTempZip");
    }

    /**
     * Runs on the calling thread, since the edition query is not submitted to PSThreadManager.
     * Editions with a null full path or a directory that does not exist are collected and removed
     * through deleteEditions; the result is TRUE when nothing needed removing or deleteEditions
     * delivers, and FALSE on failure or exception.
     */
    @Override
    public void dbCleanup(com.sollario.reader_sdk.component.listener.Listeners.SimpleResult<Boolean> resultListener)
    {
        try
        {
            List<ReaderEdition> editions = mReaderEditionDao.getEditions();
            List<PageCollection> toDelete=new ArrayList<>();

            // editions whose files are gone from disk are removed from the database
            for(ReaderEdition e: editions)
            {
                String dir = e.getFullPath();
                if(dir!=null)
                {
                    if(new File(dir).exists()==false)
                       toDelete.add(e);
                }
                else
                   toDelete.add(e);
            }

            if(!toDelete.isEmpty())
            {
                deleteEditions(toDelete, new IContentListListener<List<PageCollection>>()
                {
                    @Override
                    public void failed(ContentException e)
                    {
                        try
                        {
                            resultListener.result(Boolean.FALSE);
                        }
                        catch (Throwable t)
                        {
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION,TAG,t));
                            resultListener.result(Boolean.FALSE);
                        }
                    }

                    @Override
                    public void deliverContent(List<PageCollection> c)
                    {
                        try
                        {
                            resultListener.result(Boolean.TRUE);
                        }
                        catch (Throwable t)
                        {
                            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION,TAG,t));
                            resultListener.result(Boolean.FALSE);
                        }
                    }
                });
            }
            else
                resultListener.result(Boolean.TRUE);
        }
        catch (Throwable t)
        {
            ReaderManager.reportError(new ContentException(ContentException.Reason.EXCEPTION,TAG,t));
            resultListener.result(Boolean.FALSE);
        }
    }

    @Override
    public String getPopupListUrlForEditionGuid(String editionGuid)
    {
        // Reads the stored popup list URL for the guid from the reader edition table.
        return mReaderEditionDao.getPopupListUrlForEditionGuid(editionGuid);
    }

    @Override
    public void deleteCachedEditions(final IContentListListener<List<PageCollection>> listener)
    {
        try
        {
            // Lists editions whose downloaded flag is false and deletes them all, so downloaded
            // editions stay.
            getEditionListFromDb(false, new IContentListListener<List<PageCollection>>()
            {
                @Override
                public void failed(ContentException e)
                {
                    try
                    {
                        if(listener!=null)
                            listener.failed(e);
                    }
                    catch (Throwable t)
                    {
                        onError(null, t, listener);
                    }
                }

                @Override
                public void deliverContent(List<PageCollection> c)
                {
                    try
                    {
                        deleteEditions(c, listener);
                    }
                    catch (Throwable t)
                    {
                        onError(null, t, listener);
                    }
                }
            });
        }
        catch (Throwable t)
        {
            onError(null, t, listener);
        }
    }

    public void deleteEditionsByGuid(List<String> editionGuids, final IContentListListener<List<PageCollection>> listener)
    {
        try
        {
            new ArrayList<>();

            // Only guids whose editions are not downloaded are selected, so downloaded editions in
            // the list are kept.
            getEditionListFromDb(editionGuids, Boolean.FALSE, new IContentListListener<List<PageCollection>>()
            {
                @Override
                public void deliverContent(List<PageCollection> c)
                {
                    try
                    {
                        deleteEditions(c, listener);
                    }
                    catch (Throwable t)
                    {
                        onError(null, t, listener);
                    }
                }

                @Override
                public void failed(ContentException e)
                {
                    try
                    {
                        if(listener!=null)
                            listener.failed(e);
                    }
                    catch (Throwable t)
                    {
                        onError(null, t, listener);
                    }
                }
            }, null);
        }
        catch (Exception e)
        {
            onError(null, e, listener);
        }
    }

    /**
     * Deletes each edition and records one Boolean per callback; when the count of callbacks
     * reaches the edition count, the listener receives the whole input list whatever the
     * individual outcomes. Example: 3 editions with one failed deletion deliver all 3 after the
     * third callback. An empty list is delivered at once, and a null list gets no callback.
     */
    public void deleteEditions(final List<PageCollection> editions, final IContentListListener<List<PageCollection>> listener)
    {
        try
        {
            final List<Boolean> deleted=new ArrayList<>();

            if(editions!=null)
            {
                final int editionCount = editions.size();

                if(editionCount>0)
                {
                    for (PageCollection e : editions)
                    {
                        deleteEdition(e, new IContentListener<PageCollection>()
                        {
                            @Override
                            public void failed(ContentException e)
                            {
                                try
                                {
                                    deleted.add(false);
                                    if (listener != null)
                                    {
                                        if (deleted.size() == editionCount)
                                            listener.deliverContent(editions);
                                    }
                                }
                                catch (Throwable t)
                                {
                                    onError(null, t, listener);
                                }
                            }

                            @Override
                            public void deliverContent(PageCollection c)
                            {
                                try
                                {
                                    deleted.add(true);
                                    if (listener != null)
                                    {
                                        if (deleted.size() == editionCount)
                                            listener.deliverContent(editions);
                                    }
                                }
                                catch (Throwable t)
                                {
                                    onError(c, t, listener);
                                }
                            }
                        });
                    }
                }
                else if (listener != null)
                {
                    if (deleted.size() == editionCount)
                        listener.deliverContent(editions);
                }
            }
        }
        catch (Throwable e)
        {
            onError(null, e, listener);
        }
    }
}
