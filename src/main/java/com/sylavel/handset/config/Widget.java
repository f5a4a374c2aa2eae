/*
 * Gson model of one configurable widget, holding its type, placement positions, display text,
 * links and a hide flag, plus constant strings for the known type values. The tablet position
 * falls back to the phone position while it keeps its default of -1. WidgetList drops widgets
 * whose hide flag is set, and NewsSdkConfig then serves the rest grouped by slug.
 */
package com.sylavel.handset.config;

import com.google.gson.annotations.SerializedName;

public class Widget {

    /**
     * Known values for the type field. getType returns the raw string, so a comparison against
     * these constants must match the text exactly.
     */
    public static final String SCORECARD_CRICKET_LIVE = "widget_scorecard_cricket_live";
    public static final String SCORECARD_NRL = "widget_scorecard_nrl";
    public static final String SCORECARD_AFL = "widget_scorecard_afl";
    public static final String SCORECARD_BBL = "widget_scorecard_bbl";
    public static final String SCORECARD_ASHES = "widget_scorecard_ashes";
    public static final String SC_LOCKOUT_NRL = "widget_sc_lockout_nrl";
    public static final String SC_LOCKOUT_AFL = "widget_sc_lockout_afl";
    public static final String DEEPLINK_SC_NRL = "widget_deeplink_sc_nrl";
    public static final String SCORECARD_TEST_MATCH = "widget_scorecard_test_match";
    public static final String SCORECARD_ODI = "widget_scorecard_odi";
    public static final String SCORECARD_T20I = "widget_scorecard_t20i";
    public static final String SCORECARD_FIFA = "widget_scorecard_fifa";
    public static final String SCORECARD_SOO = "widget_scorecard_soo";
    public static final String SCORECARD_RUGBY_TOURNAMENT = "widget_rugby_tournament";
    public static final String DIGITAL_EDITION_LINK = "widget_deeplink_digital_edition";
    public static final String DEEPLINK_SC_AFL = "widget_deeplink_sc_afl";
    public static final String IMAGE_BANNER = "widget_image_banner";
    public static final String PODCASTS_BANNER = "widget_podcasts_banner";
    public static final String MYNEWS = "widget_mynews";

    public static final String WEATHER = "widget_weather";
    public static final String WEBVIEW_BANNER = "widget_webview_banner";
    public static final String GAMES = "widget_games";


    @SerializedName("position")
    private int position;

    /**
     * The -1 default marks the value as not set. Gson keeps this default when position_tablet is
     * absent, because the class has a no-argument constructor for Gson to call.
     */
    @SerializedName("position_tablet")
    private int positionTablet = -1;

    /**
     * Keeps the same -1 default when tablet_row_position is absent. Unlike positionTablet,
     * getTabletRowPosition returns the value unchanged, so callers see the -1.
     */
    @SerializedName("tablet_row_position")
    private int tabletRowPosition = -1;

    @SerializedName("type")
    private String type;

    @SerializedName("title")
    private String title;

    @SerializedName("body")
    private String body;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("endpoint")
    private String endpoint;

    @SerializedName("click_url")
    private String clickUrl;

    @SerializedName("hide")
    private boolean hide;

    @SerializedName("link_slug")
    private String linkSlug;

    @SerializedName("open_in")
    private OpenIn openIn;

    @SerializedName(value = "next_season_match_start_date")
    private String nextSeasonMatchStartDate;

    @SerializedName(value = "package_name")
    private String packageName;

    @SerializedName(value = "participant")
    public String participant;

    @SerializedName(value = "series")
    public int series;

    @SerializedName(value = "path")
    private String path;

    public String getBody() {
        return body;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkSlug() {
        return linkSlug;
    }

    public OpenIn getOpenIn() {
        return openIn;
    }

    public String getNextSeasonMatchStartDate() { return nextSeasonMatchStartDate;}

    public String getPackageName() {
        return packageName;
    }

    public String getPath() {
        return path;
    }

    /**
     * Uses positionTablet only for tablets and only when it was set; otherwise returns position,
     * which is 0 when omitted. For example, with position 3, a tablet gets 3 when position_tablet
     * is absent and 5 when position_tablet is 5.
     */
    public int getPosition(boolean tablet) {
        return tablet && positionTablet != -1 ? positionTablet : position;
    }

    public int getTabletRowPosition() {
        return tabletRowPosition;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * WidgetList removes widgets that return true here before they reach the widget map.
     */
    public boolean hideWidget(){
        return hide;
    }

    /**
     * Gson matches open_in against these constant names, and an unknown value leaves openIn null.
     */
    public enum OpenIn {WEB_VIEW, BROWSER}
}
