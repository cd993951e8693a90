/*
 * Binds the date text view and the group indicator image of a NewClientExAdapter.GroupViewHolder
 * for ButterKnife, and clears both on unbind.
 */
package com.sysatix.golfsales.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;

public class NewClientExAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  private NewClientExAdapter.GroupViewHolder target;

  @UiThread
  public NewClientExAdapter$GroupViewHolder_ViewBinding(NewClientExAdapter.GroupViewHolder target,
      View source) {
    this.target = target;

    target.tvReportDate = Utils.findRequiredViewAsType(source, R.id.tv_report_date, "field 'tvReportDate'", TextView.class);
    // Each lookup names its field in the error reported when the id is missing.
    target.ivvGroupIndicator = Utils.findRequiredViewAsType(source, R.id.ivv_group_indicator, "field 'ivvGroupIndicator'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewClientExAdapter.GroupViewHolder target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReportDate = null;
    target.ivvGroupIndicator = null;
  }
}
