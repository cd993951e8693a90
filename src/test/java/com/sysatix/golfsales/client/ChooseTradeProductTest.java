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

import com.sysatix.golfsales.R;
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

/** Choosing a trade product by search, and adding a membership product on the way. */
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ClientTestSupport.waitUntil(() -> productNames(choose.getWindow().getDecorView(), new ArrayList<>()).size() == 2);

        choose.onOptionsItemSelected(new RoboMenuItem(R.id.golfMembership));
        Intent started = ClientTestSupport.nextStarted(AddMembershipProductActivity.class);
        AddMembershipProductActivity add = Robolectric.buildActivity(AddMembershipProductActivity.class, started).setup().get();
        ((EditText) add.findViewById(R.id.et_membership_name)).setText("海景球会年卡");
        ((EditText) add.findViewById(R.id.et_price)).setText("52000");
        ((EditText) add.findViewById(R.id.et_space_name)).setText("海景球会");
        ClientTestSupport.waitUntil(() -> add.findViewById(R.id.vc_membership_type).hasOnClickListeners());
        add.findViewById(R.id.btn_confirm).performClick();

        ClientTestSupport.waitUntil(add::isFinishing);
        ProductBean product = (ProductBean) shadowOf(add).getResultIntent().getSerializableExtra("product");
        assertEquals("海景球会年卡", product.getName());
        assertEquals("1", product.getType());
        ClientData.Product stored = ClientData.of(server).products().stream()
                .filter(p -> p.name().equals("海景球会年卡")).findFirst().get();
        assertEquals("52000", stored.price());
        assertEquals("海景球会", stored.spaceName());

        shadowOf(choose).receiveResult(started, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        ClientTestSupport.waitUntil(choose::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
    }

    private static List<String> productNames(View view, List<String> out) {
        if (view.getId() == R.id.productName && view.isShown()) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) productNames(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
