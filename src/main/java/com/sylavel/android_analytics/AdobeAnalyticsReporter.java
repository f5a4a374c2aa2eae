/*
 * Sends Adobe Analytics states and actions for screens, articles, videos, embedded assets and
 * paywall views, and switches SDK lifecycle collection on and off. Each public tracking method
 * fills a page-parameter map with section, article or media fields. trackState or trackAction then
 * lays that map over AnalyticsTracker's shared context data in buildParams and hands the result to
 * the Analytics SDK. One lazily created instance is shared, and init stores the brand, site and
 * context that onAnalyticsEvent uses for events posted on the default EventBus. A map passed in by
 * a caller is written into, not copied.
 */
package com.sylavel.android_analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.adobe.marketing.mobile.Lifecycle;
import com.adobe.marketing.mobile.MobileCore;
import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.sylavel.android_analytics.model.AnalyticsArticle;
import com.sylavel.android_analytics.model.AnalyticsEvents;
import com.sylavel.android_analytics.model.AnalyticsSection;
import com.sylavel.android_analytics.model.AnalyticsVideo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressWarnings({"WeakerAccess", "unused"})
public class AdobeAnalyticsReporter {


    // Set only by init, so these stay null until it runs, and onAnalyticsEvent passes them on as
    // they are.
    private String brand;
    private String site;
    private Context context;

    // Shared by getInstance and init, and whichever runs first creates it.
    private static AdobeAnalyticsReporter instance;

    private AdobeAnalyticsReporter() {}

    // Creates the instance lazily with no brand, site or context; init is what sets them.
    public static AdobeAnalyticsReporter getInstance() {
        if (instance == null) {
            instance = new AdobeAnalyticsReporter();
        }
        return instance;
    }

    // Starts from AnalyticsTracker's device, auth and global data, then copies pageParams on top,
    // so a page parameter with the same key replaces the shared value. The brand and site only
    // take effect when the tracker is first created.
    private Map<String, Object> buildParams(Context context, String brandName, String siteName, Map<String, Object> pageParams) {
        Map<String, Object> targetParams = new HashMap<>();
        Map<String, Object> trackerParams = AnalyticsTracker.getInstance(brandName, siteName).buildParams(context);
        targetParams.putAll(trackerParams);

        if (pageParams != null) {
            targetParams.putAll(pageParams);
        }

        return targetParams;
    }

    // Returns formattedDate unchanged when parsing fails, so the default the caller passes in also
    // serves as the failure signal. Only ParseException is caught.
    private static String convertDate(String strDatetime, String formattedDate, SimpleDateFormat srcDf, SimpleDateFormat destDf) {
        try {
            //parse the string into Date object
            Date date = srcDf.parse(strDatetime);
            //parse the date into another format
            formattedDate = destDf.format(date);

        } catch (ParseException e) {
            Log.v("DateUtils", " wrong date format");
        }
        return formattedDate;
    }

    /**
     *
     * @param strDatetime raw date from json
     * @return string yyyy-MM-dd HH:mm, or an empty string when the date cannot be parsed
     */
    private static String formatDate(String strDatetime) {
        SimpleDateFormat destDf = new SimpleDateFormat("yyy-MM-dd HH:mm");
        SimpleDateFormat srcDf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        srcDf.setTimeZone(TimeZone.getTimeZone("GMT"));

        // The first pattern expects a literal Z suffix and reads the time as GMT. If it fails, the
        // empty default comes back, and the second pattern retries with Z read as a numeric offset
        // such as +0100. If both fail, the empty string is returned.
        String convertedDate = convertDate(strDatetime, "", srcDf, destDf);
        if ("".equals(convertedDate)) {
            srcDf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            srcDf.setTimeZone(TimeZone.getTimeZone("GMT"));
            convertedDate = convertDate(strDatetime, convertedDate, srcDf, destDf);
        }
        return convertedDate;
    }

    // Pipe-joined key of the form first|second|story|third, e.g. ("app", "news|local", "rain")
    // gives "app|news|local|story|rain".
    private String buildStoryKey(String brand, String siteName, String titleArticle) {
        return brand + "|" + siteName + "|story|" + titleArticle;
    }

