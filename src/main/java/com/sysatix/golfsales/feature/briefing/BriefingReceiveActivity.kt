/*
 * Lists received daily, weekly or monthly briefings for a team or a user and reloads them whenever
 * the date, tab, filter or a report's state changes. Each briefing type keeps its own Calendar:
 * the week one is moved to its week start and the month one to day 1. briefingType picks which
 * calendar is formatted and sent. loadReports turns searchType and searchId into a department or
 * user filter, requestReports fetches the list, and showReports builds a new adapter for it. The
 * filter comes back from BriefingChooseDepartmentActivity through onActivityResult and
 * handleSearchResult.
 */
package com.sysatix.golfsales.feature.briefing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.sysatix.golfsales.GolfApplication
import com.sysatix.golfsales.R
import com.sysatix.golfsales.adapter.ReportAdapter
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.model.base.Report
import com.sysatix.golfsales.model.response.EmptyResBody
import com.sysatix.golfsales.utils.DateUtils
import com.sysatix.golfsales.utils.DialogHelper
import com.sysatix.golfsales.utils.UserManager
import com.sysatix.golfsales.utils.ViewUtils
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.activity_received_briefing.*
import presenter.BasePresenter
import java.util.Calendar

class BriefingReceiveActivity : BaseKActivity() {
    /**
     * Replaced by a new instance on every showReports call, so it holds only the latest list and
     * type.
     */
    private lateinit var reportAdapter: ReportAdapter
    /**
     * Each type keeps its own date, so switching tabs brings back the date last picked for that
     * type; all three start at the current time.
     */
    private val dayCalendar = Calendar.getInstance()
    private val weekCalendar = Calendar.getInstance()
    private val monthCalendar = Calendar.getInstance()
    // 1 = daily, 2 = weekly, 3 = monthly briefing
    private var briefingType = 1
    /**
     * "1" filters by department and "0" by user; while null, before any chooser result,
     * loadReports takes the user branch.
     */
    private var searchType: String? = null
    private var searchId: String? = null

    override fun getLayoutId(): Int = R.layout.activity_received_briefing

    override fun getPageTitle(): String = "收到简报"

    override fun initRightText(rightText: TextView) {
        super.initRightText(rightText)
        ViewUtils.setRightText(rightText, "我的简报", R.color.color_primary, -1, View.OnClickListener { onMyBriefingClick(it) })
    }

