/*
 * Shows mall performance totals and a per-item list for one day, month or year, filtered by
 * department, team or user, by date and by settlement state. initView reads the statistics kind
 * from the arguments, fills the team and date labels and wires three pickers. Each picker changes
 * shared state (teamId, userId, selectCalendar, settlementState) and then calls loadStatistics,
 * which sends the request and renders the reply through showStatistics. The settlement options are
 * fetched on the first tap of that picker and then kept in performanceOptions, so later taps reuse
 * them.
 */
package app.screen

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.RecyclerView
import com.sysatix.golfsales.R
import com.sysatix.golfsales.dialog.GolfSelectDateDialog
import com.sysatix.golfsales.feature.commission.SelectTeamOrUserActivity
import com.sysatix.golfsales.model.LabelValueBean
import com.sysatix.golfsales.model.SelectTeamUserEntity
import com.sysatix.golfsales.model.User
import com.sysatix.golfsales.model.response.MallPerformanceOptionsResBody
import com.sysatix.golfsales.model.response.MallPerformanceStatisticsResBody
import com.sysatix.golfsales.utils.PriceFormatter
import com.sysatix.golfsales.utils.DateUtils
import com.sysatix.golfsales.utils.ListUtils
import com.sysatix.golfsales.utils.DialogHelper as PickerDialogs
import com.sysatix.golfsales.utils.UserManager
import adapter.PerformanceItemAdapter
import presenter.BasePresenter
import ui.base.BaseFragment
import java.util.Calendar

class MallPerformanceFragment2 : BaseFragment() {

    companion object Factory {
        /**
         * Callers pass a zero-based kind, so 0 is stored as 1 (day), 1 as 2 (month), and 2 or more
         * as a year value.
         */
        fun newInstance(kind: Int): MallPerformanceFragment2 {
            val fragment = MallPerformanceFragment2()
            fragment.arguments = Bundle().apply {
                // stored one-based: 1 = day, 2 = month, otherwise year
                putInt("bundle_book_statistics_kind", kind + 1)
            }
            return fragment
        }
    }

    /**
     * Until initView reads the argument this stays 0, which every when below treats as the year
     * case; the same value is sent as the first request parameter.
     */
    var statisticsKind: Int = 0
        private set
    /**
     * 0 means all orders, matching the entry showSettlementDialog puts first; other values come
     * from the server's settlement options.
     */
    private var settlementState: Int = 0
    /**
     * Null until the first successful options request; nothing resets it afterwards.
     */
    private var performanceOptions: MallPerformanceOptionsResBody? = null
    private lateinit var user: User
    /**
     * An empty teamId or userId means no filter; loadStatistics turns empty strings into null
     * before the request.
     */
    private var teamId: String = ""
    private var userId: String = ""
    /**
     * Starts at the current date and time and is changed in place by the date picker.
     */
    private var selectCalendar: Calendar = Calendar.getInstance()
    private var selectedTeamUser: SelectTeamUserEntity = SelectTeamUserEntity()

    override fun getLayoutId(): Int = R.layout.fragment_mall_performance2

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initData() {
        super.initData()
        loadStatistics()
    }

    override fun initView(contentView: View) {
        super.initView(contentView)
        // Must be read before updateDateText, because the label's date format depends on the kind.
        statisticsKind = requireArguments().getInt("bundle_book_statistics_kind")

        // A select_type of 0 marks the whole-department choice, which the team picker receives as
        // the current selection.
        selectedTeamUser.select_type = 0
        user = UserManager.INSTANCE.user
        selectedTeamUser.select_type = 0
        requireView().findViewById<TextView>(R.id.tv_team).text = user.department

        updateDateText()

        // Only an OK result changes the filters. Type 3 keeps only a team id, type 2 keeps only a
        // user id, and type 0 clears both. Any other type matches no branch, so labels and ids
        // stay as they were, but the statistics still reload.
        val pickTeamLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (Activity.RESULT_OK == it.resultCode) {
                val data = it.data
                selectedTeamUser = data!!.getSerializableExtra("extra_team_or_user")
                        as SelectTeamUserEntity
                // 0: whole department, 2: a single user, 3: a team
                when (selectedTeamUser.select_type) {
                    3 -> {
                        requireView().findViewById<TextView>(R.id.tv_team).text =
                                selectedTeamUser.name
                        teamId = selectedTeamUser.id
                        userId = ""
                    }
                    2 -> {
                        requireView().findViewById<TextView>(R.id.tv_team).text =
                                selectedTeamUser.name
                        teamId = ""
                        userId = selectedTeamUser.id
                    }
                    0 -> {
                        requireView().findViewById<TextView>(R.id.tv_team).text = user.department
                        teamId = ""
                        userId = ""
                    }
                }
                loadStatistics()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.ll_pick_team).setOnClickListener {
            pickTeamLauncher.launch(SelectTeamOrUserActivity.createIntent(requireContext(), selectedTeamUser, false))
        }

        requireView().findViewById<LinearLayout>(R.id.ll_membership_picker).setOnClickListener {
            fetchOptionsThenShow()
        }

        requireView().findViewById<LinearLayout>(R.id.ll_date_picker).setOnClickListener {
            showDatePicker()
        }
    }

