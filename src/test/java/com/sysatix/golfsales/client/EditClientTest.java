/*
 * Drives the client edit screen against a local SalesServer and checks both what the screen shows
 * and what the server stored in ClientData after each action. Each test reaches the edit screen as
 * a user would. It builds the detail activity for a seeded client, waits for the name to load,
 * clicks the title bar's edit text, and then builds the activity that click started. The card test
 * hands a cropped file to the picture selector's result callback. The intention test fills a row's
 * operate and product pickers and waits for the server's confirmation before it deletes the row.
 */
package com.sysatix.golfsales.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.sysatix.golfsales.AppTestSupport;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.feature.client.ChooseTradeProductActivity;
import com.sysatix.golfsales.feature.client.ClientDetailActivity;
import com.sysatix.golfsales.feature.client.EditClientActivity;
import com.sysatix.golfsales.model.ProductBean;
import com.sysatix.golfsales.server.ClientData;
import com.sysatix.golfsales.server.SalesServer;
import com.sysatix.golfsales.server.SalesStore;
import com.sysatix.golfsales.widget.UploadCardView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A client's edit screen: its business cards and its intentions, each saved as it changes. */
@RunWith(RobolectricTestRunner.class)
public class EditClientTest {

    /**
     * Shared by every test in the class. It is started once before the first test and stopped
     * after the last, so data one test changes is still changed for the next.
     */
    private static SalesServer server;

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the OS choose a free port. baseUrl carries the real port and is published to
        // the app through the golfsales.api system property.
        server = SalesServer.start(0);
        System.setProperty("golfsales.api", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void login() {
        // Runs before each test, so every screen in this class opens with a signed-in user.
        ClientTestSupport.startLoggedIn();
    }

    /** The client's detail screen, then its edit screen through the title bar's "编辑". */
    private static EditClientActivity openEdit(ClientData.Client client) {
        // The client's id is the only extra. setup() takes the activity through create, start and
        // resume, so it begins loading the client.
        ClientDetailActivity detail = Robolectric.buildActivity(ClientDetailActivity.class,
                new Intent(ClientTestSupport.app(), ClientDetailActivity.class).putExtra("bundle_client_id", client.id)).setup().get();
        // The edit text is clicked only once the detail shows the client's name, that is, once the
        // client has arrived from the server.
        ClientTestSupport.waitUntil(() -> client.name.contentEquals(((TextView) detail.findViewById(R.id.tv_name)).getText()));
        ClientTestSupport.clickText(detail, "编辑");
        // Robolectric records started activities instead of launching them, so the recorded intent
        // is built into a fresh activity here.
        return Robolectric.buildActivity(EditClientActivity.class,
                ClientTestSupport.nextStarted(EditClientActivity.class)).setup().get();
    }

    @Test
    public void aPickedCardIsUploadedAndShownThenDeleted() throws Exception {
        ClientData.Client client = ClientData.of(server).clientByName(SalesStore.SEED_USER_ID, "陈晓明");
        EditClientActivity edit = openEdit(client);
        UploadCardView cards = edit.findViewById(R.id.view_client_cards);
        // With no cards yet, the grid's first child opens the picture selector. The started
        // selector intent is consumed next so it does not stay queued for a later nextStarted.
        AppTestSupport.clickPictureSelector(cards.getChildAt(0));
        ClientTestSupport.nextStarted(PictureSelectorSupporterActivity.class);
        // A real temp file with three known bytes, so the stored card can be compared byte for
        // byte.
        File cut = File.createTempFile("CARD_", ".jpg");
        Files.write(cut.toPath(), new byte[] {4, 5, 6});
        LocalMedia picked = new LocalMedia();
        picked.setCutPath(cut.getAbsolutePath());
        // The selector UI is skipped. The list is delivered straight to the listener registered on
        // the shared selector config, as if one cropped image had been picked.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(picked)));

        // The upload is asynchronous and the grid shows the image only after the server answers,
        // so the server-side checks come after this wait.
        ClientTestSupport.waitUntil(() -> cards.getGridImages().size() == 1);
        ClientData.Card stored = client.cards.get(0);
        assertArrayEquals(new byte[] {4, 5, 6}, stored.bytes());
        // The grid item holds the server's card id, which the delete below needs.
        assertEquals(stored.id(), cards.getGridImages().get(0).id);

        ((ViewGroup) cards.getChildAt(0)).getChildAt(1).performClick();
        ClientTestSupport.waitUntil(() -> cards.getGridImages().isEmpty());
        assertTrue(client.cards.isEmpty());
    }

    @Test
    public void anIntentionIsCreatedWhenOperateAndProductAreSetAndDeleted() {
        ClientData.Client client = ClientData.of(server).clientByName(SalesStore.SEED_USER_ID, "张伟");
        EditClientActivity edit = openEdit(client);
        RecyclerView rows = edit.findViewById(R.id.lv_intention);
        // Adds a blank intention row. It has a view holder only after a layout pass, hence the
        // wait.
        edit.findViewById(R.id.tv_add_intention).performClick();
        ClientTestSupport.waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // The row's operate picker answers only once the options have loaded: tap until it opens.
        View operate = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vc_intent_type);
        // A one-element array lets the lambda pass the dialog out.
        Dialog[] sheet = new Dialog[1];
        // The check requires rv_container as well as isShowing, so an unrelated dialog returned by
        // getLatestDialog cannot end the wait.
        ClientTestSupport.waitUntil(() -> {
            operate.performClick();
            sheet[0] = ShadowDialog.getLatestDialog();
            return sheet[0] != null && sheet[0].findViewById(R.id.rv_container) != null && sheet[0].isShowing();
        });
        RecyclerView options = sheet[0].findViewById(R.id.rv_container);
        ClientTestSupport.waitUntil(() -> options.getChildCount() > 0);
        // Picks the first operate option, which the server check below expects to be stored as
        // operate 1.
        options.getChildAt(0).performClick();

        // The holder is looked up again after the pick instead of reusing the earlier one, in case
        // the adapter rebound the row.
        ClientTestSupport.waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vc_intent_product).performClick();
        // The product chooser is not run. Its result is delivered directly, with a ProductBean
        // built from the server's first product and its id turned into a string.
        Intent choose = ClientTestSupport.nextStarted(ChooseTradeProductActivity.class);
        ClientData.Product product = ClientData.of(server).products().get(0);
        shadowOf(edit).receiveResult(choose, Activity.RESULT_OK, new Intent()
                .putExtra("product", new ProductBean(String.valueOf(product.id()), product.name(), product.type())));

        // The server's id comes back with "添加成功"; until then the row would only be removed locally.
        ClientTestSupport.waitUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one stored intention shows that setting the operate and then the product
        // produced a single create, not one per field.
        assertEquals(1, client.intentions.size());
        ClientData.Intention added = client.intentions.get(0);
        assertEquals(1, added.operate);
        assertEquals(product.name(), added.typeName);
        assertEquals(String.valueOf(product.id()), added.typeId);

        ClientTestSupport.waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // The row now carries the server id, so deleting it removes the intention on the server
        // too. Both the stored list and the adapter must drop to zero.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        ClientTestSupport.waitUntil(() -> client.intentions.isEmpty() && rows.getAdapter().getItemCount() == 0);
    }
}
