/*
 * Fills the tvDate TextView of a PanicBuyListAdapter.GroupViewHolder from a group row's view and
 * nulls it in unbind. A missing or mistyped view makes the lookup fail, and a repeated unbind
 * throws because the target is already null.
 */
package com.sysatix.golfsales.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;

public class PanicBuyListAdapter$GroupViewHolder_ViewBinding implements Unbinder {
    private PanicBuyListAdapter.GroupViewHolder target;

    @UiThread
    public PanicBuyListAdapter$GroupViewHolder_ViewBinding(PanicBuyListAdapter.GroupViewHolder target, View source) {
        this.target = target;

        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PanicBuyListAdapter.GroupViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDate = null;
    }
}
