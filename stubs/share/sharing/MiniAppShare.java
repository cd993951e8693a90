/*
 * Stand-in for the app's WeChat share module: a mini-program card to share.
 */
package sharing;

import android.graphics.Bitmap;

public class MiniAppShare {
    public Bitmap bitmap;
    public String path;
    public String miniId;
    public String webpageUrl;
    public String description;
    public String title;

    @Override
    public String toString() {
        return "MiniAppShare(" + title + ", " + miniId + ", " + path + ")";
    }
}
