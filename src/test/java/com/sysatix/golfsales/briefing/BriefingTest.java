/*
 * Robolectric tests that drive the briefing screens end to end against one in-process SalesServer,
 * which is started before any test and stopped after all of them. Its base URL is written to the
 * "golfsales.api" system property before any activity is built. Each test logs in through
 * AppTestSupport, follows the activities the app starts by reading them from nextStartedActivity,
 * and polls with waitUntil for asynchronous loads. It then checks both the shown texts and the
 * server's store, read through BriefingData. The server and its store exist once per class and
 * nothing here resets them, so a report written or changed by one test stays visible to the tests
 * after it.
 */
package com.sysatix.golfsales.briefing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysatix.golfsales.AppTestSupport;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.feature.briefing.BriefingChooseDepartmentActivity;
import com.sysatix.golfsales.feature.briefing.BriefingReceiveActivity;
import com.sysatix.golfsales.feature.briefing.BriefingWriteActivity;
import com.sysatix.golfsales.feature.briefing.MyBriefingActivity;
import com.sysatix.golfsales.feature.briefing.HistoryReportActivity;
import com.sysatix.golfsales.feature.briefing.ReportDetailActivity;
import com.sysatix.golfsales.feature.briefing.ReportRangeActivity;
import com.sysatix.golfsales.feature.common.MainActivity;
import com.sysatix.golfsales.server.BriefingData;
import com.sysatix.golfsales.server.SalesServer;
import com.sysatix.golfsales.server.SalesStore;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Briefings from the home page: received briefings (managers), my briefings, choosing a team or a
 * person, writing and editing a briefing, and the report detail.
 */
@RunWith(RobolectricTestRunner.class)
public class BriefingTest {

    /**
     * Shared by every test in the class; set in startServer and used by data() to reach the store
     * the app writes to.
     */
    private static SalesServer server;

