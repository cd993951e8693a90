/*
 * Finds the views of the report detail screen in the given root view, assigns each to the
 * activity's fields and wires the check button to the activity's onClick. Every lookup is
 * required: a missing id or a view of the wrong type throws an IllegalStateException that names
 * the field, so the root must come from a layout holding all these ids. The only listener attached
 * here is on tv_check; the activity fills, shows or hides every other bound view itself.
 */
package com.sysatix.golfsales.feature.briefing;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.widget.MyListView;
import com.sysatix.golfsales.widget.NoticeAddNameViewRange;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ReportDetailActivity_ViewBinding implements Unbinder {
  /**
   * Assignments run in source order, so a failing lookup leaves the earlier fields set and the
   * later ones null.
   */
  public ReportDetailActivity_ViewBinding(ReportDetailActivity target, View source) {
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'mTvUpdateTime'", TextView.class);
    target.mTvWorkTime = Utils.findRequiredViewAsType(source, R.id.tv_work_time, "field 'mTvWorkTime'", TextView.class);
    target.mTvWorkPlan = Utils.findRequiredViewAsType(source, R.id.tv_work_plan, "field 'mTvWorkPlan'", TextView.class);
    target.mTvFinalReport = Utils.findRequiredViewAsType(source, R.id.tv_final_report, "field 'mTvFinalReport'", TextView.class);
    target.mTvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'mTvRemark'", TextView.class);
    target.mLvComment = Utils.findRequiredViewAsType(source, R.id.lv_comment, "field 'mLvComment'", MyListView.class);
    target.mTvCheckMan = Utils.findRequiredViewAsType(source, R.id.tv_check_man, "field 'mTvCheckMan'", TextView.class);
    // tv_check is looked up once as a plain View so the same object can be cast into mTvCheck and
    // also receive the click listener; the description names the method as well, so the error for
    // a missing id reports that both the field and the handler could not be bound.
    View view = Utils.findRequiredView(source, R.id.tv_check, "field 'mTvCheck' and method 'onClick'");
    target.mTvCheck = Utils.castView(view, R.id.tv_check, "field 'mTvCheck'", TextView.class);
    // ButterKnife's debouncing listener ignores further clicks that arrive before its pending
    // re-enable runs on the main thread, so a quick double tap on the check button reaches the
    // activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the tapped view on, which lets the activity's onClick tell this button apart by
        // its id.
        target.onClick(v);
      }
    });
    target.mTvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    // ll_comment, vCheck and v_keySoftInput_divider are bound without a type, so their class in
    // the layout is not checked and the fields only offer View methods.
    target.ll_comment = Utils.findRequiredView(source, R.id.ll_comment, "field 'll_comment'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.view_notice_grid = Utils.findRequiredViewAsType(source, R.id.view_notice_grid, "field 'view_notice_grid'", NoticeAddNameViewRange.class);
    target.cv_sent_rang = Utils.findRequiredViewAsType(source, R.id.cv_sent_rang, "field 'cv_sent_rang'", CardView.class);
    target.mTvPlanLabel = Utils.findRequiredViewAsType(source, R.id.tv_plan_label, "field 'mTvPlanLabel'", TextView.class);
    target.mTvSumLabel = Utils.findRequiredViewAsType(source, R.id.tv_sum_label, "field 'mTvSumLabel'", TextView.class);
    target.cv_personnel_dynamic = Utils.findRequiredViewAsType(source, R.id.cv_personnel_dynamic, "field 'cv_personnel_dynamic'", CardView.class);
    target.tv_personnel_dynamic = Utils.findRequiredViewAsType(source, R.id.tv_personnel_dynamic, "field 'tv_personnel_dynamic'", TextView.class);
    target.cv_performance = Utils.findRequiredViewAsType(source, R.id.cv_performance, "field 'cv_performance'", CardView.class);
    target.tv_performance = Utils.findRequiredViewAsType(source, R.id.tv_performance, "field 'tv_performance'", TextView.class);
    target.mTvReadUsers = Utils.findRequiredViewAsType(source, R.id.tv_read_users, "field 'mTvReadUsers'", TextView.class);
    target.tv_uncheck_label = Utils.findRequiredViewAsType(source, R.id.tv_uncheck_label, "field 'tv_uncheck_label'", TextView.class);
    target.iv_report_checked = Utils.findRequiredViewAsType(source, R.id.iv_report_checked, "field 'iv_report_checked'", ImageView.class);
    target.cvNewAddCustomers = Utils.findRequiredViewAsType(source, R.id.cv_newAddCustomers, "field 'cvNewAddCustomers'", CardView.class);
    target.cvRemark = Utils.findRequiredViewAsType(source, R.id.cv_remark, "field 'cvRemark'", CardView.class);
    target.tvNewAddCustomers = Utils.findRequiredViewAsType(source, R.id.tv_newAddCustomers, "field 'tvNewAddCustomers'", TextView.class);
    target.tvDevelopedClientsLabel = Utils.findRequiredViewAsType(source, R.id.tv_developedClients_label, "field 'tvDevelopedClientsLabel'", TextView.class);
    target.vCheck = Utils.findRequiredView(source, R.id.v_check, "field 'vCheck'");
    target.v_keySoftInput_divider = Utils.findRequiredView(source, R.id.v_keySoftInput_divider, "field 'v_keySoftInput_divider'");
    target.llTurnPage = Utils.findRequiredViewAsType(source, R.id.ll_turn_page, "field 'llTurnPage'", LinearLayout.class);
    target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tv_send'", TextView.class);
    target.tvPreReport = Utils.findRequiredViewAsType(source, R.id.tv_pre_report, "field 'tvPreReport'", TextView.class);
    target.tvNextReport = Utils.findRequiredViewAsType(source, R.id.tv_next_report, "field 'tvNextReport'", TextView.class);
    // Field names and ids do not line up here: mSalesSwitch takes iv_sales_switch while
    // mIvSalesSwitch takes iv_today_sales_switch, so confirm the id before changing which switch a
    // handler uses.
    target.mSalesSwitch = Utils.findRequiredViewAsType(source, R.id.iv_sales_switch, "field 'mSalesSwitch'", ImageView.class);
    target.mIvSalesSwitch = Utils.findRequiredViewAsType(source, R.id.iv_today_sales_switch, "field 'mIvSalesSwitch'", ImageView.class);
    target.mIvSwitch = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'mIvSwitch'", ImageView.class);
    target.mRvSales = Utils.findRequiredViewAsType(source, R.id.rv_sales, "field 'mRvSales'", RecyclerView.class);
    target.mRvTodaySales = Utils.findRequiredViewAsType(source, R.id.rv_today_sales, "field 'mRvTodaySales'", RecyclerView.class);
    target.mCvSales = Utils.findRequiredViewAsType(source, R.id.cv_sales, "field 'mCvSales'", CardView.class);
    target.mCardTodaySummary = Utils.findRequiredViewAsType(source, R.id.card_today_summary, "field 'mCardTodaySummary'", CardView.class);
    target.mCVCardTodaySummary = Utils.findRequiredViewAsType(source, R.id.cv_card_today_summary, "field 'mCVCardTodaySummary'", CardView.class);
  }

  /**
   * Empty: neither the fields nor the click listener on tv_check are cleared when unbind is
   * called.
   */
  @Override
  public void unbind() {
  }
}
