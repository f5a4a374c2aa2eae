/*
 * Article model carrying the story's text parts (headline, subtitle, standfirst, byline, body and
 * paragraphs), its media (an image group, a substitute image, gallery images and a primary video),
 * its live-coverage state, sections, paid status and links to related and next stories. Several
 * answers are derived across fields rather than stored. The primary image is picked from the image
 * group by a fixed size order, video presence and length fall back between a flag and the primary
 * video, and live status combines the rolling flag with the live-coverage status. The nested Body,
 * PrimaryCategory, MatchArticle and ImageGroup are inner classes, so constructing them with new
 * needs an enclosing NewsStory.
 */
package com.sylavel.api.content.model;

import com.sylavel.api.content.model.livecoverage.LiveCoverageStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.annotations.SerializedName;

/**
 * Article model. Fields marked with SerializedName are read from the key given in the annotation instead of
 * the field name.
 */
public class NewsStory extends AbstractContent {
    /**
     * One body fragment as HTML plus a type string; the fields are public as well as having
     * accessors.
     */
    public class Body implements Serializable {
        public String html;
        public String type;

        public String getHtml() {
            return html;
        }

        public String getType() {
            return type;
        }

        public void setHtml(String html) {
            this.html = html;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public class PrimaryCategory implements Serializable {
        public String id;
        public String path;
        public String slug;

        public String getId() {
            return id;
        }

        public String getPath() {
            return path;
        }

        public String getSlug() {
            return slug;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setSlug(String slug) {
            this.slug = slug;
        }
    }

    /**
     * Links the article to a match through an id and a sports key.
     */
    public class MatchArticle implements Serializable {
        public String id;
        public String sportsKey;

        public String getId() {
            return id;
        }

        public String getSportsKey() {
            return sportsKey;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSportsKey(String sportsKey) {
            this.sportsKey = sportsKey;
        }
    }

    /**
     * Holds the same picture at different sizes or crops, and any of them may be null. The large,
     * wide and mid sizes have no accessors and are read directly as fields.
     */
    public class ImageGroup implements Serializable {
        public Image large, wide, thumb, primary, mid, portrait, square;

        public Image getPortrait() {
            return portrait;
        }

        /**
         * Falls back to large when primary is null, so it returns null only when both are null.
         */
        public Image getPrimary() {
            if (primary != null) return primary;
            else return large;
        }

        public Image getSquare() {
            return square;
        }

        public Image getThumb() {
            return thumb;
        }

        public void setPortrait(Image portrait) {
            this.portrait = portrait;
        }

        public void setPrimary(Image primary) {
            this.primary = primary;
        }

        public void setSquare(Image square) {
            this.square = square;
        }

        public void setThumb(Image thumb) {
            this.thumb = thumb;
        }
    }

    /**
     * Both body and paragraphs hold Content items; the class keeps them as separate lists and does
     * not derive one from the other.
     */
    private List<Content> body;
    @SerializedName("bulletlist")
    private List<String> bulletList;
    private String byline;
    private String canonical_url;
    private String collection_id;
    private boolean comments_allowed;
    private String description;
    private String headline;
    private String hexColor;
    private String keywords;
    private String kicker;
    private boolean liveArticle;
    @SerializedName("paid_status")
    private PaidStatus paid_status;
    @SerializedName("primary_section")
    private PrimarySection primarySection;
    private boolean read;
    private int reading_time;
    private String routeTitle;
    private String subtitle;
    /**
     * relatedContent is filled one item at a time by addRelatedContent, while related is replaced
     * wholesale by setRelated; the two lists are independent.
     */
    private List<Content> relatedContent;
    private String standfirst;
    private String link;
    /**
     * Used only when primary_video is null; see getVideoLengthMilliseconds.
     */
    private int mVideoDuration;
    /**
     * Read from either the primary_video or the video key; when written out, Gson uses
     * primary_video.
     */
    @SerializedName(alternate = "video", value = "primary_video")
    public Video primary_video;
    private String templateType;

    private LiveCoverageStatus live_coverage;
    private MatchArticle matchArticle;

    @SerializedName("all_sections")
    private List<String> allSections;

    @SerializedName("more_coverage")
    private List<MoreCoverage> moreCoverage;

    private List<Image> gallery_images;

    private List<Content> paragraphs;

    private List<Content> related;

    private int mCommentCount;

    public ImageGroup images;
    public Image substituteImage;
    /**
     * mContainsVideo and mPrimaryImageSet are public flags. setContainsVideo can only set the
     * first to true, and nothing in this class sets the second.
     */
    public boolean mContainsVideo, mPrimaryImageSet;

    private PrimaryCategory primaryCategory;

    private boolean mIsDefCon;

    private boolean isFeaturedArticle = false;
    private boolean isFeaturedArticleHero = false;

    /**
     * Lets stories be chained one after another through setNextStory and getNextStory.
     */
    private NewsStory nextStory;

    /**
     * Starts with all flags false and allSections as an empty list, so getAllSections is non-null
     * unless a null is later set.
     */
    public NewsStory() {
        mContainsVideo = false;
        mPrimaryImageSet = false;
        mIsDefCon = false;
        allSections = new ArrayList<String>();
        isFeaturedArticleHero = false;
    }

    /**
     * The list is created here if it is still null, so a story built by the constructor alone
     * returns null from getRelatedContent until the first add.
     */
    public void addRelatedContent(Content content) {
        if (relatedContent == null) {
            relatedContent = new ArrayList<>();
        }
        relatedContent.add(content);
    }

    /**
     * True when the flag is set or an image group exists, even if every image in that group is
     * null. getPrimaryImage can therefore still return null when this is true.
     */
    public boolean articleHasPrimaryImage() {
        return mPrimaryImageSet || images != null;
    }

    public boolean articleHasSubstituteImage() {
        return substituteImage != null;
    }

    /**
     * True once setContainsVideo has been called or whenever a primary video is present; removing
     * the primary video does not clear a flag set earlier.
     */
    public boolean containsVideo() {
        return mContainsVideo || this.primary_video != null;
    }

    public List<String> getAllSections() {
        return allSections;
    }

    public String getBaseUrl() {
        String url = null;
        if (this.link != null) {
            String regex = "^(https?://[^/]*)";
            Matcher matcher = Pattern.compile(regex).matcher(this.link);
            if (matcher.find()) url = matcher.group(1);
        }
        return url;
    }

    public String getBgHexColor() {
        return hexColor;
    }

    public List<Content> getBody() {
        return body;
    }

    public List<String> getBulletList() {
        return bulletList;
    }

    /**
     * Rewrites the stored byline so that "&amp;" becomes "&". It decodes only that one entity and
     * changes the field itself on each call.
     */
    public String getByline() {
        if (byline != null) {
            byline = byline.replaceAll("&amp;", "&");
        }
        return byline;
    }

    public String getCanonicalUrl() {
        return canonical_url;
    }

    public String getCollectionId() {
        return collection_id;
    }

    public MatchArticle getMatchArticle() {
        return matchArticle;
    }

    public int getCommentsCount() {
        return mCommentCount;
    }

    public String getDescription() {
        return description;
    }

    public boolean getFeaturedArticleHero() {
        return isFeaturedArticleHero;
    }

    public List<Image> getGalleryImages() {
        return gallery_images;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getKicker() {
        return kicker;
    }

    public String getLink() {
        return link;
    }

    public LiveCoverageStatus getLiveCoverage() {
        return live_coverage;
    }

    public List<MoreCoverage> getMoreCoverage() {
        return moreCoverage;
    }

    public NewsStory getNextStory() {
        return nextStory;
    }

    public PaidStatus getPaidStatus() {
        return paid_status;
    }

    public List<Content> getParagraphs() {
        return paragraphs;
    }

    /**
     * Tries the sizes in a fixed order (mid, primary, large, wide, thumb, square, portrait) and
     * returns the first non-null one; a group holding only wide and thumb yields wide. It reads
     * primary directly, but because large comes next the result matches ImageGroup.getPrimary's
     * fallback.
     */
    public Image getPrimaryImage() {

        if (images != null) {
            if (images.mid != null) return images.mid;
            if (images.primary != null) return images.primary;
            if (images.large != null) return images.large;
            if (images.wide != null) return images.wide;
            if (images.thumb != null) return images.thumb;
            if (images.square != null) return images.square;
            if (images.portrait != null) return images.portrait;
        }
        return null;
    }

    /**
     * Prefers portrait, then primary, then large. A group holding only mid, wide, thumb or square
     * images gives null here even though getPrimaryImage would find one.
     */
    public Image getPrimaryImageForDefcon() {

        if (images != null) {
            if (images.portrait != null) return images.portrait;
            if (images.primary != null) return images.primary;
            if (images.large != null) return images.large;
        }
        return null;
    }

    public PrimarySection getPrimarySection() {
        return primarySection;
    }

    public Video getPrimaryVideo() {
        return primary_video;
    }

    /**
     * Turns the minute count into a label: 0 gives null, 1 gives "1 min read", and any other
     * value, such as 5, gives "5 mins read".
     */
    public String getReadingTime() {
        if (reading_time == 0) {
            return null;
        } else if (reading_time == 1) {
            return reading_time + " min read";
        } else {
            return reading_time + " mins read";
        }
    }

    public List<Content> getRelated() {
        return related;
    }

    public List<Content> getRelatedContent() {
        return relatedContent;
    }

    public String getRouteTitle() {
        return routeTitle;
    }

    public String getStandFirst() {
        return standfirst;
    }

    /**
     * Reads this class's subtitle field, which is separate from the inherited getSubTitle that
     * reads extended_headline.
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Title and headline are the same field: getTitle and setTitle read and write headline.
     */
    public String getTitle() {
        return headline;
    }

    /**
     * Reads the duration from the primary video, or the value given to setVideoLength when there is
     * no primary video.
     */
    public int getVideoLengthMilliseconds() {
        return primary_video != null ? primary_video.getDuration() : mVideoDuration;
    }

    public boolean hasLiveCoverage() {
        return live_coverage != null;
    }

    public boolean hasStoryBeenRead() {
        return read;
    }

    public boolean isCommentsAllowed() {
        return comments_allowed;
    }

    public boolean isDefCon() {
        return mIsDefCon;
    }

    public boolean isFeaturedArticle() {
        return this.isFeaturedArticle;
    }

    /**
     * Live if the rolling-coverage flag is set or the live-coverage status reports enabled; with
     * no live-coverage status only the flag counts.
     */
    public boolean isLiveArticle() {
        return isRollingCoverageLive() || isLiveCoverageEnabled();
    }

    /**
     * Both this and isLiveCoverageEnabled return false when there is no live-coverage status, so a
     * story without one is neither enabled nor disabled.
     */
    public boolean isLiveCoverageDisabled() {
        return live_coverage != null && live_coverage.isDisabled();
    }

    public boolean isLiveCoverageEnabled() {
        return live_coverage != null && live_coverage.isEnabled();
    }

    public boolean isRollingCoverageLive() {
        return liveArticle;
    }

    public void setAllSections(List<String> allSections) {
        this.allSections = allSections;
    }

    public void setBgHexColor(String hexColor) {
        this.hexColor = hexColor;
    }

    public void setBody(List<Content> body) {
        this.body = body;
    }

    public void setBulletList(List<String> bulletList) {
        this.bulletList = bulletList;
    }

    public void setByline(String byline) {
        this.byline = byline;
    }

    public void setCanonicalUrl(String canonicalUrl) {
        this.canonical_url = canonicalUrl;
    }

    public void setCollectionId(String collectionId) {
        this.collection_id = collectionId;
    }

    public void setCommentsAllowed(boolean commentsAllowed) {
        this.comments_allowed = commentsAllowed;
    }

    public void setCommentsCount(int commentsCount) {
        this.mCommentCount = commentsCount;
    }

    public void setContainsVideo() {
        mContainsVideo = true;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFeaturedArticleHero(boolean isFeaturedArticleHero) {
        this.isFeaturedArticleHero = isFeaturedArticleHero;
    }

    public void setGalleryImages(List<Image> galleryImages) {
        this.gallery_images = galleryImages;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setKicker(String kicker) {
        this.kicker = kicker;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLiveCoverage(LiveCoverageStatus liveCoverage) {
        this.live_coverage = liveCoverage;
    }

    public void setNextStory(NewsStory nextStory) {
        this.nextStory = nextStory;
    }

    public void setPaidStatus(PaidStatus paidStatus) {
        this.paid_status = paidStatus;
    }

    public void setParagraphs(List<Content> paragraphs) {
        this.paragraphs = paragraphs;
    }

    public void setPrimarySection(PrimarySection primarySection) {
        this.primarySection = primarySection;
    }

    public void setPrimaryVideo(Video primary_video) {
        this.primary_video = primary_video;
    }

    public void setReadStatus(boolean readStatus) {
        this.read = readStatus;
    }

    public void setReadingTime(int readingTimeMinutes) {
        this.reading_time = readingTimeMinutes;
    }

    public void setRelated(List<Content> related) {
        this.related = related;
    }

    public void setRouteTitle(String routeTitle) {
        this.routeTitle = routeTitle;
    }

    public void setStandFirst(String standFirst) {
        this.standfirst = standFirst;
    }

    /**
     * Sets the flag read by isDefCon; it does not change which image getPrimaryImageForDefcon
     * picks.
     */
    public void setStoryAsDefcon(boolean defcon) {
        this.mIsDefCon = defcon;
    }

    public void setStoryAsFeaturedArticle(boolean featuredArticle) {
        this.isFeaturedArticle = featuredArticle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.headline = title;
    }

    public void setVideoLength(int videoDuration) {
        this.mVideoDuration = videoDuration;
    }

}
