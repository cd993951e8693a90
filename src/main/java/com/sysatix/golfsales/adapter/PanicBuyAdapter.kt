/*
 * Binds panic-buy items to rows. Each row gets its title, price, status and two date ranges, and
 * the status text decides which status view shows. It also loads a rounded thumbnail and an expiry
 * badge, and a tap passes the item to the constructor's callback.
 */
package com.sysatix.golfsales.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.model.PanicBuyBean

import com.sysatix.golfsales.imageloader.ImageLoader

class PanicBuyAdapter(private var itemClientListener: (PanicBuyBean) -> Unit) : BaseTypedAdapter<PanicBuyBean>(R.layout.item_purchase) {

    private fun onItemClick(item: PanicBuyBean, view: View) {
        itemClientListener.invoke(item)
    }

    override fun convert(holder: BaseViewHolder, item: PanicBuyBean) {
        holder.setText(R.id.titleView, item.title)
        holder.setText(R.id.priceView, item.price)
        holder.setText(R.id.statusView, item.panic_buy_status)
        holder.setText(R.id.validPeriodView, "使用日期:" + item.use_date_range)
        holder.setText(R.id.buyTimeView, "抢购日期:" + item.buy_date_range)

        // The in-progress status shows statusView on the active background. The not-started status
        // shows only statusTextView. Any other status, including an unexpected one, shows
        // statusView on the ended background.
        if ("抢购中" == item.panic_buy_status) {
            holder.setBackgroundResource(R.id.statusView, R.drawable.panic_buy_button_bg)
            holder.setGone(R.id.statusTextView, true)
            holder.setGone(R.id.statusView, false)
        } else if ("未开始" == item.panic_buy_status) {
            holder.setGone(R.id.statusTextView, false)
            holder.setGone(R.id.statusView, true)
        } else {
            holder.setGone(R.id.statusTextView, true)
            holder.setGone(R.id.statusView, false)
            holder.setBackgroundResource(R.id.statusView, R.drawable.panic_buy_end_bg)
        }

        ImageLoader.getInstance().displayRoundedImage(item.list_pic, holder.getView<ImageView>(R.id.goodsImageView), 10)

        // expired_in of 0 gives the expires-today text, and 1 to 60 gives a count, such as 5
        // becoming "5天后过期". Any other value, such as 61 or a negative, gives an empty string, and
        // the badge is then hidden below.
        val content = when (item.expired_in) {
            0 -> "今天过期"
            in 1..60 -> "${item.expired_in}天后过期"
            else -> ""
        }
        holder.setText(R.id.markDoneView, content)
        holder.setGone(R.id.markDoneView, TextUtils.isEmpty(content))
        holder.itemView.setOnClickListener { onItemClick(item, it) }
    }
}
