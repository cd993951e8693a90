package com.sysatix.golfsales.memo;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
        LocalDateTime at = LocalDateTime.now().plusDays(1);
        MemoStore.Memo todo = MemoStore.of(server.store()).add(SalesStore.SEED_USER_ID, "todo", "约王总周六打球", server.store().now());
        todo.todoDate = at.toLocalDate();
        todo.todoTime = "10:00";
        todo.state = "1";
        MemoApp.deviceReady();
        MemoApp.loggedInMain();

        ActivityController<TodoListActivity> page = Robolectric.buildActivity(TodoListActivity.class).setup();
        RecyclerView list = page.get().findViewById(R.id.rv_todo);
        AppTestSupport.waitUntil(() -> {
            MemoApp.settle();
            return list.getChildCount() == 1;
        });
        assertEquals("约王总周六打球", ((TextView) list.getChildAt(0).findViewById(R.id.tv_todo)).getText().toString());

        page.get().findViewById(R.id.id_drag_view).performClick();
        assertEquals(AddTodoActivity.class.getName(), AppTestSupport.nextStartedActivity().getComponent().getClassName());
    }
}
