package com.sylavel.api.config;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * ConfigManager for publications.
 * @param <T> type of the config that will be passed back onSuccess
 */
public class ConfigManager<T> implements Callback<String> {

    /**
     * Placeholder project id used when init() gets a null fetchUrl.
     */
    private String firebaseProjectId = "your-firebase-project-id";
    private String configFileName;
    private ConfigService configService;
    /**
     * Held weakly, so a callback with no other reference may be collected before the network
     * result arrives.
     */
    private WeakReference<ConfigCallback> callbackRef;
    private ConfigCache configCache;
    private Class<T> configClass;
    private T config;
    private boolean fromCache;
    private boolean debug;
    private String fetchKey;
    private static ConfigManager instance;

    private ConfigManager(Context context) {
        configCache = new ConfigCache(context);
    }

    private void buildService() {
        String template = ServerHost.url("%1$s-%2$s.firebaseapp.com/");
        // The host is the project id and the environment joined by a hyphen, with "dev" when debug
        // and "prod" otherwise.
        String endpoint = String.format(template, firebaseProjectId, debug ? "dev" : "prod");
        configService = new Retrofit.Builder()
                .baseUrl(endpoint)
                .addConverterFactory(ScalarsConverterFactory.create()) //add more converters if needed - JSON etc
                .build().create(ConfigService.class);
    }

    /**
     * Lazy singleton without synchronization; the context is used only on first creation.
     */
    public static ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context);
        }
        return instance;
    }

    private ConfigService getService() {
        // The service is built once, so debug or fetchUrl changes after the first fetch do not
        // change the endpoint.
        if (configService == null) {
            buildService();
        }
        return configService;
    }

    private void loadFromCache() {
        if (configCache != null) {
            Object cachedConfig = configCache.loadConfig(configClass);
            if (cachedConfig != null) {
                // Unchecked cast; the cache decodes with configClass, so the type matches what was
                // last requested.
                config = (T) cachedConfig;
                fromCache = true;
            }
        }
    }

    private void clearCache() {
        if (configCache != null) {
            configCache.clear();
        }
    }

    private void saveToCache(T cachedConfig) {
        if (configCache != null) {
            configCache.saveConfig(cachedConfig);
        }
    }

    private void notifyListener(Exception error) {
        if (callbackRef != null) {
            ConfigCallback callback = callbackRef.get();
            if (callback != null) {
                // A config, even a stale cached one, wins over the error.
                if (config != null) {
                    callback.onSuccess(config);
                } else {
                    callback.onError(error);
                }
            }
        }
    }

    /**
     * Used to fetch up-to-date config from Firebase.
     * @param configClass a java class to be parsed
     * @param callback the callback used to notify the implementer on result.
     */
    public void fetch(Class<T> configClass, ConfigCallback callback) {
        // configFileName is set only by init(), so it serves as the initialised flag.
        if (configFileName == null) {
            throw new IllegalStateException("You need to call init() before fetching the config.");
        }
        callbackRef = new WeakReference<>(callback);
        this.configClass = configClass;
        ConfigService service = getService();
        Call<String> call = service.fetchConfig(fetchKey, configFileName);
        // Async; results arrive in onResponse or onFailure, with this manager as the callback.
        call.enqueue(this);
    }

    /**
     * Used to retrieve the last config stored.
     * @return the last config stored, or null if there is none.
     */
    public T getConfig(Class<T> configClass) {
        // Serves memory first, then the cache; fromCache is set only if the cache had a config.
        if (config == null) {
            this.configClass = configClass;
            loadFromCache();
        }
        return config;
    }

    /**
     * Initialize the config manager.
     * @param context app context for putting into SharePrefs
     * @param fetchUrl targeted Firebase project
     * @param debug to indicate whether it needs to fetch config in staging or production
     */
    public void init(Context context, String fetchUrl, boolean debug, String fetchKey) {
        String configFileNamePrefix = context.getString(R.string.app_config_file_name_prefix);
        if (TextUtils.isEmpty(configFileNamePrefix)) {
            throw new IllegalArgumentException("app module should define 'R.string.app_config_file_name_prefix' in its string resource file.");
        }
        if (fetchUrl != null) {
            this.firebaseProjectId = fetchUrl;
        }
        this.debug = debug;
        this.fetchKey = fetchKey;
        // Debug builds fetch a separate file, e.g. prefix "app" gives "app_debug".
        this.configFileName = debug ? configFileNamePrefix + "_debug" : configFileNamePrefix;
    }

    /**
     * Initialize the config manager for default Firebase project.
     * @param context app context for putting into SharePrefs
     * @param debug to indicate whether it needs to fetch config in staging or production
     */
    public void init(Context context, boolean debug, String fetchKey) {
        init(context, null, debug, fetchKey);
    }

    /**
     * Used to check whether the config used is the cached one or the latest one.
     * NOTE: it would be updated after the fetch() method is called.
     * @return true if cache config is used
     */
    public boolean isFromCache() {
        return fromCache;
    }

    /**
     * It would clear any cached config and set the config to NULL.
     */
    public void reset() {
        config = null;
        clearCache();
    }

    public void updateConfig(T config) {
        this.config = config;
        saveToCache(config);
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        loadFromCache();
        notifyListener(new Exception(t));
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (response.isSuccessful() && response.body() != null) {
            config = new Gson().fromJson(response.body(), configClass);
            fromCache = false;
            saveToCache(config);
        } else  { /*Failed to download latest config*/
            // A failed response leaves any in-memory config unless the cache holds one, which
            // replaces it.
            loadFromCache(); //send the failure and fallback to cache config
        }
        // A null error is passed whenever a config exists, because notifyListener then calls
        // onSuccess.
        notifyListener(config == null ? new NullPointerException("Response is null") : null);
    }
}
