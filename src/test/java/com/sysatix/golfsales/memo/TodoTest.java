package com.sysatix.golfsales.memo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.TodoReminder;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.sysatix.golfsales.AppTestSupport;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.feature.client.AddNewClientActivity;
import com.sysatix.golfsales.feature.common.MainActivity;
import com.sysatix.golfsales.feature.memo.MemoBindClientsActivity;
import com.sysatix.golfsales.feature.todo.AddTodoActivity;
import com.sysatix.golfsales.model.CalendarEventDb;
import com.sysatix.golfsales.model.TodoBean;
import com.sysatix.golfsales.server.ClientData;
import com.sysatix.golfsales.server.MemoStore;
import com.sysatix.golfsales.server.SalesServer;
import com.sysatix.golfsales.server.SalesStore;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Todos: adding one with a date, time, reminder (a device calendar event) and @-mentioned client,
 * the todo tab (done, delete, the red dot on the next reminder), and the rules they rest on.
 * Robolectric's content resolver stands for the device's calendar provider: it answers the
 * calendar query with one calendar and records the events and reminders written.
 */
@RunWith(RobolectricTestRunner.class)
public class TodoTest {

    private static final DateTimeFormatter REMIND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private static SalesServer server;
    private static MemoStore memos;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        server = SalesServer.start(0);
        System.setProperty("golfsales.api", server.baseUrl());
        memos = MemoStore.of(server.store());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The device's calendar provider with one calendar, id 7. */
    private static final class OneCalendar extends BaseCursor {
        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public boolean moveToFirst() {
            return true;
        }

        @Override
        public int getColumnIndex(String columnName) {
            return CalendarContract.Calendars._ID.equals(columnName) ? 0 : -1;
        }

        @Override
        public int getInt(int columnIndex) {
            return 7;
        }

        @Override
        public void close() {
        }
    }

