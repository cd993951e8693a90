/*
 * Shows a mall sales summary and order list for one period, filtered by order state and a client
 * keyword. The statistics kind from the arguments sets the period granularity. That kind drives
 * both the default date text and the date picker mode. Each filter control (date picker,
 * order-state list, keyword dialog, and a 202 activity result) updates its field and its label,
 * then calls loadStatistics. That method sends kind, date, state and keyword together and rebuilds
 * the list from the response. Order-state options are fetched once and cached in
 * performanceOptions.
 */
package app.screen

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.sysatix.golfsales.GolfApplication
import com.sysatix.golfsales.R
import com.sysatix.golfsales.dialog.GolfSelectDateDialog
import com.sysatix.golfsales.dialog.InputDialog
import com.sysatix.golfsales.feature.common.BaseLoadWebActivity
import com.sysatix.golfsales.model.LabelValueBean
import com.sysatix.golfsales.model.response.MallMinePerformanceResBody
import com.sysatix.golfsales.model.response.MallOrder
import com.sysatix.golfsales.model.response.MallPerformanceOptionsResBody
import com.sysatix.golfsales.utils.DialogHelper
import com.sysatix.golfsales.utils.ListUtils
import com.sysatix.golfsales.utils.ViewUtils
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import adapter.MallOrderAdapter
import kotlinx.android.synthetic.main.fragment_mall_performance.*
import presenter.BasePresenter
import ui.base.BaseFragment
import java.util.Calendar
import java.util.Date

class MallPerformanceFragment : BaseFragment() {

    // 统计类型(1:按天、2:按月、3:按年)
    var statisticsKind = 0
        private set

    // 筛选的订单状态
    private var orderState = 0

    // 筛选项
    private var performanceOptions: MallPerformanceOptionsResBody? = null

    /**
     * Replaced by a new adapter on every successful loadStatistics response; null until the first
     * one arrives.
     */
    private var orderAdapter: MallOrderAdapter? = null

    /**
     * Client name or phone filter; empty means no filter, and it is sent as is with every
     * statistics request.
     */
    private var keyword: String = ""

    // 根据不同分类显示不同的项内容
    private val dateMode: GolfSelectDateDialog.SelectType
        get() {
            // Kind 1 picks day selection and 2 month; any other value, including the default 0,
            // falls to year-only selection.
            return when (statisticsKind) {
                1 -> GolfSelectDateDialog.SelectType.YEAR_MONTH_DAY
                2 -> GolfSelectDateDialog.SelectType.YEAR_MONTH
                else -> GolfSelectDateDialog.SelectType.YEAR
            }
        }

    /**
     * Query date is derived from the visible date label, so the label holds the selected period;
     * it passes through ViewUtils.formatDate with "-" and "/" before being sent.
     */
    private val selectedDate: String
        get() = ViewUtils.formatDate(tv_date.text.toString(), "-", "/")


    override fun getLayoutId() = R.layout.fragment_mall_performance

    override fun initData() {
        super.initData()
        loadStatistics()
    }

