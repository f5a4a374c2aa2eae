/*
 * Splash screen that waits on several startup tasks before choosing and opening the next screen.
 * The tasks are a logo animation, a minimum one-second delay, the app config fetch (with an auth
 * refresh once config succeeds) and the section config load from SplashViewModel. Each task adds
 * to pendingCounter when it starts and calls continueIfAllDone when it ends; whichever end brings
 * the count to zero launches the next activity and finishes the splash. Config failures, update
 * prompts and auth problems go through dialogs that retry, continue or close the activity. Site
 * map, author, team and location results are only saved to prefs.
 */
package com.sylavel.handset;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.binding.LogoMastheadBinding;
import app.factory.LiveCoverageClient;
import app.saved.AppUtils;
import app.saved.NielsenTracker;
import app.saved.PrefsStore;

import com.auth0.android.Auth0Exception;
import com.sylavel.android_analytics.ChartbeatTracker;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.api.config.ConfigCallback;
import com.sylavel.api.config.ConfigManager;
import com.sylavel.api.config.model.Section;
import com.sylavel.api.config.model.authors.Authors;
import com.sylavel.api.config.model.sitemap.SiteMap;
import com.sylavel.api.config.model.teams.Teams;
import com.sylavel.commonapi.model.location.Location;
import com.sylavel.commonui.whatsnew.WhatsNewActivity;
import com.sylavel.handset.config.AppConfig;
import com.sylavel.handset.config.UpdateConfig;
import com.sylavel.handset.notification.LocalConfig;
import com.sylavel.handset.podcast.api.model.PodcastEnvironment;
import com.sylavel.handset.viewmodel.SplashViewModel;
import com.smedia.newspaper.ncntnews.R;

