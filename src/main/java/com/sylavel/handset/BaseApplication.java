/*
 * Sets up the application process and then reacts to account, subscription and comment events. In
 * onCreate it registers with the event bus and starts crash reporting, image loading, analytics
 * and marketing libraries. It also replaces the default typeface and builds a receipt service
 * whose keys depend on the stored environment mode. That mode also selects the analytics
 * environment key, the auth configuration index and the comments endpoint. Auth events and
 * subscription results both recompute an account state from the auth token and the Play Store
 * subscription. That state is posted to a LiveData and given to the entitlement manager.
 */
package com.sylavel.handset;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;

import account.AccountState;
import account.Failed;
import account.Initial;
import account.Loading;
import account.Profile;
import account.SignedOut;

import app.auth.CredentialsStorage;

import com.news.receipt.DataSource;
import com.news.receipt.ReceiptService;
import com.news.receipt.utils.SubscriptionStatus;
import com.news.receipt.utils.SubscriptionStatusListener;
import com.sylavel.android_analytics.AdobeAnalyticsReporter;
import com.sylavel.android_analytics.AnalyticsSettings;
import com.sylavel.android_analytics.AnalyticsTracker;
import com.sylavel.api.auth.AuthAPI;
import com.smedia.newspaper.ncntnews.R;

import events.AnalyticsEventData;
import events.OpenCommentsEvent;
import events.ShowCommentsRequest;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.article.render.DnaScriptBridge;
import app.article.render.FontLoader;

import app.saved.ApiKeysKt;
import app.saved.AppUtils;
import app.saved.EntitlementManager;
import app.saved.PrefsStore;
import app.saved.SubscriptionChecks;

import app.talsaro.TcogService;


public class BaseApplication extends HiltApplicationBase implements SubscriptionStatusListener {
    /**
     * False until onCreate reads the is_tablet resource; read through isTablet() by any caller.
     */
    private static boolean tablet = false;
    /**
     * Null until onCreate assigns it, so getAppContext() returns null if called before then.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return BaseApplication.appContext;
    }

    /**
     * Null until initReceiptService runs from onCreate; updateSubscriptionState dereferences it,
     * so it must be built before any state refresh.
     */
    public ReceiptService receiptService;
    /**
     * Written only through postValue, which delivers the new value on the main thread later, so
     * observers may briefly see the previous state.
     */
    private androidx.lifecycle.MutableLiveData<AccountState> subscriptionState = new androidx.lifecycle.MutableLiveData<>();

    private void initAdobeMobile() {
        // Reads the static appContext, which is why onCreate assigns appContext before calling
        // this.
        com.adobe.mobile.Config.setContext(getAppContext());
    }

    public static boolean isTablet() {
        return tablet;
    }

