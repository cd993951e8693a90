/*
 * Shows the signed-in user's sent reports for one kind, chosen by tab, filtered by a date kept in
 * a separate calendar for each kind. From the list it opens either a report's detail or the
 * writing screen. Selecting a tab sets reportKind, relabels the floating write button and reloads.
 * Picking a date in the dialog updates the matching calendar and reloads, and resume and new
 * intents reload too. Each reload builds the label and the query string from the current kind's
 * calendar and sends one request, whose reply rebuilds the list only if the kind is unchanged.
 */
package com.sysatix.golfsales.feature.briefing

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.google.android.material.tabs.TabLayout
import com.sysatix.golfsales.GolfApplication
import com.sysatix.golfsales.R
import com.sysatix.golfsales.adapter.SendReportListAdapter
import com.sysatix.golfsales.adapter.base.RecyclerItemClickListener
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.dialog.GolfSelectDateDialog
import com.sysatix.golfsales.model.base.DateBean
import com.sysatix.golfsales.model.response.SendReportList
import com.sysatix.golfsales.utils.DateUtils
import com.sysatix.golfsales.utils.DialogHelper
import com.sysatix.golfsales.utils.ListUtils
import com.sysatix.golfsales.utils.ToastUtils2
import com.sysatix.golfsales.utils.UserManager
import com.sysatix.golfsales.utils.ViewUtils
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.sysatix.golfsales.imageloader.ImageLoader
import kotlinx.android.synthetic.main.activity_my_briefing.*
import presenter.BasePresenter
import java.util.Calendar
import java.util.Date

/** 我的简报 */
class MyBriefingActivity : BaseKActivity() {

    /**
     * Set from the tab position plus one; it selects the calendar, label format, query format and
     * write-button text.
     */
    private var reportKind = 1  // 1=日报, 2=周报, 3=月报
    /**
     * Each kind keeps its own calendar, so returning to a tab reuses the date last picked for it.
     */
    private val dayCalendar = Calendar.getInstance()
    private val monthCalendar = Calendar.getInstance()
    private val yearCalendar = Calendar.getInstance()

    override fun getLayoutId() = R.layout.activity_my_briefing
    override fun getPageTitle() = "我的简报"

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, MyBriefingActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        super.initView()
        // monthCalendar is moved to the week start given by ViewUtils.getWeekStart, and
        // yearCalendar to the first of its month, before any request reads them.
        monthCalendar.time = ViewUtils.getWeekStart(monthCalendar.time)
        yearCalendar.set(Calendar.DAY_OF_MONTH, 1)

