/*
 * Registers a contacts provider under the com.android.contacts authority that returns three fixed
 * rows. It then walks the import flow from the client list: select two contacts, confirm, read the
 * result dialog, and check the server's clients. The server is started once per class, while login
 * and provider registration happen before each test. The final checks show two things: a formatted
 * phone number is stored as bare digits, and the unselected third contact never reaches the
 * server.
 */
package com.sysatix.golfsales.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysatix.golfsales.AppTestSupport;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.feature.client.GolfClientsActivity;
import com.sysatix.golfsales.feature.common.SelectContactsActivity;
import com.sysatix.golfsales.server.ClientData;
import com.sysatix.golfsales.server.SalesServer;
import com.sysatix.golfsales.server.SalesStore;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Importing clients from the phone's contacts, from the client list. */
@RunWith(RobolectricTestRunner.class)
public class ImportContactsTest {

    private static SalesServer server;

    /** The phone numbers the contacts provider holds, as ContactLoader queries them. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes whatever projection the caller asks for, so each row's four values
            // must line up with that column order. Selection, arguments and sort order are
            // ignored.
            MatrixCursor c = new MatrixCursor(projection);
            // Written with a country code, spaces and dashes, so the test can check that the
            // stored tel becomes 13900001111.
            c.addRow(new Object[]{1, "+86 139-0000-1111", "孙丽", 0});
            c.addRow(new Object[]{2, "13900002222", "钱进", 0});
            c.addRow(new Object[]{3, "13900003333", "李想", 0});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // The provider is read-only: it reports no type, and its writes report nothing
            // inserted, deleted or updated.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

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
        // Registered after login in every test, so contact queries on this authority are answered
        // by the rows above.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
    }

    @Test
    public void pickedContactsAreImportedAsClients() throws Exception {
        GolfClientsActivity list = Robolectric.buildActivity(GolfClientsActivity.class).setup().get();
        // The import button starts the contact picker. The picker's intent is built into a real
        // activity, and the controller is kept.
        list.findViewById(R.id.tv_import_client).performClick();
        ActivityController<SelectContactsActivity> controller = Robolectric.buildActivity(SelectContactsActivity.class,
                ClientTestSupport.nextStarted(SelectContactsActivity.class)).setup();
        SelectContactsActivity pick = controller.get();
        // Answers the contacts permission prompt. The rows are waited for only after this.
        AppTestSupport.allowPermissionPrompt(pick);
        RecyclerView rows = pick.findViewById(R.id.lv_list);
        // Three rows, one per cursor row. A second wait for holder 1 follows because the item
        // count can be right before layout has bound the views.
        ClientTestSupport.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        ClientTestSupport.waitUntil(() -> rows.findViewHolderForAdapterPosition(1) != null);
        // Selects the first two contacts. The counter label is checked straight away, with no
        // wait.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("已选择2人", ((TextView) pick.findViewById(R.id.tv_select_already)).getText().toString());

        // Commit opens a confirmation dialog. Confirming it sends the import, and a second dialog
        // then reports the count the server accepted.
        pick.findViewById(R.id.tv_commit).performClick();
        confirmLatestDialog();
        ClientTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        assertEquals("成功导入2位客户", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        confirmLatestDialog();

        // The picker finishes by itself once the result dialog is confirmed, and leaves RESULT_OK
        // for the client list.
        ClientTestSupport.waitUntil(pick::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        ClientData data = ClientData.of(server);
        // The stored number has lost the +86 prefix, the spaces and the dashes.
        assertEquals("13900001111", data.clientByName(SalesStore.SEED_USER_ID, "孙丽").tel);
        assertNotNull(data.clientByName(SalesStore.SEED_USER_ID, "钱进"));
        // The third contact was never selected, so it must not exist on the server.
        assertNull(data.clientByName(SalesStore.SEED_USER_ID, "李想"));
    }

    /**
     * Both the confirmation dialog and the result dialog are dismissed through a tv_commit view,
     * so this helper serves both.
     */
    private static void confirmLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_commit).performClick();
    }
}
