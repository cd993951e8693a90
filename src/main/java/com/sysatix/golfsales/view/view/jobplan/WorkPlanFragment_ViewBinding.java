/*
 * Wires WorkPlanFragment's package-private view fields to the views of its layout by id, and
 * attaches click listeners to the date item and the commit button. The constructor does every
 * lookup against the given root view. unbind undoes this by nulling each field and listener, and
 * it can run only once per binding.
 */
package com.sysatix.golfsales.view.view.jobplan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.widget.NoticeAddNameViewRange;
import com.sysatix.golfsales.widget.ViewChoiceItem;

public class WorkPlanFragment_ViewBinding implements Unbinder {
  private WorkPlanFragment target;

  private View mVcDateView;
  private View btCommitView;

  @UiThread
  public WorkPlanFragment_ViewBinding(final WorkPlanFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent, and castView then
    // checks the type. The view is kept so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.vc_date, "field 'mVcDate' and method 'setRlJobDuration'");
    target.mVcDate = Utils.castView(view, R.id.vc_date, "field 'mVcDate'", ViewChoiceItem.class);
    mVcDateView = view;
    // Both click listeners are built with this binding and the target fragment.
    view.setOnClickListener(new WorkPlanDateClickListener(this, target));
    target.tvJobPlan = Utils.findRequiredViewAsType(source, R.id.tv_job_plan, "field 'tvJobPlan'", TextView.class);
    target.etJobPlan = Utils.findRequiredViewAsType(source, R.id.et_job_plan, "field 'etJobPlan'", EditText.class);
    target.tvJobSum = Utils.findRequiredViewAsType(source, R.id.tv_job_sum, "field 'tvJobSum'", TextView.class);
    target.etJobSummary = Utils.findRequiredViewAsType(source, R.id.et_job_summary, "field 'etJobSummary'", EditText.class);
    target.tvJobRemark = Utils.findRequiredViewAsType(source, R.id.tv_job_remark, "field 'tvJobRemark'", TextView.class);
    target.etRemarkExplain = Utils.findRequiredViewAsType(source, R.id.et_remark_explain, "field 'etRemarkExplain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_commit, "field 'btCommit' and method 'setBtCommit'");
    target.btCommit = Utils.castView(view, R.id.bt_commit, "field 'btCommit'", Button.class);
    btCommitView = view;
    view.setOnClickListener(new WorkPlanCommitClickListener(this, target));
    target.my_scroll = Utils.findRequiredViewAsType(source, R.id.my_scroll, "field 'my_scroll'", NestedScrollView.class);
    target.viewNoticeGrid = Utils.findRequiredViewAsType(source, R.id.view_notice_grid, "field 'viewNoticeGrid'", NoticeAddNameViewRange.class);
    target.rl_month_process = Utils.findRequiredViewAsType(source, R.id.rl_month_process, "field 'rl_month_process'", RelativeLayout.class);
    target.et_month_process = Utils.findRequiredViewAsType(source, R.id.et_month_process, "field 'et_month_process'", EditText.class);
    target.rl_month_event = Utils.findRequiredViewAsType(source, R.id.rl_month_event, "field 'rl_month_event'", RelativeLayout.class);
    target.et_month_event = Utils.findRequiredViewAsType(source, R.id.et_month_event, "field 'et_month_event'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkPlanFragment target = this.target;
    // A second call throws, because target was already set to null by the first.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mVcDate = null;
    target.tvJobPlan = null;
    target.etJobPlan = null;
    target.tvJobSum = null;
    target.etJobSummary = null;
    target.tvJobRemark = null;
    target.etRemarkExplain = null;
    target.btCommit = null;
    target.my_scroll = null;
    target.viewNoticeGrid = null;
    target.rl_month_process = null;
    target.et_month_process = null;
    target.rl_month_event = null;
    target.et_month_event = null;

    // Clearing the listeners drops the click handlers built with the target fragment.
    mVcDateView.setOnClickListener(null);
    mVcDateView = null;
    btCommitView.setOnClickListener(null);
    btCommitView = null;
  }
}
