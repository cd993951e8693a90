/*
 * Binds the lvGrid field of a ChildViewHolder from the child row's view, and nulls it on unbind.
 * The lookup throws if lv_grid is missing or is not a MyGridView. A repeated unbind throws
 * IllegalStateException.
 */
package com.sysatix.golfsales.adapter;

import android.view.View;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.widget.MyGridView;

public class ReportListCategoryExAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  private ReportListCategoryExAdapter.ChildViewHolder target;

  public ReportListCategoryExAdapter$ChildViewHolder_ViewBinding(ReportListCategoryExAdapter.ChildViewHolder target,
      View source) {
    this.target = target;
    target.lvGrid = Utils.findRequiredViewAsType(source, R.id.lv_grid, "field 'lvGrid'", MyGridView.class);
  }

  @Override
  public void unbind() {
    ReportListCategoryExAdapter.ChildViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.lvGrid = null;
  }
}
