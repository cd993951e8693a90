package app.helper

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.sysatix.golfsales.R
import com.sysatix.golfsales.feature.memo.MemoWork
import com.sysatix.golfsales.model.CalendarEventDb
import com.sysatix.golfsales.model.RelationClient
import com.sysatix.golfsales.model.TodoBean
import com.sysatix.golfsales.utils.DateUtils
import logging.Logger
import org.litepal.crud.DataSupport
import java.util.Calendar

/**
 * Local memos and todos (LitePal TodoBean rows), their reminders in the device calendar
 * (through CalendarHelper, linked to the row by CalendarEventDb) and their sync to the server
 * (MemoWork, one unique work chain per unite_num).
 */
object TodoReminder {

    private const val TYPE_TODO = "todo"
    private const val TYPE_MEMO = "memo"
    private const val REMIND_TIME_PATTERN = "yyyy-MM-dd HH:mm"

    /**
     * Reminder mode 0 (a date without a time of day), by remind index as R.array.alarm_remind_no_time
     * lists them: the hour the reminder fires and how many days before the date. Index 0 is no reminder.
     */
    private val DAY_REMINDERS = arrayOf(null, 9 to 0, 10 to 0, 9 to 1, 9 to 2, 9 to 7)

    /**
     * Reminder mode 1 (a date with a time), by remind index as R.array.alarm_remind_time lists them:
     * minutes before the time. Index 0 is no reminder.
     */
    private val TIME_REMINDERS = arrayOf(null, 0L, 5L, 15L, 30L, 60L, 24 * 60L)

    /**
     * The newest updated_at (seconds) among synced todos, as the `since` of the todo list request;
     * "0" when none is stored yet.
     */
    fun getLatestTodoSyncTime(): String = latestSyncTime(TYPE_TODO)

    /**
     * The newest updated_at (seconds) among synced memos, as the `since` of the memo list request;
     * "0" when none is stored yet.
     */
    fun getLatestMemoSyncTime(): String = latestSyncTime(TYPE_MEMO)

    private fun latestSyncTime(type: String): String {
        // Rows still waiting for their own upload carry local times and are left out.
        val latest = DataSupport.where("type = ? and needUpdate = ? and todoId <> ?", type, "0", "")
            .order("updated_at desc")
            .findFirst(TodoBean::class.java)
        // With no matching row the result is "0".
        return (latest?.updated_at ?: 0L).toString()
    }

    /**
     * Todos marked done (state "2"), last changed first.
     */
    fun findFinishedTodos(): List<TodoBean> {
        // is_deleted null is tested on its own because in SQL a <> comparison is never true
        // against NULL.
        return DataSupport.where(
            "type = ? and state = ? and (is_deleted is null or is_deleted <> ?)", TYPE_TODO, "2", "T"
        )
            .order("updated_at desc")
            .find(TodoBean::class.java)
    }

    /**
     * Todos not yet done (any state but "2"), newest first.
     */
    fun findUnfinishedTodos(): List<TodoBean> {
        // A null state is included explicitly for the same reason; otherwise a row with no state
        // would match neither the finished nor the unfinished list.
        return DataSupport.where(
            "type = ? and (state is null or state <> ?) and (is_deleted is null or is_deleted <> ?)",
            TYPE_TODO, "2", "T"
        )
            .order("created_at desc")
            .find(TodoBean::class.java)
    }

    /**
     * Memos not deleted, last changed first.
     */
    fun findMemos(): List<TodoBean> {
        return DataSupport.where("type = ? and (is_deleted is null or is_deleted <> ?)", TYPE_MEMO, "T")
            .order("updated_at desc")
            .find(TodoBean::class.java)
    }

    /**
     * The stored row with this unite_num, deleted or not, or null.
     */
    fun findTodoByUniteNum(uniteNum: String): TodoBean? {
        return DataSupport.where("unite_num = ?", uniteNum).findFirst(TodoBean::class.java)
    }

    /**
     * Marks the row deleted for the next sync. A row the server has never seen (no todoId) is
     * removed at once. Returns whether the local change was stored.
     */
    fun removeTodo(todo: TodoBean): Boolean {
        // These are set before either branch; they last only on the row that is kept.
        todo.is_deleted = "T"
        todo.needUpdate = true
        return if (TextUtils.isEmpty(todo.todoId)) {
            // delete() returns the number of rows removed, so true means the row existed.
            todo.delete() > 0
        } else {
            // Updates the stored row with this unite_num, or saves the row when none matches.
            todo.saveOrUpdate("unite_num = ?", todo.unite_num)
        }
    }

    /**
     * Queues MemoWork for the row (input "unite_num"), run when a network is available. Work for
     * one row is chained, so an upload finishes (and stores the server id) before the next one
     * for that row starts; after a failed one a new chain begins.
     */
    fun enqueueMemoSync(context: Context, uniteNum: String) {
        // The work waits in the queue while the device is offline instead of failing.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val inputData = Data.Builder()
            .putString("unite_num", uniteNum)
            .build()
        val syncRequest = OneTimeWorkRequest.Builder(MemoWork::class.java)
            .setInputData(inputData)
            .setConstraints(constraints)
            .build()
        // APPEND_OR_REPLACE adds this work after any pending work of the same name, but starts a
        // new chain when the previous one failed or was cancelled.
        WorkManager.getInstance(context)
            .enqueueUniqueWork("memo_sync_$uniteNum", ExistingWorkPolicy.APPEND_OR_REPLACE, syncRequest)
    }

