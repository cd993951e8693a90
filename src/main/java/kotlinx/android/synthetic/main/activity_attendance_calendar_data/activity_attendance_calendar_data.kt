/*
 * Lookups for a calendar screen with month navigation, tabs and four summary counts. Each property
 * searches the Activity's content again on every read.
 */
package kotlinx.android.synthetic.main.activity_attendance_calendar_data

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.sysatix.golfsales.R
import com.sysatix.golfsales.widget.AttendanceCalendarView
import kotlinx.android.synthetic.Find

val Activity.tv_toolbar_title: TextView get() = Find.find(this, R.id.tv_toolbar_title)
val Activity.iv_month_previous: ImageView get() = Find.find(this, R.id.iv_month_previous)
val Activity.iv_month_next: ImageView get() = Find.find(this, R.id.iv_month_next)
val Activity.tv_attendance_month: TextView get() = Find.find(this, R.id.tv_attendance_month)
/**
 * Declared as the app's AttendanceCalendarView, so the layout must use that class for this id or
 * the read fails its cast.
 */
val Activity.view_calendar: AttendanceCalendarView get() = Find.find(this, R.id.view_calendar)
/**
 * Other packages declare the same name with other types; the package the screen imports decides
 * which type it gets.
 */
val Activity.view_tab_layout: TabLayout get() = Find.find(this, R.id.view_tab_layout)
val Activity.tv_normal_sum: TextView get() = Find.find(this, R.id.tv_normal_sum)
val Activity.tv_late_sum: TextView get() = Find.find(this, R.id.tv_late_sum)
val Activity.tv_not_sign_sum: TextView get() = Find.find(this, R.id.tv_not_sign_sum)
val Activity.tv_bad_address_sum: TextView get() = Find.find(this, R.id.tv_bad_address_sum)
