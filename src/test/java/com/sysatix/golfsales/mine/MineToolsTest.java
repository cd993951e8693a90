/*
 * Robolectric tests that drive the app's "mine" tab screens against one in-process SalesServer,
 * which is started once for the class and whose base URL is set as the golfsales.api system
 * property. Before each test, consent is given. Each test then logs in with the seeded account and
 * builds MainActivity from the intent that the log-in started. It clicks into one screen and
 * builds that screen from the next started intent, so every step follows the app's own navigation.
 * Results that load asynchronously are awaited with waitUntil. The server and its store stay alive
 * across tests, so one test's server-side changes are visible to the tests that run after it.
 */
package com.sysatix.golfsales.mine;

import static com.sysatix.golfsales.AppTestSupport.waitUntil;
import static com.sysatix.golfsales.AppTestSupport.nextStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysatix.golfsales.AppTestSupport;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.dialog.OpenDialog;
import com.sysatix.golfsales.dialog.ShareDialog;
import com.sysatix.golfsales.feature.client.MyPartnerActivity;
import com.sysatix.golfsales.feature.client.PartTimeSystemShareActivity;
import com.sysatix.golfsales.feature.common.ExpenseReportsActivity;
import com.sysatix.golfsales.feature.common.MainActivity;
import com.sysatix.golfsales.server.SalesServer;
import com.sysatix.golfsales.server.SalesStore;
import com.sysatix.golfsales.utils.UserManager;
import com.sysatix.golfsales.widget.ItemInfoView;

import api.DownloadHelper;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "mine" tab's expense reports, part-time partners and part-time share, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineToolsTest {

    /**
     * Shared by every test in the class; one test also reaches into its store to end the app's
     * session on the server side.
     */
    private static SalesServer server;

    @BeforeClass
    public static void startServer() {
        server = SalesServer.start(0);
        // Set before any test builds an activity, so every screen opened afterwards talks to this
        // server instance.
        System.setProperty("golfsales.api", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void consent() {
        // Runs before each test, ahead of the log-in in openFromMine.
        AppTestSupport.giveConsent();
    }

    /** Logs in with the seeded account, opens the "mine" tab, clicks the view and starts the screen it opens. */
    private static <T extends Activity> T openFromMine(int viewId, Class<T> type) {
        AppTestSupport.logIn(SalesStore.SEED_ACCOUNT, SalesStore.SEED_PASSWORD);
        // Built from the intent that the log-in left as the next started activity, so MainActivity
        // gets whatever extras the app passed it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStartedActivity()).setup().get();
        main.findViewById(R.id.view_mine).performClick();
        // Runs the work posted by the tab switch, so the mine page's views exist before viewId is
        // looked up and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(viewId).performClick();
        Intent next = nextStartedActivity();
        // Fails with a clear class-name mismatch if the click opened a different screen, instead
        // of building the wrong activity type.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void myPartnersListsTheUsersPartTimePartners() {
        MyPartnerActivity partners = openFromMine(R.id.tv_my_partner, MyPartnerActivity.class);
        TextView total = partners.findViewById(R.id.tv_total_partner);
        // The total arrives from the server asynchronously. "共 3 位" means three in total, so once
        // it shows, the adapter must hold exactly three rows.
        waitUntil(() -> total.getText().toString().equals("共 3 位"));
        RecyclerView list = partners.findViewById(R.id.lv_list);
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void thePartTimeShareShowsTheInviteAndItsShareRunsToTheShareModule() {
        PartTimeSystemShareActivity share = openFromMine(R.id.tv_share_part_sys, PartTimeSystemShareActivity.class);
        assertTrue(((TextView) share.findViewById(R.id.tv_recommend_info)).getText().toString().contains("陈立峰"));
        Menu menu = ((Toolbar) share.findViewById(R.id.tb_toolbar)).getMenu();
        // The toolbar's single action is a TextView action view labelled "分享" (share), and
        // clicking it is what opens the ShareDialog.
        assertEquals("分享", ((TextView) menu.findItem(R.id.action_single).getActionView()).getText().toString());
        menu.findItem(R.id.action_single).getActionView().performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog);
        dialog.findViewById(R.id.tv_share_poster).performClick();
        // After the poster option, choosing the friend share must dismiss the dialog, which the
        // next assertion checks.
        dialog.findViewById(R.id.tv_share_friend).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Opens the expense reports from the "mine" tab (storage granted) and waits for both of the user's rows. */
    private static RecyclerView expenseReportRows() {
        AppTestSupport.grantDeclared(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new File(DownloadHelper.getDownloadDirectory()).mkdirs(); // a device has its Download folder
        RecyclerView list = openFromMine(R.id.tv_expense_report, ExpenseReportsActivity.class).findViewById(R.id.lv_list);
        // A holder at position 1 exists only once at least two rows are bound and laid out; the
        // assertion below then pins the count to exactly two.
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        return list;
    }

    /** Clicks the row's download button and, once the download has ended, the dialog's open button. */
    private static void downloadAndOpen(View row) {
        row.findViewById(R.id.rtv_download).performClick();
        // The OpenDialog appears only after the download has ended, so this wait also covers the
        // network transfer.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof OpenDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_open).performClick();
    }

    @Test
    public void expenseReportsListTheServersReportsAndOpeningOneDownloadsAndViewsIt() {
        View row = expenseReportRows().findViewHolderForAdapterPosition(0).itemView;
        assertEquals("BX20240301001", ((ItemInfoView) row.findViewById(R.id.iiv_sn)).getItemInfo());
        downloadAndOpen(row);
        Intent view = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertEquals("com.sysatix.golfsales.fileprovider", view.getData().getAuthority());
        // Masking with the flag checks that the read grant is set whatever other flags the intent
        // carries; without the grant, a viewer could not read the content URI.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The report is saved in the download directory under a name built from its serial number,
        // and a non-empty file shows bytes were actually written.
        assertTrue(new File(DownloadHelper.getDownloadDirectory(), "差旅报销_BX20240301001.xlsx").length() > 0);
    }

    @Test
    public void aFailedDownloadOpensNoViewerAndAsksToDownloadAgain() {
        RecyclerView list = expenseReportRows();
        // Ends, on the server, the session behind the app's stored access token, so the next
        // download request fails even though the list is already on screen.
        server.store().logout(server.store().authenticate(UserManager.INSTANCE.getUser().access_token));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rtv_download).performClick();
        // The failure is reported only by this toast ("the report does not exist, please download
        // again"), which is awaited because the request runs asynchronously.
        waitUntil(() -> "报销单不存在，请重新下载".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof OpenDialog);
        // Asserts that no viewer or other activity was started after the failed download.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A failed download must leave no file for the second row's report, so a later attempt
        // starts clean.
        assertFalse(new File(DownloadHelper.getDownloadDirectory(), "招待报销_BX20240315002.xlsx").exists());
    }

    // ------------------------------------------------------------------ helpers (as AppTestSupport)
}
