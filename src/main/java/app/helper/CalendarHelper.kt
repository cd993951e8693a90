/*
 * Writes to the device calendar through the CalendarContract provider. addEvent finds a calendar,
 * inserts a ten-minute event and returns its row id. Callers pass that id to addReminder to attach
 * an alert, or to deleteEvent to remove the event. Insert results are force-unwrapped, so a null
 * Uri from the provider throws.
 */
package app.helper

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Reminders
import java.util.Calendar

object CalendarHelper {

    /**
     * 查询日历Id
     */
    private fun queryCalendarId(context: Context): Int {
        // Takes the first row of the Calendars table whatever its account or access level. The
        // method returns -1 when the query gives no cursor or the table has no rows.
        val result = context.contentResolver.query(
                Calendars.CONTENT_URI,
                null, null, null, null
        ) ?: return -1

        // use closes the cursor even on the early return inside the block.
        result.use {
            val count = result.count
            if (count > 0) {
                result.moveToFirst()
                return result.getInt(result.getColumnIndex(Calendars._ID))
            }
        }
        return -1
    }

    /**
     * 1.添加日历事件
     * @param title 日历事件的标题
     * @param eventStart 日历事件的开始时间
     */
    fun addEvent(context: Context, title: String, eventStart: Calendar): Long {
        val calId = queryCalendarId(context)
        if (calId < 0) {
            return -1
        }

        val startTime = eventStart.time.time
        // This changes the caller's Calendar, which holds the end time afterwards. Example: a
        // 14:00 start gives DTSTART 14:00 and DTEND 14:10, since 10 * 60 * 1000 = 600000 ms.
        eventStart.timeInMillis = eventStart.time.time + 10 * 60 * 1000
        val endTime = eventStart.time.time

        // The zone is fixed whatever the device zone is, while DTSTART and DTEND stay absolute
        // epoch milliseconds.
        val timeZoneID = "Asia/Shanghai"
        val event = ContentValues()
        event.put(Events.CALENDAR_ID, calId)
        event.put(Events.TITLE, title)// 日历事件标题
        event.put(Events.DTSTART, startTime)// 日历事件开始时间
        event.put(Events.DTEND, endTime)// 日历事件结束时间
        event.put(Events.HAS_ALARM, 1)
        event.put(Events.EVENT_TIMEZONE, timeZoneID)
        //添加到日历事件表
        val eventUri = context.contentResolver.insert(Events.CONTENT_URI, event)!!
        //返回在表中的id
        return ContentUris.parseId(eventUri)
    }

    /**
     * 2.删除日历事件
     * @param eventId 日历事件的id
     */
    fun deleteEvent(context: Context, eventId: Long) {
        val eventUri = ContentUris.withAppendedId(Events.CONTENT_URI, eventId)
        context.contentResolver.delete(eventUri, null, null)
    }

    /**
     * 3.添加日历提醒
     * @param eventId 日历事件的id
     * @param minutes 提前提醒的分钟数
     */
    fun addReminder(context: Context, eventId: Long, minutes: Long): Long {
        val reminders = ContentValues()
        reminders.put(Reminders.EVENT_ID, eventId)// 事件的id
        reminders.put(Reminders.MINUTES, minutes)// 提前提醒的分钟数
        reminders.put(Reminders.METHOD, Reminders.METHOD_ALERT)// 提醒方式 METHOD_ALERT
        //添加到提醒表
        val uri = context.contentResolver.insert(
                Reminders.CONTENT_URI,
                reminders
        )!!
        //返回在表中的id
        return ContentUris.parseId(uri)
    }
}
