/*
 * Shows each card as an image loaded from its pic, with a transparent drawable as the placeholder.
 * The image view's ratio is set to 0.5 on every bind.
 */
package com.sysatix.golfsales.kotlin.adapter


import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.imageloader.ImageLoader
import com.sysatix.golfsales.model.CardBean
import kotlinx.android.synthetic.main.item_client_card.view.*

class ClientCardAdapter : BaseQuickAdapter<CardBean, BaseViewHolder>(R.layout.item_client_card) {

    override fun convert(helper: BaseViewHolder, item: CardBean) {
        helper?.itemView?.apply {
            iv_client_card.setRatio(0.5f)
            item?.let {
                ImageLoader.getInstance().load(it.pic, iv_client_card, R.drawable.transparent)
            }
        }
    }
}
