package com.sylavel.handset;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.time.Duration;

import standin.StandInServer;

/**
 * The start command (README): runs the program from its launcher with the stand-in server on this
 * machine, following each screen the app opens and printing what it shows. The data folder is
 * stubs/server/data, or -Dstart.data=FOLDER.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    @Test
    public void run() throws Exception {
        String data = System.getProperty("start.data");
        // on the default host: the app, started before this method, points its services at it then
        try (StandInServer server = StandInServer.start(data == null ? StandInServer.defaultData() : Paths.get(data), StandInServer.DEFAULT_PORT)) {
            System.out.println("stand-in server: " + server.url());
            // An explicit component in the app's package, as the launcher starts Splash.
            Intent next = new Intent().setClassName("com.smedia.newspaper.ncntnews", SplashScreenActivity.class.getName());
            // At most four screens are followed, so screens that keep opening each other still end
            // the run.
            for (int screen = 0; next != null && screen < 4; screen++) {
                // Each next screen is built from its intent's class name, so any screen the app
                // opens can be followed.
                Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                next = null;
                // Up to 150 passes of 100 ms looper time plus a 20 ms sleep, about 18 s real time,
                // before a screen counts as the last.
                for (int i = 0; i < 150 && next == null; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    next = shadowOf(activity).getNextStartedActivity();
                    Thread.sleep(20);
                }
                System.out.println("== " + activity.getClass().getSimpleName());
                print(activity.getWindow().getDecorView());
            }
        }
    }

    private static void print(View view) {
        // Hidden views print nothing, and neither do their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
