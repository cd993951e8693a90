/*
 * Binds the four views of a HomeMessageAdapter row (type icon, type name, content and date) into
 * its ViewHolder. unbind() nulls those fields and the holder reference, so they no longer point at
 * the row.
 */
package com.sysatix.golfsales.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
    private HomeMessageAdapter.ViewHolder target;

    @UiThread
    public HomeMessageAdapter$ViewHolder_ViewBinding(HomeMessageAdapter.ViewHolder target, View source) {
        this.target = target;
        // If an id is missing from the row, or names a view of another class, binding throws and
        // leaves the holder partly filled.
        target.mIvMessageType = Utils.findRequiredViewAsType(source, 2131296509, "field 'mIvMessageType'", ImageView.class);
        target.mTvMessageType = Utils.findRequiredViewAsType(source, 2131296897, "field 'mTvMessageType'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, 2131296839, "field 'mTvContent'", TextView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, 2131296846, "field 'mTvDate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeMessageAdapter.ViewHolder target = this.target;
        // Stops the bindings from being cleared twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvMessageType = null;
        target.mTvMessageType = null;
        target.mTvContent = null;
        target.mTvDate = null;
    }
}
