/*
 * Stand-in for the app's WeChat share module: an image to share.
 */
package sharing;

import android.graphics.Bitmap;

public class ShareImageObject {

    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
