/*
 * Bottom sheet that lists alarm reminder choices and reports the one picked. onCreate fills an
 * AlarmTimeAdapter from one of two string arrays, chosen by mode, and preselects initialPosition.
 * The adapter's selectedPosition is the single shared state: the confirm button passes it to the
 * listener, and getSelectedValue turns it back into text. The listener has to be set before
 * confirm is pressed, or the choice is dropped.
 */
package com.sysatix.golfsales.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sysatix.golfsales.R
import com.sysatix.golfsales.adapter.AlarmTimeAdapter

/**
 * mode 0 selects the fixed-time array and any other value selects the relative-time array;
 * initialPosition indexes into whichever array is loaded.
 */
class AlarmRemindDialog(private var ctx: Context, private var mode: Int, private var initialPosition: Int) : BaseBottomSheetDialog(ctx) {
    private var listener: OnAlarmSelectListener? = null
    /**
     * Created only in onCreate, so getSelectedValue and the confirm handler must not run before
     * the dialog is created.
     */
    private lateinit var adapter: AlarmTimeAdapter

    private fun onConfirmClicked(view: View) {
        // The callback gets an index, not text; callers map it back with getSelectedValue or their
        // own copy of the array.
        listener?.onAlarmSelected(adapter.selectedPosition)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        adapter = AlarmTimeAdapter().also {
            // The preselection is set before the data arrives, so the first bind already shows it
            // as selected.
            it.selectedPosition = initialPosition
            if (mode == 0) {
                it.setNewInstance(ctx.resources.getStringArray(R.array.alarm_remind_fixed_time).toMutableList())
            } else {
                it.setNewInstance(ctx.resources.getStringArray(R.array.alarm_remind_time).toMutableList())
            }
        }

        findViewById<RecyclerView>(R.id.rv_alarm_time).adapter = adapter
        findViewById<RecyclerView>(R.id.rv_alarm_time).layoutManager =  LinearLayoutManager(ctx)

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this::onConfirmClicked)
    }

    /**
     * Returns the label at the selected index. Index 0 is treated as "no reminder" and gives an
     * empty string, so a selection of 3 returns data[3] while 0 returns "".
     */
    fun getSelectedValue(): String {
        if (adapter.selectedPosition == 0) {
            return "";
        }
        return adapter.data[adapter.selectedPosition]
    }

    fun setOnAlarmSelectListener(listener: OnAlarmSelectListener) {
        this.listener = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_alarm_remind

    companion object {

    }

    interface OnAlarmSelectListener {
        fun onAlarmSelected(position: Int)
    }
}
