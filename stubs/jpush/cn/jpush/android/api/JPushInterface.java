// Stand-in for the JPush SDK (push service, not served here): JPushInterface, written from what
// the app calls. It talks to no server; it only keeps whether push is stopped, per install, in
// SharedPreferences (as the real service remembers a stop until it is resumed).
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

public final class JPushInterface {

    private static final String PREFS = "jpush_standin";
    private static final String KEY_STOPPED = "push_stopped";

    private JPushInterface() {
    }

    /** Stops receiving pushes until resumePush is called. */
    public static void stopPush(Context context) {
        // This only records the flag; unlike the SDK, no push connection is stopped, since this
        // stub holds none.
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    /** Resumes receiving pushes after stopPush. */
    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    /** Whether stopPush was called and not followed by resumePush. */
    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
