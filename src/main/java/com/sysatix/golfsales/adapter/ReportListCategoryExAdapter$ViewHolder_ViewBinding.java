/*
 * Binds the group header's tv_text label from the header view, and clears it on unbind. The lookup
 * throws if tv_text is missing or is not a TextView. unbind throws IllegalStateException on a
 * second call.
 */
package com.sysatix.golfsales.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.sysatix.golfsales.R;

public class ReportListCategoryExAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ReportListCategoryExAdapter.ViewHolder target;

  public ReportListCategoryExAdapter$ViewHolder_ViewBinding(ReportListCategoryExAdapter.ViewHolder target,
      View source) {
    this.target = target;
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportListCategoryExAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.tv_text = null;
  }
}
