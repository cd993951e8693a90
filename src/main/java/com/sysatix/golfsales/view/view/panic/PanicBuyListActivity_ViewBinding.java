/*
 * Binds the panic-buy screen's empty layout and expandable list by id, failing when either is
 * missing or has the wrong type, and clears both on unbind.
 */
package com.sysatix.golfsales.view.view.panic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.widget.EmptyLayout;

public class PanicBuyListActivity_ViewBinding implements Unbinder {
    private PanicBuyListActivity target;

    @UiThread
    public PanicBuyListActivity_ViewBinding(PanicBuyListActivity target, View source) {
        this.target = target;

        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.view_empty, "field 'mEmptyLayout'", EmptyLayout.class);
        target.mElvPanicBuy = Utils.findRequiredViewAsType(source, R.id.elv_panic_buy, "field 'mElvPanicBuy'", ExpandableListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PanicBuyListActivity target = this.target;
        // Clearing target before the fields makes a second unbind throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Both fields are nulled so the activity keeps no reference to its views after unbinding.
        target.mEmptyLayout = null;
        target.mElvPanicBuy = null;
    }
}
