/*
 * Renders Report items as RecyclerView rows: avatar, a name prefixed with the bracketed position,
 * plan and progress text, update time and a review-state badge. The inflater, context and getItem
 * used here come from BaseListAdapter, and this class supplies the row holder and its binding.
 * reportType is set at construction or later through setReportType, and it only picks the plan and
 * summary label texts, so a change shows on rows bound after it.
 */
package com.sysatix.golfsales.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sysatix.golfsales.adapter.base.BaseListAdapter;
import com.sysatix.golfsales.imageloader.ImageLoader;
import com.sysatix.golfsales.utils.FlagUtils;
import com.sysatix.golfsales.view.module.base.Report;
import com.sysatix.golfsales.view.view.jobplan.ReportKind;

public class ReportAdapter extends BaseListAdapter<Report> {

    /**
     * Compared against the ReportKind DAILY, WEEK and MONTH values; any other value leaves both
     * labels empty.
     */
    private int reportType;

    public ReportAdapter(Context context, int type) {
        super(context);
        reportType = type;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ReportHolder(inflater.inflate(2131493009, null));
    }

    @Override
    protected void bindItemHolder(RecyclerView.ViewHolder holder, Report bean, int position) {

        // The row's data comes from getItem(position), not from the bean argument; a null item
        // returns at once and leaves the views as they were last bound.
        Report report = getItem(position);

        if (report == null) return;

        ReportHolder reportHolder = (ReportHolder) holder;
        ImageLoader.getInstance().loadImage(report.pic, reportHolder.ivReporterHeader);
        // Example: position "Lead" and user_name "U" give "[Lead] U"; an empty or null position
        // gives just the name.
        reportHolder.tvReportName.setText(String.format("%s%s", wrapInBrackets(report.position), report.user_name));

        Report.ReportBean reportBean = report.report;
        // With no report attached, the unread marker is hidden, plan and progress get the
        // placeholder text, the date is cleared and the badge takes its not-reported style. Every
        // branch sets each of these views, so a recycled row keeps nothing from the report it
        // showed before.
        if (reportBean == null) {
            reportHolder.tvReportUnread.setVisibility(View.GONE);
            reportHolder.tvPlan.setText("无");
            reportHolder.tvProgress.setText("无");
            reportHolder.tvReportDate.setText("");

            reportHolder.tvReportState.setTextColor(ContextCompat.getColor(context, 2131099767));
            reportHolder.tvReportState.setBackgroundDrawable(ContextCompat.getDrawable(context,
                    2131230994));
            reportHolder.tvReportState.setText("未汇报");

        } else {
            reportHolder.tvPlan.setText(reportBean.report_plan);
            reportHolder.tvProgress.setText(report.report.report_finish);
            reportHolder.tvReportDate.setText(report.report.update_time);

            // is_checked is read through FlagUtils.isTrue. A reviewed report hides the unread
            // marker and an unreviewed one shows it.
            if (FlagUtils.isTrue(report.report.is_checked)) {
                reportHolder.tvReportState.setTextColor(ContextCompat.getColor(context, 2131099766));
                reportHolder.tvReportState.setBackgroundDrawable(ContextCompat.getDrawable(context,
                        2131230993));
                reportHolder.tvReportState.setText("已审阅");
                reportHolder.tvReportUnread.setVisibility(View.GONE);
            } else {
                reportHolder.tvReportState.setTextColor(ContextCompat.getColor(context, 2131099763));
                reportHolder.tvReportState.setBackgroundDrawable(ContextCompat.getDrawable(context,
                        2131230992));
                reportHolder.tvReportState.setText("未审阅");
                reportHolder.tvReportUnread.setVisibility(View.VISIBLE);
            }
        }

        // The labels start empty so that an unknown type clears old labels on a reused row; WEEK,
        // for example, sets the next-week plan and this-week summary labels.
        String planLabel = "";
        String sumLabel = "";
        if (reportType == ReportKind.DAILY.value) {
            planLabel = "明天计划：";
            sumLabel = "今日总结：";
        } else if (reportType == ReportKind.WEEK.value) {
            planLabel = "下周计划：";
            sumLabel = "本周总结：";
        } else if (reportType == ReportKind.MONTH.value) {
            planLabel = "下月计划：";
            sumLabel = "本月总结：";
        }

        reportHolder.tvPlanLabel.setText(planLabel);
        reportHolder.tvSumLabel.setText(sumLabel);
    }

    /**
     * Example: "Lead" becomes "[Lead] " with a trailing space so the name follows it;
     * TextUtils.isEmpty returns "" for both null and "".
     */
    private String wrapInBrackets(String content) {
        if (TextUtils.isEmpty(content))
            return "";
        else
            return "[" + content + "] ";
    }

    /**
     * The fields are package-private so the binding class in this package can assign them during
     * the ButterKnife.bind call.
     */
    public class ReportHolder extends RecyclerView.ViewHolder {

        ImageView ivReporterHeader;
        TextView tvReportState;
        TextView tvReportName;
        TextView tvReportUnread;
        TextView tvReportDate;
        TextView tvPlan;
        TextView tvProgress;
        TextView tvPlanLabel;
        TextView tvSumLabel;

        public ReportHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
