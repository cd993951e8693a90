/*
 * Exercises the attendance tab and the two screens it opens against a local SalesServer, whose
 * AttendanceBook serves both as the data source and as the oracle: each test compares what the
 * screens show with the counts and records the book computes. Before each test the server clock is
 * fixed at 17:30 today, location permissions are granted and the shadowed geocoder is filled.
 * Location fixes are injected through the shadow location manager, and the app's asynchronous
 * replies are awaited with waitUntil. The helpers at the end find the statistics page on show, its
 * rows and their cell texts, and tap calendar days by coordinates.
 */
package com.sysatix.golfsales.attendance;

import static com.sysatix.golfsales.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.lib.WheelView;
import com.google.android.material.tabs.TabLayout;
import com.sysatix.golfsales.AppTestSupport;
import com.sysatix.golfsales.GolfApplication;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.feature.attendance.AttendanceCalendarDataActivity;
import com.sysatix.golfsales.feature.attendance.AttendanceStatisticsActivity;
import com.sysatix.golfsales.feature.briefing.BriefingChooseDepartmentActivity;
import com.sysatix.golfsales.feature.common.MainActivity;
import com.sysatix.golfsales.server.AttendanceBook;
import com.sysatix.golfsales.server.SalesServer;
import com.sysatix.golfsales.server.SalesStore;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Attendance from the main screen's tab: checking in and out where the device is, the sign
 * calendar and the statistics, against the server stand-in. The shadow location manager stands
 * for the device's position, {@link DeviceGeocoder} for its geocoding service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AttendanceTest.DeviceGeocoder.class, qualifiers = "w360dp-h800dp")
public class AttendanceTest {

