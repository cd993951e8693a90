/*
 * Lists panic-buy items in pages of ten. The list can be filtered by a year-month, an order state
 * index and a validity state index, and tapping an item opens the commission screen for it. Every
 * load goes through loadPanicBuys with an offset: offset 0 replaces the adapter's list and any
 * other offset appends to it. Each filter change therefore reloads from zero, while load-more
 * passes the current item count. loadPanicBuys uses the lateinit mPanicAdapter, which is assigned
 * only in initView.
 */
package com.sysatix.golfsales.feature.commission

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.sysatix.golfsales.GolfApplication
import com.sysatix.golfsales.R
import com.sysatix.golfsales.adapter.PanicBuyAdapter
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.dialog.GolfSelectDateDialog
import com.sysatix.golfsales.model.PanicBuyBean
import com.sysatix.golfsales.model.response.BaseListResBody
import com.sysatix.golfsales.utils.CheckUtils
import com.sysatix.golfsales.utils.DateUtils
import com.sysatix.golfsales.utils.DialogHelper

import java.util.Calendar

import kotlinx.android.synthetic.main.act_panic_buy_list.*

import presenter.BasePresenter

/**
 * 抢购列表
 */
class PanicBuyListActivity : BaseKActivity() {

    override fun getLayoutId(): Int {
        return R.layout.act_panic_buy_list
    }

    companion object {

        fun start(fromActivity: FragmentActivity) {
            val intent = Intent(fromActivity, PanicBuyListActivity::class.java)
            fromActivity.startActivity(intent)
        }

    }

    override fun getPageTitle(): String {
        return "抢购列表"
    }

    /**
     * 当前年月
     *  yyyy-MM
     */
    private var selectedDate: String? = null
    /**
     * Keeps the last picked date so the dialog can reopen on it. Reset clears selectedDate but
     * leaves this value in place.
     */
    private var selectedCalendar: Calendar? = null

    /**
     * 订单状态
     */
    private var orderStateIndex = 0

    /**
     * 有效期状态
     */
    private var mUseStatus = 0

    /**
     * The position picked in these lists is what gets sent as the filter index, and position 0
     * stands for all.
     */
    private var orderStates = mutableListOf("全部", "抢购中", "已结束", "未开始")
    private var useStates = mutableListOf("全部", "即将过期")

    override fun initData() {
        super.initData()
        loadPanicBuys(0)
    }

    private fun loadPanicBuys(offset: Int) {
        // The offset is the number of items already loaded, and the page size is passed as the
        // string "10".
        val call = GolfApplication.getDataComponent().getPanicBuyList(selectedDate, orderStateIndex, mUseStatus, offset, "10")
        requestWithCallback(call, object : BasePresenter<BaseListResBody<PanicBuyBean>>(this) {
            override fun onResult(body: BaseListResBody<PanicBuyBean>?, msg: String) {
                if (offset == 0) {
                    // A null body throws here. An offset of 0 replaces the list, so a filter
                    // change never keeps stale rows.
                    mPanicAdapter.setList(body!!.items)
                } else {
                    mPanicAdapter.addData(body!!.items)
                }

                // moreData decides whether load-more stays armed. loadMoreEnd(false) stops further
                // page requests.
                if (CheckUtils.isTrue(body.moreData)) {
                    mPanicAdapter.loadMoreModule.loadMoreComplete()
                } else {
                    mPanicAdapter.loadMoreModule.loadMoreEnd(false)
                }
            }
        })
    }

    /**
     * 顶部月份
     * 状态：全部、抢购中、已结束、未开始
     * 有效期：全部、即将过期
     */
    override fun initView() {
        super.initView()

        iv_back.setOnClickListener { onBackPressed() }
        tv_search.setOnClickListener {
            PanicSearchActivity.start(this)
        }

        mPanicAdapter = PanicBuyAdapter {
            PanicCommissionActivity.start(this, it.id, it.url)
        }

        mPanicAdapter.setEmptyView(layoutInflater.inflate(R.layout.layout_empty_view, null))
        mPanicAdapter.loadMoreModule.apply {
            this.isEnableLoadMore = true
            this.setOnLoadMoreListener {
                // With 20 items loaded, for example, the next request asks for offset 20.
                loadPanicBuys(mPanicAdapter.data.size)
            }
        }
        rv_panic.adapter = mPanicAdapter

        //日期筛选
        fl_date_filter.setOnClickListener {
            val selectedDateBundle = Bundle()
            val date = selectedCalendar
            // If nothing has been picked yet, an empty Bundle is passed and the dialog opens on
            // its own default.
            val bundle = if (date != null) {
                DialogHelper.createDateBundle(date)
            } else {
                selectedDateBundle
            }
            GolfSelectDateDialog.newInstanceWithCancelText(GolfSelectDateDialog.SelectType.YEAR_MONTH, bundle, "重置")
                    .setCancelListener {
                        // Reset restores the label, drops the date filter and reloads the first
                        // page.
                        tv_date.text = "日期筛选"
                        selectedDate = null
                        loadPanicBuys(0)
                    }
                    .setDateListener { year, month, day ->
                        if (selectedCalendar == null) {
                            selectedCalendar = Calendar.getInstance()
                        }
                        val calendar = selectedCalendar!!
                        // Sets year, month and day, with the listener's month treated as 1-based.
                        // A month of 3 becomes Calendar index 2.
                        calendar[year, month - 1] = day
                        tv_date.text = DateUtils.format(calendar.time, "yyyy年M月")
                        // This yyyy-MM string is the value sent as the date filter.
                        selectedDate = DateUtils.format(calendar.time, "yyyy-MM")
                        loadPanicBuys(0)
                    }.showDialog(supportFragmentManager)
        }

        // 抢购状态
        fl_order_state_filter.setOnClickListener {
            DialogHelper.showBottomSheetList(this, orderStates, orderStateIndex) { _, _, position ->
                orderStateIndex = position
                // Position 0 shows the filter's own label instead of "全部".
                tv_order_state.text = if (position == 0) "抢购状态" else orderStates[position]
                loadPanicBuys(0)
            }
        }

        fl_use_state_filter.setOnClickListener {

            DialogHelper.showBottomSheetList(this, useStates, mUseStatus) { _, _, position ->
                mUseStatus = position
                // Works the same way as the order state filter: the picked position becomes
                // mUseStatus, and the list reloads from offset 0.
                tv_user_state.text = if (position == 0) "有效期" else useStates[position]
                loadPanicBuys(0)
            }
        }
    }

    private lateinit var mPanicAdapter: PanicBuyAdapter

}
