/*
 * Exercises the order-message list against a local SalesServer: each test adds three fresh type-2
 * pushes for the seed user, logs in so the app fetches them and stores them as MessageBean rows
 * through LitePal, then opens SingleLineNewsActivity on NewsType.ORDER. Actions on rows or through
 * the edit menu are checked on both sides, by polling the server store's Push records and the
 * local table with waitUntil, since the app sends each change in the background. The static
 * batches counter gives each test's pushes later timestamps than those of earlier tests, and the
 * server keeps those earlier pushes, so the current three are always the newest.
 */
package com.sysatix.golfsales.notice;

import static com.sysatix.golfsales.notice.NoticeTestSupport.login;
import static com.sysatix.golfsales.notice.NoticeTestSupport.nextStarted;
import static com.sysatix.golfsales.notice.NoticeTestSupport.open;
import static com.sysatix.golfsales.notice.NoticeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.helper.NoticeManager;

import com.sysatix.golfsales.AppTestSupport.LauncherBadgeProvider;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.feature.common.BaseLoadWebActivity;
import com.sysatix.golfsales.feature.common.MainActivity;
import com.sysatix.golfsales.feature.notice.NewsType;
import com.sysatix.golfsales.feature.notice.SingleLineNewsActivity;
import com.sysatix.golfsales.model.MessageBean;
import com.sysatix.golfsales.server.SalesServer;
import com.sysatix.golfsales.server.SalesStore;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Order messages (SingleLineNewsActivity): the stored push messages of a type, read, deleted one
 * by one, all marked read, and deleted in a batch; each reaches the server through NoticeWork.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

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

    private static int batches;

    /** Three new order messages for the seed user, newer than any before, newest last; the app stores them at the start. */
    private static List<SalesStore.Push> threeOrders(String name) {
        // Each call moves the base forward by 10 and the pushes take base+1 to base+3, so with the
        // same now() the first call uses now+11 to now+13 and the second now+21 to now+23.
        long now = server.store().now() + 10L * ++batches;
        List<SalesStore.Push> orders = List.of(
                server.store().addPush(SalesStore.SEED_USER_ID, 2, name + " 订单 1", now + 1, "9001", "h5/order/9001", false),
                server.store().addPush(SalesStore.SEED_USER_ID, 2, name + " 订单 2", now + 2, "9002", "h5/order/9002", false),
                server.store().addPush(SalesStore.SEED_USER_ID, 2, name + " 订单 3", now + 3, "9003", "h5/order/9003", false));
        return orders;
    }

    /** Logs in, waits for the messages to be stored, and opens the order messages as the home header does. */
    private static RecyclerView openOrders(List<SalesStore.Push> orders) {
        MainActivity main = login(SalesStore.SEED_ACCOUNT, SalesStore.SEED_PASSWORD);
        // The newest push is the one awaited, taken as the sign that the login sync has stored
        // this batch.
        String newest = String.valueOf(orders.get(2).id);
        waitUntil(() -> DataSupport.isExist(MessageBean.class, "noticeId = ?", newest));
        SingleLineNewsActivity.Launcher.start(main, NewsType.ORDER);
        SingleLineNewsActivity news = open(SingleLineNewsActivity.class);
        RecyclerView list = news.findViewById(R.id.lv_list);
        // Waits for the data and the layout: at least three rows, since pushes from earlier tests
        // remain on the server, and the third row laid out so row() can reach positions 0 to 2.
        waitUntil(() -> list.getAdapter().getItemCount() >= 3 && list.findViewHolderForAdapterPosition(2) != null);
        // Row 0 holds orders.get(2), the push at base+3, which shows the list puts the newest
        // first.
        assertEquals(orders.get(2).content, row(list, 0).<TextView>findViewById(R.id.tv_content).getText().toString());
        return list;
    }

    /** The row at this position once laid out. */
    private static android.view.View row(RecyclerView list, int position) {
        // Also waits for any pending layout, so the holder found belongs to the current data and
        // not to a layout about to be redone after a change.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null && !list.isLayoutRequested());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void edit(RecyclerView list, int menuItem) {
        // The RecyclerView's context is the activity that inflated it, which lets the helpers
        // reach the toolbar without keeping the activity.
        android.app.Activity news = (android.app.Activity) list.getContext();
        TextView edit = news.findViewById(R.id.tv_menu_single);
        // The toolbar must be in its normal state before the edit menu is opened; the menu item is
        // clicked right after.
        assertEquals("编辑", edit.getText().toString());
        edit.performClick();
        news.findViewById(menuItem).performClick();
    }

    private static void confirm() {
        // Commits the most recently shown dialog, the confirmation that the click just before
        // opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
    }

    private static MessageBean stored(SalesStore.Push push) {
        // Looks a message up by the server push id it was stored under; gives null once the local
        // row is deleted.
        return DataSupport.where("noticeId = ?", String.valueOf(push.id)).findFirst(MessageBean.class);
    }

    @Test
    public void aTappedMessageOpensItsPageAndIsReadAndADeletedOneIsGone() {
        List<SalesStore.Push> orders = threeOrders("单条");
        RecyclerView list = openOrders(orders);

        // Tapping the newest row must open its page in the web screen and mark it read on the
        // server and locally.
        row(list, 0).findViewById(R.id.content).performClick();
        Intent web = nextStarted();
        assertEquals(BaseLoadWebActivity.class.getName(), web.getComponent().getClassName());
        // The push's relative url is joined to the server base URL, so the newest order opens base
        // + h5/order/9003.
        assertEquals(server.baseUrl() + "h5/order/9003", web.getStringExtra(BaseLoadWebActivity.EXTRA_URL));
        assertEquals("订单消息", web.getStringExtra(BaseLoadWebActivity.EXTRA_TITLE));
        // Polls the server's own Push object, whose read flag changes once the server handles the
        // app's read request.
        waitUntil(() -> orders.get(2).read);
        assertEquals("T", stored(orders.get(2)).is_read);

        // Row 1 is orders.get(1), the middle push; after confirming, it must be gone from the
        // server and locally, while the oldest stays present and unread, so the tap and the delete
        // touched only their own rows.
        row(list, 1).findViewById(R.id.bt_delete).performClick();
        confirm();
        waitUntil(() -> server.store().push(orders.get(1).id) == null);
        waitUntil(() -> stored(orders.get(1)) == null);
        assertFalse(orders.get(0).read);
        assertNotNull(server.store().push(orders.get(0).id));
    }

    @Test
    public void readAllMarksTheTypeReadOnTheServerAndKeepsTheMessages() {
        List<SalesStore.Push> orders = threeOrders("全部已读");
        RecyclerView list = openOrders(orders);

        // Read-all acts on the whole type: every push of the batch turns read on the server and
        // none is removed.
        edit(list, R.id.tv_read_all);

        waitUntil(() -> orders.stream().allMatch(p -> p.read));
        for (SalesStore.Push p : orders) assertNotNull(server.store().push(p.id));
        // The local flag is checked on the oldest row, one the test never opened.
        waitUntil(() -> "T".equals(stored(orders.get(0)).is_read));
    }

    @Test
    public void batchDeleteRemovesThePickedMessagesOnlyAndReadsNone() {
        List<SalesStore.Push> orders = threeOrders("批量删除");
        RecyclerView list = openOrders(orders);
        android.app.Activity news = (android.app.Activity) list.getContext();

        // Batch-delete mode starts with nothing picked, so delete is disabled until a row is
        // tapped; in this mode a tap picks the row rather than opening it.
        edit(list, R.id.tv_bath_delete);
        TextView delete = news.findViewById(R.id.tv_delete);
        assertFalse(delete.isEnabled());
        row(list, 0).findViewById(R.id.content).performClick();
        row(list, 1).findViewById(R.id.content).performClick();
        assertTrue(delete.isEnabled());
        delete.performClick();
        confirm();

        // Rows 0 and 1 are orders 2 and 1; order 0 must stay on the server and unread, showing
        // that picking rows here does not mark them read.
        waitUntil(() -> server.store().push(orders.get(2).id) == null && server.store().push(orders.get(1).id) == null);
        SalesStore.Push kept = server.store().push(orders.get(0).id);
        assertNotNull(kept);
        assertFalse(kept.read);
        // Waits on one local removal, then checks the other removed row and the kept one directly.
        waitUntil(() -> stored(orders.get(2)) == null);
        assertNull(stored(orders.get(1)));
        assertNotNull(stored(orders.get(0)));
    }

    @Test
    public void theLauncherBadgeCountsTheUnreadMessages() {
        // The provider records each call in a static list shared across tests, so it is emptied
        // first.
        LauncherBadgeProvider.calls.clear();
        // Registers the recording provider under the launcher authority the app's badge code
        // calls.
        Robolectric.setupContentProvider(LauncherBadgeProvider.class, "com.huawei.android.launcher.settings");
        List<SalesStore.Push> orders = threeOrders("角标");
        // The expected badge counts every unread push of the seed user on the server, including
        // those left by earlier tests in this class, not only the three just added.
        long unread = server.store().pushes(SalesStore.SEED_USER_ID).stream().filter(p -> !p.read).count();

        login(SalesStore.SEED_ACCOUNT, SalesStore.SEED_PASSWORD);

        List<Bundle> calls = LauncherBadgeProvider.calls;
        // Only the latest call is checked, because the app may update the badge several times
        // while it syncs.
        waitUntil(() -> !calls.isEmpty() && calls.get(calls.size() - 1).getInt("badgenumber") == unread);
        // The app's own count over stored messages must agree with the badge.
        assertEquals(unread, NoticeManager.Companion.countUnread());
        assertTrue(DataSupport.isExist(MessageBean.class, "noticeId = ?", String.valueOf(orders.get(0).id)));
    }
}
