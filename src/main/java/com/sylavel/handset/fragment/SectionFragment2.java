/*
 * Builds and keeps up to date the scrolling list of story cards and widgets for one news section:
 * a single column on phones and a column grid on tablets. Section content arrives through the
 * section view model's response LiveData, and onTcogResponse flattens and filters it.
 * refreshIfReady then builds rows only once the pendingLoads counter reaches zero; loadSection
 * sets that counter to one and loadWidgetData raises it once per sports widget preload. Phone rows
 * come from the component factory helpers, while tablet rows follow LayoutPlanner templates cached
 * per slug in two static maps, and in both cases app-config widgets are spliced in afterwards by
 * addWidget. Weather, trending topics and carousel data are fetched after the content and patched
 * into rows of the existing adapter in place.
 */
package com.sylavel.handset.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.news.weather.model.WeatherToday;
import com.sylavel.android_analytics.AdobeAnalyticsReporter;
import com.sylavel.api.article.component.ArticleGroupRow;
import com.sylavel.api.article.component.ArticleSectionRow;
import com.sylavel.api.article.component.BylineRow2;
import com.sylavel.api.article.component.DeepLinkRow;
import com.sylavel.api.article.component.DeeplinkAppItem;
import com.sylavel.api.article.component.DefconRow;
import com.sylavel.api.article.component.FullWidthDefconRow;
import com.sylavel.api.article.component.PuzzlesDailyCard;
import com.sylavel.api.article.component.HeroCard;
import com.sylavel.api.article.component.SectionItem;
import com.sylavel.api.article.component.SectionThumbnailRow;
import com.sylavel.api.article.component.SectionThumbnailStandfirstRow;
import com.sylavel.api.article.component.StandfirstCard;
import com.sylavel.api.article.component.TabletDefconRow;
import com.sylavel.api.article.component.WeatherRow;
import com.sylavel.api.article.component.WeatherStripItem;
import com.sylavel.api.article.component.WebItem;
import com.sylavel.api.config.ConfigManager;
import com.sylavel.api.config.model.Section;
import com.sylavel.api.config.model.Utility;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.Custom;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.PaidStatus;
import com.sylavel.api.content.model.tcog.TcogResponse;
import com.sylavel.api.content.model.weather.WeatherData;
import com.sylavel.api.sports.model.Fixture;
import com.sylavel.api.sports.model.Series;
import com.sylavel.api.sports.service.SportsError;
import com.sylavel.commonapi.model.TrendingTopic;
import com.sylavel.commonapi.model.TrendingTopicResponse;
import com.sylavel.commonapi.model.TrendingTopicResponseKt;
import com.sylavel.handset.ArticlePagerActivity;
import com.sylavel.handset.BaseApplication;
import com.sylavel.handset.GamesActivity;
import com.sylavel.handset.MainActivity;
import com.sylavel.handset.PeltaVioActivity;
import com.sylavel.handset.NoOpSingleton;
import com.sylavel.handset.OlympicActivity;
import com.sylavel.handset.SectionActivity;
import com.sylavel.handset.WebViewActivity;
import com.sylavel.handset.config.AppConfig;
import com.sylavel.handset.config.Widget;
import com.sylavel.handset.utils.LayoutPlanner;
import com.sylavel.handset.viewmodel.AppConfigCarousalViewModel;
import com.sylavel.handset.viewmodel.TrendingTopicsViewModel;
import com.sylavel.handset.viewmodel.UtilityViewModel;
import com.sylavel.handset.viewmodel.WeatherViewModel;
import com.sylavel.handset.weather.RefreshEvent;
import com.sylavel.handset.weather.WeatherActivity;
import com.smedia.newspaper.ncntnews.R;

import adapters.ArticleAdapter;
import app.article.DefconCardListener;

import com.google.android.gms.ads.AdSize;

import tl.AnalyticsTracker;

import events.AnalyticsEventData;

import carousel.CarousalClickCallbackData;
import carousel.CarouselNews;

import playback.PlaybackChecker;

import flags.FlagResolver;

import app.saved.AppUtils;
import app.saved.ItemSpacingDecoration;
import app.saved.PrefsStore;
import app.saved.SectionUtilsKt;
import app.saved.SportsFixtureCache;
import app.saved.SubscriptionChecks;

import app.article.render.ArticleUtilsKt;
import app.article.render.ComponentFactoryKt;
import app.article.render.DateFormatter;

import resource.Resource;

import app.article.rows.AdRow;
import app.article.rows.CarouselRow;
import app.article.rows.CountdownRow;
import app.article.rows.CustomComponentFactory;
import app.article.rows.ImageBannerRow;
import app.article.rows.ItemClickListener2;
import app.article.rows.TeamsCarouselRow;
import app.article.rows.TrendingTopicsRow;
import app.article.rows.UtilityCarouselRow;

import app.sports.scorecard.CricketLiveWidget;
import app.sports.scorecard.FifaScoresWidget;
import app.sports.scorecard.ScorecardWidget;
import app.sports.scorecard.SectionRowSooWidget;
import app.sports.scorecard.SeriesScorecardWidget;

import share.ShareDialog;

import sportsclient.FixturesCallback;
import sportsclient.SportsRequest;

import sports.api.SportsApi;

import ui.carousel.TeamItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves as its own item click listener and defcon card listener; onAttach also stores it in
 * hostListener, which is the listener handed to the weather and defcon rows it builds.
 */
public class SectionFragment2 extends HiltSectionBaseFragment implements ItemClickListener2, DefconCardListener {

    /**
     * Template lists keyed by section slug, static so they are shared by every instance; onCreate
     * creates them if needed and onAuthEvent clears them on tablets. buildTabletComponents reads
     * this map whenever the tablet is not in landscape.
     */
    public static Map<String, List<LayoutPlanner.LayoutTemplate>> phoneLayoutCache;
    /**
     * Same as the map above, but read and written by buildTabletComponents only in landscape.
     */
    public static Map<String, List<LayoutPlanner.LayoutTemplate>> tabletLayoutCache;
    /**
     * Rows most recently handed to the adapter. The tablet span lookup in getLayoutManager indexes
     * into this list by adapter position, and onResume walks it to mark stories as read.
     */
    private List<SectionItem> components;
    /**
     * Widget rows registered through addComponent: scorecards, the series, soo, fifa and cricket
     * live widgets, and countdown rows. onPause and onResume forward disappear and appear calls to
     * them, and each rebuild clears the list.
     */
    private List<SectionItem> pinnedComponents;

    //Appconfig widgets, not items which will be displayed
    private List<Widget> widgets;
    /**
     * Loaded in onCreate; supplies the section's widget list and the breaking news collection id
     * used to split out the lead breaking story on the home section.
     */
    private AppConfig appConfig;
    /**
     * Column count of the tablet grid, read from resources in getLayoutManager. On phones it is
     * never assigned and stays 0, and row spans are derived from it by division, for example 6
     * columns give half width 3 and a third 2.
     */
    private int gridWidth;
    /**
     * Number of NewsStory items flagged defcon, computed in refreshIfReady before the rows are
     * built; addWidget shifts configured widget positions by it, and the adapter also receives it.
     */
    private int defconCount;
    /**
     * Count of widgets inserted during the current build. addWidgets resets it to 0, and addWidget
     * increments it only after a successful insertion and adds it to the tablet insertion index.
     */
    private int widgetOffset;
    /**
     * Read by the weather widget case of addWidget, which skips the widget while this is null or
     * has no countries.
     */
    private WeatherData weatherData;
    /**
     * Cricket live results stored by onCricketLiveLoaded; the cricket live widget is added only
     * when this holds at least one fixture.
     */
    private List<Fixture> fixtures;
    /**
     * Template sequence used for the current tablet build. addWidget reads it to turn a tablet row
     * number into a list index, and onAuthEvent resets it to null to force a fresh plan.
     */
    private List<LayoutPlanner.LayoutTemplate> layoutTypes;
    /**
     * Index in the tablet rows where the template with index 2 begins; addWidget increments it
     * whenever it inserts a widget before that point.
     */
    private int secondRowStart; //for injecting widgets into 2nd row
    /**
     * Latest weather from the weather view model. It is stored before the adapter check so that
     * rows built later receive it as well.
     */
    private WeatherToday weatherToday;
    /**
     * Set to this fragment in onAttach and passed to weather strip and defcon rows so their taps
     * reach openWeatherScreen.
     */
    private DefconCardListener hostListener;
    private TrendingTopicsViewModel trendingTopicsViewModel;
    private WeatherViewModel weatherViewModel;
    private AppConfigCarousalViewModel carouselViewModel;
    private UtilityViewModel utilityViewModel;
    private io.reactivex.disposables.Disposable disposable;

    /**
     * Flattened, filtered section content that is kept between builds; refreshIfReady builds from
     * it and onItemClick looks up the tapped story's index in it for the article pager.
     */
    private List<Content> contents;
    /**
     * Set in onPause so that the next onResume knows to re-check read article ids.
     */
    private boolean paused;
    private boolean isAuthor;
    /**
     * Ids of articles already read, loaded from PrefsStore in onCreate and reloaded in onResume
     * when the stored count changes.
     */
    private List<String> readStoryIds;
    /**
     * Pre-match start times from the lockout preload, shared by both lockout widget types, so a
     * second lockout load replaces the first.
     */
    private List<Long> matchStartDates;
    /**
     * Outstanding loads before a build may run. loadSection sets it to 1 for the section content;
     * each widget preload adds 1, and every completion callback calls refreshIfReady, which
     * subtracts 1.
     */
    private AtomicInteger pendingLoads = new AtomicInteger();
    /**
     * Preloaded fixtures per widget, keyed by widgetKey, so that two widgets with the same path
     * but different series keep separate lists.
     */
    private Map<String, List<Fixture>> fixturesByWidget = new HashMap<>();
    /**
     * Series metadata from loadScores, keyed like the fixtures map; loadWidgetFixtures needs it
     * for series and season ids.
     */
    private Map<String, Series> seriesByWidget = new HashMap<>();

    /**
     * Set by the home-screen ad event and consumed once by the next onResume, which then posts a
     * refreshHomeAd.
     */
    private boolean homeAdLoaded = false;
    /**
     * Replaced by a new adapter on each successful build; many callbacks return early while it is
     * still null.
     */
    private ArticleAdapter adapter;

    /**
     * Opens MainActivity with the widget's link slug as an extra; it does nothing once the
     * fragment has no context.
     */
    private void openLinkSlug(Widget widget, View anchor) {
        if (getContext() == null) return;

        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.putExtra("link_slug", widget.getLinkSlug());
        startActivity(intent);
    }

    /**
     * Sort key for widgets in onCreate: the tablet position reported by the widget.
     */
    private static Integer widgetPosition(Widget widget) {
        return widget.getPosition(true);
    }

    /**
     * Adapts openUtility to the Kotlin function type expected by UtilityCarouselRow; it returns
     * null where Kotlin expects Unit.
     */
    private kotlin.Unit handleUtilityTap(Utility utility) {

        openUtility(utility);

        return null;
    }

    /**
     * Long-click handler registered on the adapter in refreshIfReady; it shows the share dialog
     * for article rows.
     */
    private void onComponentClick(View view, SectionItem component, int pos) {
        showStoryMenu(component);
    }

    /**
     * True when the fixture is between the two codes in either home or away order. For example,
     * codes "X" and "Y" match both X v Y and Y v X.
     */
    private boolean teamsMatch(Fixture fixture, String teamA, String teamB) {
        return teamA.equals(fixture.getTeamA().getCode()) && teamB.equals(fixture.getTeamB().getCode())
                || teamB.equals(fixture.getTeamA().getCode()) && teamA.equals(fixture.getTeamB().getCode());
    }

    /**
     * Only the "internalBrowser" and "games" section types open a screen; any other type falls
     * through the switch and nothing happens.
     */
    private void openUtility(Utility utility) {
        switch (utility.sectionType) {
            case "internalBrowser":
                Intent webViewIntent = new Intent(getContext(), WebViewActivity.class);
                webViewIntent.putExtra("extra_title", utility.title);
                webViewIntent.putExtra("extra_url", utility.url);
                webViewIntent.putExtra("extra_section", utility);
                startActivity(webViewIntent);
                break;
            case "games":
                Intent gameStartIntent = new Intent(getContext(), GamesActivity.class);
                gameStartIntent.putExtra("com.sylavel.GAMES_PAGE_TITLE", utility.title);
                // Request code 4 is shared with games card taps in onItemClick.
                getActivity().startActivityForResult(gameStartIntent, 4);
                break;
        }
    }

