/*
 * Binds the four views of a DealtClientAdapter child row (client name, level rating bar, source
 * text and deal text) into its ChildViewHolder. unbind() clears them by nulling each field and the
 * holder reference.
 */
package com.sysatix.golfsales.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DealtClientAdapter$ChildViewHolder_ViewBinding implements Unbinder {
    private DealtClientAdapter.ChildViewHolder target;

    @UiThread
    public DealtClientAdapter$ChildViewHolder_ViewBinding(DealtClientAdapter.ChildViewHolder target, View source) {
        this.target = target;
        // The constructor throws if the row lacks any of these ids, or if a view with one of them
        // is of another class, so the layout must contain all four.
        target.mTvClientName = Utils.findRequiredViewAsType(source, 2131296822, "field 'mTvClientName'", TextView.class);
        target.mRbLevel = Utils.findRequiredViewAsType(source, 2131296650, "field 'mRbLevel'", RatingBar.class);
        target.mTvSource = Utils.findRequiredViewAsType(source, 2131296966, "field 'mTvSource'", TextView.class);
        target.mTvIntent = Utils.findRequiredViewAsType(source, 2131296871, "field 'mTvIntent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DealtClientAdapter.ChildViewHolder target = this.target;
        // Stops the bindings from being cleared twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvClientName = null;
        target.mRbLevel = null;
        target.mTvSource = null;
        target.mTvIntent = null;
    }
}
