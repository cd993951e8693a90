/*
 * Binds the fragment's list and loading view by id, failing at once if either is missing or has
 * the wrong type, and clears both again on unbind.
 */
package com.sysatix.golfsales.view.view.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.widget.EmptyLayout;

public class AddNoticeTeamReceiverFragment_ViewBinding implements Unbinder {
    private AddNoticeTeamReceiverFragment target;

    @UiThread
    public AddNoticeTeamReceiverFragment_ViewBinding(AddNoticeTeamReceiverFragment target, View source) {
        this.target = target;

        target.exList = Utils.findRequiredViewAsType(source, R.id.ex_list, "field 'exList'", ExpandableListView.class);
        target.viewLoading = Utils.findRequiredViewAsType(source, R.id.view_empty, "field 'viewLoading'", EmptyLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddNoticeTeamReceiverFragment target = this.target;
        // Because target is cleared before the fields, a second unbind throws instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields means the fragment no longer holds its views once they are unbound.
        target.exList = null;
        target.viewLoading = null;
    }
}
