/*
 * Binds one ClubSubPerformanceItem per item_sub_performance row, overwriting all four text views
 * on each bind.
 */
package adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.adapter.BaseTypedAdapter
import com.sysatix.golfsales.model.ClubSubPerformanceItem

/**
 * Rows of the team club performance list: one member with initiation, renewal and vip amounts.
 */
class ClubAdapter : BaseTypedAdapter<ClubSubPerformanceItem>(R.layout.item_sub_performance) {

    /**
     * The ids must match those in item_sub_performance; setText returns the holder, so the calls
     * chain.
     */
    override fun convert(holder: BaseViewHolder, item: ClubSubPerformanceItem) {
        holder.setText(R.id.tv_name, item.user_name)
            .setText(R.id.tv_join, item.initiation_amount)
            .setText(R.id.tv_recharge, item.continue_amount)
            .setText(R.id.tv_vip, item.vip_amount)
    }
}
