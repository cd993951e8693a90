/*
 * Shows booking and event performance totals, with a per-item commission list, for one selected
 * date, filtered by department, team or part-time staff and by cashback order type. Each filter
 * change updates its field and calls reloadStatistics. That picks the part-timer or the general
 * performance endpoint, and the result reaches showStatistics, which fills the adapter and total
 * labels. The order-type options are fetched once and cached. initView has to run before initData,
 * because reloading reads the selectCalendar and user values that initView sets.
 */
package app.screen

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.adapter.TeamCommissionAdapter
import com.sysatix.golfsales.R
import com.sysatix.golfsales.dialog.GolfSelectDateDialog
import com.sysatix.golfsales.feature.commission.SelectTeamOrUserActivity
import com.sysatix.golfsales.model.CashbackSetBean
import com.sysatix.golfsales.model.SelectTeamUserEntity
import com.sysatix.golfsales.model.User
import com.sysatix.golfsales.model.response.PerformanceOptionsResBody
import com.sysatix.golfsales.model.response.PerformanceStatisticsResBody
import com.sysatix.golfsales.utils.CheckUtils
import com.sysatix.golfsales.utils.DateUtils
import com.sysatix.golfsales.utils.DialogHelper
import com.sysatix.golfsales.utils.ListUtils
import com.sysatix.golfsales.utils.PriceFormatter
import com.sysatix.golfsales.utils.UserManager
import com.sysatix.golfsales.utils.ViewUtils
import kotlinx.android.synthetic.main.fragment_book_statistics.*
import presenter.BasePresenter
import ui.base.BaseFragment
import java.util.Calendar

class BookStatisticsFragment : BaseFragment() {

    companion object Factory {
        fun newInstance(kind: Int): BookStatisticsFragment {
            val fragment = BookStatisticsFragment()
            val args = Bundle()
            // The stored kind is one higher than the argument, so newInstance(0) gives kind 1 (daily,
            // with year, month and day) and newInstance(1) gives kind 2 (monthly, with year and month).
            args.putInt("bundle_book_statistics_kind", kind + 1)
            fragment.arguments = args
            return fragment
        }
    }

    //订单筛选 人员
    private var teamId = ""
    /**
     * An empty teamId or departmentId means no filter; both are sent as null rather than as empty
     * strings.
     */
    private var departmentId =""
    private var selectedTeamUser = SelectTeamUserEntity()
    /**
     * Null means all orders; otherwise it holds the value of the chosen cashback option.
     */
    private var cashbackValue: String? = null
    /**
     * Position in the order-type dialog list, counting the leading all-orders entry at 0.
     */
    private var orderTypeIndex = 0
    /**
     * 1 is daily and 2 is monthly, read from the arguments in initView.
     */
    private var statisticsKind = 0
    //是否兼职模式查看
    private var usePartTimer = false
    //选中日期
    private lateinit var  selectCalendar: Calendar
    //当前用户
    private lateinit var user: User

