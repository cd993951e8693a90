/*
 * Lists the reports that one staff member sent for a chosen year or month, and lets the user pick
 * another period. initView reads the kind, staff id and start date from the intent and wires the
 * list. refreshDateText turns selectedCalendar into a label and a request date, then calls
 * loadReports, which refills the reports list in place, notifies the adapter and toggles the empty
 * view. refreshDateText runs from loadData, from onResume and after each date pick, so each of
 * these sends a fresh request. Tapping a row opens that report's detail, or shows a toast if there
 * is no report.
 */
package com.sysatix.golfsales.feature.briefing

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import io.reactivex.Observable
import com.sysatix.golfsales.GolfApplication
import com.sysatix.golfsales.R
import com.sysatix.golfsales.adapter.SendReportListAdapter
import com.sysatix.golfsales.adapter.base.RecyclerItemClickListener
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.dialog.GolfSelectDateDialog
import com.sysatix.golfsales.model.Response
import com.sysatix.golfsales.model.User
import com.sysatix.golfsales.model.response.SendReportList
import com.sysatix.golfsales.utils.DateUtils
import com.sysatix.golfsales.utils.DialogHelper
import com.sysatix.golfsales.utils.ToastUtils2
import com.sysatix.golfsales.utils.UserManager
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.sysatix.golfsales.imageloader.ImageLoader
import kotlinx.android.synthetic.main.activity_history_report.*
import presenter.BasePresenter
import java.util.Calendar
import kotlin.jvm.JvmStatic

class HistoryReportActivity : BaseKActivity() {

    private var workPlanKind: Int = 0
    private var stuffId: Int = 0
    /**
     * Filled in place rather than replaced, and handed to the adapter in initView.
     */
    private val reports = mutableListOf<SendReportList.ReportsBean>()
    private lateinit var sendReportListAdapter: SendReportListAdapter
    /**
     * Set in initView and not reassigned to null afterwards; the later !! uses depend on initView
     * running first.
     */
    private var selectedCalendar: Calendar? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_history_report
    }

    override fun initView() {
        super.initView()
        workPlanKind = intent.getIntExtra("work_plan_kind", 0)
        stuffId = intent.getIntExtra("extra_stuff_id", 0)
        // If the launcher passed no date, the current time is used.
        selectedCalendar = intent.getSerializableExtra("extra_date") as Calendar?
            ?: Calendar.getInstance()
        // The header starts with the logged-in user's name and avatar. Once loadReports returns,
        // the loaded staff member's details replace them.
        val user: User = UserManager.INSTANCE.user
        tv_name.text = user.user_name
        sendReportListAdapter = SendReportListAdapter(this, workPlanKind, reports, true)
        sendReportListAdapter.setItemClickListener(object : RecyclerItemClickListener() {
            override fun onItemSelected(position: Int, adapterView: Long) {
                val report = reports[position].report
                // A row without a report is a colleague who has not submitted for that period.
                if (report == null) {
                    ToastUtils2.getInstance().show("该同事暂未提交报告")
                } else {
                    ReportDetailActivity.start(this@HistoryReportActivity, report.id, false)
                }
            }
        })
        rv_report.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.colorF7).sizeResId(R.dimen.dp_1).build()
        )
        rv_report.setAdapter(sendReportListAdapter)
        ImageLoader.getInstance().load(user.user_header, iv_avatar)
        tv_current_date.setOnClickListener { showDatePicker() }
    }

    override fun getPageTitle(): String {
        return "历史记录"
    }

    /**
     * The date string is built by refreshDateText and its format depends on the kind.
     */
    private fun loadReports(date: String) {
        val call: Observable<Response<SendReportList>> =
            GolfApplication.getDataComponent().othersSendReports(stuffId, workPlanKind, date)
        requestWithCallback(call, object : BasePresenter<SendReportList>(this) {
            override fun onResult(sendReportList: SendReportList?, message: String) {
                // A position is wrapped in full-width brackets only when non-empty: position "X"
                // gives name plus "（X）", and an empty position gives just the name.
                val position: String = if (TextUtils.isEmpty(sendReportList!!.user.position)) "" else "（" + sendReportList.user.position + "）"
                tv_name.text =
                    String.format("%s%s", sendReportList.user.name, position)
                ImageLoader.getInstance().load(sendReportList.user.pic, iv_avatar)
                reports.clear()
                reports.addAll(sendReportList.reports)
                sendReportListAdapter.notifyDataSetChanged()
                // The empty view is shown only when the refreshed list has no rows.
                if (reports.size > 0) {
                    view_empty.hideLayout()
                } else {
                    view_empty.setEmpty("暂无报告~")
                }
            }
        })
    }

    override fun loadData() {
        super.loadData()
        refreshDateText()
    }

    override fun onResume() {
        super.onResume()
        refreshDateText()
    }

    private fun refreshDateText() {
        val currentDateStr: String
        // For the month kind the label shows only the year while the request sends a full
        // year-month-day. Any other kind shows the month and sends year-month.
        if (workPlanKind == ReportKind.MONTH.value) {
            tv_current_date.setText(DateUtils.format(selectedCalendar!!.getTime(), "yyyy年"))
            currentDateStr = DateUtils.format(selectedCalendar!!.getTime(), "yyyy-MM-dd")
        } else {
            tv_current_date.setText(DateUtils.format(selectedCalendar!!.getTime(), "MM月"))
            currentDateStr = DateUtils.format(selectedCalendar!!.getTime(), "yyyy-MM")
        }
        loadReports(currentDateStr)
    }

    private fun showDatePicker() {
        val selectType: GolfSelectDateDialog.SelectType
        // The picker granularity matches the label: year only for the month kind, otherwise year
        // and month.
        selectType = if (workPlanKind == ReportKind.MONTH.value) {
            GolfSelectDateDialog.SelectType.YEAR
        } else {
            GolfSelectDateDialog.SelectType.YEAR_MONTH
        }
        // The picker opens on the current selection.
        DialogHelper.showDatePicker(
            supportFragmentManager, selectType,
            DialogHelper.createDateBundle(selectedCalendar!!)
        ) { year, month, day ->
            selectedCalendar!!.set(Calendar.DAY_OF_MONTH, 1)
            // The day was reset to 1 just above so that changing year and month cannot first form
            // an invalid date, such as the 31st of a 30-day month, before the clamp below.
            selectedCalendar!!.set(Calendar.YEAR, year)
            selectedCalendar!!.set(Calendar.MONTH, month - 1) //0-base
            // The day is kept within the chosen month so a 31st cannot roll over into the next
            // month.
            selectedCalendar!!.set(Calendar.DAY_OF_MONTH, minOf(day, selectedCalendar!!.getActualMaximum(Calendar.DAY_OF_MONTH)))
            // The label and list update right after each pick.
            refreshDateText()
        }
    }

    companion object {
        @JvmStatic
        fun start(fromActivity: Activity, workPlanKind: Int, stuffId: Int, defaultDate: Calendar?) {
            val intent = Intent(fromActivity, HistoryReportActivity::class.java)
            intent.putExtra("work_plan_kind", workPlanKind)
            intent.putExtra("extra_stuff_id", stuffId)
            intent.putExtra("extra_date", defaultDate)
            fromActivity.startActivity(intent)
        }
    }
}
