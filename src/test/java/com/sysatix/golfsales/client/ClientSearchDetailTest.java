/*
 * Tests the local client search, the client detail screen's actions, today's deals and editing,
 * all against the in-process server. Search goes through the client list so that the local rows
 * are synced first, while the detail screen is opened directly with a client's server id. Each
 * action is checked by the intent it starts, by a toast, or by the server's stored record.
 */
package com.sysatix.golfsales.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.feature.client.ClientDetailActivity;
import com.sysatix.golfsales.feature.client.ClientSearchActivity;
import com.sysatix.golfsales.feature.client.EditClientActivity;
import com.sysatix.golfsales.feature.client.GolfClientsActivity;
import com.sysatix.golfsales.feature.client.SearchHistoryDb;
import com.sysatix.golfsales.feature.common.BaseLoadWebActivity;
import com.sysatix.golfsales.feature.common.MainActivity;
import com.sysatix.golfsales.feature.common.TodayDealsActivity;
import com.sysatix.golfsales.model.response.ClientDetail;
import com.sysatix.golfsales.server.ClientData;
import com.sysatix.golfsales.server.SalesServer;
import com.sysatix.golfsales.server.SalesStore;

import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Searching the local clients, and a client's detail with its dial and trade-record actions. */
@RunWith(RobolectricTestRunner.class)
public class ClientSearchDetailTest {

