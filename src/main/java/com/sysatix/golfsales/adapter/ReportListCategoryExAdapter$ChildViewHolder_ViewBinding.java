package com.sysatix.golfsales.adapter;

import android.view.View;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.widget.MyGridView;

/**
 * The child row must contain a MyGridView with id lv_grid, or binding throws.
 */
public class ReportListCategoryExAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  public ReportListCategoryExAdapter$ChildViewHolder_ViewBinding(ReportListCategoryExAdapter.ChildViewHolder target,
      View source) {
    target.lvGrid = Utils.findRequiredViewAsType(source, R.id.lv_grid, "field 'lvGrid'", MyGridView.class);
  }
}
