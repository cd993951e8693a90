/*
 * One Fragment accessor for a RecyclerView, fetched through Find.find by R.id on each read.
 */
package kotlinx.android.synthetic.main.fragment_base_list

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.Find

val Fragment.lv_list: RecyclerView get() = Find.find(this, R.id.lv_list)