    @Before
    public void ready() {
        MemoApp.deviceReady();
        // Calendar permissions are granted by default; the prompt test denies them again itself.
        AppTestSupport.grantDeclared(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // The cursor is registered before any screen opens, so the app's first calendar query
        // already finds the calendar.
        calendar().setCursor(CalendarContract.Calendars.CONTENT_URI, new OneCalendar());
    }

    private ShadowContentResolver calendar() {
        return shadowOf(app.getContentResolver());
    }

    /**
     * The resolver's recorded inserts are filtered by exact URI and kept in insertion order, so
     * get(0) is the first event or reminder written in the test.
     */
    private List<ContentValues> written(android.net.Uri table) {
        List<ContentValues> out = new ArrayList<>();
        for (ShadowContentResolver.InsertStatement s : calendar().getInsertStatements()) {
            if (s.getUri().equals(table)) out.add(s.getContentValues());
        }
        return out;
    }

    private static ActivityController<MainActivity> todoTab() {
        ActivityController<MainActivity> main = MemoApp.loggedInMain();
        main.get().findViewById(R.id.view_todo).performClick();
        MemoApp.settle();
        return main;
    }

    private static ActivityController<AddTodoActivity> addTodo(ActivityController<MainActivity> main) {
        main.get().findViewById(R.id.id_drag_view).performClick();
        return MemoApp.open(main);
    }

    /** Picks date, time (null: none) and the reminder row in the date dialog, then completes. */
    private static void pickDate(Activity add, LocalDate date, String time, int reminderRow) {
        add.findViewById(R.id.tv_todo_date).performClick();
        MaterialCalendarView calendarView = add.findViewById(R.id.calendarView);
        // The month is passed zero-based, so a date in March goes in as 2.
        calendarView.setSelectedDate(CalendarDay.from(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth()));
        if (time != null) {
            add.findViewById(R.id.rl_time).performClick();
            // time must be "HH:mm". substring(0, 2) gives the hour and substring(3) the minute,
            // and the minute picker counts five-minute steps, so "15:30" sets hour 15 and minute
            // index 6.
            Dialog picker = ShadowDialog.getLatestDialog();
            ((NumberPicker) picker.findViewById(R.id.np_hour)).setValue(Integer.parseInt(time.substring(0, 2)));
            ((NumberPicker) picker.findViewById(R.id.np_minutes)).setValue(Integer.parseInt(time.substring(3)) / 5);
            picker.findViewById(R.id.tv_yes).performClick();
        }
        add.findViewById(R.id.rl_alarm_remind_time).performClick();
        Dialog alarms = ShadowDialog.getLatestDialog();
        // Settling lays out the reminder rows so one can be picked by child index.
        MemoApp.settle();
        ((RecyclerView) alarms.findViewById(R.id.rv_alarm_time)).getChildAt(reminderRow).performClick();
        alarms.findViewById(R.id.tv_confirm).performClick();
        add.findViewById(R.id.tv_complete).performClick();
    }

    private static long millis(LocalDateTime t) {
        // The system default zone is the one the app's event start times are compared in.
        return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The row of the todo tab that shows this text, scrolled into view; null if none. */
    private static View todoRow(Activity main, String content) {
        MemoApp.settle();
        RecyclerView rv = main.findViewById(R.id.rv_todo);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            MemoApp.settle();
            RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(i);
            TextView t = row == null ? null : row.itemView.findViewById(R.id.tv_todo);
            if (t != null && content.contentEquals(t.getText())) return row.itemView;
        }
        return null;
    }

    @Test
    public void addTodoWithDateTimeReminderAndAMentionedClient() {
        ActivityController<MainActivity> main = todoTab();
        // The client is saved through the real form so the server knows it before the mention
        // picker lists clients.
        AddNewClientActivity form = Robolectric.buildActivity(AddNewClientActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_new_client_name)).setText("陈思远");
        ((EditText) form.findViewById(R.id.et_new_client_tel)).setText("13900002001");
        ((Toolbar) form.findViewById(R.id.tb_toolbar)).getMenu().findItem(R.id.action_single).getActionView().performClick();
        // The form finishes itself only after its save, so finishing marks the client as stored.
        MemoApp.waitUntil(form::isFinishing);
        ActivityController<AddTodoActivity> add = addTodo(main);
        EditText text = add.get().findViewById(R.id.et_todo);
        text.append("回访");
        // Typing "@" after the text starts the client picker, which MemoApp.open then builds.
        text.append("@");
        ActivityController<MemoBindClientsActivity> picker = MemoApp.open(add);
        // The picker's list fills from the server asynchronously.
        MemoApp.waitUntil(() -> ((RecyclerView) picker.get().findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        MemoApp.settle();
        RecyclerView clients = picker.get().findViewById(R.id.recyclerView);
        View chen = null;
        for (int i = 0; i < clients.getChildCount(); i++) {
            TextView name = clients.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && "陈思远".contentEquals(name.getText())) chen = clients.getChildAt(i);
        }
        // chen stays null, and this throws, if no row shows the client's name.
        chen.performClick();
        picker.get().findViewById(R.id.btn_confirm).performClick();
        // The picker's result is delivered by hand in device order: the picker goes away, its
        // result reaches the add screen, and the add screen restarts.
        picker.pause().stop().destroy();
        shadowOf(add.get()).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker.get()).getResultIntent());
        add.restart().resume();
        // The chosen client's name is placed right after the typed "@".
        assertEquals("回访@陈思远", text.getText().toString());

        LocalDate day = LocalDate.now().plusDays(2);
        // Reminder row 3 means 15 minutes before a set time. For 15:30 that gives a remind time of
        // 15:15, an event starting at 15:30, a reminder of 15 minutes and remindIndex 3 on the
        // server.
        pickDate(add.get(), day, "15:30", 3);
        assertTrue(((TextView) add.get().findViewById(R.id.tv_todo_date)).getText().toString().endsWith(" 15:30"));
        assertEquals(View.VISIBLE, add.get().findViewById(R.id.iv_reminder).getVisibility());
        // Ticking important stores grade "2".
        add.get().findViewById(R.id.cb_important).performClick();
        add.get().onBackPressed();

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        TodoBean todo = TodoReminder.INSTANCE.findUnfinishedTodos().get(0);
        assertEquals("回访@陈思远", todo.getContent());
        assertEquals(day.atTime(15, 15).format(REMIND), todo.getRemind_time());
        assertEquals("2", todo.getGrade());
        ContentValues event = written(CalendarContract.Events.CONTENT_URI).get(0);
        assertEquals("回访@陈思远", event.getAsString(CalendarContract.Events.TITLE));
        assertEquals(millis(day.atTime(15, 30)), (long) event.getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(7, (int) event.getAsInteger(CalendarContract.Events.CALENDAR_ID));
        assertEquals(15L, (long) written(CalendarContract.Reminders.CONTENT_URI).get(0).getAsLong(CalendarContract.Reminders.MINUTES));

        MemoApp.waitUntil(() -> memos.findByUniteNum(SalesStore.SEED_USER_ID, todo.getUnite_num()) != null);
        MemoStore.Memo uploaded = memos.findByUniteNum(SalesStore.SEED_USER_ID, todo.getUnite_num());
        assertEquals(day, uploaded.todoDate);
        assertEquals("15:30", uploaded.todoTime);
        assertEquals(3, uploaded.remindIndex);
        int chenId = ClientData.of(server).clientByName(SalesStore.SEED_USER_ID, "陈思远").id;
        // relationClient is checked as a substring holding the client's server id in JSON form.
        assertTrue(uploaded.relationClient.contains("\"id\":" + chenId));
        MemoApp.closeInto(add, main);
        assertTrue(todoRow(main.get(), "回访@陈思远") != null);
    }