    @BeforeClass
    public static void startServer() {
        // Runs once before any test, so every activity built later talks to this same server.
        server = SalesServer.start(0);
        // Written before any activity is built, so the app under test can read this server's URL.
        System.setProperty("golfsales.api", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // Runs after the last test and shuts down the server started in startServer.
        server.stop();
    }

    /**
     * Runs before every test; consent is given first, so each test reaches the login and home
     * screens with it already granted.
     */
    @Before
    public void consent() {
        AppTestSupport.giveConsent();
    }

    private static BriefingData data() {
        // Builds a fresh view of the server's store on every call, so each assertion sees the
        // state left by the latest request.
        return BriefingData.of(server.store());
    }

    // ------------------------------------------------------------------ helpers

    static void waitUntil(BooleanSupplier done) {
        // Polls the condition until it holds, so a test can wait for data the screens load in the
        // background.
        AppTestSupport.waitUntil(done);
    }

    static Intent nextStartedActivity() {
        // Returns the intent of the activity the app asked to start most recently; tests build
        // that activity themselves to go on.
        return AppTestSupport.nextStartedActivity();
    }

    /** Logs in through the login screen and opens the home page's briefing entry; the screen it starts. */
    private static Intent loginAndOpenBriefings(String account) {
        // Every account in these tests logs in with the seeded password.
        AppTestSupport.logIn(account, SalesStore.SEED_PASSWORD);
        // A successful login starts MainActivity; its intent is captured so the home page can be
        // built from it.
        Intent main = nextStartedActivity();
        // setup() runs the full create/start/resume sequence, so the home page's views exist
        // before the click.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Runs work the home page posted to the main thread, so the briefing entry is ready before
        // it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Which briefing screen starts depends on the account, as the tests show: managers get the
        // received list, the seeded salesperson gets their own briefings.
        home.findViewById(R.id.c_tv_report).performClick();
        return nextStartedActivity();
    }

    /** Opens the report's detail and taps its 编辑 once shown; the writer it starts. */
    private static Intent editFromDetail(BriefingData.Report report) {
        // The report id is passed as a string extra "reportId", the same form the lists put into
        // the intents they start.
        ReportDetailActivity detail = Robolectric.buildActivity(ReportDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReportDetailActivity.class).putExtra("reportId", String.valueOf(report.id))).setup().get();
        // Clicks only once the menu reads "编辑"; until the test sees that text it does not treat
        // editing as offered.
        waitUntil(() -> "编辑".contentEquals(((TextView) detail.findViewById(R.id.tv_base_menu)).getText()));
        detail.findViewById(R.id.tv_base_menu).performClick();
        return nextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails here if navigation started a different screen, so a wrong target is not built and
        // tested by mistake.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Every text shown under a view, joined by newlines. */
    static String texts(View view) {
        // Walks the whole view tree depth first and returns one line per non-empty text, in layout
        // order.
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped along with all its children, so texts under a GONE
        // parent never appear in the result.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out, so blank fields add no empty lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The texts of a view after laying it out afresh (lists build their rows on layout). */
    static String laidOut(View view) {
        // Width is fixed at 1080 exactly and height may grow up to 20000, so a list can make room
        // for all its rows before its texts are read.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        // Lays the view out at the height it just measured, which is when lists create and bind
        // their rows.
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        return texts(view);
    }

    /** The list row whose texts contain this text. */
    static View row(RecyclerView list, String text) {
        // Re-measured on every call so rows added by a refresh are bound before the search;
        // waitUntil relies on this by calling row repeatedly.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        // Laid out at the full 20000 height regardless of content, so every row that fits in that
        // height is bound; rows beyond it are not found.
        list.layout(0, 0, 1080, 20000);
        // The first row whose texts contain the text as a substring wins; null is returned when
        // none does, which waitUntil treats as not ready yet.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void managerReadsReceivedBriefingsMarksOneCheckedAndOpensDetailOrHistory() {
        // Taken from the store before login; the assertions below read this same object after the
        // screen changes it.
        BriefingData.Report report = data().reportOf(BriefingData.COLLEAGUE_USER_ID, BriefingData.DAILY, data().today());
        BriefingReceiveActivity screen = open(BriefingReceiveActivity.class, loginAndOpenBriefings(BriefingData.MANAGER_ACCOUNT));
        RecyclerView list = screen.findViewById(R.id.lv_list);
        // The received list loads in the background, so the test waits for the colleague's row
        // before asserting on it.
        waitUntil(() -> row(list, "王思远") != null);
        // A report not yet checked shows "未审阅"; a person with no report today shows "未汇报".
        assertTrue(texts(row(list, "王思远")).contains("未审阅"));
        assertTrue(texts(row(list, "刘敏")).contains("未汇报"));

        // Tapping the read marker asks the server to mark the report checked.
        row(list, "王思远").findViewById(R.id.readView).performClick();
        // The row is looked up again on each poll because the list rebinds its rows after the
        // change.
        waitUntil(() -> row(list, "王思远") != null && texts(row(list, "王思远")).contains("已审阅"));
        // Confirms the change reached the server's store and not only the row's label.
        assertTrue(report.checked);

        // A row with a report opens its detail with that report's id.
        row(list, "王思远").performClick();
        Intent detail = nextStartedActivity();
        assertEquals(ReportDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(report.id), detail.getStringExtra("reportId"));
        // A row without a report opens the person's history instead, keyed by the user id extra
        // "extra_stuff_id".
        row(list, "刘敏").performClick();
        Intent history = nextStartedActivity();
        assertEquals(HistoryReportActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(BriefingData.PART_TIMER_USER_ID, history.getIntExtra("extra_stuff_id", 0));
    }

    @Test
    public void myBriefingsListsTheMonthAndAnUnwrittenDayOpensTheWriterThatSubmitsIt() {
        MyBriefingActivity mine = open(MyBriefingActivity.class, loginAndOpenBriefings(SalesStore.SEED_ACCOUNT));
        RecyclerView list = mine.findViewById(R.id.rv_report);
        // Uses the same "M月d日" pattern the list shows, with no zero padding of month or day, so
        // today's row can be matched by text.
        String today = new SimpleDateFormat("M月d日", Locale.getDefault()).format(new Date());
        waitUntil(() -> row(list, today) != null);
        assertTrue(texts(row(list, today)).contains("未汇报"));

        row(list, today).performClick();
        // open() also asserts that the tapped day started the writer.
        BriefingWriteActivity writer = open(BriefingWriteActivity.class, nextStartedActivity());
        // Runs posted work so the writer's modules start loading.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView modules = writer.findViewById(R.id.rv_today_summary);
        // Modules arrive asynchronously; the input is filled only once the module row exists.
        waitUntil(() -> row(modules, "今日拜访客户") != null);
        ((EditText) row(modules, "今日拜访客户").findViewById(R.id.et_module_input)).setText("拜访孙先生");
        ((EditText) writer.findViewById(R.id.et_job_plan)).setText("约孙先生周末试打");
        View recipients = writer.findViewById(R.id.view_notice_grid);
        // The recipients grid creates its items on layout, so it is measured and laid out on every
        // poll until the default recipient appears.
        waitUntil(() -> {
            recipients.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
            recipients.layout(0, 0, 1080, recipients.getMeasuredHeight());
            return texts(recipients).contains("李国华");
        });
        // The menu item submits the briefing.
        writer.findViewById(R.id.tv_base_menu).performClick();

        Intent after = nextStartedActivity();
        // After a successful submit the writer returns to the user's own briefings.
        assertEquals(MyBriefingActivity.class.getName(), after.getComponent().getClassName());
        // The server now holds today's daily report for the seeded user with the typed texts.
        BriefingData.Report report = data().reportOf(SalesStore.SEED_USER_ID, BriefingData.DAILY, data().today());
        assertEquals("约孙先生周末试打", report.plan);
        assertEquals("拜访孙先生", report.assists.get(0).content());
        // Only the default recipient shown in the grid was sent.
        assertEquals(List.of(BriefingData.MANAGER_USER_ID), report.recipientUids);

        // Reopening the list shows the written day by its plan text, and tapping it opens the
        // detail of the stored report.
        MyBriefingActivity again = open(MyBriefingActivity.class, after);
        RecyclerView list2 = again.findViewById(R.id.rv_report);
        waitUntil(() -> row(list2, "约孙先生周末试打") != null);
        row(list2, "约孙先生周末试打").performClick();
        assertEquals(String.valueOf(report.id), nextStartedActivity().getStringExtra("reportId"));
    }

    @Test
    public void historyListsTheColleaguesMonthWithTheirReport() {
        // Logs in only to hold a manager session; the history screen is opened directly from a
        // hand-built intent.
        loginAndOpenBriefings(BriefingData.MANAGER_ACCOUNT);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryReportActivity.class)
                .putExtra("work_plan_kind", BriefingData.DAILY).putExtra("extra_stuff_id", BriefingData.COLLEAGUE_USER_ID);
        // The intent carries the kind of report and the colleague's user id, the same extra the
        // received list uses.
        HistoryReportActivity history = open(HistoryReportActivity.class, intent);
        RecyclerView list = history.findViewById(R.id.rv_report);
        String plan = data().reportOf(BriefingData.COLLEAGUE_USER_ID, BriefingData.DAILY, data().today()).plan;
        // The list shows the colleague's month; today's row is found by its stored plan text.
        waitUntil(() -> row(list, plan) != null);
        // The header shows the person's name followed by their role in parentheses.
        assertEquals("王思远（销售顾问）", ((TextView) history.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void detailIsCommentedRepliedToAndTheCommentDeleted() {
        // Comments and replies are checked on the store's copy of the colleague's report.
        BriefingData.Report report = data().reportOf(BriefingData.COLLEAGUE_USER_ID, BriefingData.DAILY, data().today());
        loginAndOpenBriefings(BriefingData.MANAGER_ACCOUNT);
        ReportDetailActivity detail = Robolectric.buildActivity(ReportDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReportDetailActivity.class).putExtra("reportId", String.valueOf(report.id))).setup().get();
        // Waits until the detail has loaded the report's plan into its scroll view.
        waitUntil(() -> texts(detail.findViewById(R.id.scrollView)).contains(report.plan));
        // Opening the detail as the manager records the manager as a reader on the server.
        assertTrue(report.readers.contains(BriefingData.MANAGER_USER_ID));

        // The comment entry is opened first, then the input is filled and sent.
        detail.findViewById(R.id.tv_comment).performClick();
        ((EditText) detail.findViewById(R.id.et_comment)).setText("客户跟进得不错");
        detail.findViewById(R.id.btn_comment).performClick();
        waitUntil(() -> texts(detail.findViewById(R.id.lv_comment)).contains("客户跟进得不错"));
        // The new comment is the report's first one.
        assertEquals("客户跟进得不错", report.comments.get(0).content);

        // The reply entry targets the existing comment, so the text is stored under it rather than
        // as a second comment.
        detail.findViewById(R.id.tv_reply).performClick();
        ((EditText) detail.findViewById(R.id.et_comment)).setText("收到，继续跟进");
        detail.findViewById(R.id.btn_comment).performClick();
        waitUntil(() -> texts(detail.findViewById(R.id.lv_comment)).contains("收到，继续跟进"));
        // The reply is nested under the first comment, not added to the report's comments.
        assertEquals(1, report.comments.get(0).replies.size());

        // The commentator deletes the comment after confirming.
        ((ViewGroup) detail.findViewById(R.id.lv_comment)).getChildAt(0).performLongClick();
        // Confirms in the dialog the long press opened; without this tap nothing is deleted.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        // Waits for both the store and the list, since the list refreshes after the server removes
        // the comment.
        waitUntil(() -> report.comments.isEmpty() && !texts(detail.findViewById(R.id.lv_comment)).contains("客户跟进得不错"));
    }

    @Test
    public void managerChoosesATeamThenAPersonForTheReceivedList() {
        // Received list for a manager, before any filter is chosen.
        BriefingReceiveActivity received = open(BriefingReceiveActivity.class, loginAndOpenBriefings(BriefingData.MANAGER_ACCOUNT));
        RecyclerView list = received.findViewById(R.id.lv_list);
        // The seeded salesperson appears in the unfiltered list; the filter below must remove
        // them.
        waitUntil(() -> row(list, "陈立峰") != null);

        // The search bar opens the chooser, whose result is later fed back to this list.
        received.findViewById(R.id.ll_search).performClick();
        Intent choose = nextStartedActivity();
        BriefingChooseDepartmentActivity chooser = open(BriefingChooseDepartmentActivity.class, choose);
        ExpandableListView groups = chooser.findViewById(R.id.exList);
        // The team grids load asynchronously; option returns the grid offering the team.
        waitUntil(() -> option(groups, "销售二部") != null);
        GridView grid = option(groups, "销售二部");
        // Taps the item at position 1, the grid's second entry.
        grid.performItemClick(null, 1, 1);
        // Choosing a team finishes the chooser with RESULT_OK and a result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Intent team = shadowOf(chooser).getResultIntent();
        // The chosen team's id comes back as a string in "search_id".
        assertEquals("12", team.getStringExtra("search_id"));
        // Robolectric does not deliver activity results between separately built activities, so
        // the chooser's result is handed to the list by hand.
        shadowOf(received).receiveResult(choose, Activity.RESULT_OK, team);
        // After filtering, the seeded salesperson's row is gone and the colleague's row remains.
        waitUntil(() -> row(list, "陈立峰") == null && row(list, "王思远") != null);
        // The search bar then shows the chosen team's name.
        assertEquals("销售二部", ((TextView) received.findViewById(R.id.tv_search_text)).getText().toString());

        // A second chooser is built from the same intent to test searching people by keyword.
        BriefingChooseDepartmentActivity search = open(BriefingChooseDepartmentActivity.class, choose);
        ((EditText) search.findViewById(R.id.et_keyword)).setText("陈");
        // Moves the main thread's clock two seconds ahead so search work queued with a delay runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView users = search.findViewById(R.id.lv_list);
        waitUntil(() -> row(users, "陈立峰") != null);
        row(users, "陈立峰").performClick();
        Intent person = shadowOf(search).getResultIntent();
        // A chosen person comes back with their user id and the "search_user_type" type instead of
        // a team id.
        assertEquals(String.valueOf(SalesStore.SEED_USER_ID), person.getStringExtra("search_id"));
        assertEquals("search_user_type", person.getStringExtra("search_type"));
    }

    /** The team grid (of the expanded category list) that offers this option. */
    private static GridView option(ExpandableListView groups, String name) {
        // Lays out the expandable list so its visible children exist; children without the grid
        // are skipped.
        groups.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        groups.layout(0, 0, 1080, 20000);
        for (int i = 0; i < groups.getChildCount(); i++) {
            GridView grid = groups.getChildAt(i).findViewById(R.id.lv_grid);
            if (grid == null) continue;
            // Each nested grid is measured and laid out on its own so its items exist before their
            // texts are read.
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
            grid.layout(0, 0, 1080, 20000);
            // The first grid whose texts contain the name wins; null when none does, which lets
            // waitUntil keep polling.
            if (texts(grid).contains(name)) return grid;
        }
        return null;
    }

    @Test
    public void authorEditsTheirBriefingFromItsDetail() {
        // The test logs in as "sales05", as the author of the colleague's daily report, and edits
        // it through the detail.
        loginAndOpenBriefings("sales05");
        BriefingData.Report report = data().reportOf(BriefingData.COLLEAGUE_USER_ID, BriefingData.DAILY, data().today());
        // The writer is reached through the detail's edit menu, not from the list.
        BriefingWriteActivity writer = open(BriefingWriteActivity.class, editFromDetail(report));
        shadowOf(Looper.getMainLooper()).idle();
        // The writer opens filled with the stored plan.
        assertEquals(report.plan, ((EditText) writer.findViewById(R.id.et_job_plan)).getText().toString());
        ((EditText) writer.findViewById(R.id.et_job_plan)).setText("明天约张先生看场地");
        writer.findViewById(R.id.tv_base_menu).performClick();

        Intent after = nextStartedActivity();
        // Saving an edit goes back to the report's detail, identified by the same id.
        assertEquals(String.valueOf(report.id), after.getStringExtra("reportId"));
        assertEquals("明天约张先生看场地", report.plan);
        // Modules the edit did not touch keep their stored content.
        assertEquals("拜访张先生、赵女士", report.assists.get(0).content());
    }

    @Test
    public void leavingAnEditedBriefingKeepsTheDraftOfANewOne() {
        loginAndOpenBriefings("sales05");
        Intent newDaily = new Intent(RuntimeEnvironment.getApplication(), BriefingWriteActivity.class).putExtra("work_plan_kind", BriefingData.DAILY);
        ActivityController<BriefingWriteActivity> draft = Robolectric.buildActivity(BriefingWriteActivity.class, newDaily).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) draft.get().findViewById(R.id.et_job_plan)).setText("周五约李总打球");
        // Pausing the writer is where the test expects the typed plan to be kept as a draft.
        draft.pause();

        BriefingData.Report report = data().reportOf(BriefingData.COLLEAGUE_USER_ID, BriefingData.DAILY, data().today());
        ActivityController<BriefingWriteActivity> edit = Robolectric.buildActivity(BriefingWriteActivity.class, editFromDetail(report)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) edit.get().findViewById(R.id.et_job_plan)).setText("改约周六");
        // The edit of the existing report is paused after its text is changed, after the new draft
        // was kept.
        edit.pause();

        BriefingWriteActivity again = open(BriefingWriteActivity.class, newDaily);
        // Reopening a new daily writer must bring back the new draft's text, not the edit's.
        waitUntil(() -> "周五约李总打球".contentEquals(((EditText) again.findViewById(R.id.et_job_plan)).getText()));
    }

    @Test
    public void briefingWithItsRequiredPartsEmptyIsRefused() {
        loginAndOpenBriefings(SalesStore.SEED_ACCOUNT);
        BriefingWriteActivity weekly = Robolectric.buildActivity(BriefingWriteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BriefingWriteActivity.class).putExtra("work_plan_kind", BriefingData.WEEKLY)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) weekly.findViewById(R.id.et_job_plan)).setText("下周拜访五位客户");
        weekly.findViewById(R.id.tv_base_menu).performClick();
        // Only the plan was filled, so the weekly is refused for its empty summary.
        assertEquals("总结内容不能为空~", ShadowToast.getTextOfLatestToast());

