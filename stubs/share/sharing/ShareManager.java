/*
 * Stand-in for the app's WeChat share module (the WeChat SDK and its service can't be had here):
 * share() hands the object to no app; it logs what would be shared and tells the callback that
 * sharing is not available.
 */
package sharing;

import android.util.Log;

import com.sysatix.golfsales.share.SharePlatform;

public final class ShareManager {

    private static final ShareManager INSTANCE = new ShareManager();

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public void share(Object shareObject, SharePlatform platform, ShareCallback callback) {
        Log.i("ShareManager", "no share service here: " + platform + " " + shareObject);
        callback.onFailure(platform, "share service not available");
    }
}
