/*
 * Drives the app's commission web pages under Robolectric against a local SalesServer. Each test
 * logs the seeded user in, clicks a home tile on MainActivity, builds the activity named by the
 * intent that click queued, and reads back the URL the wrapped android WebView's shadow last
 * loaded. Expected URLs are built from the server's base URL plus a path and the user's access
 * token. Menu taps, popup buttons and bridge messages sent with sendMsg each queue a further
 * start, which nextStarted consumes in the order the starts happened.
 */
package com.sysatix.golfsales.commission;

import static com.sysatix.golfsales.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sysatix.golfsales.AppTestSupport;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.feature.commission.BookingCommissionWebActivity;
import com.sysatix.golfsales.feature.commission.BookingTeamCommissionWebActivity;
import com.sysatix.golfsales.feature.commission.ClubCommissionWebActivity;
import com.sysatix.golfsales.feature.commission.ClubTeamCommissionWebActivity;
import com.sysatix.golfsales.feature.commission.MallCommissionWebActivity;
import com.sysatix.golfsales.feature.commission.MallTeamCommissionWebActivity;
import com.sysatix.golfsales.feature.commission.TourWebActivity;
import com.sysatix.golfsales.feature.common.BaseLoadWebActivity;
import com.sysatix.golfsales.feature.common.LoginActivity;
import com.sysatix.golfsales.feature.common.MainActivity;
import com.sysatix.golfsales.model.MessageBean;
import com.sysatix.golfsales.model.User;
import com.sysatix.golfsales.server.SalesServer;
import com.sysatix.golfsales.server.SalesStore;
import com.sysatix.golfsales.utils.KeyValueStore;
import com.sysatix.golfsales.utils.PreferenceHelper;
import com.sysatix.golfsales.utils.UserManager;


import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The commission web pages from the home tiles and their team views: each loads its page, on
 * this machine's host ("golfsales.web"), with the user's token; the pages' JS bridge.
 * The X5 web view runs on the system web view under Robolectric, whose shadow records the URL it
 * was asked to load: that is the page being opened.
 */
@RunWith(RobolectricTestRunner.class)
public class CommissionPagesTest {

