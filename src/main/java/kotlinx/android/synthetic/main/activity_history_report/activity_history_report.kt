/*
 * Activity accessors for an avatar, name and date header, an EmptyLayout and a report
 * RecyclerView, each resolved by Find.find on every read.
 */
package kotlinx.android.synthetic.main.activity_history_report

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sysatix.golfsales.R
import com.sysatix.golfsales.widget.EmptyLayout
import kotlinx.android.synthetic.Find

val Activity.iv_avatar: ImageView get() = Find.find(this, R.id.iv_avatar)
val Activity.tv_name: TextView get() = Find.find(this, R.id.tv_name)
val Activity.tv_current_date: TextView get() = Find.find(this, R.id.tv_current_date)
/**
 * Named view_empty here, while activity_my_briefing declares its EmptyLayout as empty_view.
 */
val Activity.view_empty: EmptyLayout get() = Find.find(this, R.id.view_empty)
val Activity.rv_report: RecyclerView get() = Find.find(this, R.id.rv_report)
