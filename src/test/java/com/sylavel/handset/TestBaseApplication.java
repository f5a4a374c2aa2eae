package com.sylavel.handset;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.google.firebase.FirebaseApp;
import com.google.firebase.sessions.SessionLifecycleService;
import com.sylavel.api.config.ConfigManager;
import account.Initial;
import app.saved.EntitlementManager;
import app.podcast2.PodcastCacheProvider;
import app.saved.PrefsStore;
import com.news.receipt.datasource.BillingDataSource;
import com.sylavel.api.auth.AuthAPI;
import com.sylavel.handset.podcast.ui.service.PodcastService;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The application the tests run (robolectric.properties: application=...). On a device the
 * manifest's FirebaseInitProvider initialises Firebase before the application's onCreate;
 * Robolectric installs no content providers at start, so this takes that step first. Two more
 * steps stand in for what Android does and the JVM host does not: Retrofit hands its callbacks to
 * the main thread only on a "Dalvik" VM, and binding a service creates it only on a device.
 * Each test gets a new application, as each start on a device gets a new process, so the
 * singletons that keep the last application's preferences, server address, sign-in, store
 * connection, event subscribers, account state, followed topics or podcast cache and downloads are
 * dropped first.
 * <p>
 * Compose runs its main-thread work through one dispatcher for the whole JVM (AndroidUiDispatcher.Main),
 * which outlives the test. It marks a dispatch and a frame as scheduled until the main looper and the
 * choreographer run them; Robolectric clears both after each test, so work still queued then is dropped
 * while the marks stay, and from then on no Compose coroutine, snapshot notice or frame runs in any later
 * test (screens keep their first state, the Compose test rule never gets idle). So each test ends as a
 * process does: its windows close (their Recomposers and endless animations stop) and the main thread
 * runs the Compose work they leave queued; then its podcast service is destroyed, as its process ends
 * (else an artwork load that Glide's thread finishes later has the service's notification manager post
 * the playback notification, through startForeground, into a later test).
 */
public class TestBaseApplication extends BaseApplication {
    /** The podcast service of this start: it ends with its process. */
    private PodcastService podcastService;

    @Override
    public void onCreate() {
        drop(PrefsStore.class, "prefs");
        drop(ConfigManager.class, "instance");
        drop(PodcastCacheProvider.class, "cache");
        drop(PodcastCacheProvider.class, "downloadManager");
        drop(AuthAPI.class, "instance");
        drop(BillingDataSource.class, "sInstance");
        drop(org.greenrobot.eventbus.EventBus.class, "defaultInstance");
        EntitlementManager.INSTANCE.setEntitlementStatus(Initial.INSTANCE);
        app.module.location.EventBus.getInstance().post(new app.module.location.ArticleSection(app.preferences.UserPreferenceStore.Companion.defaultPreference()));
        System.setProperty("java.vm.name", "Dalvik");
        // Firebase Sessions binds its lifecycle service at start (action = the process id) and sends it messages.
        Intent sessions = new Intent(this, SessionLifecycleService.class).setAction(String.valueOf(Process.myPid())).setPackage(getPackageName());
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(sessions,
                new ComponentName(this, SessionLifecycleService.class),
                Robolectric.setupService(SessionLifecycleService.class).onBind(sessions));
        FirebaseApp.initializeApp(this);
        super.onCreate();
        Intent podcast = new Intent(this, PodcastService.class);
        podcastService = Robolectric.setupService(PodcastService.class);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(podcast,
                new ComponentName(this, PodcastService.class),
                podcastService.onBind(podcast));
    }

    /** Robolectric calls this on the main thread after each test, before it clears the main looper. */
    @Override
    public void onTerminate() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (View window : windows.getWindowViews()) {
            windows.removeView(window, true);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        podcastService.onDestroy();
        super.onTerminate();
    }

    private static void drop(Class<?> owner, String field) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
