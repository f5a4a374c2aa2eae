package com.sylavel.handset;

import com.google.firebase.FirebaseApp;

/**
 * The application the tests run (robolectric.properties: application=...). On a device the
 * manifest's FirebaseInitProvider initialises Firebase before the application's onCreate;
 * Robolectric installs no content providers at start, so this takes that step first.
 */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
