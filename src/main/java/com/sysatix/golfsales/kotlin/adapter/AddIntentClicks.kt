/*
 * Three click listeners made for each AddIntentAdapter row when it is bound. On a click, each
 * reads the adapter's intentionListener at that moment and calls it with the position captured
 * when the row was bound.
 */
package com.sysatix.golfsales.kotlin.adapter

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.model.IntentionBean

/**
 * The row clicks of AddIntentAdapter: each hands the row's position, as bound, to the adapter's
 * intentionListener (type: onItemSelected, product: onItemAdded, delete: onItemRemoved).
 */
class IntentTypeClick(val row: View, val position: Int, val adapter: AddIntentAdapter,
                      val holder: BaseViewHolder, val item: IntentionBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The safe call makes a click do nothing while the adapter has no intentionListener set.
        adapter.intentionListener?.onItemSelected(position, 0)
    }
}

class IntentProductClick(val row: View, val position: Int, val adapter: AddIntentAdapter,
                         val holder: BaseViewHolder, val item: IntentionBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.intentionListener?.onItemAdded(position)
    }
}

class IntentDeleteClick(val row: View, val position: Int, val adapter: AddIntentAdapter,
                        val holder: BaseViewHolder, val item: IntentionBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.intentionListener?.onItemRemoved(position)
    }
}
