/*
 * Shows the signed-in user's mall sales performance for a chosen day, month or year: totals plus
 * an order list, narrowed by order state and client name. Every control follows the same path. The
 * day/month/year tab, the date picker, the client-name dialog and the order-state sheet each
 * update one shared field (dateType, selectedCalendar, clientName or orderState) and then call
 * loadPerformance. loadPerformance sends all of those fields in one request and fills the summary
 * views and the adapter from the reply. Order-state options are fetched on the first filter tap
 * and cached, and managers also get a header button that opens team statistics.
 */
package com.sysatix.golfsales.feature.commission

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.lxj.xpopup.XPopup
import com.sysatix.golfsales.GolfApplication
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.dialog.ClientNameInputDialog
import com.sysatix.golfsales.dialog.GolfSelectDateDialog
import com.sysatix.golfsales.feature.common.BaseLoadWebActivity
import com.sysatix.golfsales.model.LabelValueBean
import com.sysatix.golfsales.model.response.MallMinePerformanceResBody
import com.sysatix.golfsales.model.response.MallOrder
import com.sysatix.golfsales.model.response.MallPerformanceOptionsResBody
import com.sysatix.golfsales.utils.CheckUtils
import com.sysatix.golfsales.utils.DateUtils
import com.sysatix.golfsales.utils.DialogHelper
import com.sysatix.golfsales.utils.ListUtils
import com.sysatix.golfsales.utils.PriceFormatter
import com.sysatix.golfsales.utils.UserManager
import com.sysatix.golfsales.utils.ViewUtils
import adapter.MallOrderAdapter
import presenter.BasePresenter
import app.helper.addDivider
import kotlinx.android.synthetic.main.activity_mall_commission.*
import java.util.Calendar

class MallCommissionActivity : BaseKActivity() {
    override fun getLayoutId(): Int = R.layout.activity_mall_commission

    override fun getPageTitle(): String = "商城业绩"

    /**
     * Null until the first filter tap fetches it; after that the sheet opens straight from this
     * cache without another request.
     */
    private var performanceOptions: MallPerformanceOptionsResBody? = null

    private lateinit var orderAdapter: MallOrderAdapter

    /**
     * Sheet position last chosen; position 0 is the prepended all-orders entry, which maps to
     * orderState 0.
     */
    private var filterIndex = 0
    /**
     * Order-state value sent with every performance request; 0 means all orders.
     */
    private var orderState = 0
    private var dateType = 1 // 默认日  1-日  2-月  3-年
    /**
     * Stays empty until the client-name dialog returns a name, and is sent as-is with each
     * request.
     */
    private var clientName = ""
    /**
     * One Calendar shared by the date label, the picker's initial value and the request date;
     * picking a date changes it in place.
     */
    private val selectedCalendar: Calendar = Calendar.getInstance()

    /**
     * Picker precision follows the tab, so with dateType 2 the user can pick only a year and
     * month.
     */
    private val datePickerType: GolfSelectDateDialog.SelectType
        get() = when (dateType) {
            1 -> GolfSelectDateDialog.SelectType.YEAR_MONTH_DAY
            2 -> GolfSelectDateDialog.SelectType.YEAR_MONTH
            else -> GolfSelectDateDialog.SelectType.YEAR
        }

    override fun initData() {
        super.initData()
        // The first load uses the defaults: today's date, the day period, all orders and no client
        // name.
        loadPerformance()
    }

    override fun initRightText(rightText: TextView) {
        val user = UserManager.INSTANCE.user
        // Only users whose is_manager value passes the check get the team-performance button.
        if (CheckUtils.isTrue(user.is_manager)) {
            ViewUtils.setRightText(rightText, "团队业绩", R.color.privilege_yellow, R.mipmap.bg_radius_2_grad_black) { v: View ->
                MallTeamStatisticsActivity.Companion.start(this)
            }
        }
    }

