/*
 * Presents LabelValue options as checkboxes in a grid and tracks which ones are checked, in either
 * single-select or multi-select mode. Binding restores each checkbox from the selected list. The
 * shared change listener updates that list and redraws every row, so the selected list alone
 * decides what appears checked.
 */
package com.sysatix.golfsales.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sysatix.golfsales.R
import com.sysatix.golfsales.model.LabelValue
import app.helper.SimpleViewHolder

class LabelCheckAdapter(
    context: Context,
    list: RecyclerView,
    options: List<LabelValue>,
    multiSelect: Boolean = false,
    spanCount: Int = 3,
    spacing: Int = 30
) : RecyclerView.Adapter<SimpleViewHolder>() {
    /**
     * Holds the checked options in the order they were checked. getSelected hands out this same
     * list object.
     */
    private val selected: ArrayList<LabelValue> = ArrayList()
    private var recyclerView: RecyclerView = list
    private var options: List<LabelValue> = options
    private var context: Context = context

    init {
        // The grid layout manager is installed on the given RecyclerView when the adapter is
        // built, with spanCount columns.
        recyclerView.layoutManager = GridLayoutManager(context, spanCount)
    }

    // 清空选择
    fun clearSelection() {
        selected.clear()
        // Redrawing every row makes each bind set its checkbox from the now-empty list, so all
        // boxes end up unchecked without firing the listener.
        notifyItemRangeChanged(0, itemCount)
    }

    fun getSelected(): List<LabelValue> {
        return selected
    }

    override fun getItemCount(): Int {
        return options.size
    }

    // 获取标签
    fun getOptions(): List<LabelValue> {
        return options
    }

    /**
     * The checkbox tag holds the option's index. In single-select mode, with A checked, checking B
     * clears the list and adds B. The full redraw that follows then unchecks A. Unchecking a box
     * only removes its option.
     */
    private val checkedListener = CompoundButton.OnCheckedChangeListener { v, isChecked ->
        if (v.tag != null) {
            val value = options[v.tag as Int]
            if (multiSelect) {
                if (isChecked) {
                    selected.add(value)
                } else {
                    selected.remove(value)
                }
            } else {
                if (isChecked) {
                    selected.clear()
                    selected.add(value)
                } else {
                    selected.remove(value)
                }
            }
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        val checkBox = holder.itemView.findViewById<AppCompatCheckBox>(R.id.cb_time)

        if (checkBox != null) {
            // The tag stores this position, so the shared listener can map a checkbox back to its
            // option.
            val label = getOptions()[holder.adapterPosition]
            checkBox.text = label.label
            checkBox.tag = holder.adapterPosition
            // The listener is detached while the checked state is restored, so rebinding never
            // feeds back into selected.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = selected.contains(label)
            checkBox.setOnCheckedChangeListener(checkedListener)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        return SimpleViewHolder(context, R.layout.item_label_check, parent)
    }
}
