/*
 * Exercises the product chooser with the in-process server: a keyword search, and adding a
 * membership or an estate product from the chooser's menu. Each new product is checked twice, once
 * in the result intent the add screen finishes with and once in the server's store. The add
 * screen's result is then handed back to the chooser using the same intent that started it, and
 * the chooser must finish in turn.
 */
package com.sysatix.golfsales.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.feature.client.AddEstateProductActivity;
import com.sysatix.golfsales.feature.client.AddMembershipProductActivity;
import com.sysatix.golfsales.feature.client.ChooseTradeProductActivity;
import com.sysatix.golfsales.model.ProductBean;
import com.sysatix.golfsales.server.ClientData;
import com.sysatix.golfsales.server.SalesServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Choosing a trade product by search, and adding a membership or an estate product on the way. */
@RunWith(RobolectricTestRunner.class)
public class ChooseTradeProductTest {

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
    public void searchShowsMatchesAndANewMembershipIsReturned() {
        ChooseTradeProductActivity choose = Robolectric.buildActivity(ChooseTradeProductActivity.class).setup().get();
        ((EditText) choose.findViewById(R.id.et_keyword)).setText("云山");
        // Advances the main looper's clock by a second so that work posted with a delay after
        // typing gets to run. It then polls until exactly two shown product names match 云山.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ClientTestSupport.waitUntil(() -> productNames(choose.getWindow().getDecorView(), new ArrayList<>()).size() == 2);

        // Calls the menu handler directly with a fake item, without inflating or tapping a menu.
        choose.onOptionsItemSelected(new RoboMenuItem(R.id.golfMembership));
        // Kept so that receiveResult below can answer this same request.
        Intent started = ClientTestSupport.nextStarted(AddMembershipProductActivity.class);
        AddMembershipProductActivity add = Robolectric.buildActivity(AddMembershipProductActivity.class, started).setup().get();
        ((EditText) add.findViewById(R.id.et_membership_name)).setText("海景球会年卡");
        ((EditText) add.findViewById(R.id.et_price)).setText("52000");
        ((EditText) add.findViewById(R.id.et_space_name)).setText("海景球会");
        // Confirm is pressed only once the type picker has a click listener, so the form is past
        // wiring it up.
        ClientTestSupport.waitUntil(() -> add.findViewById(R.id.vc_membership_type).hasOnClickListeners());
        add.findViewById(R.id.btn_confirm).performClick();

        ClientTestSupport.waitUntil(add::isFinishing);
        // The finished screen hands back the product as a Serializable extra under "product". Its
        // type "1" marks a membership.
        ProductBean product = (ProductBean) shadowOf(add).getResultIntent().getSerializableExtra("product");
        assertEquals("海景球会年卡", product.getName());
        assertEquals("1", product.getType());
        ClientData.Product stored = ClientData.of(server).products().stream()
                .filter(p -> p.name().equals("海景球会年卡")).findFirst().get();
        // The server keeps the price as the typed string "52000".
        assertEquals("52000", stored.price());
        assertEquals("海景球会", stored.spaceName());

        // Hands the add screen's result to the chooser as if that screen had returned. The chooser
        // is expected to finish with RESULT_OK.
        shadowOf(choose).receiveResult(started, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        ClientTestSupport.waitUntil(choose::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
    }

    @Test
    public void aNewEstateWithItsTypeIsCreatedAndReturned() {
        ChooseTradeProductActivity choose = Robolectric.buildActivity(ChooseTradeProductActivity.class).setup().get();
        choose.onOptionsItemSelected(new RoboMenuItem(R.id.estatePrivilege));
        Intent started = ClientTestSupport.nextStarted(AddEstateProductActivity.class);
        AddEstateProductActivity add = Robolectric.buildActivity(AddEstateProductActivity.class, started).setup().get();
        ((EditText) add.findViewById(R.id.et_estate_name)).setText("山顶别墅B区");
        ((EditText) add.findViewById(R.id.et_city)).setText("珠海");
        // Opens the estate-type dialog. The dialog's list is polled until all three type rows are
        // laid out, and only then is one tapped.
        add.findViewById(R.id.vc_estate_type).performClick();
        ClientTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.rv_container);
        ClientTestSupport.waitUntil(() -> types.getChildCount() == 3);
        // The second of three rows; the stored typeId checked below is "2".
        types.getChildAt(1).performClick();
        add.findViewById(R.id.btn_confirm).performClick();

        ClientTestSupport.waitUntil(add::isFinishing);
        ProductBean product = (ProductBean) shadowOf(add).getResultIntent().getSerializableExtra("product");
        assertEquals("山顶别墅B区", product.getName());
        assertEquals(ClientData.PRODUCT_ESTATE, product.getType());
        ClientData.Product stored = ClientData.of(server).searchProducts("山顶别墅B区").get(0);
        assertEquals("2", stored.typeId());
        assertEquals("珠海", stored.city());
        shadowOf(choose).receiveResult(started, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        ClientTestSupport.waitUntil(choose::isFinishing);
    }

    /**
     * Walks the view tree depth first and collects the text of every shown view with id
     * productName, skipping hidden rows. Each poll passes in a new list, so counts never add up
     * across polls.
     */
    private static List<String> productNames(View view, List<String> out) {
        if (view.getId() == R.id.productName && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) productNames(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
