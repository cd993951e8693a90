/*
 * Looks up every view the briefing-writing screen needs inside the given root view and stores each
 * one in the matching field of the fragment, so the fragment can use them without further lookups.
 * Each lookup uses ButterKnife's required-view helpers, which throw an IllegalStateException
 * naming the field when the id is absent from the layout or the view has a different type. The
 * constructor must therefore only be given a root inflated from a layout that holds all these ids.
 */
package com.sysatix.golfsales.feature.briefing;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.widget.NoticeAddNameViewRange;

import butterknife.internal.Utils;

public class BriefingWriteFragment_ViewBinding implements Unbinder {
  /**
   * Binds fields one after another in source order, so if a lookup throws, the fields assigned
   * before it keep their views and the later ones stay unset.
   */
  public BriefingWriteFragment_ViewBinding(BriefingWriteFragment target, View source) {
    target.tvJobPlan = Utils.findRequiredViewAsType(source, R.id.tv_job_plan, "field 'tvJobPlan'", TextView.class);
    target.etJobPlan = Utils.findRequiredViewAsType(source, R.id.et_job_plan, "field 'etJobPlan'", EditText.class);
    target.tvJobSum = Utils.findRequiredViewAsType(source, R.id.tv_job_sum, "field 'tvJobSum'", TextView.class);
    target.etJobSummary = Utils.findRequiredViewAsType(source, R.id.et_job_summary, "field 'etJobSummary'", EditText.class);
    target.tvJobRemark = Utils.findRequiredViewAsType(source, R.id.tv_job_remark, "field 'tvJobRemark'", TextView.class);
    target.etRemarkExplain = Utils.findRequiredViewAsType(source, R.id.et_remark_explain, "field 'etRemarkExplain'", EditText.class);
    target.my_scroll = Utils.findRequiredViewAsType(source, R.id.my_scroll, "field 'my_scroll'", ScrollView.class);
    target.viewNoticeGrid = Utils.findRequiredViewAsType(source, R.id.view_notice_grid, "field 'viewNoticeGrid'", NoticeAddNameViewRange.class);
    target.cvMonthProcess = Utils.findRequiredViewAsType(source, R.id.cv_monthProcess, "field 'cvMonthProcess'", CardView.class);
    target.et_month_process = Utils.findRequiredViewAsType(source, R.id.et_month_process, "field 'et_month_process'", EditText.class);
    target.cvMonthEvent = Utils.findRequiredViewAsType(source, R.id.cv_monthEvent, "field 'cvMonthEvent'", CardView.class);
    target.mCvSales = Utils.findRequiredViewAsType(source, R.id.cv_sales, "field 'mCvSales'", CardView.class);
    target.et_month_event = Utils.findRequiredViewAsType(source, R.id.et_month_event, "field 'et_month_event'", EditText.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.iv_pre_date = Utils.findRequiredViewAsType(source, R.id.iv_pre_date, "field 'iv_pre_date'", ImageView.class);
    // Field names and ids differ here: mSalesSwitch takes iv_sales_switch and mTodaySummarySwitch
    // takes iv_today_summary_switch, so search by id when tracing these views in the layout.
    target.mSalesSwitch = Utils.findRequiredViewAsType(source, R.id.iv_sales_switch, "field 'mSalesSwitch'", ImageView.class);
    target.mTodaySummarySwitch = Utils.findRequiredViewAsType(source, R.id.iv_today_summary_switch, "field 'mTodaySummarySwitch'", ImageView.class);
    target.iv_next_date = Utils.findRequiredViewAsType(source, R.id.iv_next_date, "field 'iv_next_date'", ImageView.class);
    // findRequiredView does no type check, so vSoftInput and v_scroll_start are declared as plain
    // View and may be any view type in the layout.
    target.vSoftInput = Utils.findRequiredView(source, R.id.v_soft_input, "field 'vSoftInput'");
    target.v_scroll_start = Utils.findRequiredView(source, R.id.v_scroll_start, "field 'v_scroll_start'");
    target.mRvSales = Utils.findRequiredViewAsType(source, R.id.rv_sales, "field 'mRvSales'", RecyclerView.class);
    target.mRvTodaySummary = Utils.findRequiredViewAsType(source, R.id.rv_today_summary, "field 'mRvTodaySummary'", RecyclerView.class);
    target.cv_history_today_summary = Utils.findRequiredViewAsType(source, R.id.cv_history_today_summary, "field 'cv_history_today_summary'", CardView.class);
    target.cv_today_summary = Utils.findRequiredViewAsType(source, R.id.cv_today_summary, "field 'cv_today_summary'", CardView.class);
  }

  /**
   * Does nothing, so the fragment's fields keep their views after unbind is called.
   */
  @Override
  public void unbind() {
  }
}
