/*
 * Static helpers that turn content models (stories, sections, videos) into analytics model
 * objects, build parameter maps for feature events, choose a localized breach message from the
 * current refresh token, and push the signed-in state to the analytics library's tracker. Section
 * conversion splits a slug on "/" and uses trimSlug for the top level. The nested enum maps each
 * event constant to the string that is actually reported. Most builders expect non-null input;
 * only buildSection and trackAuthStatus check for null before use.
 */
package tl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sylavel.android_analytics.model.AnalyticsArticle;
import com.sylavel.android_analytics.model.AnalyticsSection;
import com.sylavel.android_analytics.model.AnalyticsVideo;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.config.model.Section;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.PaidStatus;
import com.sylavel.api.content.model.Video;
import com.smedia.newspaper.ncntnews.R;
import account.Profile;
import events.AnalyticsEventData;

import java.util.HashMap;

public class AnalyticsTracker {

    /**
     * Log tag used by the warning and error messages in trackAuthStatus.
     */
    private static final String TAG = "a";

    /**
     * Null text fields become empty strings, and the premium flag is true only for
     * PaidStatus.PREMIUM; newsStory itself must not be null.
     */
    public static AnalyticsArticle buildArticle(NewsStory newsStory) {
        return new AnalyticsArticle(
                newsStory.getTitle() == null ? "" : newsStory.getTitle(),
                newsStory.getId() == null ? "" : newsStory.getId(),
                newsStory.getByline() == null ? "" : newsStory.getByline(),
                newsStory.getOriginalSource() == null ? "" : newsStory.getOriginalSource(),
                newsStory.getDateLive() == null ? "" : newsStory.getDateLive(),
                newsStory.getPaidStatus() == PaidStatus.PREMIUM);
    }

    /**
     * A null section or slug yields a section whose two values are empty strings.
     */
    public static AnalyticsSection buildSection(Section section) {
        if (section != null && section.slug != null) {
            return sectionFromSlug(section.slug);
        }
        return new AnalyticsSection("", "");
    }

    /**
     * Example: "predefined_news/local/sport" splits into three parts, so the top level is "news",
     * sub1 "local", sub2 "sport", and sub3 and sub4 are empty. Parts after index 4 are dropped,
     * and slug must not be null.
     */
    public static AnalyticsSection sectionFromSlug(String slug) {

        String[] slugParts = slug.split("/");
        String sub1 = slugParts.length > 1 ? slugParts[1] : "";
        String sub2 = slugParts.length > 2 ? slugParts[2] : "";
        String sub3 = slugParts.length > 3 ? slugParts[3] : "";
        String sub4 = slugParts.length > 4 ? slugParts[4] : "";
        return new AnalyticsSection(trimSlug(slug), sub1, sub2, sub3, sub4);
    }

    /**
     * Values are passed through unchanged, with no empty-string substitution as in buildArticle;
     * video must not be null.
     */
    public static AnalyticsVideo buildVideo(Video video) {
        return new AnalyticsVideo(video.getVideoTitle(), video.getOriginId(), video.getOriginalSource());
    }

    public static AnalyticsVideo buildVideoFromParts(String title, String originId, String originalSource) {
        return new AnalyticsVideo(title, originId, originalSource);
    }

    /**
     * Strips the 11-character "predefined_" prefix and everything from the first "/":
     * "predefined_sport/afl" becomes "sport", and "news/local" becomes "news". A null slug is
     * returned as null.
     */
    private static String trimSlug(String slug) {

        if (slug != null && slug.contains("/")) {

            if (slug.startsWith("predefined_")) {
                return slug.substring(11, slug.indexOf("/"));
            } else {
                return slug.substring(0, slug.indexOf("/"));
            }

        } else if (slug != null && slug.startsWith("predefined_")) {
            return slug.substring(11);
        }

        return slug;
    }

    /**
     * The alternate message is chosen only when the current refresh token equals the essential
     * string resource; a null token falls through to the default message.
     */
    public static String breachMessage(Context context) {

        String presentUserRefreshToken = AuthAPI.getSharedInstance2().getRefreshToken();

        if (presentUserRefreshToken != null && presentUserRefreshToken.equals(context.getString(R.string.essential))) {
            return context.getString(R.string.essentialbreach);
        }
        return context.getString(R.string.breach);
    }

    /**
     * Signed-out users get an empty map. Otherwise the lowercased title, in the default locale,
     * names the feature, so a title of "Budget Wins" gives "mynews_link_budget wins", with
     * "article" used for a missing or empty title. The click count is stored as the integer 1.
     */
    public static HashMap<String, Object> buildFeatureParams(NewsStory newsStory, boolean isSignedIn) {

        HashMap<String, Object> params = new HashMap<>();

        if (!isSignedIn) {
            return params;
        }

        String articleTitle;

        if (newsStory != null && !TextUtils.isEmpty(newsStory.getTitle())) {
            articleTitle = newsStory.getTitle().toLowerCase();
        } else {
            articleTitle = "article";
        }

        params.put(AnalyticsEvent.FEATURE_NAME.getValue(), String.format("mynews_link_%s", articleTitle));
        params.put(AnalyticsEvent.FEATURE_CLICK.getValue(), 1);

        return params;
    }

