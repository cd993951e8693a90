/*
 * Walks the user through three taps in one horizontal list: a day offset, a period of the day,
 * then an hour. Each tap reports the current stage and the tapped label to DateCallback, then
 * swaps in the next list. The day tap also stores today plus the offset in mSelectedCalendar. The
 * hour tap stores mSelectTime, then hides and resets the view. selectionStage and the adapter's
 * list change together and must stay matched.
 */
package com.sysatix.golfsales.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.sysatix.golfsales.R
import com.sysatix.golfsales.widget.round.RoundTextView

import com.sysatix.golfsales.adapter.BaseAdapter2

import java.util.Calendar

class QuickChooseMemoDateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

  companion object {
    /**
     * These stage values are also what the callback receives as its stage argument.
     */
    const val SELECT_DAY = 0
    const val SELECT_PERIOD = 1
    const val SELECT_TIME = 2
  }

  private lateinit var mAdapter: DateAdapter

  // 阶段
  private var selectionStage = SELECT_DAY

  // Data based on selection stage
  private val dayOptions = arrayListOf("今天", "明天", "后天")

  /**
   * Indexes match the rows of quickTime. Example: tapping position 1 here shows "12:00" to
   * "17:00".
   */
  private val periodOptions = arrayListOf("上午", "下午", "晚上", "凌晨")

  private val quickTime = arrayListOf(
    arrayListOf("06:00", "07:00", "08:00", "09:00", "10:00", "11:00"),
    arrayListOf("12:00", "13:00", "14:00", "15:00", "16:00", "17:00"),
    arrayListOf("18:00", "19:00", "20:00", "21:00", "22:00", "23:00"),
    arrayListOf("00:00", "01:00", "02:00", "03:00", "04:00", "05:00")
  )

  /**
   * Set at the day stage and cleared by reset().
   */
  var mSelectedCalendar: Calendar? = null

  var mSelectTime = ""

  private var dateCallback: DateCallback? = null

  init {
    LayoutInflater.from(context).inflate(R.layout.view_quick_select_date, this, true)
    setupViews()
  }

  private fun setupViews() {
    val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
    recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    mAdapter = DateAdapter()
    mAdapter.setList(dayOptions)
    mAdapter.setOnItemClickListener { _, _, position ->
      when (selectionStage) {
        SELECT_DAY -> {
          // Stage 0: Day selection
          selectDayOffset(position)
          // The callback runs before selectionStage advances, so its stage names the list that was
          // tapped.
          dateCallback?.onDateSelected(selectionStage, mAdapter.getItem(position))
          mAdapter.setList(periodOptions)
          selectionStage = SELECT_PERIOD
        }
        SELECT_PERIOD -> {
          // Stage 1: Period selection
          dateCallback?.onDateSelected(selectionStage, mAdapter.getItem(position))
          // position picks the hour row, which relies on periodOptions and quickTime both having
          // four entries.
          mAdapter.setList(quickTime[position])
          selectionStage = SELECT_TIME
        }
        SELECT_TIME -> {
          // Stage 2: Time selection
          mSelectTime = mAdapter.getItem(position)!!
          dateCallback?.onDateSelected(selectionStage, mAdapter.getItem(position))
          hide()
          reset()
        }
      }
    }
    recyclerView.adapter = mAdapter
  }

  private fun reset() {
    selectionStage = SELECT_DAY
    mAdapter.setList(dayOptions)
    mSelectedCalendar = null
    mSelectTime = ""
  }

  private fun selectDayOffset(offset: Int) {
    val calendar = Calendar.getInstance()
    // Example: an offset of 2 gives the date two days ahead at the current time of day.
    // DAY_OF_YEAR rolls over month and year ends.
    calendar.add(Calendar.DAY_OF_YEAR, offset)
    mSelectedCalendar = calendar
  }

  fun setDateCallback(callback: DateCallback) {
    dateCallback = callback
  }

  fun hide() {
    // Resetting before hiding means the next display starts again at the day stage.
    reset()
    this.visibility = View.GONE
  }

  interface DateCallback {
    fun onDateSelected(stage: Int, date: String?)
  }

  inner class DateAdapter : BaseAdapter2<String, BaseViewHolder>(R.layout.item_time_select) {
    /**
     * Each item is a plain label written into tv_date.
     */
    override fun convert(holder: BaseViewHolder, item: String) {
      holder.itemView.findViewById<RoundTextView>(R.id.tv_date).text = item
    }
  }
}
