/*
 * Lookups for a client list screen with search, filter, counts, action texts, the list and an
 * index bar. Each property searches the Activity's content on every read, and a missing id or a
 * different view class fails at that read.
 */
package kotlinx.android.synthetic.main.activity_client

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvatia.slider.SliderIndexBar
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.Find

val Activity.ll_client_search: LinearLayout get() = Find.find(this, R.id.ll_client_search)
val Activity.ll_search: LinearLayout get() = Find.find(this, R.id.ll_search)
val Activity.v_filter: LinearLayout get() = Find.find(this, R.id.v_filter)
val Activity.tv_filter: TextView get() = Find.find(this, R.id.tv_filter)
val Activity.tv_total_client: TextView get() = Find.find(this, R.id.tv_total_client)
val Activity.tv_add_client: TextView get() = Find.find(this, R.id.tv_add_client)
val Activity.tv_import_client: TextView get() = Find.find(this, R.id.tv_import_client)
val Activity.tv_relate_client: TextView get() = Find.find(this, R.id.tv_relate_client)
val Activity.tv_add_trade_record: TextView get() = Find.find(this, R.id.tv_add_trade_record)
val Activity.lv_list: RecyclerView get() = Find.find(this, R.id.lv_list)
/**
 * This index bar is SliderIndexBar, not WaveSideBar, even though it shares the name view_slide_bar
 * with the country code screen.
 */
val Activity.view_slide_bar: SliderIndexBar get() = Find.find(this, R.id.view_slide_bar)
