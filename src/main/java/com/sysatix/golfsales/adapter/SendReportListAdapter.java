/*
 * Turns a list of report entries into RecyclerView rows whose labels, date text and visible
 * sections depend on the report kind passed in. onCreateViewHolder inflates item_send_report, and
 * CommentViewHolder binds its widgets. onBindViewHolder then fills a row from one entry, choosing
 * between plain progress text and a nested list of assits entries, and hiding optional sections
 * left empty. Each row's itemView carries its holder as tag plus the shared click listener, which
 * is how RecyclerItemClickListener recovers the clicked position.
 */
package com.sysatix.golfsales.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.adapter.base.RecyclerItemClickListener;
import com.sysatix.golfsales.feature.briefing.ReportKind;
import com.sysatix.golfsales.model.response.SendReportList.ReportsBean;
import com.sysatix.golfsales.utils.BoolUtils;
import com.sysatix.golfsales.utils.ListUtils;
import com.sysatix.golfsales.utils.ViewUtils;
import com.sysatix.golfsales.widget.TwoLineView;

import java.util.List;


public class SendReportListAdapter extends RecyclerView.Adapter<SendReportListAdapter.CommentViewHolder> {
    private Context context;
    private List<ReportsBean> reports;
    /**
     * Compared with ReportKind values to pick the date format and the plan and summary labels; it
     * stays fixed for the adapter's lifetime.
     */
    private int reportType;
    /**
     * Shared by every row and read only when a row binds, so set it before binding; rows already
     * on screen keep the old listener.
     */
    private RecyclerItemClickListener itemClickListener;
    /**
     * When false, the state label is hidden on rows that have a report; rows with no report show
     * their state label regardless.
     */
    private boolean showReviewState;

