/*
 * Exercises the booking-commission screens against a local server. Where the expected rows depend
 * on today, the test computes them from the server's own bookings through
 * BookingCommissionEndpoints. Each test logs in as the seed account or the manager account, opens
 * a screen, and compares row texts collected by rows after forcing a layout. Child screens (the
 * filter, the team/user picker and the workmate search) are built from the started intent by open,
 * and their result code and intent are handed back with receiveResult. The manager's department
 * members are fixed names from the server's data.
 */
package com.sysatix.golfsales.commission;

import static com.sysatix.golfsales.AppTestSupport.nextStartedActivity;
import static com.sysatix.golfsales.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.screen.BookStatisticsFragment;

import com.sysatix.golfsales.AppTestSupport;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.feature.commission.BookingCommissionActivity;
import com.sysatix.golfsales.feature.commission.BookingCommissionFilterActivity;
import com.sysatix.golfsales.feature.commission.BookingTeamCommissionActivity;
import com.sysatix.golfsales.feature.commission.SearchWorkmateActivity;
import com.sysatix.golfsales.feature.commission.SelectTeamOrUserActivity;
import com.sysatix.golfsales.model.SelectTeamUserEntity;
import com.sysatix.golfsales.server.BookingCommissionEndpoints;
import com.sysatix.golfsales.server.BriefingData;
import com.sysatix.golfsales.server.SalesServer;
import com.sysatix.golfsales.server.SalesStore;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The native booking-commission screens: the user's own bookings with the filter screen, the team
 * view with its daily/monthly/yearly pages, the team/user picker and the workmate search.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingCommissionTest {

    private static SalesServer server;
    /**
     * Context used to build the picker's intent in the workmate test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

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
    public void consent() {
        // Consent is given before each test. Login happens inside each test because the account
        // differs.
        AppTestSupport.giveConsent();
    }

    private void login(String account) {
        AppTestSupport.logIn(account, SalesStore.SEED_PASSWORD);
        // Login starts a screen, which is taken off the started queue so the next
        // nextStartedActivity returns only what the test itself opens.
        nextStartedActivity();
    }

    private static <T extends Activity> T open(Intent intent, Class<T> expected) {
        // Fails at once if the intent targets a different activity, instead of building the wrong
        // screen.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The texts of the rows' view with this id, laid out as the screen shows them. */
    private static List<String> rows(RecyclerView list, int id) {
        // Measured at 1080 wide and at most 5000 tall, then laid out, so the adapter binds its
        // children. Rows that don't fit within that height are not created and not counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without the view are skipped, so rows of another kind add no entries.
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    /** Today's bookings of the seed user that pass the filter, by client name. */
    private static List<String> mineToday(Predicate<BookingCommissionEndpoints.Booking> filter) {
        List<String> names = new ArrayList<>();
        for (BookingCommissionEndpoints.Booking b : BookingCommissionEndpoints.of(server).bookings()) {
            // Keeps the seed user's bookings teed off today, in the order the server returns them.
            // The screen must show them in that same order.
            if (b.userId() == SalesStore.SEED_USER_ID && b.teeDate().equals(LocalDate.now()) && filter.test(b)) {
                names.add(b.personName());
            }
        }
        return names;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The team screen's daily page, as a manager or not. */
    private static View dailyPage(BookingTeamCommissionActivity team) {
        // The daily page is found by type among the fragments. requireView throws if its view is
        // not yet created.
        for (Fragment f : team.getSupportFragmentManager().getFragments()) {
            if (f instanceof BookStatisticsFragment) return f.requireView();
        }
        throw new AssertionError("no statistics page");
    }

    @Test
    public void ownBookingsOfTheDayWithTheirTotals() {
        login(SalesStore.SEED_ACCOUNT);
        BookingCommissionActivity screen = Robolectric.buildActivity(BookingCommissionActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_commission);
        // If there are no bookings today, an empty screen matches and the sum must read "0".
        List<String> expected = mineToday(b -> true);
        waitUntil(() -> rows(list, R.id.tv_name).equals(expected));
        waitUntil(() -> text(screen, R.id.tv_order_sum).equals(String.valueOf(expected.size())));
        assertEquals("订单筛选", text(screen, R.id.tv_filter));
    }

    @Test
    public void filterScreenNarrowsTheRowsAndTotals() {
        login(SalesStore.SEED_ACCOUNT);
        BookingCommissionActivity screen = Robolectric.buildActivity(BookingCommissionActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_commission);
        waitUntil(() -> rows(list, R.id.tv_name).equals(mineToday(b -> true)));

        screen.findViewById(R.id.ll_filter).performClick();
        Intent filterIntent = nextStartedActivity();
        BookingCommissionFilterActivity filter = open(filterIntent, BookingCommissionFilterActivity.class);
        GridView types = filter.findViewById(R.id.gv_order_type_filter);
        // The option at index 1 is built freshly through getView. Clicking its rl_root works only
        // because getView attaches the click handler itself.
        assertEquals("赛事", ((TextView) types.getAdapter().getView(1, null, types).findViewById(R.id.tv_filter_option)).getText());
        types.getAdapter().getView(1, null, types).findViewById(R.id.rl_root).performClick();
        filter.findViewById(R.id.tv_confirm).performClick();
        assertTrue(filter.isFinishing());
        // The filter's code and intent are handed back by hand, as the framework would.
        shadowOf(screen).receiveResult(filterIntent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());

        // The rows and the sum narrow to EVENT bookings, and the filter label shows the chosen
        // type.
        List<String> events = mineToday(b -> b.orderType() == BookingCommissionEndpoints.EVENT);
        waitUntil(() -> rows(list, R.id.tv_name).equals(events));
        waitUntil(() -> text(screen, R.id.tv_order_sum).equals(String.valueOf(events.size())));
        assertEquals("赛事", text(screen, R.id.tv_filter));
    }

    @Test
    public void managerSeesOwnDepartmentAndPicksAnotherTeam() {
        login(BriefingData.MANAGER_ACCOUNT);
        BookingTeamCommissionActivity team = Robolectric.buildActivity(BookingTeamCommissionActivity.class).setup().get();
        View page = dailyPage(team);
        RecyclerView list = page.findViewById(R.id.rv_commission);
        // The manager starts on their own department, with its four members in this order.
        waitUntil(() -> rows(list, R.id.tv_name).equals(List.of("陈立峰", "王敏", "李文博", "李国华")));
        assertEquals("销售一部", ((TextView) page.findViewById(R.id.tv_team)).getText().toString());

        page.findViewById(R.id.ll_pick_team).performClick();
        Intent pickIntent = nextStartedActivity();
        SelectTeamOrUserActivity pick = open(pickIntent, SelectTeamOrUserActivity.class);
        RecyclerView teams = pick.findViewById(R.id.lv_list);
        waitUntil(() -> rows(teams, R.id.tv_team_name).equals(List.of("销售一部", "销售二部")));
        // Picks the second department. Its members replace the list after the result is handed
        // back.
        teams.getChildAt(1).performClick();
        shadowOf(team).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());

        waitUntil(() -> rows(list, R.id.tv_name).equals(List.of("赵强", "王思远")));
        assertEquals("销售二部", ((TextView) page.findViewById(R.id.tv_team)).getText().toString());
    }

    @Test
    public void workmateSearchReturnsThePickedPersonThroughThePicker() {
        login(BriefingData.MANAGER_ACCOUNT);
        SelectTeamOrUserActivity pick = Robolectric.buildActivity(SelectTeamOrUserActivity.class,
                SelectTeamOrUserActivity.Companion.createIntent(app, new SelectTeamUserEntity(0, "", ""), true)).setup().get();
        pick.findViewById(R.id.ll_search).performClick();
        Intent searchIntent = nextStartedActivity();
        SearchWorkmateActivity search = open(searchIntent, SearchWorkmateActivity.class);
        EditText keyword = search.findViewById(R.id.et_search_text);
        keyword.setText("王");
        // The search runs on the keyboard's search action, not while typing.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.lv_list);
        waitUntil(() -> rows(found, R.id.tv_workmate_name).equals(List.of("王敏", "王思远")));

        found.getChildAt(1).performClick();
        shadowOf(pick).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        SelectTeamUserEntity picked = (SelectTeamUserEntity) shadowOf(pick).getResultIntent().getSerializableExtra("extra_team_or_user");
        // The result equals an entity with type 3, the colleague's user id as a string, and the
        // name shown in the tapped row.
        assertEquals(new SelectTeamUserEntity(3, String.valueOf(BriefingData.COLLEAGUE_USER_ID), "王思远"), picked);
        assertTrue(pick.isFinishing());
    }

    @Test
    public void salesmanStartsOnPartTimersWithoutTheDepartmentChoice() {
        login(SalesStore.SEED_ACCOUNT);
        BookingTeamCommissionActivity team = Robolectric.buildActivity(BookingTeamCommissionActivity.class).setup().get();
        View page = dailyPage(team);
        // A salesman's daily page starts on part-timers, with one member.
        waitUntil(() -> rows(page.findViewById(R.id.rv_commission), R.id.tv_name).equals(List.of("刘敏")));
        assertEquals("兼职人员", ((TextView) page.findViewById(R.id.tv_team)).getText().toString());

        page.findViewById(R.id.ll_pick_team).performClick();
        SelectTeamOrUserActivity pick = open(nextStartedActivity(), SelectTeamOrUserActivity.class);
        // For this account, the picker hides the department choice and shows the part-timer
        // choice.
        assertEquals(View.GONE, pick.findViewById(R.id.v_team_default).getVisibility());
        assertEquals(View.VISIBLE, pick.findViewById(R.id.v_team_partner).getVisibility());
    }
}
