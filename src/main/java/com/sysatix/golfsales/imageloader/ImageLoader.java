/*
 * A single Glide front for the app. Loads into an ImageView are tied to that view's host through
 * Glide.with(imageView), while bitmap loads use the application context. Every ImageView method
 * silently ignores a null view.
 */
package com.sysatix.golfsales.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.sysatix.golfsales.GolfApplication;

/**
 * Loads images with Glide: into ImageViews (optionally with a placeholder or rounded corners) or
 * as bitmaps into a target.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * @param placeholderRes shown while loading and when the load fails; 0 for none
     */
    public void load(String url, ImageView imageView, int placeholderRes) {
        if (imageView == null) {
            return;
        }
        // A placeholder of 0 falls back to the plain load with no placeholder or error image.
        if (placeholderRes == 0) {
            load(url, imageView);
            return;
        }
        Glide.with(imageView).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    public void load(String url, CustomTarget<Bitmap> target) {
        // With the application context the load is not cancelled when an activity stops; the
        // target must handle a late result.
        Glide.with(GolfApplication.getContext()).asBitmap().load(url).into(target);
    }

    /**
     * Center-cropped, with corners rounded by radiusDp.
     */
    public void displayRoundedImage(String url, ImageView imageView, int radiusDp) {
        if (imageView == null) {
            return;
        }
        float density = imageView.getResources().getDisplayMetrics().density;
        // Dp becomes pixels at the screen density, e.g. 8 dp at density 2.75 gives 22 px. The
        // floor of 1 keeps a 0 dp radius from reaching RoundedCorners as 0.
        int radius = Math.max(1, Math.round(radiusDp * density));
        Glide.with(imageView).load(url).transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
    }
}
