/*
 * Shows one row per client from the day's deals, with the client's deal items in a nested list. A
 * tap on any nested item opens that client's detail page.
 */
package com.sysatix.golfsales.adapter

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.feature.client.ClientDetailActivity
import com.sysatix.golfsales.feature.common.TodayDealsActivity
import com.sysatix.golfsales.model.response.TodayDealResBody
import com.sysatix.golfsales.utils.ListUtils
import com.sysatix.golfsales.utils.ToastUtils2

class TodayDealAdapter : BaseTypedAdapter<TodayDealResBody>(R.layout.item_today_deal) {

    override fun convert(holder: BaseViewHolder, item: TodayDealResBody) {
        val itemView = holder.itemView
        itemView.findViewById<TextView>(R.id.tv_name).text = item.client_name
        // The nested list and its click handler are only set up when the deal has items; otherwise
        // the row's nested list is cleared.
        if (!ListUtils.isEmpty(item.items)) {
            // A new nested adapter is built on every bind. A tap opens the client detail only when
            // client_id is nonzero, and the adapter's context must be a TodayDealsActivity or the
            // cast fails.
            val dealAdapter = DealAdapter()
            dealAdapter.setList(item.items)
            dealAdapter.setOnItemClickListener { _, _, _ ->
                if (item.client_id.toInt() != 0)
                    ClientDetailActivity.start(context as TodayDealsActivity, item.client_id.toInt())
                else
                    ToastUtils2.getInstance().show("用户信息有误")
            }
            itemView.findViewById<RecyclerView>(R.id.rv_personal_deals).adapter = dealAdapter
        } else {
            // Without this, a recycled row would keep showing the previous client's deals.
            itemView.findViewById<RecyclerView>(R.id.rv_personal_deals).adapter = null
        }

    }

}
