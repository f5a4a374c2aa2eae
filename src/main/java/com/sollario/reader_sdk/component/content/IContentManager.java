/*
 * Declares the reader's content operations: editions (page collections), pages and their content
 * and popups, zones and publications, config, bookmarks, raw bytes, images, feeds and zips,
 * search, template parts and cleanup. Apart from the LiveData variants, only
 * getPubGuidForEditionGuid and getPopupListUrlForEditionGuid return a value, and cancel takes no
 * listener. Every other call returns nothing and hands its result to a listener. IContentListener
 * and IContentListListener receive it through deliverContent and report errors through
 * failed(ContentException), which they get from BaseListener, as PSComparisonManager's anonymous
 * listener shows. The LiveData methods return a holder that pushes each new value to its
 * observers.
 */
package com.sollario.reader_sdk.component.content;

import android.net.Uri;
import androidx.lifecycle.LiveData;
import com.sollario.downloads.interfaces.Listeners;
import com.sollario.reader_sdk.component.downloads2.edition.PSEditionManager;
import com.sollario.reader_sdk.component.listener.BaseListener;
import com.sollario.reader_sdk.component.object.config.PSConfig;
import com.sollario.reader_sdk.component.object.content.BaseReaderPage;
import com.sollario.reader_sdk.component.object.content.ByteContent;
import com.sollario.reader_sdk.component.object.content.Feed;
import com.sollario.reader_sdk.component.object.content.IContent;
import com.sollario.reader_sdk.component.object.content.MediaObject;
import com.sollario.reader_sdk.component.object.content.PageCollection;
import com.sollario.reader_sdk.component.object.content.PageZero;
import com.sollario.reader_sdk.component.object.content.PopupContentObject;
import com.sollario.reader_sdk.component.object.content.ReaderPage;
import com.sollario.reader_sdk.component.object.content.ReaderPublication;
import com.sollario.reader_sdk.component.object.content.SearchResult;
import com.sollario.reader_sdk.component.object.content.SimpleContent;
import com.sollario.reader_sdk.component.object.content.template.TemplateArticle;
import com.sollario.reader_sdk.component.object.content.template.TemplatePullout;
import com.sollario.reader_sdk.component.object.content.template.TemplateSection;
import java.util.Date;
import java.util.List;

public interface IContentManager {

