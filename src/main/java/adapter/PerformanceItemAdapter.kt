/*
 * Binds one MallPerformanceItem per item_mall_performance row, with the data given at
 * construction.
 */
package adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.adapter.BaseTypedAdapter
import com.sysatix.golfsales.model.response.MallPerformanceItem

/**
 * Rows of the mall performance statistics: one person with orders, paid amount, red packets and
 * commission.
 */
class PerformanceItemAdapter(items: List<MallPerformanceItem>) :
    BaseTypedAdapter<MallPerformanceItem>(R.layout.item_mall_performance, items.toMutableList()) {

    /**
     * Every bind rewrites all five text views; the ids must exist in item_mall_performance.
     */
    override fun convert(holder: BaseViewHolder, item: MallPerformanceItem) {
        holder.setText(R.id.tv_name, item.user_name)
            .setText(R.id.tv_num, item.order_num)
            .setText(R.id.tv_pay_cost, item.pay_cost)
            .setText(R.id.tv_red_packet, item.red_packet)
            .setText(R.id.tv_commission, item.commission)
    }
}