    public SendReportListAdapter(Context context, int reportType, List<ReportsBean> reports, boolean showReviewState) {
        this.context = context;
        this.reports = reports;
        this.reportType = reportType;
        this.showReviewState = showReviewState;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_send_report, parent, false);
        return new CommentViewHolder(v);
    }

    /**
     * Daily reports show bean.date alone, and weekly ones join start_date and end_date with a
     * hyphen. Every other kind, not only MONTH, is treated as monthly and reads bean.month in
     * year-month form.
     */
    private String formatReportDate(ReportsBean bean) {
        if (reportType == ReportKind.DAILY.value)
            return ViewUtils.convertDate("yyyy-MM-dd", "M月d日", bean.date, true);
        else if (reportType == ReportKind.WEEK.value)
            return ViewUtils.convertDate("yyyy-MM-dd", "M月d日", bean.start_date, false) + "-" + ViewUtils.convertDate("yyyy-MM-dd", "M月d日", bean.end_date, false);
        else
            return ViewUtils.convertDate("yyyy-MM", "M月", bean.month, false);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        final ReportsBean bean = reports.get(position);
        // Tagging itemView with the holder lets RecyclerItemClickListener cast the tag back and
        // ask the holder for its adapter position.
        holder.itemView.setOnClickListener(itemClickListener);
        holder.itemView.setTag(holder);
        holder.tvReportDate.setText(formatReportDate(bean));
        // A missing report shows the same fixed placeholder in both the plan and progress fields.
        holder.tvPlan.setText(bean.report == null ? "无" : bean.report.report_plan);
        // Every branch sets the visibility of both tvProgress and the nested list, because a
        // recycled holder may still carry the opposite state from an earlier row.
        if (bean.report == null) {
            holder.tvProgress.setText("无");
            holder.tvProgress.setVisibility(View.VISIBLE);
            holder.my_rv_today_summary.setVisibility(View.GONE);
        } else if (bean.report.assits == null || bean.report.assits.size() <= 0) {
            holder.tvProgress.setText(bean.report.report_finish);
            holder.tvProgress.setVisibility(View.VISIBLE);
            holder.my_rv_today_summary.setVisibility(View.GONE);
        } else if (bean.report.assits!=null&&bean.report.assits.size()>0) {
            holder.tvProgress.setVisibility(View.GONE);
            holder.my_rv_today_summary.setVisibility(View.VISIBLE);
            MyReportListAdapter adapter = new MyReportListAdapter(context, bean.report.assits);
            holder.my_rv_today_summary.setAdapter(adapter);
        }

        // When there is no report, the state label shows in accent orange and every optional
        // section is hidden.
        if (bean.report == null) {
            holder.tvReportState.setTextColor(ContextCompat.getColor(context, R.color.color_accent_orange));
            holder.tvReportState.setText("未汇报");
            holder.tvReportState.setVisibility(View.VISIBLE);
            holder.tlvRemark.setVisibility(View.GONE);
            holder.tlvNewAddCustomers.setVisibility(View.GONE);
            holder.tlvPerformance.setVisibility(View.GONE);
            holder.tlvPersonnelDynamic.setVisibility(View.GONE);
        } else {
            // is_checked goes through BoolUtils.isTrue; a checked report gets dark text and an
            // unchecked one the primary color.
            if (showReviewState) {
                if (BoolUtils.isTrue(bean.report.is_checked)) {
                    holder.tvReportState.setTextColor(ContextCompat.getColor(context, R.color.color_text_dark));
                    holder.tvReportState.setText("已审阅");
                } else {
                    holder.tvReportState.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    holder.tvReportState.setText("未审阅");
                }
                holder.tvReportState.setVisibility(View.VISIBLE);
            } else {
                holder.tvReportState.setVisibility(View.GONE);
            }

            // Each optional section gets its text and is shown only when that text is non-empty.
            // TextUtils.isEmpty treats null and zero-length strings alike, so a null field also
            // hides its section.
            holder.tlvNewAddCustomers.setSecondLineText(bean.report.newAddCustomers);
            holder.tlvNewAddCustomers.setVisibility(TextUtils.isEmpty(bean.report.newAddCustomers) ? View.GONE : View.VISIBLE);
            holder.tlvPerformance.setSecondLineText(bean.report.performance);
            holder.tlvPerformance.setVisibility(TextUtils.isEmpty(bean.report.performance) ? View.GONE : View.VISIBLE);
            holder.tlvPersonnelDynamic.setSecondLineText(bean.report.personnel_dynamic);
            holder.tlvPersonnelDynamic.setVisibility(TextUtils.isEmpty(bean.report.personnel_dynamic) ? View.GONE : View.VISIBLE);
            holder.tlvRemark.setSecondLineText(bean.report.remark);
            holder.tlvRemark.setVisibility(TextUtils.isEmpty(bean.report.remark) ? View.GONE : View.VISIBLE);
        }

        // Labels stay empty for a reportType that matches none of the three kinds, while
        // formatReportDate still formats such a row as monthly.
        String planLabel = "", sumLabel = "";
        if (reportType == ReportKind.DAILY.value) {
            planLabel = "明日计划";
            sumLabel = "当日总结";
        } else if (reportType == ReportKind.WEEK.value) {
            planLabel = "下周计划";
            sumLabel = "本周总结";
        } else if (reportType == ReportKind.MONTH.value) {
            planLabel = "下月主要工作任务计划";
            sumLabel = "本月主要工作完成情况";
        }

        holder.tvPlanLabel.setText(planLabel);
        holder.tvSumLabel.setText(sumLabel);
    }

    public void setItemClickListener(RecyclerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(reports);
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_report_state)
        TextView tvReportState;
        @BindView(R.id.tv_report_date)
        TextView tvReportDate;
        @BindView(R.id.tv_plan)
        TextView tvPlan;
        @BindView(R.id.tv_progress)
        TextView tvProgress;
        @BindView(R.id.tv_plan_label)
        TextView tvPlanLabel;
        @BindView(R.id.tv_sum_label)
        TextView tvSumLabel;
        @BindView(R.id.tlv_new_add_customers)
        TwoLineView tlvNewAddCustomers;
        @BindView(R.id.tlv_performance)
        TwoLineView tlvPerformance;
        @BindView(R.id.tlv_personnel_dynamic)
        TwoLineView tlvPersonnelDynamic;
        @BindView(R.id.tlv_remark)
        TwoLineView tlvRemark;
        @BindView(R.id.my_rv_today_summary)
        RecyclerView my_rv_today_summary;

        public CommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
