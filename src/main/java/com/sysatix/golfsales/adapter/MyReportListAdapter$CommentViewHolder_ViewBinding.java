/*
 * Binds the module name and module info TextViews of a CommentViewHolder from its row view, and
 * nulls both on unbind. Each lookup throws if the id is missing or is not a TextView. A second
 * unbind throws IllegalStateException because the target is already cleared.
 */
package com.sysatix.golfsales.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.sysatix.golfsales.R;

public class MyReportListAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  private MyReportListAdapter.CommentViewHolder target;

  public MyReportListAdapter$CommentViewHolder_ViewBinding(MyReportListAdapter.CommentViewHolder target,
      View source) {
    this.target = target;
    target.moduleName = Utils.findRequiredViewAsType(source, R.id.tv_module_name, "field 'moduleName'", TextView.class);
    target.moduleInfo = Utils.findRequiredViewAsType(source, R.id.tv_module_info, "field 'moduleInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    MyReportListAdapter.CommentViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.moduleName = null;
    target.moduleInfo = null;
  }
}
