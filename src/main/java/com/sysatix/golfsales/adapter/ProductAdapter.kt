/*
 * Lists products by name, colouring the part that matches keyword. Each name is prefixed with an
 * icon: type "1" gets the panic-buy drawable and any other type gets the other one. Taps go to the
 * constructor callback.
 */
package com.sysatix.golfsales.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.model.ProductBean
import com.sysatix.golfsales.utils.ViewUtils

class ProductAdapter(private var itemClientListener: (ProductBean) -> Unit) : BaseTypedAdapter<ProductBean>(R.layout.product_item) {

    /**
     * Read on every bind, so rows already on screen keep their old highlight until they are
     * rebound after this changes.
     */
    var keyword = ""

    private fun onItemClick(item: ProductBean, view: View) {
        itemClientListener.invoke(item)
    }

    override fun convert(helper: BaseViewHolder, item: ProductBean) {
        val itemView = helper.itemView
        val textView = itemView.findViewById<TextView>(R.id.productName)
        itemView.setOnClickListener {
            onItemClick(item, it)
        }
        textView.text = ViewUtils.highlightKeyword(context, item.name, keyword, R.color.ThemeColor)

        val drawable = if ("1" == item.type) R.drawable.ic_panic_buy else R.drawable.ic_up_good
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)
    }
}
