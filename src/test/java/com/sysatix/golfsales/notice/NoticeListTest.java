/*
 * Covers reading and publishing notices against a local SalesServer whose NoticeData holds the
 * notices and their recipients. NoticeActivity shows one NoticeListFragment per tab, found by its
 * notice_type argument, and a tab's rows are read straight from its NoticeAdapter data. The
 * publishing tests log in as NoticeData's sender account, compose in AddNoticeActivity, and check
 * what the server stored, including pictures and recipients, before looking at the NoticeActivity
 * the app opens after sending. The seed account, which may not send, sees only two tabs and no
 * compose action.
 */
package com.sysatix.golfsales.notice;

import static com.sysatix.golfsales.notice.NoticeTestSupport.login;
import static com.sysatix.golfsales.notice.NoticeTestSupport.nextStarted;
import static com.sysatix.golfsales.notice.NoticeTestSupport.open;
import static com.sysatix.golfsales.notice.NoticeTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.sysatix.golfsales.AppTestSupport;
import com.sysatix.golfsales.feature.notice.AddNoticeActivity;
import com.sysatix.golfsales.feature.notice.NoticeRangeActivity;
import com.sysatix.golfsales.model.ReportDepartItem;
import com.sysatix.golfsales.widget.NoticeAddNameViewRange;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Set;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.adapter.NoticeAdapter;
import com.sysatix.golfsales.feature.common.BaseLoadWebActivity;
import com.sysatix.golfsales.feature.common.MainActivity;
import com.sysatix.golfsales.feature.notice.NoticeActivity;
import com.sysatix.golfsales.feature.notice.NoticeListFragment;
import com.sysatix.golfsales.model.Notice;
import com.sysatix.golfsales.server.NoticeData;
import com.sysatix.golfsales.server.SalesServer;
import com.sysatix.golfsales.server.SalesStore;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Reading notices per tab and publishing one. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListTest {

    private static SalesServer server;
    private static NoticeData notices;

    @BeforeClass
    public static void startServer() {
        server = SalesServer.start(0);
        System.setProperty("golfsales.api", server.baseUrl());
        notices = NoticeData.of(server);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The list of the tab that shows this notice type ("all", "part", "history"). */
    private static RecyclerView list(NoticeActivity activity, String type) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Found by the notice_type argument rather than by position, because the pager may not
        // have created every tab yet; orElseThrow fails the test if the tab is absent.
        Fragment fragment = fragments.stream().filter(f -> f instanceof NoticeListFragment
                && type.equals(f.requireArguments().getString("notice_type"))).findFirst().orElseThrow();
        return fragment.requireView().findViewById(R.id.lv_list);
    }

    private static List<Notice> rows(RecyclerView list) {
        // The adapter's data list, which grows as further pages load.
        return ((NoticeAdapter) list.getAdapter()).getData();
    }

    @Test
    public void companyNoticesPageByTenAndATapOpensThePageAndMarksItRead() {
        // Eleven new company notices ensure at least two pages of ten; the total is read back from
        // the server, so notices it already held count too.
        for (int i = 1; i <= 11; i++) {
            notices.send(NoticeData.SENDER_USER_ID, NoticeData.RANGE_COMPANY, "球场通知 " + i, "内容 " + i,
                    List.of(), List.of(), List.of());
        }
        MainActivity main = login(SalesStore.SEED_ACCOUNT, SalesStore.SEED_PASSWORD);
        NoticeActivity.Companion.start(main);
        NoticeActivity activity = open(NoticeActivity.class);

        RecyclerView all = list(activity, "all");
        int total = notices.list("all", SalesStore.SEED_USER_ID).size();
        // The first page holds exactly ten rows.
        waitUntil(() -> rows(all).size() == 10);
        // Triggers load-more by hand until every notice is shown; each step expects ten more rows
        // or only the rest, e.g. with a total of 12 the list goes 10, then min(12, 20) = 12.
        while (rows(all).size() < total) {
            int shown = rows(all).size();
            ((NoticeAdapter) all.getAdapter()).getLoadMoreModule().loadMoreToLoading();
            waitUntil(() -> rows(all).size() == Math.min(total, shown + 10));
        }
        // The last row is the oldest notice, one the server already held and still unread.
        int last = total - 1;
        Notice lawn = rows(all).get(last);
        assertEquals("关于本月球场草坪养护期间开放时间的通知", lawn.title);
        assertEquals("F", lawn.is_read);

        // Scrolls first, because findViewHolderForAdapterPosition gives null for rows that are not
        // laid out.
        all.scrollToPosition(last);
        waitUntil(() -> all.findViewHolderForAdapterPosition(last) != null);
        all.findViewHolderForAdapterPosition(last).itemView.performClick();

        Intent web = nextStarted();
        assertEquals(BaseLoadWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "h5/notice/301", web.getStringExtra(BaseLoadWebActivity.EXTRA_URL));
        // The row carries the id of the seed user's push for this notice, the push the server
        // marks read.
        SalesStore.Push push = server.store().push(Long.parseLong(lawn.push_id));
        waitUntil(() -> push.read);
        // The same Notice object from the adapter is checked, so its is_read has been updated in
        // place.
        assertEquals("T", lawn.is_read);
    }

    private static AddNoticeActivity openAddNotice() {
        MainActivity main = login(NoticeData.SENDER_ACCOUNT, NoticeData.SENDER_PASSWORD);
        NoticeActivity.Companion.start(main);
        NoticeActivity notices = open(NoticeActivity.class);
        // The shared toolbar text only offers compose to a user allowed to send.
        TextView compose = notices.findViewById(R.id.tv_menu_single);
        assertEquals("撰写通知", compose.getText().toString());
        compose.performClick();
        return open(AddNoticeActivity.class);
    }

    private static void type(AddNoticeActivity add, String title, String content) {
        ((EditText) add.findViewById(R.id.et_notice_title)).setText(title);
        ((EditText) add.findViewById(R.id.et_notice_content)).setText(content);
    }

    @Test
    public void companyNoticeWithAPictureIsSentToEveryoneAndListedInTheSendersHistory() throws Exception {
        AddNoticeActivity add = openAddNotice();
        type(add, "周六球场封场通知", "周六全天封场维护。");
        // The upload card's first child is the add-picture slot; clicking it opens the picture
        // selector, whose started intent nextStarted consumes.
        ViewGroup pictures = add.findViewById(R.id.view_upload_card);
        AppTestSupport.clickPictureSelector(pictures.getChildAt(0));
        nextStarted();
        // Rather than picking through the selector screen, a three-byte temp file is handed
        // straight to the selector's result listener that the app registered.
        File photo = File.createTempFile("lawn", ".jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setRealPath(photo.getPath());
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener
                .onResult(new ArrayList<>(List.of(media)));

        // Sends the notice; on success the app starts NoticeActivity, which open builds, and shows
        // a success toast.
        add.findViewById(R.id.tv_base_menu).performClick();

        NoticeActivity history = open(NoticeActivity.class);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The sent notice is the last NoticeData stored; the server must hold the picture bytes
        // unchanged and the seed user as a recipient with an unread push.
        NoticeData.Notice sent = notices.notices().get(notices.notices().size() - 1);
        assertEquals("周六球场封场通知", sent.title);
        assertEquals(1, sent.pictures.size());
        assertArrayEquals(new byte[] {1, 2, 3}, sent.pictures.get(0).bytes());
        assertTrue(sent.recipients.contains(SalesStore.SEED_USER_ID));
        assertTrue(server.store().pushes(SalesStore.SEED_USER_ID).stream()
                .anyMatch(p -> p.dataId.equals(String.valueOf(sent.id)) && !p.read));

        ((ViewPager) history.findViewById(R.id.vp_notice)).setCurrentItem(2);
        waitUntil(() -> history.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NoticeListFragment).count() == 3);
        RecyclerView sentList = list(history, "history");
        waitUntil(() -> !rows(sentList).isEmpty());
        // The history list shows the notice just sent first.
        assertEquals("周六球场封场通知", rows(sentList).get(0).title);
    }

    @Test
    public void emptyTitleOrTextIsRefusedBeforeAnythingIsSent() {
        AddNoticeActivity add = openAddNotice();
        // Counted before both attempts, so a notice sent by either would show up.
        int before = notices.notices().size();

        type(add, "", "内容");
        add.findViewById(R.id.tv_base_menu).performClick();
        // Each refusal shows its toast at once, checked without waiting.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

        type(add, "标题", "");
        add.findViewById(R.id.tv_base_menu).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        // Gives pending work a turn through waitUntil before the count is compared, so a request a
        // click had started would not be missed.
        waitUntil(() -> true);
        assertEquals(before, notices.notices().size());
        assertFalse(add.isFinishing());
    }

    @Test
    public void departmentNoticeGoesOnlyToThePeoplePickedInTheRange() {
        AddNoticeActivity add = openAddNotice();
        type(add, "销售二部例会", "周一早上九点例会。");
        // Ticking the department option shows the range grid; its header image opens the people
        // picker once the grid is populated.
        add.findViewById(R.id.ck_part_notice).performClick();
        NoticeAddNameViewRange range = add.findViewById(R.id.view_notice_grid);
        assertEquals(View.VISIBLE, range.getVisibility());
        waitUntil(() -> range.findViewById(R.id.iv_header) != null);
        range.findViewById(R.id.iv_header).performClick();

        Intent pickIntent = nextStarted();
        // The picker is built from the started intent, and its result is later delivered to the
        // add screen with receiveResult as if it had returned.
        NoticeRangeActivity pick = Robolectric.buildActivity(NoticeRangeActivity.class, pickIntent).setup().get();
        ExpandableListView departments = pick.findViewById(R.id.ex_list);
        waitUntil(() -> departments.getExpandableListAdapter().getGroupCount() == 2);
        // The picker's adapter holds groups of departments; group 1's second item is the
        // department checked by name below, and its first user is the one picked.
        ReportDepartItem sales2 = ((NoticeRangeActivity.InitialGroupAdapter) departments.getExpandableListAdapter())
                .getItems().get(1).getItems().get(1);
        assertEquals("销售二部", sales2.getDepartment_name());
        sales2.getUser_info().get(0).setChecked(true);
        pick.findViewById(R.id.tv_base_menu).performClick();
        // Robolectric matches the original intent to the request the add screen made and delivers
        // the picker's result intent to it.
        shadowOf(add).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        // The grid must show exactly the one picked user before sending.
        waitUntil(() -> range.getNoticeBeanList().size() == 1);

        add.findViewById(R.id.tv_base_menu).performClick();

        open(NoticeActivity.class);
        NoticeData.Notice sent = notices.notices().get(notices.notices().size() - 1);
        assertEquals("销售二部例会", sent.title);
        assertEquals(NoticeData.RANGE_PART, sent.range);
        // The server's recipients must be exactly that user, whose id the picker holds as a
        // string.
        assertEquals(Set.of(Integer.parseInt(sales2.getUser_info().get(0).getId())), sent.recipients);
    }

    @Test
    public void historyTabAndComposeOnlyForUsersWhoMaySendNotices() {
        MainActivity main = login(SalesStore.SEED_ACCOUNT, SalesStore.SEED_PASSWORD);
        NoticeActivity.Companion.start(main);
        NoticeActivity activity = open(NoticeActivity.class);

        // A user who may not send gets two tabs, without history.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_notice)).getAdapter().getCount());
        // The compose action counts as absent whether hidden or shown with empty text.
        assertTrue(activity.findViewById(R.id.tv_menu_single).getVisibility() != View.VISIBLE
                || ((TextView) activity.findViewById(R.id.tv_menu_single)).getText().length() == 0);
    }
}
