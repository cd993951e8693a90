/*
 * Fragment accessors for an attendance screen: a bar placeholder View, an attendance row, sign-in
 * and sign-out rows, and TextViews for time, location, state and the sign-in and sign-out details.
 * Each getter passes the Fragment and an R.id to Find.find whenever it is read.
 */
package kotlinx.android.synthetic.main.fragment_attendance

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.Find

/**
 * Typed as plain View, so callers get no widget-specific API from it; fragment_todo declares the
 * same Fragment name.
 */
val Fragment.view_bar_replace: View get() = Find.find(this, R.id.view_bar_replace)
val Fragment.ll_attendance: LinearLayout get() = Find.find(this, R.id.ll_attendance)
val Fragment.tv_attendance_statistics: TextView get() = Find.find(this, R.id.tv_attendance_statistics)
val Fragment.cl_sign_in: LinearLayout get() = Find.find(this, R.id.cl_sign_in)
val Fragment.cl_sign_out: LinearLayout get() = Find.find(this, R.id.cl_sign_out)
val Fragment.tv_current_time: TextView get() = Find.find(this, R.id.tv_current_time)
val Fragment.tv_location_address: TextView get() = Find.find(this, R.id.tv_location_address)
val Fragment.tv_attendance_state: TextView get() = Find.find(this, R.id.tv_attendance_state)
val Fragment.tv_sign_in_time: TextView get() = Find.find(this, R.id.tv_sign_in_time)
val Fragment.tv_sign_in_late: TextView get() = Find.find(this, R.id.tv_sign_in_late)
val Fragment.tv_sign_out_time: TextView get() = Find.find(this, R.id.tv_sign_out_time)
val Fragment.tv_sign_out_early: TextView get() = Find.find(this, R.id.tv_sign_out_early)