    /**
     * Shared by the class, so the edit test's new company for 张伟 stays on it for later tests.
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

    private ClientSearchActivity openSearch() {
        GolfClientsActivity list = Robolectric.buildActivity(GolfClientsActivity.class).setup().get();
        TextView total = list.findViewById(R.id.tv_total_client);
        // Search reads the local rows, so it first waits for the sync of the 5 seed clients.
        ClientTestSupport.waitUntil(() -> total.getText().toString().equals("共 5 位客户"));
        list.findViewById(R.id.ll_search).performClick();
        return Robolectric.buildActivity(ClientSearchActivity.class,
                ClientTestSupport.nextStarted(ClientSearchActivity.class)).setup().get();
    }

    private static RecyclerView search(ClientSearchActivity search, String keyword, int expected) {
        ((EditText) search.findViewById(R.id.et_search_text)).setText(keyword);
        RecyclerView results = search.findViewById(R.id.lv_list);
        // Waits for both the adapter count and the laid-out rows, because nameAt reads laid-out
        // children.
        ClientTestSupport.waitUntil(() -> results.getAdapter().getItemCount() == expected && results.getChildCount() == expected);
        return results;
    }

    /**
     * Reads a laid-out row, so position must be one that is on screen.
     */
    private static String nameAt(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void searchFindsAnIntentionAndARowOpensTheDetailAndIsRemembered() {
        ClientSearchActivity search = openSearch();
        // 家庭 matches 李婷 through her intention, not through her name.
        RecyclerView results = search(search, "家庭", 1);
        assertEquals("李婷", nameAt(results, 0));

        results.getChildAt(0).performClick();
        Intent detail = ClientTestSupport.nextStarted(ClientDetailActivity.class);
        int id = ClientData.of(server).clientByName(SalesStore.SEED_USER_ID, "李婷").id;
        // The detail gets the client's server id under bundle_client_id. A missing extra reads as
        // 0 and fails here.
        assertEquals(id, detail.getIntExtra("bundle_client_id", 0));
        // The typed keyword is stored as search history of type client_name_search.
        List<SearchHistoryDb> history = DataSupport.where("type=?", "client_name_search").find(SearchHistoryDb.class);
        assertEquals("家庭", history.get(0).keyword);
    }

    @Test
    public void searchMatchesPhoneAndTradeRecord() {
        ClientSearchActivity search = openSearch();
        assertEquals("张伟", nameAt(search(search, "13900000003", 1), 0));
        // 个人年卡 matches two clients through their trade records, listed 陈晓明 and then 王建国.
        RecyclerView deals = search(search, "个人年卡", 2);
        assertEquals("陈晓明", nameAt(deals, 0));
        assertEquals("王建国", nameAt(deals, 1));
    }

    private ClientDetailActivity openDetail(String name) {
        // Opens the detail straight from an intent holding the server id, skipping the list.
        Intent intent = new Intent(ClientTestSupport.app(), ClientDetailActivity.class)
                .putExtra("bundle_client_id", ClientData.of(server).clientByName(SalesStore.SEED_USER_ID, name).id);
        ClientDetailActivity detail = Robolectric.buildActivity(ClientDetailActivity.class, intent).setup().get();
        // The name appearing is the sign that the detail has loaded.
        ClientTestSupport.waitUntil(() -> name.contentEquals(((TextView) detail.findViewById(R.id.tv_name)).getText()));
        return detail;
    }

    @Test
    public void detailDialsTheClientAndOpensItsTradeRecordsAndEdit() {
        ClientDetailActivity detail = openDetail("王建国");

        detail.findViewById(R.id.vc_tel).performClick();
        // ACTION_DIAL only opens the dialer with the number, which is formatted here as tel:+86
        // followed by a space and the phone.
        Intent dial = ClientTestSupport.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+86 13900000001", dial.getData().toString());

        detail.findViewById(R.id.tv_consumption_record).performClick();
        Intent records = ClientTestSupport.nextStarted(BaseLoadWebActivity.class);
        // Trade records open as a web page whose URL lies on the test server.
        assertTrue(records.getStringExtra(BaseLoadWebActivity.EXTRA_URL).startsWith(server.baseUrl()));

        // 编辑 is found by its text anywhere in the shown window. The edit screen receives the
        // loaded detail as a Serializable under client_detail.
        ClientTestSupport.clickText(detail, "编辑");
        Intent edit = ClientTestSupport.nextStarted(EditClientActivity.class);
        assertEquals("王建国", ((ClientDetail) edit.getSerializableExtra("client_detail")).name);
    }

    @Test
    public void clientWithoutDealsHasNoTradeRecordPage() {
        ClientDetailActivity detail = openDetail("张伟");
        detail.findViewById(R.id.tv_consumption_record).performClick();
        // 张伟 has no deals, so the tap shows a toast.
        assertEquals("暂无成交记录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void todaysDealsListTheClientAndARowOpensIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.c_tv_today_deals).performClick();
        TodayDealsActivity deals = Robolectric.buildActivity(TodayDealsActivity.class,
                ClientTestSupport.nextStarted(TodayDealsActivity.class)).setup().get();
        RecyclerView list = deals.findViewById(R.id.rv_list);
        // Waits until the adapter is set and exactly one row is laid out, which is 王建国's single
        // deal.
        ClientTestSupport.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 1);
        assertEquals("王建国", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // The deal line is a bullet, four spaces, and then the category, purchase kind and product
        // joined by slashes.
        assertEquals("●    高尔夫会籍/新购/云山球会个人年卡",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_deal)).getText().toString());

        list.getChildAt(0).performClick();
        Intent detail = ClientTestSupport.nextStarted(ClientDetailActivity.class);
        assertEquals(ClientData.of(server).clientByName(SalesStore.SEED_USER_ID, "王建国").id,
                detail.getIntExtra("bundle_client_id", 0));
    }

    @Test
    public void editSavesTheChangedFields() {
        ClientDetailActivity detail = openDetail("张伟");
        ClientTestSupport.clickText(detail, "编辑");
        EditClientActivity edit = Robolectric.buildActivity(EditClientActivity.class,
                ClientTestSupport.nextStarted(EditClientActivity.class)).setup().get();
        ((EditText) edit.findViewById(R.id.et_new_client_company)).setText("南山高尔夫");
        // 完成 saves, and the form finishing is the sign that the server has the change.
        ClientTestSupport.clickText(edit, "完成");

        ClientTestSupport.waitUntil(edit::isFinishing);
        assertEquals("南山高尔夫", ClientData.of(server).clientByName(SalesStore.SEED_USER_ID, "张伟").company);
    }
}
