// Stand-in for the JPush/JCore SDK (push service, not served here): JCoreInterface, written from
// what the app calls. It talks to no server; the registration id is made once per install and kept
// in SharedPreferences, so it is stable across runs and differs between installs.
package cn.jiguang.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

/**
 * The registration id is made here from 19 random hex digits and kept in preferences, where the
 * real SDK gets it from the push server.
 */
public final class JCoreInterface {

    private static final String PREFS = "jpush_standin";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private JCoreInterface() {
    }

    /** The id this install registers under with the push service (made on first call). */
    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null || id.isEmpty()) {
            SecureRandom random = new SecureRandom();
            StringBuilder sb = new StringBuilder(19);
            for (int i = 0; i < 19; i++) {
                sb.append(HEX[random.nextInt(16)]);
            }
            id = sb.toString();
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        return id;
    }
}