    /**
     * The content with each related client's "@name" (start..end, end inclusive) in brand blue.
     * Ranges outside the content are skipped.
     */
    fun highlightClientNames(context: Context, content: String, relationClients: List<RelationClient>): CharSequence {
        val text = SpannableString(content)
        val color = ContextCompat.getColor(context, R.color.brandBlue)
        for (client in relationClients) {
            val start = client.start
            // end is inclusive, hence the +1, and is clamped to the content; e.g. "@x" at 0..1 is
            // coloured over 0 until 2.
            val end = minOf(client.end + 1, content.length)
            if (start < 0 || start >= end) {
                continue
            }
            // EXCLUSIVE_EXCLUSIVE means text inserted at either edge of the name is not coloured.
            text.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }

    /**
     * When the reminder fires ("yyyy-MM-dd HH:mm"), for a todo on the calendar's date (and time,
     * in mode 1) with the given reminder mode and remind index; "" for no reminder.
     */
    fun formatRemindTime(calendar: Calendar, reminderMode: Int, remindIndex: Int): String {
        val (eventStart, minutesBefore) = reminderOf(calendar, reminderMode, remindIndex) ?: return ""
        // For example, mode 1 with index 3 at 14:30 gives 14:15, and mode 0 with index 4 (9 to 2)
        // gives 09:00 two days before the date; the largest lead, 10080 minutes, fits in an Int.
        eventStart.add(Calendar.MINUTE, -minutesBefore.toInt())
        return DateUtils.format(eventStart, REMIND_TIME_PATTERN)
    }

    /**
     * Writes the todo into the device calendar with its reminder and remembers both ids for the
     * row's unite_num. Nothing is written for no reminder, without a calendar or without the
     * calendar permission.
     */
    fun saveCalendarEvent(
        context: Context,
        uniteNum: String,
        content: String,
        calendar: Calendar,
        reminderMode: Int,
        remindIndex: Int
    ) {
        // reminderOf works on a clone, so the caller's calendar keeps its time of day.
        val (eventStart, minutesBefore) = reminderOf(calendar, reminderMode, remindIndex) ?: return
        try {
            val eventId = CalendarHelper.addEvent(context, content, eventStart)
            // A negative id means no event was created, and then no reminder or link is stored.
            if (eventId < 0) {
                return
            }
            val remindId = CalendarHelper.addReminder(context, eventId, minutesBefore)
            val link = CalendarEventDb()
            link.unite_num = uniteNum
            link.eventId = eventId
            link.remindId = remindId
            // This link is the only way deleteCalendarEvents can later find the event for this
            // unite_num.
            link.save()
        } catch (e: SecurityException) {
            Logger.log("TodoReminder: no calendar permission, event not saved: $e")
        }
    }

    /**
     * Removes the row's events (and so their reminders) from the device calendar. Links whose
     * event could not be removed are kept for a later try.
     */
    fun deleteCalendarEvents(context: Context, uniteNum: String) {
        // Each link is deleted only after its event, so a SecurityException stops the loop with
        // the remaining links still stored.
        val links = DataSupport.where("unite_num = ?", uniteNum).find(CalendarEventDb::class.java)
        try {
            for (link in links) {
                CalendarHelper.deleteEvent(context, link.eventId)
                link.delete()
            }
        } catch (e: SecurityException) {
            Logger.log("TodoReminder: no calendar permission, events not deleted: $e")
        }
    }

    /**
     * Replaces the todo's calendar reminder with one for its current date, time and remind index.
     */
    fun scheduleTodoReminder(context: Context, todo: TodoBean) {
        deleteCalendarEvents(context, todo.unite_num)
        val calendar = todo.getTodoCalendar() ?: return
        // Index 0 means no reminder; reminderOf would return null for it as well.
        if (todo.remind_index > 0) {
            saveCalendarEvent(context, todo.unite_num, todo.content, calendar, todo.getReminderMode(), todo.remind_index)
        }
    }

    /**
     * The calendar event start and how many minutes before it the reminder fires, or null for no
     * reminder. Mode 0 puts the event on the date at the reminder's hour; mode 1 at the todo time.
     */
    private fun reminderOf(calendar: Calendar, reminderMode: Int, remindIndex: Int): Pair<Calendar, Long>? {
        // Cloned so the caller's Calendar is never changed; seconds and milliseconds are zeroed so
        // the event starts on a whole minute.
        val eventStart = calendar.clone() as Calendar
        eventStart[Calendar.SECOND] = 0
        eventStart[Calendar.MILLISECOND] = 0
        if (reminderMode == 0) {
            val (hour, daysBefore) = DAY_REMINDERS.getOrNull(remindIndex) ?: return null
            // Mode 0 ignores the time of day; e.g. index 2 (10 to 0) puts the event at 10:00 on
            // the date, with the reminder 0 minutes before.
            eventStart[Calendar.HOUR_OF_DAY] = hour
            eventStart[Calendar.MINUTE] = 0
            // Days become minutes: 2 days × 24 × 60 = 2880.
            return eventStart to daysBefore * 24 * 60L
        }
        // Any mode other than 0 is handled as a date with a time.
        val minutesBefore = TIME_REMINDERS.getOrNull(remindIndex) ?: return null
        return eventStart to minutesBefore
    }
}
