/*
 * Binds the one title text view of a DealtClientAdapter group header into its GroupViewHolder.
 * unbind() nulls that field and the holder reference, after which the header view is no longer
 * reachable through the holder.
 */
package com.sysatix.golfsales.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DealtClientAdapter$GroupViewHolder_ViewBinding implements Unbinder {
    private DealtClientAdapter.GroupViewHolder target;

    @UiThread
    public DealtClientAdapter$GroupViewHolder_ViewBinding(DealtClientAdapter.GroupViewHolder target, View source) {
        this.target = target;
        target.mTvGroupTitle = Utils.findRequiredViewAsType(source, 2131296864, "field 'mTvGroupTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DealtClientAdapter.GroupViewHolder target = this.target;
        // A second unbind() throws, because the first call already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvGroupTitle = null;
    }
}
