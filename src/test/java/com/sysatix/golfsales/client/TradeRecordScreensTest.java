/*
 * Covers native deal entry. The trade type loads its default, the client comes from
 * TradeClientSearchActivity, the product from ChooseTradeProductActivity and the date from a
 * dialog fragment; then the price is typed and the deal is created. The deal is then checked on
 * the server and in today's deals list. A second test checks that the estate city chooser lists
 * cities under letter sections and returns the tapped city. Sub-screens are not launched by the
 * framework: each started intent is built into an activity, and its result intent is fed back to
 * the caller with receiveResult.
 */
package com.sysatix.golfsales.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sysatix.golfsales.AppTestSupport;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.feature.client.ChooseEstateCityActivity;
import com.sysatix.golfsales.feature.client.ChooseTradeProductActivity;
import com.sysatix.golfsales.feature.client.TradeClientSearchActivity;
import com.sysatix.golfsales.feature.client.TradeRecordCreateActivity;
import com.sysatix.golfsales.feature.common.TodayDealsActivity;
import com.sysatix.golfsales.server.ClientData;
import com.sysatix.golfsales.server.SalesServer;
import com.sysatix.golfsales.server.SalesStore;
import com.sysatix.golfsales.widget.ViewChoiceItem;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The native trade-record entry with its client search, and the estate city chooser. */
@RunWith(RobolectricTestRunner.class)
public class TradeRecordScreensTest {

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

    private static void idle() {
        // Advances the main looper's clock by one second so that delayed main-thread work can run.
        // The search screens below produce rows only when polled with this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void tradeRecordForASearchedClientIsListedInTodaysDeals() {
        TradeRecordCreateActivity trade = Robolectric.buildActivity(TradeRecordCreateActivity.class).setup().get();
        ViewChoiceItem type = trade.findViewById(R.id.vc_trade_type);
        // The form is filled only after the trade type has loaded its default.
        AppTestSupport.waitUntil(() -> "新购".equals(type.getItemSubName()));

        trade.findViewById(R.id.vc_client_name).performClick();
        Intent searchIntent = AppTestSupport.nextStartedActivity();
        TradeClientSearchActivity search = Robolectric.buildActivity(TradeClientSearchActivity.class, searchIntent).setup().get();
        ((EditText) search.findViewById(R.id.et_search_text)).setText("张伟");
        RecyclerView found = search.findViewById(R.id.lv_list);
        AppTestSupport.waitUntil(() -> { idle(); return found.getChildCount() == 1; });
        found.getChildAt(0).performClick();
        // Tapping a result finishes the search at once, with the client in its result intent.
        assertTrue(search.isFinishing());
        shadowOf(trade).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // The client's tel is filled in from the search result.
        assertEquals("13900000003", ((ViewChoiceItem) trade.findViewById(R.id.vc_client_tel)).getItemSubName());

        trade.findViewById(R.id.vc_trade_product).performClick();
        Intent productIntent = AppTestSupport.nextStartedActivity();
        ChooseTradeProductActivity choose = Robolectric.buildActivity(ChooseTradeProductActivity.class, productIntent).setup().get();
        ((EditText) choose.findViewById(R.id.et_keyword)).setText("湖畔");
        View[] product = new View[1];
        AppTestSupport.waitUntil(() -> {
            idle();
            product[0] = choose.findViewById(R.id.productName);
            return product[0] != null && "湖畔别墅A区".equals(((TextView) product[0]).getText().toString());
        });
        ((View) product[0].getParent()).performClick();
        shadowOf(trade).receiveResult(productIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());

        trade.findViewById(R.id.vc_trade_date).performClick();
        idle();
        // The date dialog is found by the empty tag it was shown with. tv_yes accepts the preset
        // date, which the check below expects to be today.
        DialogFragment date = (DialogFragment) trade.getSupportFragmentManager().findFragmentByTag("");
        date.getDialog().findViewById(R.id.tv_yes).performClick();
        ((EditText) trade.findViewById(R.id.et_trade_price)).setText("2600000");
        trade.findViewById(R.id.btn_create).performClick();

        AppTestSupport.waitUntil(trade::isFinishing);
        // The deal is read from the server under the client's id. Its product, its date (today)
        // and the typed price as amount are what the form sent.
        int zhang = ClientData.of(server).clientByName(SalesStore.SEED_USER_ID, "张伟").id;
        ClientData.Deal deal = ClientData.of(server).deals(zhang).get(0);
        assertEquals("湖畔别墅A区", deal.typeName());
        assertEquals(LocalDate.now().toString(), deal.tradeDate());
        assertEquals(2600000, deal.amount());

        TodayDealsActivity deals = Robolectric.buildActivity(TodayDealsActivity.class).setup().get();
        RecyclerView list = deals.findViewById(R.id.rv_list);
        // Two visible children are expected, and the new deal is checked at index 1.
        AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals("张伟", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void estateCitiesAreListedAndAPickedCityIsReturned() {
        ChooseEstateCityActivity cities = Robolectric.buildActivity(ChooseEstateCityActivity.class).setup().get();
        RecyclerView list = cities.findViewById(R.id.recyclerView);
        // City rows appear only after the looper advances.
        AppTestSupport.waitUntil(() -> { idle(); return list.getChildCount() > 0; });
        View guangzhou = null;
        // Scans only the rows currently laid out. If the city is off screen, guangzhou stays null
        // and the click below throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView city = list.getChildAt(i).findViewById(R.id.tv_city);
            if (city != null && "广州".contentEquals(city.getText())) guangzhou = list.getChildAt(i);
        }
        // The third row shows the section initial G, so section letters sit on the rows
        // themselves.
        assertEquals("G", ((TextView) list.getChildAt(2).findViewById(R.id.tv_section_initial)).getText().toString());
        guangzhou.performClick();
        // Tapping a city finishes the chooser with the name under cityName.
        assertTrue(cities.isFinishing());
        assertEquals("广州", shadowOf(cities).getResultIntent().getStringExtra("cityName"));
    }
}
