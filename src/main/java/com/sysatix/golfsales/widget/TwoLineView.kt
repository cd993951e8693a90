/*
 * Shows two stacked lines of text. The constructor reads optional text appearances and texts from
 * XML, then initViews inflates layout_view_two_line into this vertical LinearLayout and applies
 * them to its two TextViews. Lookups go through findCachedViewById, which keeps findViewById
 * results in viewCache so later calls such as setSecondLineText skip the tree search.
 */
package com.sysatix.golfsales.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.sysatix.golfsales.R

class TwoLineView: LinearLayout {
    val viewCache = mutableMapOf<Int, View?>()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        context.obtainStyledAttributes(attrs, R.styleable.TwoLineView).also { array ->
            (0 until array.indexCount).forEach { index ->

            }
            // The default of -1, or any value not above 0, leaves the layout's own text style in
            // place, as initViews checks.
            firstLineAppearance = array.getInt(R.styleable.TwoLineView_first_line_appearance, -1)
            secondLineAppearance = array.getInt(R.styleable.TwoLineView_second_line_appearance, -1)
            firstLineText = array.getString(R.styleable.TwoLineView_first_line_text)
            secondLineText = array.getString(R.styleable.TwoLineView_second_line_text)
            array.recycle()
        }
        // Must run after the attributes are stored, because initViews reads them.
        initViews()
    }

    private var firstLineAppearance: Int = -1
    private var secondLineAppearance: Int = -1
    private var firstLineText: String? = null
    private var secondLineText: String? = null

    private fun initViews() {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_view_two_line, this)
        if (firstLineAppearance > 0) {
            findCachedViewById<TextView>(R.id.tv_first_line)!!.setTextAppearance(context, firstLineAppearance)
        }
        findCachedViewById<TextView>(R.id.tv_first_line)!!.text = firstLineText

        if (secondLineAppearance > 0) {
            findCachedViewById<TextView>(R.id.tv_second_line)!!.setTextAppearance(context, secondLineAppearance)
        }
        findCachedViewById<TextView>(R.id.tv_second_line)!!.text = secondLineText
    }

    fun setSecondLineText(string: String?) {
        // Trims surrounding whitespace; null clears the line.
        findCachedViewById<TextView>(R.id.tv_second_line)!!.text = string?.trim()
    }

    fun <T : View> findCachedViewById(id: Int): T? {
        // Only views that are found get cached, so a missing id returns null and is searched again
        // on the next call. The cast is unchecked, so asking for the wrong type fails where the
        // caller uses the result.
        var tv = viewCache[id]
        if (tv == null) {
            tv = findViewById(id)
            if (tv != null) {
                viewCache[id] = tv
            }
        }
        return tv as T?
    }
}
