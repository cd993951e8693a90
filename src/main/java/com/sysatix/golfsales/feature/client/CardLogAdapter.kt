/*
 * Fills each card-log row of a list from a CardLogBean, writing its name and start date into the
 * two text views of the item_log_card layout.
 */
package com.sysatix.golfsales.feature.client

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.adapter.BaseTypedAdapter
import com.sysatix.golfsales.model.CardLogBean

class CardLogAdapter(data: ArrayList<CardLogBean>) : BaseTypedAdapter<CardLogBean>(R.layout.item_log_card, data) {

    /**
     * Both views are looked up with findViewById on every bind rather than cached.
     */
    override fun convert(holder: BaseViewHolder, item: CardLogBean) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.tv_card_name).text = item.name
            findViewById<TextView>(R.id.tv_date).text = item.startDate
        }
    }
}
