/*
 * Binds RelatedClientDetailActivity's seven view fields from the inflated layout by id. Each
 * findRequiredViewAsType call throws with the field name when a view is missing or has the wrong
 * type, so a layout mismatch shows up at bind time. unbind clears every field once and throws on a
 * second call, since the activity reference is nulled first.
 */
package com.sysatix.golfsales.view.view.client;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.widget.EmptyLayout;

public class RelatedClientDetailActivity_ViewBinding implements Unbinder {
  private RelatedClientDetailActivity activity;

  @UiThread
  public RelatedClientDetailActivity_ViewBinding(RelatedClientDetailActivity activity,
      View source) {
    this.activity = activity;

    activity.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    activity.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    activity.mTvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'mTvTel'", TextView.class);
    activity.mTvCashAmount = Utils.findRequiredViewAsType(source, R.id.tv_cash_amount, "field 'mTvCashAmount'", TextView.class);
    activity.mTvCheckMore = Utils.findRequiredViewAsType(source, R.id.tv_check_more, "field 'mTvCheckMore'", TextView.class);
    activity.mViewScroll = Utils.findRequiredViewAsType(source, R.id.view_scroll, "field 'mViewScroll'", NestedScrollView.class);
    activity.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelatedClientDetailActivity activity = this.activity;
    // Nulling the reference before clearing the fields is what makes a repeated unbind fail at
    // once.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mTvName = null;
    activity.mTvType = null;
    activity.mTvTel = null;
    activity.mTvCashAmount = null;
    activity.mTvCheckMore = null;
    activity.mViewScroll = null;
    activity.mLoadingView = null;
  }
}