    @SuppressLint("InflateParams")
    override fun initView() {
        super.initView()

        updateDateLabel()

        tab_type.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tab positions 0, 1 and 2 become dateType 1, 2 and 3, so the second tab gives 2
                // (month).
                dateType = tab!!.position + 1
                updateDateLabel()
                loadPerformance()
            }
        })

        // The header layout is the adapter's empty view, so it shows when a reply has no orders.
        val emptyView = layoutInflater.inflate(R.layout.layout_mall_commission_head, null)
        orderAdapter = MallOrderAdapter()
        orderAdapter.setEmptyView(emptyView)
        orderAdapter.setOnItemClickListener { _, _, pos: Int ->
            val order: MallOrder = orderAdapter.getItem(pos) as MallOrder
            // Each row opens that order's detail page in the web activity, keyed by its order_no.
            BaseLoadWebActivity.start(this, "https://sales.example/mall/details?order_no=${order.order_no}", "");
        }
        with(rv_commission) {
            addDivider(this@MallCommissionActivity)
            adapter = orderAdapter
        }

        ll_search_client.setOnClickListener { showClientNameDialog() }
        ll_filter.setOnClickListener { loadOptionsThenShowFilter() }
        ll_date_picker.setOnClickListener { showDatePicker() }
    }

    private fun loadPerformance() {
        // Every current filter value goes into this one request, so each control only needs to
        // update its field and call this again.
        val call = GolfApplication.getDataComponent().mallMinePerformance(dateType, getDateString(), orderState, clientName)
        requestWithCallback(call, object : BasePresenter<MallMinePerformanceResBody?>(this) {
            override fun onResult(data: MallMinePerformanceResBody?, msg: String) {
                // The totals fill the summary views, money values go through PriceFormatter, and
                // setList replaces the whole order list.
                tv_order_sum.setText(data!!.total_quantity)
                tv_total_price.setText(PriceFormatter.formatSpannablePrice(data.total_cost))
                tv_total_red_packet.setText(PriceFormatter.formatSpannablePrice(data.total_red_packet))
                tv_total_commission.setText(PriceFormatter.formatSpannablePrice(data.total_commission))
                orderAdapter.setList(data.orders)
            }
        })
    }

    private fun getDateString(): String {
        // The day period sends the full year-month-day; every other period sends year-month.
        return if (dateType == 1) DateUtils.format(selectedCalendar.time, "yyyy-MM-dd") else DateUtils.format(selectedCalendar.time, "yyyy-MM")
    }

    private fun showDatePicker() {
        DialogHelper.showDatePicker(supportFragmentManager, datePickerType, DialogHelper.createDateBundle(selectedCalendar)) { year: Int, month: Int, dayOfMonth: Int ->
            selectedCalendar.set(Calendar.YEAR, year)
            // Calendar months count from zero, while the picker's month is taken as counting from
            // one, so 3 becomes index 2.
            selectedCalendar.set(Calendar.MONTH, month - 1)
            selectedCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            updateDateLabel()
            loadPerformance()
        }
    }

    private fun updateDateLabel() {
        // Each period type shows the selected date at its own precision.
        when (dateType) {
            1 -> tv_date.setText(DateUtils.format(selectedCalendar.time, "yyyy年M月d日"))
            2 -> tv_date.setText(DateUtils.format(selectedCalendar.time, "yyyy年M月"))
            else -> tv_date.setText(DateUtils.format(selectedCalendar.time, "yyyy年"))
        }
    }

    private fun showClientNameDialog() {
        // The dialog opens with the keyboard up and the current label text filled in; confirming
        // stores the name, shows it and reloads.
        XPopup.Builder(this).autoOpenSoftInput(true)
                .asCustom(ClientNameInputDialog(this, tv_client_name.text.toString()) { name: String ->
                    clientName = name
                    tv_client_name.text = clientName
                    loadPerformance()
                }).show()
    }

    private fun loadOptionsThenShowFilter() {
        // Fetches the options only once; the reply is cached, then the sheet opens.
        if (performanceOptions == null) {
            val call = golfApi.mallCommsissionOptions()
            requestWithCallback(call, object : BasePresenter<MallPerformanceOptionsResBody?>() {
                override fun onResult(data: MallPerformanceOptionsResBody?, msg: String) {
                    performanceOptions = data!!
                    showOrderStateFilter()
                }
            })
        } else {
            showOrderStateFilter()
        }
    }

    private fun showOrderStateFilter() {
        // Nothing opens when the server returns no order states.
        if (ListUtils.isEmpty(performanceOptions!!.order_state)) return

        val filters: MutableList<LabelValueBean?> = ArrayList()
        // The all-orders entry is put first with value 0, so choosing position 0 clears the
        // filter.
        filters.add(LabelValueBean("全部订单", 0))
        filters.addAll(performanceOptions!!.order_state)

        DialogHelper.showBottomSheetList(this, filters, filterIndex) { _, _, position: Int ->
            filterIndex = position
            orderState = filters[position]!!.value
            // Position 0 restores the default button label instead of showing the all-orders text.
            tv_filter.text = if (position == 0) "订单筛选" else filters[position]!!.label
            loadPerformance()
        }
    }

    companion object
}
