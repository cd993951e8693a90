/*
 * Read-only intention row. It labels each row 意向信息 plus its one-based position, shows
 * operate_text, and builds the product line with an icon chosen by type. It attaches no click
 * handlers.
 */
package com.sysatix.golfsales.kotlin.adapter

import android.annotation.SuppressLint

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.utils.SpanUtils
import com.sysatix.golfsales.model.IntentionBean
import kotlinx.android.synthetic.main.item_client_intent.view.*

class ClientIntentAdapter : BaseQuickAdapter<IntentionBean, BaseViewHolder>(R.layout.item_client_intent) {

    // Suppresses the lint warning for the concatenated label text set below.
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: IntentionBean) {
        helper?.itemView?.apply {
            item?.let {
                // adapterPosition is zero-based, so the first row reads 意向信息1.
                val position = helper.adapterPosition

                tv_intent_index.text = "意向信息${position + 1}"
                vc_intent_type.setItemSubName(it.operate_text)
                // "1" and "2" choose the major or minor icon, followed by two spaces and
                // type_name. Any other type sets an empty product line.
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

            }
        }
    }

}