    /**
     * Shared by every test in the class: started once before the first test and stopped after the
     * last.
     */
    private static SalesServer server;
    /**
     * Prefix of every expected page URL, read once in startServer.
     */
    private static String web;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        server = SalesServer.start(0);
        web = server.baseUrl();
        // Both properties are set before any activity is built, so the pages and the API calls all
        // reach this server.
        System.setProperty("golfsales.api", web);
        System.setProperty("golfsales.web", web);
    }

    @AfterClass
    public static void stopServer() {
        // Only the web property is cleared here; golfsales.api is left as set.
        System.clearProperty("golfsales.web");
        server.stop();
    }

    @Before
    public void consent() {
        // Every test starts with consent given; the token test turns it off through the
        // show_privacy preference.
        AppTestSupport.giveConsent();
    }

    private Intent nextStarted() {
        // Consumes one queued start, so each call must pair with the click that started a screen,
        // in order.
        return AppTestSupport.nextStartedActivity();
    }

    /** Logs the seeded user in (as a manager or not) and opens the main screen. */
    private MainActivity loginToMain(boolean manager) {
        // Logging in queues the start of the main screen, which is taken next so the queue holds
        // only later starts.
        AppTestSupport.logIn(SalesStore.SEED_ACCOUNT, SalesStore.SEED_PASSWORD);
        Intent main = nextStarted();
        User user = UserManager.INSTANCE.getUser();
        // is_manager is stored as the string T or F. Saving it before MainActivity is built means
        // every page opened afterwards reads the chosen role.
        user.is_manager = manager ? "T" : "F";
        UserManager.INSTANCE.saveUser(user);
        // setup() runs create, start and resume, so the home tiles exist and can be clicked when
        // this returns.
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** Starts the screen the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Intent intent, Class<T> expected) {
        // Fails at once if the click started a different screen than expected, before anything is
        // built from the intent.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** What the page's web view was last asked to load. */
    static String loadedUrl(Activity page) {
        ViewGroup content = page.findViewById(R.id.rl_content);
        // The page puts the smtt WebView as the first child of rl_content; getView() gives the
        // android WebView whose shadow records each load.
        com.tencent.smtt.sdk.WebView webView = (com.tencent.smtt.sdk.WebView) content.getChildAt(0);
        return shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl();
    }

    private static String token() {
        // Read fresh on each call, because a login replaces the saved user.
        return UserManager.INSTANCE.getUser().access_token;
    }

    private static String menuText(Activity page) {
        // Empty text means the page offers no team view, as the permission test checks.
        return ((TextView) page.findViewById(R.id.tv_base_menu)).getText().toString();
    }

    @Test
    public void bookingPageAndItsTeamViewsThroughTheReportKindPopup() {
        MainActivity main = loginToMain(false);
        // The booking page shows the team menu even to a non-manager, unlike the mall, club and
        // tour pages.
        main.findViewById(R.id.ll_book_commission).performClick();
        BookingCommissionWebActivity booking = open(nextStarted(), BookingCommissionWebActivity.class);
        assertEquals(web + "performance/index?accessToken=" + token(), loadedUrl(booking));
        assertEquals("团队业绩", menuText(booking));

        booking.findViewById(R.id.tv_base_menu).performClick();
        // On the booking page the menu opens a popup that chooses the report kind, instead of
        // starting a screen directly.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // sales_btn opens the part-timer view: department 11, is_manager F, from=part, isPart=T
        // and a department name, then the token.
        popup.getContentView().findViewById(R.id.sales_btn).performClick();
        // Choosing a report closes the popup before the team screen starts.
        assertFalse(popup.isShowing());
        assertEquals(web + "performance/team?department=11&is_manager=F&from=part&isPart=T&department_name=我的兼职人员"
                + "&accessToken=" + token(), loadedUrl(open(nextStarted(), BookingTeamCommissionWebActivity.class)));

        booking.findViewById(R.id.tv_base_menu).performClick();
        // booking_btn leads to the reservation report, whose URL carries only is_manager and the
        // token.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.booking_btn).performClick();
        assertEquals(web + "performance/reservation?is_manager=F&accessToken=" + token(),
                loadedUrl(open(nextStarted(), BookingTeamCommissionWebActivity.class)));
    }

    @Test
    public void tourPageAndItsTeamViewForManagers() {
        MainActivity main = loginToMain(true);
        main.findViewById(R.id.ll_tour).performClick();
        TourWebActivity tour = open(nextStarted(), TourWebActivity.class);
        assertEquals(web + "travel/index?accessToken=" + token(), loadedUrl(tour));

        assertEquals("团队业绩", menuText(tour));
        tour.findViewById(R.id.tv_base_menu).performClick();
        // The tour team view reuses BookingTeamCommissionWebActivity with the travel/team path,
        // department 11 and is_manager T.
        assertEquals(web + "travel/team?department=11&is_manager=T&accessToken=" + token(),
                loadedUrl(open(nextStarted(), BookingTeamCommissionWebActivity.class)));
    }

    @Test
    public void clubPageAndItsTeamViewForManagers() {
        MainActivity main = loginToMain(true);
        main.findViewById(R.id.ll_club_commission).performClick();
        ClubCommissionWebActivity club = open(nextStarted(), ClubCommissionWebActivity.class);
        assertEquals(web + "club/index?accessToken=" + token(), loadedUrl(club));

        club.findViewById(R.id.tv_base_menu).performClick();
        // Unlike the tour team URL, the club one carries no department.
        assertEquals(web + "club/team?is_manager=T&accessToken=" + token(),
                loadedUrl(open(nextStarted(), ClubTeamCommissionWebActivity.class)));
    }

    @Test
    public void mallPageTeamViewAndRefreshIconWithDayStatPermission() {
        MainActivity main = loginToMain(true);
        // After a manager login the day-stat permission flag reads T; the refresh icon below
        // depends on it.
        assertEquals("T", KeyValueStore.INSTANCE.getString("KEY_DAY_STAT_PERMISSION", ""));
        main.findViewById(R.id.ll_mall_commission).performClick();
        MallCommissionWebActivity mall = open(nextStarted(), MallCommissionWebActivity.class);
        assertEquals(web + "mall/index?accessToken=" + token(), loadedUrl(mall));

        // The page loads its favicon: the title gets the refresh icon, which runs the page's cutHtml().
        TextView title = mall.findViewById(R.id.tv_base_title);
        // The favicon report is what adds the icon. Index 2 of getCompoundDrawables is the
        // right-hand drawable.
        loadResource(mall, web + "favicon.ico");
        assertNotNull(title.getCompoundDrawables()[2]);
        title.performClick();
        // Tapping the title loads a javascript: URL, which the shadow records like any other load.
        assertEquals("javascript:cutHtml()", loadedUrl(mall));
        // After the tap, the next favicon report leaves the title with no right-hand icon.
        loadResource(mall, web + "favicon.ico");
        assertNull(title.getCompoundDrawables()[2]);

        assertEquals("团队业绩", menuText(mall));
        mall.findViewById(R.id.tv_base_menu).performClick();
        assertEquals(web + "mall/team?is_manager=T&accessToken=" + token(),
                loadedUrl(open(nextStarted(), MallTeamCommissionWebActivity.class)));
    }

    /** The web engine reports a resource the page loads, through the page's web view client. */
    private static void loadResource(Activity page, String url) {
        ViewGroup content = page.findViewById(R.id.rl_content);
        android.webkit.WebView view = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) content.getChildAt(0)).getView();
        // Calls the registered client directly, as the engine would, because the shadow WebView
        // fetches nothing itself.
        shadowOf(view).getWebViewClient().onLoadResource(view, url);
    }

    @Test
    public void withoutDayStatPermissionOrForOthersTheMallPageHasNoRefreshIconNorTeamView() {
        MainActivity main = loginToMain(false);
        // Forces F after login, so the favicon report below finds no permission.
        KeyValueStore.INSTANCE.putString("KEY_DAY_STAT_PERMISSION", "F");
        main.findViewById(R.id.ll_mall_commission).performClick();
        MallCommissionWebActivity mall = open(nextStarted(), MallCommissionWebActivity.class);
        loadResource(mall, web + "favicon.ico");
        assertNull(((TextView) mall.findViewById(R.id.tv_base_title)).getCompoundDrawables()[2]);
        // With a non-manager, the mall, club and tour pages all leave the menu text empty.
        assertEquals("", menuText(mall));

        main.findViewById(R.id.ll_club_commission).performClick();
        assertEquals("", menuText(open(nextStarted(), ClubCommissionWebActivity.class)));
        main.findViewById(R.id.ll_tour).performClick();
        assertEquals("", menuText(open(nextStarted(), TourWebActivity.class)));
    }

    @Test
    public void theTokenIsAppendedOnlyWithConsentAndALoggedInUser() {
        MainActivity main = loginToMain(false);
        // With show_privacy false the URL is the bare path, so the token depends on consent.
        PreferenceHelper.getInstance(app).putBoolean("show_privacy", false);
        main.findViewById(R.id.ll_book_commission).performClick();
        assertEquals(web + "performance/index", loadedUrl(open(nextStarted(), BookingCommissionWebActivity.class)));

        PreferenceHelper.getInstance(app).putBoolean("show_privacy", true);
        // Consent is back but no user is saved: the club URL is bare again, so both conditions are
        // needed for the token.
        UserManager.INSTANCE.deleteAllUsers();
        main.findViewById(R.id.ll_club_commission).performClick();
        assertEquals(web + "club/index", loadedUrl(open(nextStarted(), ClubCommissionWebActivity.class)));
    }

    @Test
    public void bridgeMarksAPushReadAndOpensAPaymentApp() {
        MainActivity main = loginToMain(false);
        // Messages are stored in the background after login; waiting for three rows avoids reading
        // before they arrive.
        waitUntil(() -> DataSupport.where("1 = 1").count(MessageBean.class) == 3);
        MessageBean unread = DataSupport.where("is_read = ?", "F").findFirst(MessageBean.class);
        main.findViewById(R.id.ll_book_commission).performClick();
        BookingCommissionWebActivity page = open(nextStarted(), BookingCommissionWebActivity.class);

        // The is_read action marks the stored message with that push_id as read.
        page.sendMsg("{\"action\":\"is_read\",\"push_id\":\"" + unread.noticeId + "\"}");
        assertEquals("T", DataSupport.where("noticeId = ?", unread.noticeId).findFirst(MessageBean.class).is_read);

        // No app takes the payment scheme: nothing opens. Once one does, it is started.
        String pay = "{\"action\":\"H5pay\",\"url_scheme\":\"alipays://platformapi/startapp?appId=20000067\"}";
        page.sendMsg(pay);
        // While nothing resolves the payment scheme, the bridge starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startapp?appId=20000067"));
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo payApp = new ResolveInfo();
        payApp.activityInfo = new ActivityInfo();
        payApp.activityInfo.packageName = "com.example.pay";
        payApp.activityInfo.name = "com.example.pay.PayActivity";
        // Registering a resolver for the same VIEW and BROWSABLE intent makes the scheme
        // resolvable, so the second send starts it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, payApp);
        page.sendMsg(pay);
        Intent started = nextStarted();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("alipays://platformapi/startapp?appId=20000067", started.getDataString());

        // gobackPage is an action these pages' bridge doesn't handle: the page stays.
        page.sendMsg("{\"action\":\"gobackPage\"}");
        assertFalse(page.isFinishing());
    }

    @Test
    public void bridgeUserIdErrorEndsTheSessionAndOpensLogin() {
        MainActivity main = loginToMain(false);
        main.findViewById(R.id.ll_club_commission).performClick();
        ClubCommissionWebActivity page = open(nextStarted(), ClubCommissionWebActivity.class);

        // userIdError logs the user out, shows the expiry toast and starts LoginActivity, all
        // checked below.
        page.sendMsg("{\"action\":\"userIdError\"}");

        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(UserManager.INSTANCE.isLoggedIn());
        assertEquals("您的认证信息已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
