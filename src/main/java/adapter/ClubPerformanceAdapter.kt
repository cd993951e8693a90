/*
 * Binds one ClubPerformanceItem per item_performance row; the name column shows the item's tid.
 */
package adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.adapter.BaseTypedAdapter
import com.sysatix.golfsales.model.ClubPerformanceItem

/**
 * Rows of the personal club performance list.
 */
class ClubPerformanceAdapter : BaseTypedAdapter<ClubPerformanceItem>(R.layout.item_performance) {

    /**
     * Every bind rewrites all four views, so a recycled row keeps nothing from its earlier item.
     */
    override fun convert(holder: BaseViewHolder, item: ClubPerformanceItem) {
        holder.setText(R.id.tv_name, item.tid)
            .setText(R.id.tv_type, item.type)
            .setText(R.id.tv_commission, item.sales_commission)
            .setText(R.id.tv_time, item.pay_time)
    }
}
