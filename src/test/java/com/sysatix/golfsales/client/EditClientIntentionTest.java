package com.sysatix.golfsales.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.feature.client.ChooseTradeProductActivity;
import com.sysatix.golfsales.feature.client.ClientDetailActivity;
import com.sysatix.golfsales.feature.client.EditClientActivity;
import com.sysatix.golfsales.model.ProductBean;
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
import org.robolectric.shadows.ShadowDialog;

/** Adding an intention to a client on its edit screen. */
@RunWith(RobolectricTestRunner.class)
public class EditClientIntentionTest {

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
    public void anIntentionWithOperateAndProductIsCreated() {
        ClientData.Client client = ClientData.of(server).clientByName(SalesStore.SEED_USER_ID, "张伟");
        int before = client.intentions.size();
        ClientDetailActivity detail = Robolectric.buildActivity(ClientDetailActivity.class,
                new Intent(ClientTestSupport.app(), ClientDetailActivity.class).putExtra("bundle_client_id", client.id)).setup().get();
        ClientTestSupport.waitUntil(() -> "张伟".contentEquals(((TextView) detail.findViewById(R.id.tv_name)).getText()));
        ClientTestSupport.clickText(detail, "编辑");
        EditClientActivity edit = Robolectric.buildActivity(EditClientActivity.class,
                ClientTestSupport.nextStarted(EditClientActivity.class)).setup().get();

        RecyclerView rows = edit.findViewById(R.id.lv_intention);
        int index = rows.getAdapter().getItemCount();
        edit.findViewById(R.id.tv_add_intention).performClick();
        ClientTestSupport.waitUntil(() -> rows.findViewHolderForAdapterPosition(index) != null);
        rows.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.vc_intent_type).performClick();
        ClientTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView options = sheet.findViewById(R.id.rv_container);
        ClientTestSupport.waitUntil(() -> options.getChildCount() > 0);
        options.getChildAt(0).performClick();

        ClientTestSupport.waitUntil(() -> rows.findViewHolderForAdapterPosition(index) != null);
        rows.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.vc_intent_product).performClick();
        Intent choose = ClientTestSupport.nextStarted(ChooseTradeProductActivity.class);
        ClientData.Product product = ClientData.of(server).products().get(0);
        shadowOf(edit).receiveResult(choose, Activity.RESULT_OK, new Intent()
                .putExtra("product", new ProductBean(String.valueOf(product.id()), product.name(), product.type())));

        ClientTestSupport.waitUntil(() -> client.intentions.size() == before + 1);
        ClientData.Intention added = client.intentions.get(before);
        assertEquals(1, added.operate);
        assertEquals(product.name(), added.typeName);
        assertEquals(String.valueOf(product.id()), added.typeId);
    }
}
