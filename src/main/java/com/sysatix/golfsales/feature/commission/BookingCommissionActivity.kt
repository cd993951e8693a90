/*
 * Shows booking performance as a totals header and a paged list, both fetched with the same filter
 * state: date type, selected date, order type, order state, cash-back value and client keyword.
 * Every control changes that state and then reloads both the statistics and the list from the
 * first page. Those controls are the date-type tab, the date picker, the client-name search and
 * the filter screen's result. The filter screen is fed options that are fetched once and then
 * cached. Its answer comes back through a launcher registered in initView.
 */
package com.sysatix.golfsales.feature.commission

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.sysatix.golfsales.GolfApplication
import com.sysatix.golfsales.R
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.dialog.ClientNameInputDialog
import com.sysatix.golfsales.dialog.GolfSelectDateDialog
import com.sysatix.golfsales.feature.common.BaseLoadWebActivity
import com.sysatix.golfsales.model.bundle.BookStatisticsFilterBundle
import com.sysatix.golfsales.model.response.BookPerformanceItemBean
import com.sysatix.golfsales.model.response.PerformanceMineListDataResBody
import com.sysatix.golfsales.model.response.PerformanceMineStatisticsResBody
import com.sysatix.golfsales.model.response.PerformanceOptionsResBody
import com.sysatix.golfsales.utils.CheckUtils
import com.sysatix.golfsales.utils.DateUtils
import com.sysatix.golfsales.utils.DialogHelper
import com.sysatix.golfsales.utils.PriceFormatter
import com.sysatix.golfsales.utils.ViewUtils
import com.sysatix.golfsales.widget.LoadMoreViewProvider
import adapter.BookPerformanceAdapter
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_booking_commission.*
import presenter.BasePresenter
import com.lxj.xpopup.XPopup
import app.helper.addDivider

/**
 * 订场业绩Activity
 */
class BookingCommissionActivity : BaseKActivity() {

    companion object {

    }

    // region State Variables
    private var orderType = 0         //订单类型
    private var orderState = 0        //订单状态
    /**
     * Sent unchanged in both requests and replaced only by a successful filter result.
     */
    private var cashBack = ""         //现金返现
    private var mKeyWord = ""         //关键词
    /**
     * Set to tab position plus one, so 1 is day and 2 is month. updateDateText, getDatePickerMode
     * and getDateParam all branch on this value.
     */
    private var dateType = 1          //日期类型
    /**
     * Stays null until the first options request returns. After that, showFilterDialog reuses it
     * instead of requesting the options again.
     */
    private var performanceOptions: PerformanceOptionsResBody? = null
    /**
     * A single Calendar holds the picked date. The picker mutates it in place, and both the label
     * and the request date parameter are formatted from it.
     */
    private val selectedCalendar: Calendar = Calendar.getInstance()

    private lateinit var mAdapter: BookPerformanceAdapter
    private lateinit var filterLauncher: ActivityResultLauncher<Intent>

    // endregion

    override fun getLayoutId(): Int {
        return R.layout.activity_booking_commission
    }

    override fun getPageTitle(): String {
        return "订场业绩"
    }

    override fun initRightText(rightText: TextView) {
        ViewUtils.setRightText(
            rightText, "团队业绩",
            R.color.white, R.mipmap.ic_team_performance
        ) {
            BookingTeamCommissionActivity.start(this)
        }
    }

    override fun initData() {
        super.initData()
        // The first load uses the defaults: day type, the current date, no filters and an empty
        // keyword.
        loadStatistics()
        loadList(0)
    }

