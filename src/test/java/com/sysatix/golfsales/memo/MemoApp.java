package com.sysatix.golfsales.memo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.sysatix.golfsales.AppTestSupport;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.feature.common.MainActivity;
import com.sysatix.golfsales.server.SalesStore;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The memo and todo tests' way through the program: consent given, the device online (a
 * validated network, which WorkManager's network constraint asks for), logged in on the login
 * screen, and waiting for network and WorkManager results, which arrive on the main looper.
 */
final class MemoApp {

    private MemoApp() {
    }

    static void deviceReady() {
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.giveConsent();
        setOnline(true);
        // Each test is a fresh app process: WorkManager (a process-wide singleton) starts anew for
        // this application, with the app's configuration and its usual background executor.
        Configuration config = ((Configuration.Provider) app).getWorkManagerConfiguration();
        // setDelegate replaces the process-wide instance, so every WorkManager.getInstance call in
        // this test gets this one instead of an instance left over from an earlier test.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, config, new WorkManagerTaskExecutor(config.getTaskExecutor())));
    }

    /** The device's network is validated (online) or not; listeners are told of the change. */
    static void setOnline(boolean online) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The capabilities are built fresh on every call. Going offline therefore drops VALIDATED
        // but keeps INTERNET, giving a connected network that is not validated.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        if (online) {
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        // Storing the capabilities does not tell anyone. The loop below passes the change to every
        // callback already registered with the connectivity manager.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(cm.getActiveNetwork(), caps);
        }
    }

    /** Logs in with the seeded account and opens the main screen it leads to. */
    static ActivityController<MainActivity> loggedInMain() {
        AppTestSupport.logIn(SalesStore.SEED_ACCOUNT, SalesStore.SEED_PASSWORD);
        // The login leaves the main screen's intent as the latest started one. Building
        // MainActivity from that intent gives it whatever extras the login put in.
        return Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
    }

    static void waitUntil(BooleanSupplier done) {
        AppTestSupport.waitUntil(done);
    }

    /** Lets the screen finish what it has queued: layout, list animations, posted events. */
    static void settle() {
        // One second of looper time is used, not just an idle. Delayed posts, such as item
        // animations shorter than a second, also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static Intent nextStarted() {
        return AppTestSupport.nextStartedActivity();
    }

    /**
     * Opens the activity the app has just started from the one shown (which is paused and
     * stopped, as the device would do).
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> open(ActivityController<?> from) {
        // The intent is read first because it must be the one `from` started. `from` is then
        // paused and stopped before the new activity is set up, which matches the device order.
        Intent intent = nextStarted();
        if (from != null) {
            from.pause().stop();
        }
        try {
            // The class comes from the intent's component, so T is unchecked. A caller expecting a
            // different activity only finds out when it uses the result.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity has finished itself: it goes away and the one below comes back. */
    static void closeInto(ActivityController<?> finished, ActivityController<?> below) {
        // isFinishing is true only once finish() has been called. An editor that stayed open fails
        // here instead of being torn down quietly.
        if (!finished.get().isFinishing()) {
            fail(finished.get().getClass().getSimpleName() + " did not finish");
        }
        finished.pause().stop().destroy();
        // restart() then resume() takes the activity below through onRestart, onStart and
        // onResume, as happens when the one on top goes away.
        below.restart().resume();
    }
}
