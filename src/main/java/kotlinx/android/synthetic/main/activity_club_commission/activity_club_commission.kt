/*
 * Lookups for a commission screen with a date, a search row, two totals and a list. Each property
 * runs findViewById again on every read and throws if the Activity's layout lacks the id.
 */
package kotlinx.android.synthetic.main.activity_club_commission

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.Find

val Activity.tv_date: TextView get() = Find.find(this, R.id.tv_date)
val Activity.v_search: LinearLayout get() = Find.find(this, R.id.v_search)
val Activity.tv_search: TextView get() = Find.find(this, R.id.tv_search)
val Activity.tv_amount: TextView get() = Find.find(this, R.id.tv_amount)
val Activity.tv_commission: TextView get() = Find.find(this, R.id.tv_commission)
val Activity.rv_list: RecyclerView get() = Find.find(this, R.id.rv_list)
