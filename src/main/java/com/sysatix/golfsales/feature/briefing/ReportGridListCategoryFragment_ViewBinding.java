/*
 * Binds the expandable department list and the loading view of the department picker fragment to
 * its fields; both lookups are required, so a layout missing either id makes the constructor
 * throw.
 */
package com.sysatix.golfsales.feature.briefing;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.widget.EmptyLayout;

import butterknife.internal.Utils;

public class ReportGridListCategoryFragment_ViewBinding implements Unbinder {
  public ReportGridListCategoryFragment_ViewBinding(ReportGridListCategoryFragment target,
      View source) {
    target.exList = Utils.findRequiredViewAsType(source, R.id.exList, "field 'exList'", ExpandableListView.class);
    target.viewLoading = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'viewLoading'", EmptyLayout.class);
  }

  @Override
  public void unbind() {
  }
}
