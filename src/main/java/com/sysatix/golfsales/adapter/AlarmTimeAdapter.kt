/*
 * Shows alarm time strings as a single-choice list. Each row's checkbox is ticked only when its
 * position equals selectedPosition, and tapping any row moves the selection there and redraws
 * every row.
 */
package com.sysatix.golfsales.adapter

import android.view.View

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.main.item_alarm_time.view.*

class AlarmTimeAdapter : BaseTypedAdapter<String>(R.layout.item_alarm_time) {

    // Starts at 0, so the first row is checked before any tap.
    var selectedPosition: Int = 0

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.itemView.run {
            cb_time.isChecked = holder.bindingAdapterPosition == selectedPosition
            tv_alarm_time.text = item

            setOnClickListener { onItemClick(holder, it) }
        }
    }

    private fun onItemClick(holder: BaseViewHolder, view: View) {
        selectedPosition = holder.bindingAdapterPosition
        notifyDataSetChanged()
    }
}
