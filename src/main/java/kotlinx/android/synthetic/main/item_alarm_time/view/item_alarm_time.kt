/*
 * View accessors for a CheckBox and a time TextView, looked up through Find.find on the receiving
 * View for each read.
 */
package kotlinx.android.synthetic.main.item_alarm_time.view

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.Find

val View.cb_time: CheckBox get() = Find.find(this, R.id.cb_time)
val View.tv_alarm_time: TextView get() = Find.find(this, R.id.tv_alarm_time)
