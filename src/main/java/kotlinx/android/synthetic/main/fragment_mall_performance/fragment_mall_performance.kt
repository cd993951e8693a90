/*
 * Fragment accessors for a mall performance screen: date, team, order-state and no-date TextViews;
 * a RecyclerView; an EmptyLayout; search, state and date rows; item fields for name, creation
 * time, goods, cost, red packet and quantity; and order totals. Each getter calls Find.find with
 * the Fragment and its R.id on every read.
 */
package kotlinx.android.synthetic.main.fragment_mall_performance

import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.sysatix.golfsales.R
import com.sysatix.golfsales.widget.EmptyLayout
import kotlinx.android.synthetic.Find

val Fragment.tv_date: TextView get() = Find.find(this, R.id.tv_date)
val Fragment.lv_list: RecyclerView get() = Find.find(this, R.id.lv_list)
val Fragment.ll_item_main: LinearLayout get() = Find.find(this, R.id.ll_item_main)
val Fragment.tv_name: TextView get() = Find.find(this, R.id.tv_name)
val Fragment.tv_create_at: TextView get() = Find.find(this, R.id.tv_create_at)
val Fragment.tv_goods: TextView get() = Find.find(this, R.id.tv_goods)
val Fragment.tv_pay_cost: TextView get() = Find.find(this, R.id.tv_pay_cost)
val Fragment.tv_red_packet: TextView get() = Find.find(this, R.id.tv_red_packet)
val Fragment.tv_total_quantity: TextView get() = Find.find(this, R.id.tv_total_quantity)
val Fragment.ll_search_client: LinearLayout get() = Find.find(this, R.id.ll_search_client)
val Fragment.ll_order_state: LinearLayout get() = Find.find(this, R.id.ll_order_state)
val Fragment.ll_date_picker: LinearLayout get() = Find.find(this, R.id.ll_date_picker)
/**
 * tv_order_sum, tv_total_price and tv_total_red_packet mirror Activity names in
 * activity_mall_commission. The receivers differ, so both imports can coexist without ambiguity.
 */
val Fragment.tv_order_sum: TextView get() = Find.find(this, R.id.tv_order_sum)
val Fragment.tv_total_price: TextView get() = Find.find(this, R.id.tv_total_price)
val Fragment.tv_total_red_packet: TextView get() = Find.find(this, R.id.tv_total_red_packet)
/**
 * Named view_empty, like the EmptyLayout in activity_history_report, but on a Fragment receiver.
 */
val Fragment.view_empty: EmptyLayout get() = Find.find(this, R.id.view_empty)
val Fragment.tv_no_date: TextView get() = Find.find(this, R.id.tv_no_date)
val Fragment.tv_order_state: TextView get() = Find.find(this, R.id.tv_order_state)
val Fragment.tv_team: TextView get() = Find.find(this, R.id.tv_team)
