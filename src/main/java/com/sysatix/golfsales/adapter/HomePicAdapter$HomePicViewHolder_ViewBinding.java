/*
 * Finds the picture row's image and area text by id under the source view and stores them in
 * HomePicAdapter$HomePicViewHolder. unbind() reverses this by nulling both fields and its own
 * holder reference.
 */
package com.sysatix.golfsales.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomePicAdapter$HomePicViewHolder_ViewBinding implements Unbinder {
    private HomePicAdapter$HomePicViewHolder target;

    @UiThread
    public HomePicAdapter$HomePicViewHolder_ViewBinding(HomePicAdapter$HomePicViewHolder target, View source) {
        this.target = target;
        // Either lookup throws if its id is absent from the row, or if the view found is of the
        // wrong class.
        target.ivPic = Utils.findRequiredViewAsType(source, 2131296513, "field 'ivPic'", ImageView.class);
        target.tvArea = Utils.findRequiredViewAsType(source, 2131296794, "field 'tvArea'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomePicAdapter$HomePicViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivPic = null;
        target.tvArea = null;
    }
}
