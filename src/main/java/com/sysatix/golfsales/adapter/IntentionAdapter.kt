/*
 * Builds editable intention rows, each with a one-based title, the operate text and a product
 * label with a type icon. Taps on the type field, the product field and the delete icon go to a
 * ClientIntentionView.ItemClickListener that the host supplies.
 */
package com.sysatix.golfsales.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.model.IntentionBean
import com.sysatix.golfsales.utils.SpanUtils
import com.sysatix.golfsales.widget.ClientIntentionView
import com.sysatix.golfsales.widget.ViewChoiceItem

class IntentionAdapter : BaseTypedAdapter<IntentionBean>(R.layout.item_intention) {

    /**
     * Stays null until setIntentionListener is called, and until then the safe calls below ignore
     * every tap.
     */
    private var listener: ClientIntentionView.ItemClickListener? = null

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: IntentionBean) {
        val itemView = holder.itemView
        // The position is read once here, and every click handler below reports this captured
        // value. For example, the third row is titled 意向3 and reports index 2.
        val index = holder.bindingAdapterPosition
        itemView.findViewById<TextView>(R.id.tv_intent_index).text = "意向${index + 1}"
        itemView.findViewById<ViewChoiceItem>(R.id.vc_intent_type).setItemSubName(item.operate_text)
        // Types "1" and "2" each pick their own icon, followed by two spaces and type_name. Any
        // other type leaves the product subname as an empty string.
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
        itemView.findViewById<ViewChoiceItem>(R.id.vc_intent_type).setOnClickListener {
            listener?.onItemSelected(index, 0)
        }
        itemView.findViewById<ViewChoiceItem>(R.id.vc_intent_product).setOnClickListener {
            listener?.onItemAdded(index)
        }
        itemView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            listener?.onItemRemoved(index)
        }
    }

    fun setIntentionListener(listener: ClientIntentionView.ItemClickListener?) {
        this.listener = listener
    }
}