    /**
     * The picker's granularity follows the kind: 1 picks a full date, 2 a year and month, and
     * anything else a year.
     */
    private fun getDatePickerType(): GolfSelectDateDialog.SelectType {
        return when (statisticsKind) {
            1 -> GolfSelectDateDialog.SelectType.YEAR_MONTH_DAY
            2 -> GolfSelectDateDialog.SelectType.YEAR_MONTH
            else -> GolfSelectDateDialog.SelectType.YEAR
        }
    }

    /**
     * For year statistics the label shows the selected year only.
     */
    private fun updateDateText() {
        when (statisticsKind) {
            1 -> requireView().findViewById<TextView>(R.id.tv_date).text =
                    DateUtils.format(selectCalendar, "yyyy年M月d日")
            2 -> requireView().findViewById<TextView>(R.id.tv_date).text =
                    DateUtils.format(selectCalendar, "yyyy年M月")
            else -> requireView().findViewById<TextView>(R.id.tv_date).text =
                    DateUtils.format(selectCalendar, "yyyy年")
        }
    }

    private fun showDatePicker() {
        // The picker reports a one-based month, so March arrives as 3 and is stored as Calendar
        // month 2. The label is refreshed before the reload, so it already shows the new date
        // while the request runs.
        PickerDialogs.showDatePicker(
            childFragmentManager,
            getDatePickerType(),
            PickerDialogs.createDateBundle(selectCalendar)
        ) { year, month, day ->
            selectCalendar.set(year, month - 1, day)
            updateDateText()
            loadStatistics()
        }
    }

    private fun loadStatistics() {
        // These locals shadow the fields so that empty strings reach the API as null.
        val teamId = teamId.takeIf { it.isNotEmpty() }
        val userId = userId.takeIf { it.isNotEmpty() }
        // Day statistics send a full date such as "2024-03-05", while month and year statistics
        // both send a year-month string such as "2024-03".
        val date = if (statisticsKind == 1) {
            DateUtils.format(selectCalendar, "yyyy-MM-dd")
        } else {
            DateUtils.format(selectCalendar, "yyyy-MM")
        }
        // The arguments are, in order: kind, formatted date, user id, team id and settlement
        // state.
        val call = golfApi.mallPerformanceStatistics(statisticsKind, date, userId, teamId, settlementState)
        requestData(
            call,
            object : BasePresenter<MallPerformanceStatisticsResBody>(this) {
                override fun onResult(result: MallPerformanceStatisticsResBody?, message: String) {
                    showStatistics(result!!)
                }
            }
        )
    }

    private fun fetchOptionsThenShow() {
        // The first tap sends the options request and opens the dialog when the reply arrives;
        // later taps open it at once from the cache.
        if (performanceOptions == null) {
            val call = golfApi.mallCommsissionOptions()
            requestData(
                call,
                object : BasePresenter<MallPerformanceOptionsResBody>() {
                    override fun onResult(result: MallPerformanceOptionsResBody?, message: String) {
                        performanceOptions = result
                        showSettlementDialog()
                    }
                }
            )
        } else {
            showSettlementDialog()
        }
    }

    private fun showStatistics(result: MallPerformanceStatisticsResBody) {
        // Each load installs a new adapter, replacing the whole list instead of updating it.
        requireView().findViewById<RecyclerView>(R.id.lv_list).adapter = PerformanceItemAdapter(result.items)
        requireView().findViewById<TextView>(R.id.tv_total_pay_cost).text =
            PriceFormatter.formatSpannablePrice(result.total_pay_cost)
        // The order count is shown as returned, while the three money totals go through the price
        // formatter.
        requireView().findViewById<TextView>(R.id.tv_total_order_num).text = result.total_order_num
        requireView().findViewById<TextView>(R.id.tv_total_red_packet).text =
            PriceFormatter.formatSpannablePrice(result.total_red_packet)
        requireView().findViewById<TextView>(R.id.tv_total_commission).text =
            PriceFormatter.formatSpannablePrice(result.total_commission)
    }

    private fun showSettlementDialog() {
        val states = performanceOptions!!
        // If the server sends no settlement states, the tap does nothing and no sheet appears.
        if (ListUtils.isEmpty(states.settlement_state)) {
            return
        }
        val items = ArrayList<LabelValueBean>()
        // The "all orders" entry with value 0 is always first, so position 0 clears the filter.
        items.add(LabelValueBean("全部订单", 0))
        items.addAll(states.settlement_state)
        // Picking position 0 puts the label back to its default text; any other position shows
        // that option's label. Either way the statistics reload with the new state.
        PickerDialogs.showBottomSheetList(requireContext(), items) { _, _, position ->
            settlementState = items[position].value
            requireView().findViewById<TextView>(R.id.tv_membership).text =
                if (position == 0) "订单筛选" else items[position].label
            loadStatistics()
        }
    }
}
