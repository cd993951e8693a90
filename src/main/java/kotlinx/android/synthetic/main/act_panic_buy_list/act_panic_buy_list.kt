/*
 * Extension properties for a list screen's toolbar, list and three filters. Each read calls
 * findViewById again on the Activity's current content; nothing is cached.
 */
package kotlinx.android.synthetic.main.act_panic_buy_list

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.Find

/**
 * Reading any of these before the layout is set, or on a screen whose layout lacks the id, throws
 * a NullPointerException, because the declared type is non-null.
 */
val Activity.iv_back: ImageView get() = Find.find(this, R.id.iv_back)
val Activity.tv_search: TextView get() = Find.find(this, R.id.tv_search)
val Activity.rv_panic: RecyclerView get() = Find.find(this, R.id.rv_panic)
val Activity.fl_date_filter: FrameLayout get() = Find.find(this, R.id.fl_date_filter)
val Activity.tv_date: TextView get() = Find.find(this, R.id.tv_date)
val Activity.fl_order_state_filter: FrameLayout get() = Find.find(this, R.id.fl_order_state_filter)
val Activity.tv_order_state: TextView get() = Find.find(this, R.id.tv_order_state)
val Activity.fl_use_state_filter: FrameLayout get() = Find.find(this, R.id.fl_use_state_filter)
val Activity.tv_user_state: TextView get() = Find.find(this, R.id.tv_user_state)