    @SuppressLint("InflateParams")
    override fun initView() {
        super.initView()
        updateDateText()

        // Date type tab
        val typeTabs = findViewById<TabLayout>(R.id.tab_type)
        typeTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The selected date is kept across tab switches. Moving from the day tab to the
                // month tab only reformats the same date at month precision.
                this@BookingCommissionActivity.dateType = tab!!.position + 1
                updateDateText()
                loadList(0)
                loadStatistics()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // List
        @SuppressLint("InflateParams")
        val emptyView =
            layoutInflater.inflate(R.layout.layout_list_empty, null)
        mAdapter = BookPerformanceAdapter()
        mAdapter.setEmptyView(emptyView)
        mAdapter.loadMoreModule.apply {
            loadMoreView = LoadMoreViewProvider()
            isAutoLoadMore = true
            setOnLoadMoreListener {
                // Passes the number of items already loaded as the next position. For example,
                // after one page of 50 the next request sends 50.
                loadList(mAdapter.data.size)
            }
        }

        mAdapter.setOnItemClickListener { _, _, position ->
            val item: BookPerformanceItemBean = mAdapter.data[position]
            // Opens the row's details_url in the web page screen with an empty title.
            BaseLoadWebActivity.start(this, item.details_url, "")
        }

        rv_commission.addDivider(this)
        rv_commission.adapter = mAdapter
        ll_search_client.setOnClickListener {
            showClientNameDialog()
        }

        ll_filter.setOnClickListener {
            showFilterDialog()
        }

        // Date picker click
        ll_date_picker.setOnClickListener {
            DialogHelper.showDatePicker(
                supportFragmentManager,
                getDatePickerMode(),
                DialogHelper.createDateBundle(selectedCalendar)
            ) { year, month, day ->
                selectedCalendar.set(Calendar.YEAR, year)
                // The picker's month is treated as 1-based while Calendar.MONTH is 0-based. So a
                // picked month of 3 is stored as 2.
                selectedCalendar.set(Calendar.MONTH, month - 1)
                selectedCalendar.set(Calendar.DAY_OF_MONTH, day)
                updateDateText()
                loadList(0)
                loadStatistics()
            }
        }

        // Initialize activity result launcher
        filterLauncher =
            registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()) { result ->
                if (Activity.RESULT_OK == result.resultCode) {
                    // Only an OK result changes state. The result must carry a cashBack string,
                    // because a missing one throws on the non-null assertion.
                    orderState = result.data!!.getIntExtra("orderState", 0)
                    orderType = result.data!!.getIntExtra("orderType", 0)
                    cashBack = result.data!!.getStringExtra("cashBack")!!
                    val isFiltered = result.data!!.getBooleanExtra("isFiltered", false)
                    val filterLabel = result.data!!.getStringExtra("filterLabel")
                    // When the result is marked filtered, its label and the primary colour are
                    // shown. Otherwise the default text and the normal colour are restored.
                    val resultTitle = if (isFiltered) filterLabel else "订单筛选"

                    tv_filter.setTextColor(
                        if (isFiltered) ContextCompat.getColor(
                            this@BookingCommissionActivity,
                            R.color.colorPrimary
                        ) else ContextCompat.getColor(
                            this@BookingCommissionActivity,
                            R.color.color_text_normal
                        )
                    )

                    tv_filter.text = resultTitle
                    loadStatistics()
                    loadList(0)
                }
            }
    }

    /**
     * Only date types 1 and 2 change the label. Any other value leaves the previous text in place.
     */
    private fun updateDateText() {
        when (dateType) {
            1 -> tv_date.text = DateUtils.format(
                selectedCalendar.time,
                "yyyy年M月d日"
            )

            2 -> tv_date.text = DateUtils.format(
                selectedCalendar.time,
                "yyyy年M月"
            )
        }
    }

    private fun showClientNameDialog() {
        // The dialog opens prefilled with the keyword currently shown. Its callback stores the new
        // keyword and reloads both requests.
        val dialog = ClientNameInputDialog(
            this,
            tv_client_name.text.toString()
        ) { clientName: String ->
            mKeyWord = clientName
            tv_client_name.text = mKeyWord
            loadStatistics()
            loadList(0)
        }
        // The soft keyboard opens as soon as the popup appears.
        XPopup.Builder(this).autoOpenSoftInput(true).asCustom(dialog)
            .show()
    }

    private fun getDatePickerMode(): GolfSelectDateDialog.SelectType {
        // Type 1 picks a full date and type 2 picks a year and month. Any other value falls back
        // to year-only selection.
        return when (dateType) {
            1 -> GolfSelectDateDialog.SelectType.YEAR_MONTH_DAY
            2 -> GolfSelectDateDialog.SelectType.YEAR_MONTH
            else -> GolfSelectDateDialog.SelectType.YEAR
        }
    }

    private fun loadList(nextPage: Int) {
        // The page size is fixed at 50, and the current filter state is read at call time.
        val c = golfApi.performanceMineList(
            dateType, getDateParam(), orderType,
            orderState, cashBack, mKeyWord, nextPage, 50
        )
        requestWithCallback(
            c, object : BasePresenter<PerformanceMineListDataResBody>(this) {
                override fun onResult(
                    res: PerformanceMineListDataResBody?,
                    msg: String
                ) {
                    // A position of 0 replaces the whole list, which also clears earlier pages
                    // after a filter change. Any other position appends to the list.
                    if (nextPage == 0) {
                        mAdapter.setList(res!!.listData)
                    } else {
                        mAdapter.addData(res!!.listData)
                    }

                    // When moreData is true, the load-more state is reset so that the next scroll
                    // to the bottom triggers loadList again. Otherwise the list is marked as
                    // ended.
                    if (CheckUtils.isTrue(res!!.moreData)) {
                        mAdapter.loadMoreModule.loadMoreComplete()
                    } else {
                        mAdapter.loadMoreModule.loadMoreEnd(false)
                    }
                }
            })
    }

    private fun loadStatistics() {
        // Unlike the list, the statistics come through the application's data component. The
        // presenter here is built without the activity argument.
        val c = GolfApplication
            .getDataComponent()
            .performanceStatistics(
                dateType, getDateParam(), orderType, orderState,
                cashBack, mKeyWord
            )
        requestWithCallback(
            c, object : BasePresenter<PerformanceMineStatisticsResBody>() {
                override fun onResult(
                    res: PerformanceMineStatisticsResBody?,
                    msg: String
                ) {
                    // A null response leaves the previous totals on screen. The order count is
                    // shown as received, and both sums go through the price formatter.
                    if (null != res) {
                        tv_order_sum.text = res.total.amount
                        tv_total_price.text =
                            PriceFormatter.formatSpannablePrice(res.total.price_sum)
                        tv_cash_amount.text =
                            PriceFormatter.formatSpannablePrice(res.total.cashback_sum)
                    }
                }
            })
    }

    /**
     * Type 1 sends a day-precision date and every other type sends year and month only. This
     * matches the precision of the picker and the label.
     */
    private fun getDateParam(): String {
        return if (dateType == 1) {
            DateUtils.format(selectedCalendar.time, "yyyy-MM-dd")
        } else {
            DateUtils.format(selectedCalendar.time, "yyyy-MM")
        }
    }

    private fun showFilterDialog() {
        // The first tap fetches the options and caches them before launching the filter screen. A
        // null response is stored too, so the next tap fetches again.
        if (null == performanceOptions) {
            val c = golfApi.performanceOption()
            requestWithCallback(
                c, object : BasePresenter<PerformanceOptionsResBody>(this) {
                    override fun onResult(
                        res: PerformanceOptionsResBody?,
                        msg: String
                    ) {
                        performanceOptions = res
                        // The bundle carries the current order type, order state and cash-back
                        // value, so the filter screen opens showing the active choices.
                        val bundle = BookStatisticsFilterBundle(
                            orderType, orderState, cashBack,
                            res
                        )
                        val intent = BookingCommissionFilterActivity.newIntent(
                            this@BookingCommissionActivity,
                            bundle
                        )
                        filterLauncher.launch(intent)
                    }
                })
        } else {
            // A cached options object skips the request and launches the filter screen directly
            // with the same bundle contents.
            val bundle = BookStatisticsFilterBundle(
                orderType, orderState, cashBack,
                performanceOptions
            )
            val intent = BookingCommissionFilterActivity.newIntent(this, bundle)
            filterLauncher.launch(intent)
        }
    }
}
