/*
 * Binds the one header text view of an IntentClientListAdapter group into its GroupViewHolder.
 * unbind() nulls that field along with the holder reference.
 */
package com.sysatix.golfsales.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class IntentClientListAdapter$GroupViewHolder_ViewBinding implements Unbinder {
    private IntentClientListAdapter.GroupViewHolder target;

    @UiThread
    public IntentClientListAdapter$GroupViewHolder_ViewBinding(IntentClientListAdapter.GroupViewHolder target, View source) {
        this.target = target;
        // Throws if the header view lacks this id, or if the view found is not a TextView.
        target.tvReportDate = Utils.findRequiredViewAsType(source, 2131296941, "field 'tvReportDate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IntentClientListAdapter.GroupViewHolder target = this.target;
        // Stops the bindings from being cleared twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvReportDate = null;
    }
}
