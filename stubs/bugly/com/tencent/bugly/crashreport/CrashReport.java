// Stand-in for the Tencent Bugly crash-report SDK (native-only, no JVM-loadable build served here):
// CrashReport, written from what the app calls. Caught exceptions go to android.util.Log instead of
// a crash-report server.
package com.tencent.bugly.crashreport;

import android.util.Log;

public final class CrashReport {

    private static final String TAG = "CrashReport";

    private CrashReport() {
    }

    /** Reports an exception the app caught and handled. */
    public static void postCatchedException(Throwable throwable) {
        // Only logs it; Bugly uploads it as a report.
        Log.e(TAG, "caught exception", throwable);
    }
}
