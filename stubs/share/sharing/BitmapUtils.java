/*
 * Part of the stand-in for the app's share module: saves a picture to the device's album through
 * MediaStore.
 */
package sharing;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

public final class BitmapUtils {

    private BitmapUtils() {
    }

    public static String saveToAlbum(Context context, Bitmap bitmap) {
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "poster_" + System.currentTimeMillis(), null);
    }
}
