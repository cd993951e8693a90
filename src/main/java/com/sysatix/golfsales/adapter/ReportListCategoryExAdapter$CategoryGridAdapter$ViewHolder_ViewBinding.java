/*
 * Binds the tvCategory label of a grid cell holder from the cell's view, then nulls it on unbind.
 * The lookup throws if tv_category is missing or is not a TextView. Calling unbind a second time
 * throws IllegalStateException.
 */
package com.sysatix.golfsales.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.sysatix.golfsales.R;

public class ReportListCategoryExAdapter$CategoryGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReportListCategoryExAdapter.CategoryGridAdapter.ViewHolder target;

  public ReportListCategoryExAdapter$CategoryGridAdapter$ViewHolder_ViewBinding(
      ReportListCategoryExAdapter.CategoryGridAdapter.ViewHolder target, View source) {
    this.target = target;
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportListCategoryExAdapter.CategoryGridAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.tvCategory = null;
  }
}
