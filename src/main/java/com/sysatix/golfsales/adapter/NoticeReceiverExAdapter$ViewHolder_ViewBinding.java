/*
 * Fills the tv_category CheckBox field of a NoticeReceiverExAdapter.ViewHolder from a source view
 * and clears it in unbind. The lookup is required, so a missing or mistyped view fails. Unbinding
 * twice throws, since the target reference is nulled on the first call.
 */
package com.sysatix.golfsales.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;

public class NoticeReceiverExAdapter$ViewHolder_ViewBinding implements Unbinder {
    private NoticeReceiverExAdapter.ViewHolder target;

    @UiThread
    public NoticeReceiverExAdapter$ViewHolder_ViewBinding(NoticeReceiverExAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tv_category = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tv_category'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeReceiverExAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_category = null;
    }
}
