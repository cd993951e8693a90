/*
 * Shows one user's attendance for a month as a calendar, split into clock-in (sign type 1) and
 * clock-out (sign type 2) tabs. initView reads the user, title, sign type and start date from the
 * intent, then wires the month arrows, day taps, tabs and the per-day state lookup. initData and
 * each month or tab change call reloadMonth, which requests the month summary and stores it in
 * calendarBean. The calendar view asks resolveSignState about each date, which reads that stored
 * data under the current signType, and tapping a day fetches its detail into a dialog.
 */
package com.sysatix.golfsales.feature.attendance

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.sysatix.golfsales.GolfApplication
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.dialog.SignDetailDialog
import com.sysatix.golfsales.model.AttendanceCalendarBean
import com.sysatix.golfsales.model.response.AttendanceDayResBody
import com.sysatix.golfsales.utils.BoolUtils
import com.sysatix.golfsales.utils.DateUtils
import com.sysatix.golfsales.utils.UserManager
import com.sysatix.golfsales.widget.AttendanceCalendarView.AttendanceState
import kotlinx.android.synthetic.main.activity_attendance_calendar_data.*
import presenter.BasePresenter
import java.util.Calendar

/**
 * 考勤日历
 */
class AttendanceCalendarDataActivity : BaseKActivity() {

    private var userId = 0
    private var title: String? = null
    // 1: 上班, 2: 下班
    private var signType = 1
    /**
     * Start date from the intent, or the current time when none was passed.
     */
    private var calendar: Calendar? = null


    /**
     * Latest month summary; resolveSignState reads its items for each date the calendar draws.
     */
    private var calendarBean: AttendanceCalendarBean? = null

    override fun getPageTitle(): String {
        return ""
    }

