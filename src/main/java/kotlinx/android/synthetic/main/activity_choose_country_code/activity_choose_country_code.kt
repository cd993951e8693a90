/*
 * List and index bar lookups. The bar is WaveSideBar, so setIndexItems and its selection listener
 * are available through view_slide_bar.
 */
package kotlinx.android.synthetic.main.activity_choose_country_code

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.sysatix.golfsales.R
import com.sysatix.golfsales.widget.WaveSideBar
import kotlinx.android.synthetic.Find

val Activity.lv_list: RecyclerView get() = Find.find(this, R.id.lv_list)
val Activity.view_slide_bar: WaveSideBar get() = Find.find(this, R.id.view_slide_bar)