        tab_briefing_type.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tab positions 0, 1 and 2 become kinds 1, 2 and 3, and the button text is updated
                // before the reload.
                reportKind = tab!!.position + 1
                updateFloatMenu()
                reload()
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        rv_report.addItemDecoration(HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.color_line_light).sizeResId(R.dimen.briefing_divider_height).build())

        val user = UserManager.INSTANCE.user
        // The position is appended in full-width parentheses only when it is non-empty.
        if (TextUtils.isEmpty(user.position)) tv_name.text = user.user_name
        else tv_name.text = String.format("%s（%s）", user.user_name, user.position)
        ImageLoader.getInstance().load(user.user_header, iv_avatar)

        updateFloatMenu()
        id_drag_view.setOnClickListener { BriefingWriteActivity.start(this@MyBriefingActivity, reportKind, null, null) }
        tv_current_date.setOnClickListener { showDatePicker() }
    }

    public override fun loadData() {
        super.loadData()
        reload()
    }

    /**
     * Reloading here and in onResume refreshes the list whenever the screen comes back to the
     * front.
     */
    override fun onNewIntent(intent: Intent) { super.onNewIntent(intent); reload() }
    override fun onResume() { super.onResume(); reload() }

    private fun loadReports() {
        when (reportKind) {
            // The label shows only the month for kinds 1 and 2 and only the year for kind 3, while
            // the query sends a full date for kinds 1 and 3 and a year-month for kind 2.
            1 -> tv_current_date.text = ViewUtils.formatDate(dayCalendar.time, "M月")
            2 -> tv_current_date.text = ViewUtils.formatDate(monthCalendar.time, "M月")
            3 -> tv_current_date.text = ViewUtils.formatDate(yearCalendar.time, "yyyy年")
        }

        val searchTime = when (reportKind) {
            1 -> DateUtils.format(dayCalendar.time, "yyyy-MM-dd")
            2 -> DateUtils.format(monthCalendar.time, "yyyy-MM")
            3 -> DateUtils.format(yearCalendar.time, "yyyy-MM-dd")
            else -> DateUtils.format(dayCalendar.time, "yyyy-MM-dd")
        }
        requestReports(searchTime)
    }

    private fun reload() { loadReports() }

    private fun updateFloatMenu() {
        tv_float_menu.text = when (reportKind) {
            1 -> "写日报"
            2 -> "写周报"
            3 -> "写月报"
            else -> "写日报"
        }
    }

    private fun requestReports(searchTime: String) {
        // kind captures the kind at request time, so a late reply for a tab the user has since
        // left is dropped instead of replacing the current list.
        val kind = reportKind
        val api = GolfApplication.getDataComponent().sentReportList(kind, searchTime)
        requestWithCallback(api, object : BasePresenter<SendReportList>(this) {
            override fun onResult(list: SendReportList?, msg: String) {
                if (kind != reportKind) return
                // A null reply is treated as an empty list. The adapter below is still rebuilt when
                // the list is empty, so an old list from another kind is never left attached.
                val list = list ?: SendReportList()
                if (ListUtils.isEmpty(list.reports)) {
                    empty_view.setEmpty("暂无数据~")
                    ViewUtils.setVisible(rv_report, false)
                } else {
                    ViewUtils.setVisible(empty_view, false)
                    ViewUtils.setVisible(rv_report, true)
                }
                // A new adapter is built for each reply and the list is scrolled to the top.
                val adapter = SendReportListAdapter(this@MyBriefingActivity, reportKind, list.reports, true)
                adapter.setItemClickListener(object : RecyclerItemClickListener() {
                    override fun onItemSelected(position: Int, id: Long) {
                        val bean = list.reports[position]
                        // A row with a report opens its detail. A row without one is a slot to
                        // fill, dated from start_date for WEEK, month for MONTH and date
                        // otherwise, each parsed with "-" as separator.
                        val reportDate = if (bean.report != null) {
                            null
                        } else {
                            when (reportKind) {
                                ReportKind.WEEK.value -> ViewUtils.parseDate(bean.start_date, "-")
                                ReportKind.MONTH.value -> ViewUtils.parseDate(bean.month, "-")
                                else -> ViewUtils.parseDate(bean.date, "-")
                            }
                        }
                        val reportId = if (bean.report != null) bean.report!!.id else null
                        if (reportId != null) {
                            ReportDetailActivity.start(this@MyBriefingActivity, reportId, false)
                        } else {
                            // reportDate is null only when a report exists, so here it is set; the
                            // fill window is checked before the writing screen opens.
                            if (!isDateFillable(reportDate!!, reportKind)) {
                                ToastUtils2.getInstance().show("错过报告最晚提交时间，不能填写")
                                return
                            }
                            BriefingWriteActivity.start(this@MyBriefingActivity, reportKind, null, DateBean.toDateBean(reportDate))
                        }
                    }
                })
                rv_report.adapter = adapter
                rv_report.scrollToPosition(0)
            }
        })
    }

    // 日报最晚可补填前一天，周报最晚可补填上一周，其余类型不限
    private fun isDateFillable(date: Date, type: Int): Boolean {
        val reportCal = Calendar.getInstance()
        reportCal.time = date
        val limitCal = Calendar.getInstance()
        return when {
            ReportKind.DAILY.value == type -> {
                // The limit is one day before now, and the date passes when DateUtils.compareDate
                // of report against limit is zero or more; for example, on the 10th the limit
                // falls on the 9th.
                limitCal.add(Calendar.DAY_OF_YEAR, -1)
                DateUtils.compareDate(reportCal, limitCal) >= 0
            }
            ReportKind.WEEK.value == type -> {
                // The limit is the current week's start minus seven days, that is, the previous
                // week's start; any other kind is always fillable.
                limitCal.time = ViewUtils.getWeekStart(limitCal.time)
                limitCal.add(Calendar.DAY_OF_YEAR, -7)
                DateUtils.compareDate(reportCal, limitCal) >= 0
            }
            else -> true
        }
    }

    private fun showDatePicker() {
        // When reportKind equals ReportKind.MONTH.value the dialog picks only a year; otherwise it
        // picks a year and month.
        val selectType = if (reportKind == ReportKind.MONTH.value) {
            GolfSelectDateDialog.SelectType.YEAR
        } else {
            GolfSelectDateDialog.SelectType.YEAR_MONTH
        }
        // The dialog opens on the current kind's calendar, passed in through
        // DialogHelper.createDateBundle.
        val calendar = when (reportKind) {
            1 -> dayCalendar
            2 -> monthCalendar
            3 -> yearCalendar
            else -> dayCalendar
        }
        DialogHelper.showDatePicker(supportFragmentManager, selectType, DialogHelper.createDateBundle(calendar)) { year, month, day ->
            when (reportKind) {
                // month - 1 turns the picked one-based month into Calendar's zero-based MONTH, so
                // month 3 becomes Calendar.MONTH 2.
                1 -> { dayCalendar.set(Calendar.YEAR, year); dayCalendar.set(Calendar.MONTH, month - 1); dayCalendar.set(Calendar.DAY_OF_MONTH, day) }
                2 -> { monthCalendar.set(Calendar.YEAR, year); monthCalendar.set(Calendar.MONTH, month - 1); monthCalendar.set(Calendar.DAY_OF_MONTH, day) }
                3 -> { yearCalendar.set(Calendar.YEAR, year); yearCalendar.set(Calendar.MONTH, month - 1); yearCalendar.set(Calendar.DAY_OF_MONTH, day) }
            }
            reload()
        }
    }
}
