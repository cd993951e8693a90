/*
 * Binds each editable intention row. It shows a one-based label, the operate text and a product
 * line whose icon depends on the item's type. It then attaches three click handlers, and each one
 * receives the row view, the position, this adapter, the holder and the item.
 */
package com.sysatix.golfsales.kotlin.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.utils.SpanUtils
import com.sysatix.golfsales.model.IntentionBean
import com.sysatix.golfsales.widget.ClientIntentionView
import kotlinx.android.synthetic.main.item_add_intent.view.*

class AddIntentAdapter : BaseQuickAdapter<IntentionBean, BaseViewHolder>(R.layout.item_add_intent) {


    // Nullable and unset by default. convert never calls it; the click handlers can reach it
    // through the adapter reference they are given.
    var intentionListener: ClientIntentionView.ItemClickListener? = null

    override fun convert(helper: BaseViewHolder, item: IntentionBean) {
        helper?.itemView?.apply {
            // Zero-based, so the row at position 0 is labelled 意向1.
            val position = helper.adapterPosition

            tv_intent_index.text = "意向${position + 1}"
            item?.let {
                vc_intent_type.setItemSubName(it.operate_text)
                // Type "1" gets the major-product icon and "2" the minor one, each followed by two
                // spaces and type_name. Any other type gives an empty product line.
                val product: CharSequence = when (it.type) {
                    "1" -> {
                        val spannableStringBuilder = SpanUtils()
                        spannableStringBuilder.appendImage(R.mipmap.ic_product_major, 2)
                        spannableStringBuilder.append("  ")
                        spannableStringBuilder.append(it.type_name)
                        spannableStringBuilder.create()
                    }
                    "2" -> {
                        val spannableStringBuilder = SpanUtils()
                        spannableStringBuilder.appendImage(R.mipmap.ic_product_minor, 2)
                        spannableStringBuilder.append("  ")
                        spannableStringBuilder.append(it.type_name)
                        spannableStringBuilder.create()
                    }
                    else -> ""
                }


                vc_intent_product.setItemSubName(product)


                // Listeners are replaced on every bind, so a recycled row's handlers carry the
                // item and position bound last.
                vc_intent_type.setOnClickListener(IntentTypeClick(this, position, this@AddIntentAdapter, helper, it))
                vc_intent_product.setOnClickListener(IntentProductClick(this, position, this@AddIntentAdapter, helper, it))
                iv_delete.setOnClickListener(IntentDeleteClick(this, position, this@AddIntentAdapter, helper, it))
            }
        }
    }
}
