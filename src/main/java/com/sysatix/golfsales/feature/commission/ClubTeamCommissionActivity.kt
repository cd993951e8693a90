/*
 * Shows the club team's performance for one month. A month picker and a team-or-user picker store
 * their choices in fields. Every change calls loadPerformance, which requests figures for the
 * chosen month and filter and binds them to a list adapter and three totals. initView must create
 * clubAdapter before any result arrives, because bindPerformance writes to it.
 */
package com.sysatix.golfsales.feature.commission

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.activity.result.contract.ActivityResultContracts
import app.helper.addDivider
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.dialog.GolfSelectDateDialog
import com.sysatix.golfsales.model.ClubSubPerformanceBean
import com.sysatix.golfsales.model.SelectTeamUserEntity
import com.sysatix.golfsales.utils.DateUtils
import com.sysatix.golfsales.utils.DialogHelper
import com.sysatix.golfsales.utils.UserManager
import adapter.ClubAdapter
import kotlinx.android.synthetic.main.activity_club_team_commission.*
import presenter.BasePresenter
import java.util.Calendar

/**
 * 俱乐部团队业绩
 */
class ClubTeamCommissionActivity : BaseKActivity() {

    /**
     * start passes no extras, so every filter begins at its default: current month, own
     * department, no department or user id.
     */
    companion object Launcher {
        fun start(act: Activity) {
            val intent = Intent(act, ClubTeamCommissionActivity::class.java)
            act.startActivity(intent)
        }
    }

    override fun getPageTitle(): String = "俱乐部-团队业绩"

    override fun getLayoutId(): Int = R.layout.activity_club_team_commission

    private val utils by lazy { UserManager.INSTANCE }

    private lateinit var clubAdapter: ClubAdapter

    /**
     * Holds the selected month; it starts at the current time, and the picker overwrites its year,
     * month and day.
     */
    private val selectCalendar = Calendar.getInstance()
    private var selectedTeamUser = SelectTeamUserEntity()
    /**
     * departmentId and userId act as exclusive filters: each selection leaves at most one of them
     * non-empty, and empty means no filter.
     */
    private var departmentId = ""
    private var userId = ""

    override fun initData() {
        super.initData()

        // Type 0 matches both filters being empty, so the picker opens on the user's own
        // department.
        selectedTeamUser.select_type = 0
        tv_team.text = utils.user.department
        // Also performs the first load, since refreshDateText always calls loadPerformance.
        refreshDateText()
        tv_date.setOnClickListener {
            // The listener's month is one-based while Calendar months are zero-based, so choosing
            // month 3 stores index 2, which formats back as 03 in the request.
            GolfSelectDateDialog
                .newInstance(
                    GolfSelectDateDialog.SelectType.YEAR_MONTH,
                    DialogHelper.createDateBundle(selectCalendar)
                )
                .setDateListener { y, m, d ->
                    selectCalendar.set(y, m - 1, d)
                    refreshDateText()
                }
                .showDialog(supportFragmentManager)
        }

        // The launcher is created once and reused by every tap on the team selector.
        val openEditDepartment =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data!!
                    selectedTeamUser =
                        data.getSerializableExtra("extra_team_or_user") as SelectTeamUserEntity
                    // Any select_type other than 0, 2 or 3 leaves the label and filters unchanged
                    // and triggers no reload, though selectedTeamUser is still replaced.
                    when (selectedTeamUser.select_type) {
                        // Returns to the user's own department and clears both filters.
                        0 -> {
                            tv_team.text = utils.user.department
                            userId = ""
                            departmentId = ""
                            loadPerformance()
                        }
                        // Filters by department id only.
                        2 -> {
                            tv_team.text = selectedTeamUser.name
                            userId = ""
                            departmentId = selectedTeamUser.id
                            loadPerformance()
                        }
                        // Filters by user id only.
                        3 -> {
                            tv_team.text = selectedTeamUser.name
                            userId = selectedTeamUser.id
                            departmentId = ""
                            loadPerformance()
                        }
                    }
                }
            }

        fl_select_team.setOnClickListener {
            // The current selection is passed in so the picker can start from it.
            openEditDepartment.launch(
                SelectTeamOrUserActivity.createIntent(
                    this,
                    selectedTeamUser,
                    false
                )
            )
        }
    }

    /**
     * 更新显示时间
     */
    private fun refreshDateText() {
        // The label uses an unpadded month, so index 2 shows as 3月 after the year.
        tv_date.text = DateUtils.format(selectCalendar.time, "yyyy年M月")
        loadPerformance()
    }

    private fun loadPerformance() {
        // Empty filters become null, so the request carries a department, a user or neither.
        val departmentId =
            if (TextUtils.isEmpty(this.departmentId)) null else this.departmentId
        val user_id = if (TextUtils.isEmpty(this.userId)) null else this.userId
        // The request uses a zero-padded year-month, unlike the label.
        val dateStr = DateUtils.format(selectCalendar, "yyyy-MM")

        val call = golfApi.getSubClubPerformance(
            dateStr,
            departmentId, user_id
        )
        requestWithCallback(call, object : BasePresenter<ClubSubPerformanceBean>(this) {
            override fun onResult(result: ClubSubPerformanceBean?, msg: String) {
                // A null result leaves the previous list and totals on screen.
                if (null != result) {
                    bindPerformance(result)
                }
            }
        })
    }

    private fun bindPerformance(result: ClubSubPerformanceBean) {
        clubAdapter.setList(result.items)

        // Totals are shown exactly as received, with no formatting.
        tv_sum1.text = result.total.initiation_amount
        tv_sum2.text = result.total.continue_amount
        tv_sum3.text = result.total.vip_amount
    }

    @SuppressLint("InflateParams")
    override fun initView() {
        super.initView()
        clubAdapter = ClubAdapter()

        // Inflated with no parent because the adapter takes it as its empty view; the lint warning
        // about a null root is suppressed on this method.
        val emptyView = layoutInflater.inflate(R.layout.include_no_data, null)
        clubAdapter.setEmptyView(emptyView)
        lv_list.addDivider(this)
        lv_list.adapter = clubAdapter
    }
}
