package com.sysatix.golfsales.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sysatix.golfsales.R
import com.sysatix.golfsales.adapter.IntentionAdapter
import com.sysatix.golfsales.model.IntentionBean
import com.sysatix.golfsales.utils.ListUtils
import com.sysatix.golfsales.utils.ToastUtils2

/**
 * Editable list of intentions with an add button; a new row is allowed only after the previous one
 * has a type chosen.
 */
class ClientIntentionView @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null) : LinearLayout(mContext, attrs) {

  private var itemClickListener: ItemClickListener? = null

  private val adapter = IntentionAdapter()

  init {
    View.inflate(mContext, R.layout.layout_intention_list, this)
    val rvIntention = findViewById<RecyclerView>(R.id.lv_intention)
    rvIntention.adapter = adapter
    adapter.notifyDataSetChanged()
    findViewById<TextView>(R.id.tv_add_intention).setOnClickListener { addIntention() }
  }

  private fun addIntention() {
    val count = ListUtils.size(adapter.data)
    // An empty list always accepts the first blank row.
    if (count == 0) {
      adapter.addData(IntentionBean())
      return
    }
    // Blocks a second blank row: the last row must have a type_name before another is added.
    if (TextUtils.isEmpty(adapter.data[count - 1].type_name)) {
      ToastUtils2.getInstance().show(context.getString(R.string.query_client_please_select_intention))
      return
    }
    adapter.addData(IntentionBean())
  }

  fun getIntention(position: Int): IntentionBean {
    return adapter.getItem(position)
  }

  fun removeIntention(position: Int) {
    adapter.removeAt(position)
  }

  fun setIntention(position: Int, bean: IntentionBean) {
    // Replaces in place and refreshes the whole list, with no bounds check on position.
    adapter.data[position] = bean
    adapter.notifyDataSetChanged()
  }


  fun setIntentionList(list: List<IntentionBean>) {
    adapter.setList(list)
  }

  fun getIntentionList(): List<IntentionBean> {
    // Returns the adapter's backing list, so changes to it affect what is shown.
    return adapter.data
  }

  fun setOnItemClickListener(onItemClickListener: ClientIntentionView.ItemClickListener) {
    this.itemClickListener = onItemClickListener
    adapter.setIntentionListener(onItemClickListener)
  }

  interface ItemClickListener {

    fun onItemSelected(position: Int, which: Int)

    fun onItemRemoved(position: Int)

    fun onItemAdded(position: Int)
  }
}
