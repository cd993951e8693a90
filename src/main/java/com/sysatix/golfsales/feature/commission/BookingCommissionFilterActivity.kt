/*
 * Shows a bottom-sheet filter for booking commission and returns the user's choices as a result.
 * The caller's bundle supplies the option lists and the current filter values. handleIntent stores
 * the bundle, and initView then builds one single-choice adapter per option list and preselects
 * the entry whose value equals the stored one. Tapping confirm runs submitFilter, which reads the
 * first selection of each adapter, packs the values and a comma-joined label into the result
 * Intent, and finishes.
 */
package com.sysatix.golfsales.feature.commission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.ViewGroup
import com.gyf.immersionbar.ImmersionBar
import com.sysatix.golfsales.R
import com.sysatix.golfsales.adapter.base.BaseFilterAdapter
import com.sysatix.golfsales.core.BaseKActivity
import com.sysatix.golfsales.model.CashbackSetBean
import com.sysatix.golfsales.model.LabelValueBean
import com.sysatix.golfsales.model.bundle.BookStatisticsFilterBundle
import com.sysatix.golfsales.model.response.PerformanceOptionsResBody
import kotlinx.android.synthetic.main.activity_commission_filter.*

class BookingCommissionFilterActivity : BaseKActivity() {

    override fun getPageTitle() = ""
    override fun getLayoutId() = R.layout.activity_commission_filter

    // Ignores the requested animations: the page always enters with none and leaves with the
    // dialog exit animation.
    override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {
        super.overridePendingTransition(0, R.anim.activity_dialog_exit)
    }

    private lateinit var mBookStatisticsFilterBundle: BookStatisticsFilterBundle

    //订单类型
    private lateinit var mOrderTypeAdapter: BaseFilterAdapter<LabelValueBean>

    //订单状态
    private lateinit var mOrderStateTypeAdapter: BaseFilterAdapter<LabelValueBean>

    //返现设置
    private lateinit var mCashBackAdapter: BaseFilterAdapter<CashbackSetBean>

    // Supplies the order_type, order_state and cashback_set lists behind the three adapters.
    private lateinit var mPerformanceOptionsResBody: PerformanceOptionsResBody

    override fun initImmersionBar() {
        ImmersionBar
            .with(this)
            .statusBarDarkFont(false)
            .init()
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // Both non-null assertions throw if the Intent or the bundle extra is missing, including a
        // null bundle passed to newIntent.
        mBookStatisticsFilterBundle =
            intent!!.getParcelableExtra<BookStatisticsFilterBundle>(FilterIntentFactory.KEY_FILTER_BUNDLE)!!
        mPerformanceOptionsResBody = mBookStatisticsFilterBundle.performanceOptionsResBody
    }

    override fun initView() {
        super.initView()
        // Makes the window full width and pins it to the bottom; the changed attributes only take
        // effect once assigned back to the window.
        window.attributes.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            gravity = Gravity.BOTTOM
            window.attributes = this
        }

        mOrderTypeAdapter = BaseFilterAdapter(this, mPerformanceOptionsResBody.order_type, false)
        // Preselects the option whose value equals the bundle's stored orderType; if none matches,
        // nothing is selected.
        mPerformanceOptionsResBody.order_type.forEach { item ->
            if (mBookStatisticsFilterBundle.orderType == item.value) {
                mOrderTypeAdapter.setSelectedItems(arrayListOf(item))
            }
        }
        gv_order_type_filter.adapter = mOrderTypeAdapter

        mOrderStateTypeAdapter = BaseFilterAdapter(this, mPerformanceOptionsResBody.order_state, false)
        mPerformanceOptionsResBody.order_state.forEach { item ->
            if (mBookStatisticsFilterBundle.orderState == item.value) {
                mOrderStateTypeAdapter.setSelectedItems(arrayListOf(item))
            }
        }
        gv_order_state_filter.adapter = mOrderStateTypeAdapter

        mCashBackAdapter = BaseFilterAdapter(this, mPerformanceOptionsResBody.cashback_set, false)
        // Compares the bundle's cashBack with each option's value.
        mPerformanceOptionsResBody.cashback_set.forEach { item ->
            if (mBookStatisticsFilterBundle.cashBack == item.value) {
                mCashBackAdapter.setSelectedItems(arrayListOf(item))
            }
        }
        gv_cash_back_filter.adapter = mCashBackAdapter
        tv_confirm.setOnClickListener { submitFilter() }
    }

    private fun submitFilter() {
        // These defaults (0, 0 and "") are returned for any group left unselected, so the caller
        // gets them whenever that group has no choice.
        var orderType = 0
        var orderState = 0
        var cashBack: String = ""
        val filterLabel = StringBuilder()
        var isFiltered = false
        // Only the first selected item of each group is read.
        if (mOrderTypeAdapter.hasSelection()) {
            filterLabel.append(mOrderTypeAdapter.selectedItems[0].label).append(",")
            orderType = mOrderTypeAdapter.selectedItems[0].value
            isFiltered = true
        }

        if (mOrderStateTypeAdapter.hasSelection()) {
            filterLabel.append(mOrderStateTypeAdapter.selectedItems[0].label).append(",")
            orderState = mOrderStateTypeAdapter.selectedItems[0].value
            isFiltered = true
        }

        if (mCashBackAdapter.hasSelection()) {
            filterLabel.append(mCashBackAdapter.selectedItems[0].label).append(",")
            cashBack = mCashBackAdapter.selectedItems[0].value
            isFiltered = true
        }

        // The extra keys here are the contract with whoever started this page for a result.
        val data = Intent()
        data.putExtra("orderType", orderType)
        data.putExtra("orderState", orderState)
        data.putExtra("cashBack", cashBack)
        data.putExtra("isFiltered", isFiltered)
        // The trailing comma is dropped. For example, if an order type labelled A and a cashback
        // labelled C are chosen, the label becomes "A,C," and then "A,C".
        data.putExtra("filterLabel", filterLabel.toString().removeSuffix(","))

        setResult(Activity.RESULT_OK, data)
        finish()
    }


    companion object FilterIntentFactory {
        private const val KEY_FILTER_BUNDLE = "BookStatisticsFilterBundle"

        /**
         * Stores the bundle under the same key that handleIntent reads.
         */
        fun newIntent(context: Context?, filterBundle: BookStatisticsFilterBundle?) =
            Intent(context, BookingCommissionFilterActivity::class.java)
                .putExtra(KEY_FILTER_BUNDLE, filterBundle)
    }
}
