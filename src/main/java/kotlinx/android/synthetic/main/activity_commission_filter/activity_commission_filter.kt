/*
 * Activity extension properties for three filter GridViews and a confirm TextView. Each read calls
 * Find.find afresh with the matching R.id, and the getters themselves hold no result.
 */
package kotlinx.android.synthetic.main.activity_commission_filter

import android.app.Activity
import android.widget.GridView
import android.widget.TextView
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.Find

val Activity.gv_order_type_filter: GridView get() = Find.find(this, R.id.gv_order_type_filter)
val Activity.gv_order_state_filter: GridView get() = Find.find(this, R.id.gv_order_state_filter)
val Activity.gv_cash_back_filter: GridView get() = Find.find(this, R.id.gv_cash_back_filter)
val Activity.tv_confirm: TextView get() = Find.find(this, R.id.tv_confirm)