import resource.Resource;
import podcast.PodcastSettings;
import kotlin.Unit;
import errors.ErrorReporter;
import logging.Logger;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SplashScreenActivity extends InjectableSplashActivity implements ConfigCallback<AppConfig> {
	// Counts pending startup tasks; the next screen opens when it drops to zero.
	private AtomicInteger pendingCounter = new AtomicInteger();
	/**
	 * These three are read from the launch intent in onCreate and forwarded to the next screen in
	 * launchNextScreen.
	 */
	private boolean fromExternal = false;
	private String articleId;
	private Uri deepLinkUri;
	/**
	 * Set by onSuccess only; the cached-config path in onError leaves it null, so
	 * continueIfAllDone then skips updateConfig.
	 */
	private AppConfig appConfig;
	private SplashViewModel viewModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
   		// Set ahead of super.onCreate so the override is in place before superclass setup runs.
   		setStatusBarOverride(true);
   		super.onCreate(savedInstanceState);

   		LogoMastheadBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_splash);
		viewModel = new ViewModelProvider(this).get(SplashViewModel.class);
		viewModel.getSectionsLoaded().observe(this, this::onReadyChanged);
		// The site map, author, team and location observers store data but never touch the pending
		// counter, so the next screen may open before they report.
		viewModel.getSiteMap().observe(this, this::handleSiteMapResult);
		viewModel.getAuthors().observe(this, this::handleAuthorsResult);
		viewModel.getTeams().observe(this, this::handleTeamsResult);
		viewModel.getLocations().observe(this, this::handleLocationsResult);

		// Four tokens are taken here, one each for the animation, the one-second delay, the config
		// fetch and the section load. The animation and delay tokens keep the count above zero
		// until both have finished, whatever order the loads end in.
		startSplashFlow();
		scheduleDelayedProceed();
		loadAppConfig();
		triggerViewModelLoad();

		ErrorReporter.instance.setErrorHandler(AppUtils::logBlaizeFailure);

		int launchCount = PrefsStore.getOnboardingLaunchCount(getApplicationContext());
		boolean needMigration = LocalConfig.notificationNeedsMigration(this, PrefsStore.getNotificationMigrationVersion(this));
		boolean dialogNeeded = PrefsStore.isNotificationMigrationDialogNeeded(this);

		// Negative counts such as -1 and -2 are never incremented, and the count only grows while
		// onboarding is unseen and no notification migration or migration dialog is pending.
		if (launchCount > -1 && !PrefsStore.isOnboardingShown(this) && !needMigration && !dialogNeeded) {
			PrefsStore.incrementOnboardingLaunchCount(this);
		}

		deepLinkUri = this.getIntent().getData();
		fromExternal = this.getIntent().getBooleanExtra("from_external", false);
		articleId = this.getIntent().getStringExtra("capi_article_id");

		NielsenTracker tracker = NielsenTracker.getInstance(getApplicationContext());
		tracker.initialize(getString(R.string.appid), getString(com.sollario.readerui.R.string.app_name), AppUtils.getAppVersionName(SplashScreenActivity.this));
		LiveCoverageClient.setBaseUrl(AppUtils.getBaseDomain(getApplicationContext()));

	}

	private void triggerViewModelLoad() {
		incrementPending();
		viewModel.fetchSectionConfigs();
	}

	private void onReadyChanged(boolean isReady) {
		// Only a true value releases the section-load token.
		if (isReady) {
			continueIfAllDone();
		}
	}

	private int incrementPending() {
		return pendingCounter.incrementAndGet();
	}

	private int decrementPending() {
		return this.pendingCounter.decrementAndGet();
	}

	@Override
	public void onSuccess(AppConfig config) {
		appConfig = config;
		boolean chartbeatEnabled = config.isChartbeatEnabled;
		setChartbeatEnabled(chartbeatEnabled);
		// A config without newsSdk is treated as a failure: ConfigManager is reset and onError
		// chooses between a dialog and the cached copy.
		if (config.newsSdk == null){
			NullPointerException e = new NullPointerException();
			ConfigManager.getInstance(getApplicationContext()).reset();
			onError(e);
		}else if (config.needUpdate(1875)) {
			UpdateConfig update = config.newsSdk.update;
			showUpdateDialog(update);
		} else {
			// Auth takes its own token before the config token is released, so the count can't
			// reach zero while auth is still running.
			beginConfigFetch();
			continueIfAllDone();
		}
	}

	private void beginConfigFetch() {
		incrementPending();
		checkAuthentication();
	}

	private void setChartbeatEnabled(boolean enabled) {
		int mode = PrefsStore.getEnvMode(this);
		String domain = mode == 0 ? getString(R.string.chartbeat_domain) : getString(R.string.chartbeat_test_domain);
		ChartbeatTracker.setEnabled(getApplication(), enabled, domain);
	}

	private void continueIfAllDone() {
		// Worked order: 4 tokens; animation ends (3), delay fires (2), sections load (1), config
		// succeeds and auth starts (2, then 1), auth finishes (0) and the next screen opens.
		if (decrementPending() == 0) {
			// A config that ConfigManager reports as coming from cache is not written back.
			if (appConfig != null && !ConfigManager.getInstance(getApplicationContext()).isFromCache()) {
				ConfigManager.getInstance(getApplicationContext()).updateConfig(appConfig);
			}
			launchNextScreen();
		}
	}

	private void checkAuthentication() {
		final AuthAPI auth = AuthAPI.initializeInstance(getApplicationContext());
		// Refresh only with a network and a token that is flagged expired or whose expiry is more
		// than four hours past; 4 * 60 * 60 * 1000 is 14,400,000 ms.
		if (auth.hasAccessToken() && (auth.isCredentialsExpired() || auth.getExpiresAt() + 4 * 60 * 60 * 1000 < System.currentTimeMillis()) && AppUtils.isNetworkConnected(getApplicationContext())) {
			auth.reAuthenticateAsync(SplashScreenActivity.this, (credentials, e) -> {
				if (credentials == null) {
					if (e != null) {
						auth.removeStoredCredentials();

						// Once the stored failure count reaches 12, credentials are reset and the
						// count is cleared so it starts over.
						int failCount = PrefsStore.incrementReauthFailCount(getApplicationContext());
						if (failCount >= 12) {
							auth.resetCredentials();
							PrefsStore.clearReauthFailCount(getApplicationContext());
							AppUtils.logAuth0Failure(new Auth0Exception("Twelve Authentication Failures.", null));
						}

						AppUtils.logAuth0Failure(e);

						e.printStackTrace();
					}

					// Without Play Services the callback returns early and keeps its token; the
					// listener passed here finishes the activity when its dialog is dismissed.
					boolean playServicesAvailable = AppUtils.checkPlayServices(SplashScreenActivity.this, this::onAuthDialogDismissed);
					if (!playServicesAvailable) {
						return Unit.INSTANCE;
					}
				}

				AppUtils.postAuthEvent(credentials != null);

				continueIfAllDone();

				return Unit.INSTANCE;
			});
		} else if (auth.hasAccessToken() && !auth.getHasIdToken()) {
			// Signed in without an ID token: the auth token is released only after the contact key
			// fetch calls back.
			auth.fetchMarketingCloudContactKeyAsync(getApplicationContext(), token -> {
				AppUtils.postAuthEvent(auth.hasAccessToken());

				continueIfAllDone();

				return Unit.INSTANCE;
			});

		} else {
			AppUtils.postAuthEvent(auth.hasAccessToken());

			continueIfAllDone();
		}
	}

	private void startSplashFlow() {
		incrementPending();
		startLogoAnimation();
	}

	@Override
	public void onError(Exception e) {
		// ConfigManager's stored config decides: none means a dialog, otherwise startup proceeds
		// on it as if the fetch had succeeded.
		ConfigManager<AppConfig> config = ConfigManager.getInstance(getApplicationContext());
		AppConfig appConfig = config.getConfig(AppConfig.class);
		if (appConfig == null) {
			if (!AppUtils.isNetworkConnected(getApplicationContext())) {
				showErrorDialog(R.string.dialog_title_no_connection, R.string.dialog_msg_config_error_no_connection);
			} else {
				showMessageDialog(R.string.dialog_msg_unexpected);
			}
		} else {
			beginConfigFetch();
			continueIfAllDone();
		}
	}

	private void scheduleDelayedProceed() {
		incrementPending();
		// Holds the splash on screen for at least one second.
		new Handler().postDelayed(() -> continueIfAllDone(), 1000);
	}

	private void startLogoAnimation() {
		final Animation animation = AnimationUtils.loadAnimation(SplashScreenActivity.this, R.anim.zoom_in);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				continueIfAllDone();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		// The animation's end releases the token taken in startSplashFlow.
		findViewById(R.id.logo).startAnimation(animation);
	}

	private void loadAppConfig() {
		incrementPending();
		ConfigManager config = ConfigManager.getInstance(getApplicationContext());
		config.init(getApplicationContext(), false, "4.5.0");
		config.fetch(AppConfig.class, this);
	}

	private void handleSiteMapResult(Resource<SiteMap> siteMap) {
		if (siteMap instanceof Resource.Success) {
			SiteMap configResult = ((Resource.Success<SiteMap>) siteMap).getData();
			// Parents are linked before the site map is saved, so stored subsections carry their
			// section's title.
			linkSubSectionParents(configResult);
			PrefsStore.setSiteMapConfig(getApplicationContext(), configResult);

		} else {
			Logger.error("Sitemap configuration fetch error");
		}
	}

	private void handleAuthorsResult(Resource<Authors> authors) {
		if (authors instanceof Resource.Success) {
			Authors configResult = ((Resource.Success<Authors>) authors).getData();
			PrefsStore.setAuthorsConfig(getApplicationContext(), configResult);

		} else {
			Logger.error("Author configuration fetch error");
		}
	}

	private void handleTeamsResult(Resource<Teams> teams) {
		if (teams instanceof Resource.Success) {
			Teams configResult = ((Resource.Success<Teams>) teams).getData();
			PrefsStore.setTeamsConfig(getApplicationContext(), configResult);
		} else {
			Logger.error("Teams configuration fetch error");
		}
	}

	private void handleLocationsResult(Resource<List<Location>> locations) {
		if (locations instanceof Resource.Success) {
			List<Location> configResult = ((Resource.Success<List<Location>>) locations).getData();
			PrefsStore.setLocations(getApplicationContext(), configResult);
		} else {
			Logger.error("Locations fetch error");
		}
	}

	private void linkSubSectionParents(SiteMap configResult) {

		if (configResult.getSections() == null) {
			return;
		}
		// Each subsection's parent is set to the title of the section that contains it.
		for (Section section : configResult.getSections()) {
			for (Section subSection : section.subSections) {
				subSection.parent = section.title;
			}
		}

	}

	private void showMessageDialog(int resId) {
		// A heading of 0 means the dialog is shown without a title.
		showErrorDialog(0, resId);
	}

	private void showErrorDialog(int headingResId, int messageResId) {
		if (isFinishing()) {
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setMessage(messageResId)
				.setPositiveButton(R.string.dialog_button_try_again, this::onRetryClicked)
				.setOnDismissListener(this::onErrorDialogDismissed);

		if (headingResId != 0) {
			builder.setTitle(headingResId);
		}

		AlertDialog dialog = builder.create();
		// Outside taps can't close it; dismissing it any other way runs onErrorDialogDismissed and
		// finishes.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void showUpdateDialog(UpdateConfig update) {
		if (isFinishing()) {
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(update.title);
		builder.setMessage(update.description);
		builder.setPositiveButton(R.string.dialog_button_update, this::onUpdateClicked);
		// A forced update has no cancel button, and any dismissal finishes the activity.
		if (update.isForce) {
			builder.setOnDismissListener(this::onForceUpdateDismissed);
		} else {
			builder.setNegativeButton(R.string.dialog_button_cancel, this::onUpdateLaterClicked);
			builder.setOnDismissListener(this::onUpdateLaterDismissed);
		}

		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void onAuthDialogDismissed(DialogInterface dialog) {
		finish();
	}

	private void onUpdateLaterDismissed(DialogInterface dialogInterface) {
		continueIfAllDone();
	}

	private void onUpdateLaterClicked(DialogInterface dialog, int which) {
		((AlertDialog) dialog).setOnDismissListener(null);
		// The dismiss listener was cleared first so the dialog closing doesn't release the token a
		// second time.
		continueIfAllDone();
	}

	private void onForceUpdateDismissed(DialogInterface dialogInterface) {
		finish();
	}

	private void onUpdateClicked(DialogInterface dialog, int which) {
		String playStoreLink = "market://details?id=" + getPackageName();
		Uri playStoreUri = Uri.parse(playStoreLink);
		startActivity(new Intent(Intent.ACTION_VIEW, playStoreUri));
		finish();
	}

	private void onErrorDialogDismissed(DialogInterface dialogInterface) {
		finish();
	}

	private void onRetryClicked(DialogInterface dialogInterface, int which) {
		((AlertDialog) dialogInterface).setOnDismissListener(null);
		// Retry clears the finishing dismiss listener, hands back the failed fetch's token and
		// takes a new one in loadAppConfig, leaving the count unchanged.
		decrementPending();
		loadAppConfig();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request code 10 closes the splash.
		if (requestCode == 10) {
			finish();
		}
	}

	private void launchNextScreen() {
		// A finishing splash, for example one ended by a dialog, opens nothing.
		if (isFinishing()) {
			return;
		}

		int launchCount = PrefsStore.getOnboardingLaunchCount(this);

		// -1 and -2 always qualify; any other count must be a multiple of
		// OnboardingActivity.PAGE_COUNT.
		boolean shouldShowOnboarding = !PrefsStore.isOnboardingShown(this) && (launchCount == -1 || launchCount == -2 || launchCount % OnboardingActivity.PAGE_COUNT == 0);
		Class targetActivity;
		if (PrefsStore.isNotificationMigrationDialogNeeded(this) ||//onboarding won't be started to handle this no need to check for more detail
				!shouldShowOnboarding || this.fromExternal || this.articleId != null
		) {
			// && binds tighter than ||, so an articleId alone is enough to open the article
			// screen.
			if (deepLinkUri != null && deepLinkUri.toString().contains(getString(R.string.app_action_article))
					|| this.articleId != null
			) {
				targetActivity = DeepLinkedArticleActivity.class;
			} else {
				targetActivity = MainActivity.class;
			}
			PrefsStore.decrementMyNewsCardCount(getApplicationContext());
		} else {
			targetActivity = OnboardingActivity.class;
			PrefsStore.setMyNewsCardCount(getApplicationContext(), 2);
			// After onboarding the count becomes -1 unless it was -2, which is kept.
			if (launchCount != -2) {
				PrefsStore.setOnboardingLaunchCount(getApplicationContext(), -1);

			}
		}

		Intent intent = new Intent(getApplicationContext(), targetActivity);
		// Deep link data and both extras are forwarded only when a link or article ID came in.
		if (deepLinkUri != null || this.articleId!=null) {
			intent.setData(deepLinkUri);
			intent.putExtra("from_external", fromExternal);
			intent.putExtra("capi_article_id", articleId);
		}

		// When a version change is reported, What's New opens first and carries the real
		// next-screen intent as an extra; with onboarding unseen and a count of -2 it is skipped.
		if (AppUtils.updateVersionAndCheckChanged(this) && (PrefsStore.isOnboardingShown(this) || launchCount != -2)) {
			startActivity(new Intent(getApplicationContext(), WhatsNewActivity.class)
					.putExtra("NEXT_SCREEN_INTENT", intent)
					.putExtra("APP_VERSION", AppUtils.getAppVersionName(getApplicationContext()))
					.putExtra("WHATS_NEW_BASE_URL", AppUtils.getWhatsNewUrl(this))
			);

		} else {

			startActivity(intent);
		}
		PodcastEnvironment podcastEnvironment = PodcastEnvironment.SIT;
		int envMode = PrefsStore.getEnvMode(this);
		// Env mode 0 maps to PROD and 2 to UAT; any other value keeps SIT.
		switch (envMode) {
			case 2:
				podcastEnvironment = PodcastEnvironment.UAT;
				break;
			case 0:
				podcastEnvironment = PodcastEnvironment.PROD;
				break;
		}
		PodcastSettings.instance.setEnvironment(podcastEnvironment);
		finish();
	}
}
