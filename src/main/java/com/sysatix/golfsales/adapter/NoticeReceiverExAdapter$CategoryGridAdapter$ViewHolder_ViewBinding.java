/*
 * Fills the single CheckBox field of a category grid cell's holder from its view, and nulls it
 * again in unbind. The lookup fails if the id is absent or the view is not a CheckBox. Calling
 * unbind a second time throws, because the target reference is already cleared by the first call.
 */
package com.sysatix.golfsales.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;

public class NoticeReceiverExAdapter$CategoryGridAdapter$ViewHolder_ViewBinding implements Unbinder {
    private NoticeReceiverExAdapter.CategoryGridAdapter.ViewHolder target;

    @UiThread
    public NoticeReceiverExAdapter$CategoryGridAdapter$ViewHolder_ViewBinding(NoticeReceiverExAdapter.CategoryGridAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeReceiverExAdapter.CategoryGridAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCategory = null;
    }
}
