/*
 * View accessors for a memo dialog: a MaterialCalendarView from the prolificinteractive library,
 * two RelativeLayout rows each paired with a TextView, and clear and complete TextViews. Each
 * getter calls Find.find on the receiving View every time it is read.
 */
package kotlinx.android.synthetic.main.dialog_memo_calendar

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.Find

val View.calendarView: MaterialCalendarView get() = Find.find(this, R.id.calendarView)
val View.rl_time: RelativeLayout get() = Find.find(this, R.id.rl_time)
val View.tv_memo_time: TextView get() = Find.find(this, R.id.tv_memo_time)
val View.rl_alarm_remind_time: RelativeLayout get() = Find.find(this, R.id.rl_alarm_remind_time)
val View.tv_alarm_time: TextView get() = Find.find(this, R.id.tv_alarm_time)
val View.tv_clear: TextView get() = Find.find(this, R.id.tv_clear)
val View.tv_complete: TextView get() = Find.find(this, R.id.tv_complete)
