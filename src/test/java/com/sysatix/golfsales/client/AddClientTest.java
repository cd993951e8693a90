/*
 * Drives the add-client form against an in-process sales server and checks both what reaches the
 * server's store and what the user sees. The server starts once for the class, and every test logs
 * in afresh first. One test goes from the client list through the form and back, and watches the
 * list total go from 5 to 6. The other two fill the form directly and check that a missing field,
 * or a phone already on the server, leaves the form open and stores nothing.
 */
package com.sysatix.golfsales.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.TextView;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.feature.client.AddNewClientActivity;
import com.sysatix.golfsales.feature.client.GolfClientsActivity;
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
import org.robolectric.shadows.ShadowToast;

/** Adding a client from the client list, and the checks on its form. */
@RunWith(RobolectricTestRunner.class)
public class AddClientTest {

    /**
     * Static and shared by all tests in the class, so whatever a test stores stays there for the
     * tests after it. The refusal tests assert that they store nothing.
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

    /**
     * Builds the form on its own rather than from the list, so its intent carries no extras. Only
     * name and phone are filled in.
     */
    private AddNewClientActivity openForm(String name, String tel) {
        AddNewClientActivity form = Robolectric.buildActivity(AddNewClientActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_new_client_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_new_client_tel)).setText(tel);
        return form;
    }

    @Test
    public void newClientIsSavedAndListedAfterTheSync() {
        GolfClientsActivity list = Robolectric.buildActivity(GolfClientsActivity.class).setup().get();
        TextView total = list.findViewById(R.id.tv_total_client);
        // The sync must finish first, so that the later change from 5 to 6 can only come from the
        // new client.
        ClientTestSupport.waitUntil(() -> total.getText().toString().equals("共 5 位客户"));
        list.findViewById(R.id.tv_add_client).performClick();
        // Built from the intent that the list's add button actually started, which also proves the
        // button opens this form.
        AddNewClientActivity form = Robolectric.buildActivity(AddNewClientActivity.class,
                ClientTestSupport.nextStarted(AddNewClientActivity.class)).setup().get();
        ((EditText) form.findViewById(R.id.et_new_client_name)).setText("赵敏");
        ((EditText) form.findViewById(R.id.et_new_client_tel)).setText("13911112222");
        ((EditText) form.findViewById(R.id.et_new_client_company)).setText("明珠地产");
        ClientTestSupport.clickText(form, form.getString(R.string.save));

        // The form finishing is the sign that the save was accepted, so the store is read only
        // after that.
        ClientTestSupport.waitUntil(form::isFinishing);
        ClientData.Client saved = ClientData.of(server).clientByName(SalesStore.SEED_USER_ID, "赵敏");
        assertEquals("13911112222", saved.tel);
        assertEquals("明珠地产", saved.company);
        // The list that is already open picks up the new client without being rebuilt.
        ClientTestSupport.waitUntil(() -> total.getText().toString().equals("共 6 位客户"));
    }

    @Test
    public void missingNameOrPhoneIsRefusedBeforeSending() {
        AddNewClientActivity noName = openForm("", "13911113333");
        ClientTestSupport.clickText(noName, noName.getString(R.string.save));
        // Only the toast is checked here; this form's finishing state is not.
        assertEquals(noName.getString(R.string.client_name_is_required), ShadowToast.getTextOfLatestToast());

        AddNewClientActivity noTel = openForm("周杰", "");
        ClientTestSupport.clickText(noTel, noTel.getString(R.string.save));
        assertEquals(noTel.getString(R.string.client_contact_tel_is_required), ShadowToast.getTextOfLatestToast());
        assertFalse(noTel.isFinishing());
        assertNull(ClientData.of(server).clientByName(SalesStore.SEED_USER_ID, "周杰"));
    }

    @Test
    public void aPhoneAlreadyAClientShowsTheServersMessage() {
        // 13900000001 is the phone of the seed client 王建国, as the detail test's dial intent shows.
        // The server refuses it, and its own message appears as the toast.
        AddNewClientActivity form = openForm("王二", "13900000001");
        ClientTestSupport.clickText(form, form.getString(R.string.save));

        ClientTestSupport.waitUntil(() -> "该电话的客户已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        assertNull(ClientData.of(server).clientByName(SalesStore.SEED_USER_ID, "王二"));
    }
}
