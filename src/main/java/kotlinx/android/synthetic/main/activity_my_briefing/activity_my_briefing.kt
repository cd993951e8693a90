/*
 * Activity accessors for a briefing screen: a header, a tab strip, a date, an EmptyLayout, a
 * report list, and a FrameLayout with a TextView. Each is fetched through Find.find by R.id each
 * time it is read.
 */
package kotlinx.android.synthetic.main.activity_my_briefing

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.sysatix.golfsales.R
import com.sysatix.golfsales.widget.EmptyLayout
import kotlinx.android.synthetic.Find

val Activity.iv_avatar: ImageView get() = Find.find(this, R.id.iv_avatar)
val Activity.tv_name: TextView get() = Find.find(this, R.id.tv_name)
val Activity.tab_briefing_type: TabLayout get() = Find.find(this, R.id.tab_briefing_type)
val Activity.tv_current_date: TextView get() = Find.find(this, R.id.tv_current_date)
val Activity.empty_view: EmptyLayout get() = Find.find(this, R.id.empty_view)
val Activity.rv_report: RecyclerView get() = Find.find(this, R.id.rv_report)
/**
 * id_drag_view is a FrameLayout on Activity here, while package fragment_todo declares it on
 * Fragment as an ImageView.
 */
val Activity.id_drag_view: FrameLayout get() = Find.find(this, R.id.id_drag_view)
val Activity.tv_float_menu: TextView get() = Find.find(this, R.id.tv_float_menu)