    /**
     * The overloads narrow one stored-edition query: no filter, a downloaded flag, or a list of
     * edition ids. PSComparisonManager calls the id form with each edition's guid (its id when the
     * guid is null) and keeps only the ReaderEdition entries it gets back, also accepting a null
     * list.
     */
    void getEditionListFromDb(IContentListListener<List<PageCollection>> listener);
    /**
     * downloaded is a boxed Boolean, so null can be passed as well as true or false.
     */
    void getEditionListFromDb(Boolean downloaded, IContentListListener<List<PageCollection>> listener);
    void getEditionListFromDb(List<String> editionIds, IContentListListener<List<PageCollection>> listener);
    <T extends IContent> void getEditionListFromDb(List<String> editionIds, Boolean downloaded, IContentListListener<List<T>> listener, ContentOptions options);
    /**
     * The wildcard result lets the holder carry any PageCollection subtype; observers receive the
     * edition instead of a listener.
     */
    LiveData<? extends PageCollection> getLiveEdition(String editionGuid, ContentOptions options);
    /**
     * A single edition can be asked for by guid alone, with a page type, or with a ContentOptions
     * bundle. Each form delivers one PageCollection.
     */
    void getEdition(String editionGuid, IContentListener<PageCollection> listener);
    void getEdition(String editionGuid, String pageType, IContentListener<PageCollection> listener);
    void getEdition(String editionGuid, ContentOptions options, IContentListener<PageCollection> listener);
    /**
     * Despite the has- names, both methods deliver PageCollection objects, not a Boolean.
     */
    void hasEditions(List<String> editionGuids, IContentListListener<List<? extends PageCollection>> listener);
    void hasEdition(String editionGuid, IContentListener<PageCollection> listener);
    void getFirstPageList(List<String> editionGuids, ContentOptions options, IContentListListener<List<? extends BaseReaderPage>> listener);
    void getFirstPage(String editionGuid, ContentOptions options, IContentListener<BaseReaderPage> listener);
    void insertEdition(PageCollection edition, IContentListener<PageCollection> listener);
    /**
     * Unlike insertEdition, this form also takes the edition's pages and their page type.
     */
    void insertEditionIfNeeded(PageCollection edition, List<? extends BaseReaderPage> pages, String pageType, IContentListener<PageCollection> listener);
    /**
     * Takes the same arguments and returns the same holder type as getLiveEdition, so a call site
     * can switch between the two without other changes.
     */
    LiveData<? extends PageCollection> getDistinctLiveEdition(String editionGuid, ContentOptions options);
    void getEditionArticlesOnly(PageCollection edition, IContentListener<PageCollection> listener);
    LiveData<List<ReaderPage>> getLivePageList(String editionGuid);
    LiveData<List<ReaderPage>> getLivePageList(String editionGuid, String pageType);
    LiveData<List<ReaderPage>> getLivePageList(String editionGuid, ContentOptions options);
    LiveData<ReaderPage> getLivePage(ContentOptions options);
    LiveData<ReaderPage> getLivePage(String pageId);
    LiveData<ReaderPage> getLivePage(String editionGuid, String pageId);
    LiveData<ReaderPage> getLivePage(String editionGuid, String pageType, String pageId);
    /**
     * The int pageNum and String pageId overloads differ only in argument type. A page number
     * passed as a String therefore selects the id lookup.
     */
    LiveData<ReaderPage> getLivePage(String editionGuid, int pageNum);
    LiveData<ReaderPage> getLivePage(String editionGuid, String pageType, int pageNum);
    LiveData<ReaderPage> getLivePage(String editionGuid, ContentOptions options);
    void getPageListFromDb(List<String> pageGuids, ContentOptions options, IContentListListener<List<? extends BaseReaderPage>> listener);
    void getPageListFromDb(String editionGuid, ContentOptions options, IContentListListener<List<? extends BaseReaderPage>> listener);
    /**
     * A literal null as the only argument is ambiguous between the String and Boolean forms and
     * does not compile. The same holds for a null second argument among the (String, Boolean),
     * (String, String) and (String, ContentOptions) forms.
     */
    LiveData<List<ReaderPage>> getLivePageListFromDb(String editionGuid);
    LiveData<List<ReaderPage>> getLivePageListFromDb(Boolean bookmarked);
    LiveData<List<ReaderPage>> getLivePageListFromDb(String editionGuid, Boolean bookmarked);
    LiveData<List<ReaderPage>> getLivePageListFromDb(String editionGuid, String pageType);
    LiveData<List<ReaderPage>> getLivePageListFromDb(String editionGuid, String pageType, Boolean bookmarked);
    LiveData<List<ReaderPage>> getLivePageListFromDb(String editionGuid, ContentOptions options);
    /**
     * Takes a primitive boolean, so unlike the Boolean overloads it cannot be given null, and it
     * takes no edition guid.
     */
    LiveData<List<ReaderPage>> getLivePageListFromDb2(String pageType, boolean bookmarked);
    /**
     * Cancels by url, the same key that the byte, image, feed and zip fetch methods take.
     */
    void cancel(String url);
    /**
     * A single String is a page guid, while two Strings are an edition guid plus a page id.
     * Callers must pick the overload that matches the identifier they hold.
     */
    void getPageFromDb(String pageGuid, IContentListener<BaseReaderPage> listener);
    void getPageFromDb(String editionGuid, String pageId, IContentListener<BaseReaderPage> listener);
    void getPageFromDb(String editionGuid, String pageId, String pageType, IContentListener<BaseReaderPage> listener);
    void getPageFromDb(String editionGuid, int pageNum, IContentListener<BaseReaderPage> listener);
    void getPageFromDb(String editionGuid, int pageNum, String pageType, IContentListener<BaseReaderPage> listener);
    void getPageFromDb(ContentOptions options, IContentListener<BaseReaderPage> listener);
    void getPageFromDb(String editionGuid, ContentOptions options, IContentListener<BaseReaderPage> listener);
    void insertPage(BaseReaderPage page, IContentListener<BaseReaderPage> listener);
    /**
     * Delivers the inserted pages as a list. The single-page insert, update and delete calls each
     * deliver the one object.
     */
    void insertPages(List<BaseReaderPage> pages, String pageType, IContentListListener<List<? extends BaseReaderPage>> listener);
    void updatePage(BaseReaderPage page, IContentListener<BaseReaderPage> listener);
    void updateEdition(PageCollection collection, IContentListener<PageCollection> listener);
    void deleteEdition(PageCollection collection, IContentListener<PageCollection> listener);
    void deletePage(BaseReaderPage page, IContentListener<BaseReaderPage> listener);
    void getPageList(String editionGuid, IContentListListener<List<? extends BaseReaderPage>> listener);
    void getPageList(String editionGuid, String pageType, IContentListListener<List<? extends BaseReaderPage>> listener);
    void getPageList(String editionGuid, ContentOptions options, IContentListListener<List<? extends BaseReaderPage>> listener);
    /**
     * The FromEndpoint and FromDb names are the only thing that tells these overloads apart from
     * getPageList, which takes the same arguments.
     */
    void getPageListFromEndpoint(String editionGuid, String pageType, IContentListListener<List<? extends BaseReaderPage>> listener);
    void getPageListFromEndpoint(String editionGuid, ContentOptions options, IContentListListener<List<? extends BaseReaderPage>> listener);
    void getPageListFeed(String editionGuid, IContentListener<Feed> listener);
    void getPageListFeed(String editionGuid, String pageType, IContentListener<Feed> listener);
    void getPageListFeed(String editionGuid, ContentOptions options, IContentListener<Feed> listener);
    /**
     * SimpleContent<?> leaves the payload type open, so the receiver must check what it got before
     * using it.
     */
    void getPageContent(BaseReaderPage page, String pageType, IContentListener<SimpleContent<?>> listener);
    void getPageContent(BaseReaderPage page, IContentListener<SimpleContent<?>> listener);
    void getPopupContent(BaseReaderPage page, IContentListener<SimpleContent<?>> listener);
    void getPopupContentObject(BaseReaderPage page, IContentListener<PopupContentObject> listener);
    void getZones(ContentOptions options, IContentListListener<List<ReaderPublication>> listener);
    void getZones(String publicationGuid, Date date, IContentListListener<List<ReaderPublication>> listener);
    void getPublication(ContentOptions options, IContentListener<ReaderPublication> listener);
    /**
     * Answers synchronously, unlike the listener-based lookups around it.
     */
    String getPubGuidForEditionGuid(String editionGuid);
    void getConfig(IContentListener<PSConfig> listener);
    void getConfig(String version, IContentListener<PSConfig> listener);
    void getConfig(Uri configUri, IContentListener<PSConfig> listener);
    /**
     * The import of com.sollario.downloads.interfaces.Listeners takes the simple name Listeners.
     * The utilities and reader listener classes used here and below must therefore be written
     * fully qualified.
     */
    void cacheConfigResources(PSConfig config, com.sollario.utilities.Listeners.CompleteFailedListener listener);
    /**
     * Bookmark state can be asked for by page guid or by page number, each scoped by page type and
     * edition guid.
     */
    void isBookmarked(String pageGuid, String pageType, String editionGuid, com.sollario.reader_sdk.component.listener.Listeners.SimpleResult<Boolean> resultListener);
    void isBookmarked(int pageNum, String pageType, String editionGuid, com.sollario.reader_sdk.component.listener.Listeners.SimpleResult<Boolean> resultListener);
    void getImage(String url, IContentListener<ByteContent> listener);
    void getImage(String url, ContentOptions options, IContentListener<ByteContent> listener);
    void getBytesFromUrl(String url, IContentListener<ByteContent> listener);
    void getFeed(String url, IContentListener<Feed> listener);
    /**
     * The only fetch whose listener also hears progress. It is also the only one that delivers
     * through IContentProgressListener instead of a typed IContentListener.
     */
    void getZip(String url, IContentProgressListener listener);
    void getBytesFromUrl(String url, ContentOptions options, IContentListener<ByteContent> listener);
    void getFeed(String url, ContentOptions options, IContentListener<Feed> listener);
    void getZip(String url, ContentOptions options, IContentProgressListener listener);
    void moveContent(IContent content, String path, IContentListener<IContent> listener);
    void getSearchResults(String topic, String searchScope, boolean exactMatch, IContentListListener<List<SearchResult>> listener);
    void getTemplateSectionsFromDb(String editionGuid, ContentOptions options, IContentListListener<List<TemplateSection>> listener);
    void getTemplatePulloutsFromDb(String editionGuid, ContentOptions options, IContentListListener<List<TemplatePullout>> listener);
    void getTemplateArticlesFromDb(List<String> articlesGuids, ContentOptions options, IContentListListener<List<TemplateArticle>> listener);
    void getOverlays(ReaderPage p, IContentListListener<List<MediaObject>> listener);
    void getPageZero(String editionGuid, IContentListener<PageZero> listener);
    void getSearchResults(String searchUrl, IContentListListener<List<SearchResult>> listener);
    /**
     * Keyed by a long publication date rather than a guid.
     */
    void deleteTempZip(long pubDate, IContentListener<PageCollection> listener);
    void dbCleanup(com.sollario.reader_sdk.component.listener.Listeners.SimpleResult<Boolean> resultListener);
    String getPopupListUrlForEditionGuid(String editionGuid);
    void deleteCachedEditions(IContentListListener<List<PageCollection>> listener);

    /**
     * It has the same shape as IContentListListener, but the two are distinct types, so a method
     * declared with one does not accept the other.
     */
    interface IContentListener<T> extends BaseListener {
        void deliverContent(T content);
    }

    interface IContentListListener<T> extends BaseListener {
        void deliverContent(T content);
    }

    /**
     * Extending the raw IContentListener erases its deliverContent parameter to Object, which is
     * why the raw-type warning is suppressed.
     */
    @SuppressWarnings("rawtypes")
    interface IContentProgressListener extends IContentListener {
        /**
         * Progress comes with the content's id and a PSEditionManager.PSDownloadState, so one
         * listener can follow several items.
         */
        void progressUpdate(String contentId, int progress, PSEditionManager.PSDownloadState state);

        void deliverContent(IContent content);

        /** Content delivered as a plain content listener's goes to deliverContent(IContent). */
        @Override
        default void deliverContent(Object content) {
            // A value that is not an IContent throws ClassCastException here, before any listener
            // code runs. A null passes the cast unchanged.
            deliverContent((IContent) content);
        }
    }
}
