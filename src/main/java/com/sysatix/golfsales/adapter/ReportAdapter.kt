/*
 * Binds one staff report row per Report: avatar, name with bracketed position, summary, and either
 * the plan text or a nested list of assist items. It also shows the review status and optional
 * performance, staff-dynamic and remark sections. Section headings depend on the reportPeriod
 * passed in, and a tap on the read view forwards the report id to listener.
 */
package com.sysatix.golfsales.adapter

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.feature.briefing.ReportKind
import com.sysatix.golfsales.model.base.Report
import com.sysatix.golfsales.utils.BoolUtils
import com.sysatix.golfsales.widget.TwoLineView

import com.sysatix.golfsales.imageloader.ImageLoader

class ReportAdapter(private var reportPeriod: Int) : BaseTypedAdapter<Report>(R.layout.my_report_item) {

    /**
     * Wraps the text in full-width parentheses, or returns an empty string for null or empty
     * input, so a user with no position shows just the name.
     */
    private fun wrapInParentheses(s: String?) = if (!TextUtils.isEmpty(s)) "（$s）" else ""

    /**
     * Optional; while it is null, taps on the read view do nothing.
     */
    var listener: OnReportClickListener? = null
    override fun convert(holder: BaseViewHolder, item: Report) {
        ImageLoader.getInstance().load(item.pic, holder.getView<ImageView>(R.id.userRatiusImageView))

        val reportStatusView: TextView = holder.getView(R.id.reportStatusView)
        val performanceView: TwoLineView = holder.getView(R.id.performanceView)
        val staffDynamicView: TwoLineView = holder.getView(R.id.staffDynamicView)
        val remarkView: TwoLineView = holder.getView(R.id.remarkView)
        val myReportListRv: RecyclerView = holder.getView(R.id.my_report_list_rv)

        val nameAndPositionStr = String.format("%s%s", item.user_name, wrapInParentheses(item.position))
        holder.setText(R.id.nameAndPositionView, nameAndPositionStr)

        // A row with no report shows placeholder text and the not-reported status. It hides the
        // read view, the nested list and every optional section.
        if (item.report == null) {
            holder.setText(R.id.summaryView, "无")
            holder.setText(R.id.myPlanView, "无")
            holder.getView<TextView>(R.id.myPlanView).visibility = View.VISIBLE
            reportStatusView.setTextColor(ContextCompat.getColor(context, R.color.ThemeTextColor))
            reportStatusView.text = "未汇报"
            holder.setGone(R.id.readView, true)
            performanceView.visibility = View.GONE
            staffDynamicView.visibility = View.GONE
            remarkView.visibility = View.GONE
            myReportListRv.visibility = View.GONE
        } else {
            Log.d("item.user_name", "item.user_name:${item.user_name}")
            if (item.user_name.startsWith("张三")) {
                Log.d("item.user_name", "item.user_name:${item.user_name}")
                Log.d("item.user_name", "item.user_name:${item.report.report_finish}")
                Log.d("item.user_name", "item.user_name:${item.report.assits.size}")
            }
            holder.setText(R.id.summaryView, item.report.report_plan)
            holder.setGone(R.id.readView, false)
            // When the report has assist entries, a nested RecyclerView with a new
            // MyReportListAdapter replaces myPlanView. Otherwise report_finish is shown as plain
            // text.
            if (item.report.assits == null || item.report.assits.size <= 0) {
                holder.setText(R.id.myPlanView, item.report.report_finish)
                holder.getView<TextView>(R.id.myPlanView).visibility = View.VISIBLE
                myReportListRv.visibility = View.GONE
            } else if (item.report.assits != null && item.report.assits.size > 0) {
                holder.getView<TextView>(R.id.myPlanView).visibility = View.GONE
                myReportListRv.visibility = View.VISIBLE
                myReportListRv.adapter = MyReportListAdapter(context, item.report.assits)
            }
            // All three sections are hidden first, and each is shown again only if its text is
            // non-empty, so recycled rows do not keep sections from an earlier report.
            performanceView.visibility = View.GONE
            staffDynamicView.visibility = View.GONE
            remarkView.visibility = View.GONE
            // A true is_checked, read through BoolUtils.isTrue, marks the report as reviewed in
            // the reviewed colour. Any other value marks it unreviewed in the theme colour.
            if (BoolUtils.isTrue(item.report.is_checked)) {
                reportStatusView.setTextColor(ContextCompat.getColor(context, R.color.ReportReviewedColor))
                reportStatusView.text = "已审阅"
            } else {
                reportStatusView.setTextColor(ContextCompat.getColor(context, R.color.ThemeColor))
                reportStatusView.text = "未审阅"
            }

            performanceView.setSecondLineText(item.report.performance)
            performanceView.visibility = if (TextUtils.isEmpty(item.report.performance)) View.GONE else View.VISIBLE

            staffDynamicView.setSecondLineText(item.report.personnel_dynamic)
            staffDynamicView.visibility = if (TextUtils.isEmpty(item.report.personnel_dynamic)) View.GONE else View.VISIBLE

            remarkView.setSecondLineText(item.report.remark)
            remarkView.visibility = if (TextUtils.isEmpty(item.report.remark)) View.GONE else View.VISIBLE
        }
        var nextPlanStr = ""
        var summaryTextStr = ""
        // Headings follow reportPeriod with daily, weekly or monthly wording. A value matching
        // none of the three ReportKind values leaves both headings empty.
        if (reportPeriod == ReportKind.DAILY.value) {
            nextPlanStr = "明日计划"
            summaryTextStr = "当日总结"
        } else if (reportPeriod == ReportKind.WEEK.value) {
            nextPlanStr = "下周计划"
            summaryTextStr = "本周总结"
        } else if (reportPeriod == ReportKind.MONTH.value) {
            nextPlanStr = "下月主要工作任务计划"
            summaryTextStr = "本月主要工作完成情况"

        }
        holder.setText(R.id.nextPlanTextView, nextPlanStr) //下个周期计划
        holder.setText(R.id.summaryTextView, summaryTextStr) //当前周期总结
        // The click listener is set on every bind, including rows without a report, whose read
        // view is hidden.
        holder.getView<TextView>(R.id.readView).setOnClickListener { onReportClick(item, it) }
    }

    /**
     * Passes the report's id, not the row item, to the listener.
     */
    private fun onReportClick(item: Report, view: View) {
        listener?.onReportClick(item.report.id)
    }

    /**
     * Receives the id of the report whose read view was tapped.
     */
    interface OnReportClickListener {
        fun onReportClick(reportId: String)
    }
}
