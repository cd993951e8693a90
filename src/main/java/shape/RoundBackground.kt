/*
 * Builds GradientDrawable backgrounds either from a view's styled attributes or from explicit
 * values, and both paths share applyStroke and applyCorners so they shape the drawable the same
 * way. fromAttributes gets colours already resolved by the attribute array, while create gets
 * resource ids and resolves them itself.
 */
package shape

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.sysatix.golfsales.R

/**
 * Rounded, optionally stroked background drawable for the widget.round views. Colours are colour
 * resource ids (0 = none); widths and radii are pixels. A non-zero corner radius wins over the four
 * per-corner radii.
 */
object RoundBackground {

    @JvmStatic
    fun fromAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int): GradientDrawable {
        // The typed array must be released, so it is recycled in finally even when reading an
        // attribute throws.
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundBackground, defStyleAttr, 0)
        try {
            val drawable = GradientDrawable()
            // A missing colour attribute reads as 0, which leaves the fill fully transparent.
            drawable.setColor(a.getColor(R.styleable.RoundBackground_rb_backgroundColor, 0))
            val strokeWidth = a.getDimensionPixelSize(R.styleable.RoundBackground_rb_strokeWidth, 0)
            val strokeColor = a.getColor(R.styleable.RoundBackground_rb_strokeColor, 0)
            applyStroke(drawable, strokeWidth, strokeColor, a.getBoolean(R.styleable.RoundBackground_rb_dashStroke, false))
            applyCorners(
                drawable,
                a.getDimensionPixelSize(R.styleable.RoundBackground_rb_radius, 0),
                a.getDimensionPixelSize(R.styleable.RoundBackground_rb_radiusTopLeft, 0),
                a.getDimensionPixelSize(R.styleable.RoundBackground_rb_radiusTopRight, 0),
                a.getDimensionPixelSize(R.styleable.RoundBackground_rb_radiusBottomLeft, 0),
                a.getDimensionPixelSize(R.styleable.RoundBackground_rb_radiusBottomRight, 0)
            )
            return drawable
        } finally {
            a.recycle()
        }
    }

    @JvmStatic
    fun create(
        context: Context,
        backColor: Int,
        strokeColor: Int,
        strokeWidth: Int,
        dashStroke: Boolean,
        corner: Int,
        ltCorner: Int,
        rtCorner: Int,
        lbCorner: Int,
        rbCorner: Int
    ): GradientDrawable {
        val drawable = GradientDrawable()
        // An id of 0 is passed through as colour 0 instead of being looked up, since 0 is never a
        // valid resource id.
        drawable.setColor(if (backColor == 0) 0 else ContextCompat.getColor(context, backColor))
        applyStroke(drawable, strokeWidth, if (strokeColor == 0) 0 else ContextCompat.getColor(context, strokeColor), dashStroke)
        applyCorners(drawable, corner, ltCorner, rtCorner, lbCorner, rbCorner)
        return drawable
    }

    private fun applyStroke(drawable: GradientDrawable, width: Int, color: Int, dash: Boolean) {
        // Zero or negative width means no stroke at all, whatever the stroke colour or dash flag.
        if (width <= 0) return
        if (dash) {
            // Dash length is three widths and the gap is two: a 2 px stroke draws 6 px dashes with
            // 4 px gaps.
            drawable.setStroke(width, color, width * 3f, width * 2f)
        } else {
            drawable.setStroke(width, color)
        }
    }

    private fun applyCorners(drawable: GradientDrawable, corner: Int, lt: Int, rt: Int, lb: Int, rb: Int) {
        // A uniform radius wins, and when it and all four corner radii are 0 the corners stay
        // square.
        if (corner > 0) {
            drawable.cornerRadius = corner.toFloat()
        } else if (lt > 0 || rt > 0 || lb > 0 || rb > 0) {
            // The array holds an x and a y radius per corner, clockwise from top-left, so
            // bottom-right comes before bottom-left.
            drawable.cornerRadii = floatArrayOf(
                lt.toFloat(), lt.toFloat(), rt.toFloat(), rt.toFloat(),
                rb.toFloat(), rb.toFloat(), lb.toFloat(), lb.toFloat()
            )
        }
    }
}
