/*
 * Sets a TextView's text, its color from a resource and a right-side drawable, where 0 means none.
 * Each click calls listener.
 */
package app.helper

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sysatix.golfsales.R

fun TextView.bindTextAction(text: String = "", textColorId: Int = R.color.main, drawableEnd: Int = 0, listener: () -> Unit) {
    setText(text)
    setTextColor(ContextCompat.getColor(context, textColorId))
    setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableEnd, 0)
    setOnClickListener() {
        listener()
    }
}
