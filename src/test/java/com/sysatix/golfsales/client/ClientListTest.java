/*
 * Checks the client list against the in-process server: the synced rows, their count and index
 * letters, the filter dialog and the filter query behind it, and a sync large enough to span pages
 * followed by a change-only sync. Each test first waits for the total line to show the expected
 * count, which is the sign that syncing has finished. The filter query is also called directly on
 * a view model, off the main thread, to check how flags combine.
 */
package com.sysatix.golfsales.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysatix.golfsales.GolfApplication;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.dao.ClientDatabase;
import com.ralvatia.slider.SliderIndexBar;
import com.sysatix.golfsales.feature.client.ClientFilterDialog;
import com.sysatix.golfsales.feature.client.ClientViewModel;
import com.sysatix.golfsales.feature.client.GolfClientsActivity;
import com.sysatix.golfsales.model.GolfClient;
import com.sysatix.golfsales.server.ClientData;
import event.EventBus;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import java.util.List;
import com.sysatix.golfsales.feature.common.LoginActivity;
import com.sysatix.golfsales.feature.common.MainActivity;
import com.sysatix.golfsales.server.SalesServer;
import com.sysatix.golfsales.server.SalesStore;
import com.sysatix.golfsales.utils.PreferenceHelper;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClientListTest {

    /**
     * Static and shared, so clients that a test adds stay on it for the later tests in the class.
     */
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

    @Before
    public void login() {
        ClientTestSupport.startLoggedIn();
    }

    @Test
    public void listShowsSyncedClients() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.c_tv_client).performClick();
        Intent open = ClientTestSupport.nextStarted(GolfClientsActivity.class);
        GolfClientsActivity clients = Robolectric.buildActivity(GolfClientsActivity.class, open).setup().get();
        RecyclerView list = clients.findViewById(R.id.lv_list);
        TextView total = clients.findViewById(R.id.tv_total_client);
        ClientTestSupport.waitUntil(() -> total.getText().toString().equals("共 5 位客户"));

        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("陈晓明", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        SliderIndexBar bar = clients.findViewById(R.id.view_slide_bar);
        // One letter per initial among the five seed names (陈 gives C, 王 gives W, 张 gives Z), in
        // alphabetical order.
        assertEquals(java.util.Arrays.asList("C", "L", "S", "W", "Z"), bar.getIndexData());
    }

    private GolfClientsActivity openSyncedList(int expected) {
        GolfClientsActivity clients = Robolectric.buildActivity(GolfClientsActivity.class).setup().get();
        TextView total = clients.findViewById(R.id.tv_total_client);
        // The expected text is built from the count, so passing 1005 waits for "共 1005 位客户".
        ClientTestSupport.waitUntil(() -> total.getText().toString().equals("共 " + expected + " 位客户"));
        return clients;
    }

    @Test
    public void filterDialogNarrowsTheList() {
        GolfClientsActivity clients = openSyncedList(5);
        RecyclerView list = clients.findViewById(R.id.lv_list);
        clients.findViewById(R.id.v_filter).performClick();
        // The dialog's views are looked up through the activity, polling until the level group
        // exists.
        ClientTestSupport.waitUntil(() -> clients.findViewById(R.id.rg_client_level) != null);
        RadioGroup levels = clients.findViewById(R.id.rg_client_level);
        // Child 4 of the group; the text check guards that it really is the five-star option.
        RadioButton fiveStars = (RadioButton) levels.getChildAt(4);
        assertEquals("5星", fiveStars.getText().toString());
        fiveStars.performClick();
        clients.findViewById(R.id.bt_filter_commit).performClick();

        // Both the adapter and the total line must drop to 1, because 李婷 is the only five-star
        // client.
        ClientTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        ClientTestSupport.waitUntil(() -> ((TextView) clients.findViewById(R.id.tv_total_client)).getText().toString().equals("共 1 位客户"));
        assertEquals("李婷", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void filterFlagsCombineWithAnd() {
        GolfClientsActivity clients = openSyncedList(5);
        // A separate view model over the same application reads the local rows that the list
        // synced. filterClients runs off the main thread because it queries Room.
        ClientViewModel model = new ClientViewModel(clients.getApplication());
        ClientFilterDialog.ClientFilterFlags birthday = new ClientFilterDialog.ClientFilterFlags();
        birthday.setBirthFlag(1);
        List<GolfClient> found = ClientTestSupport.offMain(() -> model.filterClients(birthday));
        assertEquals(1, found.size());
        assertEquals("王建国", found.get(0).getName());

        // Adding the memo flag to the birthday filter leaves 0 rows, so the flags are ANDed: 王建国
        // matches the birthday but not the memo.
        birthday.setMemoFlag(1);
        assertEquals(0, (int) ClientTestSupport.offMain(() -> model.filterClients(birthday).size()));
        ClientFilterDialog.ClientFilterFlags memoAndType = new ClientFilterDialog.ClientFilterFlags();
        memoAndType.setMemoFlag(1);
        memoAndType.setTypeFlag(2);
        assertEquals("李婷", ClientTestSupport.offMain(() -> model.filterClients(memoAndType)).get(0).getName());
    }

    @Test
    public void syncPagesThroughMoreThanAThousandClientsThenFetchesOnlyChanges() {
        ClientData data = ClientData.of(server);
        long now = server.store().now();
        // The 1000 extra clients make 1005 in all. Each gets its own name and phone (i = 7 gives
        // Guest7 and 13700007) and a time between now - 1099 and now - 100, all before any later
        // change.
        for (int i = 0; i < 1000; i++) data.addClient(SalesStore.SEED_USER_ID, "Guest" + i, "1370000" + i, now - 100 - i);
        GolfClientsActivity clients = openSyncedList(1005);
        // Every row arrives exactly once, so no page was lost or repeated.
        assertEquals(1005, ClientTestSupport.localClients().size());

        ClientData.Client li = data.clientByName(SalesStore.SEED_USER_ID, "李婷");
        li.content = "已签约家庭会籍";
        // Changed in place on the server and stamped just after the server's current time, so the
        // next sync sees this client as newer.
        li.updatedAt = server.store().now() + 1;
        // Asks for a fresh sync through the app's event bus without reopening the list.
        EventBus.INSTANCE.post("event_local_clients_update");
        ClientTestSupport.waitUntil(() -> ClientTestSupport.localClients().stream()
                .anyMatch(c -> c.getId() == li.id && "已签约家庭会籍".equals(c.getContent())));
        // Still 1005: the changed client replaced its own row instead of adding another.
        assertEquals(1005, ClientTestSupport.localClients().size());
    }
}
