/*
 * Wraps one Nielsen AppSdk whose creation and every later call are gated by the Nielsen flag in
 * AppConfig, which is re-read from ConfigManager on each check. initialize builds the SDK config
 * JSON, records the app id, name and version, then constructs the SDK; sendMetadata can call
 * initialize again with those recorded values while the SDK is still null. Once the SDK exists,
 * switching the flag off makes the send and info methods return without touching it, but the SDK
 * itself is kept.
 */
package app.saved;

import android.content.Context;
import android.util.Log;

import com.sylavel.api.config.ConfigManager;
import com.sylavel.handset.config.AppConfig;
import com.nielsen.app.sdk.AppSdk;
import com.nielsen.app.sdk.IAppNotifier;

import org.json.JSONException;
import org.json.JSONObject;

public class NielsenTracker {

    /**
     * Shared instance handed out by getInstance; it keeps the context from the first call, and
     * later contexts are ignored.
     */
    static NielsenTracker instance;
    private AppSdk sdk;
    private Context context;
    private String appId, appName, appVersion;

    public NielsenTracker(Context context) {
        this.context = context;
    }

    public static NielsenTracker getInstance(Context context) {
        if (instance == null) {
            instance = new NielsenTracker(context);
        }
        return instance;
    }

    /**
     * Creating the event listener for the Nielsen asset tracker.
     */
    IAppNotifier sdkEventListener = new IAppNotifier() {

        @Override
        public void onAppSdkEvent(long timestamp, int code, String description) {
            Log.d("Nielsen", "onAppSdkEvent l: " + timestamp + ", i: " + code + ", s: " + description);
        }
    };

    /**
     * Builds the per-asset payload; for channel "News" and assetName "Home" it gives section "News
     * - App", segA "News - android App" and segB "News - Home". On a JSONException the partly
     * filled object is still returned.
     */
    private JSONObject buildMetadata(String assetId, String channel, String assetName) {
        JSONObject metaDataObj = new JSONObject();
        try {
            metaDataObj.put("type", "static");
            metaDataObj.put("assetid", assetId);
            metaDataObj.put("section", channel + " - App");
            metaDataObj.put("segA", channel + " - android App");
            metaDataObj.put("segB", channel + " - " + assetName);
        } catch (JSONException e) {
            Log.e("Nielsen"," JSON exception has occured while creating the loadMetadata JSON : "+ e);
        }
        return metaDataObj;
    }

    private boolean isEnabled() {
        // A missing AppConfig counts as disabled.
        AppConfig appConfig = (AppConfig) ConfigManager.getInstance(context).getConfig(AppConfig.class);
        if (appConfig != null) {
            return appConfig.isNielsenEnabled();
        }
        return false;
    }


    /**
     * Creates the SDK if Nielsen is enabled and the SDK does not exist yet.
     * @param appId
     * @param appName
     * @param appVersion
     */
    public void initialize(String appId, String appName, String appVersion) {
        // A non-null sdk makes repeat calls no-ops, so only the first successful call's app values
        // are used.
        if (sdk != null || !isEnabled()) {
            // Already done or don't initialise
            return;
        }

        JSONObject dictionary = null;
        try {
            dictionary = new JSONObject()
                    .put("appid", appId)
                    .put("appname", appName)
                    .put("appversion", appVersion)
                    .put("sfcode", "dcr")
                    .put("nol_devdebug", "DEBUG");

            // toString(2) can also throw; the shared catch returns before any field is set,
            // leaving sdk null.
            Log.i("Nielsen", "SDK will be initialized with config:\n" + dictionary.toString(2));
        } catch (Exception e) {
            Log.e("Nielsen", "Couldn't prepare JSONObject for config", e);
            return;
        }

        // save for later
        this.appId = appId;
        this.appName = appName;
        this.appVersion = appVersion;

        // From here isInitialized reports true, and later initialize calls return at the first
        // check.
        sdk = new AppSdk(this.context, dictionary, sdkEventListener);
    }

    /**
     * Null both before initialization and while Nielsen is disabled in config.
     */
    public String getSdkInfo() {
        if (sdk == null || !isEnabled()) {
            return null;
        }
        return sdk.getSdkInfo();
    }

    public boolean isInitialized() {
        return sdk != null;
    }

    /**
     * The enabled check comes after the optional re-initialize, because initialize itself returns
     * early when disabled.
     */
    public void sendMetadata(String assetId, String channel, String assetName) {

        // initialize if not done yet
        if (sdk == null && this.appId != null && this.appName != null && this.appVersion != null) {
            initialize(this.appId, this.appName, this.appVersion);
        }

        // again check if not initialized
        if (sdk == null || !isEnabled()) {
            return;
        }

        JSONObject metadata = buildMetadata(assetId, channel, assetName);
        sdk.sendMetadata(metadata);
    }


    /**
     * Sends nothing unless the SDK exists and Nielsen is still enabled.
     */
    public void sendAssetId(String assetId) {
        if (sdk == null || !isEnabled()) {
            return;
        }

        sdk.sendAssetId(assetId);
    }

}
