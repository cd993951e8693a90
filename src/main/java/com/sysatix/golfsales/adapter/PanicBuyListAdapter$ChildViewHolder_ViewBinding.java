/*
 * Fills the four view fields of a PanicBuyListAdapter.ChildViewHolder (picture, title, price and
 * status) from a child row's view, and nulls them in unbind. Each lookup is required and typed, so
 * a missing id or a view of another widget type fails the constructor. A second unbind throws
 * because the target reference is already cleared.
 */
package com.sysatix.golfsales.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;

public class PanicBuyListAdapter$ChildViewHolder_ViewBinding implements Unbinder {
    private PanicBuyListAdapter.ChildViewHolder target;

    @UiThread
    public PanicBuyListAdapter$ChildViewHolder_ViewBinding(PanicBuyListAdapter.ChildViewHolder target, View source) {
        this.target = target;

        target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PanicBuyListAdapter.ChildViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvPic = null;
        target.mTvTitle = null;
        target.mTvPrice = null;
        target.mTvStatus = null;
    }
}