    /**
     * Each constant carries the string reported as the event name or parameter key; getValue
     * returns it, and it differs from the constant's Java name.
     */
    public enum AnalyticsEvent {
        LAUNCHED_MY_NEWS("launched mynews"),
        LAUNCHED_WATCH("launched watch"),
        LAUNCHED_TODAYS_PAPER("launched todays paper"),
        LAUNCHED_PODCAST("launched podcast"),
        UPDATED_MY_NEWS("mynews.save"),
        MY_NEWS_ITEMS("id.mynewsitem"),
        USER_CLICKED_RECOMMENDED_APP_DEEP_LINK("user tapped recommended app deep link"),
        USER_CLICKED_EDITION_APP_DEEP_LINK("user tapped edition app deep link"),
        EDITION_APP_NAME("edition app name"),
        SHARED_AN_ARTICLE("social.share"),
        SAVED_ARTICLE_ADDED("feature.save"),
        SAVED_ARTICLE_DELETED("feature.remove"),
        USER_CLICKED_UPGRADE("sub.start"),
        USER_SUBSCRIPTION_COMPLETE("sub.complete"),
        OPENED_REGISTRATION("register.start"),
        NAME("name"),
        OPENED_NAVIGATION_ITEM("opened navigation item"),
        USER_LOGGED_IN("id.login"),
        NOTIFICATION("setting.notification"),
        TAPPED_ON_WEATHER_WIDGET("widget.weather.tapped"),
        TAPPED_ON_SC_NRL_WIDGET("widget.h3odeeplinktoscnrl.tapped"),
        TAPPED_ON_SC_AFL_WIDGET("widget.h3odeeplinktoscafl.tapped"),
        RECOMMENDED_APP_NAME("recommended app name"),
        USER_REGISTERED("register.complete"),
        TOP_NAV_ITEM("top.navigate"),
        OPENED_ITEM_AT_INDEX_LEVEL("tapped article on index page"),
        CHANGED_FONT_SIZE("custom font size"),
        TAPPED_VIEW_TUTORIAL("tapped view tutorial"),
        TAPPED_ON_SCORECARD_AFL_WIDGET("widget.afl.tapped"),
        TAPPED_ON_SCORECARD_NRL_WIDGET("widget.nrl.tapped"),
        TAPPED_ON_CRICKET_BBL_WIDGET("widget.bbl.tapped"),
        TAPPED_ON_CRICKET_TEST_MATCH_WIDGET("widget.test_match.tapped"),
        TAPPED_ON_CRICKET_ODI_WIDGET("widget.ODI.tapped"),
        TAPPED_ON_CRICKET_T20I_WIDGET("widget.T20I.tapped"),
        TAPPED_ON_CRICKET_LIVE_WIDGET("widget.live_cricket.tapped"),
        TAPPED_ON_SCORECARD_ASHES_WIDGET("widget.ashes.tapped"),
        TAPPED_LIVESCORE_NRL_MATCH("nrllivescores.match.tapped"),
        TAPPED_LIVESCORE_AFL_MATCH("afllivescores.match.tapped"),
        TAPPED_ON_NEXT_ARTICLE("indicator.nextarticle.tapped"),
        TAPPED_ON_LAST_ARTICLE("indicator.index.tapped"),

        TAPPED_ON_SC_LOCKOUT_NRL("countdownticker.nrl.tapped"),
        TAPPED_ON_SC_LOCKOUT_AFL("countdownticker.afl.tapped"),
        TAPPED_ON_SCORECARD_SOO_WIDGET("widget.livescoresSOO.tapped"),

        MATCH_CENTER_TEAMSTATS_VIEWED("matchcentre.teamstats.viewed"),
        MATCH_CENTER_PLAYERSTATS_VIEWED("matchcentre.player.viewed"),
        MATCH_CENTER_SUPERCOACH_VIEWED("matchcentre.supercoach.viewed"),
        COMMENT_SHOW_MORE_REPLY("reply.show"),
        COMMENT_LOAD_MORE_COMMENTS("commenting.loadmorecomments"),
        SAVED_ARTICLES_SECTION_NAME("predefined_reading_list"),
        SAVED_ARTICLES_BOTTOM_NAVIGATION_CLICKED("reading_list"), FEATURE_NAME("feature.name"), FEATURE_CLICK("feature.click"), CONTACT_KEY_UPDATE("contact.keyupdate");

        final String value;

        AnalyticsEvent(String name) {
            value = name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * A null event is logged as a warning and ignored. A missing profile sends a null id. Any
     * exception is caught and logged, so analytics failures never reach the caller.
     */
    public static void trackAuthStatus(Context context, AnalyticsEventData event) {
        try {
            if (event == null) {
                Log.w(TAG, "Could not update user authentication status for analytics. event param null");
                return;
            }
            AuthAPI auth = AuthAPI.initializeInstance(context);
            Profile profile = auth.getUserProfile();
            String thinkId = profile != null ? profile.getThinkId() : null;

            // The analytics library's class shares this class's simple name, hence the fully
            // qualified reference. Its tracker is fetched with brand and site names taken from
            // string resources.
            com.sylavel.android_analytics.AnalyticsTracker
                    .getInstance(
                            context.getString(R.string.analytics_brand_name),
                            context.getString(R.string.analytics_site_name))
                    .setUserAuthState(event.getAuthStatus(), event.getMemberStatus(), thinkId);

        } catch (Exception e) {
            Log.e(TAG, "Could not update user authentication status for analytics", e);
        }

    }

}
