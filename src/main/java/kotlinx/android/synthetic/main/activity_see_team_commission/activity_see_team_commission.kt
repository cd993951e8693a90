/*
 * Activity accessors for a team-commission view: a FrameLayout, name and amount TextViews, and a
 * RecyclerView, each resolved by Find.find on every read.
 */
package kotlinx.android.synthetic.main.activity_see_team_commission

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.Find

/**
 * fl_select_team is also declared on Activity in activity_club_team_commission, and lv_list and
 * tv_name recur elsewhere, so mixed imports clash.
 */
val Activity.fl_select_team: FrameLayout get() = Find.find(this, R.id.fl_select_team)
val Activity.tv_name: TextView get() = Find.find(this, R.id.tv_name)
val Activity.tv_sales_num: TextView get() = Find.find(this, R.id.tv_sales_num)
val Activity.tv_direct_amount: TextView get() = Find.find(this, R.id.tv_direct_amount)
val Activity.tv_indirect_amount: TextView get() = Find.find(this, R.id.tv_indirect_amount)
val Activity.lv_list: RecyclerView get() = Find.find(this, R.id.lv_list)
