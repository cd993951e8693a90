/*
 * Read-only counterpart of IntentionAdapter. It renders the same numbered title, operate text and
 * type-icon product label for each intention but attaches no click handlers, so taps on a row do
 * nothing here.
 */
package com.sysatix.golfsales.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.model.IntentionBean
import com.sysatix.golfsales.utils.SpanUtils
import com.sysatix.golfsales.widget.ViewChoiceItem

class IntentionInfoAdapter : BaseTypedAdapter<IntentionBean>(R.layout.item_intention_info) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: IntentionBean) {
        val itemView = holder.itemView
        // This is the zero-based adapter position, so the first row is titled 意向信息1 and the fourth
        // 意向信息4.
        val index = holder.bindingAdapterPosition
        itemView.findViewById<TextView>(R.id.tv_intent_index).text = "意向信息${index + 1}"
        itemView.findViewById<ViewChoiceItem>(R.id.vc_intent_type).setItemSubName(item.operate_text)
        // Only types "1" and "2" get an icon followed by the type name. Every other type produces
        // an empty subname.
        val span = when (item.type) {
            "1" -> {
                SpanUtils().appendImage(R.mipmap.ic_intent_product_type1, 2)
                    .append("  ")
                    .append(item.type_name)
                    .create()
            }

            "2" -> {
                SpanUtils().appendImage(R.mipmap.ic_intent_product_type2, 2)
                    .append("  ")
                    .append(item.type_name)
                    .create()
            }

            else -> {
                ""
            }
        }
        itemView.findViewById<ViewChoiceItem>(R.id.vc_intent_product).setItemSubName(span)
    }
}
