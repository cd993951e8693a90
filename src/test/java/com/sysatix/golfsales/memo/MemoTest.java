package com.sysatix.golfsales.memo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.helper.TodoReminder;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.feature.common.MainActivity;
import com.sysatix.golfsales.feature.memo.AddMemoZyActivity;
import com.sysatix.golfsales.feature.memo.MemoListActivity;
import com.sysatix.golfsales.model.TodoBean;
import com.sysatix.golfsales.server.MemoStore;
import com.sysatix.golfsales.server.SalesServer;
import com.sysatix.golfsales.server.SalesStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Memos: the list (server memos merged into the local store), writing, editing and deleting one,
 * and their sync to the server stand-in through WorkManager.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoTest {

    private static SalesServer server;
    private static MemoStore memos;

    @BeforeClass
    public static void startServer() {
        server = SalesServer.start(0);
        // The property must be set before any activity is built, because it is the only way the
        // app learns the server's address.
        System.setProperty("golfsales.api", server.baseUrl());
        // Memos added through this view are the ones the server answers with. The Memo objects
        // tests hold change as uploads arrive, for example through their deleted and content
        // fields.
        memos = MemoStore.of(server.store());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void ready() {
        // Each test gets consent, a validated network and a new WorkManager before its first
        // screen.
        MemoApp.deviceReady();
    }

    private static ActivityController<MemoListActivity> openMemoList() {
        ActivityController<MainActivity> main = MemoApp.loggedInMain();
        // The tap on the memo entry starts the list, and MemoApp.open builds whatever activity
        // that tap started.
        main.get().findViewById(R.id.c_tv_memo).performClick();
        return MemoApp.open(main);
    }

    private static List<String> shownMemos(ActivityController<MemoListActivity> list) {
        // Settling first lets adapter changes be laid out. Only laid-out children are read, so a
        // memo scrolled off screen is not in the result.
        MemoApp.settle();
        RecyclerView rv = list.get().findViewById(R.id.lv_list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView content = rv.getChildAt(i).findViewById(R.id.tv_memo_content);
            // Children without a memo content view are skipped rather than failing.
            if (content != null) out.add(content.getText().toString());
        }
        return out;
    }

    private static View rowOf(ActivityController<MemoListActivity> list, String content) {
        MemoApp.settle();
        RecyclerView rv = list.get().findViewById(R.id.lv_list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.tv_memo_content);
            if (t != null && content.contentEquals(t.getText())) return rv.getChildAt(i);
        }
        // The failure message lists what is shown, so a missing row can be read straight from the
        // test report.
        throw new AssertionError("no row " + content + " in " + shownMemos(list));
    }

    private static MemoStore.Memo serverMemo(String uniteNum) {
        // This stays null until the app has uploaded a memo with that unite number.
        return memos.findByUniteNum(SalesStore.SEED_USER_ID, uniteNum);
    }

    @Test
    public void listShowsTheServersMemosFromTheLocalStoreAndDeletesOne() {
        // The memo is timestamped 600 before the server's now, so it is older than anything the
        // app later writes.
        MemoStore.Memo old = memos.add(SalesStore.SEED_USER_ID, "memo", "带新会员试打九洞", server.store().now() - 600);

        ActivityController<MemoListActivity> list = openMemoList();

        MemoApp.waitUntil(() -> shownMemos(list).contains("带新会员试打九洞"));
        TodoBean local = TodoReminder.INSTANCE.findTodoByUniteNum(old.uniteNum);
        assertEquals(String.valueOf(old.id), local.getTodoId());
        assertFalse(local.getNeedUpdate());

        rowOf(list, "带新会员试打九洞").findViewById(R.id.bt_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认删除该备忘内容？", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        confirm.findViewById(R.id.tv_commit).performClick();

        // The row leaves the list at once, before any upload. The checks that follow go in order:
        // the server marks the memo deleted, the local row's needUpdate clears, and the row stays
        // stored with is_deleted "T" instead of being removed.
        assertFalse(shownMemos(list).contains("带新会员试打九洞"));
        MemoApp.waitUntil(() -> old.deleted);
        MemoApp.waitUntil(() -> !TodoReminder.INSTANCE.findTodoByUniteNum(old.uniteNum).getNeedUpdate());
        assertEquals("T", TodoReminder.INSTANCE.findTodoByUniteNum(old.uniteNum).is_deleted());
    }

    @Test
    public void writtenMemoIsSavedOnLeavingSyncedAndListedAfterAFreshLogin() {
        ActivityController<MemoListActivity> list = openMemoList();
        list.get().findViewById(R.id.id_drag_view).performClick();
        ActivityController<AddMemoZyActivity> add = MemoApp.open(list);
        ((EditText) add.get().findViewById(R.id.et_content)).setText("周五下午约王总看新球道");

        // Leaving the editor with back is what saves; no save button is pressed.
        add.get().onBackPressed();

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        TodoBean saved = TodoReminder.INSTANCE.findMemos().stream()
                .filter(memo -> "周五下午约王总看新球道".equals(memo.getContent())).findFirst().orElse(null);
        assertNotNull(saved);
        // closeInto fails unless the back press finished the editor.
        MemoApp.closeInto(add, list);
        assertTrue(shownMemos(list).contains("周五下午约王总看新球道"));
        // The server copy appears first. The local needUpdate clear and the matching ids then show
        // that the upload's answer was written back.
        MemoApp.waitUntil(() -> serverMemo(saved.getUnite_num()) != null);
        MemoApp.waitUntil(() -> !TodoReminder.INSTANCE.findTodoByUniteNum(saved.getUnite_num()).getNeedUpdate());
        assertEquals("周五下午约王总看新球道", serverMemo(saved.getUnite_num()).content);
        assertEquals(String.valueOf(serverMemo(saved.getUnite_num()).id),
                TodoReminder.INSTANCE.findTodoByUniteNum(saved.getUnite_num()).getTodoId());

        // A fresh login on a device without local memos lists it from the server.
        DataSupport.deleteAll(TodoBean.class);
        ActivityController<MemoListActivity> fresh = openMemoList();
        MemoApp.waitUntil(() -> shownMemos(fresh).contains("周五下午约王总看新球道"));
    }
    @Test
    public void editingASyncedMemoUploadsTheChangeAndEmptyingItDeletesIt() {
        MemoStore.Memo booking = memos.add(SalesStore.SEED_USER_ID, "memo", "订场确认：周日早上七点四人", server.store().now() - 600);
        ActivityController<MemoListActivity> list = openMemoList();
        MemoApp.waitUntil(() -> shownMemos(list).contains("订场确认：周日早上七点四人"));

        // Tapping the row's content opens the editor on that memo, so its text is preloaded.
        rowOf(list, "订场确认：周日早上七点四人").findViewById(R.id.ll_content).performClick();
        ActivityController<AddMemoZyActivity> edit = MemoApp.open(list);
        EditText content = edit.get().findViewById(R.id.et_content);
        assertEquals("订场确认：周日早上七点四人", content.getText().toString());
        content.setText("订场确认：周日早上八点四人");
        edit.get().onBackPressed();
        MemoApp.closeInto(edit, list);

        assertTrue(shownMemos(list).contains("订场确认：周日早上八点四人"));
        // booking is the server's own object, so its content changing shows the edit reached that
        // memo. The count of one live memo with that unite number shows no second copy was
        // uploaded.
        MemoApp.waitUntil(() -> "订场确认：周日早上八点四人".equals(booking.content));
        MemoApp.waitUntil(() -> !TodoReminder.INSTANCE.findTodoByUniteNum(booking.uniteNum).getNeedUpdate());
        assertEquals(1, memos.live(SalesStore.SEED_USER_ID).stream().filter(m -> m.uniteNum.equals(booking.uniteNum)).count());

        rowOf(list, "订场确认：周日早上八点四人").findViewById(R.id.ll_content).performClick();
        ActivityController<AddMemoZyActivity> empty = MemoApp.open(list);
        ((EditText) empty.get().findViewById(R.id.et_content)).setText("");
        empty.get().onBackPressed();
        // Emptying an existing memo deletes it; the delete toast replaces the save toast.
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        MemoApp.closeInto(empty, list);

        assertFalse(shownMemos(list).contains("订场确认：周日早上八点四人"));
        MemoApp.waitUntil(() -> booking.deleted);
    }

    @Test
    public void listTakesTheServersChangesSinceTheLastSyncWithoutDuplicates() {
        // roster is older than prices by 100; both predate the server's now.
        MemoStore.Memo roster = memos.add(SalesStore.SEED_USER_ID, "memo", "球童排班表发给前台", server.store().now() - 900);
        MemoStore.Memo prices = memos.add(SalesStore.SEED_USER_ID, "memo", "更新会籍价目表", server.store().now() - 800);
        ActivityController<MemoListActivity> first = openMemoList();
        MemoApp.waitUntil(() -> shownMemos(first).contains("更新会籍价目表"));

        // Another device changes one and deletes the other.
        roster.content = "球童排班表已发前台";
        // Setting updatedAt past the server's now puts roster into any "changed since the last
        // sync" answer. Deleting prices on the server is the other change the second list must
        // pick up.
        roster.updatedAt = server.store().now() + 5;
        memos.delete(prices);
        // This second list opens in the same process, with the local store still holding both
        // memos from the first sync.
        ActivityController<MemoListActivity> again = openMemoList();

        MemoApp.waitUntil(() -> shownMemos(again).contains("球童排班表已发前台"));
        List<String> shown = shownMemos(again);
        assertFalse(shown.contains("球童排班表发给前台"));
        assertFalse(shown.contains("更新会籍价目表"));
        // Exactly one row carries the new text, so the update replaced the local copy instead of
        // adding one.
        assertEquals(1, shown.stream().filter("球童排班表已发前台"::equals).count());
    }

    @Test
    public void offlineMemoWaitsForTheNetworkAndOneDeletedBeforeUploadNeverReachesTheServer() throws Exception {
        ActivityController<MemoListActivity> list = openMemoList();
        // The list is already open, so only the writes below happen while the network is not
        // validated.
        MemoApp.setOnline(false);
        String[] written = {"补开上周的订场发票", "作废：重复的备忘"};
        for (String text : written) {
            list.get().findViewById(R.id.id_drag_view).performClick();
            ActivityController<AddMemoZyActivity> add = MemoApp.open(list);
            ((EditText) add.get().findViewById(R.id.et_content)).setText(text);
            add.get().onBackPressed();
            MemoApp.closeInto(add, list);
        }
        assertTrue(shownMemos(list).containsAll(List.of(written)));
        String invoice = TodoReminder.INSTANCE.findMemos().stream()
                .filter(m -> m.getContent().equals(written[0])).findFirst().get().getUnite_num();
        // Half a second of real time plus a settle gives any upload that ignored the network
        // constraint time to land. A null result then shows the upload waited.
        Thread.sleep(500);
        MemoApp.settle();
        assertNull(serverMemo(invoice));

        // The second memo is deleted while still offline, before it was ever uploaded.
        rowOf(list, written[1]).findViewById(R.id.bt_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        assertFalse(shownMemos(list).contains(written[1]));

        MemoApp.setOnline(true);
        MemoApp.waitUntil(() -> serverMemo(invoice) != null);
        MemoApp.waitUntil(() -> !TodoReminder.INSTANCE.findTodoByUniteNum(invoice).getNeedUpdate());
        // Once online, the first memo is uploaded and its flag cleared, while the deleted one is
        // never live on the server.
        assertTrue(memos.live(SalesStore.SEED_USER_ID).stream().noneMatch(m -> m.content.equals(written[1])));
    }
}