    override fun initView() {
        super.initView()
        // Normalized before the first load so the week request and label start at the week start.
        weekCalendar.time = ViewUtils.getWeekStart(weekCalendar.time)
        monthCalendar.set(Calendar.DAY_OF_MONTH, 1)
        updateFloatMenu()

        tab_briefing_type.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Maps tab positions 0, 1 and 2 to types 1, 2 and 3, so the tab order must match
                // day, week and month.
                briefingType = tab!!.position + 1
                updateFloatMenu()
                loadReports()
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        lv_list.addItemDecoration(HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.color_F8F8F8).sizeResId(R.dimen.divider_thin).build())
        id_drag_view.setOnClickListener { onWriteClick(it) }
        ll_date_select.setOnClickListener { onDateClick(it) }
        ll_search.setOnClickListener { onSearchClick(it) }
    }

    override fun loadData() {
        super.loadData()
        loadReports()
    }

    fun resetDepartmentSearch() {
        tv_search_text.text = "默认团队"
        searchId = null
    }

    fun showReports(reports: List<Report>) {
        loading_view.hideLayout()
        reportAdapter = ReportAdapter(briefingType)
        reportAdapter.setList(reports)
        // An item with a report opens its detail; an item without one opens that user's history
        // for the active type and the calendar of that type.
        reportAdapter.setOnItemClickListener { _, _, position ->
            val report = reportAdapter.getItem(position)
            if (report.report != null) {
                ReportDetailActivity.start(this, report.report!!.id, true)
            } else {
                var calendar = dayCalendar
                when (briefingType) {
                    2 -> calendar = weekCalendar
                    3 -> calendar = monthCalendar
                }
                HistoryReportActivity.start(this, briefingType, report.user_id, calendar)
            }
        }
        reportAdapter.listener = object : ReportAdapter.OnReportClickListener {
            override fun onReportClick(reportId: String) = checkReportAndReload(reportId)
        }
        lv_list.adapter = reportAdapter
        lv_list.scrollToPosition(0)
        // The empty message joins a fixed prefix with the title string of the active type.
        if (reports.isEmpty()) {
            loading_view.showEmpty("暂无收到" + getString(ReportKind.titleResFromValue(briefingType)), ContextCompat.getDrawable(this, R.drawable.icon_empty_report))
        }
    }

    private fun loadReports() {
        // Turns an empty id into null, so the user branch sends no user filter.
        var searchUserId = if (TextUtils.isEmpty(searchId)) null else searchId
        var date: String
        when (briefingType) {
            1 -> date = DateUtils.format(dayCalendar.time, "yyyy-MM-dd")
            2 -> date = DateUtils.format(weekCalendar.time, "yyyy-MM-dd")
            3 -> date = DateUtils.format(monthCalendar.time, "yyyy-MM-dd")
            else -> date = DateUtils.format(dayCalendar.time, "yyyy-MM-dd")
        }

        // Search type "1" filters by department, otherwise by user
        if ("1".equals(searchType, ignoreCase = true)) {
            if (TextUtils.isEmpty(searchUserId)) {
                // Example: a department search whose id is null or empty falls back to the
                // signed-in user's department, so the list shows the user's own team.
                searchUserId = UserManager.INSTANCE.user.department_id
            }
            requestReports(briefingType, date, searchUserId, null)
        } else {
            requestReports(briefingType, date, null, searchUserId)
        }
    }

    private fun requestReports(reportType: Int, date: String, departmentId: String?, userId: String?) {
        // reportType is captured here so onResult can tell whether the reply still matches the
        // selected tab.
        val call = GolfApplication.getDataComponent().getBriefingReports(reportType, date, departmentId, userId)
        requestWithCallback(call, object : BasePresenter<ArrayList<Report>>(this) {
            override fun showLoading() {
                this@BriefingReceiveActivity.showLoading()
            }

            override fun hideLoading() {
                this@BriefingReceiveActivity.showContent()
            }

            override fun onResult(data: ArrayList<Report>?, msg: String) {
                // A reply for another briefing type (the tab changed meanwhile) is dropped, and a
                // null list is shown as empty.
                if (reportType == briefingType) this@BriefingReceiveActivity.showReports(data ?: ArrayList())
            }

            override fun onError(code: String, msg: String) {
                super.onError(code, msg)
                // Only the label and id are reset, so searchType stays "1" and the next load falls
                // back to the user's own department.
                if ("authorization_error" == code) {
                    resetDepartmentSearch()
                }
            }
        })
    }

    private fun onMyBriefingClick(view: View) {
        MyBriefingActivity.start(this)
    }

    private fun onWriteClick(view: View) {
        BriefingWriteActivity.start(this, briefingType, null, null)
    }

    private fun onDateClick(view: View) {
        showDatePicker()
    }

    private fun onSearchClick(view: View) {
        openDepartmentChooser()
    }

    /**
     * Marks the report as checked, and on success reloads the whole list so its state updates.
     */
    private fun checkReportAndReload(reportId: String) {
        val call = GolfApplication.getDataComponent().checkReport(reportId)
        requestWithCallback(call, object : BasePresenter<EmptyResBody>(this) {
            override fun onResult(data: EmptyResBody?, msg: String) {
                loadReports()
            }
        })
    }

    private fun showDatePicker() {
        // Picks the active type's calendar so the picker opens on the date currently shown.
        var date = dayCalendar
        when (briefingType) {
            2 -> date = weekCalendar
            3 -> date = monthCalendar
        }
        DialogHelper.showDatePickerByType(supportFragmentManager, briefingType, DialogHelper.createDateBundle(date)) { y, m, d -> onDateSet(y, m, d) }
    }

    /**
     * The picker month is one-based, and subtracting 1 gives Calendar's zero-based month; the week
     * date is then moved back to its week start, so any day picked maps to that week.
     */
    private fun onDateSet(year: Int, month: Int, day: Int) {
        when (briefingType) {
            2 -> {
                weekCalendar.set(Calendar.YEAR, year)
                weekCalendar.set(Calendar.MONTH, month - 1)
                weekCalendar.set(Calendar.DAY_OF_MONTH, day)
                weekCalendar.time = ViewUtils.getWeekStart(weekCalendar.time)
            }
            3 -> {
                monthCalendar.set(Calendar.YEAR, year)
                monthCalendar.set(Calendar.MONTH, month - 1)
                // The month date is kept at day 1, so the request sends the period start.
                monthCalendar.set(Calendar.DAY_OF_MONTH, 1)
            }
            else -> {
                dayCalendar.set(Calendar.YEAR, year)
                dayCalendar.set(Calendar.MONTH, month - 1)
                dayCalendar.set(Calendar.DAY_OF_MONTH, day)
            }
        }
        // The label is refreshed before the reload so it already shows the new period while the
        // request runs.
        updateDateLabel()
        loadReports()
    }

    private fun openDepartmentChooser() {
        BriefingChooseDepartmentActivity.startForResult(this, searchId)
    }

    /**
     * Only the department and user result types are handled; any other type leaves the filter and
     * list unchanged.
     */
    private fun handleSearchResult(data: Intent?) {
        if (data == null) return

        val searchText = data.getStringExtra("search_text")
        val searchId = data.getStringExtra("search_id")
        val searchType = data.getStringExtra("search_type")
        if ("search_department_type" == searchType) {
            this.searchType = "1"
            this.searchId = searchId
            // An id of "0" shows the grey default label, but "0" is not empty, so it is still sent
            // as the department id.
            if ("0" == searchId) {
                tv_search_text.text = "默认团队"
                tv_search_text.setTextColor(ContextCompat.getColor(this, R.color.color_9F9F9F))
            } else {
                tv_search_text.text = searchText
                tv_search_text.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
            }
            loadReports()
        } else if ("search_user_type" == searchType) {
            // The user branch leaves the label colour as the previous result set it.
            this.searchType = "0"
            this.searchId = searchId
            tv_search_text.text = searchText
            loadReports()
        }
    }

    /**
     * Sets the write button text for the active type and then refreshes the date label.
     */
    private fun updateFloatMenu() {
        tv_float_menu.text = when (briefingType) {
            2 -> "写周报"
            3 -> "写月报"
            else -> "写日报"
        }
        updateDateLabel()
    }

    private fun updateDateLabel() {
        // Each type formats its own calendar: day shows month, day and weekday, week uses the week
        // formatter, and month shows only the month.
        when (briefingType) {
            1 -> tv_current_date.text = ViewUtils.formatDate(dayCalendar.time, "M月d日 EE")
            2 -> tv_current_date.text = ViewUtils.formatWeek(weekCalendar.time, "M月d日")
            3 -> tv_current_date.text = ViewUtils.formatDate(monthCalendar.time, "M月")
        }
    }

    /**
     * Reloads each time the page comes back to the foreground, for example after writing a
     * briefing or leaving a detail page.
     */
    override fun onResume() {
        super.onResume()
        loadReports()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so any OK result with data is read as a chooser result.
        if (resultCode == Activity.RESULT_OK && data != null) {
            handleSearchResult(data)
        }
    }

    companion object {
        /**
         * Needs no extras; the filter starts unset and the tab starts on the daily type.
         */
        fun start(context: Context) {
            val intent = Intent(context, BriefingReceiveActivity::class.java)
            context.startActivity(intent)
        }
    }
}
