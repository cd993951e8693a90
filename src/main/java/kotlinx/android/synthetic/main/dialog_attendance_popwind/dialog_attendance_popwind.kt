/*
 * View accessors for a dialog's close ImageView and three TextViews. They need the inflated root
 * View as receiver and call Find.find on it for each read.
 */
package kotlinx.android.synthetic.main.dialog_attendance_popwind

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.Find

val View.iv_close: ImageView get() = Find.find(this, R.id.iv_close)
val View.tv_attendance_tips: TextView get() = Find.find(this, R.id.tv_attendance_tips)
val View.tv_attendance_time: TextView get() = Find.find(this, R.id.tv_attendance_time)
val View.tv_view_record: TextView get() = Find.find(this, R.id.tv_view_record)
