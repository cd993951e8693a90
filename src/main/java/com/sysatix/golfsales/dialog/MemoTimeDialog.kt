/*
 * Shows two wheels, hours 00 to 23 and minutes in five-minute steps, and reports the choice as an
 * "HH:mm" string through TimeSelectListener. Both wheels are filled and positioned in onCreate.
 * They start from the time field when it holds "H:M", otherwise from the moment 30 minutes from
 * now. Confirm and cancel each notify the listener before dismissing.
 */
package com.sysatix.golfsales.dialog

import android.content.Context
import android.text.TextUtils
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.lxj.xpopup.core.CenterPopupView
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.main.dialog_memo_time.*
import java.util.Calendar

class MemoTimeDialog(context: Context) : CenterPopupView(context) {
    private var time: String = ""
    private var listener: TimeSelectListener? = null

    /**
     * A wheel index equals the hour, so np_hour.value can be set directly from an hour. The minute
     * index is the minute divided by 5.
     */
    private val hourTexts: Array<String> = Array(24) { "" }
    private val minuteTexts: Array<String> = Array(12) { "" }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_memo_time
    }

    private fun initViews() {
        initHours()
        initMinutes()

        tv_yes.setOnClickListener {
            // Builds the result from the displayed texts; for example, index 9 and index 7 give
            // "09:35".
            listener?.onConfirm(hourTexts[np_hour.value] + ":" + minuteTexts[np_minutes.value])
            dismiss()
        }
        tv_cancel.setOnClickListener {
            listener?.onCancel()
            dismiss()
        }
    }

    private fun initHours() {
        val hourTexts: Array<String> = hourTexts
        for (i in 0..23) {
            hourTexts[i] = String.format("%02d", i)
        }
        np_hour.refreshByNewDisplayedValues(hourTexts)
        np_hour.setWrapSelectorWheel(false)
        if (TextUtils.isEmpty(time)) {
            val calendar = Calendar.getInstance()
            // Example: at 23:50, adding 30 minutes gives 00:20 on the next day, so the hour wheel
            // starts at 0.
            calendar.add(Calendar.MINUTE, 30)
            val hour = calendar[Calendar.HOUR_OF_DAY]
            np_hour.value = hour
        } else {
            // time must be "H:M" with numeric parts, or split and toInt throw.
            np_hour.value = time.split(":")[0].toInt()
        }
    }

    private fun initMinutes() {
        val minuteTexts: Array<String> = minuteTexts
        // Minutes are offered in steps of five
        var i = 0
        while (i <= 55) {
            minuteTexts[i / 5] = String.format("%02d", i)
            i += 5
        }
        np_minutes.refreshByNewDisplayedValues(minuteTexts)
        np_minutes.setWrapSelectorWheel(false)
        if (TextUtils.isEmpty(time)) {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.MINUTE, 30)
            val minute = calendar[Calendar.MINUTE]
            // Minutes round down to the step: 12:47 plus 30 is 13:17, which gives index 3, shown
            // as "15".
            np_minutes.value = minute / 5
        } else {
            val minute = time.split(":")[1].toInt()
            np_minutes.value = minute / 5
        }
    }

    override fun onCreate() {
        super.onCreate()
        initViews()
    }

    fun getTime(): String {
        return time
    }

    fun setSelectTimeListener(selectTimeListener: TimeSelectListener) {
        listener = selectTimeListener
    }

    interface TimeSelectListener {
        fun onCancel()
        fun onConfirm(time: String)
    }

}
