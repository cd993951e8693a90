/*
 * Wires GolfSelectDateDialog's view fields to the views with matching ids in a given layout. It
 * routes clicks on the cancel and confirm text views to setBtCancel and setBtCommit. unbind clears
 * those references and works only once; a second call throws IllegalStateException.
 */
package com.sysatix.golfsales.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.pickerview.lib.WheelView;
import com.sysatix.golfsales.R;

public class GolfSelectDateDialog_ViewBinding implements Unbinder {
    private GolfSelectDateDialog target;

    public GolfSelectDateDialog_ViewBinding(final GolfSelectDateDialog dialog, View view) {
        this.target = dialog;
        // Each lookup fails if the id is missing or the view has the wrong type. The quoted text
        // names the field for that error message.
        dialog.wv_year = Utils.findRequiredViewAsType(view, R.id.wv_year, "field 'wv_year'", WheelView.class);
        dialog.wv_month = Utils.findRequiredViewAsType(view, R.id.wv_month, "field 'wv_month'", WheelView.class);
        dialog.wv_day = Utils.findRequiredViewAsType(view, R.id.wv_day, "field 'wv_day'", WheelView.class);

        // tv_cancel is both a field and a click target, so it is found once, cast for the field,
        // and reused for the listener.
        View cancelClick = Utils.findRequiredView(view, R.id.tv_cancel, "field 'tvCancel' and method 'setBtCancel'");
        dialog.tvCancel = Utils.castView(cancelClick, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        // The debouncing listener filters rapid repeat clicks, so a double tap does not run cancel
        // twice.
        cancelClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dialog.setBtCancel();
            }
        });

        // Confirm follows the same pattern, with tv_yes routed to setBtCommit.
        View commitClick = Utils.findRequiredView(view, R.id.tv_yes, "field 'tvYes' and method 'setBtCommit'");
        dialog.tvYes = Utils.castView(commitClick, R.id.tv_yes, "field 'tvYes'", TextView.class);
        commitClick.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dialog.setBtCommit();
            }
        });
    }

    @Override
    public void unbind() {
        GolfSelectDateDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so a second unbind reaches the exception above.
        this.target = null;
        target.wv_year = null;
        target.wv_month = null;
        target.wv_day = null;
        target.tvCancel = null;
        target.tvYes = null;
    }
}
