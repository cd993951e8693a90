/*
 * Lists items by their toString text and highlights the row whose position equals
 * selectedPosition, which is fixed at construction. A position outside the list highlights
 * nothing.
 */
package com.sysatix.golfsales.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R

class SelectableTextAdapter<T>(private val selectedPosition: Int) :
    BaseTypedAdapter<T>(R.layout.item_selectable_text) {

    override fun convert(holder: BaseViewHolder, item: T) {
        holder.setText(R.id.tv_text, item.toString())
        if (holder.bindingAdapterPosition == selectedPosition) {
            holder.setTextColorRes(R.id.tv_text, R.color.colorPrimary)
        } else {
            holder.setTextColorRes(R.id.tv_text, R.color.color_text_normal)
        }
    }
}