    /** The device's geocoding service: every Geocoder answers with these addresses. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static so that every Geocoder the app creates answers from the one list, which each test
         * refills in its setup.
         */
        static final List<Address> addresses = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Returns a copy of at most maxResults entries, so callers never alter the shared
            // list: with one address and maxResults 5 it returns that one address.
            return new ArrayList<>(addresses.subList(0, Math.min(maxResults, addresses.size())));
        }
    }

    /** WGS-84 position of the check-in site 1 ("深圳湾高尔夫俱乐部会所", seeded in bd09ll). */
    private static final double SITE_LNG = 113.97;
    private static final double SITE_LAT = 22.54;
    private static final String ADDRESS = "广东省深圳市南山区白石路8号";
    /**
     * The test expects this id for the manager01 account, as the calendar check asserts.
     */
    private static final int MANAGER_ID = 1003;

    private static SalesServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private AttendanceBook book;
    /**
     * Kept so that a test can drive the main activity's lifecycle, for example by pausing it.
     */
    private ActivityController<MainActivity> mainController;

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
    public void deviceAt1730() {
        ZoneId zone = ZoneId.systemDefault();
        // A fixed instant at 17:30 today in the device zone makes a check-in late and a check-out
        // early, which the check-in test asserts, and it keeps time from drifting between a punch
        // and its check.
        server.store().setClock(Clock.fixed(LocalDate.now(zone).atTime(17, 30).atZone(zone).toInstant(), zone));
        // The book reads the same store the server answers from, so it sees the punches the app
        // makes.
        book = AttendanceBook.of(server.store());
        AppTestSupport.giveConsent();
        // Location permissions are granted up front so the tab can start locating at once; the
        // refusal test denies them again.
        AppTestSupport.grantDeclared(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Address a = new Address(Locale.CHINA);
        a.setAdminArea("广东省");
        a.setLocality("深圳市");
        a.setSubLocality("南山区");
        a.setThoroughfare("白石路");
        // Joined in order from admin area to sub-thoroughfare, these parts give ADDRESS exactly,
        // and thoroughfare plus sub-thoroughfare give the short place name the tab shows when in
        // range.
        a.setSubThoroughfare("8号");
        // Cleared first because the list is static and survives from the previous test.
        DeviceGeocoder.addresses.clear();
        DeviceGeocoder.addresses.add(a);
    }

    // ------------------------------------------------------------------ check in and out

    @Test
    public void checkInThenCheckOutFromTheAttendanceTab() {
        MainActivity main = openAttendanceTab(SalesStore.SEED_ACCOUNT);
        // Punching stays disabled until a fix arrives.
        assertFalse(main.findViewById(R.id.ll_attendance).isEnabled());
        locate(SITE_LNG, SITE_LAT);
        waitUntil(() -> main.findViewById(R.id.ll_attendance).isEnabled());
        assertEquals("上班打卡", text(main, R.id.tv_attendance_state));
        // The suffix is the address's thoroughfare and sub-thoroughfare, shown because the fix
        // lies at the site.
        assertTrue(text(main, R.id.tv_location_address).endsWith("已进入打卡范围：白石路8号"));

        main.findViewById(R.id.ll_attendance).performClick();
        assertEquals("上班打卡", text(main, R.id.tv_title));
        // For a fix at the site the punch form shows the full geocoded address and a normal
        // status.
        assertEquals(ADDRESS, itemInfo(main, R.id.item_location));
        assertEquals("正常", itemInfo(main, R.id.item_status));
        ((EditText) main.findViewById(R.id.et_remark)).setText("外出拜访客户");
        main.findViewById(R.id.btn_confirm).performClick();

        // The tips view exists only once the punch's reply has been handled, so its appearance
        // marks the end of the round trip.
        waitUntil(() -> main.findViewById(R.id.tv_attendance_tips) != null);
        assertEquals("上班打卡成功", ShadowToast.getTextOfLatestToast());
        assertEquals("上班打卡成功", text(main, R.id.tv_attendance_tips));
        // The time is the server's fixed 17:30, which also makes the late mark visible.
        assertEquals("已打卡 17:30", text(main, R.id.tv_sign_in_time));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_sign_in_late).getVisibility());
        AttendanceBook.Record in = book.record(SalesStore.SEED_USER_ID, AttendanceBook.SIGN_IN, book.today());
        assertEquals(ADDRESS, in.location());
        assertEquals("外出拜访客户", in.remark());
        assertTrue(in.locationNormal());

        main.findViewById(R.id.iv_close).performClick();
        settle(); // the index reloaded after the punch offers the check-out
        // One simulated second lets delayed posts from the reload run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Three seconds of real time, idling the looper every 20 ms, give background work from the
        // reload room to finish and post its results.
        long reloaded = System.currentTimeMillis() + 3_000;
        while (System.currentTimeMillis() < reloaded) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        main.findViewById(R.id.ll_attendance).performClick();
        assertEquals("下班打卡", text(main, R.id.tv_title));
        main.findViewById(R.id.btn_confirm).performClick();

        // After the check-out the tab shows the finished state and punching turns off for the day.
        waitUntil(() -> "已完成打卡".equals(text(main, R.id.tv_attendance_state)));
        assertFalse(main.findViewById(R.id.ll_attendance).isEnabled());
        assertEquals("你已成功打卡，不可重复打卡!", text(main, R.id.tv_location_address));
        waitUntil(() -> "下班打卡成功".equals(text(main, R.id.tv_attendance_tips)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_sign_out_early).getVisibility());
        // The server's record agrees with the early-leave mark shown above.
        assertTrue(book.record(SalesStore.SEED_USER_ID, AttendanceBook.SIGN_OUT, book.today()).early());
    }

    @Test
    public void outOfRangeIsWarnedAboutAndRecordedAsAbnormal() {
        MainActivity main = openAttendanceTab("sales02");
        // A fix away from the site: the geocoder still answers with ADDRESS, so only the distance
        // differs.
        locate(114.05, 22.55);
        waitUntil(() -> main.findViewById(R.id.ll_attendance).isEnabled());
        // Out of range, the tab shows the plain current-position text instead of the in-range
        // message.
        assertEquals("当前位置：" + ADDRESS, text(main, R.id.tv_location_address));

        main.findViewById(R.id.ll_attendance).performClick();
        assertEquals("地址有误", itemInfo(main, R.id.item_status));
        main.findViewById(R.id.btn_confirm).performClick();
        // Confirming out of range first raises a warning dialog, and nothing reaches the server
        // until it is accepted, as the null record below shows.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.text_warn_not_in_normal_range),
                ((TextView) warning.findViewById(R.id.tv_title)).getText().toString());
        // 1002 is the id the test expects for sales02.
        assertNull(book.record(1002, AttendanceBook.SIGN_IN, book.today()));

        warning.findViewById(R.id.tv_commit).performClick();
        waitUntil(() -> book.record(1002, AttendanceBook.SIGN_IN, book.today()) != null);
        // The accepted punch is stored, but marked with an abnormal location.
        assertFalse(book.record(1002, AttendanceBook.SIGN_IN, book.today()).locationNormal());
    }

    @Test
    public void withoutAFixTheScreenSaysSoAndKeepsLocating() {
        MainActivity main = openAttendanceTab("sales03");
        // Ten simulated seconds without a fix are enough for the tab to give up and show the
        // failure toast, while its listener stays registered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals("定位失败,暂不能进行打卡,请等待定位完成或重新打开APP重试 :)", ShadowToast.getTextOfLatestToast());
        assertFalse(main.findViewById(R.id.ll_attendance).isEnabled());
        assertFalse(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void locatingRunsOnceWhileTheTabIsShownAndStopsWithIt() {
        openAttendanceTab("sales03");
        // The set counts distinct listeners, so registering the same listener again would still
        // pass while a second listener would not.
        assertEquals(1, new HashSet<>(shadowOf(locationManager()).getLocationUpdateListeners()).size());

        // Pausing the main activity must remove the listener.
        mainController.pause();
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void refusedPermissionOffersTheAppSettings() {
        // Denied before the tab opens, so the tab has to ask for them.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = openAttendanceTab("sales03");
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertTrue(List.of(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // The denial is delivered straight to the activity, one result for each of the two
        // requested names.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        ((androidx.appcompat.app.AlertDialog) settings).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(main).getNextStartedActivity();
        // Skips every queued prompt, however many there are, to reach the next start.
        while (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) { // the system's prompts
            intent = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The settings screen opens on this app's own details page.
        assertEquals("package:" + app.getPackageName(), intent.getDataString());
        // With permission refused, no location listener is left registered.
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aPunchTheServerRefusesShowsItsMessage() {
        MainActivity main = openAttendanceTab("sales03");
        locate(SITE_LNG, SITE_LAT);
        waitUntil(() -> main.findViewById(R.id.ll_attendance).isEnabled());
        // Checked in from another phone meanwhile: this screen still offers the check-in.
        AttendanceBook.Site site = book.site(1);
        // Signs in 1004, the id the test expects for sales03, directly in the book, so the server
        // holds a check-in the screen does not know about.
        book.sign(1004, AttendanceBook.SIGN_IN, site, "其他设备", site.longitude(), site.latitude(), "");

        main.findViewById(R.id.ll_attendance).performClick();
        main.findViewById(R.id.btn_confirm).performClick();

        // The server's refusal text reaches the user as a toast.
        waitUntil(() -> "今天已打过上班卡".equals(ShadowToast.getTextOfLatestToast()));
        // The earlier punch is kept unchanged.
        assertEquals("其他设备", book.record(1004, AttendanceBook.SIGN_IN, book.today()).location());
    }

    // ------------------------------------------------------------------ calendar

    @Test
    public void myCalendarShowsTheMonthsCountsAndADaysRecords() {
        AttendanceBook.Site site = book.site(1);
        // A check-in today gives the calendar a record for the day that is tapped later.
        book.sign(MANAGER_ID, AttendanceBook.SIGN_IN, site, ADDRESS, site.longitude(), site.latitude(), "");
        MainActivity main = openAttendanceTab("manager01");
        main.findViewById(R.id.cl_sign_in).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The calendar is opened for the logged-in manager's own id.
        assertEquals(MANAGER_ID, intent.getIntExtra("extra_user_id", 0));
        AttendanceCalendarDataActivity calendar =
                Robolectric.buildActivity(AttendanceCalendarDataActivity.class, intent).setup().get();

        LocalDate today = book.today();
        LocalDate monthStart = today.withDayOfMonth(1);
        // Counts run from the first of the month to today, the range the screen covers for the
        // current month.
        AttendanceBook.Counts in = book.counts(MANAGER_ID, AttendanceBook.SIGN_IN, monthStart, today);
        // A non-empty normal count marks that the month's figures have arrived.
        waitUntil(() -> text(calendar, R.id.tv_normal_sum).length() > 0);
        assertEquals(today.getYear() + "年" + today.getMonthValue() + "月", text(calendar, R.id.tv_attendance_month));
        assertCounts(calendar, in.normal(), in.late(), in.absence(), in.locationAbnormal());

        ((TabLayout) calendar.findViewById(R.id.view_tab_layout)).getTabAt(1).select();
        AttendanceBook.Counts out = book.counts(MANAGER_ID, AttendanceBook.SIGN_OUT, monthStart, today);
        // Both fields are waited on because either one alone may equal the check-in figure already
        // there, which would end the wait too early.
        waitUntil(() -> text(calendar, R.id.tv_late_sum).equals(String.valueOf(out.early()))
                && text(calendar, R.id.tv_not_sign_sum).equals(String.valueOf(out.absence())));
        assertCounts(calendar, out.normal(), out.early(), out.absence(), out.locationAbnormal());

        tapDay(calendar.findViewById(R.id.view_calendar), today);
        // The day's details open in a dialog fragment, whose presence marks the tap's reply.
        waitUntil(() -> calendar.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogFragment));
        Dialog detail = ShadowDialog.getLatestDialog();
        // The dialog shows the check-in time in the record's toString form.
        String time = book.record(MANAGER_ID, AttendanceBook.SIGN_IN, today).time().toString();
        assertEquals(time, ((TextView) detail.findViewById(R.id.tv_sign_up_time)).getText().toString());

        calendar.findViewById(R.id.iv_month_previous).performClick();
        LocalDate previous = monthStart.minusMonths(1);
        // The previous month is counted in full, from its first day to its last.
        AttendanceBook.Counts before = book.counts(MANAGER_ID, AttendanceBook.SIGN_OUT, previous,
                previous.withDayOfMonth(previous.lengthOfMonth()));
        assertEquals(previous.getYear() + "年" + previous.getMonthValue() + "月", text(calendar, R.id.tv_attendance_month));
        // Waits until the absence count matches the previous month before checking the rest.
        waitUntil(() -> text(calendar, R.id.tv_not_sign_sum).equals(String.valueOf(before.absence())));
        assertCounts(calendar, before.normal(), before.early(), before.absence(), before.locationAbnormal());
    }

    // ------------------------------------------------------------------ statistics

    @Test
    public void statisticsByDayMonthAndYearForMyDepartment() {
        MainActivity main = openAttendanceTab(SalesStore.SEED_ACCOUNT);
        main.findViewById(R.id.tv_attendance_statistics).performClick();
        AttendanceStatisticsActivity statistics = Robolectric.buildActivity(AttendanceStatisticsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TabLayout tabs = statistics.findViewById(R.id.view_tab_layout);
        assertEquals("日统计", tabs.getTabAt(0).getText().toString());

        LocalDate today = book.today();
        // Start dates for the pages: the day page counts today only, the month page counts from
        // its first day and the year page from January 1.
        LocalDate[] from = {today, today.withDayOfMonth(1), today.withDayOfYear(1)};
        for (int page = 0; page < 3; page++) {
            tabs.getTabAt(page).select();
            View shown = currentPage(statistics);
            LocalDate start = from[page];
            // Department 11 is expected to be the seed account's team, whose label the page shows.
            List<SalesStore.Account> members = departmentMembers("11");
            // Waiting on both the adapter count and the laid-out child count makes sure every row
            // exists as a view before it is read.
            waitUntil(() -> rows(shown).getAdapter() != null && rows(shown).getAdapter().getItemCount() == members.size()
                    && rows(shown).getChildCount() == members.size());
            assertEquals("销售一部", ((TextView) shown.findViewById(R.id.tv_team)).getText().toString());
            for (int i = 0; i < members.size(); i++) {
                View row = rows(shown).getChildAt(i);
                int userId = members.get(i).id;
                AttendanceBook.Counts c = book.counts(userId, AttendanceBook.SIGN_IN, start, today);
                // The columns hold name, absences, lates and location abnormalities, counted over
                // check-ins.
                assertEquals(server.store().account(userId).name, rowText(row, R.id.tv_item1));
                assertEquals(String.valueOf(c.absence()), rowText(row, R.id.tv_item2));
                assertEquals(String.valueOf(c.late()), rowText(row, R.id.tv_item3));
                assertEquals(String.valueOf(c.locationAbnormal()), rowText(row, R.id.tv_item4));
            }
        }

        // Check-outs: the time column counts early leaves.
        View month = selectPage(statistics, 1);
        month.findViewById(R.id.ll_sign_type).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView options = sheet.findViewById(R.id.rv_container);
        // The second option switches the page to check-outs and relabels the time column.
        options.getChildAt(1).performClick();
        assertEquals("早退", ((TextView) month.findViewById(R.id.tv_sign_type_label)).getText().toString());
        // The seed user is expected in the first row, so its check-out figures are awaited there.
        AttendanceBook.Counts out = book.counts(SalesStore.SEED_USER_ID, AttendanceBook.SIGN_OUT, today.withDayOfMonth(1), today);
        waitUntil(() -> rowText(rows(month).getChildAt(0), R.id.tv_item3).equals(String.valueOf(out.early()))
                && rowText(rows(month).getChildAt(0), R.id.tv_item4).equals(String.valueOf(out.locationAbnormal())));

        // Another month from the date picker: January of this year.
        month.findViewById(R.id.ll_date_picker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.wv_month)).setCurrentItem(0);
        picker.findViewById(R.id.tv_yes).performClick();
        // Wheel position 0, set above, is January, so the label shows the current year and 01.
        assertEquals(today.getYear() + "年01月", ((TextView) month.findViewById(R.id.tv_date)).getText().toString());
        LocalDate january = today.withDayOfYear(1);
        // January's last day is 30 days after the 1st; if today is earlier, say January 20, the
        // range stops at today.
        LocalDate januaryEnd = january.plusDays(30).isAfter(today) ? today : january.plusDays(30);
        AttendanceBook.Counts jan = book.counts(SalesStore.SEED_USER_ID, AttendanceBook.SIGN_OUT, january, januaryEnd);
        waitUntil(() -> rowText(rows(month).getChildAt(0), R.id.tv_item2).equals(String.valueOf(jan.absence())));

        // Only managers choose the team.
        month.findViewById(R.id.ll_pick_team).performClick();
        // A non-manager's tap starts no chooser.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aManagerChoosesTheTeamOrAPerson() {
        MainActivity main = openAttendanceTab("manager01");
        main.findViewById(R.id.tv_attendance_statistics).performClick();
        AttendanceStatisticsActivity statistics = Robolectric.buildActivity(AttendanceStatisticsActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View month = selectPage(statistics, 1);
        // A manager's page starts on the default team label before any choice.
        assertEquals("默认", ((TextView) month.findViewById(R.id.tv_team)).getText().toString());

        month.findViewById(R.id.ll_pick_team).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(statistics).getNextStartedActivityForResult();
        assertEquals(BriefingChooseDepartmentActivity.class.getName(), chooser.intent.getComponent().getClassName());
        // The chooser's answer is fed back as its result intent, here department 12.
        shadowOf(statistics).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent()
                .putExtra("search_text", "销售二部").putExtra("search_id", "12").putExtra("search_type", "search_department_type"));
        int teamSize = departmentMembers("12").size();
        // Waits for the new team's size and its expected first member before reading the label.
        waitUntil(() -> rows(month).getChildCount() == teamSize && rowText(rows(month).getChildAt(0), R.id.tv_item1).equals("赵强"));
        assertEquals("销售二部", ((TextView) month.findViewById(R.id.tv_team)).getText().toString());

        month.findViewById(R.id.ll_pick_team).performClick();
        chooser = shadowOf(statistics).getNextStartedActivityForResult();
        // The next chooser opens with the department chosen before, so the choice carries over.
        assertEquals("12", chooser.intent.getStringExtra("selectedDepartment"));
        // Picking a person, 1002, narrows the list to that one row.
        shadowOf(statistics).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent()
                .putExtra("search_text", "王敏").putExtra("search_id", "1002").putExtra("search_type", "search_user_type"));
        waitUntil(() -> rows(month).getChildCount() == 1 && rowText(rows(month).getChildAt(0), R.id.tv_item1).equals("王敏"));
    }

    // ------------------------------------------------------------------ helpers

    /** The stand-in's people of a department, in the order the statistics list them. */
    private static List<SalesStore.Account> departmentMembers(String departmentId) {
        List<SalesStore.Account> members = new ArrayList<>();
        // Keeps the store's account order, which the test expects the statistics to follow.
        for (SalesStore.Account a : server.store().accounts()) if (a.departmentId.equals(departmentId)) members.add(a);
        return members;
    }

    private MainActivity openAttendanceTab(String account) {
        AppTestSupport.logIn(account, SalesStore.SEED_PASSWORD);
        Intent[] next = new Intent[1];
        // Login answers over the network, so the main intent is polled until it appears, and
        // polling removes it from the queue.
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        mainController = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        MainActivity main = mainController.get();
        main.findViewById(R.id.view_attendance).performClick();
        // Idling runs the work the tab switch posted before the test looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    private void locate(double longitude, double latitude) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLongitude(longitude);
        l.setLatitude(latitude);
        // Wall-clock and elapsed-realtime stamps make the fix carry the age of one just taken.
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // simulateLocation hands the fix to the listeners registered with the location manager.
        shadowOf(locationManager()).simulateLocation(l);
    }

    /** The text of the view with this id, or null when none is shown. */
    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Returning null for a missing view lets waits poll for a view that appears later.
        return view == null ? null : view.getText().toString();
    }

    private static String itemInfo(Activity activity, int id) {
        // Each item view holds its value in a child tv_item_info.
        return ((TextView) activity.findViewById(id).findViewById(R.id.tv_item_info)).getText().toString();
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void assertCounts(Activity a, int normal, int lateOrEarly, int absence, int abnormal) {
        assertEquals(String.valueOf(normal), text(a, R.id.tv_normal_sum));
        assertEquals(String.valueOf(lateOrEarly), text(a, R.id.tv_late_sum));
        assertEquals(String.valueOf(absence), text(a, R.id.tv_not_sign_sum));
        assertEquals(String.valueOf(abnormal), text(a, R.id.tv_bad_address_sum));
    }

    private static View selectPage(FragmentActivity activity, int page) {
        ((TabLayout) activity.findViewById(R.id.view_tab_layout)).getTabAt(page).select();
        View shown = currentPage(activity);
        // Rows must exist as laid-out children, not just in the adapter, before they can be read.
        waitUntil(() -> rows(shown).getAdapter().getItemCount() > 0 && rows(shown).getChildCount() > 0);
        return shown;
    }

    /** The statistics page the view pager shows. */
    private static View currentPage(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // ViewPager2's fragment adapter tags each page fragment with f and its item id, which
        // equals the position unless the adapter overrides it, so page 1 is f1.
        int page = ((androidx.viewpager2.widget.ViewPager2) activity.findViewById(R.id.view_pager)).getCurrentItem();
        return activity.getSupportFragmentManager().findFragmentByTag("f" + page).requireView();
    }

    private static RecyclerView rows(View page) {
        return page.findViewById(R.id.rv_attendance);
    }

    /** Taps a day cell of the month grid (weeks start on Sunday, below a 32dp row of day names). */
    private static void tapDay(View grid, LocalDate day) {
        float density = grid.getResources().getDisplayMetrics().density;
        // DayOfWeek runs from Monday 1 to Sunday 7, so % 7 gives the blank cells before the 1st in
        // a Sunday-first grid: Sunday 0, Wednesday 3.
        int leading = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        int cell = leading + day.getDayOfMonth() - 1;
        float cellWidth = grid.getWidth() / 7f;
        float cellHeight = Math.min(cellWidth, 48 * density);
        float x = cellWidth * (cell % 7 + 0.5f);
        // Worked example: a month starting on Wednesday with day 10 gives cell 12, column 5, row
        // 1; a 700 px grid at density 2 has 100 px cells capped to 96 px tall, so x is 550 and y
        // is padding plus 64 plus 144.
        float y = grid.getPaddingTop() + 32 * density + cellHeight * (cell / 7 + 0.5f);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same spot and time make a tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Waits until no request of the app is under way and their results are handled. */
    private static void settle() {
        // Counts the network component's running calls, so this returns only when none is in
        // flight, and the idle then runs the callbacks they posted.
        waitUntil(() -> GolfApplication.getNetworkComponent().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
