package com.sylavel.handset;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.google.firebase.FirebaseApp;
import app.saved.PrefsStore;
import com.sylavel.handset.podcast.ui.service.PodcastService;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * The application the tests run (robolectric.properties: application=...). On a device the
 * manifest's FirebaseInitProvider initialises Firebase before the application's onCreate;
 * Robolectric installs no content providers at start, so this takes that step first. Two more
 * steps stand in for what Android does and the JVM host does not: Retrofit hands its callbacks to
 * the main thread only on a "Dalvik" VM, and binding a service creates it only on a device.
 * Each test gets a new application, so the preferences that PrefsStore caches statically are
 * dropped to be read from it again.
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        try {
            Field prefs = PrefsStore.class.getDeclaredField("prefs");
            prefs.setAccessible(true);
            prefs.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("java.vm.name", "Dalvik");
        FirebaseApp.initializeApp(this);
        super.onCreate();
        Intent podcast = new Intent(this, PodcastService.class);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(podcast,
                new ComponentName(this, PodcastService.class),
                Robolectric.setupService(PodcastService.class).onBind(podcast));
    }
}
