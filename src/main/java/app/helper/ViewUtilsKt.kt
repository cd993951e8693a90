package app.helper

import android.content.Context
import android.content.res.Resources
import android.os.SystemClock
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.sysatix.golfsales.utils.AppUtils
import com.sysatix.golfsales.utils.BoolUtils
import com.sysatix.golfsales.utils.ToastUtils2
import java.util.WeakHashMap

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

/**
 * 获取颜色资源
 */
@JvmName("getColorOf")
fun getColor(context: Context, colorId: Int): Int {
    return ContextCompat.getColor(context, colorId)
}

fun setVisible(view: View, visible: Boolean) {
    view.visibility = if (visible) View.VISIBLE else View.GONE
}

@JvmName("setViewVisible")
fun View.setVisible(visible: Boolean) {
    setVisible(this, visible)
}

/**
 * Visible when the server flag is "T".
 */
fun setVisibleByString(view: View, flag: String?) {
    setVisible(view, BoolUtils.isTrue(flag))
}

/**
 * True when the same view was clicked less than 500 ms ago; each call counts as a click.
 */
fun isFastClick(view: View): Boolean {
    val now = SystemClock.elapsedRealtime()
    val last = lastClickTimes.put(view, now)
    return last != null && now - last < 500
}

private val lastClickTimes = WeakHashMap<View, Long>()

/**
 * Whether a server flag is "T".
 */
fun String?.isTrueString(): Boolean {
    return BoolUtils.isTrue(this)
}

/**
 * Shows the message to the user as a toast.
 */
fun logString(message: String) {
    ToastUtils2.getInstance().show(message)
}

@JvmName("logStringReceiver")
fun String.logString() {
    logString(this)
}
