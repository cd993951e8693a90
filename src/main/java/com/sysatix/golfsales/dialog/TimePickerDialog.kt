/*
 * Bottom sheet with hour and minute wheels for choosing a time of day as an "HH:mm" string. Hours
 * run 00–23 and minutes run in five-minute steps, 00–55. The initial value comes from the time
 * argument, or from the current time plus 30 minutes when it is empty. Confirm builds the string
 * from the two label arrays at the wheels' indices; cancel notifies the listener before closing.
 */
package com.sysatix.golfsales.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.sysatix.golfsales.R
import java.util.Calendar

/**
 * time must be empty or "H:m" with numeric parts, since it is split on ":" and each part parsed as
 * an integer.
 */
class TimePickerDialog(context: Context, private val time: String) : BaseBottomSheetDialog(context) {
    private var listener: OnTimeSelectedListener? = null
    private val hourValues = arrayOfNulls<String>(24)
    /**
     * Twelve entries: index i holds i*5 minutes.
     */
    private val minuteValues = arrayOfNulls<String>(12)

    private fun initHours() {
        for (i in 0..23) {
            // %02d zero-pads, so 7 becomes "07" and the confirmed string has a fixed width.
            hourValues[i] = String.format("%02d", i)
        }

        findViewById<NumberPickerView>(R.id.np_hour).refreshByNewDisplayedValues(hourValues)
        findViewById<NumberPickerView>(R.id.np_hour).setWrapSelectorWheel(false)

        if (TextUtils.isEmpty(time)) {
            val calendar = Calendar.getInstance()
            // Defaults to half an hour ahead; at 23:45 the calendar rolls over to 00:15, so the
            // hour wheel shows 00.
            calendar.add(Calendar.MINUTE, 30)
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            findViewById<NumberPickerView>(R.id.np_hour).value = hour
        } else {
            findViewById<NumberPickerView>(R.id.np_hour).value = time.split(":")[0].toInt()
        }
    }

    private fun initMinutes() {
        // One entry per five minutes
        var i = 0
        while (i <= 59) {
            // i/5 maps each multiple of five to its slot, for example 35 → index 7 → "35".
            minuteValues[i / 5] = String.format("%02d", i)
            i += 5
        }

        findViewById<NumberPickerView>(R.id.np_minutes).refreshByNewDisplayedValues(minuteValues)
        findViewById<NumberPickerView>(R.id.np_minutes).setWrapSelectorWheel(false)

        if (TextUtils.isEmpty(time)) {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.MINUTE, 30)
            val minute = calendar.get(Calendar.MINUTE)
            findViewById<NumberPickerView>(R.id.np_minutes).value = minute / 5
        } else {
            // Minutes are rounded down to the step, so "09:37" selects index 7, which displays
            // "35".
            findViewById<NumberPickerView>(R.id.np_minutes).value = time.split(":")[1].toInt() / 5
        }
    }

    private fun initViews() {
        initHours()
        initMinutes()
        findViewById<TextView>(R.id.tv_yes).setOnClickListener(this::onConfirmClicked)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this::onCancelClicked)
    }

    private fun onConfirmClicked(view: View) {
        // Wheel values are array indices, so hour 9 and minute index 7 produce "09:35".
        listener?.onTimeSelected(hourValues[findViewById<NumberPickerView>(R.id.np_hour).value] + ":" + minuteValues[findViewById<NumberPickerView>(R.id.np_minutes).value])
        dismiss()
    }

    private fun onCancelClicked(view: View) {
        // Cancel is reported to the listener as well, unlike closing the sheet by other means.
        listener?.onCancel()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    fun setOnTimeSelectedListener(selectTimeListener: OnTimeSelectedListener) {
        this.listener = selectTimeListener
    }

    override fun getLayoutId(): Int = R.layout.dialog_time_picker

    interface OnTimeSelectedListener {
        fun onTimeSelected(time: String)
        fun onCancel()
    }
}
