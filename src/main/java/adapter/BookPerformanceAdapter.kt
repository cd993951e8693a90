/*
 * Fills each item_book_performance row from a BookPerformanceItemBean; every bind rewrites all
 * five text views.
 */
package adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.adapter.BaseTypedAdapter
import com.sysatix.golfsales.model.response.BookPerformanceItemBean

/**
 * Rows of the booking performance list: client, tee date, order state, price and cash-back.
 */
class BookPerformanceAdapter : BaseTypedAdapter<BookPerformanceItemBean>(R.layout.item_book_performance) {

    /**
     * setText returns the holder, so the calls chain; each id must exist in item_book_performance.
     */
    override fun convert(holder: BaseViewHolder, item: BookPerformanceItemBean) {
        holder.setText(R.id.tv_name, item.person_name)
            .setText(R.id.tv_time, item.tee_date)
            .setText(R.id.tv_status, item.order_state)
            .setText(R.id.tv_price, item.total_price)
            .setText(R.id.tv_commission, item.sale_cashback)
    }
}
