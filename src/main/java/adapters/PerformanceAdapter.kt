/*
 * Binds each SubordinateItem to a layout_list_sub_item row: a name plus direct and indirect
 * amounts.
 */
package adapters

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.adapter.BaseTypedAdapter
import com.sysatix.golfsales.model.SubordinateItem

/**
 * Rows of the panic-buy team performance: one subordinate or department with its direct and
 * indirect sales.
 */
class PerformanceAdapter : BaseTypedAdapter<SubordinateItem>(R.layout.layout_list_sub_item) {

    /**
     * setText returns the holder, so the calls chain; all three views are rewritten on each bind.
     */
    override fun convert(holder: BaseViewHolder, item: SubordinateItem) {
        holder.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_direct, item.direct_amount)
            .setText(R.id.tv_indirect, item.indirect_amount)
    }
}
