/*
 * Fills the MyGridView field of a child row's holder, the grid that carries one group's options,
 * and nulls it in unbind. The lookup fails when the id is absent or the view has another type. A
 * repeated unbind throws because the target is already null.
 */
package com.sysatix.golfsales.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.widget.MyGridView;

public class NoticeReceiverExAdapter$ChildViewHolder_ViewBinding implements Unbinder {
    private NoticeReceiverExAdapter.ChildViewHolder target;

    @UiThread
    public NoticeReceiverExAdapter$ChildViewHolder_ViewBinding(NoticeReceiverExAdapter.ChildViewHolder target, View source) {
        this.target = target;

        target.lvGrid = Utils.findRequiredViewAsType(source, R.id.lv_grid, "field 'lvGrid'", MyGridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeReceiverExAdapter.ChildViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvGrid = null;
    }
}