    /**
     * Builds the fragment from a section. The argument bundle keeps the slug and flags, and the
     * section is also set directly on the instance.
     */
    public static SectionFragment2 newInstance(Section section) {

        SectionFragment2 sectionFragment = new SectionFragment2();
        Bundle args = new Bundle();
        args.putString("bundle_key_slug", section.slug);
        args.putBoolean("is_my_local", section.isMyLocalSection());
        args.putBoolean("is_author", section.isAuthor());

        // The suburb key is written only when a suburb exists, so readers of the bundle must
        // handle it being absent.
        if (section.getSuburb() != null)
            args.putString("bundle_key_suburb", section.getSuburb());

        sectionFragment.setArguments(args);
        sectionFragment.setSection(section);

        return sectionFragment;
    }

    /**
     * Observer for carousel items. It returns while no adapter exists, because the carousel row is
     * only created by refreshIfReady.
     */
    private void bindCarousel(List<CarouselNews> newCarousalItems) {

        if (adapter == null) return;

        List<SectionItem> components = adapter.getItems();

        // Locates the carousel row by searching the adapter's items instead of storing its index,
        // since header and widget insertions shift positions.
        int pollCarouselLayoutPosition = ArticleUtilsKt.indexOfFirstPollComponent(components);

        ((CarouselRow) components.get(pollCarouselLayoutPosition))
                .update(newCarousalItems, this::onArticleTapped, this::onSectionResult);

        // refreshItem may skip the notification while the RecyclerView is laying out, in which
        // case the row shows the new data only at its next bind.
        refreshItem(pollCarouselLayoutPosition);
    }

    /**
     * Handles a fixture tap from any sports widget. The sport argument is the widget key, which
     * first selects an analytics page event and then selects the screen to open. It returns early
     * when the fragment is not attached, because both steps need a context.
     */
    private void trackScorecardTap(Fixture fixture, String sport) {
        if (!isAdded()) return;

        // Each branch sends the same brand, site and section values and differs only in the event;
        // "widget_rugby_tournament" and "widget_scorecard_fifa" record no event here.
        if (sport.equals("widget_scorecard_afl")) {
            AdobeAnalyticsReporter.getInstance().trackPage(getContext(),
                    getContext().getString(R.string.analytics_brand_name),
                    getContext().getString(R.string.analytics_site_name),
                    AnalyticsTracker.AnalyticsEvent.TAPPED_ON_SCORECARD_AFL_WIDGET.getValue(),
                    AnalyticsTracker.sectionFromSlug(sectionViewModel.getSection().slug), null, null);
        } else if (sport.equals("widget_scorecard_nrl")) {
            AdobeAnalyticsReporter.getInstance().trackPage(getContext(),
                    getContext().getString(R.string.analytics_brand_name),
                    getContext().getString(R.string.analytics_site_name),
                    AnalyticsTracker.AnalyticsEvent.TAPPED_ON_SCORECARD_NRL_WIDGET.getValue(),
                    AnalyticsTracker.sectionFromSlug(sectionViewModel.getSection().slug), null, null);
        } else if (sport.equals("widget_scorecard_ashes")) {
            AdobeAnalyticsReporter.getInstance().trackPage(getContext(),
                    getContext().getString(R.string.analytics_brand_name),
                    getContext().getString(R.string.analytics_site_name),
                    AnalyticsTracker.AnalyticsEvent.TAPPED_ON_SCORECARD_ASHES_WIDGET.getValue(),
                    AnalyticsTracker.sectionFromSlug(sectionViewModel.getSection().slug), null, null);
        } else if (sport.equals("widget_scorecard_bbl")) {
            AdobeAnalyticsReporter.getInstance().trackPage(getContext(),
                    getContext().getString(R.string.analytics_brand_name),
                    getContext().getString(R.string.analytics_site_name),
                    AnalyticsTracker.AnalyticsEvent.TAPPED_ON_CRICKET_BBL_WIDGET.getValue(),
                    AnalyticsTracker.sectionFromSlug(sectionViewModel.getSection().slug), null, null);
        } else if (sport.equals("widget_scorecard_test_match")) {
            AdobeAnalyticsReporter.getInstance().trackPage(getContext(),
                    getContext().getString(R.string.analytics_brand_name),
                    getContext().getString(R.string.analytics_site_name),
                    AnalyticsTracker.AnalyticsEvent.TAPPED_ON_CRICKET_TEST_MATCH_WIDGET.getValue(),
                    AnalyticsTracker.sectionFromSlug(sectionViewModel.getSection().slug), null, null);
        } else if (sport.equals("widget_scorecard_odi")) {
            AdobeAnalyticsReporter.getInstance().trackPage(getContext(),
                    getContext().getString(R.string.analytics_brand_name),
                    getContext().getString(R.string.analytics_site_name),
                    AnalyticsTracker.AnalyticsEvent.TAPPED_ON_CRICKET_ODI_WIDGET.getValue(),
                    AnalyticsTracker.sectionFromSlug(sectionViewModel.getSection().slug), null, null);
        } else if (sport.equals("widget_scorecard_t20i")) {
            AdobeAnalyticsReporter.getInstance().trackPage(getContext(),
                    getContext().getString(R.string.analytics_brand_name),
                    getContext().getString(R.string.analytics_site_name),
                    AnalyticsTracker.AnalyticsEvent.TAPPED_ON_CRICKET_T20I_WIDGET.getValue(),
                    AnalyticsTracker.sectionFromSlug(sectionViewModel.getSection().slug), null, null);
        } else if (sport.equals("widget_scorecard_soo")) {
            AdobeAnalyticsReporter.getInstance().trackPage(getContext(),
                    getContext().getString(R.string.analytics_brand_name),
                    getContext().getString(R.string.analytics_site_name),
                    AnalyticsTracker.AnalyticsEvent.TAPPED_ON_SCORECARD_SOO_WIDGET.getValue(),
                    AnalyticsTracker.sectionFromSlug(sectionViewModel.getSection().slug), null, null);
        } else if (sport.equals("widget_scorecard_cricket_live")) {
            AdobeAnalyticsReporter.getInstance().trackPage(getContext(),
                    getContext().getString(R.string.analytics_brand_name),
                    getContext().getString(R.string.analytics_site_name),
                    AnalyticsTracker.AnalyticsEvent.TAPPED_ON_CRICKET_LIVE_WIDGET.getValue(),
                    AnalyticsTracker.sectionFromSlug(sectionViewModel.getSection().slug), null, null);
        }

        // These widget keys all open the match screen with the fixture id passed as a string and
        // the fixture's sport; the soo flag is true only for the soo key.
        if (sport.equals("widget_scorecard_afl") ||
                sport.equals("widget_scorecard_nrl") ||
                sport.equals("widget_scorecard_soo") ||
                sport.equals("widget_rugby_tournament") ||
                sport.equals("widget_scorecard_ashes") ||
                sport.equals("widget_scorecard_bbl") ||
                sport.equals("widget_scorecard_test_match") ||
                sport.equals("widget_scorecard_odi") ||
                sport.equals("widget_scorecard_t20i") ||
                sport.equals("widget_scorecard_cricket_live")) {
            Intent matchStartIntent = new Intent(getContext(), PeltaVioActivity.class);
            matchStartIntent.putExtra("extra_fixture_id", String.valueOf(fixture.getId()));
            matchStartIntent.putExtra("extra_sport", fixture.getSport());
            matchStartIntent.putExtra("extra_isSOO",
                    sport.equals("widget_scorecard_soo"));
            startActivity(matchStartIntent);
        } else if (sport.equals("widget_scorecard_fifa")) {
            // The fifa key opens the standings screen for a section looked up by a fixed slug from
            // config, passing the layout resources that screen should use.
            AppConfig appConfig = (AppConfig) ConfigManager.getInstance(getContext()).getConfig(AppConfig.class);
            Section fifaSection = appConfig.getSection("russia/standings");
            Intent fifaIntent = OlympicActivity.buildIntent(getContext(), fifaSection.title,
                    fifaSection.slug, fifaSection.url,
                    R.layout.row_medal_header_fifa,
                    R.layout.row_medal_tally_fifa,
                    R.layout.dropdown_menu_commonwealth,
                    R.layout.content_event_schedule_commonwealth,
                    R.layout.row_event_scheduler_commonwealth, true);
            startActivity(fifaIntent);
        }
    }

    /**
     * Opens a section built from the tapped team's title and slug; the third constructor argument
     * is false, as in the other Section constructions in this class.
     */
    private kotlin.Unit onSectionTapped(TeamItem carouselTeam) {
        Section section = new Section(carouselTeam.getTitle(), carouselTeam.getSlug(), false);
        startActivity(SectionActivity.Companion.createIntent(section, requireContext()));
        return null;
    }

    /**
     * Only carousel click data is handled; the pager opens at the clicked index of the carousel's
     * own section, and the tap is then recorded for analytics.
     */
    private kotlin.Unit onArticleTapped(Object newsItem) {
        if (newsItem instanceof CarousalClickCallbackData) {
            CarousalClickCallbackData carouselClickData = (CarousalClickCallbackData) newsItem;

            startActivity(ArticlePagerActivity.createIntent(getContext(), carouselClickData.getSection(), carouselClickData.getClickIndex(), hasSectionHolderParent(), isMyLocal()));
            requireActivity().overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
            trackArticleOpen(carouselClickData.getStory());
        }

        return null;
    }

    /**
     * Opens the topic as a section whose slug is the route derived from the topic.
     */
    private kotlin.Unit onTrendingTopicTapped(TrendingTopic trendingTopic) {
        Section section = new Section(trendingTopic.getTitle(), TrendingTopicResponseKt.getRoute(trendingTopic), false);
        startActivity(SectionActivity.Companion.createIntent(section, requireContext()));
        return null;
    }

    /**
     * Registers a row for the pause and resume forwarding, creating the list on first use.
     */
    private void addComponent(SectionItem component) {
        if (pinnedComponents == null) {
            pinnedComponents = new ArrayList<>();
        }

        pinnedComponents.add(component);
    }

    /**
     * Observer for trending topics. On success, once an adapter exists, it finds the row through
     * indexOfFirstAdComponent, gives it the topics and tap handler, and refreshes that row; any
     * non-success resource is only logged.
     */
    private void onTrendingTopicsLoaded(Resource<TrendingTopicResponse> response) {
        if (response instanceof Resource.Success) {
            TrendingTopicResponse trendingTopicResponse = ((Resource.Success<TrendingTopicResponse>) response).getData();
            if (adapter == null) return;

            List<SectionItem> topics = adapter.getItems();
            int trendingAdPosition = ArticleUtilsKt.indexOfFirstAdComponent(topics);
            ((TrendingTopicsRow) topics.get(trendingAdPosition))
                    .updateTopics(trendingTopicResponse.getItems(), this::onTrendingTopicTapped);
            refreshItem(trendingAdPosition);

        } else {
            timber.log.Timber.e("Trending topics fetch failed.");
        }
    }

    /**
     * Appends one row per story and returns the next free position. Content that is not a
     * NewsStory makes buildHeroItem return null and is skipped without advancing the position. For
     * example, starting at 4 with [story, other, story], two rows get positions 4 and 5 and the
     * method returns 6.
     */
    private int fillComponents(List<SectionItem> items, List<Content> stories, SectionItem.SectionType sectionType, int itemPosition, int spanCount) {
        for (Content content : stories) {
            ArticleSectionRow articleSectionRow = buildHeroItem(content, sectionType, itemPosition, spanCount, false, 0);
            if (articleSectionRow == null) continue;
            items.add(articleSectionRow);
            itemPosition++;
        }

        return itemPosition;
    }

    /**
     * Keeps the weather even before the first build, then updates the large weather card and the
     * compact weather strip if they are present.
     */
    private void onWeatherLoaded(WeatherToday weather) {
        SectionFragment2.this.weatherToday = weather;

        if (adapter == null) return;

        updateWeatherCard(weather);
        updateCompactWeather(weather);
    }

