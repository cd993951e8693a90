/*
 * Drives the native commission and statistics screens under Robolectric against a local
 * SalesServer that is started once for the class and whose base URL is put in the golfsales.api
 * system property. Each test logs in a seeded account, builds a screen either directly or from the
 * intent the previous screen started, then waits for the asynchronous load to fill the views
 * before reading them. Filters, tabs, dialogs and pickers are then worked, and the test waits
 * again for the reloaded figures. A picker's answer goes back through receiveResult: either a
 * hand-built SelectTeamUserEntity, or the real picker's own result code and intent.
 */
package com.sysatix.golfsales.commission;

import static com.sysatix.golfsales.AppTestSupport.nextStartedActivity;
import static com.sysatix.golfsales.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.sysatix.golfsales.AppTestSupport;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.feature.commission.ClubCommissionActivity;
import com.sysatix.golfsales.feature.commission.ClubTeamCommissionActivity;
import com.sysatix.golfsales.feature.commission.MallCommissionActivity;
import com.sysatix.golfsales.feature.commission.MallStatisticsActivity;
import com.sysatix.golfsales.feature.commission.MallTeamStatisticsActivity;
import com.sysatix.golfsales.feature.commission.PanicSelectTeamOrUserActivity;
import com.sysatix.golfsales.feature.commission.PanicTeamCommissionActivity;
import com.sysatix.golfsales.feature.commission.SelectTeamOrUserActivity;
import com.sysatix.golfsales.feature.common.BaseLoadWebActivity;
import com.sysatix.golfsales.model.SelectTeamUserEntity;
import com.sysatix.golfsales.server.BriefingData;
import com.sysatix.golfsales.server.SalesServer;
import com.sysatix.golfsales.server.SalesStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The native commission and statistics screens, each started as its code expects (the team views
 * from their page's menu, the pickers from their screen): their figures come from the stand-in's
 * sales, and their filters and pickers reload them. Seeded: the sales user has this month's club
 * sale, a mall order today and one earlier this month, and a part-timer who sold two of panic buy
 * 501; manager02 heads both sales departments.
 */
@RunWith(RobolectricTestRunner.class)
public class CommissionScreensTest {

    private static SalesServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        // The base URL goes into the system property before any test builds a screen, so code
        // reading golfsales.api points at this server.
        server = SalesServer.start(0);
        System.setProperty("golfsales.api", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Runs before each test, so each one starts with consent already given.
     */
    @Before
    public void consent() {
        AppTestSupport.giveConsent();
    }

    private void login(String account) {
        // Every account here shares the seed password; only the account name decides whether the
        // screens see a plain salesperson or a manager.
        AppTestSupport.logIn(account, SalesStore.SEED_PASSWORD);
        // Takes the screen that the login opened off the started-activity queue, so the next
        // nextStartedActivity call returns only what the test itself triggers.
        nextStartedActivity();
    }

    private <T extends Activity> T open(Intent intent, Class<T> expected) {
        // The target class is checked before building, so a wrong navigation fails here with both
        // class names rather than as a cast or null error later.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so BaseActivity.onCreate
        // has run its hooks and bound the content before anything is read.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private <T extends Activity> T start(Class<T> screen) {
        return open(new Intent(app, screen), screen);
    }

    /** The texts of the view with this id in each row, laid out as the screen shows them. */
    private static List<String> rows(View list, int id) {
        RecyclerView rows = (RecyclerView) list;
        // A RecyclerView creates no child views until it is measured and laid out, and without
        // this getChildCount is 0. The width is exactly 1080 and the height is capped at 5000, so
        // only rows that fit in 5000 px are bound and counted.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(id);
            // Rows without a view of this id, such as headers, are skipped rather than failing the
            // cast.
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    private static String text(View root, int id) {
        // Throws if the id is missing or is not a TextView, so a layout change shows up as an
        // error instead of a wrong text.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searches the activity's whole decor view, title bar included, so menu texts such as
        // tv_menu_single are found too.
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The statistics page of this kind (1 day, 2 month, 3 year) in a pager screen. */
    private static View page(FragmentActivity screen, int kind) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". The
        // position is kind minus one, so month (2) is page 1. requireView throws if that page has
        // not been created yet.
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + (kind - 1));
        return page.requireView();
    }

    /** Hands the picker's answer back to the screen that started it for a result. */
    private static void answer(Activity screen, Intent picker, SelectTeamUserEntity choice) {
        // The key "extra_team_or_user" is the same one the picker test reads back from a real
        // picker's result.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("extra_team_or_user", choice));
    }

    @Test
    public void clubPerformanceShowsTheMonthsSalesAndSearchesThem() {
        login(SalesStore.SEED_ACCOUNT);
        ClubCommissionActivity club = start(ClubCommissionActivity.class);
        // Polls until the first response has arrived; assertions made before it would see the
        // layout's initial texts.
        waitUntil(() -> text(club, R.id.tv_amount).equals("30000.00"));
        assertEquals(List.of("会籍 个人年卡"), rows(club.findViewById(R.id.rv_list), R.id.tv_name));
        assertTrue(text(club, R.id.tv_commission).contains("3000"));
        // The team-view menu text stays empty for this account; the manager test clicks the same
        // view to reach the team screen.
        assertEquals("", text(club, R.id.tv_menu_single)); // no team view for a non-manager

        // The search panel opens first; the text is typed and submitted, and no sale of the month
        // matches 家庭卡, so the total falls to 0.00 while the search label keeps the term.
        club.findViewById(R.id.v_search).performClick();
        ((EditText) club.findViewById(R.id.et_content)).setText("家庭卡");
        club.findViewById(R.id.tv_submit).performClick();
        waitUntil(() -> text(club, R.id.tv_amount).equals("0.00"));
        assertEquals("家庭卡", text(club, R.id.tv_search));
    }

    @Test
    public void clubTeamViewSumsTheDepartmentsAndNarrowsToAPickedPerson() {
        login(BriefingData.MANAGER_ACCOUNT);
        ClubCommissionActivity club = start(ClubCommissionActivity.class);
        // The team screen is reached the way the app reaches it, from the menu of the personal
        // page, and is then built from the intent that click started.
        club.findViewById(R.id.tv_menu_single).performClick();
        ClubTeamCommissionActivity team = open(nextStartedActivity(), ClubTeamCommissionActivity.class);
        waitUntil(() -> text(team, R.id.tv_sum3).equals("20000.00"));
        assertEquals("45000.00", text(team, R.id.tv_sum1));
        assertEquals("12000.00", text(team, R.id.tv_sum2));
        assertTrue(rows(team.findViewById(R.id.lv_list), R.id.tv_name).containsAll(List.of("陈立峰", "王敏", "赵强", "王思远")));

        team.findViewById(R.id.fl_select_team).performClick();
        Intent picker = nextStartedActivity();
        assertEquals(SelectTeamOrUserActivity.class.getName(), picker.getComponent().getClassName());
        // A hand-built picker answer naming 王敏 with id 1002. The screen reloads for that choice,
        // so the list narrows to that one row and tv_team shows the name.
        answer(team, picker, new SelectTeamUserEntity(3, "1002", "王敏"));
        waitUntil(() -> rows(team.findViewById(R.id.lv_list), R.id.tv_name).equals(List.of("王敏")));
        assertEquals("王敏", text(team, R.id.tv_team));
        assertEquals("0.00", text(team, R.id.tv_sum1));
    }

    @Test
    public void mallPerformanceListsOrdersByPeriodAndStateAndOpensAnOrder() {
        login(SalesStore.SEED_ACCOUNT);
        MallCommissionActivity mall = start(MallCommissionActivity.class);
        View list = mall.findViewById(R.id.rv_commission);
        waitUntil(() -> text(mall, R.id.tv_total_price).contains("¥")); // the first answer, before reading rows
        assertTrue(rows(list, R.id.tv_name).contains("张伟"));

        mall.findViewById(R.id.ll_filter).performClick();
        // The state dialog appears asynchronously, so the test waits until it is showing before
        // searching it for its list.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView states = ShadowDialog.getLatestDialog().findViewById(R.id.rv_container);
        assertEquals(List.of("全部订单", "待发货", "已发货", "已完成"), rows(states, R.id.tv_text));
        // Child 3 is 已完成, as listed just above. Today's order for 张伟 is not completed, so it drops
        // out of the list.
        states.getChildAt(3).performClick();
        waitUntil(() -> !rows(list, R.id.tv_name).contains("张伟"));
        assertEquals("已完成", text(mall, R.id.tv_filter));

        mall.findViewById(R.id.ll_filter).performClick();
        RecyclerView again = ShadowDialog.getLatestDialog().findViewById(R.id.rv_container);
        // The reopened dialog's list must be laid out again before getChildAt(0), which picks
        // 全部订单, returns a child.
        rows(again, R.id.tv_text);
        again.getChildAt(0).performClick();
        ((TabLayout) mall.findViewById(R.id.tab_type)).getTabAt(1).select();
        // With all states and the next period tab, both of this month's orders are listed: today's
        // and the earlier one.
        waitUntil(() -> rows(list, R.id.tv_name).containsAll(List.of("张伟", "赵雪")));

        // A fresh layout binds the rows of the new answer before the first one is clicked.
        rows(list, R.id.tv_name);
        ((RecyclerView) list).getChildAt(0).performClick();
        Intent order = nextStartedActivity();
        assertEquals(BaseLoadWebActivity.class.getName(), order.getComponent().getClassName());
        // toUri encodes the string extras, so an order URL containing "order_no=M" appears with
        // '=' written as %3D.
        assertTrue(order.toUri(0).contains("order_no%3DM"));

        ((TabLayout) mall.findViewById(R.id.tab_type)).getTabAt(2).select();
        // Read right after select(), so the period label must change at once on the tab switch,
        // without waiting for data.
        assertEquals(java.time.Year.now() + "年", text(mall, R.id.tv_date));
    }

    @Test
    public void mallStatisticsPagesShowTheOrdersAndTheEmptyStateOfAFilter() {
        login(SalesStore.SEED_ACCOUNT);
        MallStatisticsActivity statistics = start(MallStatisticsActivity.class);
        View day = page(statistics, 1);
        // The total turns into a formatted amount with a decimal point once the day page has its
        // data.
        waitUntil(() -> text(day, R.id.tv_total_price).contains("."));
        assertTrue(rows(day.findViewById(R.id.lv_list), R.id.tv_name).contains("张伟"));
        assertEquals(View.VISIBLE, day.findViewById(R.id.ll_item_main).getVisibility());
        View month = page(statistics, 2);
        waitUntil(() -> rows(month.findViewById(R.id.lv_list), R.id.tv_name).containsAll(List.of("张伟", "赵雪")));

        day.findViewById(R.id.ll_order_state).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView states = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("已完成", states.getAdapter().getItem(3));
        // Position and id are both 3, the 已完成 entry checked above; no row view is needed for the
        // listener.
        states.performItemClick(null, 3, 3);
        // The day has no completed order, so the empty-state view shows and the row container is
        // hidden.
        waitUntil(() -> day.findViewById(R.id.tv_no_date).getVisibility() == View.VISIBLE);
        assertEquals("已完成", text(day, R.id.tv_order_state));
        assertEquals(View.GONE, day.findViewById(R.id.ll_item_main).getVisibility());
    }

    @Test
    public void mallTeamStatisticsSumsTheTeamAndNarrowsToAPickedDepartment() {
        login(BriefingData.MANAGER_ACCOUNT);
        MallStatisticsActivity statistics = start(MallStatisticsActivity.class);
        statistics.findViewById(R.id.tv_menu_single).performClick();
        MallTeamStatisticsActivity team = open(nextStartedActivity(), MallTeamStatisticsActivity.class);
        View day = page(team, 1);
        waitUntil(() -> rows(day.findViewById(R.id.lv_list), R.id.tv_name).containsAll(List.of("陈立峰", "赵强")));
        View month = page(team, 2);
        // Waiting on the month count also waits for its list, which is read next from the same
        // page.
        waitUntil(() -> text(month, R.id.tv_total_order_num).equals("5"));
        assertTrue(rows(month.findViewById(R.id.lv_list), R.id.tv_name).containsAll(List.of("陈立峰", "赵强")));

        month.findViewById(R.id.ll_pick_team).performClick();
        Intent picker = nextStartedActivity();
        assertEquals(SelectTeamOrUserActivity.class.getName(), picker.getComponent().getClassName());
        // Department 销售二部 with id 12 as the picker would return it. The month then holds only that
        // department's two people and one order.
        answer(team, picker, new SelectTeamUserEntity(2, "12", "销售二部"));
        waitUntil(() -> rows(month.findViewById(R.id.lv_list), R.id.tv_name).equals(List.of("赵强", "王思远")));
        assertEquals("1", text(month, R.id.tv_total_order_num));
        assertEquals("销售二部", text(month, R.id.tv_team));
    }

    @Test
    public void panicTeamViewShowsTheTeamsSalesAndTheDepartmentPickedInItsPicker() {
        login(BriefingData.MANAGER_ACCOUNT);
        // The panic-buy id comes in as the "panic_id" extra; 501 is the seeded panic buy.
        PanicTeamCommissionActivity panic = open(new Intent(app, PanicTeamCommissionActivity.class)
                .putExtra("panic_id", "501"), PanicTeamCommissionActivity.class);
        // The manager's team total for 501 is 4 units, with 398.00 both direct and indirect, and
        // the team label starts on 销售一部.
        waitUntil(() -> text(panic, R.id.tv_sales_num).equals("4"));
        assertEquals("398.00", text(panic, R.id.tv_direct_amount));
        assertEquals("398.00", text(panic, R.id.tv_indirect_amount));
        assertEquals("销售一部", text(panic, R.id.tv_name));

        panic.findViewById(R.id.fl_select_team).performClick();
        Intent pick = nextStartedActivity();
        PanicSelectTeamOrUserActivity picker = open(pick, PanicSelectTeamOrUserActivity.class);
        View departments = picker.findViewById(R.id.lv_list);
        // The slider becomes visible only once the departments have loaded, which is the signal
        // that the list can be read.
        waitUntil(() -> picker.findViewById(R.id.v_slider).getVisibility() == View.VISIBLE);
        assertEquals(List.of("销售一部", "销售二部"), rows(departments, R.id.tv_content));
        ((RecyclerView) departments).getChildAt(1).performClick();
        picker.findViewById(R.id.tv_confirm).performClick();
        assertTrue(picker.isFinishing());
        // The real picker's result code and intent are handed to the waiting screen, so its own
        // result format is what the team view parses.
        shadowOf(panic).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitUntil(() -> rows(panic.findViewById(R.id.lv_list), R.id.tv_name).equals(List.of("赵强", "王思远")));
        assertEquals("销售二部", text(panic, R.id.tv_name));
        // 销售二部 sold none of 501, so the count reads 0 and only its two people are listed.
        assertEquals("0", text(panic, R.id.tv_sales_num));
    }

    @Test
    public void panicTeamViewOfAStaffMemberShowsTheirPartTimers() {
        login(SalesStore.SEED_ACCOUNT);
        PanicTeamCommissionActivity panic = open(new Intent(app, PanicTeamCommissionActivity.class)
                .putExtra("panic_id", "501"), PanicTeamCommissionActivity.class);
        // A staff member sees their own part-timers: 刘敏's two units make the count 2, and they
        // account for 398.00 direct.
        waitUntil(() -> text(panic, R.id.tv_sales_num).equals("2"));
        assertEquals(List.of("刘敏"), rows(panic.findViewById(R.id.lv_list), R.id.tv_name));
        assertEquals(List.of("398.00"), rows(panic.findViewById(R.id.lv_list), R.id.tv_direct));
    }

    @Test
    public void teamPickerPreselectsSelectsAllAndRefusesAnEmptyChoice() {
        login(BriefingData.MANAGER_ACCOUNT);
        PanicSelectTeamOrUserActivity picker = open(new Intent(app, PanicSelectTeamOrUserActivity.class)
                .putExtra("extra_team_state", new SelectTeamUserEntity(2, "11", "销售一部")), PanicSelectTeamOrUserActivity.class);
        View departments = picker.findViewById(R.id.lv_list);
        CheckBox all = picker.findViewById(R.id.cb_selected_all);
        waitUntil(() -> picker.findViewById(R.id.v_slider).getVisibility() == View.VISIBLE);
        assertEquals(2, rows(departments, R.id.tv_content).size());
        // Only one of the two departments is preselected, so select-all starts unchecked while the
        // default-team mark is shown.
        assertFalse(all.isChecked());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.v_team_default).getVisibility());

        // Two clicks select everything and then clear it, leaving no choice; confirming that empty
        // choice must leave the picker open.
        picker.findViewById(R.id.rl_selected_all).performClick();
        picker.findViewById(R.id.rl_selected_all).performClick();
        picker.findViewById(R.id.tv_confirm).performClick();
        assertFalse(picker.isFinishing());

        // A third click selects all again. The result then joins the ids as "11,12" and the names
        // in the same order, separated by commas.
        picker.findViewById(R.id.rl_selected_all).performClick();
        picker.findViewById(R.id.tv_confirm).performClick();
        SelectTeamUserEntity choice = (SelectTeamUserEntity) shadowOf(picker).getResultIntent()
                .getSerializableExtra("extra_team_or_user");
        assertEquals(new SelectTeamUserEntity(2, "11,12", "销售一部,销售二部"), choice);
    }
}
