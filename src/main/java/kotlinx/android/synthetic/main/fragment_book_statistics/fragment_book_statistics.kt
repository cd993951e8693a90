/*
 * Fragment accessors for booking statistics: team, date and order-type TextViews with their
 * LinearLayout rows, four sum TextViews and a commission RecyclerView. Each getter calls Find.find
 * with the Fragment and an R.id whenever it is read.
 */
package kotlinx.android.synthetic.main.fragment_book_statistics

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.Find

/**
 * tv_team, tv_date and the ll_ rows share Fragment names with fragment_attendance_statistics and
 * fragment_mall_performance, so only one of those packages can be imported unaliased.
 */
val Fragment.tv_team: TextView get() = Find.find(this, R.id.tv_team)
val Fragment.tv_date: TextView get() = Find.find(this, R.id.tv_date)
val Fragment.tv_order_sum: TextView get() = Find.find(this, R.id.tv_order_sum)
val Fragment.tv_order_back_sum: TextView get() = Find.find(this, R.id.tv_order_back_sum)
val Fragment.tv_event_sum: TextView get() = Find.find(this, R.id.tv_event_sum)
val Fragment.tv_event_back_sum: TextView get() = Find.find(this, R.id.tv_event_back_sum)
val Fragment.tv_order_type: TextView get() = Find.find(this, R.id.tv_order_type)
val Fragment.rv_commission: RecyclerView get() = Find.find(this, R.id.rv_commission)
val Fragment.ll_pick_team: LinearLayout get() = Find.find(this, R.id.ll_pick_team)
val Fragment.ll_order_type: LinearLayout get() = Find.find(this, R.id.ll_order_type)
val Fragment.ll_date_picker: LinearLayout get() = Find.find(this, R.id.ll_date_picker)
