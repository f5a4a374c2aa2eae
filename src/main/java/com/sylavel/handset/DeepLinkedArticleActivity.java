/*
 * Shows one article or image gallery that was opened from an app link, a custom-scheme link, a
 * notification or an in-article link. onCreate sorts the incoming intent into one of these cases,
 * or hands it to the splash screen, and sets articleId and launchSource. loadArticle then fetches
 * the content and adds a gallery, roadblock or article fragment to a single container on the back
 * stack. The article fragment is wrapped in a match fragment when the story has a match id.
 * Comment counts and click handlers are kept per article id, so the bottom bar can be restored
 * when back navigation returns to an earlier article. Login results, subscription results and
 * connectivity callbacks can replace a roadblock with the content, refresh it, or toggle an
 * offline snackbar.
 */
package com.sylavel.handset;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleObserver;

import com.news.receipt.utils.SubscriptionStatus;
import com.news.receipt.utils.SubscriptionStatusListener;
import com.sylavel.android_analytics.AdobeAnalyticsReporter;
import com.sylavel.android_analytics.model.AnalyticsArticle;
import com.sylavel.api.article.component.CommentsRow;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.config.ConfigManager;
import com.sylavel.api.config.model.Section;
import com.sylavel.api.content.model.Content;
import com.sylavel.api.content.model.ContentType;
import com.sylavel.api.content.model.Empty;
import com.sylavel.api.content.model.ImageGallery;
import com.sylavel.api.content.model.NewsStory;
import com.sylavel.api.content.model.PaidStatus;
import com.sylavel.handset.config.AppConfig;
import com.sylavel.handset.fragment.PeltaVioFragment;
import com.sylavel.handset.fragment.RoadblockFragment;
import com.sylavel.handset.subscription.MESubscribeActivity;
import com.sylavel.handset.utils.ApiKeyUtils;
import com.sylavel.handset.utils.ReadArticleHandler;
import com.smedia.newspaper.ncntnews.R;

import tl.AnalyticsTracker;
import app.article.AnalyticsListener;
import app.article.rows.ArticleEventListener;
import app.article.ArticleFragment;
import app.article.GalleryFragment;
import snackbar.AppSnackbar;
import app.factory.LiveCoverageClient;
import app.article.render.FontLoader;
import app.talsaro.TcogService;
import ui.ArticleRowListener;
import app.article.rows.ArticleTheme;
import app.saved.ApiKeysKt;
import app.saved.AppUtils;
import app.saved.PrefsStore;
import app.saved.SavedArticleBinder;
import app.saved.SubscriptionChecks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presents an article opened from a deep link, a notification or an in-article link.
 */

public class DeepLinkedArticleActivity extends BaseActivity2 implements AnalyticsListener, ArticleRowListener, CommentsRow.CommentsListener, ArticleFragment.ArticleHost, ArticleEventListener, SubscriptionStatusListener, RefreshListener {

    /**
     * Disabled in onCreate and enabled only by onStoryLoaded, which also attaches the share
     * handler.
     */
    private ImageView shareButton;
    private FrameLayout bannerContainer;
    private TextView commentsCountView;
    private Button commentsButton;
    private ImageView commentsCountImage;
    private ImageView saveButton;
    /**
     * Hidden while a roadblock is shown and made visible again by restoreContent. It is assigned
     * late in onCreate, which is why every use checks it for null.
     */
    private View bottomBar;

    /**
     * Set by resolveArticleId or handleAppLink. loadArticle maps it to the analytics source name.
     */
    private enum LaunchSource {
        NOTIFICATION,
        ARTICLE_LINK,
        APP_LINKS
    }

    /**
     * Comes from the notification extra, from the data URI with its scheme and host removed, or
     * from the last path segment of an app link.
     */
    private String articleId;
    /**
     * Must be set before loadArticle runs, because switching on a null enum throws
     * NullPointerException.
     */
    private DeepLinkedArticleActivity.LaunchSource launchSource;

