/*
 * Drives the panic-buy screens under Robolectric against an in-process SalesServer, whose base URL
 * is written into system properties before any screen is built. Each test logs in with the seeded
 * account and follows the screens the app starts by taking the next started intent and building
 * that activity. What the screens show is compared with titles that PanicData reads from the same
 * server, so the expected lists follow the server's data and order. Loads answer asynchronously,
 * so every check polls with waitUntil instead of asserting at once.
 */
package com.sysatix.golfsales.commission;

import static com.sysatix.golfsales.commission.CommissionPagesTest.loadedUrl;
import static com.sysatix.golfsales.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sysatix.golfsales.AppTestSupport;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.dialog.ShareDialog;
import com.sysatix.golfsales.feature.client.SearchHistoryDb;
import com.sysatix.golfsales.feature.commission.PanicBuyListActivity;
import com.sysatix.golfsales.feature.commission.PanicCommissionActivity;
import com.sysatix.golfsales.feature.commission.PanicSearchActivity;
import com.sysatix.golfsales.feature.commission.PanicTeamCommissionWebActivity;
import com.sysatix.golfsales.feature.common.MainActivity;
import com.sysatix.golfsales.server.PanicData;
import com.sysatix.golfsales.server.SalesServer;
import com.sysatix.golfsales.server.SalesStore;
import com.sysatix.golfsales.utils.UserManager;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Panic buys from the home tile: the list with its month, status and expiry filters, the search,
 * an item's page with its share card, and the team view.
 */
@RunWith(RobolectricTestRunner.class)
public class PanicBuyTest {

