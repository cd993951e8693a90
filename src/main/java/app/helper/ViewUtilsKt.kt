package app.helper

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.sysatix.golfsales.utils.AppUtils

/**
 * Clears the text before focusing so the keyboard opens on an empty field.
 */
fun EditText.clearAndShowKeyboard(context: Context) {
    setText("")
    requestFocus()
    AppUtils.showSoftInput(context, this)
}

/**
 * 获取颜色资源
 */
fun Context.getColor(colorId: Int): Int {
    return ContextCompat.getColor(this, colorId)
}

/**
 * Uses system metrics, not the context's, so per-context density overrides are ignored; the result
 * is truncated, e.g. 1.5 density and 3 dp gives 4.
 */
fun dpToPx(dp: Int): Int {
    val scale = Resources.getSystem().displayMetrics
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), scale).toInt()
}

/**
 * Keeps the fraction, which matters for corner radii, e.g. 13 dp at density 2.75 is 35.75.
 */
fun dpToPxFloat(dp: Int, context: Context): Float {
    val scale = context.resources.displayMetrics.density
    return (dp * scale)
}