    @Test
    public void todoTabListsTogglesDeletesAndDotsTheNextReminder() {
        // Seconds and nanos are dropped because seeded times are stored only to the minute.
        LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
        MemoStore.Memo later = serverTodo("给李总寄球场年卡", now.plusHours(3), "1");
        MemoStore.Memo next = serverTodo("确认周六开球时间", now.plusHours(1), "1");
        serverTodo("昨天的回访电话", now.minusDays(1), "1");
        serverTodo("整理上周来访名单", now.plusHours(2), "2");

        ActivityController<MainActivity> main = todoTab();
        MemoApp.waitUntil(() -> todoRow(main.get(), "确认周六开球时间") != null);
        assertEquals(View.VISIBLE, todoRow(main.get(), "确认周六开球时间").findViewById(R.id.iv_red_dot).getVisibility());
        assertEquals(View.INVISIBLE, todoRow(main.get(), "给李总寄球场年卡").findViewById(R.id.iv_red_dot).getVisibility());
        assertEquals(View.INVISIBLE, todoRow(main.get(), "昨天的回访电话").findViewById(R.id.iv_red_dot).getVisibility());
        assertEquals("待办", ((TextView) todoRow(main.get(), "整理上周来访名单").findViewById(R.id.bt_change_state)).getText().toString());

        todoRow(main.get(), "确认周六开球时间").findViewById(R.id.bt_change_state).performClick();

        assertEquals("待办", ((TextView) todoRow(main.get(), "确认周六开球时间").findViewById(R.id.bt_change_state)).getText().toString());
        assertEquals(View.VISIBLE, todoRow(main.get(), "给李总寄球场年卡").findViewById(R.id.iv_red_dot).getVisibility());
        // The toggle reaches the server as state "2" on that same memo.
        MemoApp.waitUntil(() -> "2".equals(next.state));

        todoRow(main.get(), "给李总寄球场年卡").findViewById(R.id.bt_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        assertNull(todoRow(main.get(), "给李总寄球场年卡"));
        MemoApp.waitUntil(() -> later.deleted);
    }

    private static MemoStore.Memo serverTodo(String content, LocalDateTime at, String state) {
        // Seeded an hour before the server's now, with reminder row 1 and a remind time equal to
        // the due time.
        MemoStore.Memo m = memos.add(SalesStore.SEED_USER_ID, "todo", content, server.store().now() - 3600);
        m.todoDate = at.toLocalDate();
        m.todoTime = String.format("%02d:%02d", at.getHour(), at.getMinute());
        m.remindIndex = 1;
        m.remindTime = at.format(REMIND);
        m.state = state;
        return m;
    }
    @Test
    public void emptyTodoIsRefusedAndEmptyingAnExistingOneDeletesIt() {
        MemoStore.Memo brochure = serverTodo("准备球场宣传册", LocalDateTime.now().plusDays(1), "1");
        // Newer than what the tab may already have synced, so the tab's "since" request returns it.
        brochure.updatedAt = server.store().now() + 60;
        ActivityController<MainActivity> main = todoTab();
        MemoApp.waitUntil(() -> todoRow(main.get(), "准备球场宣传册") != null);
        int stored = TodoReminder.INSTANCE.findUnfinishedTodos().size();

        ActivityController<AddTodoActivity> add = addTodo(main);
        ((EditText) add.get().findViewById(R.id.et_todo)).setText("   ");
        add.get().onBackPressed();
        MemoApp.closeInto(add, main);
        // Text of only spaces is refused: leaving the editor stores nothing new.
        assertEquals(stored, TodoReminder.INSTANCE.findUnfinishedTodos().size());

        todoRow(main.get(), "准备球场宣传册").findViewById(R.id.ll_content).performClick();
        ActivityController<AddTodoActivity> edit = MemoApp.open(main);
        assertEquals("准备球场宣传册", ((EditText) edit.get().findViewById(R.id.et_todo)).getText().toString());
        ((EditText) edit.get().findViewById(R.id.et_todo)).setText("");
        edit.get().onBackPressed();
        MemoApp.closeInto(edit, main);

        assertEquals("T", TodoReminder.INSTANCE.findTodoByUniteNum(brochure.uniteNum).is_deleted());
        assertNull(todoRow(main.get(), "准备球场宣传册"));
        MemoApp.waitUntil(() -> brochure.deleted);
    }

    @Test
    public void dayReminderFiresAtNineTheDayBeforeAndLeavesTheCalendarWhileDone() {
        ActivityController<MainActivity> main = todoTab();
        ActivityController<AddTodoActivity> add = addTodo(main);
        ((EditText) add.get().findViewById(R.id.et_todo)).setText("续签李总的年卡");
        LocalDate day = LocalDate.now().plusDays(3);
        // With no time, reminder row 3 gives a remind time of 9:00 the day before. The event
        // starts at 9:00 on the day, with a reminder of 24 × 60 = 1440 minutes.
        pickDate(add.get(), day, null, 3);
        add.get().onBackPressed();

        TodoBean todo = TodoReminder.INSTANCE.findUnfinishedTodos().get(0);
        assertEquals(day.minusDays(1).atTime(9, 0).format(REMIND), todo.getRemind_time());
        ContentValues event = written(CalendarContract.Events.CONTENT_URI).get(0);
        assertEquals(millis(day.atTime(9, 0)), (long) event.getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(24 * 60L, (long) written(CalendarContract.Reminders.CONTENT_URI).get(0).getAsLong(CalendarContract.Reminders.MINUTES));
        long eventId = DataSupport.where("unite_num = ?", todo.getUnite_num()).findFirst(CalendarEventDb.class).eventId;
        MemoApp.closeInto(add, main);

        todoRow(main.get(), "续签李总的年卡").findViewById(R.id.bt_change_state).performClick();
        MemoApp.waitUntil(() -> !calendar().getDeleteStatements().isEmpty());
        assertEquals(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId),
                calendar().getDeleteStatements().get(0).getUri());

        // Undoing it writes a second event with the same 9:00 start.
        todoRow(main.get(), "续签李总的年卡").findViewById(R.id.bt_change_state).performClick();
        MemoApp.waitUntil(() -> written(CalendarContract.Events.CONTENT_URI).size() == 2);
        List<ContentValues> events = written(CalendarContract.Events.CONTENT_URI);
        assertEquals(millis(day.atTime(9, 0)), (long) events.get(1).getAsLong(CalendarContract.Events.DTSTART));

        // Emptying the todo deletes it, and its reminder leaves the calendar with it.
        long againId = DataSupport.where("unite_num = ?", todo.getUnite_num()).findFirst(CalendarEventDb.class).eventId;
        // The id was read again above because the re-added event has an id of its own. The last
        // delete after emptying must target that newer id.
        todoRow(main.get(), "续签李总的年卡").findViewById(R.id.ll_content).performClick();
        ActivityController<AddTodoActivity> edit = MemoApp.open(main);
        ((EditText) edit.get().findViewById(R.id.et_todo)).setText("");
        edit.get().onBackPressed();
        List<ShadowContentResolver.DeleteStatement> deletes = calendar().getDeleteStatements();
        assertEquals(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, againId), deletes.get(deletes.size() - 1).getUri());
    }

    @Test
    public void aNewTodoStaysOpenWhileTheCalendarPromptCoversIt() throws ReflectiveOperationException {
        shadowOf(app).denyPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        ActivityController<AddTodoActivity> add = addTodo(todoTab());
        add.pause();
        assertFalse(add.get().isFinishing());

        AppTestSupport.allowPermissionPrompt(add.get());
        // The prompt is answered through AppTestSupport, and the add screen resumes and still
        // saves normally.
        add.resume();
        ((EditText) add.get().findViewById(R.id.et_todo)).setText("给赵总寄球场宣传册");
        add.get().onBackPressed();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }
}

