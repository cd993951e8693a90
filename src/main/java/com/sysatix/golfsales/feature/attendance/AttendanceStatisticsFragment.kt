/*
 * Shows attendance statistics for one period, one team filter and one sign type, and reloads the
 * list whenever a filter changes. The filters are held in fields (date, departmentId, userId,
 * signType, displayKind). Each picker updates them and then calls loadAttendance, which sends all
 * five to the data component and replaces the adapter's rows with the result. displayKind comes
 * from the arguments built by newInstance and sets both the date picker's granularity and the date
 * display format. Tapping a row opens a calendar screen for that person.
 */
package com.sysatix.golfsales.feature.attendance

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import adapter.AttendanceStatisticsAdapter
import androidx.activity.result.contract.ActivityResultContracts
import ui.base.BaseFragment
import com.sysatix.golfsales.GolfApplication
import com.sysatix.golfsales.R
import com.sysatix.golfsales.dialog.GolfSelectDateDialog.SelectType
import com.sysatix.golfsales.feature.briefing.BriefingChooseDepartmentActivity
import com.sysatix.golfsales.model.AttendanceStatisticsBean
import com.sysatix.golfsales.model.LabelValueBean
import com.sysatix.golfsales.model.User
import com.sysatix.golfsales.utils.BoolUtils
import com.sysatix.golfsales.utils.DialogHelper
import com.sysatix.golfsales.utils.DateUtils
import com.sysatix.golfsales.utils.UserManager
import app.helper.addDivider
import kotlinx.android.synthetic.main.fragment_attendance_statistics.*
import presenter.BasePresenter
import java.util.Calendar
import java.util.Date

class AttendanceStatisticsFragment : BaseFragment() {

    private lateinit var attendanceAdapter: AttendanceStatisticsAdapter

    private val signTypes = ArrayList<LabelValueBean>()
    /**
     * Either 1 or 2, matching the values of the two entries added to signTypes. It is sent with
     * every request and passed to the calendar screen.
     */
    private var signType = 1
    /**
     * Position in signTypes, so the bottom sheet reopens with the current choice selected.
     */
    private var signTypeIndex = 0

    private var user: User? = null

    /**
     * Always kept as yyyy-MM-dd, even in month or year mode; displayKind is sent alongside it to
     * choose the period.
     */
    private var date: String = ""
    /**
     * 0 means no filter. A team selection sets either this or userId and resets the other to 0.
     */
    private var departmentId = 0
    private var userId = 0

    private var calendar: Calendar? = null
    private var displayKind = 0

    /**
     * Maps 1 to a day picker and 2 to a month picker; any other value, such as 3 from newInstance,
     * gives a year picker.
     */
    private val dateDialogMode: SelectType
        get() {
            if (displayKind == 1) {
                return SelectType.YEAR_MONTH_DAY
            } else if (displayKind == 2) {
                return SelectType.YEAR_MONTH
            }
            return SelectType.YEAR
        }

    override fun getLayoutId(): Int {
        return R.layout.fragment_attendance_statistics
    }

