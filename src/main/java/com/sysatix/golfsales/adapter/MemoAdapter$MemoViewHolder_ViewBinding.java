/*
 * Binds eight views of a MemoAdapter.MemoViewHolder for ButterKnife: the time, work plan, today,
 * delete and move text views, the main and child LinearLayouts, and the expand image. Each one is
 * looked up by id in the row view and cast to its declared class. unbind sets them all to null and
 * drops the holder.
 */
package com.sysatix.golfsales.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;

public class MemoAdapter$MemoViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound, or null once unbind has run.
   */
  private MemoAdapter.MemoViewHolder target;

  @UiThread
  public MemoAdapter$MemoViewHolder_ViewBinding(MemoAdapter.MemoViewHolder target, View source) {
    this.target = target;

    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvWorkPlan = Utils.findRequiredViewAsType(source, R.id.tv_work_plan, "field 'mTvWorkPlan'", TextView.class);
    // The main and child rows are looked up as LinearLayout, so the layout views and the holder
    // fields must keep that type for the cast to succeed.
    target.mLlItemMain = Utils.findRequiredViewAsType(source, R.id.ll_item_main, "field 'mLlItemMain'", LinearLayout.class);
    target.mTvToday = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'mTvToday'", TextView.class);
    target.mLlChild = Utils.findRequiredViewAsType(source, R.id.ll_child, "field 'mLlChild'", LinearLayout.class);
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    target.mTvMove = Utils.findRequiredViewAsType(source, R.id.tv_move, "field 'mTvMove'", TextView.class);
    target.mIvExpand = Utils.findRequiredViewAsType(source, R.id.iv_expand, "field 'mIvExpand'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemoAdapter.MemoViewHolder target = this.target;
    // Throws on a second unbind because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTime = null;
    target.mTvWorkPlan = null;
    target.mLlItemMain = null;
    target.mTvToday = null;
    target.mLlChild = null;
    target.mTvDelete = null;
    target.mTvMove = null;
    target.mIvExpand = null;
  }
}
