/*
 * Re-encodes a bitmap as JPEG at falling quality until it fits the byte limit. It then decodes
 * those bytes, so the caller gets a bitmap that already carries the JPEG loss.
 */
package imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers for pictures that leave the app (share posters).
 */
public final class BitmapUtils {

    /** A share poster is brought under this many bytes as a JPEG. */
    private static final int MAX_BYTES = 512 * 1024;

    private BitmapUtils() {
    }

    /**
     * The bitmap as a JPEG of falling quality (from 90 in steps of 10, not below 10) until it fits
     * in MAX_BYTES, decoded back into a bitmap.
     */
    public static Bitmap compress(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Stops at quality 10 even if the result is still too large, so at most nine encodings
        // run. For example, 90 giving 700 KB and 80 giving 450 KB ends at 80.
        while (out.size() > MAX_BYTES && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // If decoding fails, the original bitmap is returned unchanged.
        return result != null ? result : bitmap;
    }
}
