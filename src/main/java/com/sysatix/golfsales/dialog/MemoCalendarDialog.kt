/*
 * Lets the user pick a date, an optional time and a reminder for a memo, and hands them back
 * through MemoCalendarListener. fillData stores saved values before the popup is built. onCreate
 * configures the calendar and selects today, and showFilledData then replaces that with any stored
 * date, time and reminder. The time and reminder rows open TimePickerDialog and AlarmRemindDialog,
 * whose results update alarmMode, alarmPosition and the two text views. Clear resets everything
 * and calls onClear, while complete returns the selected day, the time text and the reminder
 * index.
 */
package com.sysatix.golfsales.dialog

import android.annotation.SuppressLint
import android.content.Context
import calendar.CalendarUtils
import com.lxj.xpopup.core.BasePopupView
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.sysatix.golfsales.R
import kotlinx.android.synthetic.main.dialog_memo_calendar.*
import java.util.Calendar

@SuppressLint("ViewConstructor")
class MemoCalendarDialog(ctx: Context) : BasePopupView(ctx) {
    /**
     * alarmMode picks the reminder list: 0 uses alarm_remind_no_time and any other value uses
     * alarm_remind_time. alarmPosition indexes into that list, and showFilledData shows text only
     * when the index is above 0.
     */
    private var alarmMode = 0
    private var alarmPosition = 0
    private var filledDate: Calendar? = null
    private var filledTime = ""

    var ctx: Context = ctx
    private var calendarCallback: MemoCalendarListener? = null

    override fun getInnerLayoutId(): Int {
        return R.layout.dialog_memo_calendar
    }

    override fun onCreate() {
        super.onCreate()

        calendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL)
        // The title reads as year, then "年", then the month (CalendarDay counts months from 0,
        // as Calendar does), then "月".
        calendarView.setTitleFormatter { day ->
            val buffer = StringBuffer()
            buffer.append(day.year).append("年")
                .append(day.month + 1).append("月")
            buffer
        }
        // Today's cell shows a fixed label instead of its day number; every other day is formatted
        // by CalendarUtils.formatDay.
        calendarView.setDayFormatter { day ->
            if (day == CalendarDay.today()) "今天" else CalendarUtils.formatDay(day)
        }
        calendarView.setWeekDayTextAppearance(R.style.font_15_black3)
        // TodayDecorator disables every day before today, so only today and later days can be
        // picked.
        calendarView.addDecorator(TodayDecorator())

        calendarView.setSelectedDate(CalendarDay.today())
        calendarView.setDynamicHeightEnabled(true)
        showFilledData()

        rl_time.setOnClickListener { showTimePicker() }
        rl_alarm_remind_time.setOnClickListener { showAlarmPicker() }
        // The listener gets no values on clear. It is called only after the selection is reset and
        // the popup is dismissed.
        tv_clear.setOnClickListener {
            resetSelection()
            dismiss()
            calendarCallback?.onClear()
        }
        tv_complete.setOnClickListener {
            dismiss()
            // alarmMode is not passed back. The index means an entry of whichever list the current
            // mode selects.
            calendarCallback?.onComplete(getSelectedCalendar(), tv_memo_time.text.toString(), alarmPosition)
        }
    }

    private fun resetSelection() {
        calendarView.setSelectedDate(CalendarDay.today())
        alarmPosition = 0
        tv_memo_time.text = ""
        tv_alarm_time.text = ""
        alarmMode = 0
    }

    /**
     * Opens the dialog on a todo's saved date, time and reminder; called before show(), so the
     * values are kept and put on the views in onCreate.
     */
    fun fillData(date: Calendar?, time: String, reminderMode: Int, remindIndex: Int) {
        filledDate = date
        filledTime = time
        alarmMode = reminderMode
        alarmPosition = remindIndex
    }

    private fun showFilledData() {
        filledDate?.let {
            val day = CalendarDay.from(it)
            calendarView.setSelectedDate(day)
            calendarView.setCurrentDate(day)
        }
        tv_memo_time.text = filledTime
        tv_alarm_time.text = if (alarmPosition > 0) getAlarmTimeText() else ""
    }

    fun setCalendarCallback(callback: MemoCalendarListener) {
        calendarCallback = callback
    }

    private fun showTimePicker() {
        val timePickerDialog = TimePickerDialog(ctx, tv_memo_time.text.toString())
        timePickerDialog.setOnTimeSelectedListener(object : TimePickerDialog.OnTimeSelectedListener {
            override fun onCancel() {
                // Cancelling the time picker drops the time and, with it, the reminder, returning
                // to mode 0.
                tv_memo_time.text = ""
                alarmPosition = 0
                tv_alarm_time.text = ""
                alarmMode = 0
            }

            override fun onTimeSelected(time: String) {
                tv_memo_time.text = time
                // Picking a time switches to mode 1 (alarm_remind_time). The reminder index resets
                // only on that switch, so changing a time that is already set keeps the chosen
                // reminder.
                if (alarmMode != 1) {
                    alarmMode = 1
                    alarmPosition = 0
                    tv_alarm_time.text = ""
                }
            }
        })
        timePickerDialog.show()
    }

    private fun showAlarmPicker() {
        // The reminder dialog is given the current mode and index. On selection only the index is
        // stored, and the label is read from getSelectedValue().
        val dialog = AlarmRemindDialog(ctx, alarmMode, alarmPosition)
        dialog.setOnAlarmSelectListener(object : AlarmRemindDialog.OnAlarmSelectListener {
            override fun onAlarmSelected(position: Int) {
                alarmPosition = position
                tv_alarm_time.text = dialog.getSelectedValue()
            }
        })
        dialog.show()
    }

    private fun getAlarmTimeText(): String {
        return if (alarmMode == 0) {
            // alarmPosition must be a valid index into the chosen array, or the lookup throws
            // ArrayIndexOutOfBoundsException.
            resources.getStringArray(R.array.alarm_remind_no_time)[alarmPosition]
        } else {
            resources.getStringArray(R.array.alarm_remind_time)[alarmPosition]
        }
    }

    private fun getSelectedCalendar(): Calendar {
        val selectedDate = calendarView.selectedDate
        val calendar = Calendar.getInstance()
        // CalendarDay months start at 0, as Calendar's do; the hour and minute of the current
        // moment are kept.
        calendar[selectedDate!!.year, selectedDate.month] = selectedDate.day
        return calendar
    }

    class TodayDecorator : DayViewDecorator {
        override fun decorate(view: DayViewFacade?) {
            view?.setDaysDisabled(true)
        }

        /**
         * Uses day!!, so the calendar view must not pass null. Example: if today is the 10th, the
         * 9th is disabled and the 10th is not.
         */
        override fun shouldDecorate(day: CalendarDay?): Boolean {
            return day!!.isBefore(CalendarDay.today())
        }
    }

    /**
     * onComplete receives the selected day with the current clock time, the time text (empty when
     * none was picked) and the reminder index.
     */
    interface MemoCalendarListener {
        fun onComplete(calendar: Calendar, time: String, alarm: Int)
        fun onClear()
    }

}
