/*
 * Shows each card as one image row, where the image view gets a fixed ratio before ImageLoader
 * loads item.pic into it.
 */
package com.sysatix.golfsales.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.model.CardBean
import com.sysatix.golfsales.widget.RatioImageView
import com.sysatix.golfsales.imageloader.ImageLoader

class CardAdapter : BaseTypedAdapter<CardBean>(R.layout.item_card_image) {
    override fun convert(holder: BaseViewHolder, item: CardBean) {
        with(holder.itemView) {
            val ivClientCard = findViewById<RatioImageView>(R.id.iv_client_card)
            // The ratio is set again on every bind, so a recycled view takes the same shape
            // whatever card it showed before.
            ivClientCard.setRatio(0.5F)
            ImageLoader.getInstance().load(item.pic, ivClientCard)
        }
    }
}
