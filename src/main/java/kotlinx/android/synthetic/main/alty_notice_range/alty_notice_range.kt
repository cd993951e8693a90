/*
 * Activity accessors for an ExpandableListView, a WaveSideBar and an EmptyLayout, each fetched by
 * Find.find with its R.id every time it is read.
 */
package kotlinx.android.synthetic.main.alty_notice_range

import android.app.Activity
import android.widget.ExpandableListView
import com.sysatix.golfsales.R
import com.sysatix.golfsales.widget.EmptyLayout
import com.sysatix.golfsales.widget.WaveSideBar
import kotlinx.android.synthetic.Find

val Activity.ex_list: ExpandableListView get() = Find.find(this, R.id.ex_list)
val Activity.view_slide_bar: WaveSideBar get() = Find.find(this, R.id.view_slide_bar)
val Activity.empty_view: EmptyLayout get() = Find.find(this, R.id.empty_view)