        BriefingWriteActivity monthly = Robolectric.buildActivity(BriefingWriteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BriefingWriteActivity.class).putExtra("work_plan_kind", BriefingData.MONTHLY)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) monthly.findViewById(R.id.et_job_summary)).setText("完成会籍销售十张");
        monthly.findViewById(R.id.tv_base_menu).performClick();
        // Only the summary was filled, so the monthly is refused for its empty plan.
        assertEquals("计划内容不能为空~", ShadowToast.getTextOfLatestToast());

        BriefingWriteActivity daily = Robolectric.buildActivity(BriefingWriteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BriefingWriteActivity.class).putExtra("work_plan_kind", BriefingData.DAILY)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView modules = daily.findViewById(R.id.rv_today_summary);
        // The daily's modules must be loaded so the empty module is what the writer rejects.
        waitUntil(() -> row(modules, "今日拜访客户") != null);
        ((EditText) daily.findViewById(R.id.et_job_plan)).setText("继续跟进");
        daily.findViewById(R.id.tv_base_menu).performClick();
        // Plan filled but the module left empty, so the refusal names the module.
        assertEquals("今日拜访客户不能为空~", ShadowToast.getTextOfLatestToast());
        // The refused weekly and monthly left nothing in the store for the seeded user.
        assertNull(data().reportOf(SalesStore.SEED_USER_ID, BriefingData.WEEKLY, data().today()));
        assertNull(data().reportOf(SalesStore.SEED_USER_ID, BriefingData.MONTHLY, data().today()));
    }

    @Test
    public void copyToRangeAddsADepartmentAndTheServerRefusesASecondReportForThePeriod() {
        // The test logs in as "sales05", who already has today's daily report, so a second one for
        // today must be refused.
        loginAndOpenBriefings("sales05");
        BriefingWriteActivity writer = Robolectric.buildActivity(BriefingWriteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BriefingWriteActivity.class).putExtra("work_plan_kind", BriefingData.DAILY)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View grid = writer.findViewById(R.id.view_notice_grid);
        // Waits for the default recipients before opening the copy-to range.
        waitUntil(() -> texts(grid).contains("李国华"));
        View header = null;
        // The range screen is opened from the grid's header view, found among its touchable
        // children; the last match wins.
        for (View v : grid.getTouchables()) if (v.getId() == R.id.iv_header) header = v;
        header.performClick();
        Intent rangeIntent = nextStartedActivity();
        ReportRangeActivity range = open(ReportRangeActivity.class, rangeIntent);
        ExpandableListView departments = range.findViewById(R.id.ex_list);
        waitUntil(() -> departmentCheck(departments, "市场部") != null);
        // Ticks the department's check box in the range screen's nested lists.
        departmentCheck(departments, "市场部").performClick();
        // Confirming finishes the range screen with the chosen departments as its result.
        range.findViewById(R.id.tv_menu_single).performClick();
        // Delivered by hand, as Robolectric does not route results between these activities.
        shadowOf(writer).receiveResult(rangeIntent, Activity.RESULT_OK, shadowOf(range).getResultIntent());
        // The grid must show the added department while keeping the default recipient; it is laid
        // out afresh because its items are built on layout.
        waitUntil(() -> laidOut(grid).contains("市场部") && texts(grid).contains("李国华"));

        RecyclerView modules = writer.findViewById(R.id.rv_today_summary);
        waitUntil(() -> row(modules, "今日拜访客户") != null);
        ((EditText) row(modules, "今日拜访客户").findViewById(R.id.et_module_input)).setText("拜访钱先生");
        ((EditText) writer.findViewById(R.id.et_job_plan)).setText("继续跟进");
        writer.findViewById(R.id.tv_base_menu).performClick();
        // The server refuses a second daily for the same period and the writer shows its message.
        waitUntil(() -> "该时间段的日报已提交".equals(ShadowToast.getTextOfLatestToast()));
        // The stored report keeps its earlier plan, so the refused submit changed nothing.
        assertFalse("继续跟进".equals(data().reportOf(BriefingData.COLLEAGUE_USER_ID, BriefingData.DAILY, data().today()).plan));
    }

    /** The check box of a department in the copy-to range's nested lists. */
    private static View departmentCheck(ExpandableListView list, String name) {
        // Laid out at full size so the nested department rows exist before their check boxes are
        // searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);
        for (View v : list.getTouchables()) {
            // The check box has no text of its own, so its parent's texts identify the department;
            // the first match wins and null means not loaded yet.
            if (v.getId() == R.id.v_check && texts((View) v.getParent()).contains(name)) return v;
        }
        return null;
    }
}
