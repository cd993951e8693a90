/*
 * Assigns the content and time TextViews, the delete ImageView and the CardView of
 * SingleLineNewsAdapter.SingleLineNewsHolder by id under the row's root, and clears them on
 * unbind. ButterKnife.bind in the holder's constructor reaches this class by its name, and each
 * lookup throws with its quoted field name if the view is missing or of another type.
 */
package com.sysatix.golfsales.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;

public class SingleLineNewsAdapter$SingleLineNewsHolder_ViewBinding implements Unbinder {
    private SingleLineNewsAdapter.SingleLineNewsHolder holder;

    @UiThread
    public SingleLineNewsAdapter$SingleLineNewsHolder_ViewBinding(SingleLineNewsAdapter.SingleLineNewsHolder holder, View view) {
        this.holder = holder;
        holder.tvContent = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'tvContent'", TextView.class);
        holder.tvTime = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tvTime'", TextView.class);
        holder.ivDelete = Utils.findRequiredViewAsType(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        holder.viewDard = Utils.findRequiredViewAsType(view, R.id.view_dard, "field 'viewDard'", CardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SingleLineNewsAdapter.SingleLineNewsHolder holder = this.holder;
        // A second unbind finds the holder already null and throws rather than clearing twice.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            holder.tvContent = null;
            holder.tvTime = null;
            holder.ivDelete = null;
            holder.viewDard = null;
        }
    }
}