    override fun initView(view: View) {
        super.initView(view)
        // Must be read before showCurrentDate, which uses it to choose the display format. The !!
        // requires the fragment to be created through newInstance.
        displayKind = arguments!!.getInt("bundle_client_statistics_kind")

        this.user = UserManager.INSTANCE.user

        // Starts at now and is later moved by the date picker; row clicks pass it on as the
        // selected period.
        this.calendar = Calendar.getInstance()
        showCurrentDate()
        showDefaultTeam()

        signTypes.add(LabelValueBean("上班考勤", 1))
        signTypes.add(LabelValueBean("下班考勤", 2))

        attendanceAdapter = AttendanceStatisticsAdapter()
        // Passes the tapped row's user id and name together with the current signType and
        // calendar.
        attendanceAdapter.setOnItemClickListener { _, _, pos ->
            AttendanceCalendarDataActivity.launch(requireContext(),
                    (attendanceAdapter.getItem(pos) as AttendanceStatisticsBean).user.id
                    , (attendanceAdapter.getItem(pos) as AttendanceStatisticsBean).user.name
                    , signType
                    , calendar)
        }
        rv_attendance.addDivider(requireContext())
        rv_attendance.adapter = attendanceAdapter

        ll_sign_type.setOnClickListener {
            showSignTypePicker()
        }

        ll_date_picker.setOnClickListener {
            showDatePicker()
        }

        //点击部门弹窗 选择了 人 或 部门后 显示
        val mTeamChooserResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (Activity.RESULT_OK == result.resultCode) {
                val name = result.data!!.getStringExtra("search_text")
                val id = result.data!!.getStringExtra("search_id")
                val type = result.data!!.getStringExtra("search_type")
                // A department choice clears userId and a person choice clears departmentId, so
                // after a pick at most one of the two is nonzero. An empty id becomes 0. Any other
                // type leaves both unchanged but still updates the label and reloads.
                if ("search_department_type" == type) {
                    userId = 0
                    departmentId = if (!TextUtils.isEmpty(id)) id!!.toInt() else 0
                } else if ("search_user_type" == type) {
                    userId = if (TextUtils.isEmpty(id)) 0 else id!!.toInt()
                    departmentId = 0
                }
                tv_team.text = name
                loadAttendance()
            }
        }
        ll_pick_team.setOnClickListener {
            // Only managers can open the chooser; everyone else keeps the department shown by
            // showDefaultTeam.
            if (BoolUtils.isTrue(user!!.is_manager)) {
                mTeamChooserResultLauncher.launch(BriefingChooseDepartmentActivity.createIntent(requireContext(), departmentId.toString()))
            }
        }
    }

    override fun initData() {
        super.initData()
        loadAttendance()
    }

    private fun loadAttendance() {
        requestData(GolfApplication.getDataComponent()
                .getAttendanceStatistics(displayKind, date, departmentId, userId, signType), object : BasePresenter<List<AttendanceStatisticsBean>>() {
            override fun onResult(t: List<AttendanceStatisticsBean>?, message: String) {
                // Replaces the rows rather than appending them, so the list always reflects only
                // the latest filters.
                attendanceAdapter.setList(t!!.toMutableList())
            }
        })
    }

    /**
     * 显示签到签退类型选择器
     */
    private fun showSignTypePicker() {
        DialogHelper.showBottomSheetList(requireContext(), signTypes, signTypeIndex) { _, _, position ->
            signTypeIndex = position
            signType = signTypes[position].value
            tv_sign_type.text = signTypes[position].label
            // Swaps the column caption so it matches the chosen sign type.
            if (signType == 1) {
                tv_sign_type_label.setText("迟到")
            } else {
                tv_sign_type_label.setText("早退")
            }
            loadAttendance()
        }
    }

    private fun showDatePicker() {
        DialogHelper.showDatePicker(childFragmentManager
                , dateDialogMode
                , DialogHelper.parseDateBundle(date, "-")) { year, month, dayOfMonth ->
            calendar!![year, month - 1] = dayOfMonth
            date = DateUtils.format(calendar!!.time, "yyyy-MM-dd")
            // A displayKind outside 1..3 leaves tv_date unchanged, although date is still updated
            // and reloaded.
            when (displayKind) {
                1 -> tv_date.text = DateUtils.format(calendar!!.time, "MM月dd日")
                2 -> tv_date.text = DateUtils.format(calendar!!.time, "yyyy年MM月")
                3 -> tv_date.text = DateUtils.format(calendar!!.time, "yyyy")
            }
            loadAttendance()
        }
    }

    private fun showDefaultTeam() {
        // Managers start with departmentId and userId both 0 and see a default label instead of a
        // department name.
        tv_team.text = if (BoolUtils.isTrue(user!!.is_manager)) "默认" else user!!.department
    }

    private fun showCurrentDate() {
        val today = Date()
        date = DateUtils.format(today, "yyyy-MM-dd")
        when (displayKind) {
            1 -> tv_date.text = DateUtils.format(today, "MM月dd日")
            2 -> tv_date.text = DateUtils.format(today, "yyyy年MM月")
            3 -> tv_date.text = DateUtils.format(today, "yyyy")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        @JvmStatic
        fun newInstance(kind: Int): AttendanceStatisticsFragment {
            val fragment = AttendanceStatisticsFragment()
            val bundle = Bundle()
            // Shifts a 0-based kind to 1..3. For example, newInstance(1) stores 2, which gives a
            // year-month picker and month-level display.
            bundle.putInt("bundle_client_statistics_kind", kind + 1)
            fragment.arguments = bundle
            return fragment
        }
    }
}
