/*
 * Typed Activity accessors for view ids: each getter passes the Activity and an R.id constant to
 * Find.find and returns the declared widget type, running again on every read because an extension
 * property keeps no value of its own.
 */
package kotlinx.android.synthetic.main.activity_club_team_commission

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.Find

val Activity.tv_date: TextView get() = Find.find(this, R.id.tv_date)
val Activity.fl_select_team: FrameLayout get() = Find.find(this, R.id.fl_select_team)
val Activity.tv_team: TextView get() = Find.find(this, R.id.tv_team)
val Activity.tv_sum1: TextView get() = Find.find(this, R.id.tv_sum1)
val Activity.tv_sum2: TextView get() = Find.find(this, R.id.tv_sum2)
val Activity.tv_sum3: TextView get() = Find.find(this, R.id.tv_sum3)
val Activity.lv_list: RecyclerView get() = Find.find(this, R.id.lv_list)
