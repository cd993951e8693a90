/*
 * Activity accessors for a received-briefing screen: a TabLayout, date and search rows with their
 * TextViews, an EmptyLayout, a RecyclerView, and a FrameLayout with a TextView. Each read calls
 * Find.find with the Activity and an R.id.
 */
package kotlinx.android.synthetic.main.activity_received_briefing

import android.app.Activity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.sysatix.golfsales.R
import com.sysatix.golfsales.widget.EmptyLayout
import kotlinx.android.synthetic.Find

val Activity.tab_briefing_type: TabLayout get() = Find.find(this, R.id.tab_briefing_type)
val Activity.ll_date_select: LinearLayout get() = Find.find(this, R.id.ll_date_select)
val Activity.tv_current_date: TextView get() = Find.find(this, R.id.tv_current_date)
val Activity.ll_search: LinearLayout get() = Find.find(this, R.id.ll_search)
val Activity.tv_search_text: TextView get() = Find.find(this, R.id.tv_search_text)
/**
 * The EmptyLayout is named loading_view here, not empty_view or view_empty as in the other
 * briefing and report packages.
 */
val Activity.loading_view: EmptyLayout get() = Find.find(this, R.id.loading_view)
val Activity.lv_list: RecyclerView get() = Find.find(this, R.id.lv_list)
val Activity.id_drag_view: FrameLayout get() = Find.find(this, R.id.id_drag_view)
val Activity.tv_float_menu: TextView get() = Find.find(this, R.id.tv_float_menu)
