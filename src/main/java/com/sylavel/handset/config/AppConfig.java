/*
 * Gson fills each annotated field of this app configuration from the JSON key named in its
 * SerializedName, and the getters expose those values, several with null fallbacks. The main logic
 * builds the My News section tree. It reads the stored sitemap through PrefsStore, splices in the
 * newsSdk additional sections by slug, marks the locked default My News slugs, prepends the result
 * to newsSdk.sections and puts a Top Stories entry first. Slug lookups walk a section tree
 * depth-first through sub-sections. Most settings getters and both roadblock getters dereference
 * their nested objects directly, so those JSON blocks must be present.
 */
package com.sylavel.handset.config;

import app.saved.PrefsStore;

import android.content.Context;

import com.google.gson.Gson;
import com.sylavel.api.config.model.Section;
import com.sylavel.api.config.model.breakingnews.BreakingNews;
import com.sylavel.api.config.model.sitemap.SiteMap;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class AppConfig {

    /**
     * Gson matches comments_provider against these constant names. A missing or unknown value
     * leaves the field null, and getCommentsProvider turns that into CORAL.
     */
    public enum CommentProvider {LIVEFYRE, CORAL}

    @SerializedName("enable_olympic_logos")
    private boolean enableOlympicLogos;

    @SerializedName("nielsen_enabled")
    private boolean nielsenEnabled;

    @SerializedName("games")
    private List<Section> games;

    @SerializedName("watch")
    private List<Section> watch;

    @SerializedName("mynews")
    private List<Section> myNews;

    @SerializedName("settings")
    private SettingsConfig settings;

    @SerializedName("breaking_news")
    private BreakingNews breakingNews;

    @SerializedName("roadblock")
    private RoadblockConfig roadblock;

    @SerializedName("supercoach_endpoints")
    public SupercoachEndpoints supercoachEndpoints;

    @SerializedName("comments_provider")
    private CommentProvider commentsProvider;

    @SerializedName("chartbeat_enabled")
    public boolean isChartbeatEnabled;

    @SerializedName("trending_topics_url")
    public String trendingTopicsUrl;

    @SerializedName("topics_routes")
    public List<String> topicsRoutes;

    @SerializedName("carousel_sections")
    public List<Section> carousalSections;

    @SerializedName(value = "news_sdk")
    public NewsSdkConfig newsSdk;

    @SerializedName(value = "whats_new_prod_url")
    private String whatsNewProdURL;

    @SerializedName(value = "whats_new_uat_url")
    private String whatsNewUatURL;

    @SerializedName(value = "whats_new_sit_url")
    private String whatsNewSitURL;

    @SerializedName(value = "id5_partner_id")
    private String id5PartnerId;

    @SerializedName(value = "id5_url")
    private String id5URL;

    @SerializedName(value = "snowplow_prod_url")
    private String snowplowProdURL;

    @SerializedName(value = "snowplow_test_url")
    private String snowplowTestURL;

    @SerializedName(value = "defcon_template")
    private List<CollectionId> defconCollectionIds;

    @SerializedName(value = "audience_style_backgroundColor")
    private List<CollectionId> audienceStyleBackgroundColor;

    @SerializedName(value = "teams_carousal_config")
    public List<TeamsCarousalConfig> teamCarousalConfig;

    @SerializedName(value = "id5_event_trigger")
    public Id5EventTrigger id5EventTrigger;

    @SerializedName("home_vertical_videos_config")
    private VerticalVideosConfig homeVerticalVideosConfig;

    @SerializedName("long_form_article_config")
    public LongFormArticleConfig longFormArticleConfig;

    /**
     * Counts the sitemap sections this instance last prepended to newsSdk.sections. Because the
     * field is transient, Gson neither reads nor writes it, so it starts at zero.
     */
    private transient int prependedSitemapCount;



    /**
     * Throws NullPointerException when the settings block is absent from the JSON; of the settings
     * getters, only getVideoConfig checks for null.
     */
    public long getReadArticleDelay() {
        return settings.readArticleDelay;
    }

    public String getRegistrationTermsConditions() {
        return settings.termsConditionsRegistration;
    }

    /**
     * Returns the stored sitemap's top-level sections exactly as PrefsStore gives them, without
     * the additions that getSitemapWithAdditionalSections makes.
     */
    public List<Section> getSitemapSections(Context mainActivity) {
        SiteMap siteMap = PrefsStore.getSiteMapConfig(mainActivity);
        return siteMap != null ? siteMap.getSections() : null;
    }

    /**
     * Returns null when no sitemap or no section list is stored, and returns the sitemap sections
     * unmodified when newsSdk is null.
     */
    public List<Section> getSitemapWithAdditionalSections(Context context) {
        SiteMap sitemap = PrefsStore.getSiteMapConfig(context.getApplicationContext());
        if (sitemap == null) {
            return null;
        }

        if(sitemap.getSections()== null){
            return null;
        }

        new Gson();
        // Reads the sitemap a second time, here with the passed context rather than the
        // application context; every step below edits this list in place.
        List<Section> sections = PrefsStore.getSiteMapConfig(context).getSections();


        if (newsSdk != null) {
            if (sections != null && newsSdk.additionalSections != null) {
                // Passes a fresh slug-keyed map built by getAdditionalSections, so the removals
                // made during splicing never touch newsSdk.additionalSections.
                addAdditionalSections(sections, newsSdk.getAdditionalSections());
            }

            if (newsSdk.myNewsDefault != null) {
                // Collects the slugs of the default entries flagged locked into a new list, which
                // setLockedMyNews uses up as it matches. For example, defaults a (locked), b and c
                // (locked) give [a, c].
                setLockedMyNews(sections, Stream.of(newsSdk.myNewsDefault).filter(s -> s.locked)
                        .map(s -> s.slug)
                        .collect(Collectors.toList()));
            }

            if (sections != null) {
                // Prepends the sitemap sections to newsSdk.sections when that list exists, replacing
                // the ones prepended by an earlier call.
                if (newsSdk.sections != null) {
                    // Math.min guards against the list having shrunk below the stored count. For
                    // example, a first call with 5 sections sets the count to 5, and a second call
                    // clears indices 0 to 4 before inserting its own sections.
                    newsSdk.sections.subList(0, Math.min(prependedSitemapCount, newsSdk.sections.size())).clear();
                    // Copies the same Section references into newsSdk.sections. The count is taken
                    // before Top Stories is added, so that home entry goes only into the returned
                    // list and is not counted.
                    newsSdk.sections.addAll(0, sections);
                    prependedSitemapCount = sections.size();
                }
                sections.add(0, new Section("Top Stories", "home", true));
            }
        }


        return sections;

    }

    /**
     * Walks sections depth-first and inserts each additional section next to the section whose
     * slug is its key: before it when positionAbove is set, otherwise after it. Matched keys are
     * removed from the map, and the method returns true as soon as the map is empty, which also
     * ends every outer recursion level.
     */
    private boolean addAdditionalSections(List<Section> sections, Map<String, Section> additionalSections) {

        if (sections == null || additionalSections == null || additionalSections.size() <= 0) {
            return false;
        }

        for (int index = 0; index < sections.size(); index++) {
            Section section = sections.get(index);
            if (additionalSections.containsKey(section.slug)) {

                Section newSection = additionalSections.remove(section.slug);

                // getAdditionalSections keys an entry that has both positions by positionAbove, so
                // that entry always takes this first branch.
                if (newSection.positionAbove != null) {
                    sections.add(index, newSection);
                    // After the loop's increment, the next pass reads the inserted section at this
                    // index, and the original section, shifted to index plus one, is visited again
                    // on the pass after that.
                    index--; //skip increment
                } else if (newSection.positionBelow != null) {
                    sections.add(index + 1, newSection);
                }


                if (additionalSections.size() == 0) {
                    return true;
                }
            }

            // Sub-sections are searched even when this section matched, because remaining keys may
            // name slugs deeper in the tree.
            if (section.subSections != null && section.subSections.size() > 0) {
                if (addAdditionalSections(section.subSections, additionalSections)) {
                    return true;
                }
            }

        }

        return false;
    }

    /**
     * Only leaves, meaning sections whose subSections is null rather than merely empty, are
     * compared and locked. A section with sub-sections is never locked itself, only its
     * descendants. Returns true once every slug is used up, which stops all levels early.
     */
    private boolean setLockedMyNews(List<Section> sections, List<String> myNews) {

        if (sections == null || myNews == null || myNews.size() <= 0) {
            return false;
        }

        for (Section section : sections) {
            List<Section> subSections = section.subSections;
            if (subSections != null) {
                if (setLockedMyNews(subSections, myNews)) {
                    return true;
                }
            } else {
                if (myNews.contains(section.slug)) {
                    section.locked = true;
                    // Removing the slug leaves a later leaf with the same slug unlocked, unless
                    // that slug was listed twice.
                    myNews.remove(section.slug);
                    if (myNews.size() <= 0) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public List<Section> getDefaultMyNews() {
        return newsSdk == null ? null : newsSdk.myNewsDefault;
    }

    public List<Section> getSections() {
        return newsSdk == null ? null : newsSdk.sections;
    }

    /**
     * Returns null when newsSdk, its sections or the slug is null.
     */
    public Section getSection(String slug) {
        return getSection(getSections(), slug);
    }

    /**
     * Only leaves are compared, so a section with a non-null subSections list is never returned
     * even when its slug matches. The first match in depth-first order wins.
     */
    private Section getSection(List<Section> sections, String slug) {
        if (sections == null || sections.size() <= 0 || slug == null) {
            return null;
        }

        for (Section section : sections) {
            List<Section> subSections = section.subSections;
            if (subSections != null) {
                Section subSection = getSection(subSections, slug);
                if (subSection != null) {
                    return subSection;
                }
            } else if (slug.equals(section.slug)) {
                return section;
            }
        }

        return null;
    }

    public List<Widget> getWidgets(String position) {
        return newsSdk != null ? newsSdk.getWidgets(position) : null;
    }

    public String getFaqUrl() {
        return settings.faqUrl;
    }

    /**
     * Both roadblock getters throw NullPointerException when the roadblock block is absent.
     */
    public String getSubscribe() {
        return roadblock.subscribe;
    }

    /**
     * Uses plain string concatenation. For example, subscribe "x/" and faq "faq" give "x/faq", and
     * a null part is rendered as the text null.
     */
    public String getBreachFAQ() {
        return roadblock.subscribe + roadblock.faq;
    }

    public String getPrivacyPolicy() {
        return settings.privacyPolicy;
    }

    public String getTermsConditions() {
        return settings.termsConditions;
    }

    public List<Section> getGames() {
        return games;
    }

    public List<Section> getWatch() {
        return watch;
    }

    public Section getWatch(String slug) {
        return getSection(getWatch(), slug);
    }

    /**
     * Every call repeats the whole sitemap read, splice and prepend done in
     * getSitemapWithAdditionalSections.
     */
    public List<Section> getMyNews(Context context) {
        return getSitemapWithAdditionalSections(context);
    }

    /**
     * Rebuilds the whole My News list before searching it, so each lookup costs a full rebuild.
     */
    public Section getMyNews(Context context, String slug) {
        return getSection(getMyNews(context), slug);
    }

    /**
     * Returns true only when the installed code is strictly below the configured one. For example,
     * 41 against 42 gives true, and 42 against 42 gives false.
     */
    public boolean needUpdate(int versionCode) {
        return newsSdk != null && newsSdk.update != null && versionCode < newsSdk.update.versionCode;
    }
    /**
     * Compares no versions and only reads the force flag.
     */
    public boolean isForceUpdate(){
        return newsSdk != null && newsSdk.update != null && newsSdk.update.isForce;
    }

    public BreakingNews getBreakingNews() {
        return breakingNews;
    }

    /**
     * Falls back to CORAL when comments_provider was missing or unmatched, or after
     * setCommentsProvider(null).
     */
    public CommentProvider getCommentsProvider() {
        return commentsProvider == null ? CommentProvider.CORAL : commentsProvider;
    }

    public void setCommentsProvider(CommentProvider commentsProvider) {
        this.commentsProvider = commentsProvider;
    }

    public String getWhatsNewProdURL() {
        return whatsNewProdURL;
    }

    public String getWhatsNewUatURL() {
        return whatsNewUatURL;
    }

    public String getWhatsNewSitURL() {
        return whatsNewSitURL;
    }

    public boolean isOlympicLogosEnabled() {
        return enableOlympicLogos;
    }

    public boolean isNielsenEnabled() {
        return nielsenEnabled;
    }

    public String getId5PartnerId() {
        return id5PartnerId;
    }

    public String getId5URL() {
        return id5URL;
    }

    public String getSnowplowProdURL() {
        return snowplowProdURL;
    }

    public String getSnowplowTestURL() {
        return snowplowTestURL;
    }

    public List<CollectionId> getDefconCollectionIds() {
        return defconCollectionIds;
    }

    /**
     * Backed by the list parsed from the audience_style_backgroundColor key.
     */
    public List<CollectionId> getFeaturedArticleCollectionIds() {
        return audienceStyleBackgroundColor;
    }

    public VideoConfig getVideoConfig() {
        return settings != null ? settings.videoConfig : null;
    }

    public VerticalVideosConfig getHomeVerticalVideosConfig() {
        return homeVerticalVideosConfig;
    }


}
