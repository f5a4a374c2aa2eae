/*
 * Shows a swipeable pager of articles from one section and keeps the screen chrome in step with
 * the visible page. onCreate reads the Section and start index from the intent or saved state and
 * configures the content service. loadArticles then fetches the section route, keeps only
 * NewsStory items, and hands them to ArticlePagerAdapter, which builds a roadblock, gallery,
 * article or match fragment for each page. A page-change listener keeps selection, the save
 * button, analytics, the cached comment count and the sliding bottom bar aligned with the current
 * page. Read ids are recorded through a delayed Runnable posted on the pager and written to
 * PrefsStore in onPause; login, subscription and login-event callbacks rebuild the adapter so
 * pages re-render for the new access state.
 */
package com.sylavel.handset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.news.receipt.utils.SubscriptionStatus;
import com.news.receipt.utils.SubscriptionStatusListener;
import com.sylavel.android_analytics.AdobeAnalyticsReporter;
import com.sylavel.android_analytics.PageInfoHelper;
import com.sylavel.android_analytics.VidoraAnalytics;
import com.sylavel.android_analytics.model.AnalyticsArticle;
import com.sylavel.api.article.component.CommentsRow;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.config.ConfigManager;
import com.sylavel.api.config.model.Section;
import com.sylavel.api.content.model.AbstractContent;
import com.sylavel.api.content.model.Advertisement;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.Empty;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.PaidStatus;
import com.sylavel.api.content.model.Promo;
import com.sylavel.api.content.model.tcog.TcogResponse;
import com.sylavel.handset.config.AppConfig;
import com.sylavel.handset.fragment.FeaturedContentHelper;
import com.sylavel.handset.fragment.PeltaVioFragment;
import com.sylavel.handset.fragment.RoadblockFragment;
import com.sylavel.handset.subscription.MESubscribeActivity;
import com.sylavel.handset.utils.ApiKeyUtils;
import com.smedia.newspaper.ncntnews.R;

