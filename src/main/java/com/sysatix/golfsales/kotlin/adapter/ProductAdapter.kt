/*
 * Lists products with each name highlighted against keyword and prefixed by a type icon. Tapping a
 * row hands its ProductBean to the constructor callback.
 */
package com.sysatix.golfsales.kotlin.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.kotlin.bean.ProductBean
import com.sysatix.golfsales.utils.ViewUtils

class ProductAdapter(val itemClientListener: (ProductBean) -> Unit) : BaseQuickAdapter<ProductBean, BaseViewHolder>(R.layout.item_product) {
    /**
     * Read on every bind, so a new value appears only after rows are rebound.
     */
    var keyword: String = ""

    override fun convert(helper: BaseViewHolder?, item: ProductBean?) {
        helper?.itemView?.apply {
            item?.let {

                val tvName = findViewById<TextView>(R.id.v_text_view)

                setOnClickListener { itemClientListener.invoke(item) }
                tvName.text = ViewUtils.highlight(mContext, it.name, keyword, R.color.colorThemeGreen)
                // Only type "1" gets the major icon; every other type falls back to the minor one.
                // The zeros leave the other sides without drawables.
                val left = if ("1" == it.type) R.mipmap.ic_product_major else R.mipmap.ic_product_minor
                tvName.setCompoundDrawablesWithIntrinsicBounds(left, 0, 0, 0)


            }
        }
    }
}
