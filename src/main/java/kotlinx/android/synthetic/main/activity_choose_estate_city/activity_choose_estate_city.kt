/*
 * The same list and WaveSideBar pair as the country code screen, but under the ids recyclerView
 * and slide_bar. Each is looked up afresh on every read.
 */
package kotlinx.android.synthetic.main.activity_choose_estate_city

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.sysatix.golfsales.R
import com.sysatix.golfsales.widget.WaveSideBar
import kotlinx.android.synthetic.Find

val Activity.recyclerView: RecyclerView get() = Find.find(this, R.id.recyclerView)
val Activity.slide_bar: WaveSideBar get() = Find.find(this, R.id.slide_bar)