    private void setDefaultTypeface() {
        try {
            // Replaces the process-wide static Typeface.DEFAULT by reflection, so every view that
            // falls back to the default font gets the loaded font. Any failure, such as a missing
            // field, denied access or a font load error, is printed and ignored, and the platform
            // default stays in place.
            Field staticField = Typeface.class.getDeclaredField("DEFAULT");
            staticField.setAccessible(true);
            staticField.set(null, FontLoader.loadFont(getApplicationContext(), R.string.font_roboto_regular));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateSubscriptionState() {
        AuthAPI authAPI = AuthAPI.getSharedInstance2();
        // Later checks override earlier ones. With a token and remember-me set, the state goes
        // Initial, then Loading, then SignedOut. With no token but a Play Store subscription, it
        // becomes Failed. With neither, it stays Initial.
        AccountState accountState = Initial.INSTANCE;
        if (authAPI.hasAccessToken()) {
            accountState = Loading.INSTANCE;
        }
        if (authAPI.hasAccessToken() && (authAPI.isRememberMe() || receiptService.isPlayStoreSubscribed())) {
            accountState = SignedOut.INSTANCE;
        }
        if (!authAPI.hasAccessToken() && receiptService.isPlayStoreSubscribed()) {
            accountState = Failed.INSTANCE;
        }

        // The entitlement manager gets the value at once, while the LiveData posts it
        // asynchronously.
        subscriptionState.postValue(accountState);
        EntitlementManager.INSTANCE.setEntitlementStatus(accountState);
    }

    public void initReceiptService(String productId) {

        String mosaicClientId;
        String mosaicClientSecret;
        String mosaicAPIKey;
        String auth0ClientId;
        String auth0ClientSecret;
        DataSource target;
        String auth0CommerceAPIKey;

        // Mode 1 selects SIT resources and mode 2 selects UAT; any other value, including 0, falls
        // to the production branch.
        switch (PrefsStore.getEnvMode(this)) {
            case 1:
                mosaicClientId = getString(R.string.receipt_service_mosaic_client_id_sit);
                mosaicClientSecret = getString(R.string.receipt_service_mosaic_client_secret_sit);
                mosaicAPIKey = getString(R.string.receipt_service_mosaic_api_key_sit);
                auth0ClientId = getString(R.string.receipt_service_auth0_client_id_sit);
                auth0ClientSecret = getString(R.string.receipt_service_auth0_client_secret_sit);
                target = DataSource.SIT;
                // SIT and UAT read the same commerce key resource; only production has its own.
                auth0CommerceAPIKey = getString(R.string.receipt_service_commerce_api_key_sit_uat);
                break;
            case 2:
                mosaicClientId = getString(R.string.receipt_service_mosaic_client_id_uat);
                mosaicClientSecret = getString(R.string.receipt_service_mosaic_client_secret_uat);
                mosaicAPIKey = getString(R.string.receipt_service_mosaic_api_key_uat);
                auth0ClientId = getString(R.string.receipt_service_auth0_client_id_uat);
                auth0ClientSecret = getString(R.string.receipt_service_auth0_client_secret_uat);
                target = DataSource.UAT;
                auth0CommerceAPIKey = getString(R.string.receipt_service_commerce_api_key_sit_uat);
                break;
            default:
                mosaicClientId = getString(R.string.receipt_service_mosaic_client_id_prod);
                mosaicClientSecret = getString(R.string.receipt_service_mosaic_client_secret_prod);
                mosaicAPIKey = getString(R.string.receipt_service_mosaic_api_key_prod);
                auth0ClientId = getString(R.string.receipt_service_auth0_client_id_prod);
                auth0ClientSecret = getString(R.string.receipt_service_auth0_client_secret_prod);
                target = DataSource.PROD;
                auth0CommerceAPIKey = getString(R.string.receipt_service_commerce_api_key_prod);
                break;
        }
        String playStoreKey = getString(R.string.play_store_monetisation_key);
        // The same string is passed for the builder's first three string arguments below.
        String monthlyTag = getString(R.string.receipt_service_app_id_prod);

        String[] allProductID;
        String productIDSArrayName = "receipt_service_all_product_id_prod";
        // getIdentifier resolves the array by name at run time and returns 0 when no such array
        // resource exists. In that case the product list becomes a single entry holding
        // receipt_service_product_id_prod.
        int allProductIDSArray = getResources().getIdentifier(productIDSArrayName, "array", getPackageName());
        if (allProductIDSArray != 0) {
            allProductID = getResources().getStringArray(allProductIDSArray);
        } else {
            allProductID = new String[]{getString(R.string.receipt_service_product_id_prod)};
        }

        receiptService = new ReceiptService.Builder(this,
                monthlyTag,
                monthlyTag,
                monthlyTag,
                productId,
                allProductID,
                playStoreKey,
                mosaicClientId,
                mosaicClientSecret,
                mosaicAPIKey,
                auth0ClientId,
                auth0ClientSecret,
                auth0CommerceAPIKey,
                getString(R.string.receipt_service_site_id),
                target)
                .build();

        // The profile email is passed to the receipt service only when AuthAPI returns a profile;
        // otherwise no email is set.
        Profile profile = AuthAPI.initializeInstance(this).getUserProfile();
        if (profile != null)
            receiptService.setEmail(profile.getEmail());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthEvent(AnalyticsEventData analyticsEventData) {
        // Each auth event syncs the contact key, records the auth status, and pushes the user ID
        // and access level to the script bridge. It then recomputes the account state.
        AppUtils.syncContactKey(analyticsEventData);
        tl.AnalyticsTracker.trackAuthStatus(this, analyticsEventData);
        DnaScriptBridge.setUserId(analyticsEventData.getUserId());
        DnaScriptBridge.setAccessLevel(analyticsEventData.getAccessLevel());
        updateSubscriptionState();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = this;
        // Registration makes the three @Subscribe handlers receive their events, each delivered on
        // the main thread.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        com.twitter.sdk.android.core.Twitter.initialize(new com.twitter.sdk.android.core.TwitterConfig.Builder(this).logger(new com.twitter.sdk.android.core.DefaultLogger(3))
                .twitterAuthConfig(new com.twitter.sdk.android.core.TwitterAuthConfig("YOUR_API_KEY", "YOUR_API_SECRET"))
                .debug(false).build());

        com.facebook.drawee.backends.pipeline.Fresco.initialize(this);

        // Firebase init
        com.google.firebase.FirebaseApp.initializeApp(this);

        initAdobeMobile();

        AnalyticsTracker.getInstance(
                appContext.getString(R.string.analytics_brand_name),
                appContext.getString(R.string.analytics_site_name));
        registerActivityLifecycleCallbacks(new ConnectivityActivityTracker());
        // Read once here; later configuration changes do not update it.
        tablet = getResources().getBoolean(R.bool.is_tablet);

        setDefaultTypeface();

        AdobeAnalyticsReporter.init(
                this,
                getString(R.string.analytics_brand_name),
                getString(R.string.analytics_site_name))
                .start(this);

        // Dna script bridge.
        String environmentKey = getResources().getStringArray(R.array.embed_analytics_env)[PrefsStore.getEnvMode(this)];
        // The UUID from this storage identifies the device to the script bridge; the environment
        // key above indexes the embed_analytics_env array by environment mode, so the mode must be
        // a valid index into that array.
        CredentialsStorage credentialsStorage = new CredentialsStorage(this);
        DnaScriptBridge.configure(environmentKey, credentialsStorage.getOrCreateUuid());

        // Sets the auth configuration index before initReceiptService, which reads the user
        // profile from AuthAPI.
        AuthAPI.getSharedInstance2().setConfigIndex(PrefsStore.getEnvMode(getApplicationContext()));
        initReceiptService(getString(R.string.receipt_service_product_id_prod));

        // Dot Metrics
        dotmetrics.analytics.DotmetricsProvider.initialize(this);
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        TcogService.configure(AppUtils.getBaseDomain(this), ApiKeysKt.getApiKey(this));
        // From here on, receipt results call onSubscriptionResult, which refreshes marketing
        // registration and account state.
        receiptService.addSubscriptionListener(this);
        // Marketing is initialised with the subscription status at start-up; onSubscriptionResult
        // updates the registration when that status changes.
        MarketingCloudSetup.INSTANCE.init(this, SubscriptionChecks.isSubscribed(this));
        AnalyticsSettings.INSTANCE.init(this, getString(R.string.analytics_brand_name), getString(R.string.analytics_site_name));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowCommentsRequest request) {
        Intent intent = new Intent(this, LoginActivity.class);
        // Starting an activity from the Application context, which is not an activity, requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onSubscriptionResult(SubscriptionStatus subscriptionStatus) {
        // Re-reads the subscribed flag rather than using subscriptionStatus, then recomputes the
        // account state.
        MarketingCloudSetup.INSTANCE.updateRegistration(SubscriptionChecks.isSubscribed(this));
        updateSubscriptionState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenCommentsEvent openCommentsEvent) {
        // The comment endpoint is taken from the comment_endpoints array at the environment mode
        // index, so each mode needs an entry there.
        Intent intent = CoralCommentsActivity.newIntent(
                this,
                openCommentsEvent.getArticleId(),
                getResources().getStringArray(R.array.comment_endpoints)[PrefsStore.getEnvMode(this)],
                openCommentsEvent.getArticleTitle());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
