/*
 * Binds the reporter avatar and the date, name, unread and content text views of a
 * MemberShipNewsAdapter.ReportHolder for ButterKnife, looking up each one by id in the row view.
 * unbind sets all five fields and the stored target to null.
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

public class MemberShipNewsAdapter$ReportHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. It becomes null once unbind has run, which is how a repeated call is
   * detected.
   */
  private MemberShipNewsAdapter.ReportHolder target;

  @UiThread
  public MemberShipNewsAdapter$ReportHolder_ViewBinding(MemberShipNewsAdapter.ReportHolder target,
      View source) {
    this.target = target;

    // Each lookup passes the holder's field name, which is reported when the id is absent or the
    // view has another type.
    target.ivReporterHeader = Utils.findRequiredViewAsType(source, R.id.iv_reporter_header, "field 'ivReporterHeader'", ImageView.class);
    target.tvReportDate = Utils.findRequiredViewAsType(source, R.id.tv_report_date, "field 'tvReportDate'", TextView.class);
    target.tvReporterName = Utils.findRequiredViewAsType(source, R.id.tv_reporter_name, "field 'tvReporterName'", TextView.class);
    target.tvReportUnread = Utils.findRequiredViewAsType(source, R.id.tv_report_unread, "field 'tvReportUnread'", TextView.class);
    target.tvReportContent = Utils.findRequiredViewAsType(source, R.id.tv_report_content, "field 'tvReportContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberShipNewsAdapter.ReportHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivReporterHeader = null;
    target.tvReportDate = null;
    target.tvReporterName = null;
    target.tvReportUnread = null;
    target.tvReportContent = null;
  }
}