    // When set, leaving this activity starts the splash screen or the main screen
    private boolean returnToSplash = false;
    /**
     * Set to true in onCreate and in every onPause. setRefreshing passes its negation as the
     * snackbar animation flag and then clears it, so the first connectivity update after creating
     * or resuming the screen shows or hides the snackbar without animation.
     */
    private boolean needsRefresh;
    /**
     * Set only by onBackPressed, so the back stack listener updates the comments bar only for pops
     * caused by back navigation.
     */
    private boolean backNavigating = false;
    /**
     * Enter animation for fragment transactions. It is 0, meaning no animation, for the first
     * article and becomes to_left_enter once onNewIntent delivers another article.
     */
    private int transitionAnim = 0;
    /**
     * Taken from the story last passed to showCommentsFragment. setRefreshing reads it to decide
     * whether to show the comments controls again when the connection returns.
     */
    private boolean commentsAllowed;
    /**
     * Set by loadArticle. It is used as the fragment's section slug, for match analytics and for
     * sharing.
     */
    private String deepLinkSource;
    /**
     * The last NewsStory received. restoreContent rebuilds the article fragment from it after a
     * roadblock is lifted.
     */
    private NewsStory story;
    /**
     * restoreContent shows the gallery only when this equals IMAGE_GALLERY; any other value
     * rebuilds the article fragment.
     */
    private ContentType contentType = ContentType.NEWS_STORY;

    /**
     * Comment count per article id, filled by onCommentsUpdated. The back stack listener reads it
     * to restore the count of the article being returned to.
     */
    private HashMap<String, Integer> commentCounts = new HashMap<>();
    /**
     * Comments button handler per article id, so returning to an earlier article reattaches that
     * article's handler.
     */
    private HashMap<String, View.OnClickListener> commentClickListeners = new HashMap<>();

    /**
     * Stays null until startReadArticleTracking registers an observer. The null check there keeps
     * it to one observer, although both the load callback and onStoryLoaded call that method.
     */
    private LifecycleObserver readArticleHandler = null;
    // Slug used for tracking and persisting reads
    private String readArticlesSlug;
    /**
     * Set by detectGalleryLink. It chooses between the gallery and the article fragment in
     * loadArticle and is passed to the content fetch.
     */
    private boolean isGallery = false;


    // Shown while offline and dismissed once back online
    private AppSnackbar snackbar;

    /**
     * Routes the toolbar's up arrow through onBackPressed, so it pops fragments exactly like the
     * system back button.
     */
    @SuppressWarnings("unused")
    private void onNavigationClick(View ignored) {
        onBackPressed();
    }

    /**
     * Close action of the offline snackbar built in setRefreshing.
     */
    @SuppressWarnings("unused")
    private void onDismissClicked(View ignored) {
        snackbar.dismiss();
    }

