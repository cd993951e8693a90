/*
 * Shared static helpers for the notice tests: waitUntil delegates to AppTestSupport's frame-driven
 * wait, nextStarted and open take and build the next activity the app started, and login puts the
 * device online before consenting and signing in through the login screen.
 */
package com.sysatix.golfsales.notice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.sysatix.golfsales.AppTestSupport;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.feature.common.MainActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Consent, logging in, and waiting for the app's network round trips and background work. */
final class NoticeTestSupport {

    private NoticeTestSupport() {
    }

    static void waitUntil(BooleanSupplier done) {
        AppTestSupport.waitWithFrames(done);
    }

    static Intent nextStarted() {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled, since a lambda may only
        // capture effectively final locals; Robolectric removes each intent as it is taken, so
        // successive calls return successive starts.
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The next started activity, which must be of this class, created and shown. */
    static <T extends Activity> T open(Class<T> type) {
        Intent next = nextStarted();
        // Fails if the app started a different screen, instead of building the wrong class.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Consents, logs in through the login screen and shows the main screen. The device is online
     * with a validated connection, which queued work (NoticeWork) waits for.
     */
    static MainActivity login(String account, String password) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // Without internet and validated capabilities on the active network, the queued work would
        // not run and the server changes the tests poll for would never arrive.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        AppTestSupport.giveConsent();
        AppTestSupport.logIn(account, password);
        // Logging in starts MainActivity, which is taken from the started intents and built here.
        return open(MainActivity.class);
    }
}