    /**
     * Flags each story as defcon or not from AppUtils; this must run before countDefcon, which
     * reads the flag.
     */
    private void markDefcon(List<Content> contents) {
        for (Content content : contents) {
            if (content instanceof NewsStory) {
                ((NewsStory) content).setStoryAsDefcon(AppUtils.isDefconStory((NewsStory) content, getContext()));
            }
        }
    }

    /**
     * Total number of stories the templates consume, with null entries ignored;
     * buildTabletComponents compares it with the story count to decide whether a cached plan still
     * fits.
     */
    private int countItems(List<LayoutPlanner.LayoutTemplate> layoutTemplates) {
        if (layoutTemplates == null) return 0;

        int storiesDisplayed = 0;

        for (LayoutPlanner.LayoutTemplate layoutTemplate : layoutTemplates) {
            if (layoutTemplate == null) continue;

            storiesDisplayed += layoutTemplate.size();
        }

        return storiesDisplayed;
    }

    /**
     * Shares only article rows; the section slug is passed when known and null otherwise.
     */
    private void showStoryMenu(SectionItem item) {
        if (getActivity() == null) return;

        if (item instanceof ArticleSectionRow) {
            NewsStory story = ((ArticleSectionRow) item).getStory();

            new ShareDialog(getActivity(), story,
                    sectionViewModel.getSection() != null ? sectionViewModel.getSection().slug : null).show();
        }
    }

    private void clearComponents() {
        if (pinnedComponents != null)
            pinnedComponents.clear();
    }

    /**
     * Build gate. Every call first decrements the counter, so each completion consumes its own
     * increment even if the fragment is detached. For example, loadSection sets 1, two widget
     * preloads raise it to 3, the two widget callbacks take it to 1, and the content response
     * takes it to 0 and builds.
     */
    private void refreshIfReady() {
        if (pendingLoads.decrementAndGet() > 0 || !isAdded())
            return;

        // Loading ends before the empty check so that the error view is not shown under a spinner.
        showLoading(false);

        // With no content the previous adapter, if any, is left in place and only the error is
        // shown.
        if (contents == null || contents.size() == 0) {
            showError();
            return;
        }

        // Order matters here: defcon flags must be set before counting, and defconCount must be
        // known before building, because the tablet planner and addWidget both read it.
        clearComponents();
        markDefcon(contents);
        defconCount = countDefcon(contents);

        if (BaseApplication.isTablet()) {
            boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            components = buildTabletComponents(contents, isLandscape);
        } else {
            components = buildPhoneComponents(contents);
        }

        // The trending topics and carousel rows are appended after the stories and widgets; their
        // observers later find them by searching the list, so their position does not need to be
        // fixed.
        components.add(new TrendingTopicsRow(getContext(), gridWidth));

        components.add(new CarouselRow(getContext(), gridWidth, BaseApplication.isTablet()));

        // Only the home section gets the utility carousel; its utilities come from the
        // activity-scoped view model.
        if (isHomeSection()) {
            components.add(new UtilityCarouselRow(getContext(), gridWidth, BaseApplication.isTablet(),
                    utilityViewModel.getUtilities(), utility -> handleUtilityTap(utility)));
        }


        // Runs before the header carousel is inserted, so only article rows, standalone or
        // grouped, are affected.
        applyCommentEndpoints(components);


        // The header goes in last at index 0, which shifts every other row down by one.
        addHeaderCarousel(components);

        // A new adapter is created for each build and receives widgetOffset and defconCount as
        // this build left them.
        adapter = new ArticleAdapter(getContext(), components, SubscriptionChecks.isSubscribed(requireContext()),
                BaseApplication.isTablet(), getString(R.string.banner_ad_unit_id), widgetOffset, defconCount, false, isHomeSection());

        adapter.setDefconCardListener(this);
        adapter.setItemClickListener(this);
        adapter.setItemLongClickListener(this::onComponentClick);

        recyclerView.setAdapter(adapter);
    }

    /**
     * Groups stories into one card spanning half the grid. With no section types, each story gets
     * a thumbnail row if it has an image or video and a standfirst card otherwise; with types, the
     * i-th type picks the row class for the i-th content item. Child positions count up from the
     * given position.
     */
    private ArticleGroupRow buildContainer(List<Content> contents, int position, int orientation, SectionItem.SectionType... sectionTypes) {
        ArticleGroupRow articleGroupRow = new ArticleGroupRow(getContext(), null, orientation);
        articleGroupRow.setSpanCount(gridWidth / 2);
        articleGroupRow.setPosition(position);

        for (int i = 0; i < contents.size(); i++) {
            Content content = contents.get(i);

            // Non-story entries are skipped but still use up their index, so sectionTypes stays
            // aligned with the content list.
            if (!(content instanceof NewsStory)) continue;

            NewsStory story = (NewsStory) content;
            ArticleSectionRow articleSectionRow = null;

            if (sectionTypes == null || sectionTypes.length == 0) {
                if (story.articleHasSubstituteImage() || story.articleHasPrimaryImage() || story.getPrimaryVideo() != null) {
                    articleSectionRow = new SectionThumbnailRow(getContext(), story, null);
                } else {
                    articleSectionRow = new StandfirstCard(getContext(), story, null, sectionViewModel.getSection().color);
                }
            } else {
                switch (sectionTypes[i]) {
                    case SECTION_HERO:
                        articleSectionRow = new HeroCard(getContext(), story, null, sectionViewModel.getSection().color);
                        break;
                    case SECTION_THUMBNAIL:
                        articleSectionRow = new SectionThumbnailRow(getContext(), story, null);
                        break;
                    case SECTION_THUMBNAIL_STANDFIRST:
                        articleSectionRow = new SectionThumbnailStandfirstRow(getContext(), story, null, sectionViewModel.getSection().color);
                }
            }

            articleSectionRow.setFullWidth(true);
            articleSectionRow.setPosition(position++);

            // Orientation 0 halves each child's span within the group. For example, 6 columns give
            // the group 3 and each child 1, since integer division drops the remainder.
            if (orientation == 0) {
                articleSectionRow.setSpanCount(articleGroupRow.getSpanCount() / 2);
            }

            articleGroupRow.addArticle(articleSectionRow);
        }

        return articleGroupRow;
    }

    /**
     * Records an article open against the base class's section, using requireContext, so it must
     * run while the fragment is attached.
     */
    private void trackArticleOpen(NewsStory newsStory) {
        AdobeAnalyticsReporter.getInstance().trackPage(requireContext(),
                requireContext().getString(R.string.analytics_brand_name),
                requireContext().getString(R.string.analytics_site_name),
                AnalyticsTracker.AnalyticsEvent.OPENED_ITEM_AT_INDEX_LEVEL.getValue(),
                AnalyticsTracker.buildSection(section), AnalyticsTracker.buildArticle(newsStory), null);
    }

    /**
     * Shorthand for buildContainer with orientation 1; only HERO_HV_CONTAINERS builds a group with
     * orientation 0.
     */
    private ArticleGroupRow buildDefaultContainer(List<Content> contents, int position, SectionItem.SectionType... sectionTypes) {
        return buildContainer(contents, position, 1, sectionTypes);
    }

    /**
     * Returns true only when a story now newly counts as read, meaning its id is in readStoryIds
     * and it was not already marked; onResume refreshes a row only on true.
     */
    private boolean markStoryRead(NewsStory story) {
        if (story == null || !readStoryIds.contains(story.getId())) return false;

        if (!story.hasStoryBeenRead()) {
            story.setReadStatus(true);
            return true;
        }

        return false;
    }

    /**
     * Preloads fixtures and series for a series-based widget. This cache is keyed by widgetKey,
     * unlike the other loaders that use the path alone, and addWidget reads the same key. A series
     * of 0 leaves the cache's default series untouched. The block runs after the results are
     * stored, so it can read them from the maps.
     */
    private void loadScores(Widget widget, Runnable block) {
        SportsFixtureCache fixtureCache = SportsFixtureCache.getInstance(widgetKey(widget));
        fixtureCache.setRequestParams(widget.getEndpoint(), widget.getPath(), getString(R.string.scores_apikey));
        fixtureCache.setWidgetId(widget.getType());
        if (widget.series != 0)
            fixtureCache.setDefaultSeriesId(widget.series);

        // A participant value such as "X,Y" restricts fixtures to matches between those two teams;
        // a single code without a comma leaves the list unfiltered.
        if (widget.participant != null && widget.participant.contains(",")) {
            final String[] teamCodes = widget.participant.split(",");
            fixtureCache.setTransformer((fixtures) -> filterFixtures(teamCodes, fixtures));
        }

        fixtureCache.getFixturesWithSeries((fixtures, series) -> onSeriesLoaded(widget, block, fixtures, series));
    }

    /**
     * Drops every content item that is not a NewsStory; the phone and tablet builders cast the
     * first item to NewsStory and rely on this having run. Removal goes through the iterator so
     * the list can be modified while looping.
     */
    private void filterStories() {
        //ignore any content that we do not have a presenter for
        Iterator<Content> iter = contents.iterator();

        while (iter.hasNext()) {
            Content c = iter.next();
            if (!(c instanceof NewsStory)) {
                iter.remove();
            } else {
                // Stories already read are marked here, before rows exist, so they render as read
                // from the first bind.
                if (readStoryIds.contains(c.getId())) {
                    ((NewsStory) c).setReadStatus(true);
                }
            }
        }
    }

    /**
     * Picks one comment endpoint for the current environment mode and assigns it to every article
     * row, descending only one level into grouped rows.
     */
    private void applyCommentEndpoints(List<SectionItem> components) {
        if (components == null) return;

        String[] commentEndpoints = getResources().getStringArray(R.array.comment_endpoints);
        String endpoint = commentEndpoints[PrefsStore.getEnvMode(getContext())];

        for (SectionItem sub : components) {
            if (sub instanceof ArticleGroupRow) {
                for (ArticleSectionRow a : ((ArticleGroupRow) sub).getArticles()) {
                    a.setCommentEndpoint(endpoint);
                }
            } else if (sub instanceof ArticleSectionRow) {
                ((ArticleSectionRow) sub).setCommentEndpoint(endpoint);
            }
        }
    }

    /**
     * Preloads fifa fixtures into a cache keyed by the widget path, with the widget's series as
     * its default.
     */
    private void loadFifa(Widget widget) {
        SportsFixtureCache fixtureCache = SportsFixtureCache.getInstance(widget.getPath());
        fixtureCache.setRequestParams(widget.getEndpoint(), widget.getPath(), getString(R.string.scores_apikey));
        fixtureCache.setDefaultSeriesId(widget.series);
        fixtureCache.getFixtures((fixtures) -> onFifaLoaded(widget, fixtures));
    }

    /**
     * Refreshes row 0 only when it is a TabletDefconRow, setting its selected index from
     * getWeeklyIndex.
     */
    private void refreshHomeAd() {
        if (adapter != null) {
            Object componentZero = adapter.getItems().get(0);

            if (componentZero instanceof TabletDefconRow) {
                ((TabletDefconRow) componentZero).setSelectedIndex(getWeeklyIndex());
                adapter.notifyItemChanged(0);
            }
        }
    }

    /**
     * Pushes new weather into the large weather card: on tablets the row found by the promo
     * search, on phones the row found by the hero search. Nothing happens when no such row exists.
     */
    private void updateWeatherCard(WeatherToday weather) {
        int position;
        List<SectionItem> sections = adapter.getItems();

        if (BaseApplication.isTablet()) {
            position = ArticleUtilsKt.indexOfFirstPromoComponent(sections);

            if (position == -1) return;

            //tablet?
            DefconRow defconRow = (DefconRow) sections.get(position);
            defconRow.setWeather(weather);
            // The same object is written back at the same index before the change is notified.
            sections.set(position, defconRow);

        } else {
            position = ArticleUtilsKt.indexOfHeroComponent(sections);

            if (position == -1) return;

            //phones
            TabletDefconRow defconRow = (TabletDefconRow) sections.get(position);
            defconRow.setWeather(weather);
            sections.set(position, defconRow);
        }

        adapter.notifyItemChanged(position);
    }

    /**
     * Preloads pre-match start times for lockout countdown widgets; the results go into
     * matchStartDates.
     */
    private void loadLockout(Widget widget) {
        SportsFixtureCache fixtureCache = SportsFixtureCache.getInstance(widget.getPath());
        fixtureCache.setRequestParams(widget.getEndpoint(), widget.getPath(), getString(R.string.scores_apikey));
        fixtureCache.getPreMatchTimes((it) -> onLockoutLoaded(it));
    }

