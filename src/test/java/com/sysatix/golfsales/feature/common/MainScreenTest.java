/*
 * Drives MainActivity after a real login against a local SalesServer shared by every test in the
 * class: the four tabs, the home dashboard, pull-to-refresh, the tiles and banner, the version
 * check and the back key. Before each test, the installed versionName is set to the server's
 * current version, so no update dialog appears unless a test raises the server's version. Launcher
 * badge updates are captured by registering LauncherBadgeProvider under the launcher authority and
 * clearing its recorded calls. Store changes made by one test are seen by later ones; the version
 * tests put 2.6.0 back in finally blocks.
 */
package com.sysatix.golfsales.feature.common;

import static com.sysatix.golfsales.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.sysatix.golfsales.AppTestSupport;
import com.sysatix.golfsales.AppTestSupport.LauncherBadgeProvider;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.dialog.VersionDialog;
import com.sysatix.golfsales.feature.attendance.AttendanceFragment;
import com.sysatix.golfsales.feature.briefing.BriefingReceiveActivity;
import com.sysatix.golfsales.feature.briefing.MyBriefingActivity;
import com.sysatix.golfsales.feature.client.GolfClientsActivity;
import com.sysatix.golfsales.feature.commission.BookingCommissionWebActivity;
import com.sysatix.golfsales.feature.commission.ClubCommissionWebActivity;
import com.sysatix.golfsales.feature.commission.MallCommissionWebActivity;
import com.sysatix.golfsales.feature.commission.PanicBuyListActivity;
import com.sysatix.golfsales.feature.commission.TourWebActivity;
import com.sysatix.golfsales.feature.memo.MemoListActivity;
import com.sysatix.golfsales.model.MessageBean;
import com.sysatix.golfsales.model.User;
import com.sysatix.golfsales.server.SalesServer;
import com.sysatix.golfsales.server.SalesStore;
import com.sysatix.golfsales.utils.UserManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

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
 * The main screen after logging in: its four tabs, the home dashboard against the server
 * stand-in, the version check and the back key.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Static and shared, and not final, because the unreachable-server test replaces it with a
     * server restarted on the same port.
     */
    private static SalesServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        server = SalesServer.start(0);
        // Set before any screen builds its client, so the app's requests reach this server.
        System.setProperty("golfsales.api", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void consentAndInstalledVersion() {
        AppTestSupport.giveConsent();
        // The installed version is made equal to the server's current one: with the store at 2.6.0
        // the app reports 2.6.0, so nothing is newer. The update dialog test relies on this when
        // it shows 2.6.0 as the current version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName =
                server.store().currentVersion().version();
        // calls is static, so it is cleared each time; the tests read the last element and must
        // see only badges set in their own run.
        LauncherBadgeProvider.calls.clear();
        // Registers under that authority, so the app's badge updates land in the recorded calls.
        Robolectric.setupContentProvider(LauncherBadgeProvider.class, "com.huawei.android.launcher.settings");
    }

    /** Logs the seeded user in and opens the main screen the login starts, with its data loaded. */
    private MainActivity loginToMain() {
        AppTestSupport.logIn(SalesStore.SEED_ACCOUNT, SalesStore.SEED_PASSWORD);
        // A one-element array, because the lambda cannot assign a local variable; the login opens
        // MainActivity asynchronously, so the test polls for it.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        // Waits for both home loads, the commission figures and the notice list, so every test
        // starts from a filled dashboard.
        waitUntil(() -> !text(main, R.id.tv_book_commission).equals("0") && noticeRows(main) > 0);
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int noticeRows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.lv_notify);
        // Before the first load the list has no adapter, which counts as zero rows instead of
        // throwing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The notice rows as "type|content|unread" in list order. */
    private static List<String> noticeSummary(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.lv_notify);
        // An UNSPECIFIED height lets the list take its full height, so every row gets a bound
        // child view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView num = row.findViewById(R.id.tv_num);
            rows.add(((TextView) row.findViewById(R.id.tv_type)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.item_content)).getText() + "|"
                    + (num.getVisibility() == View.VISIBLE ? num.getText() : ""));
        }
        return rows;
    }

    private Intent nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails with a message when a click opened nothing, rather than with a null error at
        // getComponent().
        assertNotNull("no screen was opened", intent);
        return intent;
    }

    private static Fragment tab(MainActivity main, String tag) {
        // MainActivity gives its tab fragments the tags "tag_home", "tag_todo", "tag_attendance"
        // and "tag_mine".
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void tabsSwitchBetweenHomeTodoAttendanceAndMine() {
        // Location is granted before any tab is switched, so the attendance tab finds the
        // permissions already held when it is shown.
        AppTestSupport.grantDeclared(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = loginToMain();
        Fragment home = tab(main, "tag_home");
        assertTrue(home instanceof HomeFragment);

        main.findViewById(R.id.view_todo).performClick();
        assertTrue(tab(main, "tag_todo") instanceof TodoFragment);
        assertTrue(tab(main, "tag_todo").isVisible());
        assertTrue(home.isHidden());

        main.findViewById(R.id.view_attendance).performClick();
        assertTrue(tab(main, "tag_attendance") instanceof AttendanceFragment);
        assertTrue(tab(main, "tag_attendance").isVisible());
        assertTrue(tab(main, "tag_todo").isHidden());

        main.findViewById(R.id.view_mine).performClick();
        Fragment mine = tab(main, "tag_mine");
        assertTrue(mine instanceof SettingsFragment);
        assertTrue(mine.isVisible());
        assertEquals("姓名：陈立峰", ((TextView) mine.requireView().findViewById(R.id.tv_user_name)).getText().toString());
        assertTrue(((android.widget.Checkable) main.findViewById(R.id.view_mine)).isChecked());
        assertFalse(((android.widget.Checkable) main.findViewById(R.id.view_home)).isChecked());

        main.findViewById(R.id.view_home).performClick();
        // The same home instance comes back, showing that tabs are shown and hidden, not
        // recreated.
        assertSame(home, tab(main, "tag_home"));
        assertTrue(home.isVisible());
        assertTrue(mine.isHidden());
    }

    @Test
    public void dashboardShowsTheServersCommissionAndUnreadMessages() {
        MainActivity main = loginToMain();

        // This month's seeded commissions, decimals cut off: 1280.00 + 365.50, 88.80, 3000.00, none.
        assertEquals("1645", text(main, R.id.tv_book_commission));
        assertEquals("88", text(main, R.id.tv_panic_commission));
        assertEquals("3000", text(main, R.id.tv_club_commission));
        assertEquals("0", text(main, R.id.tv_mall_commission));
        // The mall label stays GONE while the mall commission is 0; the pull test sees it become
        // VISIBLE once 199.90 is added.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvdingchang).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tvmacommission).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_hero_board).getVisibility());

        // Unread types first in the code's order (notice 1, memo 3), then empty report (4) and order (2) rows.
        assertEquals(List.of("通知|关于本月球场草坪养护期间开放时间的通知|1", "备忘|备忘提醒：今天下午三点回访王先生|1",
                "简报|暂无消息|", "订单|暂无消息|"), noticeSummary(main));
        // "1 = 1" matches every row, so this counts all stored messages: three.
        assertEquals(3, DataSupport.where("1 = 1").count(MessageBean.class));
        waitUntil(() -> !LauncherBadgeProvider.calls.isEmpty());
        Bundle badge = LauncherBadgeProvider.calls.get(LauncherBadgeProvider.calls.size() - 1);
        // The badge carries the unread total, notice 1 plus memo 1, which makes 2, and the
        // launcher class it belongs to.
        assertEquals(2, badge.getInt("badgenumber"));
        assertEquals("com.sysatix.golfsales.feature.SplashActivity", badge.getString("class"));
    }

    @Test
    public void pullToRefreshShowsNewCommissionAndMessagesOnce() {
        MainActivity main = loginToMain();
        long now = System.currentTimeMillis() / 1000;
        // A mall commission of 199.90 from now; with the decimals cut off, the tile should read
        // 199.
        server.store().addCommission(SalesStore.SEED_USER_ID, SalesStore.CommissionKind.MALL, new BigDecimal("199.90"), now, "商城 球杆");
        // A second later than anything stored before, so the "since" request returns it.
        server.store().addPush(SalesStore.SEED_USER_ID, 3, "备忘提醒：明早九点打球", now + 1, "", "", false);

        SmartRefreshLayout refresh = main.findViewById(R.id.refresh_layout);
        // The pull's animation runs on frames, so the clock moves on while waiting.
        AppTestSupport.waitWithFrames(() -> {
            // The first load's refresh may still be closing; a pull is only taken once it has.
            if (refresh.getState() == RefreshState.None) refresh.autoRefresh();
            // Done only when the tile shows 199 and the stored messages have grown from 3 to 4.
            return text(main, R.id.tv_mall_commission).equals("199") && DataSupport.where("1 = 1").count(MessageBean.class) == 4;
        });
        // The test waits for the refresh to close, so no request is still in flight when the
        // assertions run.
        AppTestSupport.waitWithFrames(() -> refresh.getState() == RefreshState.None);

        assertEquals(View.VISIBLE, main.findViewById(R.id.tvmacommission).getVisibility());
        // The new memo makes two unread memos, so the memo row's count becomes 2 and the badge
        // total becomes 1 + 2 = 3.
        waitUntil(() -> noticeSummary(main).contains("备忘|备忘提醒：明早九点打球|2"));
        waitUntil(() -> LauncherBadgeProvider.calls.get(LauncherBadgeProvider.calls.size() - 1).getInt("badgenumber") == 3);
    }

    @Test
    public void aPullWhileTheServerIsUnreachableStillEnds() {
        MainActivity main = loginToMain();
        SmartRefreshLayout refresh = main.findViewById(R.id.refresh_layout);
        // The pull left over from the first load has to close first; otherwise autoRefresh is not
        // taken.
        AppTestSupport.waitWithFrames(() -> refresh.getState() == RefreshState.None);
        int port = server.port();
        // Its port is kept so the restart can reuse it: the base URL in the system property and in
        // the app then stays valid for later tests.
        server.stop();
        try {
            refresh.autoRefresh();
            // The test first waits for the pull to begin and then for it to end, proving that a
            // failed request still closes the refresh.
            AppTestSupport.waitWithFrames(() -> refresh.getState() != RefreshState.None);
            AppTestSupport.waitWithFrames(() -> refresh.getState() == RefreshState.None);
        } finally {
            server = SalesServer.start(port);
        }
    }

    @Test
    public void eachTileOpensItsScreen() {
        MainActivity main = loginToMain();
        // Each pair is a tile's view id and the screen class its click must open.
        Object[][] tiles = {
                {R.id.c_tv_report, MyBriefingActivity.class},
                {R.id.c_tv_today_deals, TodayDealsActivity.class},
                {R.id.c_tv_client, GolfClientsActivity.class},
                {R.id.c_tv_memo, MemoListActivity.class},
                {R.id.ll_book_commission, BookingCommissionWebActivity.class},
                {R.id.ll_tour, TourWebActivity.class},
                {R.id.ll_panic_commission, PanicBuyListActivity.class},
                {R.id.ll_club_commission, ClubCommissionWebActivity.class},
                {R.id.ll_mall_commission, MallCommissionWebActivity.class},
        };
        for (Object[] tile : tiles) {
            main.findViewById((Integer) tile[0]).performClick();
            // Each click's intent is taken off the queue at once, so the next tile is checked
            // against its own intent only.
            assertEquals(((Class<?>) tile[1]).getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void briefingTileOpensReceivedBriefingsForManagers() {
        MainActivity main = loginToMain();
        User user = UserManager.INSTANCE.getUser();
        // Only the stored user is changed, and the screen is not reloaded, so the briefing tile
        // must read the manager flag when it is clicked.
        user.is_manager = "T";
        UserManager.INSTANCE.saveUser(user);

        main.findViewById(R.id.c_tv_report).performClick();
        assertEquals(BriefingReceiveActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void bannerOpensItsWebPageOrPicture() {
        MainActivity main = loginToMain();
        main.findViewById(R.id.iv_hero_board).performClick();
        Intent web = nextStarted();
        assertEquals(BaseLoadWebActivity.class.getName(), web.getComponent().getClassName());
        // The seeded banner links to a web page, opened in the web screen with the full URL under
        // EXTRA_URL.
        assertEquals(server.baseUrl() + "h5/activity/spring-open", web.getStringExtra(BaseLoadWebActivity.EXTRA_URL));

        server.store().addGalleryItem(new SalesStore.GalleryItem(50, 2, "static/gallery/night.jpg", "夜场开放", "", true,
                false, "static/gallery/night-big.jpg", "", System.currentTimeMillis() / 1000));
        ((SmartRefreshLayout) main.findViewById(R.id.refresh_layout)).autoRefresh();
        Intent[] picture = new Intent[1];
        // The banner is clicked again until a click opens PictureActivity. Earlier clicks may
        // still open the old web page, and each of those intents is taken off the queue.
        waitUntil(() -> {
            main.findViewById(R.id.iv_hero_board).performClick();
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && (picture[0] = next).getComponent().getClassName().equals(PictureActivity.class.getName());
        });
        assertEquals(server.baseUrl() + "static/gallery/night-big.jpg", picture[0].getStringExtra("picUrl"));
        // The picture screen is built from that intent and must stay open with the URL it was
        // given.
        PictureActivity shown = Robolectric.buildActivity(PictureActivity.class, picture[0]).setup().get();
        assertFalse(shown.isFinishing());
    }

    @Test
    public void newerVersionShowsTheDialogAndItsUpdateDownloadsTheApk() {
        // 9.1.0 is newer than the installed 2.6.0, so the check after login shows the dialog.
        server.store().setCurrentVersion(new SalesStore.AppVersion("9.1.0", "download/golfsales-9.1.0.apk", "20.1M", "1. 新功能"));
        try {
            MainActivity main = loginToMain();
            waitUntil(() -> versionDialog(main) != null);
            VersionDialog dialog = versionDialog(main);
            View view = dialog.requireDialog().getWindow().getDecorView();
            assertEquals("9.1.0", ((TextView) view.findViewById(R.id.tv_new_version)).getText().toString());
            assertEquals("2.6.0", ((TextView) view.findViewById(R.id.tv_current_version)).getText().toString());
            assertEquals("20.1M", ((TextView) view.findViewById(R.id.tv_size)).getText().toString());

            view.findViewById(R.id.tvUpdate).performClick();
            // Idling the main looper runs the dismissal and the download request that the click
            // posted.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isAdded());
            DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            assertEquals(1, shadowOf(downloads).getRequestCount());
            DownloadManager.Request request = shadowOf(downloads).getRequest(0);
            assertEquals(server.baseUrl() + "download/golfsales-9.1.0.apk", shadowOf(request).getUri().toString());
            // The download goes under the fixed file name golfSales.apk, whatever the version.
            assertTrue(shadowOf(request).getDestination().toString().endsWith("golfSales.apk"));
        } finally {
            server.store().setCurrentVersion(new SalesStore.AppVersion("2.6.0", "download/golfsales-2.6.0.apk", "18.6M", ""));
        }
    }

    @Test
    public void noNewerVersionShowsNoDialogAndTheMineTabChecksAgain() {
        MainActivity main = loginToMain();
        assertNull(versionDialog(main));

        main.findViewById(R.id.view_mine).performClick();
        View versionItem = tab(main, "tag_mine").requireView().findViewById(R.id.tv_version);
        versionItem.performClick();
        // String.valueOf copes with no toast having been shown yet; the check from the Mine tab
        // reports 已是最新版本.
        waitUntil(() -> "已是最新版本".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(versionDialog(main));

        // 2.6.1 is just above the installed 2.6.0, so the same item now shows the dialog.
        server.store().setCurrentVersion(new SalesStore.AppVersion("2.6.1", "download/golfsales-2.6.1.apk", "18.7M", ""));
        try {
            versionItem.performClick();
            waitUntil(() -> versionDialog(main) != null);
            VersionDialog dialog = versionDialog(main);
            dialog.requireDialog().findViewById(R.id.tvClose).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isAdded());
            DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            // Closing the dialog must not queue any download.
            assertEquals(0, shadowOf(downloads).getRequestCount());
        } finally {
            server.store().setCurrentVersion(new SalesStore.AppVersion("2.6.0", "download/golfsales-2.6.0.apk", "18.6M", ""));
        }
    }

    private static VersionDialog versionDialog(MainActivity main) {
        // Idling first commits pending fragment transactions; the first VersionDialog among the
        // fragments is returned, or null when there is none.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof VersionDialog) return (VersionDialog) f;
        }
        return null;
    }

    @Test
    public void backKeyOpensTheMemoList() {
        MainActivity main = loginToMain();
        // Only the key-down event is sent; it opens the memo list while the main screen stays
        // open.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MemoListActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(main.isFinishing());
    }
}
