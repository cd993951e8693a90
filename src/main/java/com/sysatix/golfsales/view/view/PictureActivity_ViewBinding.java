/*
 * Binds PictureActivity's image view and empty layout to its fields; unbind clears both and throws
 * if it was already run.
 */
package com.sysatix.golfsales.view.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.widget.EmptyLayout;
import com.sysatix.golfsales.widget.RatioImageView;

public class PictureActivity_ViewBinding implements Unbinder {
    private PictureActivity target;

    @UiThread
    public PictureActivity_ViewBinding(PictureActivity target, View source) {
        this.target = target;

        target.mRatioImageView = Utils.b(source, R.id.mRatioImageView, "field 'mRatioImageView'", RatioImageView.class);
        target.view_empty = Utils.b(source, 2131297065, "field 'view_empty'", EmptyLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null target means unbind has already run, so a second call throws.
        PictureActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mRatioImageView = null;
        target.view_empty = null;
    }
}