    /**
     * Updates the compact weather strip found by the teaser search, if there is one.
     */
    private void updateCompactWeather(WeatherToday weather) {
        List<SectionItem> list = adapter.getItems();
        int position = ArticleUtilsKt.indexOfFirstTeaserComponent(list);

        if (position == -1) {
            return;
        }

        WeatherStripItem weatherStripItem = (WeatherStripItem) list.get(position);
        weatherStripItem.setWeather(weather);
        list.set(position, weatherStripItem);

        adapter.notifyItemChanged(position);
    }

    /**
     * Counts NewsStory items whose defcon flag is set; other content is ignored.
     */
    private int countDefcon(List<Content> contents) {
        int count = 0;

        for (Content content : contents) {
            if (!(content instanceof NewsStory)) continue;

            if (((NewsStory) content).isDefCon()) {
                count++;
            }
        }

        return count;
    }


    /**
     * Builds phone rows in this order: weather strip or breaking story, byline, defcon rows, other
     * stories, then widgets spliced in by position. Only the home section splits off a breaking
     * story.
     */
    private List<SectionItem> buildPhoneComponents(List<Content> storyList) {
        // This cast holds because filterStories has removed all content that is not a NewsStory.
        NewsStory leadStory = (NewsStory) storyList.get(0);
        List<SectionItem> components = new ArrayList<>();
        List<ArticleSectionRow> defconArticles;
        List<ArticleSectionRow> articles;

        //Only the news home has the def stories.
        if (isHomeSection()) {
            String collectionId;

            // Any failure reading the breaking news id, such as missing config, falls back to an
            // empty id.
            try {
                collectionId = appConfig.getBreakingNews().getCollectionId();
            } catch (Exception exc) {
                exc.printStackTrace();
                collectionId = "";
            }

            kotlin.Pair<Content, List<Content>> splitContent = ComponentFactoryKt.splitByCollection(storyList,
                    collectionId != null && !collectionId.isEmpty() ? collectionId : "");
            // On home, both defcon and regular rows are built from the stories left after the
            // breaking story is split off.
            defconArticles = ComponentFactoryKt.buildDefConComponents(splitContent.getSecond(), requireContext(), weatherToday, hostListener);
            articles = ComponentFactoryKt.buildNonDefConComponents(splitContent.getSecond(), requireContext());

            // The compact weather strip is added only when no defcon rows exist, since those rows
            // already receive weatherToday.
            if (defconArticles.isEmpty()) {
                WeatherStripItem weatherStripItem = new WeatherStripItem(getContext(), weatherToday, hostListener, BaseApplication.isTablet(), null);
                weatherStripItem.setPosition(components.size());
                components.add(weatherStripItem);
            }

            if (splitContent.getFirst() != null) {
                // The breaking story's position skips one slot after the strip. For example, with
                // no defcon rows the strip takes position 0, the list size becomes 1, and the
                // breaking story gets position 2; with defcon rows it gets position 0.
                int position = defconArticles.isEmpty() ? components.size() + 1 : components.size();
                SectionItem defcon = ComponentFactoryKt.toStoryComponent(splitContent.getFirst(), requireContext());
                defcon.setPosition(position);
                components.add(defcon);
            }
        } else {
            defconArticles = ComponentFactoryKt.buildDefConComponents(storyList, requireContext(), weatherToday, hostListener);
            articles = ComponentFactoryKt.buildNonDefConComponents(storyList, requireContext());
        }

        // Author sections start with a byline row built from the lead story's author, date,
        // source, reading time and premium status.
        if (isAuthor) {
            SectionItem bylineRow = new BylineRow2(getContext(), leadStory.getByline(), DateFormatter.formatArticleDate(leadStory.getDateLive()), leadStory.getOriginalSource(),
                    leadStory.getReadingTime(), leadStory.getAuthorsProfiles(), null, leadStory.getPaidStatus() == PaidStatus.PREMIUM, null);
            components.add(bylineRow);
        }

        components.addAll(defconArticles);
        components.addAll(articles);

        // Widgets are inserted after all stories exist, because addWidget positions them against
        // the full list.
        addWidgets(components);

        return components;
    }

