/*
 * Shows a centered list of alarm-reminder choices and reports the chosen position on confirm.
 * onCreate reads mMode and checkedPosition to pick the list and preselect an item, so both must be
 * set before the popup is created. The AlarmTimeAdapter holds the selection. The confirm button
 * sends the adapter's selectedPosition to the listener and dismisses, and getAlarmTimeStr reads
 * the same selection as text.
 */
package com.sysatix.golfsales.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.CenterPopupView
import com.sysatix.golfsales.R
import com.sysatix.golfsales.adapter.AlarmTimeAdapter

/**
 * Created with a context, which also initialises ctx.
 */
class MemoAlarmTimeDialog(context: Context) : CenterPopupView(context) {

    var ctx: Context = context
    private val viewCache = mutableMapOf<Int, View?>()
    var mMode = 0 // 0-绝对时间 1-相对时间
    var checkedPosition = 0
    override fun getImplLayoutId() = R.layout.dialog_memo_alarm_time
    private lateinit var adapter: AlarmTimeAdapter

    private var listener: OnAlarmTimeItemClickListener? = null

    /**
     * Any mMode other than 0 loads the relative-time array; for example, mMode 1 with
     * checkedPosition 2 shows that array with its third entry selected.
     */
    override fun onCreate() {
        super.onCreate()
        adapter = AlarmTimeAdapter()
        adapter.selectedPosition = checkedPosition
        // 根据 mode 切换提醒时间模式
        adapter.setNewData(
            if (mMode == 0) resources.getStringArray(R.array.alarm_remind_fixed_time)
                .toMutableList() else resources.getStringArray(R.array.alarm_remind_relative_time)
                .toMutableList()
        )
        (getCachedView(R.id.rv_alarm_time) as RecyclerView).adapter = adapter
        (getCachedView(R.id.rv_alarm_time) as RecyclerView).layoutManager = LinearLayoutManager(ctx)
        (getCachedView(R.id.tv_confirm) as TextView).setOnClickListener(this::onConfirmClick)
    }

    private fun onConfirmClick(v: View) {
        // If no listener has been set, confirm only dismisses the popup.
        listener?.onItemClick(adapter.selectedPosition)
        dismiss()
    }

    /**
     * Position 0 yields an empty string rather than its list entry, so the first item means no
     * alarm text; valid only after onCreate has created the adapter.
     */
    fun getAlarmTimeStr(): String = if (adapter.selectedPosition == 0) "" else adapter.data[adapter.selectedPosition]

    fun setOnAlarmTimeItemClickListener(listener: OnAlarmTimeItemClickListener) {
        this.listener = listener
    }

    /**
     * Views found by id are cached, while null lookups are retried on later calls.
     */
    fun getCachedView(id: Int): View? =
        viewCache.getOrPut(id) { findViewById<View?>(id) }

    interface OnAlarmTimeItemClickListener {
        fun onItemClick(position: Int)
    }

    companion object
}
