/*
 * Stand-in for the app's WeChat share module: a web page link to share.
 */
package sharing;

import android.graphics.Bitmap;

public class WebShare {
    public Bitmap image;
    public String description;
    public String title;
    public String webpageUrl;

    @Override
    public String toString() {
        return "WebShare(" + title + ", " + webpageUrl + ")";
    }
}