    /*
    Builds components for the tablet grid.
     */
    private List<SectionItem> buildTabletComponents(List<Content> storyList, boolean isLandscape) {
        // Same cast as on phones, relying on filterStories.
        NewsStory leadStory = (NewsStory) storyList.get(0);
        kotlin.Pair<Content, List<Content>> breakingNews = null;
        List<SectionItem> components = new ArrayList<>();
        List<ArticleSectionRow> thinSection = new ArrayList<>();
        int counter = 0;
        int templateIndex = 0;
        int storyNumber = 0;

        // On home, the breaking story is split off and the layout is planned over the remaining
        // stories only.
        if (isHomeSection()) {
            breakingNews = ComponentFactoryKt.splitByCollection(storyList, appConfig.getBreakingNews().getCollectionId());
            storyList = breakingNews.getSecond();
        }

        // Looks up a cached plan for this slug in the map for the current orientation.
        layoutTypes = (isLandscape ? SectionFragment2.tabletLayoutCache : SectionFragment2.phoneLayoutCache)
                .get(sectionViewModel.getSection().slug);

        // Plans again when nothing is cached or when the cached templates consume a different
        // number of stories. For example, a cached plan covering 20 stories is replaced when 18
        // arrive.
        if (layoutTypes == null || (storyList != null && countItems(layoutTypes) != storyList.size())) {
            List<LayoutPlanner.LayoutTemplate> availableTemplates;
            // Landscape offers four templates to the planner and portrait offers only
            // TWO_CONTAINERS.
            if (isLandscape) {
                availableTemplates = Arrays.asList(LayoutPlanner.LayoutTemplate.HERO_THREE_ITEM_CONTAINER,
                        LayoutPlanner.LayoutTemplate.BIG_HERO_SMALL_HERO,
                        LayoutPlanner.LayoutTemplate.FULL_WIDTH_STANDFIRST,
                        LayoutPlanner.LayoutTemplate.HERO_HV_CONTAINERS
                );
            } else {
                availableTemplates = Arrays.asList(LayoutPlanner.LayoutTemplate.TWO_CONTAINERS);
            }

            // The planner also receives the defcon count and the subscription state, so both are
            // part of what shapes the plan.
            layoutTypes = LayoutPlanner.arrange(storyList.size(),
                    availableTemplates,
                    defconCount,
                    SubscriptionChecks.isSubscribed(requireContext()),
                    isLandscape);

            // The new plan is cached under the slug for the orientation it was built for.
            if (isLandscape) {
                tabletLayoutCache.put(sectionViewModel.getSection().slug, layoutTypes);
            } else {
                phoneLayoutCache.put(sectionViewModel.getSection().slug, layoutTypes);
            }
        }


        // Walks the plan and uses storyNumber as the cursor into storyList; each template case
        // advances it by the number of stories it consumes.
        for (LayoutPlanner.LayoutTemplate layoutTemplate : layoutTypes) {
            if (layoutTemplate == null) continue;

            // Records where the template with index 2 begins, before any of that template's rows
            // are added.
            if (templateIndex == 2) {
                secondRowStart = components.size();
            }

            // Only on home, and only once before the first template's rows, the weather strip and
            // the breaking story are placed.
            if (isHomeSection() && counter == 0) {
                boolean defconIsSpecialCase = layoutTemplate == LayoutPlanner.LayoutTemplate.DEFCON_PORT_V2
                        || layoutTemplate == LayoutPlanner.LayoutTemplate.DEFCON_LAND_V2
                        || layoutTemplate == LayoutPlanner.LayoutTemplate.DEFCON;

                //weather position
                if (!defconIsSpecialCase) {
                    WeatherStripItem weatherStripItem = new WeatherStripItem(getContext(), weatherToday, hostListener, BaseApplication.isTablet(), null);
                    weatherStripItem.setSpanCount(gridWidth);
                    weatherStripItem.setPosition(storyNumber);
                    components.add(weatherStripItem);
                }

                if (breakingNews.getFirst() != null) {
                    SectionItem defcon = ComponentFactoryKt.toStoryComponent(breakingNews.getFirst(), requireContext());
                    // The breaking story goes right after the strip when there is one, otherwise
                    // at the current story position.
                    defcon.setPosition(defconIsSpecialCase ? storyNumber : storyNumber + 1);
                    defcon.setSpanCount(gridWidth);
                    components.add(defcon);
                }

                // Raising the counter stops this block from running again on later templates.
                counter = counter + 1;
            }

            // Author sections get the byline row before the rows of the first template only.
            if (isAuthor && templateIndex == 0) {
                SectionItem bylineRow = new BylineRow2(getContext(), leadStory.getByline(), DateFormatter.formatArticleDate(leadStory.getDateLive()), leadStory.getOriginalSource(),
                        leadStory.getReadingTime(), leadStory.getAuthorsProfiles(), null, leadStory.getPaidStatus() == PaidStatus.PREMIUM, null);
                components.add(bylineRow);
            }

            switch (layoutTemplate) {
                // One full-width tablet defcon row that consumes one story.
                case DEFCON:
                    final NewsStory newsStory = (NewsStory) storyList.get(storyNumber);
                    final TabletDefconRow defconRow = new TabletDefconRow(getContext(), newsStory,
                        R.layout.section_item_defcon_tablet, weatherToday, hostListener, null, true);
                    defconRow.setPosition(storyNumber);
                    defconRow.setSpanCount(gridWidth);
                    defconRow.setFullWidth(true);
                    components.add(defconRow);
                    storyNumber++;
                    counter++;
                    break;
                // The two defcon variants consume one story each, and the landscape one also
                // consumes a second story for a hero beside it. For example, with 6 columns the
                // defcon row spans 4 and the hero spans 2.
                case DEFCON_PORT_V2:
                case DEFCON_LAND_V2:
                    final NewsStory newsStory2 = (NewsStory) storyList.get(storyNumber);
                    final DefconRow defconRow2 = new DefconRow(getContext(), newsStory2, weatherToday, hostListener, null);
                    defconRow2.setPosition(storyNumber);

                    if (layoutTemplate == LayoutPlanner.LayoutTemplate.DEFCON_LAND_V2) {
                        defconRow2.setSpanCount((int) (gridWidth * (2.0 / 3.0)));
                    } else {
                        defconRow2.setSpanCount(gridWidth);
                    }

                    defconRow2.setFullWidth(true);
                    components.add(defconRow2);
                    storyNumber++;

                    if (layoutTemplate == LayoutPlanner.LayoutTemplate.DEFCON_LAND_V2) {
                        SectionItem heroCard = buildHeroItem(storyList.get(storyNumber), SectionItem.SectionType.SECTION_HERO,
                            storyNumber, gridWidth / 3, false, 0);
                        components.add(heroCard);
                        storyNumber++;
                    }

                    counter++;
                    break;
                // One half-width hero followed by a group of the next four stories, five stories
                // in all. For example, from story 5 the hero takes 5, heroEnd becomes 6, and the
                // group covers stories 6 to 9, leaving storyNumber at 10.
                case HERO_CONTAINER: {
                    int heroEnd = fillComponents(components, storyList.subList(storyNumber, storyNumber + 1),
                        SectionItem.SectionType.SECTION_HERO, storyNumber, gridWidth / 2);
                    storyNumber = heroEnd + 4;

                    ArticleGroupRow container = buildDefaultContainer(storyList.subList(heroEnd, storyNumber), heroEnd);
                    container.setPosition(heroEnd);
                    components.add(container);
                }
                break;
                // A group of four stories followed by one half-width hero; the cursor ends after
                // the hero.
                case CONTAINER_HERO: {
                    int containerEnd = storyNumber + 4;
                    ArticleGroupRow container = buildDefaultContainer(storyList.subList(storyNumber, containerEnd), storyNumber);
                    container.setPosition(storyNumber);
                    components.add(container);

                    storyNumber = fillComponents(components, storyList.subList(containerEnd, containerEnd + 1), SectionItem.SectionType.SECTION_HERO,
                        containerEnd, gridWidth / 2);
                }
                break;
                // One half-width hero followed by two quarter-width heroes, which together fill a
                // full row.
                case HERO_TWO_HERO1C: {
                    int heroEnd = fillComponents(components, storyList.subList(storyNumber, storyNumber + 1),
                        SectionItem.SectionType.SECTION_HERO, storyNumber, gridWidth / 2);
                    storyNumber = fillComponents(components, storyList.subList(heroEnd, heroEnd + 2),
                        SectionItem.SectionType.SECTION_HERO, heroEnd, gridWidth / 4);
                }
                break;
                // Two half-width heroes.
                case TWO_HERO: {
                    storyNumber = fillComponents(components, storyList.subList(storyNumber, storyNumber + 2), SectionItem.SectionType.SECTION_HERO,
                        storyNumber, gridWidth / 2);
                }
                break;
                // Four quarter-width heroes.
                case FOUR_HERO1C: {
                    storyNumber = fillComponents(components, storyList.subList(storyNumber, storyNumber + 4), SectionItem.SectionType.SECTION_HERO,
                        storyNumber, gridWidth / 4);
                }
                break;
                // A full-width medium rectangle ad row that consumes no story; it takes the
                // current story number as its position.
                case ADVIEW: {
                    final SectionItem AdRowSectionItem = new AdRow(getContext(), AdSize.MEDIUM_RECTANGLE, getString(R.string.banner_ad_unit_id));
                    AdRowSectionItem.setSpanCount(gridWidth);
                    AdRowSectionItem.setPosition(storyNumber);
                    components.add(AdRowSectionItem);
                }
                break;
                // Quarter, half and quarter heroes in that order, each starting from where the
                // previous one ended.
                case HERO1C_HERO_HERO1C: {
                    int heroPos = storyNumber;

                    storyNumber = fillComponents(components, storyList.subList(heroPos, heroPos + 1), SectionItem.SectionType.SECTION_HERO,
                        heroPos, gridWidth / 4);
                    heroPos = storyNumber;

                    storyNumber = fillComponents(components, storyList.subList(heroPos, heroPos + 1), SectionItem.SectionType.SECTION_HERO,
                        heroPos, gridWidth / 2);
                    heroPos = storyNumber;

                    storyNumber = fillComponents(components, storyList.subList(heroPos, heroPos + 1), SectionItem.SectionType.SECTION_HERO,
                        heroPos, gridWidth / 4);
                }
                break;
                // Thumbnail templates give each story half the grid and consume two, six or four
                // stories.
                case TWO_THUMBNAILS: {
                    storyNumber = fillComponents(components, storyList.subList(storyNumber, storyNumber + 2), SectionItem.SectionType.SECTION_THUMBNAIL,
                        storyNumber, gridWidth / 2);
                }
                break;
                case SIX_THUMBNAILS: {
                    storyNumber = fillComponents(components, storyList.subList(storyNumber, storyNumber + 6),
                        SectionItem.SectionType.SECTION_THUMBNAIL, storyNumber, gridWidth / 2);
                }
                break;
                case FOUR_THUMBNAILS: {
                    storyNumber = fillComponents(components, storyList.subList(storyNumber, storyNumber + 4),
                        SectionItem.SectionType.SECTION_THUMBNAIL, storyNumber, gridWidth / 2);
                }
                break;
                // Two quarter-width heroes followed by a group of the next four stories.
                case TWO_HERO1C_CONTAINER: {
                    int heroEnd = fillComponents(components, storyList.subList(storyNumber, storyNumber + 2),
                        SectionItem.SectionType.SECTION_HERO, storyNumber, gridWidth / 4);
                    storyNumber = heroEnd + 4;

                    ArticleGroupRow container = buildDefaultContainer(storyList.subList(heroEnd, storyNumber), heroEnd);
                    container.setPosition(heroEnd);
                    components.add(container);
                }
                break;
                // A quarter-width hero, a group of four, then another quarter-width hero, six
                // stories in all.
                case HERO1C_CONTAINER_HERO1C: {
                    int heroEnd = fillComponents(components, storyList.subList(storyNumber, storyNumber + 1),
                        SectionItem.SectionType.SECTION_HERO, storyNumber, gridWidth / 4);
                    int containerEnd = heroEnd + 4;

                    ArticleGroupRow container = buildDefaultContainer(storyList.subList(heroEnd, containerEnd), heroEnd);
                    container.setPosition(heroEnd);
                    components.add(container);

                    storyNumber = fillComponents(components, storyList.subList(containerEnd, containerEnd + 1),
                        SectionItem.SectionType.SECTION_HERO, containerEnd, gridWidth / 4);
                }
                break;
                // A group of four followed by two quarter-width heroes.
                case CONTAINER_TWO_HERO1C: {
                    int containerEnd = storyNumber + 4;

                    ArticleGroupRow container = buildDefaultContainer(storyList.subList(storyNumber, containerEnd), storyNumber);
                    container.setPosition(storyNumber);
                    components.add(container);

                    storyNumber = fillComponents(components, storyList.subList(containerEnd, containerEnd + 2),
                        SectionItem.SectionType.SECTION_HERO, containerEnd, gridWidth / 4);
                }
                break;
                // Two quarter-width heroes followed by one half-width hero.
                case TWO_HERO1C_HERO: {
                    int heroEnd = fillComponents(components, storyList.subList(storyNumber, storyNumber + 2),
                        SectionItem.SectionType.SECTION_HERO, storyNumber, gridWidth / 4);
                    storyNumber = fillComponents(components, storyList.subList(heroEnd, heroEnd + 1),
                        SectionItem.SectionType.SECTION_HERO, heroEnd, gridWidth / 2);
                }
                break;
                // Three heroes, each a third of the grid.
                case THREE_HERO: {
                    storyNumber = fillComponents(components, storyList.subList(storyNumber, storyNumber + 3), SectionItem.SectionType.SECTION_HERO,
                        storyNumber, gridWidth / 3);
                }
                break;
                // Two groups that share a row: a two-thirds group with a hero and a thumbnail
                // standfirst, then a one-third group with two heroes, four stories in all.
                case TWO_CONTAINERS: {
                    int secondStart = storyNumber + 2;
                    ArticleGroupRow container1 = buildDefaultContainer(storyList.subList(storyNumber, secondStart),
                        storyNumber,
                        SectionItem.SectionType.SECTION_HERO, SectionItem.SectionType.SECTION_THUMBNAIL_STANDFIRST);
                    container1.setSpanCount((int) (gridWidth * (2.0 / 3.0)));
                    container1.setPosition(storyNumber);

                    //set title size big
                    HeroCard heroCard = (HeroCard) container1.getArticles().get(0);
                    heroCard.setTitleSize(getResources().getDimension(R.dimen.card_title_big));

                    components.add(container1);
                    storyNumber = secondStart + 2;

                    ArticleGroupRow container2 = buildDefaultContainer(storyList.subList(secondStart, storyNumber),
                        secondStart, SectionItem.SectionType.SECTION_HERO, SectionItem.SectionType.SECTION_HERO);
                    container2.setSpanCount(gridWidth / 3);
                    container2.setPosition(secondStart);
                    components.add(container2);
                }
                break;
                // A two-thirds hero with a large title beside a one-third group holding a hero and
                // two thumbnails, four stories in all.
                case HERO_THREE_ITEM_CONTAINER: {
                    final int heroSpan = (int) (gridWidth * (2.0 / 3.0));
                    components.add(buildHeroItem(storyList.get(storyNumber), SectionItem.SectionType.SECTION_HERO,
                        storyNumber, heroSpan, true, 0));

                    int containerStart = storyNumber + 1;
                    storyNumber = containerStart + 3;

                    ArticleGroupRow container = buildDefaultContainer(storyList.subList(containerStart, storyNumber),
                        containerStart, SectionItem.SectionType.SECTION_HERO, SectionItem.SectionType.SECTION_THUMBNAIL,
                        SectionItem.SectionType.SECTION_THUMBNAIL);
                    container.setSpanCount(gridWidth / 3);
                    container.setPosition(containerStart);
                    components.add(container);
                }
                break;
                // A two-thirds left card built as SECTION_DEFCON_V2, which is a DefconRow when the
                // story has an image or video, beside a one-third hero.
                case BIG_HERO_SMALL_HERO: {
                    final int firstSpannedSize = (int) (gridWidth * (2.0 / 3.0));

                    ArticleSectionRow leftSideArticle = buildHeroItem(storyList.get(storyNumber), SectionItem.SectionType.SECTION_DEFCON_V2, storyNumber, firstSpannedSize, true, 0);
                    components.add(leftSideArticle);
                    storyNumber++;

                    ArticleSectionRow rightSideArticle = buildHeroItem(storyList.get(storyNumber), SectionItem.SectionType.SECTION_HERO, storyNumber, gridWidth / 3, false, 0);
                    components.add(rightSideArticle);
                    storyNumber++;
                }
                break;
                // One story across the whole grid.
                case FULL_WIDTH_STANDFIRST: {
                    final ArticleSectionRow articleSectionRow = buildHeroItem(storyList.get(storyNumber),
                        SectionItem.SectionType.SECTION_FULLWIDTH_STANDFIRST, storyNumber, gridWidth, false, 0);
                    components.add(articleSectionRow);
                    storyNumber++;
                }
                break;
                // Three thumbnails, each a third of the grid.
                case THREE_THUMBNAILS: {
                    ArticleSectionRow row1 = buildHeroItem(storyList.get(storyNumber), SectionItem.SectionType.SECTION_THUMBNAIL, storyNumber, gridWidth / 3, false, 0);
                    components.add(row1);
                    storyNumber++;

                    ArticleSectionRow row2 = buildHeroItem(storyList.get(storyNumber), SectionItem.SectionType.SECTION_THUMBNAIL, storyNumber, gridWidth / 3, false, 0);
                    components.add(row2);
                    storyNumber++;

                    ArticleSectionRow row3 = buildHeroItem(storyList.get(storyNumber), SectionItem.SectionType.SECTION_THUMBNAIL, storyNumber, gridWidth / 3, false, 0);
                    components.add(row3);
                    storyNumber++;
                }
                break;
                // A two-thirds thumbnail standfirst beside a one-third thumbnail, two stories in
                // all.
                case LONG_THUMBNAIL_SHORT_THUMBNAIL: {
                    final int firstItemSpanSize = (int) (gridWidth * (2.0 / 3.0));
                    ArticleSectionRow firstThumbnail = buildHeroItem(storyList.get(storyNumber), SectionItem.SectionType.SECTION_THUMBNAIL_STANDFIRST,
                        storyNumber, firstItemSpanSize, false, 1.32f);
                    components.add(firstThumbnail);
                    storyNumber++;

                    ArticleSectionRow secondThumbnail = buildHeroItem(storyList.get(storyNumber), SectionItem.SectionType.SECTION_THUMBNAIL,
                        storyNumber, gridWidth / 3, false, 0);
                    components.add(secondThumbnail);

                    storyNumber++;
                }
                break;
                // A half-width hero, then a half-width outer group that holds a vertical split
                // group of two heroes plus a thumbnail, four stories in all.
                case HERO_HV_CONTAINERS: {
                    int containerOccurrences = 2;

                    ArticleSectionRow leftSided = buildHeroItem(storyList.get(storyNumber), SectionItem.SectionType.SECTION_HERO, storyNumber, gridWidth / 2, false, 0);
                    components.add(leftSided);
                    storyNumber++;

                    ArticleGroupRow vertContainer = buildContainer(storyList.subList(storyNumber, storyNumber + containerOccurrences),
                        storyNumber, 0, SectionItem.SectionType.SECTION_HERO, SectionItem.SectionType.SECTION_HERO);

                    // The inner group reports defcon card events back to this fragment and is
                    // drawn as a split layout.
                    vertContainer.setListener(this);
                    vertContainer.setSplitLayout(true);

                    ArticleGroupRow articleGroupRow = new ArticleGroupRow(getContext(), null);
                    articleGroupRow.addArticle(vertContainer);
                    articleGroupRow.setSpanCount(gridWidth / 2);

                    storyNumber += containerOccurrences;

                    ArticleSectionRow rightSided = buildHeroItem(storyList.get(storyNumber), SectionItem.SectionType.SECTION_THUMBNAIL, storyNumber, gridWidth / 2, false, 0);
                    articleGroupRow.addArticle(rightSided);
                    storyNumber++;

                    components.add(articleGroupRow);

                }
                break;
                // Templates without a case add no rows and consume no stories.
                default:
                    break;
            }

            // Counts every non-null template, so the byline and secondRowStart checks refer to
            // positions in the plan.
            templateIndex++;
        }

        addWidgets(components);
        return components;
    }