    // Creates the instance if needed and overwrites brand, site and context on every call, so the
    // last call decides what onAnalyticsEvent uses.
    public static AdobeAnalyticsReporter init(Context context, String brand, String site) {
        if (instance == null) {
            instance = new AdobeAnalyticsReporter();
        }
        instance.brand = brand;
        instance.site = site;
        instance.context = context;
        return instance;
    }

    // Joins section levels with pipes, starting from level one even when it is empty. Level two is
    // skipped when it is empty or equal to level one, e.g. sport, sport, cricket, "", "" gives
    // "sport|cricket". Levels three to five are appended only when non-empty and are not compared
    // with earlier levels.
    private String sectionPath(AnalyticsSection analyticsSection) {
        String path = analyticsSection.mSectionOne;

        if (!"".equals(analyticsSection.mSectionTwo) &&  !analyticsSection.mSectionOne.equals(analyticsSection.mSectionTwo)) {
            path +=  "|" + analyticsSection.mSectionTwo;
        }
        if (!"".equals(analyticsSection.mSectionThree)) {
            path +=  "|" + analyticsSection.mSectionThree;
        }
        if (!"".equals(analyticsSection.mSectionFour)) {
            path +=  "|" + analyticsSection.mSectionFour;
        }
        if (!"".equals(analyticsSection.mSectionFive)) {
            path +=  "|" + analyticsSection.mSectionFive;
        }
        return path;
    }

    // Produces first|second|index, e.g. ("app", "news") gives "app|news|index".
    private String buildIndexKey(String brand, String siteName) {
        return brand + "|" + siteName + "|index";
    }

    // Title and id are lowercased, so both must be non-null. A null byline or source becomes an
    // empty string, and the source keeps its case. The date goes through formatDate, so an
    // unparseable date is sent as an empty string.
    private void putArticleInfo(String articleTitle, String articleId, String articleAuthor, String articleSource, String dateLive, boolean isPremium, Map<String, Object> map) {
        map.put("article.name", articleTitle.toLowerCase());
        map.put("article.id", articleId.toLowerCase());
        map.put("article.byline", articleAuthor == null ? "" : articleAuthor.toLowerCase());
        map.put("article.source", articleSource == null ? "" : articleSource);
        map.put("article.date", formatDate(dateLive));
        map.put("article.type", isPremium ? "premium" : "free");
    }

    // Section one and two are always written, even when empty. Levels three to five are written
    // only when non-empty, so a value already in the map for those keys stays as it was.
    private void putSectionInfo(AnalyticsSection analyticsSection, Map<String, Object> map) {
        map.put(AnalyticsTracker.PageInfoKey.SECTION.toString(), analyticsSection.mSectionOne);
        map.put(AnalyticsTracker.PageInfoKey.SECTION_LEVEL_2.toString(), analyticsSection.mSectionTwo);
        if (!"".equals(analyticsSection.mSectionThree)) {
            map.put(AnalyticsTracker.PageInfoKey.SECTION_LEVEL_3.toString(), analyticsSection.mSectionThree);
        }
        if (!"".equals(analyticsSection.mSectionFour)) {
            map.put(AnalyticsTracker.PageInfoKey.SECTION_LEVEL_4.toString(), analyticsSection.mSectionFour);
        }
        if (!"".equals(analyticsSection.mSectionFive)) {
            map.put(AnalyticsTracker.PageInfoKey.SECTION_LEVEL_5.toString(), analyticsSection.mSectionFive);
        }

    }

    /**
     * Track Action quick method
     * @param key - action key element
     */
    private void trackAction(Context context, String brand, String site, String key, Map<String, Object> pageParams) {
        // trackAction sends an event hit, while trackState below sends a screen view; both use the
        // same merged parameters.
        Analytics.trackAction(key, buildParams(context, brand, site, pageParams));
    }

    private void trackState(Context context, String brand, String site, String key, Map<String, Object> pageParams) {
        Analytics.trackState(key, buildParams(context, brand, site, pageParams));
    }

    // Registers the shared instance, which need not be this object, with the default EventBus; the
    // check is needed because EventBus throws when a subscriber is registered twice. It then gives
    // the Application to MobileCore and registers the Lifecycle extension with a no-op callback.
    public void start(Application app) {
        if (!EventBus.getDefault().isRegistered(getInstance())) {
            EventBus.getDefault().register(getInstance());
        }
        MobileCore.setApplication(app);
        MobileCore.registerExtensions(Collections.singletonList(Lifecycle.EXTENSION), AdobeAnalyticsReporter::ignore);
    }