    /**
     * Filled by the first options request and reused on later order-type clicks.
     */
    private var performanceOptions: PerformanceOptionsResBody? = null
    private lateinit var commissionAdapter: TeamCommissionAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_book_statistics
    }

    override fun initData() {
        super.initData()
        reloadStatistics()
    }

    /**
     * Only kind 1 lets the user pick a day; any other kind picks a year and month.
     */
    private fun getDateSelectType(): GolfSelectDateDialog.SelectType =
        if (statisticsKind == 1) GolfSelectDateDialog.SelectType.YEAR_MONTH_DAY
        else GolfSelectDateDialog.SelectType.YEAR_MONTH

    private fun loadPartTimerStatistics() {
        // This local shadows the field, and no department filter is sent on the part-timer
        // endpoint.
        val teamId = if (TextUtils.isEmpty(teamId)) null else teamId
        requestData(golfApi.getPartTimersPerformance(statisticsKind,formatSelectedDate(), teamId, cashbackValue), object : BasePresenter<PerformanceStatisticsResBody?>(this) {
            override fun onResult(dataBean: PerformanceStatisticsResBody?, msg: String) {
                // The !! makes a null body throw instead of clearing the shown statistics.
                showStatistics(dataBean!!)
            }})
    }

    private fun loadPerformanceStatistics() {
        //按部门或团队查询
        val teamId = if (TextUtils.isEmpty(teamId)) null else teamId
        val departmentId = if (TextUtils.isEmpty(departmentId)) null else departmentId

        requestData(golfApi.performanceStatistics(statisticsKind, formatSelectedDate(), departmentId, teamId, cashbackValue),
            object : BasePresenter<PerformanceStatisticsResBody?>(this@BookStatisticsFragment) {
                override fun onResult(body: PerformanceStatisticsResBody?, msg: String) {
                    showStatistics(body!!)
                }
            })
    }

    //日统计 传年月日
    private fun formatSelectedDate():String{
        // The request date matches the kind's precision: full year, month and day for kind 1,
        // otherwise year and month only.
        return if (statisticsKind == 1)  {
            DateUtils.format(selectCalendar.time,"yyyy-MM-dd")
        }else{
            DateUtils.format(selectCalendar.time,"yyyy-MM")
        }
    }

    private fun reloadStatistics() {
        if (usePartTimer) loadPartTimerStatistics()
        else loadPerformanceStatistics()
    }

    /**
     * Only an OK result changes the filters; a cancelled picker leaves the current selection and
     * data as they were.
     */
    private fun onTeamSelected(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // An OK result is expected to carry the picked entity under extra_team_or_user.
            val entity = result.data!!
            selectedTeamUser = entity.getSerializableExtra("extra_team_or_user") as SelectTeamUserEntity
            //按选择类型设置筛选条件
            when (selectedTeamUser.select_type) {
                0 -> {
                    tv_team.text = user.department
                    teamId = ""
                    departmentId = ""
                    usePartTimer = false
                }
                1 -> {
                    tv_team.setText(R.string.part_time_staff)
                    teamId = ""
                    departmentId = ""
                    usePartTimer = true
                }
                2 -> {
                    tv_team.text = selectedTeamUser.name
                    teamId = ""
                    departmentId = selectedTeamUser.id
                    usePartTimer = false
                }
                3 -> {
                    tv_team.text = selectedTeamUser.name
                    teamId = selectedTeamUser.id
                    departmentId = ""
                    usePartTimer = false
                }
                4 -> {
                    tv_team.text = selectedTeamUser.name
                    teamId = selectedTeamUser.id
                    departmentId = ""
                    usePartTimer = true
                }
            }

            reloadStatistics()
        }
    }

    private fun openTeamPicker(launcher: ActivityResultLauncher<Intent>, view: View) {
        // The current selection is passed into the picker intent.
        val intent = SelectTeamOrUserActivity.createIntent(requireContext(), selectedTeamUser)
        launcher.launch(intent)
    }

    private fun onOrderTypeClick(view: View) {
        loadOrderTypesAndShow()
    }

    private fun onDateClick(view: View) {
        showDatePicker()
    }

    private fun loadOrderTypesAndShow() {
        // Only the first click hits the network; later clicks reuse the cached options.
        if (performanceOptions == null) {
            requestData(golfApi.performanceOption(), object : BasePresenter<PerformanceOptionsResBody?>(this@BookStatisticsFragment) {
                override fun onResult(body: PerformanceOptionsResBody?, msg: String) {
                    performanceOptions = body
                    showOrderTypeDialog()
                }
            })
        } else {
            showOrderTypeDialog()
        }
    }

    private fun onDateSet(year: Int, month: Int, day: Int) {
        // The dialog's month is 1-based and Calendar's is 0-based, so month 3 is stored as index
        // 2. The day is stored even for monthly statistics, but formatting drops it.
        selectCalendar.set(year, (month - 1), day)
        updateDateLabel()
        reloadStatistics()
    }

    private fun updateDateLabel() {
        // Each kind shows the selected date at its own precision; year statistics show the year.
        if (statisticsKind == 1) {
            tv_date.text = ViewUtils.formatDate(selectCalendar.time, "yyyy年M月d日")
        } else if (statisticsKind == 2) {
            tv_date.text = ViewUtils.formatDate(selectCalendar.time, "yyyy年M月")
        } else {
            tv_date.text = ViewUtils.formatDate(selectCalendar.time, "yyyy年")
        }
    }

    /**
     * Reservation and event amounts are shown as the server sends them; only the cashback sums go
     * through PriceFormatter.
     */
    private fun showStatistics(body: PerformanceStatisticsResBody) {

        commissionAdapter.setList(body.items)

        tv_order_sum.text = body.total.reserve_amount
        tv_order_back_sum.text = PriceFormatter.formatSpannablePrice(body.total.reserve_cashback_sum)

        tv_event_sum.text = body.total.event_amount
        tv_event_back_sum.text = PriceFormatter.formatSpannablePrice(body.total.event_cashback_sum)

    }

    private fun showOrderTypeDialog() {
        val options = performanceOptions!!
        // When the server offers no cashback options, no dialog opens and the filter stays as it
        // is.
        if (ListUtils.isEmpty(options.cashback_set)) {
            return
        }

        val temp: MutableList<CashbackSetBean> = ArrayList()

        // The all-orders entry sits at index 0, so each server option is shifted one place: dialog
        // index 2 is cashback_set[1].
        temp.add(CashbackSetBean("全部订单",""))
        temp.addAll(performanceOptions!!.cashback_set)

        // orderTypeIndex marks the previous choice in the list.
        DialogHelper.showBottomSheetList(requireContext(), temp, orderTypeIndex) { _, _, which -> onOrderTypeSelected(temp, which) }
    }

    private fun onOrderTypeSelected(temp: List<CashbackSetBean>, q: Int) {
        // Index 0 becomes null rather than the entry's empty value, so the request carries no
        // cashback filter.
        cashbackValue = if (q == 0) {
            null
        } else {
            temp[q].value
        }
        orderTypeIndex = q
        // The label and the index are updated before reloading, so the dialog reopens on this
        // choice.
        tv_order_type.text = temp[q].label
        reloadStatistics()
    }

    fun showDatePicker() {
        DialogHelper.showDatePicker(
            childFragmentManager,
            getDateSelectType(),
            DialogHelper.createDateBundle(selectCalendar)
        ) { year: Int, month: Int, day: Int ->
            onDateSet(
                year,
                month,
                day
            )
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView(view: View) {
        super.initView(view)
        selectCalendar = Calendar.getInstance()
        // With no argument, getInt gives 0, which falls into the year label and month-precision
        // requests.
        statisticsKind = requireArguments().getInt("bundle_book_statistics_kind")

        selectedTeamUser.select_type = 0
        //查询类型 区分全部/自己
        user = UserManager.INSTANCE.user
        // Managers start on their department's statistics and others start on part-time staff.
        // select_type is kept in step so the picker receives the matching starting selection.
        if(CheckUtils.isTrue(user.is_manager)){
            usePartTimer = false
            selectedTeamUser.select_type = 0
            tv_team.text = user.department
        }else{
            usePartTimer = true
            selectedTeamUser.select_type = 1
            tv_team.setText(R.string.part_time_staff)
        }

        updateDateLabel()

        // The launcher is registered during view setup because the Activity Result API needs
        // registration before the fragment reaches STARTED.
        val selectTeamLauncher = registerForActivityResult<Intent, ActivityResult>(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult -> onTeamSelected(result) }

        commissionAdapter = TeamCommissionAdapter()
        val emptyView = layoutInflater.inflate(R.layout.layout_list_empty, null)
        // The empty layout shows in place of the list whenever setList receives no items.
        commissionAdapter.setEmptyView(emptyView)
        rv_commission.adapter = commissionAdapter

        // The click listeners capture this launcher, so the team picker's result always comes back
        // through onTeamSelected.
        ll_pick_team.setOnClickListener { v: View -> openTeamPicker(selectTeamLauncher, v) }
        ll_order_type.setOnClickListener { v: View -> onOrderTypeClick(v) }
        ll_date_picker.setOnClickListener { v: View -> onDateClick(v) }

    }
}