    override fun initData() {
        super.initData()

        reloadMonth()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_attendance_calendar_data
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()

        intent.run {
            // Falls back to the logged-in user when no user id was passed.
            userId = getIntExtra("extra_user_id", UserManager.INSTANCE.userId)
            title = getStringExtra("title")
            signType = getIntExtra("sign_type", 1)
            calendar = getSerializableExtra("date") as Calendar? ?: Calendar.getInstance()
        }

        tv_toolbar_title.visibility = View.VISIBLE
        tv_toolbar_title.text = title


        iv_month_previous.setOnClickListener {
            view_calendar.setMonthOffset(-1)
        }
        iv_month_next.setOnClickListener {
            view_calendar.setMonthOffset(1)
        }
        tv_attendance_month.text = formatMonthTitle()

        view_calendar.run {


            setOnDateClickListener { year, month, day ->
                val date = DateUtils.format(year, month, day)
                // Each tap fetches that day's record and shows it in SignDetailDialog.
                loadDayDetail(userId, date)
            }

            // A date with no entry, or with none of the checked flags set, is drawn as not signed.
            setAttendanceStateListener { d ->
                when (resolveSignState(d)) {
                    SignState.IS_NORMAL -> AttendanceState.NORMAL_SIGN
                    SignState.IS_LATE -> AttendanceState.LATE
                    SignState.IS_EARLY -> AttendanceState.EARLY
                    SignState.IS_LOCATION_ABNORMAL -> AttendanceState.ADDRESS_BAD
                    null -> AttendanceState.NOT_SIGN
                }
            }

            // month is zero-based, so index 2 is titled 3月 before the new month's data is
            // requested.
            setOnMonthChangedListener { year, month ->
                tv_attendance_month.text = "${year}年${month + 1}月"

                reloadMonth()
            }




        }


        view_tab_layout.run {
            // Drops any earlier listener so one tab change triggers one reload.
            clearOnTabSelectedListeners()
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab) {
                }

                override fun onTabSelected(tab: TabLayout.Tab) {

                    tv_attendance_month.text = formatMonthTitle()

                    // Tab 0 is clock-in and tab 1 clock-out; signType picks which flags and counts
                    // are used.
                    if (tab.position == 0) {
                        signType = 1
                    } else if (tab.position == 1) {
                        signType = 2
                    }

                    reloadMonth()
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

            })
        }

        view_calendar.setCurrentDate(calendar)
        tv_attendance_month.text = DateUtils.format(calendar!!.time, "yyyy年M月")
        // signType must be 1 or 2, since the tab lookup is dereferenced with !!. Selecting an
        // already selected tab only fires the empty onTabReselected, so tab 0 relies on initData
        // to load, while tab 1 reloads through onTabSelected.
        view_tab_layout.getTabAt(signType - 1)!!.select()

    }

    private fun formatMonthTitle(): String {
        return "${view_calendar.getYear()}年${view_calendar.getMonth() + 1}月"
    }


    private fun reloadMonth() {
        // The month is sent one-based and unpadded, so index 2 gives "<year>-3".
        loadMonthData(signType, "${view_calendar.getYear()}-${view_calendar.getMonth() + 1}", userId)
    }

    private fun showSignDetail(signDetailResBody: AttendanceDayResBody?) {
        val newInstance = SignDetailDialog.newInstance(signDetailResBody)
        newInstance.show(supportFragmentManager, "")
    }


    private fun bindCalendarBean(data: AttendanceCalendarBean?) {

        // Stored before redrawing because the state listener reads calendarBean while painting;
        // data is dereferenced with !!, so it must not be null.
        calendarBean = data
        calendarBean!!.run {
            count.run {
                tv_normal_sum.text = normal
                tv_not_sign_sum.text = absence
                tv_bad_address_sum.text = location_abnormal

                // One counter shows late arrivals for clock-in and early departures for clock-out.
                tv_late_sum.text = when (signType) {
                    1 -> this.late
                    else -> this.early
                }
            }
        }

        // Redraws so each day's state is looked up again from the new data.
        view_calendar.invalidate()
    }


    private enum class SignState {
        IS_NORMAL, IS_LOCATION_ABNORMAL, IS_LATE, IS_EARLY
    }

    /**
     * Flags are checked in order: is_normal first, then is_late for clock-in or is_early for
     * clock-out, then a false is_location_normal. An item with is_normal false and is_late true
     * gives IS_LATE under signType 1, but under signType 2 it skips is_late and falls to the
     * location check. Returns null when no data is loaded, items is JSON null, or the date has no
     * entry.
     */
    private fun resolveSignState(date: String): SignState? {
        if (calendarBean != null && !calendarBean!!.items.isJsonNull) {
            // If items or the entry is not a JSON object, the exception is swallowed and the day
            // counts as having no record.
            val item = try {
                calendarBean!!.items.asJsonObject.getAsJsonObject(date)
            } catch (e: Exception) {
                null
            }
            if (item != null) {
                if (BoolUtils.isTrue(item.get("is_normal").asString)) return SignState.IS_NORMAL
                if (signType == 2) { // Early
                    if (BoolUtils.isTrue(item.get("is_early").asString)) return SignState.IS_EARLY
                } else if (signType == 1) {
                    if (BoolUtils.isTrue(item.get("is_late").asString)) return SignState.IS_LATE
                }
                if (!BoolUtils.isTrue(item.get("is_location_normal").asString)) return SignState.IS_LOCATION_ABNORMAL
            }
        }
        return null
    }

    private fun loadMonthData(type: Int, month: String, user_id: Int) {
        requestWithCallback(GolfApplication.getDataComponent().attendanceCalendar(type, month, user_id),
                object : BasePresenter<AttendanceCalendarBean?>() {
                    override fun onResult(data: AttendanceCalendarBean?, msg: String) {
                        bindCalendarBean(data)
                    }
                })
    }

    private fun loadDayDetail(user_id: Int, handle_date: String) {
        requestWithCallback(GolfApplication.getDataComponent().attendanceDay(user_id, handle_date),
                object : BasePresenter<AttendanceDayResBody?>() {
                    override fun onResult(data: AttendanceDayResBody?, msg: String) {
                        showSignDetail(data)
                    }
                })
    }

    companion object {
        /**
         * Uses the extra keys initView reads; a null calendar opens the current month.
         */
        fun launch(context: Context, user_id: Int, title: String?, sign_type: Int, calendar: Calendar?) {
            val intent = Intent(context, AttendanceCalendarDataActivity::class.java)
            intent.putExtra("extra_user_id", user_id)
            intent.putExtra("title", title)
            intent.putExtra("sign_type", sign_type)
            intent.putExtra("date", calendar)
            context.startActivity(intent)
        }
    }
}
