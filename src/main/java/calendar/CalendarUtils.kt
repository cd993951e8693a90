/*
 * Turns a CalendarDay into cell text from the day number alone, ignoring month and year.
 */
package calendar

import com.prolificinteractive.materialcalendarview.CalendarDay

/**
 * Labels for the memo calendar's day cells.
 */
object CalendarUtils {

    /**
     * The day of the month, e.g. "7".
     */
    fun formatDay(day: CalendarDay): String {
        return day.day.toString()
    }
}
