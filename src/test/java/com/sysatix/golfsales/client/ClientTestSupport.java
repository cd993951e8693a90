/*
 * Holds the steps that every clients test shares, both before and while it drives screens.
 * startLoggedIn must run first in each test. It makes the device look online, installs a new
 * WorkManager, gives consent and logs in, then consumes the MainActivity start that login causes
 * so that later nextStarted calls see the test's own screens. The other helpers poll through
 * AppTestSupport, run Room work on another thread, and find shown views by their text.
 */
package com.sysatix.golfsales.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.sysatix.golfsales.AppTestSupport;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.dao.ClientDatabase;
import com.sysatix.golfsales.feature.common.MainActivity;
import com.sysatix.golfsales.model.GolfClient;
import com.sysatix.golfsales.server.SalesStore;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import androidx.sqlite.db.SimpleSQLiteQuery;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The clients tests' common steps: an online device, a fresh WorkManager for this test's
 * application (the real one, with its own threads and scheduler), consent and login through the
 * login screen, and waiting for results on the main looper.
 */
final class ClientTestSupport {

    private ClientTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Consent given, device online, WorkManager bound to this test's application, logged in. */
    static void startLoggedIn() {
        Application app = app();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Both the older NetworkInfo and the newer capabilities are set, so a check through either
        // API finds a connected, validated Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // Throws ClassCastException if the application does not implement Configuration.Provider.
        // The application's own configuration is used, not a test one.
        Configuration config = ((Configuration.Provider) app).getWorkManagerConfiguration();
        // Installed as the delegate that WorkManager lookups return, so work from this test runs
        // with this test's application.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor())));

        AppTestSupport.giveConsent();
        AppTestSupport.logIn(SalesStore.SEED_ACCOUNT, SalesStore.SEED_PASSWORD);
        // Login must end by starting MainActivity. Consuming that start here keeps it out of the
        // tests' own nextStarted calls.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    static void waitUntil(BooleanSupplier done) {
        AppTestSupport.waitUntil(done);
    }

    static Intent nextStarted() {
        return AppTestSupport.nextStartedActivity();
    }

    /** The started activity of this class, waiting for it. */
    static Intent nextStarted(Class<? extends Activity> type) {
        Intent next = nextStarted();
        // Fails with both class names when a different screen was started.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Runs a Room query off the main thread, as Room demands. */
    static <T> T offMain(Callable<T> call) {
        try {
            // Blocks the caller until the call finishes on a new single thread. Any failure,
            // including the call's own exception wrapped by the future, becomes an
            // IllegalStateException.
            return Executors.newSingleThreadExecutor().submit(call).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The rows of the local client table. */
    static List<GolfClient> localClients() {
        // Ordered by c_id so tests see the rows in a stable order.
        return offMain(() -> ClientDatabase.Companion.getInstance(app()).getDao()
                .queryClients(new SimpleSQLiteQuery("SELECT * FROM GolfClient ORDER BY c_id")));
    }

    /** The shown view whose text is this (e.g. a title bar's right text), clicked. */
    static void clickText(Activity activity, String text) {
        // A one-slot array lets the lambda keep the view found on the last poll.
        View[] found = new View[1];
        waitUntil(() -> (found[0] = findText(activity.getWindow().getDecorView(), text)) != null);
        found[0].performClick();
    }

    private static View findText(View view, String text) {
        // Searches depth first in child order, so the first shown match wins. contentEquals also
        // compares styled text by its characters, and the method returns null when nothing
        // matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View v = findText(group.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }
}