import account.Profile;
import com.google.android.gms.ads.AdRequest;
import tl.AnalyticsTracker;
import app.article.AnalyticsListener;
import app.article.ArticleFragment;
import app.article.GalleryFragment;
import events.AnalyticsEventData;
import app.factory.WidgetFactory;
import app.article.render.ArticleUtilsKt;
import app.article.render.FontLoader;
import app.article.rows.ArticleTheme;
import app.saved.ApiKeysKt;
import app.saved.AppUtils;
import app.saved.BrandKeys;
import app.saved.NielsenTracker;
import app.saved.PrefsStore;
import app.saved.SavedArticleBinder;
import app.saved.SubscriptionChecks;
import snackbar.AppSnackbar;
import app.talsaro.TcogService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticlePagerActivity extends BaseActivity2 implements AnalyticsListener, CommentsRow.CommentsListener, RefreshListener, SubscriptionStatusListener {

    /**
     * Id that markReadRunnable adds when it fires. Every schedule call overwrites it, so only the
     * most recently scheduled page can be recorded.
     */
    private String currentArticleId;

    /**
     * Uses the instance delay, which is 2000 ms unless onCreate replaced it with a positive
     * configured value.
     */
    private void scheduleMarkRead(String id, boolean isSubscriptionRequired) {
        scheduleMarkReadAfter(id, isSubscriptionRequired, readArticleDelay);
    }

    /**
     * Every read-marking path goes through here. Any earlier pending mark is cancelled first, so a
     * page only glanced at is not recorded. Example: the user lands on A, then swipes to B within
     * two seconds; A's runnable is removed and only B is added once its own delay ends. Ids
     * already in the list are skipped. Premium pages are also skipped while isConnected() is
     * false.
     */
    private void scheduleMarkReadAfter(final String id, final boolean isSubscriptionRequired, long delay) {
        // cancel any pending read
        articlePager.removeCallbacks(markReadRunnable);

        // Assigned before the early-return checks, so even a skipped id becomes the current
        // target.
        currentArticleId = id;

        // The contains check keeps readArticleIds free of repeats, which lets onPause treat a size
        // change as "new ids added".
        if (readArticleIds.contains(currentArticleId)
                || (isSubscriptionRequired && !isConnected())) {
            return;
        }

        // A zero delay adds the id at once and posts nothing.
        if (delay == 0) {
            readArticleIds.add(currentArticleId);
        } else {
            articlePager.postDelayed(markReadRunnable, delay);
        }
    }

    /**
     * Runs on the pager's main-thread handler and reads currentArticleId when it fires, not when
     * it was posted.
     */
    private Runnable markReadRunnable = () -> this.readArticleIds.add(currentArticleId);

    /**
     * With initial true the mark is immediate; otherwise the normal delay applies. rebuildPager
     * passes true only when the selection is still the page the activity opened on.
     */
    private void markReadLater(String id, boolean isSubscriptionRequired, boolean initial) {
        scheduleMarkReadAfter(id, isSubscriptionRequired, initial ? 0 : readArticleDelay);
    }

    /**
     * Used after the first load so the opening article counts as read without waiting.
     */
    private void markReadNow(String id, boolean isSubscriptionRequired) {
        scheduleMarkReadAfter(id, isSubscriptionRequired, 0);
    }

    /**
     * Replaced by a new instance whenever the pager is rebuilt after login, subscription or a
     * login event.
     */
    private ArticlePagerAdapter pagerAdapter;

    /**
     * Keys for the instance-state Bundle written in onSaveInstanceState and read in onCreate.
     */
    private static final String KEY_ENDPOINT = "endpoint";
    private static final String KEY_SELECTION = "selection";
    private static final String KEY_INIT_SELECTION = "init_selection";

    /**
     * Intent extra that holds the Serializable Section read in onCreate.
     */
    private static final String KEY_SECTION = "section";

    /**
     * onActivityResult hands every request code to handleLoginResult, which only looks at
     * resultCode.
     */
    private static final int REQUEST_CODE_LOGIN_RESULT = 1;
    private static final int REQUEST_CODE_SIGNUP_RESULT = 6;

    private ProgressBar progressBar;
    private ViewPager articlePager;

    private AppBarLayout appBarLayout;
    private View persistentBottomBar;
    private View bottomAdsContainer;

    private TextView commentsCount;
    private Button commentsButton;
    private ImageView commentsCountImage;
    private ImageView shareButton;
    private ImageView saveArticleButton;
    private Section section;
    private List<Content> contents;
    private String endpoint;
    /**
     * Mirrors the last setRefreshing argument and decides whether cached comments are shown in
     * onPageSelected.
     */
    private boolean connected;
    /**
     * Taken from the selected story in onPageSelected. It gates re-showing the comments views when
     * setRefreshing(true) arrives.
     */
    private boolean commentsAllowed;

    /**
     * selection tracks the current page index. initSelection is the index the activity opened
     * with, and it survives recreation through saved state.
     */
    private int selection;
    private int initSelection;
    /**
     * True from onCreate until the first setRefreshing call, and again after onPause. The snackbar
     * is animated only when this is false.
     */
    private boolean paused;
    /**
     * Maps article id to the show-comments flag and count reported by onCommentsUpdated. It lives
     * only as long as this instance.
     */
    private HashMap<String, BoolIntPair> commentInfoById;
    private AppSnackbar snackbar;

    private static final String STORY_CONTENT_TYPE = "story";
    private static final String GALLERY_CONTENT_TYPE = "gallery";
    /**
     * True while the current page is premium and the bottom bar is translated fully below its own
     * height.
     */
    private boolean bottomBarHidden = false;
    private List<String> readArticleIds;
    /**
     * Size of readArticleIds at the last save. Ids are only ever appended, so a different size
     * means there are unsaved ids.
     */
    private int lastSavedReadCount;

    /**
     * Milliseconds a page must stay selected before it is marked read.
     */
    private long readArticleDelay = 2000;

    /**
     * ImageGallery is handled as a NewsStory subtype here; the result is the content-type string
     * sent with analytics.
     */
    private String contentType(NewsStory story) {
        return (story instanceof ImageGallery) ? GALLERY_CONTENT_TYPE : STORY_CONTENT_TYPE;
    }

    /**
     * The Section travels as a Serializable extra. The two booleans are read later by analytics
     * code.
     */
    public static Intent createIntent(Context context, Section section, int selection, boolean isFromMyNews,
                                      boolean isFromMyLocal) {
        Intent intent = new Intent(context, ArticlePagerActivity.class);
        intent.putExtra(KEY_SECTION, section);
        intent.putExtra(KEY_SELECTION, selection);
        intent.putExtra("isFromMyNews", isFromMyNews);
        intent.putExtra("isFromMyLocal", isFromMyLocal);
        return intent;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the close animation applies to this finishing activity.
        overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The section colour tints the status bar before the layout is inflated.
        setSection((Section) getIntent().getSerializableExtra(KEY_SECTION));
        if (section != null) {
            setStatusBarColorHex(section.color);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_article_pager);

        AdView bottomAdView = (AdView) findViewById(R.id.bottom_ad_view);
        bottomAdsContainer = findViewById(R.id.bottom_ads_container);
        // Subscribers never see the bottom banner; everyone else gets one ad request here.
        if (SubscriptionChecks.isSubscribed(getApplicationContext())) {
            bottomAdsContainer.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            bottomAdView.loadAd(adRequest);
        }

        // On recreation the saved selection takes priority over the intent extra, so the user
        // comes back to the page they were on; endpoint is also replaced by the saved value.
        if (savedInstanceState != null) {
            endpoint = (String) savedInstanceState.getSerializable(KEY_ENDPOINT);
            selection = savedInstanceState.getInt(KEY_SELECTION);
            initSelection = savedInstanceState.getInt(KEY_INIT_SELECTION);
        } else {
            initSelection = selection = getIntent().getIntExtra(KEY_SELECTION, 0);
        }

        // Keeps the first no-connection snackbar from animating, because setRefreshing uses
        // animate(!paused).
        paused = true;

        progressBar = (ProgressBar) findViewById(com.sollario.readerui.R.id.progress_bar);
        WidgetFactory.Factory.create(this);
        // Stays visible until the route request finishes, whether it succeeds or fails.
        progressBar.setVisibility(View.VISIBLE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.article_pager_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNavigationClick(v);
            }
        });

        articlePager = (ViewPager) findViewById(R.id.article_pager_container);
        commentsCount = (TextView) findViewById(R.id.comments_count);
        commentsButton = (Button) findViewById(R.id.comments_button);
        commentsCountImage = (ImageView) findViewById(R.id.comments_count_image_view);
        shareButton = (ImageView) findViewById(R.id.share_button);
        saveArticleButton = (ImageView) findViewById(R.id.save_article_button);
        commentsCount.setTypeface(FontLoader.loadFont(this, getString(R.string.comments_count_font)));

        appBarLayout = (AppBarLayout) findViewById(R.id.article_pager_app_bar_layout);
        persistentBottomBar = findViewById(R.id.persistent_bottom_bar);

        // The content service must be configured with the base domain and API key before
        // loadArticles issues its request.
        TcogService.configure(AppUtils.getBaseDomain(this),
                ApiKeysKt.getApiKey(this));

        // Slides the bottom bar off and on while the user swipes toward or away from premium
        // pages. Every scroll callback returns at once when isConnected() is true, so subscribers
        // keep a fixed bar.
        articlePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // premiumPage records whether the page being moved toward is premium. lastPosition is
            // the page that value belongs to, with -1 meaning unknown.
            private boolean premiumPage;
            private int lastScrollState = ViewPager.SCROLL_STATE_IDLE;
            private int lastPosition = -1;

            @Override
            public void onPageScrollStateChanged(int state) {
                if (isConnected()) return;

                // Once scrolling settles, the state is recomputed from the page actually shown and
                // the bar is snapped. A premium page also forces the app bar open.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    selection = articlePager.getCurrentItem();
                    lastPosition = selection;

                    NewsStory story = getStoryAt(selection);
                    if (story != null) {
                        bottomBarHidden = story.getPaidStatus() == PaidStatus.PREMIUM;
                        premiumPage = bottomBarHidden;
                        updateBottomBar();
                        if (bottomBarHidden) {
                            appBarLayout.setExpanded(true, true);
                        }
                    }
                } else if (lastScrollState == ViewPager.SCROLL_STATE_SETTLING && state == ViewPager.SCROLL_STATE_DRAGGING) {
                    selection = articlePager.getCurrentItem();
                    setCommentsVisible(false);

                    NewsStory story = getStoryAt(selection);
                    if (story != null) {
                        bottomBarHidden = story.getPaidStatus() == PaidStatus.PREMIUM;
                    }
                }
                // Stored so the next call can detect the settling-to-dragging transition.
                lastScrollState = state;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (isConnected()) return;

                // while moving towards the next page, position still points at the selected one
                boolean nextPage = (position == selection);
                // Example: with selection 3, swiping forward reports position 3, so the target
                // becomes 4; swiping back reports position 2, which is already the target.
                if (nextPage) {
                    position += 1;
                }

                // The target story is looked up only when the target changes. Moving past either
                // end, or onto a non-story, resets the cached state and skips the animation.
                if (position != lastPosition) {
                    NewsStory story = getStoryAt(position);
                    if (story == null) {
                        lastPosition = -1;
                        premiumPage = false;
                        return;
                    }

                    lastPosition = position;
                    premiumPage = story.getPaidStatus() == PaidStatus.PREMIUM;
                }

                // When the target's premium status matches the bar's current state there is
                // nothing to animate, so the bar is simply snapped.
                if (bottomBarHidden == premiumPage) {
                    updateBottomBar();
                } else if (positionOffset != 0) {
                    // The offset is inverted when the direction and the target's status disagree.
                    // Example: swiping back onto a premium page gives an offset that falls from 1
                    // to 0; 1 minus that rises from 0 to 1, so the bar slides out as the page
                    // arrives.
                    boolean invertOffset = (premiumPage != nextPage);
                    if (invertOffset) {
                        positionOffset = 1 - positionOffset;
                    }

                    persistentBottomBar.setTranslationY(persistentBottomBar.getHeight() * positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selection = position;
                NewsStory story = getStoryAt(position);
                if (story == null) return;

                SavedArticleBinder.bindSaveButton(story, saveArticleButton, section != null ? section.slug : "");
                trackStoryView(story);

                //Set comments allowed
                commentsAllowed = story.isCommentsAllowed();
                // Hidden first, then shown only if this story already has a cached entry and the
                // last refresh reported a connection.
                setCommentsVisible(false);
                String storyId = story.getId();
                if (commentInfoById.get(storyId) != null) {
                    setCommentsVisible(connected);
                    String commentCountText = "";
                    int commentCount = commentInfoById.get(story.getId()).count;
                    // A negative cached count leaves the label empty; for example, 5 becomes "5
                    // Comments".
                    if (commentCount >= 0) {
                        commentCountText = commentCount + " Comments";
                    }
                    commentsCount.setText(commentCountText);
                }

                // schedule mark read
                scheduleMarkRead(storyId, story.getPaidStatus() == PaidStatus.PREMIUM);

                trackAuthors(story);
            }
        });
        shareButton.setOnClickListener(view -> onShareClick(view));
        commentsButton.setOnClickListener(view -> onCommentsClick(view));

        // Loaded once per instance. Its size is captured so onPause writes only when something was
        // added.
        readArticleIds = PrefsStore.getReadArticleIds(getApplicationContext());
        lastSavedReadCount = readArticleIds.size();

        // Zero or negative config values keep the 2000 ms default.
        long readArticleDelay = ((AppConfig) ConfigManager.getInstance(getApplicationContext()).getConfig(AppConfig.class)).getReadArticleDelay();
        if (readArticleDelay > 0) {
            this.readArticleDelay = readArticleDelay;
        }

        // Created before loadArticles and before EventBus registration, since later callbacks read
        // and write it.
        commentInfoById = new HashMap<>();

        new HashMap<>();
        loadArticles(section.slug);
        // Registers onEvent for AnalyticsEventData on the main thread; it is unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Snaps the bar to the state bottomBarHidden implies: hidden means translated by its height
     * with ads gone, shown means translation 0 with ads visible. The checks skip redundant
     * translation writes during scroll callbacks.
     */
    private void updateBottomBar() {
        if (bottomBarHidden) {
            if (persistentBottomBar.getTranslationY() != persistentBottomBar.getHeight()) {
                persistentBottomBar.setTranslationY(persistentBottomBar.getHeight());
            }

            bottomAdsContainer.setVisibility(View.GONE);
        } else {
            if (persistentBottomBar.getTranslationY() != 0) {
                persistentBottomBar.setTranslationY(0);
            }

            bottomAdsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null for a missing list, an index out of range or a non-story item. Callers rely on
     * this, for example when onPageScrolled probes position + 1 from the last page.
     */
    private NewsStory getStoryAt(int index) {
        if (contents == null || index < 0 || index >= contents.size()) return null;
        Content content = contents.get(index);
        if (content == null || !(content instanceof NewsStory)) return null;
        return (NewsStory) content;
    }

    /**
     * On failure the progress bar is hidden and the pager stays empty. On success the pager is
     * filled and opened at the requested selection.
     */
    private void loadArticles(String slug) {
        getIntent().getBooleanExtra("isFromMyLocal", false);
        Callback<TcogResponse> callback = new Callback<TcogResponse>() {
            @Override
            public void onFailure(Call<TcogResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<TcogResponse> call, Response<TcogResponse> response) {
                progressBar.setVisibility(View.GONE);
                // A null body or a null results list is handled like a failure: only the progress
                // bar changes.
                if (response.isSuccessful() && response.body() != null && response.body().results != null) {
                    // Duplicates are removed by id, home-excluded items are filtered out, and then
                    // every item that is not a NewsStory, or is Empty, is dropped. After this
                    // every page is a NewsStory, so the casts in getItem hold.
                    List<Content> filteredContent = FeaturedContentHelper.filterExcludedHomeContent(ArticlePagerActivity.this, ArticleUtilsKt.distinctById(response.body().results));

                    Iterator<Content> iterator = filteredContent.iterator();
                    while (iterator.hasNext()) {
                        Content content = iterator.next();
                        if (!(content instanceof NewsStory) || content instanceof Empty) {
                            iterator.remove();
                        }
                    }

                    // Stored before updatePaidOverlay, which reads the selected story through
                    // getStoryAt.
                    contents = filteredContent;

                    updatePaidOverlay();

                    pagerAdapter = new ArticlePagerAdapter(getSupportFragmentManager(), filteredContent, ArticlePagerActivity.this);
                    articlePager.setAdapter(pagerAdapter);
                    // The listener fires only when the page changes, so opening on index 0 gives
                    // no onPageSelected call; that case is tracked explicitly just below.
                    articlePager.setCurrentItem(selection);

                    NewsStory story = getStoryAt(selection);
                    if (story != null) {
                        if (selection == 0) {
                            trackStoryView(story);
                        }

                        // The opening article is marked read with no delay; for a premium page the
                        // subscription check still applies.
                        markReadNow(story.getId(), story.getPaidStatus() == PaidStatus.PREMIUM);
                        SavedArticleBinder.bindSaveButton(story, saveArticleButton, section != null ? section.slug : "");
                    }
                }
            }
        };

        // The request uses the section slug, its author flag, its domain and the brand key for
        // that domain.
        TcogService.loadRoute(getApplicationContext(), section.slug,
                true,
                false,
                callback,
                section.isAuthor(),
                section.getDomain(),
                BrandKeys.getBrandKey(section.getDomain()));
    }

    /**
     * On RESULT_OK the adapter is rebuilt so premium pages re-render for the signed-in state, and
     * RESULT_OK is passed back to the caller.
     */
    private void handleLoginResult(int requestCode, int resultCode) {
        if (resultCode == RESULT_OK) {
            rebuildPager();
            setResult(RESULT_OK);
        }
    }

    private void onNavigationClick(View v) {
        onBackPressed();
    }

    private void onShareClick(View v) {
        // Shares whatever story is currently shown by the pager, together with the section slug.
        AppUtils.shareStory(this, section.slug, (NewsStory) contents.get(articlePager.getCurrentItem()));
    }

    /**
     * An empty count label combined with a sticky event that says logged out routes to login. In
     * that case a subscriber without an access token gets a toast instead of the login screen. Any
     * other combination opens the comments screen.
     */
    private void onCommentsClick(View v) {
        EventBus eventBus = EventBus.getDefault();
        // The sticky event is posted elsewhere. When none exists the check fails and the comments
        // screen opens.
        AnalyticsEventData event = eventBus.getStickyEvent(AnalyticsEventData.class);

        if (TextUtils.isEmpty(commentsCount.getText().toString()) && event != null && !event.isLoggedIn()) {
            if (SubscriptionChecks.isSubscribed(getApplicationContext()) && !AuthAPI.initializeInstance(getApplicationContext()).hasAccessToken()) {
                Toast.makeText(getApplicationContext(), "Sorry, in order to comment, you'll need to connect your account via settings.", Toast.LENGTH_SHORT).show();
            } else {
                openLogin();
            }
        } else {
            Content content = contents.get(articlePager.getCurrentItem());
            String contentId = content.getId();
            // The PrefsStore environment mode indexes the comment endpoint array; getItem uses the
            // same index.
            String endpoint = getResources().getStringArray(R.array.comment_endpoints)[PrefsStore.getEnvMode(this)];
            // With no cached entry for this article, the comments screen is told not to show
            // comments.
            boolean showComments = commentInfoById.get(contentId) != null ? commentInfoById.get(contentId).flag : false;
            Intent intent = CoralCommentsActivity.newIntent(this, contentId, endpoint, showComments);
            startActivity(intent);
        }
    }

    private void onSnackbarRetry(View v) {
        // The retry action only dismisses the snackbar; it does not reload anything.
        snackbar.dismiss();
    }

    /**
     * An unsubscribed user on a premium story produces only a breach view. Every other case
     * produces an article view, metadata for the tracker singleton and, when the profile has a
     * think id, a per-profile event.
     */
    private void trackStoryView(NewsStory story) {
        if (!SubscriptionChecks.isSubscribed(getApplicationContext()) && story.getPaidStatus() == PaidStatus.PREMIUM) {
            AdobeAnalyticsReporter.getInstance().trackBreachView(
                    getApplicationContext(),
                    getApplicationContext().getString(R.string.analytics_brand_name),
                    getApplicationContext().getString(R.string.analytics_site_name),
                    getApplicationContext().getString(R.string.analytics_page_name_prefix),
                    AnalyticsTracker.buildSection(section),
                    null,
                    AnalyticsTracker.breachMessage(getApplicationContext()),
                    null);
        } else {
            boolean isFromMyNews = getIntent() != null && getIntent().getBooleanExtra("isFromMyNews", false);

            AdobeAnalyticsReporter.getInstance().trackArticleView(
                    getApplicationContext(),
                    getApplicationContext().getString(R.string.analytics_brand_name),
                    getApplicationContext().getString(R.string.analytics_site_name),
                    getApplicationContext().getString(R.string.analytics_page_name_prefix),
                    AnalyticsTracker.buildSection(section),
                    AnalyticsTracker.buildArticle(story),
                    contentType(story),
                    AnalyticsTracker.buildFeatureParams(story, isFromMyNews));

            NielsenTracker nielsenTracker = NielsenTracker.getInstance(getApplicationContext());
            // The tracker singleton is initialised lazily, once, on the first tracked view.
            if (!nielsenTracker.isInitialized()) {
                nielsenTracker.initialize(getString(R.string.appid), getString(com.sollario.readerui.R.string.app_name), AppUtils.getAppVersionName(this));
            }

            nielsenTracker.sendMetadata(story.getId(), getString(com.sollario.readerui.R.string.app_name), section.title);

            AuthAPI authAPI = AuthAPI.initializeInstance(getApplicationContext());
            Profile profile = authAPI.getUserProfile();
            if (profile != null && profile.getThinkId() != null) {
                VidoraAnalytics.sendVidoraEvent(profile.getThinkId(), story.getId(), BaseApplication.isTablet(), getString(R.string.vidora_api_key));
            }
        }
    }

    /**
     * Sets the bar for the page at selection. An unsubscribed user on a premium page gets the bar
     * hidden, ads removed and bottomBarHidden set. Any other case moves the bar back to 0 and
     * shows ads only to unsubscribed users.
     */
    private void updatePaidOverlay() {
        NewsStory story = getStoryAt(selection);
        if (!isConnected() && story != null && story.getPaidStatus() == PaidStatus.PREMIUM) {
            persistentBottomBar.setTranslationY(persistentBottomBar.getHeight());
            bottomAdsContainer.setVisibility(View.GONE);

            bottomBarHidden = true;
        } else {
            persistentBottomBar.setTranslationY(0);

            if (!isConnected()) {
                bottomAdsContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The button, the count text and its icon always switch visibility together.
     */
    private void setCommentsVisible(boolean visible) {
        commentsButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        commentsCount.setVisibility(visible ? View.VISIBLE : View.GONE);
        commentsCountImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Joins author names with ", " (for example "A, B") and records them with the story link,
     * title and primary section caption.
     */
    private void trackAuthors(NewsStory story) {
        List<String> authorList = new ArrayList<>();
        for (AbstractContent.AuthorProfile authorProfile : story.getAuthorsProfiles()) {
            authorList.add(authorProfile.getName());
        }
        PageInfoHelper.putPageInfo(story.getLink(), story.getTitle(), TextUtils.join(", ", authorList), story.getPrimarySection().getCaption());
    }

    /**
     * A fresh adapter over the same list makes each page fragment be recreated, so a roadblock can
     * become a full article after login or subscription.
     */
    private void rebuildPager() {
        pagerAdapter = new ArticlePagerAdapter(getSupportFragmentManager(), contents, this);
        articlePager.setAdapter(pagerAdapter);
        articlePager.setCurrentItem(selection);

        updatePaidOverlay();

        NewsStory story = (NewsStory) contents.get(selection);
        // Only index 0 needs a manual view here, because restoring page 0 dispatches no selection.
        // The premium and connected checks pick out a page that has just unlocked.
        if (selection == 0 && isConnected() && story.getPaidStatus() == PaidStatus.PREMIUM) {
            AdobeAnalyticsReporter.getInstance().trackArticleView(
                    getApplicationContext(),
                    getApplicationContext().getString(R.string.analytics_brand_name),
                    getApplicationContext().getString(R.string.analytics_site_name),
                    getApplicationContext().getString(R.string.analytics_page_name_prefix),
                    AnalyticsTracker.buildSection(section),
                    AnalyticsTracker.buildArticle(story),
                    STORY_CONTENT_TYPE, null);

            AuthAPI authAPI = AuthAPI.initializeInstance(getApplicationContext());
            Profile profile = authAPI.getUserProfile();
            if (profile != null && profile.getThinkId() != null) {
                VidoraAnalytics.sendVidoraEvent(profile.getThinkId(), story.getId(), BaseApplication.isTablet(), getString(R.string.vidora_api_key));
            }
        }

        // The mark is immediate if the user is still on the opening page, and delayed otherwise.
        markReadLater(story.getId(), story.getPaidStatus() == PaidStatus.PREMIUM, selection == initSelection);
    }

    /**
     * Reports a video play, with the section rebuilt from its slug and the video from its id,
     * title and URL.
     */
    @Override
    public void trackEvent(String sectionSlug, String videoId, String videoTitle, String videoUrl) {
        AdobeAnalyticsReporter.getInstance().trackVideo(
                getApplicationContext(),
                getApplicationContext().getString(R.string.analytics_brand_name),
                getApplicationContext().getString(R.string.analytics_site_name),
                AnalyticsTracker.sectionFromSlug(sectionSlug),
                AnalyticsTracker.buildVideoFromParts(videoId, videoTitle, videoUrl),
                null);
    }

    /**
     * true means the connection is back: the snackbar is hidden and comments return if the page
     * allows them. false creates one no-connection snackbar, shows it unless it is already shown
     * or queued, and hides comments.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (snackbar != null) {
                snackbar.animate(!paused).hide();
                snackbar = null;
            }

            if (commentsButton != null && commentsAllowed) {
                setCommentsVisible(true);
            }
        } else {
            if (snackbar == null) {
                snackbar = AppSnackbar.make(findViewById(R.id.main_content), R.string.dialog_msg_no_connection,
                        -1L)
                        .setAction(R.string.dialog_button_close, ArticlePagerActivity.this::onSnackbarRetry);
            }

            if (!snackbar.isShown() && !snackbar.isQueued()) {
                snackbar.animate(!paused).show();
            }

            if (commentsButton != null) {
                setCommentsVisible(false);
            }
        }

        // The first call, whatever its value, enables snackbar animation from then on.
        paused = false;
        connected = refreshing;
    }

    /**
     * Reports the subscription state, not the network state. Paywall, ad and scroll-bar logic
     * throughout this class use it.
     */
    @Override
    public boolean isConnected() {
        return SubscriptionChecks.isSubscribed(getApplicationContext());
    }

    @Override
    public void openSubscribe() {
        startActivity(new Intent(this, MESubscribeActivity.class));
    }

    /**
     * The endpoint comes from the section's search endpoint; saved state in onCreate can override
     * it later.
     */
    public void setSection(Section section) {
        this.section = section;
        this.endpoint = section.searchEndpoint;
    }

    /**
     * Launches login in a new task without waiting for a result, unlike openLoginForResult.
     */
    public void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Clearing the label makes the next comments tap take the login branch in onCommentsClick if
     * the sticky event says logged out.
     */
    @Override
    public void onShowComments(AnalyticsArticle analyticsArticle, int num) {
        commentsCount.setText("");
    }

    /**
     * Every update is cached by article id, including updates for neighbouring pages built ahead
     * of time. The label is set only when the update is for the page on screen and num is not
     * negative.
     */
    @Override
    public void onCommentsUpdated(AnalyticsArticle analyticsArticle, int num, boolean showComments) {
        commentInfoById.put(analyticsArticle.mId, new BoolIntPair(showComments, num));
        setCommentsVisible (((NewsStory) contents.get(articlePager.getCurrentItem())).isCommentsAllowed());

        if (articlePager == null || contents == null) return;

        String text = "";
        if (analyticsArticle.mId != null && num >= 0 && contents.get(articlePager.getCurrentItem()).getId().equals(analyticsArticle
                .mId)) {
            text = num + " Comments";
            commentsCount.setText(text);
        }
    }

    /**
     * The result returns through onActivityResult with code 1.
     */
    @Override
    public void openLoginForResult() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, REQUEST_CODE_LOGIN_RESULT);
    }

    @Override
    public void openDeepLink(String url) {
        // The URL is passed under the capi_article_id extra.
        Intent intent = new Intent(this, DeepLinkedArticleActivity.class);
        intent.putExtra("capi_article_id", url);
        startActivity(intent);
    }

    @Override
    public void openSection(Section section) {
        // The section is flagged as an author section before opening, so its route loads with the
        // author flag.
        section.setAuthor(true);
        startActivity(SectionActivity.Companion.createIntent(section, this));

    }

    @Override
    public void openSignUp(String refreshCommentsOnResume) {
        // Opens login in sign-up mode. The result goes through onActivityResult like a login
        // result.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("key_auth_mode_sign_up", true);
        startActivityForResult(intent, REQUEST_CODE_SIGNUP_RESULT);
    }

    /**
     * If no content has loaded yet, the route is fetched first and the result handled in the
     * callback. Otherwise the result is handled at once.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (contents == null) {
            TcogService.loadRouteSimple(getApplicationContext(), section.slug,
                    true,
                    false,
                    new Callback<TcogResponse>() {
                        @Override
                        public void onFailure(Call<TcogResponse> call, Throwable t) {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onResponse(Call<TcogResponse> call, Response<TcogResponse> response) {
                            // Only isSuccessful is checked before the body's results are used.
                            if (response.isSuccessful()) {
                                List<Content> result = response.body().results;

                                Iterator<Content> iterator = result.iterator();
                                Content content;
                                while (iterator.hasNext()) {
                                    content = iterator.next();
                                    // This path drops advertisements, promos and Empty items, and
                                    // keeps other content types.
                                    if (content instanceof Advertisement || content instanceof Promo || content instanceof Empty) {
                                        iterator.remove();
                                    }
                                }

                                contents = result;
                                handleLoginResult(requestCode, resultCode);
                            }
                        }
                    });
        } else {
            handleLoginResult(requestCode, resultCode);
        }
    }

    /**
     * The pending read mark is removed so it cannot run after destruction; ids already added were
     * saved by onPause.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        if (articlePager != null) {
            articlePager.removeCallbacks(markReadRunnable);
        }
    }

    /**
     * When the user is logged out, or the pager is not built yet, the bottom ad container is shown
     * and a new ad requested. When logged in, the adapter is rebuilt at the current page and ads
     * are hidden for subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AnalyticsEventData analyticsEventData) {
        if (!analyticsEventData.isLoggedIn() || articlePager == null || pagerAdapter == null) {
            bottomAdsContainer.setVisibility(View.VISIBLE);
            AdView adView = (AdView) findViewById(R.id.bottom_ad_view);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            int currentItem = articlePager.getCurrentItem();
            pagerAdapter = new ArticlePagerAdapter(getSupportFragmentManager(), contents, this);
            articlePager.setAdapter(pagerAdapter);
            articlePager.setCurrentItem(currentItem);
            if (isConnected()) {
                bottomAdsContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Read ids are written only when the count differs from the last save, so pausing without new
     * reads costs no write.
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;

        if (lastSavedReadCount != readArticleIds.size()) {
            PrefsStore.setReadArticleIds(getApplicationContext(), readArticleIds);
            lastSavedReadCount = readArticleIds.size();
        }
    }

    /**
     * The subscription listener is added here and removed in onStop, so status results arrive only
     * while the activity is visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((BaseApplication) getApplicationContext()).receiptService.addSubscriptionListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_ENDPOINT, endpoint);
        // Stored as a boxed Integer with putSerializable; getInt in onCreate reads it back.
        outState.putSerializable(KEY_SELECTION, selection);
        outState.putInt(KEY_INIT_SELECTION, initSelection);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ((BaseApplication) getApplicationContext()).receiptService.removeSubscriptionListener(this);
    }

    /**
     * Either subscribed status rebuilds the pager once content exists; every other status is
     * ignored.
     */
    @Override
    public void onSubscriptionResult(SubscriptionStatus status) {
        if ((status == SubscriptionStatus.SUBSCRIBED_CONNECTED || status == SubscriptionStatus.SUBSCRIBED_NOT_CONNECTED) && contents != null) {
            rebuildPager();
        }
    }

    @Override
    public void openLoginFromPrompt(String refreshCommentsOnResume) {
        // Shares the login request code, so the result is handled like any other login.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, REQUEST_CODE_LOGIN_RESULT);
    }

    /**
     * Reports an embedded asset view with the given content type and id.
     */
    @Override
    public void trackPage(String contentType, String contentId) {
        AdobeAnalyticsReporter.getInstance().trackEmbeddedAsset(
                getApplicationContext(),
                getApplicationContext().getString(R.string.analytics_brand_name),
                getApplicationContext().getString(R.string.analytics_site_name),
                contentType,
                contentId,
                null);
    }

    /**
     * FragmentStatePagerAdapter builds page fragments on demand from the shared list. The
     * constructor links each story to the story after it.
     */
    public class ArticlePagerAdapter extends FragmentStatePagerAdapter {
        private List<Content> contents;
        private CommentsRow.CommentsListener commentsListener;

        /**
         * Walks the list backwards so each story's next story is already known. Example [A, B, C]:
         * C gets null, B gets C, A gets B. Non-story items are skipped, so a story is linked to
         * the next story after it.
         */
        public ArticlePagerAdapter(FragmentManager fm, List<Content> stories, ArticlePagerActivity activity) {
            super(fm);
            contents = stories;
            commentsListener = activity;

            NewsStory nextStory = null;
            NewsStory story;
            for (int i = stories.size() - 1; i >= 0; i--) {
                Content c = contents.get(i);
                if (!(c instanceof NewsStory)) continue;
                story = (NewsStory) c;
                story.setNextStory(nextStory);
                nextStory = story;
            }
        }

        @Override
        public int getCount() {
            return contents != null ? contents.size() : 0;
        }

        /**
         * For unsubscribed users, a premium story without a match id becomes a roadblock.
         * Galleries get GalleryFragment. Anything else gets an ArticleFragment, which is wrapped
         * as the summary inside a PeltaVioFragment when the story has a match id.
         */
        @Override
        public Fragment getItem(int position) {
            NewsStory story = contents != null ? (NewsStory) contents.get(position) : null;
            if (story != null) {
                String title = story.getTitle();
                String matchArticleId = "";
                String matchSportKey = "";
                Boolean isSOO = false;
                String headerImage = "";
                if (story.getMatchArticle() != null) {
                    matchArticleId = story.getMatchArticle().getId();
                    if (matchArticleId == null) matchArticleId = "";
                    matchSportKey = story.getMatchArticle().getSportsKey();
                    if (matchSportKey == null) matchSportKey = "";
                    // Match ids containing "SOO" are flagged for PeltaVioFragment.
                    if (matchArticleId.contains("SOO")) isSOO = true;
                }
                // A premium story with a match id is not roadblocked. Its header image is captured
                // here and handed to PeltaVioFragment instead.
                if (story.getPaidStatus() == PaidStatus.PREMIUM && !isConnected()) {
                    headerImage = AppUtils.getStoryImageLink(story);
                    if (matchArticleId.isEmpty()) {
                        return RoadblockFragment.newInstance(title, headerImage);
                    }
                }

                AppConfig appConfig = (AppConfig) ConfigManager.getInstance(getApplicationContext()).getConfig(AppConfig.class);

                ArticleTheme themeProvider = AppUtils.buildArticleStyle(getApplicationContext(), section.color);
                String adUnitId = null;
                // Only unsubscribed users receive a banner ad unit; subscribers get null.
                if (!SubscriptionChecks.isSubscribed(getApplicationContext())) {
                    adUnitId = getApplicationContext().getString(R.string.banner_ad_unit_id);
                }

                String adPrerollUrl = null;
                // A preroll URL is supplied only when the video config enables preroll ads.
                if (appConfig != null && appConfig.getVideoConfig() != null && appConfig.getVideoConfig().showPrerollAds) {
                    adPrerollUrl = appConfig.getVideoConfig().videoAdsUrl;
                }

                if (story instanceof ImageGallery) {
                    return GalleryFragment.newInstance((ImageGallery) story, BaseApplication.isTablet(), getString(R.string.analytics_brand_name), getString(R.string.analytics_site_name));
                } else {
                    AppConfig.CommentProvider provider = appConfig.getCommentsProvider();
                    final ArticleFragment articleFragment = new ArticleFragment.ArticleFragmentBuilder()
                            .setStory((NewsStory) contents.get(position))
                            .setProductKey(getString(R.string.key_t_product))
                            .setApiKey(getString(R.string.content_api_key))
                            .setTheme(themeProvider)
                            .setParentSectionName(section != null ? section.title : null)
                            .setSectionName(section != null ? section.parent : null)
                            .setAdUnitId(adUnitId)
                            .setYoutubeApiKey(ApiKeyUtils.Companion.getYoutubeApiKey("ntnews"))
                            .setPrerollAdUrl(adPrerollUrl)
                            .setComponentListener(commentsListener)
                            .setSectionSlug(section.slug)
                            .setTabletLayout(BaseApplication.isTablet())
                            .setTestingMode(PrefsStore.getEnvMode(ArticlePagerActivity.this))
                            .setUserToken(AuthAPI.initializeInstance(getApplicationContext()).getAccessToken())
                            .setCommentsProvider(provider.name())
                            .setCommentsEndpoint(getResources().getStringArray(R.array.comment_endpoints)[PrefsStore.getEnvMode(ArticlePagerActivity.this)])
                            .setScrollableWebview(true).setAppScheme(getString(R.string.app_scheme))
                            .setContentDomain(section.getDomain())
                            .setLongFormEnabled(appConfig.longFormArticleConfig.isEnabled())
                            .setLongFormKeywords(appConfig.longFormArticleConfig.getLinkedKeywords())
                            .build();

                    if (matchArticleId.isEmpty()) {
                        return articleFragment;
                    }

                    // The section, article and feature analytics passed to the match fragment come
                    // from the story at the current selection, not necessarily the one at
                    // position.
                    NewsStory currentStory = getStoryAt(selection);
                    boolean isFromMyNews = (getIntent() != null && getIntent().getBooleanExtra("isFromMyNews", false));
                    final PeltaVioFragment peltaVioFragment = PeltaVioFragment.newInstance(matchSportKey, matchArticleId, isSOO, title, headerImage, AnalyticsTracker.buildSection(section), AnalyticsTracker.buildArticle(currentStory), contentType(currentStory), AnalyticsTracker.buildFeatureParams(currentStory, isFromMyNews));
                    peltaVioFragment.setSummaryFragment(articleFragment);
                    return peltaVioFragment;
                }
            } else {
                return null;
            }
        }
    }
}
