package com.sysatix.golfsales.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.sysatix.golfsales.R;

/**
 * The group header text is bound to R.id.tv_text, which every group view has to provide.
 */
public class ReportListCategoryExAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ReportListCategoryExAdapter$ViewHolder_ViewBinding(ReportListCategoryExAdapter.ViewHolder target,
      View source) {
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
  }
}