    // Pauses lifecycle collection in both the Config API and MobileCore; attachActivity resumes
    // both.
    public void stop() {
        Config.pauseCollectingLifecycleData();
        MobileCore.lifecyclePause();
    }

    // Sets the Application again and starts lifecycle collection for this activity; the null
    // argument means no extra context data goes with the lifecycle start.
    public void attachActivity(Application app, Activity activity) {
        MobileCore.setApplication(app);
        Config.collectLifecycleData(activity);
        MobileCore.lifecycleStart(null);
    }

    // Sends a "video" action. Section fields and the media id, name and source are added when
    // present, and the content type is always set to "video", replacing any value the caller
    // passed.
    public void trackVideo(Context context, String brand, String site, AnalyticsSection analyticsSection, AnalyticsVideo video, Map<String, Object> pageParams) {
        if (pageParams == null) {
            pageParams = new HashMap<>();
        }
        if (analyticsSection != null) {
            putSectionInfo(analyticsSection, pageParams);
        }

        if (video != null) {
            pageParams.put("media.id", video.mVideoId);
            pageParams.put("media.name", video.mVideoTitle);
            pageParams.put("media.source", video.mVideoSource);
        }
        pageParams.put(AnalyticsTracker.PageInfoKey.CONTENT_TYPE.toString(), "video");

        trackAction(context, brand, site, "video", pageParams);
    }

    // EventBus calls this for each posted AnalyticsEvents once start has registered the instance.
    // It uses the brand, site and context stored by init and sends the event key as an action
    // through trackPage.
    @Subscribe
    public void onAnalyticsEvent(AnalyticsEvents event) {
        trackPage(context, brand, site, event.getEventKey(), event.getAnalyticsSection(), event.getAnalyticsArticle(), event.getAdditionalData());
    }

    public void trackArticleView(Context context, String brand, String site, String titleArticle, AnalyticsSection analyticsSection, AnalyticsArticle analyticsArticle, String contentType, Map<String, Object> pageParams) {
        if (pageParams == null) {
            pageParams = new HashMap<>();
        }
        if (analyticsSection != null) {
            putSectionInfo(analyticsSection, pageParams);
        }

        if (analyticsArticle != null) {
            putArticleInfo(analyticsArticle.mTitle, analyticsArticle.mId, analyticsArticle.mByline, analyticsArticle.mOriginalSource, analyticsArticle.mDateLive, analyticsArticle.mIsPremium, pageParams);
        }

        pageParams.put(AnalyticsTracker.PageInfoKey.CONTENT_TYPE.toString(), contentType);
        pageParams.put("article.view", "articleview");

        // The key puts titleArticle first, the section path second and the lowercased article
        // title last, e.g. "app|news|local|story|rain". Section and article fields are added above
        // only when non-null, but this line reads both, so both must be supplied.
        trackState(context, brand, site, buildStoryKey(titleArticle,sectionPath(analyticsSection), analyticsArticle.mTitle.toLowerCase()), pageParams);
    }

    /**
     * Track breach wall event
     */
    public void trackBreachView(Context context, String brand, String site, String titleArticle, AnalyticsSection analyticsSection, AnalyticsArticle analyticsArticle, String contentType, Map<String, Object> pageParams) {
        if (pageParams == null) {
            pageParams = new HashMap<>();
        }
        if (analyticsSection != null) {
            putSectionInfo(analyticsSection, pageParams);
        }

        if (analyticsArticle != null) {
            putArticleInfo(analyticsArticle.mTitle, analyticsArticle.mId, analyticsArticle.mByline, analyticsArticle.mOriginalSource, analyticsArticle.mDateLive, analyticsArticle.mIsPremium, pageParams);
        }

        pageParams.put("breach.view", "breachview");
        pageParams.put(AnalyticsTracker.PageInfoKey.CONTENT_TYPE.toString(), contentType);

        // State key is titleArticle|section path|breach_screen; with no section the middle part is
        // empty, e.g. "app||breach_screen".
        trackState(context, brand, site, titleArticle + "|" + (analyticsSection == null ? "" : sectionPath(analyticsSection)) + "|breach_screen", pageParams);
    }

