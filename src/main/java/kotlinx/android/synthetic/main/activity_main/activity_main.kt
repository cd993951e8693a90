/*
 * Activity accessors for four CheckedTextViews and a FrameLayout named fragmentContainer. Every
 * getter hands the Activity and an R.id constant to Find.find on each read.
 */
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.CheckedTextView
import android.widget.FrameLayout
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.Find

val Activity.view_home: CheckedTextView get() = Find.find(this, R.id.view_home)
val Activity.view_todo: CheckedTextView get() = Find.find(this, R.id.view_todo)
val Activity.view_attendance: CheckedTextView get() = Find.find(this, R.id.view_attendance)
val Activity.view_mine: CheckedTextView get() = Find.find(this, R.id.view_mine)
val Activity.fragmentContainer: FrameLayout get() = Find.find(this, R.id.fragmentContainer)