    private void loadSoo(Widget widget) {
        SportsFixtureCache fixtureCache = SportsFixtureCache.getInstance(widget.getPath());
        fixtureCache.setRequestParams(widget.getEndpoint(), widget.getPath(), getString(R.string.scores_apikey));
        fixtureCache.setDefaultSeriesId(widget.series);
        fixtureCache.getFixtures((fixtures) -> onSooLoaded(widget, fixtures));
    }

    private void loadCricketLive(Widget widget) {
        SportsFixtureCache fixtureCache = SportsFixtureCache.getInstance(widget.getPath());
        fixtureCache.setRequestParams(widget.getEndpoint(), widget.getPath(), getString(R.string.scores_apikey));
        fixtureCache.getResults((results) -> onCricketLiveLoaded(results));
    }

    private void loadAfl(Widget widget) {
        SportsFixtureCache fixtureCache = SportsFixtureCache.getInstance(widget.getPath());
        fixtureCache.setRequestParams(widget.getEndpoint(), widget.getPath(), getString(R.string.scores_apikey));
        fixtureCache.getFixtures((fixtures) -> onAflLoaded(widget, fixtures));
    }

    /**
     * Phones get a plain linear list and never set gridWidth. Tablets read the column count here,
     * which must happen before any build, because row spans are computed from gridWidth.
     */
    private RecyclerView.LayoutManager getLayoutManager() {
        if (!BaseApplication.isTablet()) {
            return new LinearLayoutManager(getContext());
        }

        gridWidth = getResources().getInteger(R.integer.grid_num_of_columns);
        GridLayoutManager manager = new GridLayoutManager(getContext(), gridWidth);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Before the first build, every position spans one column.
                if (components == null) {
                    return 1;
                }
                return components.get(position).getSpanCount();
            }
        });
        return manager;
    }

    /**
     * Creates one story card. Content that is not a NewsStory yields null. Stories with a
     * substitute image, primary image or primary video get the card class for the requested type,
     * and all other stories get a StandfirstCard whatever the type. Every card returned is marked
     * full width.
     */
    private ArticleSectionRow buildHeroItem(Content content, SectionItem.SectionType sectionType,
            int position, int spanCount, boolean large, float aspectRatio) {
        if (!(content instanceof NewsStory)) return null;

        NewsStory story = (NewsStory) content;
        ArticleSectionRow articleSectionRow;

        if (story.articleHasSubstituteImage() || story.articleHasPrimaryImage() || story.getPrimaryVideo() != null) {
            switch (sectionType) {
                case SECTION_HERO:
                    HeroCard heroCard = new HeroCard(getContext(), story, null, sectionViewModel.getSection().color);
                    articleSectionRow = heroCard;

                    // A large card uses the big title size, and an aspect ratio of 0 keeps the
                    // card's default; both settings apply only to hero cards.
                    if (large) {
                        heroCard.setTitleSize(getResources().getDimension(R.dimen.card_title_big));
                    }

                    if (aspectRatio != 0) {
                        heroCard.setAspectRatio(aspectRatio);
                    }
                    break;
                case SECTION_THUMBNAIL:
                    articleSectionRow = new SectionThumbnailRow(getContext(), story, null);
                    break;
                case SECTION_THUMBNAIL_STANDFIRST:
                    articleSectionRow = new SectionThumbnailStandfirstRow(getContext(), story, null, sectionViewModel.getSection().color);
                    break;
                case SECTION_DEFCON_V2:
                    articleSectionRow = new DefconRow(getContext(), story, weatherToday, hostListener, null);
                    break;
                case SECTION_FULLWIDTH_STANDFIRST:
                    articleSectionRow = new FullWidthDefconRow(getContext(), story, null);
                    break;
                default:
                    articleSectionRow = null;
            }
        } else {
            articleSectionRow = new StandfirstCard(getContext(), story, null, sectionViewModel.getSection().color);
        }

        articleSectionRow.setSpanCount(spanCount);
        articleSectionRow.setPosition(position);
        articleSectionRow.setFullWidth(true);

        return articleSectionRow;
    }

    /**
     * Starts a preload for each widget type that needs data before it can be built, adding one to
     * pendingLoads before each load so the counter cannot reach zero early. Widget types not
     * listed here are built directly from config.
     */
    private void loadWidgetData() {
        if (widgets == null) return;

        for (Widget widget : widgets) {
            switch (widget.getType()) {
                case "widget_scorecard_afl":
                case "widget_scorecard_nrl":
                    pendingLoads.incrementAndGet();
                    loadAfl(widget);
                    break;
                case "widget_scorecard_bbl":
                case "widget_scorecard_odi":
                case "widget_scorecard_ashes":
                case "widget_scorecard_t20i":
                case "widget_scorecard_test_match":
                    pendingLoads.incrementAndGet();
                    // Series-based cricket widgets pass refreshIfReady as the block that runs
                    // after the series and fixtures are stored.
                    loadScores(widget, this::refreshIfReady);
                    break;
                case "widget_scorecard_soo":
                case "widget_rugby_tournament":
                    pendingLoads.incrementAndGet();
                    loadSoo(widget);
                    break;
                case "widget_scorecard_cricket_live":
                    pendingLoads.incrementAndGet();
                    loadCricketLive(widget);
                    break;
                case "widget_scorecard_fifa":
                    pendingLoads.incrementAndGet();
                    loadFifa(widget);
                    break;
                case "widget_sc_lockout_afl":
                case "widget_sc_lockout_nrl":
                    pendingLoads.incrementAndGet();
                    loadLockout(widget);
                    break;
            }
        }
    }

    /**
     * Builds the row for one config widget and inserts it into the list. It returns without
     * inserting for a null or empty list, a null widget, an unknown type, a banner that renders to
     * null, weather without data or without playback, and cricket live without fixtures;
     * widgetOffset changes only when a row is actually inserted. pos stays -1 to use the
     * configured position, is 0 to force the row to the top, or is 999 to force the append branch.
     */
    private void addWidget(List<SectionItem> items, Widget widget) {
        if (items == null || items.isEmpty() || widget == null) return;

        int finalWidth = gridWidth;
        int pos = -1;
        SectionItem item;

        switch (widget.getType()) {
            // The banner body and image go through the custom component renderer, and a null
            // result skips the widget.
            case "widget_webview_banner": {
                Custom customItem = new Custom();
                customItem.setSrc(widget.getImageUrl());
                customItem.setBody(widget.getBody());
                String renderedResult = CustomComponentFactory.renderBody(customItem);

                if (renderedResult == null) return;

                item = new WebItem(getContext(), renderedResult,
                    customItem.getIframeUrl() != null, "",
                    null, "", null, false, false);
                break;
            }
            case "widget_scorecard_afl":
            case "widget_scorecard_nrl":
            // The cache is keyed by path and gets a default series only when the widget's series
            // is positive. The widget starts with the fixtures preloaded under widgetKey and can
            // fetch again through the cache.
            case "widget_rugby_tournament": {
                SportsFixtureCache fixtureCache = SportsFixtureCache.getInstance(widget.getPath());
                fixtureCache.setRequestParams(widget.getEndpoint(), widget.getPath(), getString(R.string.scores_apikey));

                if (widget.series > 0) {
                    fixtureCache.setDefaultSeriesId(widget.series);
                }

                ScorecardWidget scorecardWidget = new ScorecardWidget(getContext(),
                    getChildFragmentManager(),
                    null,
                    widget.getEndpoint(),
                    widget.getPath(), widget.getTitle(),
                    fixturesByWidget.get(widgetKey(widget)),
                    callback -> fixtureCache.getFixtures(callback),
                    FlagResolver::resolveFlag
                );
                item = scorecardWidget;

                scorecardWidget.setFixtureClickListener(this::trackScorecardTap);
                scorecardWidget.setItemChangeListener(this::refreshItem);
                scorecardWidget.setWidgetKey(widget.getType());

                finalWidth = gridWidth;
                addComponent(scorecardWidget);

                // A live match that has started moves this widget to the top of the list.
                if (SportsFixtureCache.hasStartedLiveMatch(fixturesByWidget.get(widgetKey(widget)))) {
                    pos = 0;
                }

                break;
            }
            case "widget_scorecard_bbl":
            case "widget_scorecard_odi":
            case "widget_scorecard_ashes":
            case "widget_scorecard_t20i":
            case "widget_scorecard_test_match": {
                // Only odi, t20i and test match have their own section types; bbl and ashes use
                // the generic cricket type.
                SectionItem.SectionType type;
                switch (widget.getType()) {
                    case "widget_scorecard_odi":
                        type = SectionItem.SectionType.SECTION_ODI_WIDGET;
                        break;
                    case "widget_scorecard_t20i":
                        type = SectionItem.SectionType.SECTION_T20I_WIDGET;
                        break;
                    case "widget_scorecard_test_match":
                        type = SectionItem.SectionType.SECTION_TEST_MATCH_WIDGET;
                        break;
                    default:
                        type = SectionItem.SectionType.SECTION_CRICKET_WIDGET;
                        break;
                }


                SeriesScorecardWidget scorecard = new SeriesScorecardWidget(getContext(),
                    getChildFragmentManager(), type, widget.getEndpoint(), widget.getPath(),
                    widget.getTitle(), widget.getType(), fixturesByWidget.get(widgetKey(widget)),
                    seriesByWidget.get(widgetKey(widget)),
                    SportsFixtureCache.getInstance(widgetKey(widget))::getFixtures,
                    FlagResolver::resolveFlag
                );

                item = scorecard;
                scorecard.setItemChangeListener(this::refreshItem);
                // Choosing a round loads that round's fixtures into this widget.
                scorecard.setRoundListener(round -> loadWidgetFixtures(widget, scorecard, round));
                scorecard.setFixtureClickListener(this::trackScorecardTap);

                finalWidth = gridWidth;
                addComponent(scorecard);
                break;
            }
            case "widget_scorecard_soo": {
                // The soo widget uses a cache with a fixed key and a fixed default series id, and
                // receives only the first preloaded fixture.
                SportsFixtureCache sooCache = SportsFixtureCache.getInstance("soo");
                sooCache.setDefaultSeriesId(3);
                List<Fixture> sooFixtures = fixturesByWidget.get(widgetKey(widget));
                Fixture firstFixture = sooFixtures != null && sooFixtures.size() > 0 ? sooFixtures.get(0) : null;

                SectionRowSooWidget sooWidget = new SectionRowSooWidget(getContext(),
                    firstFixture,
                    "widget_scorecard_soo",
                    FlagResolver::resolveFlag,
                    callback -> sooCache.getFixtures(callback)
                );
                item = sooWidget;

                sooWidget.setListener(this::trackScorecardTap);
                finalWidth = gridWidth;
                addComponent(sooWidget);

                // On tablets 999 sends the widget to the append branch whenever the list holds no
                // more than 999 rows; a started live match overrides this and puts it at the top.
                pos = BaseApplication.isTablet() ? 999 : -1;

                if (SportsFixtureCache.hasStartedLiveMatch(sooFixtures)) {
                    pos = 0;
                }

                break;
            }
            case "widget_image_banner": {
                ImageBannerRow imageBannerRow = new ImageBannerRow(getContext(), null, widget.getImageUrl());
                item = imageBannerRow;

                // The image banner becomes tappable only when a click url is configured.
                if (widget.getClickUrl() != null) {
                    imageBannerRow.setClickListener((View.OnClickListener) (view) -> onWidgetClick(widget, view));
                }

                finalWidth = gridWidth;
                break;
            }
            // The two deep-link widgets only record an analytics page when tapped.
            case "widget_deeplink_sc_afl":
                item = new DeeplinkAppItem(getContext(), null, R.drawable.sc_wordmark_afl,
                    R.drawable.ic_sc_sponsor_logo, widget.getPackageName(), this::onAflWidgetClick);
                finalWidth = gridWidth;
                break;
            case "widget_deeplink_sc_nrl":
                item = new DeeplinkAppItem(getContext(), null, R.drawable.sc_wordmark_nrl, widget.getPackageName(), this::onNrlWidgetClick);
                finalWidth = gridWidth;
                break;
            case "widget_weather":
                if (weatherData == null || weatherData.countries == null ||
                        weatherData.countries.size() == 0 || !PlaybackChecker.isAvailable(getContext()))
                    return;

                item = new WeatherRow(getContext(), weatherData, null);
                // The weather widget spans half the tablet grid.
                finalWidth = gridWidth / 2;
                break;
            case "widget_scorecard_cricket_live": {
                // Built from the results stored by onCricketLiveLoaded, with the cache keyed by
                // path used for later fetches.
                if (fixtures == null || fixtures.size() == 0) return;
                CricketLiveWidget cricketLiveWidget = new CricketLiveWidget(getContext(),
                    getChildFragmentManager(),
                    null,
                    widget.getEndpoint(),
                    widget.getPath(),
                    fixtures,
                    SportsFixtureCache.getInstance(widget.getPath())::getResults,
                    FlagResolver::resolveFlag
                );
                item = cricketLiveWidget;
                cricketLiveWidget.setFixtureClickListener(this::trackScorecardTap);
                cricketLiveWidget.setWidgetKey(widget.getType());
                cricketLiveWidget.setItemChangeListener(this::refreshItem);
                finalWidth = gridWidth;
                addComponent(cricketLiveWidget);
                break;
            }
            case "widget_scorecard_fifa": {
                SportsFixtureCache fifaCache = SportsFixtureCache.getInstance(widget.getPath());
                fifaCache.setDefaultSeriesId(widget.series);

                List<Fixture> fifaFixtures = fixturesByWidget.get(widgetKey(widget));
                FifaScoresWidget fifaScoresWidget = new FifaScoresWidget(getContext(),
                    getChildFragmentManager(),
                    widget.getEndpoint(),
                    widget.getPath(),
                    fifaFixtures,
                    widget.getTitle(),
                    (callback) -> fifaCache.getFixtures(callback),
                    FlagResolver::resolveFlag
                );

                item = fifaScoresWidget;
                fifaScoresWidget.setFixtureClickListener(this::trackScorecardTap);
                fifaScoresWidget.setWidgetKey("widget_scorecard_fifa");
                fifaScoresWidget.setItemChangeListener(this::refreshItem);

                finalWidth = gridWidth;
                addComponent(fifaScoresWidget);

                if (SportsFixtureCache.hasStartedLiveMatch(fifaFixtures)) {
                    pos = 0;
                }

                break;
            }
            // This row is full width only on tablets; its span is the default full grid width.
            case "widget_deeplink_digital_edition": {
                DeepLinkRow deepLinkRow = new DeepLinkRow(getContext(), R.drawable.de_logo);
                item = deepLinkRow;
                deepLinkRow.setFullWidth(BaseApplication.isTablet());
                break;
            }
            case "widget_podcasts_banner": {
                ImageBannerRow imageBannerRow = new ImageBannerRow(getContext(), null, widget.getImageUrl());
                item = imageBannerRow;
                imageBannerRow.setClickListener((View.OnClickListener) view -> openLinkSlug(widget, view));
                finalWidth = gridWidth;
                break;
            }
            // Countdown rows show the preloaded match start times together with the next season
            // start date from config.
            case "widget_sc_lockout_afl":
                item = new CountdownRow(getContext(), null, matchStartDates,
                    widget.getNextSeasonMatchStartDate(), R.drawable.sc_logo_w_sponsor_afl, widget.getPackageName(),
                    AnalyticsTracker.AnalyticsEvent.TAPPED_ON_SC_LOCKOUT_AFL.getValue());
                finalWidth = gridWidth;
                addComponent(item);
                break;
            case "widget_sc_lockout_nrl":
                item = new CountdownRow(getContext(), null, matchStartDates,
                    widget.getNextSeasonMatchStartDate(), R.drawable.sc_logo_w_sponsor_nrl, widget.getPackageName(),
                    AnalyticsTracker.AnalyticsEvent.TAPPED_ON_SC_LOCKOUT_NRL.getValue());
                finalWidth = gridWidth;
                addComponent(item);
                break;
            default:
                return;
        }

        item.setSpanCount(finalWidth);

        // A positive configured position is shifted past the defcon rows. For example, position 3
        // with 2 defcon stories becomes 5, while position 0 stays 0.
        if (pos == -1) {
            pos = widget.getPosition(BaseApplication.isTablet());

            if (pos > 0)
                pos += defconCount;
        }

        // The tablet row path is used only on tablets, with a configured row position other than
        // -1 and a plan available.
        int tabletPosition = widget.getTabletRowPosition();

        if (BaseApplication.isTablet() && tabletPosition != -1 && layoutTypes != null) {
            // count the grid items taken by the layout rows before the target row
            int tScetionPosition = 0;
            // Converts a row number into a list index by adding up the rows each earlier template
            // produces: 2 or 3 for the listed ordinals and the template size for all others. For
            // example, row 2 after templates of ordinals 1 and 0 gives 3 + 2 = 5.
            for (int i = 0; i < tabletPosition; i++) {
                if (i < layoutTypes.size()) {
                    switch (layoutTypes.get(i).ordinal()) {
                        case 0:
                        case 11:
                        case 17:
                        case 18:
                        case 24:
                            tScetionPosition += 2;
                            break;
                        // For this ordinal, when the next template is the target row, that
                        // template's size is added as well.
                        case 14: {
                            tScetionPosition++;
                            int endingCard = i + 1;

                            if (endingCard == tabletPosition) {
                                tScetionPosition += layoutTypes.get(endingCard).size();
                            }
                            break;
                        }
                        case 1:
                        case 8:
                        case 9:
                        case 22:
                            tScetionPosition += 3;
                            break;
                        default:
                            tScetionPosition += layoutTypes.get(i).size();
                            break;
                    }
                }
            }

            // Webview widgets are also shifted past the defcon rows.
            if (item.getType().name().equals("WEBVIEW")) {
                tScetionPosition += defconCount;
            }

            // Widgets inserted earlier in this pass occupy slots before the target, so they are
            // added to the index; onCreate sorts tablet widgets by position so earlier ones come
            // first.
            items.add(tScetionPosition + widgetOffset, item);
        } else {
            // The phone path and tablet fallback insert within the list. A webview's index comes
            // from pos and defconCount, with one extra slot on home when there are no defcon rows.
            // Any other row is corrected by how far the occupant's stored position differs from
            // pos: for example, pos 4 with an occupant at position 6 gives 4 - 2 = 2.
            if (pos < items.size()) {
                if (item.getType().name().equals("WEBVIEW")) {
                    if (defconCount == 0) {
                        if (isHomeSection()) {
                            item.setPosition(pos + 1);
                        } else {
                            item.setPosition(pos);
                        }
                    } else {
                        item.setPosition(defconCount + pos);
                    }
                } else {
                    item.setPosition(pos - (items.get(pos).getPosition() - pos));
                }

                items.add(item.getPosition(), item);

                // Keeps secondRowStart pointing at the same row after an insertion before it.
                if (pos < secondRowStart) {
                    secondRowStart++;
                }
            } else {

                // When the last row is pinned, the widget goes just before it so the pinned row
                // stays last.
                if (items.get(items.size() - 1).isPinned()) {
                    items.add(items.size() - 1, item);
                } else {
                    items.add(item);
                }

                item.setPosition(items.size());
            }
        }

        widgetOffset++;

    }

    /**
     * Resets the offset and then adds each config widget in list order; on tablets onCreate has
     * already sorted them.
     */
    private void addWidgets(List<SectionItem> components) {
        widgetOffset = 0;

        if (widgets == null || components == null) return;

        for (Widget widget : widgets) {
            addWidget(components, widget);
        }
    }

    /**
     * Throws when the view model has no section yet, so callers must run after the section is set;
     * home is recognised by the slug "home".
     */
    private boolean isHomeSection() {
        if (sectionViewModel.getSection() == null) {
            throw new IllegalStateException("Section must be initialized in view model.");
        }

        return sectionViewModel.getSection().slug.equals("home");
    }

    /**
     * True when nested in a SectionHolderFragment; it is passed to the article pager and also
     * selects the section lookup in findSection.
     */
    private boolean hasSectionHolderParent() {
        return getParentFragment() != null && getParentFragment() instanceof SectionHolderFragment;
    }

    /**
     * Keeps only fixtures played between the given teams, using raw lists because the cache
     * transformer works on them.
     */
    private List filterFixtures(final String[] teamCodes, List fixtures) {
        return (List) com.annimon.stream.Stream.of(fixtures).filter((fixture) ->
                matchesTeams(teamCodes, (Fixture) fixture)).collect(com.annimon.stream.Collectors.toList());
    }

    /**
     * Stores series and fixtures under the widget's key, then runs the block, which is
     * refreshIfReady for a preload or refreshWidget for a round lookup.
     */
    private void onSeriesLoaded(Widget widget, Runnable block, List fixtures, Series series) {
        seriesByWidget.put(widgetKey(widget), series);
        fixturesByWidget.put(widgetKey(widget), fixtures);

        if (block != null) {
            block.run();
        }
    }

    /**
     * Only the first two codes are compared; any further codes are ignored.
     */
    private boolean matchesTeams(String[] teamCodes, Fixture fixture) {
        return teamsMatch(fixture, teamCodes[0], teamCodes[1]);
    }

    /**
     * Each preload callback stores its data and then calls refreshIfReady, which uses up the
     * increment made in loadWidgetData.
     */
    private void onFifaLoaded(Widget widget, List fixtures) {
        fixturesByWidget.put(widgetKey(widget), fixtures);
        refreshIfReady();
    }

    private void onLockoutLoaded(List results) {
        matchStartDates = results;
        refreshIfReady();
    }

    private void onSooLoaded(Widget widget, List fixtures) {
        fixturesByWidget.put(widgetKey(widget), fixtures);
        refreshIfReady();
    }

    private void onCricketLiveLoaded(List fixtures) {
        SectionFragment2.this.fixtures = fixtures;
        refreshIfReady();
    }

    private void onAflLoaded(Widget widget, List fixtures) {
        fixturesByWidget.put(widgetKey(widget), fixtures);
        refreshIfReady();
    }

    /**
     * Reapplies the stored series and fixtures to a series widget and scrolls it to the current
     * fixture.
     */
    private void refreshWidget(SeriesScorecardWidget widget1, Widget widget2) {
        widget1.setSeries(seriesByWidget.get(widgetKey(widget2)));
        widget1.setFixtures(fixturesByWidget.get(widgetKey(widget2)));
        widget1.scrollToCurrentFixture();
    }

    /**
     * If the series is not known yet, a full loadScores runs and then refreshes the widget, and
     * the requested round is not used. Otherwise it requests that round for the stored series and
     * its current season.
     */
    private void loadWidgetFixtures(Widget widget, SeriesScorecardWidget item, int round) {
        if (seriesByWidget.get(widgetKey(widget)) == null) {
            loadScores(widget, () -> refreshWidget(item, widget));
            return;
        }

        SportsRequest request = new SportsRequest();
        request.setEndpoint(widget.getEndpoint());
        request.setApiKey(getString(R.string.scores_apikey));
        request.setPath(widget.getPath());
        request.setSeriesId(seriesByWidget.get(widgetKey(widget)).getId());
        request.setSeasonId(seriesByWidget.get(widgetKey(widget)).getCurrentSeason().getId());
        request.setRound(round);

        SportsApi.Holder.getInstance().loadFixtures(request, new FixturesCallback() {
            @Override
            public void onSuccess(List<Fixture> fixtures, Response response) {
                item.setFixtures(fixtures);
                item.scrollToCurrentFixture();
            }

            @Override
            public void onError(SportsError error) {
                // On failure the widget's fixtures are cleared to null.
                item.setFixtures(null);
            }
        });
    }

    /**
     * Records an analytics page for the deep-link widget tap; no screen is opened here.
     */
    private void onNrlWidgetClick(View view) {
        AdobeAnalyticsReporter.getInstance().trackPage(getContext(),
                getString(R.string.analytics_brand_name),
                getString(R.string.analytics_site_name),
                AnalyticsTracker.AnalyticsEvent.TAPPED_ON_SC_NRL_WIDGET.getValue(), AnalyticsTracker.buildSection(sectionViewModel.getSection()),
                null, null);
    }

    private void onAflWidgetClick(View view) {
        AdobeAnalyticsReporter.getInstance().trackPage(getContext(),
                getString(R.string.analytics_brand_name),
                getString(R.string.analytics_site_name),
                AnalyticsTracker.AnalyticsEvent.TAPPED_ON_SC_AFL_WIDGET.getValue(), AnalyticsTracker.buildSection(sectionViewModel.getSection()),
                null, null);
    }

    /**
     * WEB_VIEW opens the url in the in-app browser, and any other value hands it to the system
     * with ACTION_VIEW.
     */
    private void onWidgetClick(Widget widget, View view) {
        if (widget.getClickUrl() == null || getContext() == null) return;

        Intent intent;
        if (widget.getOpenIn() == Widget.OpenIn.WEB_VIEW) {
            intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("extra_title", widget.getTitle());
            intent.putExtra("extra_url", widget.getClickUrl());
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(widget.getClickUrl()));
        }

        startActivity(intent);
    }

    /**
     * Skips the update while there is no list or adapter, or while the RecyclerView is computing a
     * layout, because RecyclerView throws if notified during layout. Tablets refresh every row and
     * phones refresh only the given position.
     */
    public void refreshItem(int position) {
        if (recyclerView == null || recyclerView.isComputingLayout() || adapter == null) return;

        if (BaseApplication.isTablet()) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemChanged(position);
        }

    }

    /**
     * Handles the section content response: a missing body shows the error, while a body without
     * results does nothing and leaves the counter undecremented. Content is flattened and
     * filtered, then reduced to stories before the build attempt.
     */
    public void onTcogResponse(Response<TcogResponse> response) {
        if (response.body() == null) {
            showError();
            return;
        }

        if (response.body().results != null) {
            contents = ArticleUtilsKt.flattenContent(response.body().results);
            contents = ContentFilter.apply(requireActivity(), contents);

            // Only home results are saved through ContentFilter.
            if (isHomeSection()) {
                ContentFilter.saveHomeResults(requireActivity(), response.body().results);
            }

            filterStories();
            refreshIfReady();

            // Weather, carousel and trending topics are fetched only for home and only after the
            // build attempt; their observers act only once an adapter exists.
            if (isHomeSection()) {
                carouselViewModel.fetchAppConfigCarousalNews();
                trendingTopicsViewModel.fetchTrendingTopics();
                weatherViewModel.fetchWeather();
            }
        }
    }

    /**
     * Opens a section only when the carousel passes a Section; anything else is ignored.
     */
    public kotlin.Unit onSectionResult(Object sectionObject) {
        if (sectionObject instanceof Section) {
            startActivity(SectionActivity.Companion.createIntent((Section) sectionObject, requireContext()));
        }
        return null;
    }

    /**
     * Puts the team carousel at index 0, ahead of every other row.
     */
    public void addHeaderCarousel(List<SectionItem> components) {
        components.add(0, new TeamsCarouselRow(requireContext(),
                sectionViewModel.getTeamCarousalSections(), gridWidth, this::onSectionTapped));
    }

    /**
     * Routes taps by row type: daily puzzles open the game screen through the activity with the
     * same request code as games utilities, weather and countdown rows record analytics, and
     * article rows open the pager at the story's index in contents with request code 5.
     */
    @Override
    public void onItemClick(View sendingView, SectionItem item, int adapterPosition) {
        if (getActivity() == null || sectionViewModel.getSection() == null) return;

        if (item instanceof PuzzlesDailyCard) {
            Intent gameStartIntent = new Intent(getContext(), GamesActivity.class);
            gameStartIntent.putExtra("com.sylavel.GAMES_PAGE_TITLE", ((PuzzlesDailyCard) item).getTitle());
            getActivity().startActivityForResult(gameStartIntent, 4);
        } else if (item instanceof WeatherRow) {
            AdobeAnalyticsReporter.getInstance().trackPage(getContext(),
                    getContext().getString(R.string.analytics_brand_name),
                    getContext().getString(R.string.analytics_site_name),
                    AnalyticsTracker.AnalyticsEvent.TAPPED_ON_WEATHER_WIDGET.getValue(),
                    AnalyticsTracker.sectionFromSlug(sectionViewModel.getSection().slug), null, new HashMap<>());
        } else if (item instanceof ArticleSectionRow) {
            NewsStory story = ((ArticleSectionRow) item).getStory();
            trackArticleOpen(story);
            int position = ArticleUtilsKt.indexOfStory(contents, story);

            getActivity().startActivityForResult(ArticlePagerActivity.createIntent(getContext(),
                sectionViewModel.getSection(), position, hasSectionHolderParent(), isMyLocal()), 5);

            //Fade out feature section and fade in article pager
            getActivity().overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
        } else if (item instanceof CountdownRow) {
            AdobeAnalyticsReporter.getInstance().trackPage(getContext(), getString(R.string.analytics_brand_name), getString(R.string.analytics_site_name),
                    ((CountdownRow) item).getAnalyticsKey(), AnalyticsTracker.buildSection(sectionViewModel.getSection()), null, null);
        }
    }

    /**
     * Sections shown inside a SectionHolderFragment are looked up through the section helper;
     * otherwise they come straight from config.
     */
    @Override
    protected Section findSection(AppConfig appConfig, String slug) {
        if (getParentFragment() instanceof SectionHolderFragment) {
            return SectionUtilsKt.findSection(requireContext(), slug);
        }

        return appConfig.getSection(slug);
    }

    /**
     * Key for the per-widget maps and the series cache, made of path and series. For example, path
     * "scores" with series 7 gives "scores-7".
     */
    String widgetKey(Widget widget) {
        return widget.getPath() + "-" + widget.series;
    }

    /**
     * The counter must be set to 1 before loadWidgetData adds its increments, or the reset would
     * wipe them; the 1 stands for the section content response.
     */
    @Override
    protected void loadSection(Section section, boolean showLoading, boolean removeExistingData) {
        pendingLoads.set(1);
        loadWidgetData();
        super.loadSection(section, showLoading, removeExistingData);
    }

    @Override
    public void onLoadFailure(Throwable throwable) {
        // Clears the list before the base class handles the failure.
        recyclerView.setAdapter(null);
        super.onLoadFailure(throwable);
    }

    @Override
    public void openWeatherScreen() {
        // Opens the weather screen with the latest weather, which is null until the first weather
        // load.
        startActivity(new Intent(getActivity(), WeatherActivity.class)
                .putExtra("KEY_WEATHER_TODAY", weatherToday));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Defcon and weather rows built later receive this fragment as their listener.
        hostListener = this;
    }

    /**
     * Runs on the main thread. On tablets it clears both shared layout caches and rebuilds, with
     * the increment undoing refreshIfReady's decrement so the rebuild waits for any pending loads;
     * phones update the existing adapter's auth state in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthEvent(AnalyticsEventData analyticsEventData) {
        if (adapter == null) return;

        if (BaseApplication.isTablet()) {
            if (phoneLayoutCache != null)
                phoneLayoutCache.clear();

            if (tabletLayoutCache != null)
                tabletLayoutCache.clear();

            layoutTypes = null;
            pendingLoads.incrementAndGet();
            refreshIfReady();
        } else {
            adapter.refreshAuthState(analyticsEventData.isActive(), false, isHomeSection());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Padding is re-read from resources so tablet margins match the new configuration.
        if (BaseApplication.isTablet()) {
            recyclerView.setPadding((int) getResources().getDimension(R.dimen.item_margin_start), 0,
                    (int) getResources().getDimension(R.dimen.item_margin_end), 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is balanced by unregistering in onDestroy.
        EventBus.getDefault().register(this);

        if (phoneLayoutCache == null)
            phoneLayoutCache = new HashMap<>();

        if (tabletLayoutCache == null)
            tabletLayoutCache = new HashMap<>();

        appConfig = (AppConfig) ConfigManager.getInstance(getContext()).getConfig(AppConfig.class);

        if (appConfig != null && section != null) {
            widgets = appConfig.getWidgets(section.slug);

            // On tablets the widgets are sorted by tablet position, which tablet insertion with
            // widgetOffset depends on.
            if (widgets != null && BaseApplication.isTablet()) {
                widgets = com.annimon.stream.Stream.of(widgets).sortBy((widget) -> widgetPosition(widget)).collect(com.annimon.stream.Collectors.toList());
            }
        }

        ArticleSectionRow.setTimestampHourCap(getResources().getInteger(R.integer.timestamp_hour_cap));
        readStoryIds = PrefsStore.getReadArticleIds(getContext());

        // newInstance always sets this argument, so getArguments is expected to be non-null.
        isAuthor = getArguments().getBoolean("is_author");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (recyclerView != null) {
            // Detaches the adapter from the list.
            recyclerView.setAdapter(null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Disposes the subscription if one was stored.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Subscribe
    public void onHomeScreenAdLoaded(NoOpSingleton noOpSingleton) {
        homeAdLoaded = true;
        refreshHomeAd();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag tells the next onResume to check for newly read stories; pinned rows are told
        // they have disappeared.
        paused = true;

        if (pinnedComponents != null)
            com.annimon.stream.Stream.of(pinnedComponents).forEach(SectionItem::onDisappear);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pinned rows are told they have appeared again before any read-state updates.
        if (pinnedComponents != null)
            com.annimon.stream.Stream.of(pinnedComponents).forEach(SectionItem::onAppear);

        if (paused) {
            paused = false;

            List<String> currentIds = PrefsStore.getReadArticleIds(getContext());
            // The stored ids are compared by count only. For example, 10 ids before and 11 now
            // triggers a scan that marks and refreshes each row with a newly read story.
            if (readStoryIds.size() != currentIds.size() && components != null) {
                readStoryIds = currentIds;

                for (int i = 0; i < components.size(); i++) {
                    SectionItem component = components.get(i);

                    if (component instanceof ArticleGroupRow) {
                        boolean update = false;

                        for (ArticleSectionRow sub : ((ArticleGroupRow) component).getArticles()) {
                            update |= markStoryRead(sub.getStory());
                        }

                        if (update) {
                            adapter.notifyItemChanged(i);
                        }
                    } else if (component instanceof ArticleSectionRow) {
                        if (markStoryRead(((ArticleSectionRow) component).getStory())) {
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
            }
        }

        // The refresh is posted to the view so it runs after the current frame, and the flag is
        // cleared so it happens only once.
        if (homeAdLoaded) {
            getView().post(this::refreshHomeAd);
            homeAdLoaded = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Three view models are scoped to this fragment, while the utility view model is scoped to
        // the activity and so is shared with it.
        trendingTopicsViewModel = new ViewModelProvider(this).get(TrendingTopicsViewModel.class);
        weatherViewModel = new ViewModelProvider(this).get(WeatherViewModel.class);
        carouselViewModel = new ViewModelProvider(this).get(AppConfigCarousalViewModel.class);
        utilityViewModel = new ViewModelProvider(requireActivity()).get(UtilityViewModel.class);

        // The layout manager is set before the observers below, so gridWidth is known by the time
        // the first response triggers a build.
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setHasFixedSize(true);
        recyclerView.setClipToPadding(false);

        if (BaseApplication.isTablet()) {
            // On tablets, clipping is switched back on after being turned off above, and padding
            // plus item spacing are applied.
            recyclerView.setClipToPadding(true);
            recyclerView.setPadding((int) getResources().getDimension(R.dimen.item_margin_start), 0,
                    (int) getResources().getDimension(R.dimen.item_margin_end), 0);

            recyclerView.addItemDecoration(new ItemSpacingDecoration((int) getResources().getDimension(R.dimen.item_margin)));
        }

        // All observers use the view lifecycle, so they stop when the view is destroyed.
        sectionViewModel.getResponseLiveData().observe(getViewLifecycleOwner(), this::onTcogResponse);
        carouselViewModel.getCarousalItems().observe(getViewLifecycleOwner(), this::bindCarousel);
        weatherViewModel.getWeather().observe(getViewLifecycleOwner(), this::onWeatherLoaded);
        trendingTopicsViewModel.getTrendingTopics().observe(getViewLifecycleOwner(), this::onTrendingTopicsLoaded);
    }

    @Subscribe
    public void onWeatherLocationEventPost(RefreshEvent event) {
        weatherViewModel.fetchWeather();
    }

    /**
     * Always returns -1; refreshHomeAd passes this value to the tablet defcon row as its selected
     * index.
     */
    private int getWeeklyIndex() {
        return -1;
    }

}
