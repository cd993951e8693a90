/*
 * Activity accessors for a RecyclerView, confirm and reset Buttons and a WaveSideBar. Each getter
 * passes the Activity and an R.id constant to Find.find every time it is read, and keeps no
 * reference.
 */
package kotlinx.android.synthetic.main.activity_custom_list

import android.app.Activity
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.sysatix.golfsales.R
import com.sysatix.golfsales.widget.WaveSideBar
import kotlinx.android.synthetic.Find

val Activity.recyclerView: RecyclerView get() = Find.find(this, R.id.recyclerView)
val Activity.btn_confirm: Button get() = Find.find(this, R.id.btn_confirm)
val Activity.btn_reset: Button get() = Find.find(this, R.id.btn_reset)
val Activity.slide_bar: WaveSideBar get() = Find.find(this, R.id.slide_bar)
