/*
 * Stand-in for the app's WeChat share module: the result callback of ShareManager.share().
 */
package sharing;

import com.sysatix.golfsales.share.SharePlatform;

public class ShareCallback {

    public void onSuccess(SharePlatform platform) {
    }

    public void onFailure(SharePlatform platform, String reason) {
    }
}