    public void trackEmbeddedAsset(Context context, String brand, String site, String assetId, String contentType, Map<String, Object> pageParams) {
        if (pageParams == null) {
            pageParams = new HashMap<>();
        }

        pageParams.put("embedded item id", assetId);
        pageParams.put(AnalyticsTracker.PageInfoKey.CONTENT_TYPE.toString(), contentType);

        // Goes through the shared instance's trackAction, which uses no instance fields, so the
        // result matches calling it on this object.
        getInstance().trackAction(context, brand, site,"opened an embedded asset", pageParams);
    }

    // Adds optional section and article fields, then sends key as an action rather than a state.
    public void trackPage(Context context, String brand, String site, String key, AnalyticsSection analyticsSection, AnalyticsArticle analyticsArticle, Map<String, Object> pageParams) {
        if (pageParams == null) {
            pageParams = new HashMap<>();
        }
        if (analyticsSection != null) {
            putSectionInfo(analyticsSection, pageParams);
        }

        if (analyticsArticle != null) {
            putArticleInfo(analyticsArticle.mTitle, analyticsArticle.mId, analyticsArticle.mByline, analyticsArticle.mOriginalSource, analyticsArticle.mDateLive, analyticsArticle.mIsPremium, pageParams);
        }
        trackAction(context, brand, site, key, pageParams);
    }

    // Forwards to trackPage only when data is a Map, using context, brand and site from
    // AnalyticsSettings rather than from init. Any other data, including null, is dropped without
    // a hit. The cast is unchecked, so keys are assumed to be strings.
    public void trackPageFromData(String key, AnalyticsSection analyticsSection, AnalyticsArticle analyticsArticle, Object data) {
        if (data instanceof Map) {
            Map<String, Object> pageParams = (Map<String, Object>) data;
            AnalyticsSettings instance = AnalyticsSettings.INSTANCE;
            trackPage(instance.getContext(), instance.getBrand(), instance.getSite(), key, analyticsSection, analyticsArticle, pageParams);
        }
    }

    // With a null pageParams the state carries only the shared context data.
    public void trackStateEvent(Context context, String brand, String site, String key, Map<String, Object> pageParams) {
        if (pageParams == null) {
            pageParams = new HashMap<>();
        }
        trackState(context, brand, site, key, pageParams);
    }

    // Works like trackPageFromData but sends a state, and it ignores non-Map data.
    public void trackStateFromData(String key, Object data) {
        if (data instanceof Map) {
            Map<String, Object> pageParams = (Map<String, Object>) data;
            AnalyticsSettings instance = AnalyticsSettings.INSTANCE;
            trackStateEvent(instance.getContext(), instance.getBrand(), instance.getSite(), key, pageParams);
        }
    }

    /**
     * Track the users view of the index view
     */
    public void trackIndexView(Context context, String brand, String site, String titleArticle, AnalyticsSection analyticsSection, Map<String, Object> pageParams) {
        if (pageParams == null) {
            pageParams = new HashMap<>();
        }
        if (analyticsSection != null) {
            putSectionInfo(analyticsSection, pageParams);
        }

        // State key is titleArticle|section path|index, e.g. "app|news|index"; section fields are
        // added only when a section is given.
        trackState(context, brand, site, buildIndexKey(titleArticle, analyticsSection == null ? "" : sectionPath(analyticsSection)), pageParams);
    }

    /**
     * Track interactive content of an article
     * @param pageParams Map of additional data
     */
    public void trackArticleInteraction(Context context, String brand, String site, AnalyticsSection analyticsSection, AnalyticsArticle analyticsArticle, String contentType, Map<String, Object> pageParams) {
        if (pageParams == null) {
            pageParams = new HashMap<>();
        }
        if (analyticsSection != null) {
            putSectionInfo(analyticsSection, pageParams);
        }

        if (analyticsArticle != null) {
            putArticleInfo(analyticsArticle.mTitle, analyticsArticle.mId, analyticsArticle.mByline, analyticsArticle.mOriginalSource, analyticsArticle.mDateLive, analyticsArticle.mIsPremium, pageParams);
        }

        pageParams.put(AnalyticsTracker.PageInfoKey.CONTENT_TYPE.toString(), contentType);
        pageParams.put("article.view", "articleview");
        // Sends the fixed "article.interaction" action and builds the parameters directly instead
        // of going through trackAction.
        Analytics.trackAction("article.interaction", buildParams(context, brand, site, pageParams));
    }

    // No-op callback for registerExtensions, so its result is discarded.
    private static void ignore(Object data) {
    }
}
