/*
 * Shared helpers for the Robolectric tests. The wait helpers loop on the test thread, running due
 * main-looper tasks and sleeping so that background network threads can deliver. The other helpers
 * act as the user or the system would: granting permissions, answering prompts, tapping through a
 * tap guard, consenting and logging in. Several of them reach into shared static state (a
 * library's last-tap time, the badge provider's call list, the application's preferences), so the
 * order of calls inside one test matters.
 */
package com.sysatix.golfsales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.luck.picture.lib.utils.DoubleUtils;
import com.sysatix.golfsales.feature.common.LoginActivity;
import com.sysatix.golfsales.utils.PreferenceHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Waits for the app's network round trips: responses arrive on the main looper, which the tests
 * idle until the expected result shows.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static void waitUntil(BooleanSupplier done) {
        // Duration.ZERO runs only tasks that are already due and leaves the looper clock where it
        // is, so delayed posts stay pending.
        waitUntil(done, Duration.ZERO);
    }

    /**
     * As waitUntil, and the main looper's clock moves on by 20 ms each round, so that frames
     * (layout, animations) and delayed posts run too.
     */
    public static void waitWithFrames(BooleanSupplier done) {
        waitUntil(done, Duration.ofMillis(20));
    }

    private static void waitUntil(BooleanSupplier done, Duration step) {
        // The 30 s limit is wall-clock time, because network replies arrive on real threads and
        // not on the paused looper clock.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop.
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(step);
            try {
                // Sleeping yields real time to background threads; idling alone would spin without
                // letting a response in.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The next activity the app starts, waiting for it. */
    public static Intent nextStartedActivity() {
        // A one-slot array lets the lambda keep the intent it polled, since a lambda cannot assign
        // a local variable.
        Intent[] next = new Intent[1];
        // Each poll removes the intent it returns from the recorded starts, so the intent that is
        // found is kept rather than polled again.
        Supplier<Intent> poll = () -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        waitUntil(() -> (next[0] = poll.get()) != null);
        return next[0];
    }

    /**
     * Grants the permissions as the system does when the user answers yes: only those the app's
     * manifest declares; the others stay refused.
     */
    public static void grantDeclared(String... permissions) {
        Application app = RuntimeEnvironment.getApplication();
        List<String> declared;
        try {
            // GET_PERMISSIONS fills requestedPermissions from the manifest's declarations, which
            // is the list checked below.
            declared = Arrays.asList(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        for (String permission : permissions) {
            if (declared.contains(permission)) {
                shadowOf(app).grantPermissions(permission);
            }
        }
    }

    /**
     * The user answers yes to the permission prompt the activity has open, the system's screen it
     * started last (see grantDeclared). The answer goes back the way that screen sends it, which
     * also ends the pending request.
     */
    public static void allowPermissionPrompt(Activity activity) throws ReflectiveOperationException {
        ShadowActivity.IntentForResult prompt = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", prompt.intent.getAction());
        String[] asked = prompt.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        grantDeclared(asked);
        // Results are read back after grantDeclared, so each entry reflects what was actually
        // granted and undeclared names come back denied.
        int[] results = new int[asked.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = activity.checkSelfPermission(asked[i]);
        }
        // The method is looked up as declared and made accessible, then called with the prompt's
        // request code and an intent carrying the names and results extras, the same shape the
        // permission screen returns.
        Method dispatch = Activity.class.getDeclaredMethod("dispatchRequestPermissionsResult", int.class, Intent.class);
        dispatch.setAccessible(true);
        dispatch.invoke(activity, prompt.requestCode, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /**
     * Taps a view that opens PictureSelector. It drops a tap within 600 ms of its last one, kept in a
     * static field that the tests of this JVM share: the field is cleared for this tap and put back.
     */
    public static void clickPictureSelector(View view) throws ReflectiveOperationException {
        Field lastTap = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        // The previous value is kept so that the finally block can restore it for whatever tap
        // follows.
        long before = lastTap.getLong(null);
        // Long.MIN_VALUE / 2 lies far in the past, yet the current time minus it still fits in a
        // long, which subtracting from Long.MIN_VALUE itself would not.
        lastTap.setLong(null, Long.MIN_VALUE / 2);
        try {
            view.performClick();
        } finally {
            lastTap.setLong(null, before);
        }
    }

    /** The user has agreed to the privacy terms, and the SDKs the agreement holds back are started. */
    public static void giveConsent() {
        // Stores the same preference the consent screen's agree button writes, then starts the
        // SDKs directly, since that screen is skipped here.
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putBoolean("show_privacy", true);
        ((GolfApplication) RuntimeEnvironment.getApplication()).initSdks();
    }

    /** Opens the login screen, types the account and password and taps the login button. */
    public static LoginActivity logIn(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // The tap only sends the request, so callers wait for its result themselves, for example
        // with nextStartedActivity.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** The launcher's badge provider, as a Huawei launcher serves it: keeps the extras of each badge call. */
    public static class LauncherBadgeProvider extends ContentProvider {
        /**
         * Static so a test can read the calls without holding the provider instance, and
         * synchronized so adds and reads from different threads do not clash.
         */
        public static final List<Bundle> calls = Collections.synchronizedList(new ArrayList<>());

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Only change_badge calls are recorded; every call returns null and the other
            // operations do nothing.
            if ("change_badge".equals(method)) calls.add(extras);
            return null;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