    override fun initView(view: View) {
        super.initView(view)
        // arguments!! throws if no arguments Bundle was set, as newInstance does.
        val bundle = arguments!!
        // The stored value is already shifted by one in newInstance, so a caller index 0 arrives
        // here as 1 (by day); a missing key yields 0, which setDefaultDate leaves unformatted.
        statisticsKind = bundle.getInt("bundle_book_statistics_kind")
        // 设置默认日期时间
        setDefaultDate()
        lv_list.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(requireContext()).sizeResId(R.dimen.mall_performance_divider_height).colorResId(R.color.color_divider).build()
        )
        // Styles the static header row and its column labels; this row is hidden again whenever
        // the order list comes back empty.
        ll_item_main.setBackgroundResource(R.color.color_background)
        tv_name.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_text_dark))
        tv_create_at.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.color_text_dark
            )
        )
        tv_goods.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_text_dark))
        tv_pay_cost.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.color_text_dark
            )
        )
        tv_red_packet.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.color_text_dark
            )
        )
        tv_total_quantity.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.color_text_dark
            )
        )
        ll_search_client.setOnClickListener {
            showClientSearchDialog()
        }
        ll_order_state.setOnClickListener {
            // Options are fetched on the first tap only; later taps reuse the cached
            // performanceOptions.
            if (performanceOptions == null) {
                loadOrderStateOptions()
            } else {
                showOrderStateDialog()
            }
        }
        ll_date_picker.setOnClickListener {
            showDatePicker()
        }
    }

    private fun loadStatistics() {
        // All four filters go in one request, so changing any single filter re-queries with the
        // current values of the others.
        val data = GolfApplication.getDataComponent().mallMinePerformance(
            statisticsKind,
            selectedDate, orderState, keyword
        )
        requestData(
            data,
            object : BasePresenter<MallMinePerformanceResBody>(this@MallPerformanceFragment) {
                override fun onResult(result: MallMinePerformanceResBody?, msg: String) {
                    // result!! throws if the presenter delivers null.
                    tv_order_sum.text = result!!.total_quantity
                    // Empty cost and red-packet totals display as "0"; total_quantity is shown
                    // without that fallback.
                    tv_total_price.text =
                        if (TextUtils.isEmpty(result!!.total_cost)) "0" else result!!.total_cost
                    tv_total_red_packet.text =
                        if (!TextUtils.isEmpty(result!!.total_red_packet)) result!!.total_red_packet else "0"
                    // A new adapter is built and attached on each load instead of updating the old
                    // one, so the click listener below reads from the list currently shown.
                    orderAdapter = MallOrderAdapter()
                    orderAdapter!!.setList(result!!.orders)
                    orderAdapter?.let {
                        // Opens a web page for the tapped order, built from its order_no; the item
                        // is cast to MallOrder.
                        it.setOnItemClickListener { adapter, view, position ->
                            BaseLoadWebActivity.start(
                                requireActivity(),
                                "https://mall-sales.example/mall/details?order_no=" + (orderAdapter!!.getItem(
                                    position
                                ) as
                                        MallOrder).order_no, "商城订单"
                            )
                        }
                    }
                    lv_list.adapter = orderAdapter
                    // view_empty is hidden even for an empty result; emptiness is shown by
                    // tv_no_date while the header row is hidden.
                    view_empty.hideLayout()
                    if (orderAdapter!!.itemCount == 0) {
                        tv_no_date.visibility = View.VISIBLE
                        ll_item_main.visibility = View.GONE
                    } else {
                        tv_no_date.visibility = View.GONE
                        ll_item_main.visibility = View.VISIBLE
                    }
                }
            })
    }


    /**
     * 显示日期选择弹窗
     */
    private fun showDatePicker() {
        val dialogHelper = DialogHelper
        // The current label is parsed back with "/" as separator so the picker opens on the shown
        // date, in the mode matching statisticsKind.
        dialogHelper.showDatePicker(
            childFragmentManager,
            dateMode, dialogHelper.parseDateBundle(tv_date.text.toString(), "/")
        ) { year, month, dayOfMonth ->
            val calendar = Calendar.getInstance()
            // Sets year, month and day; the callback month is reduced by one for Calendar's
            // zero-based months, so a callback month of 3 becomes index 2.
            calendar[year, month - 1] = dayOfMonth
            // Formats mirror setDefaultDate so parseDateBundle can read the label again; M and d
            // are not zero-padded. For a kind outside 1 to 3 the label stays unchanged but
            // statistics still reload.
            when (statisticsKind) {
                1 -> tv_date.text = ViewUtils.formatDate(calendar.time, "yyyy/M/d")
                2 -> tv_date.text = ViewUtils.formatDate(calendar.time, "yyyy/M")
                3 -> tv_date.text = ViewUtils.formatDate(calendar.time, "yyyy")
            }
            loadStatistics()
        }
    }

    /**
     * 设置默认的日期
     */
    private fun setDefaultDate() {
        // Defaults to the current day, month or year; for any other kind tv_date keeps its layout
        // text.
        when (statisticsKind) {
            1 -> tv_date.text = ViewUtils.formatDate(Date(), "yyyy/M/d")
            2 -> tv_date.text = ViewUtils.formatDate(Date(), "yyyy/M")
            3 -> tv_date.text = ViewUtils.formatDate(Date(), "yyyy")
        }
    }

    /**
     * 加载类型选项
     */
    private fun loadOrderStateOptions() {
        // Repeats the click listener's check, so a direct call also skips a second fetch once
        // options are cached.
        if (performanceOptions == null) {
            val data = golfApi.mallCommsissionOptions()
            requestData(data, object : BasePresenter<MallPerformanceOptionsResBody>() {
                override fun onResult(
                    result: MallPerformanceOptionsResBody?,
                    msg: String
                ) {
                    // Caches the options so later taps open the dialog without a request.
                    performanceOptions = result
                    showOrderStateDialog()
                }
            })
        } else {
            showOrderStateDialog()
        }
    }


    /**
     * 显示订单状态弹窗
     */
    private fun showOrderStateDialog() {
        // No dialog opens when the server returned no order states.
        if (ListUtils.isEmpty(performanceOptions!!.order_state)) {
            return
        }
        val orderStates = ArrayList<LabelValueBean>()
        // A fixed first entry with value 0 clears the state filter, matching orderState's initial
        // 0; server states follow, so the dialog index which maps straight into orderStates.
        orderStates.add(LabelValueBean("全部订单", 0))
        orderStates.addAll(performanceOptions!!.order_state)
        val labels = arrayOfNulls<String>(orderStates.size)
        for (i in labels.indices) {
            labels[i] = orderStates[i].label
        }

        val dialog = AlertDialog.Builder(requireContext())

        // The tapped index selects both the value sent to the server and the label shown.
        dialog.setTitle("订单状态").setItems(labels) { _, which ->
            orderState = orderStates[which].value
            tv_order_state.text = orderStates[which].label
            loadStatistics()
        }.show()

    }


    /**
     * 显示客户或电话搜索弹窗
     */
    private fun showClientSearchDialog() {
        // Prefills the dialog with the label text, which tracks the current keyword.
        var oldKeyword = tv_team.text.toString()

        // Input is capped at 20 characters.
        val filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
        InputDialog(requireContext(), "请输入客户姓名或电话", oldKeyword).setInputFilters(filters)
            .setOnConfirmListener { text, _ ->
                keyword = text!!
                // Label and field are kept equal so the next dialog opens with the same keyword.
                tv_team.text = keyword
                loadStatistics()
            }.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                // Request code 202 carries a keyword extra, applied like a confirmed search; it
                // throws if the Intent or the extra is missing.
                202 -> {
                    keyword = data!!.getStringExtra("keyword")!!
                    tv_team.text = keyword
                    loadStatistics()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance( statisticsKind:Int): MallPerformanceFragment {
            val fragment = MallPerformanceFragment()
            val bundle = Bundle()
            // Stores the caller's kind plus one, so indexes 0, 1 and 2 become the kinds 1 (day), 2
            // (month) and 3 (year) used throughout.
            bundle.putInt("bundle_book_statistics_kind", (Integer.valueOf(statisticsKind) + 1))
            fragment.arguments = bundle
            return fragment
        }
    }

}