    /**
     * One server for the whole class, started in startServer and stopped in stopServer, so all
     * tests share its store and see each other's changes.
     */
    private static SalesServer server;
    /**
     * Base URL of the server; it is both property value and the prefix of every expected page URL
     * below.
     */
    private static String web;
    /**
     * The application whose shadow records the activities the screens start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the server take any free port; the real address is only known through
        // baseUrl afterwards.
        server = SalesServer.start(0);
        web = server.baseUrl();
        // API and web addresses both point at this one server, which is why the expected detail
        // and team URLs start with web.
        System.setProperty("golfsales.api", web);
        System.setProperty("golfsales.web", web);
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("golfsales.web");
        server.stop();
    }

    @Before
    public void consent() {
        // Runs before every test, ahead of the login that openList performs.
        AppTestSupport.giveConsent();
    }

    /**
     * Polls until the application's shadow reports a started activity and returns its intent; each
     * call consumes one intent, so calls must follow the order in which screens are opened. The
     * one-element array lets the lambda hand the found intent out, since it cannot assign a local
     * variable.
     */
    private Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Checking the class name first makes a wrong navigation fail as a name mismatch instead of a
     * cast or setup error; setup() drives the activity through create, start and resume.
     */
    private <T extends Activity> T open(Intent intent, Class<T> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Logs in, opens the main screen and taps the panic-buy tile. */
    private PanicBuyListActivity openList() {
        // Logging in starts MainActivity, so this must come before the nextStarted call that picks
        // up that intent.
        AppTestSupport.logIn(SalesStore.SEED_ACCOUNT, SalesStore.SEED_PASSWORD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();
        main.findViewById(R.id.ll_panic_commission).performClick();
        return open(nextStarted(), PanicBuyListActivity.class);
    }

    /** The rows' titles, laid out as the screen shows them. */
    private static List<String> titles(RecyclerView list) {
        // Robolectric does not lay views out on its own, so the list is measured at 1080 px wide
        // and at most 5000 px tall and then laid out, which binds rows into children; only rows
        // that fit in that height are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.titleView);
            // Children without a titleView are skipped instead of failing.
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    /** The server's panic buys that pass the filter, in its order. */
    private static List<String> expected(Predicate<PanicData.PanicBuy> filter) {
        // The data is read anew on every call, so the expected list follows the server's current
        // state.
        PanicData data = PanicData.of(server);
        List<String> titles = new ArrayList<>();
        for (PanicData.PanicBuy p : data.all()) if (filter.test(p)) titles.add(p.title());
        return titles;
    }

    private static void waitForRows(RecyclerView list, List<String> rows) {
        // The whole list is compared in order on every poll, so the wait ends only when the screen
        // shows exactly these titles.
        waitUntil(() -> titles(list).equals(rows));
    }

    /** Picks a row of the bottom-sheet list the filter opens. */
    private static void pickInBottomSheet(int position) {
        // The latest dialog is taken to be the sheet just opened, so this must run right after the
        // click that opens it.
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView options = sheet.findViewById(R.id.rv_container);
        // Called only for its layout, so the options exist as children before one is clicked;
        // position is therefore a child index.
        titles(options);
        options.getChildAt(position).performClick();
    }

    @Test
    public void listShowsThePanicBuysAndFiltersByMonthStatusAndExpiry() {
        PanicBuyListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.rv_panic);
        PanicData data = PanicData.of(server);
        // Unfiltered, the list shows every panic buy in the server's order.
        waitForRows(rows, expected(p -> true));

        list.findViewById(R.id.fl_order_state_filter).performClick();
        // PanicData.BUYING serves as both the sheet row and the status value, so the test relies
        // on the status options being listed in the same order as PanicData's status numbers.
        pickInBottomSheet(PanicData.BUYING);
        assertEquals("抢购中", ((TextView) list.findViewById(R.id.tv_order_state)).getText().toString());
        waitForRows(rows, expected(p -> data.status(p) == PanicData.BUYING));

        list.findViewById(R.id.fl_use_state_filter).performClick();
        // Row 1 of the expiry sheet is the expiring option whose label is checked next.
        pickInBottomSheet(1);
        assertEquals("即将过期", ((TextView) list.findViewById(R.id.tv_user_state)).getText().toString());
        // The two filters combine: rows must be buying and expiring soon.
        waitForRows(rows, expected(p -> data.status(p) == PanicData.BUYING && data.expiringSoon(p)));

        list.findViewById(R.id.fl_order_state_filter).performClick();
        // Row 0 clears the status filter, leaving only the expiry one.
        pickInBottomSheet(0);
        // One filter at a time, so that the two answers can't arrive in the other order.
        waitForRows(rows, expected(data::expiringSoon));
        list.findViewById(R.id.fl_use_state_filter).performClick();
        // Row 0 of the expiry sheet clears that filter too, and the status label is back to its
        // placeholder.
        pickInBottomSheet(0);
        assertEquals("抢购状态", ((TextView) list.findViewById(R.id.tv_order_state)).getText().toString());
        waitForRows(rows, expected(p -> true));

        // The month picker opens on this month; confirming it keeps this month's panic buys.
        list.findViewById(R.id.fl_date_filter).performClick();
        // Idling the main looper runs the posted work that shows the picker, before the latest
        // dialog is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.tv_yes).performClick();
        // The label is built with an unpadded month number, while YearMonth.toString pads it to
        // two digits for the row filter below.
        YearMonth month = YearMonth.now();
        assertEquals(month.getYear() + "年" + month.getMonthValue() + "月",
                ((TextView) list.findViewById(R.id.tv_date)).getText().toString());
        // PanicData.month is compared with YearMonth.toString, which has the form yyyy-MM.
        waitForRows(rows, expected(p -> PanicData.month(p).equals(month.toString())));

        list.findViewById(R.id.fl_date_filter).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Once a month is chosen, the picker's cancel view is expected to read as a reset button.
        TextView reset = ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel);
        assertEquals("重置", reset.getText().toString());
        reset.performClick();
        assertEquals("日期筛选", ((TextView) list.findViewById(R.id.tv_date)).getText().toString());
        waitForRows(rows, expected(p -> true));
    }

    @Test
    public void anItemOpensItsPageWhichSharesAndOpensTheTeamView() {
        PanicBuyListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.rv_panic);
        // The first server panic buy is expected as the first row, since the list keeps the
        // server's order as the first test shows.
        PanicData.PanicBuy first = PanicData.of(server).all().get(0);
        // Any row is enough; child 0 is then the first panic buy.
        waitUntil(() -> !titles(rows).isEmpty());
        rows.getChildAt(0).performClick();
        Intent intent = nextStarted();
        // The id travels as a string extra, so it is compared with its string form.
        assertEquals(String.valueOf(first.id()), intent.getStringExtra("panic_id"));
        PanicCommissionActivity page = open(intent, PanicCommissionActivity.class);
        String token = UserManager.INSTANCE.getUser().access_token;
        // The page loads a web address carrying the panic id and the logged-in user's access token
        // as query parameters.
        assertEquals(web + "h5/panic-buy/detail?id=" + first.id() + "&accessToken=" + token, loadedUrl(page));

        // clickMenuItem fires the share item as if it were chosen from the toolbar.
        shadowOf(page).clickMenuItem(R.id.menu_share);
        // The dialog may appear asynchronously, so both its type and its showing state are polled.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, share.findViewById(R.id.tv_share_minapp).getVisibility());
        share.findViewById(R.id.tv_share_friend).performClick();
        // Sharing is observed only through the ShareManager log tag, whose message must name the
        // chosen share target.
        waitUntil(() -> ShadowLog.getLogsForTag("ShareManager").stream().anyMatch(log -> log.msg.contains("WEIXIN")));

        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) page.findViewById(R.id.view_toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.menu_share).isVisible());
        // The team entry is an action view, so the click goes to its TextView and not through the
        // menu item.
        TextView team = (TextView) menu.findItem(R.id.menu_team_commission).getActionView();
        assertEquals("团队业绩", team.getText().toString());
        team.performClick();
        // Besides the id, the team URL carries fixed query values for a non-manager part-time
        // view, then the token.
        assertEquals(web + "panicBuy/team?id=" + first.id() + "&is_manager=F&from=part&isPart=T&department_name=我的兼职人员"
                + "&accessToken=" + token, loadedUrl(open(nextStarted(), PanicTeamCommissionWebActivity.class)));
    }

    @Test
    public void searchFindsPanicBuysByNameRemembersTheKeywordAndOpensTheItem() {
        openList().findViewById(R.id.tv_search).performClick();
        PanicSearchActivity search = open(nextStarted(), PanicSearchActivity.class);
        EditText input = search.findViewById(R.id.et_search_text);
        assertEquals("请输入抢购名称", input.getHint().toString());
        input.setText("套票");
        // The keyboard search action starts the search; there is no search button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // The results live in a fragment looked up by its tag right after the search action, so it
        // must be attached by then.
        Fragment results = search.getSupportFragmentManager().findFragmentByTag("SearchResultFragment");
        RecyclerView rows = results.requireView().findViewById(R.id.lv_list);
        waitForRows(rows, expected(p -> p.title().contains("套票")));
        // The keyword is saved in the local SearchHistoryDb table with type panic_name_search;
        // findFirst returns the first such row, so an earlier keyword of that type would be read
        // instead.
        assertEquals("套票", DataSupport.where("type = ?", "panic_name_search").findFirst(SearchHistoryDb.class).keyword);

        rows.getChildAt(0).performClick();
        // Tapping a result opens the same detail page as the list does.
        assertEquals(PanicCommissionActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