    /**
     * Points the live coverage client at the current base domain, derives the analytics source
     * name, then fetches the content asynchronously. The callback alone decides which fragment is
     * shown.
     */
    private void loadArticle() {
        LiveCoverageClient.setBaseUrl(AppUtils.getBaseDomain(getApplicationContext()));
        // Map the launch source to its analytics source name
        switch (launchSource) {
            case NOTIFICATION:
                deepLinkSource = "push_notification";
                break;
            case ARTICLE_LINK:
                deepLinkSource = "in_article_link";
                break;
            case APP_LINKS:
                deepLinkSource = "deep_linked";
                break;
            default:
                deepLinkSource = "unknown_deep_link";
                break;
        }
        // On failure, on an unsuccessful response or on Empty content, the fragment is still added
        // with only the article id. With a null story, comments stay hidden and no match wrapper
        // is used.
        TcogService.loadContentDefault(
                getApplicationContext(), articleId,
                isGallery,
                new Callback<Content>() {
                    @Override
                    public void onFailure(Call<Content> call, Throwable t) {
                        if (DeepLinkedArticleActivity.this.isGallery) {
                            showGalleryFragment();
                        } else {
                            showCommentsFragment(false, null);
                        }
                    }

                    @Override
                    public void onResponse(Call<Content> call, Response<Content> response) {
                        // The response can arrive after the user has left. Adding fragments to a
                        // finishing or destroyed activity is skipped.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            Content content = response.body();
                            if (content instanceof Empty) {
                                showCommentsFragment(false, null);
                            } else {
                                // Only a NewsStory whose paid status is PREMIUM counts as premium
                                // content.
                                boolean isPremium = content instanceof NewsStory && ((NewsStory) content).getPaidStatus() == PaidStatus.PREMIUM;
                                AuthAPI.initializeInstance(getApplicationContext());
                                NewsStory story = (NewsStory) content;
                                // A story that carries a match article bypasses the paywall check
                                // below.
                                boolean hasSooMatchId = story.getMatchArticle() != null;
                                // We need to see if we can show the article, this is governed by article type and then user subscription status
                                if (content instanceof NewsStory) {
                                    DeepLinkedArticleActivity.this.story = story;
                                }
                                // If we have a match article we bypass any paywalls, otherwise we need to check user subscription
                                if (!hasSooMatchId && isPremium && !isSubscribed()) {
                                    showRoadblock(story);
                                } else {
                                    if (isGallery) {
                                        showGalleryFragment();
                                    } else {
                                        showCommentsFragment(false, story);
                                    }
                                    // The save button and read tracking are bound only when
                                    // content is actually shown, never behind the roadblock.
                                    SavedArticleBinder.bindSaveButton(story, saveButton);
                                    startReadArticleTracking();
                                }
                            }
                        } else {
                            if (isGallery) {
                                showGalleryFragment();
                            } else {
                                showCommentsFragment(false, null);
                            }

                        }
                    }
                }
        );
    }

    /**
     * Disables this activity component so that resolving ACTION_VIEW for the same URI cannot pick
     * this screen again. It then re-enables the component right after starting the other activity.
     * The flag value 1 is PackageManager.DONT_KILL_APP, which keeps the process alive during the
     * change.
     */
    private void openInBrowser(Intent intent) {
        // Disable this activity while the link is opened so another app handles it
        ComponentName me = new ComponentName(this, DeepLinkedArticleActivity.class);
        getPackageManager().setComponentEnabledSetting(
                me, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 1);
        // A fresh VIEW intent carrying only the URI, so no extras from the original intent are
        // passed on.
        startActivity(new Intent(Intent.ACTION_VIEW, intent.getData()));
        // Re-enabled straight away so later links route here again.
        getPackageManager().setComponentEnabledSetting(
                me, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 1);
    }

    /**
     * Popping or committing after onSaveInstanceState would throw IllegalStateException, so
     * nothing happens once state has been saved. popBackStack removes the top entry, normally the
     * roadblock, before the content fragment is added in its place.
     */
    private void restoreContent() {
        if (!getSupportFragmentManager().isStateSaved()) {
            getSupportFragmentManager().popBackStack();
            if (contentType == ContentType.IMAGE_GALLERY) {
                showGalleryFragment();
            } else {
                showCommentsFragment(true, story);
            }

            // Undoes the hiding that showRoadblock applies.
            if (bottomBar != null) {
                bottomBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Needs a non-empty slug from the launching intent's SLUG_FOR_READ_ARTICLES_KEY extra. The
     * handler is added as a lifecycle observer of this activity.
     */
    private void startReadArticleTracking() {
        // Handler for Read Articles
        if (readArticlesSlug != null && !readArticlesSlug.isEmpty() && readArticleHandler == null) {
            readArticleHandler = new ReadArticleHandler(readArticlesSlug, articleId);
            getLifecycle().addObserver(readArticleHandler);
        }
    }

    @Override
    public void onSectionSelected(Section section) {
        // No Op
    }

    private String resolveArticleId(Intent intent, boolean first) {
        // This tag is set to indicate the launch source of this Activity
        if (TextUtils.isEmpty(intent.getStringExtra("capi_article_id"))) {
            launchSource = DeepLinkedArticleActivity.LaunchSource.ARTICLE_LINK;
            return intent.getData().toString().replaceAll("([a-z0-9-]*):\\/\\/[a-z]*\\/", "");
        } else {
            // Given we have come from the notification on the first intent,
            // we need to make sure we return to the splash screen
            if (first) {
                // Only the intent that created the activity sets this. Later notification intents
                // arriving through onNewIntent leave it unchanged.
                returnToSplash = true;
            }
            launchSource = DeepLinkedArticleActivity.LaunchSource.NOTIFICATION;
            return intent.getStringExtra("capi_article_id");
        }
    }

    /**
     * Only ever sets isGallery to true. This happens when the URI contains the app scheme followed
     * by ://gallery/, or a /image-gallery/ path.
     */
    private void detectGalleryLink(Uri data) {
        // Check if what we are being delivered is a Gallery
        if (data.toString().contains(getApplicationContext().getString(R.string.app_scheme) + "://gallery/") ||
                data.toString().contains("/image-gallery/")) {
            isGallery = true;
        }
    }

    /**
     * The button, count text and count icon are always shown or hidden together.
     */
    private void setCommentsVisible(boolean visible) {
        commentsButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        commentsCountView.setVisibility(visible ? View.VISIBLE : View.GONE);
        commentsCountImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds an ArticleFragment for articleId from the app config, then adds it either directly or
     * inside a PeltaVioFragment when the story has a match id.
     */
    private void showCommentsFragment(boolean isLogin, NewsStory story) {
        // hide the comments button while loading
        setCommentsVisible(false);

        // set the initial visibility of comments button
        // and comment count when loading
        commentsAllowed = story != null && story.isCommentsAllowed();
        // Clears any count left over from the previous article until onCommentsUpdated reports the
        // new one.
        commentsCountView.setText("");

        // fetch ad url and flag if we have one (might be null)
        AppConfig appConfig = (AppConfig) ConfigManager.getInstance(getApplicationContext()).getConfig(AppConfig.class);
        String videoAdsUrl = null;
        AppConfig.CommentProvider commentProvider = AppConfig.CommentProvider.CORAL;
        boolean linkedKeywordsEnabled = false;
        ArrayList<String> linkedKeywords = new ArrayList<>();
        if (appConfig != null) {
            if (appConfig.getVideoConfig() != null && appConfig.getVideoConfig().showPrerollAds) {
                videoAdsUrl = appConfig.getVideoConfig().videoAdsUrl;
            }

            commentProvider = appConfig.getCommentsProvider();
            if (appConfig.longFormArticleConfig != null) {
                linkedKeywordsEnabled = appConfig.longFormArticleConfig.isEnabled();
                linkedKeywords = appConfig.longFormArticleConfig.getLinkedKeywords();
            }
        }

        ArticleTheme theme = AppUtils.buildArticleStyle(getApplicationContext(), null);
        AuthAPI authAPI = AuthAPI.initializeInstance(getApplicationContext());

        ArticleFragment.ArticleFragmentBuilder builder = new ArticleFragment.ArticleFragmentBuilder()
                .setApiKey(getString(R.string.content_api_key))
                .setArticleId(articleId)
                .setTheme(theme)
                .setYoutubeApiKey(ApiKeyUtils.Companion.getYoutubeApiKey("ntnews"))
                .setAdUnitId(SubscriptionChecks.isSubscribed(getApplicationContext()) ? null : getApplicationContext().getString(R.string.banner_ad_unit_id))
                .setPrerollAdUrl(videoAdsUrl)
                .setProductKey(getApplicationContext().getString(R.string.key_t_product))
                .setSectionSlug(deepLinkSource)
                .setHostListener(this)
                .setEventListener(this)
                .setEventListener(DeepLinkedArticleActivity.this)
                .setTabletLayout(BaseApplication.isTablet())
                .setTestingMode(PrefsStore.getEnvMode(this))
                .setComponentListener(this)
                .setCommentsProvider(commentProvider.name())
                .setUserToken(authAPI.getAccessToken())
                .setCommentsEndpoint(getResources().getStringArray(R.array.comment_endpoints)[PrefsStore.getEnvMode(this)])
                .setDeepLinked(true)
                .setAppScheme(getString(R.string.app_scheme))
                .setLongFormEnabled(linkedKeywordsEnabled)
                .setLongFormKeywords(linkedKeywords);
        ArticleFragment articleFragment = builder.build();

        // A missing story gives an empty title and image link for the match fragment.
        String storyTitle = story != null ? story.getTitle() : "";
        String storyUrl = story != null ? AppUtils.getStoryImageLink(story) : "";
        String matchId = "";
        String sportsKey = "";
        Boolean isSoo = false;

        if (story != null && story.getMatchArticle() != null) {
            if (story.getMatchArticle().getId() != null) {
                matchId = story.getMatchArticle().getId();
            }

            if (story.getMatchArticle().getSportsKey() != null) {
                sportsKey = story.getMatchArticle().getSportsKey();
            }

            // SOO enabled?
            if (matchId.contains("SOO")) {
                isSoo = true;
            }
        }

        // With no match id the article fragment is shown directly. Otherwise it is placed inside a
        // PeltaVioFragment.
        if (matchId.isEmpty()) {
            // just show article fragment
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(transitionAnim, 0, 0, R.anim.to_right_exit)
                    .add(R.id.deep_linked_activity_fragment_container, articleFragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        } else {

            if (story != null) {
                // configure the PeltaVioFragment
                PeltaVioFragment matchFragment = PeltaVioFragment.newInstance(sportsKey, matchId, isSoo, storyTitle, storyUrl,
                        AnalyticsTracker.sectionFromSlug(deepLinkSource),
                        AnalyticsTracker.buildArticle(story),
                        getContentTypeName(story),
                        AnalyticsTracker.buildFeatureParams(story, false));

                // add the article fragment to the match center fragment
                matchFragment.setSummaryFragment(articleFragment);

                // show the match center fragment
                getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(transitionAnim, 0, 0, R.anim.to_right_exit)
                        .add(R.id.deep_linked_activity_fragment_container, matchFragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * Content type name used in match analytics: gallery for an ImageGallery, story for everything
     * else.
     */
    private String getContentTypeName(NewsStory story) {
        if (story instanceof ImageGallery) {
            return "gallery";
        } else {
            return "story";
        }
    }

    private void showGalleryFragment() {
        // The gallery fragment loads the article by id itself. No fetched story is passed to it.
        GalleryFragment galleryFragment = GalleryFragment.newInstanceForArticle(articleId, getString(R.string.key_t_product), BaseApplication.isTablet(), getString(R.string.analytics_brand_name), getString(R.string.analytics_site_name));
        galleryFragment.setListener(this);

        // Uses commit(), so this must run before the activity's state is saved, or the fragment
        // manager throws IllegalStateException.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(transitionAnim, 0, 0, R.anim.to_right_exit)
                .add(R.id.deep_linked_activity_fragment_container, galleryFragment)
                .addToBackStack(null)
                .commit();

    }

    /**
     * Show the roadblock for the given story.
     *
     * @param story The story.
     */
    private void showRoadblock(NewsStory story) {

        // Only the story title and image link are given to the roadblock.
        RoadblockFragment roadblockFragment = RoadblockFragment.newInstance(story.getTitle(), AppUtils.getStoryImageLink(story));

        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(transitionAnim, 0, 0, R.anim.to_right_exit)
                .add(R.id.deep_linked_activity_fragment_container, roadblockFragment)
                .addToBackStack(null)
                .commit();

        // Hides the save, share and comments bar while the paywall is shown. restoreContent brings
        // it back.
        if (bottomBar != null) {
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Only a first launch from a notification starts another screen. Every other case simply
     * finishes.
     */
    private void navigateHome() {
        if (returnToSplash) {
            AppConfig config = (AppConfig) ConfigManager.getInstance(getApplicationContext()).getConfig(AppConfig.class);
            AuthAPI authApi = AuthAPI.initializeInstance(getApplicationContext());
            // && binds tighter than ||, so the splash screen is chosen when a stored token has
            // expired, or when the config is not loaded at all.
            if (authApi.hasAccessToken() && authApi.isCredentialsExpired() || config == null) {
                // return to splash screen
                Intent intent = new Intent(getApplicationContext(), SplashScreenActivity.class);
                startActivity(intent);
            } else {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
            }
        }
        finish();
    }

    /**
     * True only when the data URI has an rsf query parameter that contains the syndication marker.
     * A missing URI or a missing parameter gives false.
     */
    private boolean hasSyndicationParam(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            String rsfParameter = data.getQueryParameter("rsf");
            if (rsfParameter != null) {
                return rsfParameter.contains("syn:news:nca");
            }
        }
        return false;
    }

    /**
     * Returns the container's top fragment only if it is an ArticleFragment. It returns null for a
     * gallery, a roadblock or a match wrapper.
     */
    private ArticleFragment getCommentsFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.deep_linked_activity_fragment_container);
        if (fragment instanceof ArticleFragment) {
            return (ArticleFragment) fragment;
        }
        return null;
    }

    private boolean handleAppLink(Intent intent) {
        String action = intent.getAction();
        Uri data = intent.getData();
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            if (data.getHost() != null && data.getHost().contains(getString(R.string.app_link_host).replace("www.", ""))) {
                articleId = data.getLastPathSegment();
                launchSource = DeepLinkedArticleActivity.LaunchSource.APP_LINKS;
                return true;
            }
        }
        return false;
    }

    private void shareStory(NewsStory story, View view) {

        // share the article
        AppUtils.shareStory(this,
                deepLinkSource,
                story);
    }

    /**
     * Create a new Coral comments Activity.
     *
     * @param articleData The analytics data for the article to start comments on.
     */
    private void openCoralComments(AnalyticsArticle articleData, boolean fromSaveOrShare, View v2) {
        // attempt to create Coral comments Activity
        startActivity(CoralCommentsActivity.newIntent(this, articleData.mId, getResources().getStringArray(R.array.comment_endpoints)[PrefsStore.getEnvMode(this)], fromSaveOrShare));
    }


    // ------------------------------
    // Lifecycle methods
    // ------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout
        setContentView(R.layout.activity_deep_linked);

        // The content service is configured before any fetch, because loadArticle further down
        // relies on it.
        TcogService.configure(AppUtils.getBaseDomain(this), ApiKeysKt.getApiKey(this));

        Intent intent = getIntent();

        Uri data = intent.getData();
        if (data != null) {
            // Gallery detection must come before loadArticle, which reads isGallery.
            detectGalleryLink(data);
        }
        // Read before loadArticle, so the load callback's call to startReadArticleTracking finds
        // the slug.
        readArticlesSlug = intent.getStringExtra("SLUG_FOR_READ_ARTICLES_KEY");
        AppConfig config = (AppConfig) ConfigManager.getInstance(getApplicationContext()).getConfig(AppConfig.class);
        String articleIdNotification = intent.getStringExtra("capi_article_id");
        // App links set their own id and launch source. Scheme links and notifications need a
        // loaded config. Anything else goes to the splash screen.
        if (handleAppLink(intent)) {
            // Work out if we have a syndicated link
            if (hasSyndicationParam(intent)) {
                // A syndicated app link is opened by another app, and this screen closes without
                // loading anything.
                openInBrowser(intent);
                finish();
                return;
            }
        } else if (config != null && ((data != null && (data.toString().contains(getString(R.string.app_action_article)) || data.toString().contains(getString(R.string.app_action_gallery))))
                || articleIdNotification != null)) {

            // Reached for article or gallery scheme links, or for notification intents, and only
            // when the config is loaded.
            articleId = resolveArticleId(getIntent(), true);
        } else {
            // Unrecognised links, or a config that has not loaded yet, are handed to the splash
            // screen with the original id and URI. from_external marks the launch as coming from
            // outside.
            finish();
            Intent intentB = new Intent(this, SplashScreenActivity.class);
            intentB.putExtra("capi_article_id", articleIdNotification);
            // Pass the original deep link on to the splash screen
            intentB.setData(data);
            intentB.putExtra("from_external", true);
            startActivity(intentB);
            return;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.deep_linked_activity_toolbar);
        bannerContainer = findViewById(R.id.rolcovBanner);

        // set toolbar as the actionbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // setup navigation
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        // The article is fetched only when the back stack is empty.
        int goals = getSupportFragmentManager().getBackStackEntryCount();

        List<Fragment> list = getSupportFragmentManager().getFragments();

        if (goals > 0 && list != null) {
            // Fragments are already on the back stack, nothing to load
        } else {
            // loadArticle only starts the request. Retrofit on Android delivers the callback on
            // the main thread, so the views looked up below are assigned before it runs.
            loadArticle();
        }

        commentsCountView = findViewById(R.id.comments_count);
        commentsButton = findViewById(R.id.comments_button);
        commentsCountImage = findViewById(R.id.comments_count_image_view);
        shareButton = findViewById(R.id.share_button);
        saveButton = findViewById(R.id.save_article_button);

        // set font on comments count number
        commentsCountView.setTypeface(FontLoader.load(this, getString(R.string.comments_count_font)));
        TextView liveText = bannerContainer.findViewById(R.id.liveText);
        liveText.setTypeface(FontLoader.load(this, getString(R.string.font_roboto_condensed_bold)));

        bottomBar = findViewById(R.id.persistent_bottom_bar);

        // Stays disabled until onStoryLoaded provides a story to share.
        shareButton.setEnabled(false);
        // set back stack change listener
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

            @Override
            public void onBackStackChanged() {

                // Pops caused by other transactions, such as a new article being added, are
                // ignored.
                if (!backNavigating) {
                    return;
                }
                backNavigating = false;

                int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                if (backStackEntryCount > 0 && fragments != null) {
                    // Assumes one fragment was added per back stack entry, in order. Example: with
                    // two articles stacked, back leaves one entry, and fragments.get(0) is the
                    // first article.
                    Fragment currentFragment = fragments.get(backStackEntryCount - 1);
                    if (currentFragment instanceof ArticleFragment) {
                        int count = 0;
                        if (commentCounts.get(((ArticleFragment) currentFragment).articleId) != null) {
                            count = commentCounts.get(((ArticleFragment) currentFragment).articleId);
                        }
                        setCommentsVisible(((ArticleFragment) currentFragment).commentsAllowed);
                        // A zero or missing count leaves the text unchanged.
                        if (count > 0) {
                            commentsCountView.setText(String.valueOf(count));
                        }
                        if (commentClickListeners.get(((ArticleFragment) currentFragment).articleId) != null) {
                            commentsButton.setOnClickListener(commentClickListeners.get(((ArticleFragment) currentFragment).articleId));
                        }
                    }
                }
            }
        });

        // Makes the first connectivity callback show or hide the snackbar without animation.
        needsRefresh = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new article can be delivered to the running activity
        super.onNewIntent(intent);

        // A syndicated app link is opened elsewhere, but this activity stays open with its current
        // article.
        if (handleAppLink(intent)) {
            // Work out if we have a syndicated link
            if (hasSyndicationParam(intent)) {
                openInBrowser(intent);
                return;
            }
        } else {
            // A subsequent call to onNewIntent is not the first intent
            articleId = resolveArticleId(intent, false);

        }
        // Animate the new article in
        transitionAnim = R.anim.to_left_enter;
        // An intent without a URI or an id cannot be loaded here, so this instance finishes and
        // the intent is started fresh. Example: openArticle's intent has only the extra and no
        // URI, so if it arrives here, a new instance takes it through onCreate's notification
        // branch.
        Uri data = intent.getData();
        if (articleId == null || data == null) {
            finish();
            startActivity(intent);
        } else {
            // Otherwise the new article is fetched and added on top of the current one, with the
            // left-enter animation.
            detectGalleryLink(data);
            loadArticle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The next connectivity update after resuming then skips the snackbar animation.
        needsRefresh = true;
    }


    @Override
    protected void onResume() {
        super.onResume();

        // register subscription listener
        ((BaseApplication) getApplicationContext()).receiptService.addSubscriptionListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Discards everything super wrote, including the fragment manager's state, so a recreated
        // activity does not restore saved fragments.
        outState.clear();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // unregister subscription listener (see onResume())
        ((BaseApplication) getApplicationContext()).receiptService.removeSubscriptionListener(this);
    }

    // ------------------------------
    // List listener methods
    // ------------------------------

    @Override
    public boolean isSubscribed() {
        // Also decides, in loadArticle, whether premium content shows the roadblock.
        return SubscriptionChecks.isSubscribed(getApplicationContext());
    }

    @SuppressWarnings("unused")
    @Override
    public void openSubscription() {
        startActivity(new Intent(this, MESubscribeActivity.class));
    }


    @SuppressWarnings("unused")
    @Override
    public void onShowComments(AnalyticsArticle article, int commentCount) {
        // Clear the comment count
        commentsCountView.setText("");
    }

    @SuppressWarnings("unused")
    @Override
    public void onCommentsUpdated(AnalyticsArticle article, int commentCount, boolean fromSaveOrShare) {

        // Stored even for articles that are not on top, so back navigation can restore them later.
        commentCounts.put(article.mId, commentCount);

        // Checking if article is current article
        ArticleFragment currentFragment = getCommentsFragment();
        // The visible count changes only when the reported article is the one in the container.
        if (currentFragment != null && article.mId.equals(currentFragment.articleId)) {
            commentsCountView.setText(String.valueOf(commentCount));
        }

        // only set visible if allowed
        setCommentsVisible(currentFragment != null && currentFragment.commentsAllowed);

        // A new handler replaces any earlier one for the same article id.
        View.OnClickListener clickListener = v -> openCoralComments(article, fromSaveOrShare, v);
        commentClickListeners.put(article.mId, clickListener);

        // Attaches the handler of this activity's own articleId, not necessarily the one just
        // stored for the reported article.
        if (commentClickListeners.get(articleId) != null) {
            commentsButton.setOnClickListener(commentClickListeners.get(articleId));
        }
    }

    @Override
    public void openLogin() {
        // onActivityResult does not check request codes, so every login result with RESULT_OK is
        // handled the same way.
        startActivityForResult(new Intent(this, LoginActivity.class), 1);
    }


    /**
     * Open the given article.
     *
     * @param articleId The ID of the article to open.
     */
    @Override
    public void openArticle(String articleId) {
        // The new instance gets only the notification extra, so its onCreate takes the
        // notification branch and sets returnToSplash.
        Intent intent = new Intent(this, DeepLinkedArticleActivity.class);
        intent.putExtra("capi_article_id", articleId);
        startActivity(intent);
    }

    @Override
    public void openSignUp(String returnId) {
        Intent signInIntent = new Intent(this, LoginActivity.class);
        signInIntent.putExtra("key_auth_mode_sign_up", true);
        // Request code 6 asks the login screen for sign-up mode. The result is handled like any
        // other login.
        startActivityForResult(signInIntent, 6);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results do nothing. A subscription restores the content; otherwise
        // the roadblock refreshes its user, or the article refreshes its components.
        if (resultCode == RESULT_OK) {
            // user is subscribed, so restore content that was removed by
            // the subscription banner.
            if (SubscriptionChecks.isSubscribed(getApplicationContext())) {
                restoreContent();
            } else {
                // check to see if a roadblock is currently being displayed.
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.deep_linked_activity_fragment_container);
                if (currentFragment != null && currentFragment instanceof RoadblockFragment) {
                    RoadblockFragment roadblockFragment = (RoadblockFragment) currentFragment;
                    roadblockFragment.refreshUser();
                } else if (currentFragment != null && currentFragment instanceof ArticleFragment) {
                    ((ArticleFragment) currentFragment).refreshComponents();
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // backNavigating is set before the pop so the back stack listener restores the comments
        // bar for the fragment left on top.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            backNavigating = true;
            getSupportFragmentManager().popBackStack();
            overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
            super.onBackPressed();
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            navigateHome();
        }
    }

    /**
     * Track a video event.
     */
    @Override
    public void trackVideo(String videoName, String playlistName, String action, String time) {
        // The video name is used as the analytics section. Playlist, action and time are combined
        // into the video details.
        AdobeAnalyticsReporter.getInstance().trackVideo(
                getApplicationContext(),
                getApplicationContext().getString(R.string.analytics_brand_name),
                getApplicationContext().getString(R.string.analytics_site_name),
                AnalyticsTracker.sectionFromSlug(videoName),
                AnalyticsTracker.buildVideoFromParts(playlistName, action, time),
                null
        );
    }

    @Override
    public void trackEmbeddedAsset(String screenShot, String props24) {
        // Reports the embedded asset with an empty map of extra values.
        AdobeAnalyticsReporter.getInstance().trackEmbeddedAsset(
                getApplicationContext(),
                getApplicationContext().getString(R.string.analytics_brand_name),
                getApplicationContext().getString(R.string.analytics_site_name),
                screenShot,
                props24,
                new HashMap<>()
        );
    }


    /**
     * Callback for online / offline connection.
     *
     * @param isRefreshing True if we are now online, false otherwise.
     */
    @Override
    public void setRefreshing(boolean isRefreshing) {
        // update snackbar visibility
        if (isRefreshing) {
            // Back online: the snackbar is hidden and dropped, so the next offline event builds a
            // new one.
            if (snackbar != null) {
                snackbar.setAnimated(!needsRefresh).hide();
                snackbar = null;
            }

            // Comments are shown again only if the current story allows them.
            if (commentsButton != null && commentsAllowed) {
                setCommentsVisible(true);
            }
        } else {
            if (snackbar == null) {
                // Duration -1L is passed to the snackbar, and the snackbar is built only once per
                // offline period.
                snackbar = AppSnackbar.make(findViewById(R.id.main_article_content), R.string.dialog_msg_no_connection, -1L)
                        .setAction(R.string.dialog_button_close, this::onDismissClicked);
            }

            // The snackbar is shown only if it is not already shown or queued, so repeated offline
            // callbacks do not stack it.
            if (!snackbar.isShown() && !snackbar.isShownOrQueued()) {
                snackbar.setAnimated(!needsRefresh).show();
            }

            if (commentsButton != null) {
                setCommentsVisible(false);
            }
        }
        // Only the first callback after onCreate or onPause skips the animation.
        needsRefresh = false;
    }


    @Override
    public void onSubscriptionResult(SubscriptionStatus status) {
        // if the user is connected or not connected return them to content
        if (status == SubscriptionStatus.SUBSCRIBED_CONNECTED || status == SubscriptionStatus.SUBSCRIBED_NOT_CONNECTED) {
            restoreContent();
        }
    }

    @Override
    public void openLoginPrompt(String returnUrl) {
        // Uses the same request code and result handling as openLogin.
        startActivityForResult(new Intent(this, LoginActivity.class), 1);
    }

    @Override
    public void onCommentsVisibilityChanged(boolean isVisible) {
        // The article fragment controls visibility of the whole comments group.
        setCommentsVisible(isVisible);
    }

    @Override
    public void onStoryLoaded(NewsStory story) {
        // Update share UI
        if (shareButton != null) {
            // Sharing becomes possible only once a story has loaded.
            shareButton.setEnabled(true);
            shareButton.setOnClickListener(v -> shareStory(story, v));
        }
        // Update save UI
        SavedArticleBinder.bindSaveButton(story, saveButton);

        // Starts read tracking if the load callback has not already done so.
        startReadArticleTracking();
    }

}
