/*
 * Fragment accessors for an attendance statistics screen: team, date and sign-type rows, each a
 * LinearLayout with its TextView, plus a label and a RecyclerView. Every read calls Find.find with
 * the Fragment and the R.id.
 */
package kotlinx.android.synthetic.main.fragment_attendance_statistics

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.Find

/**
 * ll_pick_team and ll_date_picker are also declared on Fragment in fragment_book_statistics.
 */
val Fragment.ll_pick_team: LinearLayout get() = Find.find(this, R.id.ll_pick_team)
val Fragment.tv_team: TextView get() = Find.find(this, R.id.tv_team)
val Fragment.ll_date_picker: LinearLayout get() = Find.find(this, R.id.ll_date_picker)
val Fragment.tv_date: TextView get() = Find.find(this, R.id.tv_date)
val Fragment.ll_sign_type: LinearLayout get() = Find.find(this, R.id.ll_sign_type)
val Fragment.tv_sign_type: TextView get() = Find.find(this, R.id.tv_sign_type)
val Fragment.tv_sign_type_label: TextView get() = Find.find(this, R.id.tv_sign_type_label)
val Fragment.rv_attendance: RecyclerView get() = Find.find(this, R.id.rv_attendance)
