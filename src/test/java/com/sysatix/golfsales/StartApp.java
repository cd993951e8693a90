/*
 * Starts the app the way a launcher does and follows every activity it opens, ending with a
 * printout of the last screen. The server runs for the whole class, and the loop idles the main
 * looper before each poll so that starts posted by the previous activity are recorded.
 */
package com.sysatix.golfsales;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sysatix.golfsales.feature.SplashActivity;
import com.sysatix.golfsales.server.SalesServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start, as its host runs it: the sales server stand-in on a free loopback port,
 * the app pointed at it, GolfApplication created and the launcher activity started; each activity
 * it starts is started in turn, and the screen is printed. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static SalesServer server;

    @BeforeClass
    public static void startServer() {
        server = SalesServer.start(0);
        System.setProperty("golfsales.api", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Activity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Each started intent becomes the next activity; the loop stops when an idled looper
        // leaves no new start, and only the last activity is printed.
        for (Intent next; (next = nextStarted()) != null; ) {
            activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
        System.out.println(ScreenPrinter.describe(activity));
    }

    private static Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The component's class name is loaded as an activity class, and a name that cannot be
            // loaded stops the run.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
