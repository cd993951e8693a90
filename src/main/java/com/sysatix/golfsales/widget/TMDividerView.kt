/*
 * Draws a plain divider: a filled rectangle over the whole view, with optional one-pixel lines
 * along its top and bottom edges. The constructor reads the colors and the border flag from the
 * TMDividerView styleable once and bakes them into two Paint objects that onDraw reuses, so they
 * stay fixed for the view's lifetime.
 */
package com.sysatix.golfsales.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.sysatix.golfsales.R

class TMDividerView : View {
    private val showBorders: Boolean

    private val fillPaint: Paint
    private val strokePaint: Paint

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TMDividerView)

        // When the XML leaves a color unset, the fill falls back to colorDividerPrimary and the
        // stroke to a fixed literal.
        val fillColor = typedArray.getColor(R.styleable.TMDividerView_tm_background, ContextCompat.getColor(context, R.color.colorDividerPrimary))
        val strokeColor = typedArray.getColor(R.styleable.TMDividerView_tm_stroke_color, Color.parseColor("#FFC8C8C8"))

        showBorders = typedArray.getBoolean(R.styleable.TMDividerView_tm_show_borders, false)

        typedArray.recycle()

        fillPaint = Paint()
        fillPaint.style = Paint.Style.FILL
        fillPaint.isAntiAlias = true
        fillPaint.color = fillColor

        strokePaint = Paint()
        strokePaint.isAntiAlias = true
        strokePaint.strokeWidth = 1F
        strokePaint.color = strokeColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = this.measuredWidth
        val height = this.measuredHeight

        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), fillPaint)

        if (showBorders) {
            canvas.drawLine(0F, 0F, width.toFloat(), 0F, strokePaint)
            // With a 1-pixel stroke, a view 10 px tall gets its bottom border on row 9, the last
            // visible row, while a line at height would fall outside.
            canvas.drawLine(0F, height.toFloat() - 1, width.toFloat(), height.toFloat() - 1, strokePaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Takes the spec sizes whatever their mode, so wrap_content yields the full size the
        // parent offers.
        val h = MeasureSpec.getSize(heightMeasureSpec)

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), h)
    }
}
