/*
 * Activity accessors for a contact picker: a RecyclerView, a SliderIndexBar from
 * com.ralvatia.slider, an EmptyLayout and two TextViews, each looked up through Find.find on every
 * read.
 */
package kotlinx.android.synthetic.main.activity_select_contacts

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvatia.slider.SliderIndexBar
import com.sysatix.golfsales.widget.EmptyLayout
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.Find

val Activity.lv_list: RecyclerView get() = Find.find(this, R.id.lv_list)
/**
 * This side bar is a SliderIndexBar, whereas alty_notice_range uses the same Activity name for a
 * WaveSideBar.
 */
val Activity.view_slide_bar: SliderIndexBar get() = Find.find(this, R.id.view_slide_bar)
val Activity.view_empty: EmptyLayout get() = Find.find(this, R.id.view_empty)
val Activity.tv_select_already: TextView get() = Find.find(this, R.id.tv_select_already)
val Activity.tv_commit: TextView get() = Find.find(this, R.id.tv_commit)
