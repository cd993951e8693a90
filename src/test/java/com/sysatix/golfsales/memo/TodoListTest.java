package com.sysatix.golfsales.memo;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.sysatix.golfsales.AppTestSupport;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.feature.todo.AddTodoActivity;
import com.sysatix.golfsales.feature.todo.TodoListActivity;
import com.sysatix.golfsales.server.MemoStore;
import com.sysatix.golfsales.server.SalesServer;
import com.sysatix.golfsales.server.SalesStore;

import java.time.LocalDateTime;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The standalone todo page: it lists the user's todos from the server and its button adds one. */
@RunWith(RobolectricTestRunner.class)
public class TodoListTest {

    private static SalesServer server;

    @BeforeClass
    public static void startServer() {
        server = SalesServer.start(0);
        System.setProperty("golfsales.api", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void listsTheServersTodosAndItsButtonOpensANewTodo() {
        ActivityController<TodoListActivity> page = openShowing("约王总周六打球");
        page.get().findViewById(R.id.id_drag_view).performClick();
        // Only the started intent is checked; the add screen itself is never built.
        assertEquals(AddTodoActivity.class.getName(), AppTestSupport.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pullingTheListDownFetchesATodoAddedOnTheServerMeanwhile() {
        ActivityController<TodoListActivity> page = openShowing("核对本周会籍订单");
        RecyclerView list = page.get().findViewById(R.id.rv_todo);

        // Newer than the first todo, which the list has synced, so the pull's "since" request returns it.
        serverTodo("给赵总回电话").updatedAt = server.store().now() + 60;
        SmartRefreshLayout refresh = page.get().findViewById(R.id.refresh_layout);
        // autoRefresh starts the same refresh a pull-down gesture would.
        refresh.autoRefresh();
        // The wait covers both the new row and the header returning to None, so the page is not
        // left mid-refresh.
        AppTestSupport.waitWithFrames(() -> shows(list, "给赵总回电话") && refresh.getState() == RefreshState.None);
    }

    /** The user's list, opened after the server got a todo with this text, once it shows it. */
    private static ActivityController<TodoListActivity> openShowing(String content) {
        serverTodo(content);
        // deviceReady runs here rather than in a @Before method, which keeps it next to the
        // seeding. Each call still gives the test a new WorkManager.
        MemoApp.deviceReady();
        MemoApp.loggedInMain();
        // The page is built on its own rather than from an intent the main screen started.
        ActivityController<TodoListActivity> page = Robolectric.buildActivity(TodoListActivity.class).setup();
        RecyclerView list = page.get().findViewById(R.id.rv_todo);
        AppTestSupport.waitWithFrames(() -> shows(list, content));
        return page;
    }

    private static MemoStore.Memo serverTodo(String content) {
        MemoStore.Memo todo = MemoStore.of(server.store()).add(SalesStore.SEED_USER_ID, "todo", content, server.store().now());
        // The date, time and state are set on the object the server holds after add, so the server
        // answers with these values.
        todo.todoDate = LocalDateTime.now().plusDays(1).toLocalDate();
        todo.todoTime = "10:00";
        todo.state = "1";
        return todo;
    }

    private static boolean shows(RecyclerView list, String content) {
        // Only laid-out children are checked, which is why callers wait with frames running.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_todo);
            if (text != null && content.contentEquals(text.getText())) return true;
        }
        return false;
    }
}
