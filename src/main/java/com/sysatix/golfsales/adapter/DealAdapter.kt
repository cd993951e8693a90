/*
 * Renders each deal as one styled line built with SpanUtils: a small bullet, then type, trade type
 * and type name joined by slashes.
 */
package com.sysatix.golfsales.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.model.response.DealItem
import com.sysatix.golfsales.utils.SpanUtils
import kotlinx.android.synthetic.main.item_deal.view.*

import app.helper.dpToPx

class DealAdapter : BaseTypedAdapter<DealItem>(R.layout.item_deal) {

    override fun convert(holder: BaseViewHolder, item: DealItem) {
        val spanUtils = SpanUtils()
        // The bullet is sized at 8dp and the label at 14dp, so a deal with type A, trade type B
        // and name C reads as a small dot before "A/B/C".
        spanUtils.append("●    ").setFontSize(dpToPx(8))
                .append(item.type + "/" + item.trade_type + "/" + item.type_name).setFontSize(dpToPx(14))

        holder.itemView.tv_deal.text = spanUtils.create()
    }
}
