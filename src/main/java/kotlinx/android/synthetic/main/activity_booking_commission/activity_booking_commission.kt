/*
 * Lookups for a commission list with client search, filter and date pickers, and totals. Each
 * property repeats findViewById on every access, so all of them depend on the Activity's content
 * being set first.
 */
package kotlinx.android.synthetic.main.activity_booking_commission

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.Find

val Activity.rv_commission: RecyclerView get() = Find.find(this, R.id.rv_commission)
val Activity.ll_search_client: LinearLayout get() = Find.find(this, R.id.ll_search_client)
val Activity.ll_filter: LinearLayout get() = Find.find(this, R.id.ll_filter)
val Activity.ll_date_picker: LinearLayout get() = Find.find(this, R.id.ll_date_picker)
val Activity.tv_filter: TextView get() = Find.find(this, R.id.tv_filter)
/**
 * act_panic_buy_list declares tv_date with the same id and type, so either import reaches the same
 * view on a layout that has it.
 */
val Activity.tv_date: TextView get() = Find.find(this, R.id.tv_date)
val Activity.tv_client_name: TextView get() = Find.find(this, R.id.tv_client_name)
val Activity.tv_order_sum: TextView get() = Find.find(this, R.id.tv_order_sum)
val Activity.tv_total_price: TextView get() = Find.find(this, R.id.tv_total_price)
val Activity.tv_cash_amount: TextView get() = Find.find(this, R.id.tv_cash_amount)
