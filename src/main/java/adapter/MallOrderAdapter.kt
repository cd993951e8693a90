/*
 * Binds each MallOrder to an item_mall_order row; the adapter keeps no state beyond the list it is
 * given.
 */
package adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.adapter.BaseTypedAdapter
import com.sysatix.golfsales.model.response.MallOrder

/**
 * Rows of the mall order list, in the columns of the list header: name, time, goods, paid,
 * red packet, quantity.
 */
class MallOrderAdapter : BaseTypedAdapter<MallOrder>(R.layout.item_mall_order) {

    /**
     * The order of these setText calls mirrors the header columns, but only the ids decide where
     * each value appears.
     */
    override fun convert(holder: BaseViewHolder, item: MallOrder) {
        holder.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_create_at, item.created_at)
            .setText(R.id.tv_goods, item.goods)
            .setText(R.id.tv_pay_cost, item.pay_cost)
            .setText(R.id.tv_red_packet, item.red_packet)
            .setText(R.id.tv_total_quantity, item.total_quantity)
    }
}
