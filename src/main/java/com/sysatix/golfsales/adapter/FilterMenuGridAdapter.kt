/*
 * A GridView adapter whose click listener is installed on the given grid in the constructor, so a
 * grid must be passed in before any tap can select. The selection lives in the public `selected`
 * list, which holds at most one option. Every change redraws the grid through
 * notifyDataSetChanged, and getView then marks the cell whose option is in that list.
 */
package com.sysatix.golfsales.adapter

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sysatix.golfsales.R
import com.sysatix.golfsales.model.LabelValue

/**
 * The options of one filter as a grid of buttons. A tap selects an option (one at a time); a tap
 * on the selected option clears it.
 */
class FilterMenuGridAdapter(
    private val context: Context,
    gridView: GridView,
    private val options: List<LabelValue>
) : BaseAdapter() {

    /**
     * Holds zero or one option; callers read it to learn the choice. Matching uses LabelValue's
     * equals.
     */
    val selected: ArrayList<LabelValue> = ArrayList()

    init {
        gridView.setOnItemClickListener { _, _, position, _ ->
            val option = options[position]
            // Checked before clearing so a second tap toggles off: with A selected, tapping B
            // leaves [B], and tapping B again leaves [].
            val wasSelected = selected.contains(option)
            selected.clear()
            if (!wasSelected) {
                selected.add(option)
            }
            notifyDataSetChanged()
        }
    }

    // 清空选择
    fun clearSelection() {
        selected.clear()
        notifyDataSetChanged()
    }

    override fun getCount(): Int = options.size

    override fun getItem(position: Int): LabelValue = options[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled cell keeps the style built below; only text and selected state are rebound.
        val textView = convertView as? TextView ?: TextView(context).apply {
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            minHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, context.resources.displayMetrics).toInt()
            // GridView children need AbsListView.LayoutParams; other LayoutParams types are not
            // accepted by the grid.
            layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            background = ContextCompat.getDrawable(context, R.drawable.bg_client_filter_button)
        }
        val option = options[position]
        textView.text = option.label
        // Sets the view's selected state, which a state-aware background can draw.
        textView.isSelected = selected.contains(option)
        return textView
    }
}
