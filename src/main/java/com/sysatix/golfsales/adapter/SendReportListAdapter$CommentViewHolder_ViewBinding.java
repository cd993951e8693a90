/*
 * Connects each widget field of the report list's row holder to its view in the inflated row, and
 * later releases them. The constructor runs once per holder, through ButterKnife.bind in the
 * holder's constructor, and fills every field by resource id. unbind clears the holder reference
 * and every field, and may run only once.
 */
package com.sysatix.golfsales.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.widget.TwoLineView;

import butterknife.internal.Utils;

public class SendReportListAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  private SendReportListAdapter.CommentViewHolder target;

  public SendReportListAdapter$CommentViewHolder_ViewBinding(SendReportListAdapter.CommentViewHolder target,
      View view) {
    this.target = target;
    // findRequiredViewAsType throws IllegalStateException, quoting the field text given here, when
    // the row layout lacks the id or holds another view type. A layout edit that drops one of
    // these ids therefore fails when the holder is created.
    target.tvReportState = Utils.findRequiredViewAsType(view, R.id.tv_report_state, "field 'tvReportState'", TextView.class);
    target.tvReportDate = Utils.findRequiredViewAsType(view, R.id.tv_report_date, "field 'tvReportDate'", TextView.class);
    target.tvPlan = Utils.findRequiredViewAsType(view, R.id.tv_plan, "field 'tvPlan'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(view, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.tvPlanLabel = Utils.findRequiredViewAsType(view, R.id.tv_plan_label, "field 'tvPlanLabel'", TextView.class);
    target.tvSumLabel = Utils.findRequiredViewAsType(view, R.id.tv_sum_label, "field 'tvSumLabel'", TextView.class);
    target.tlvNewAddCustomers = Utils.findRequiredViewAsType(view, R.id.tlv_new_add_customers, "field 'tlvNewAddCustomers'", TwoLineView.class);
    target.tlvPerformance = Utils.findRequiredViewAsType(view, R.id.tlv_performance, "field 'tlvPerformance'", TwoLineView.class);
    target.tlvPersonnelDynamic = Utils.findRequiredViewAsType(view, R.id.tlv_personnel_dynamic, "field 'tlvPersonnelDynamic'", TwoLineView.class);
    target.tlvRemark = Utils.findRequiredViewAsType(view, R.id.tlv_remark, "field 'tlvRemark'", TwoLineView.class);
    target.my_rv_today_summary = Utils.findRequiredViewAsType(view, R.id.my_rv_today_summary, "field 'my_rv_today_summary'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SendReportListAdapter.CommentViewHolder target = this.target;
    // A second unbind finds target already null and throws, because the line below cleared it on
    // the first call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.tvReportState = null;
    target.tvReportDate = null;
    target.tvPlan = null;
    target.tvProgress = null;
    target.tvPlanLabel = null;
    target.tvSumLabel = null;
    target.tlvNewAddCustomers = null;
    target.tlvPerformance = null;
    target.tlvPersonnelDynamic = null;
    target.tlvRemark = null;
    target.my_rv_today_summary = null;
  }
}
