/*
 * Connects an AttendanceStatisticsFragment.ViewHolder to the views of one inflated list row,
 * filling its four text fields and row container in the constructor and nulling them again in
 * unbind.
 */
package com.sysatix.golfsales.view.view.attendance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;

public class AttendanceStatisticsFragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, where setting it to null marks the binding as cleared.
   */
  private AttendanceStatisticsFragment.ViewHolder target;

  @UiThread
  public AttendanceStatisticsFragment$ViewHolder_ViewBinding(AttendanceStatisticsFragment.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id, so a renamed id fails on the first
    // inflate rather than later.
    target.tvItem1 = Utils.findRequiredViewAsType(source, R.id.tv_item1, "field 'tvItem1'", TextView.class);
    target.tvItem2 = Utils.findRequiredViewAsType(source, R.id.tv_item2, "field 'tvItem2'", TextView.class);
    target.tvItem3 = Utils.findRequiredViewAsType(source, R.id.tv_item3, "field 'tvItem3'", TextView.class);
    target.tvItem4 = Utils.findRequiredViewAsType(source, R.id.tv_item4, "field 'tvItem4'", TextView.class);
    target.llItemMain = Utils.findRequiredViewAsType(source, R.id.ll_item_main, "field 'llItemMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceStatisticsFragment.ViewHolder target = this.target;
    // A second unbind call fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItem1 = null;
    target.tvItem2 = null;
    target.tvItem3 = null;
    target.tvItem4 = null;
    target.llItemMain = null;
  }
}
