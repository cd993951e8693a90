/*
 * Fragment accessors for a RecyclerView and a FrameLayout, fetched through Find.find by R.id each
 * time they are read.
 */
package kotlinx.android.synthetic.main.fragment_expense_report

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.Find

val Fragment.lv_list: RecyclerView get() = Find.find(this, R.id.lv_list)
val Fragment.fl_empty: FrameLayout get() = Find.find(this, R.id.fl_empty)
