/*
 * Binds one PerformanceStatisticsResBody.ItemsBean per item_team_commission row.
 */
package app.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.adapter.BaseTypedAdapter
import com.sysatix.golfsales.model.response.PerformanceStatisticsResBody

/**
 * Rows of the booking team statistics: one team or member with reservation and event amounts and
 * their cash-back.
 */
class TeamCommissionAdapter :
    BaseTypedAdapter<PerformanceStatisticsResBody.ItemsBean>(R.layout.item_team_commission) {

    /**
     * The generic view ids tv_item1 to tv_item4 take reservation amount, reservation cash-back,
     * event amount and event cash-back, in that order.
     */
    override fun convert(holder: BaseViewHolder, item: PerformanceStatisticsResBody.ItemsBean) {
        holder.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_item1, item.reserve_amount)
            .setText(R.id.tv_item2, item.reserve_cashback_sum)
            .setText(R.id.tv_item3, item.event_amount)
            .setText(R.id.tv_item4, item.event_cashback_sum)
    }
}
