// Stand-in for the Umeng analytics SDK (native-only, no JVM-loadable build served here):
// UMConfigure, written from what the app calls. A plain no-op: it records and sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {

    private UMConfigure() {
    }

    /** Pre-initialises the SDK with the app key and channel; does nothing here. */
    public static void preInit(Context context, String appKey, String channel) {
    }
}
