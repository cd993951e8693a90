/*
 * Exercises the club member screens under Robolectric against an in-process SalesServer: the
 * member list with its card-type filter, searching and paging through members, a member's detail
 * and its client, and asking to link a free member. Before each test the seeded user logs in and
 * the main screen's intent is consumed, so later intents belong to the screens the test opens.
 * Activities are mostly built directly, and results come from the store seeded for that user.
 * Tests that add or change store data either undo it in finally or check it through ClubMembers,
 * since the store lives for the whole class.
 */
package com.sysatix.golfsales.feature.client;

import static com.sysatix.golfsales.AppTestSupport.nextStartedActivity;
import static com.sysatix.golfsales.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysatix.golfsales.AppTestSupport;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.model.RelatedClubMember;
import com.sysatix.golfsales.server.ClubMembers;
import com.sysatix.golfsales.server.SalesServer;
import com.sysatix.golfsales.server.SalesStore;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;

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
import org.robolectric.shadows.ShadowToast;

/**
 * Club members (jobs 23-24): my members with their filter, searching them, a member's detail and
 * its client; asking to link a free member.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubMemberTest {

    /**
     * One server for the class; its store is shared by all tests, so changes made by one test are
     * seen by the next.
     */
    private static SalesServer server;

    @BeforeClass
    public static void startServer() {
        server = SalesServer.start(0);
        // Only the API address is needed; these screens load no web pages.
        System.setProperty("golfsales.api", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() {
        AppTestSupport.giveConsent();
        AppTestSupport.logIn(SalesStore.SEED_ACCOUNT, SalesStore.SEED_PASSWORD);
        // Logging in starts the main screen; taking that intent here keeps a test's own
        // nextStartedActivity from returning it.
        nextStartedActivity();
    }

    // ------------------------------------------------------------------ job 23: my members

    @Test
    public void myMembersAreListedAndFilteredByCardType() {
        // Built without an intent, so it lists the logged-in user's own members.
        RelateClubMemberActivity page = Robolectric.buildActivity(RelateClubMemberActivity.class).setup().get();
        // The seeded user has four linked members, so the first load is complete at four items.
        waitUntil(() -> list(page).getAdapter().getItemCount() == 4);
        assertEquals("共 4 位客户", text(page, R.id.tv_client_amount));
        assertEquals("我的会员", text(page, R.id.tv_toolbar_title));

        page.findViewById(R.id.tv_filter).performClick();
        waitUntil(() -> page.findViewById(R.id.rg_client_type) != null);
        GridView types = page.findViewById(R.id.rg_client_type);
        // Reading the adapter's view at position 2 confirms which card type the click below
        // selects.
        assertEquals("家庭卡", ((TextView) types.getAdapter().getView(2, null, types)).getText().toString());
        // Selecting only marks the option; the filter is sent when commit is pressed.
        types.performItemClick(null, 2, 2);
        page.findViewById(R.id.bt_filter_commit).performClick();

        // Exactly one seeded member holds that card type.
        waitUntil(() -> list(page).getAdapter().getItemCount() == 1);
        assertEquals("共 1 位客户", text(page, R.id.tv_client_amount));
        // member reads the adapter's data, so no layout is needed to check the name.
        assertEquals("黄志强", member(list(page), 0).getName());
    }

    /** A filter nobody matches shows the empty page; reset and commit then send no filter again. */
    @Test
    public void anEmptyFilterResultShowsTheEmptyPageAndResetListsAll() {
        RelateClubMemberActivity page = Robolectric.buildActivity(RelateClubMemberActivity.class).setup().get();
        waitUntil(() -> list(page).getAdapter().getItemCount() == 4);
        page.findViewById(R.id.tv_filter).performClick();
        waitUntil(() -> page.findViewById(R.id.rg_client_type) != null);
        ((GridView) page.findViewById(R.id.rg_client_type)).performItemClick(null, 4, 4);
        page.findViewById(R.id.bt_filter_commit).performClick();
        waitUntil(() -> text(page, R.id.tv_client_amount).equals("共 0 位客户"));
        // tv_title may not be in the hierarchy until the empty page shows, hence the null check
        // before reading it.
        waitUntil(() -> page.findViewById(R.id.tv_title) != null
                && text(page, R.id.tv_title).equals("暂无关联会员~"));

        page.findViewById(R.id.tv_filter).performClick();
        // Reset clears the selected type before commit, so the request carries no filter and all
        // four members return.
        page.findViewById(R.id.bt_filter_reset).performClick();
        page.findViewById(R.id.bt_filter_commit).performClick();
        waitUntil(() -> list(page).getAdapter().getItemCount() == 4);
        assertEquals("共 4 位客户", text(page, R.id.tv_client_amount));
    }

    @Test
    public void searchingMyMembersOpensADetailAndItsClient() {
        RelateClubMemberActivity list = Robolectric.buildActivity(RelateClubMemberActivity.class).setup().get();
        list.findViewById(R.id.ll_search).performClick();
        Intent searchIntent = nextStartedActivity();
        RelateClubMemberSearchActivity search =
                Robolectric.buildActivity(RelateClubMemberSearchActivity.class, searchIntent).setup().get();
        ((EditText) search.findViewById(R.id.et_search_text)).setText("李");
        RecyclerView results = search.findViewById(R.id.lv_list);
        // Counts the adapter's data rather than views; exactly one member matches this keyword.
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) results.getAdapter()).getData().size() == 1);
        clickRow(results, 0);

        Intent detailIntent = nextStartedActivity();
        // The detail is opened by member id, passed as a string extra.
        assertEquals("20003", detailIntent.getStringExtra("extra_member_id"));
        RelateClubMemberDetailActivity detail =
                Robolectric.buildActivity(RelateClubMemberDetailActivity.class, detailIntent).setup().get();
        waitUntil(() -> text(detail, R.id.tv_name).equals("李婷"));
        assertEquals("个人年卡", text(detail, R.id.tv_card_name));
        // This member's card is shown as expired, and the plain-client mark is hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_member_expired).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_normal_client).getVisibility());

        detail.findViewById(R.id.ll_more_info).performClick();
        Intent client = nextStartedActivity();
        assertEquals(ClientDetailActivity.class.getName(), client.getComponent().getClassName());
        // The linked client id goes as an int extra; 0 is returned if the extra is missing.
        assertEquals(2, client.getIntExtra("bundle_client_id", 0));
        assertNotNull(Robolectric.buildActivity(ClientDetailActivity.class, client).setup().get());
    }

    /** Twenty rows a page: the next page is asked for from offset 20, and the keyword is kept in the history. */
    @Test
    public void searchPagesThroughMyMembersAndKeepsTheKeyword() {
        // Adds 25 members with ids 30000 to 30024, the same name prefix and phones built from 1000
        // + i, e.g. i = 0 gives 13700001000, all bound to the seeded user.
        ClubMembers members = ClubMembers.of(server.store());
        List<ClubMembers.Member> added = new java.util.ArrayList<>();
        for (int i = 0; i < 25; i++) {
            added.add(members.add(new ClubMembers.Member(String.valueOf(30000 + i), "球友" + i, "Q", "男",
                    "1370000" + (1000 + i), "", ClubMembers.TYPE_CLIENT, List.of(), List.of(), SalesStore.SEED_USER_ID, 0)));
        }
        // The finally block clears boundUserId on every added member so they no longer count as
        // the seeded user's members, as the other tests expect four.
        try {
            RelateClubMemberSearchActivity search = Robolectric.buildActivity(RelateClubMemberSearchActivity.class).setup().get();
            ((EditText) search.findViewById(R.id.et_search_text)).setText("球友");
            RecyclerView results = search.findViewById(R.id.lv_list);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) results.getAdapter();
            // The first page holds twenty of the 25 matches.
            waitUntil(() -> adapter.getData().size() == 20);

            // Triggers load-more on each poll unless one is already loading, so a trigger that
            // lands while the first page is still closing is simply repeated; the second page from
            // offset 20 brings the five left, 20 + 5 = 25.
            waitUntil(() -> {
                // Scrolled to the end again while the first page's load is still closing.
                if (adapter.getLoadMoreModule().getLoadMoreStatus() != LoadMoreStatus.Loading) {
                    adapter.getLoadMoreModule().loadMoreToLoading();
                }
                return adapter.getData().size() == 25;
            });

            // The history is read after a result has been opened and must hold the keyword once,
            // though two pages were loaded.
            clickRow(results, 0);
            nextStartedActivity();
            assertEquals(List.of("球友"), search.getHistoryList());
        } finally {
            for (ClubMembers.Member m : added) m.boundUserId = null;
        }
    }

    @Test
    public void aPlainClientShowsNoCardAndNoClientLink() {
        // Member 20004 is a plain client without a club card.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RelateClubMemberDetailActivity.class)
                .putExtra("extra_member_id", "20004");
        RelateClubMemberDetailActivity detail = Robolectric.buildActivity(RelateClubMemberDetailActivity.class, intent).setup().get();
        waitUntil(() -> text(detail, R.id.tv_name).equals("王晓东"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_normal_client).getVisibility());
        // A plain client shows neither the card panel nor the link to a client record.
        assertEquals(View.GONE, detail.findViewById(R.id.cv_club_detail).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_more_info).getVisibility());
    }

    // ------------------------------------------------------------------ job 24: ask to link a member

    @Test
    public void askingToLinkAFreeMemberRecordsTheRequest() {
        RequestRelateClubMemberActivity page = Robolectric.buildActivity(RequestRelateClubMemberActivity.class).setup().get();
        // The menu entry is waited for before it is clicked.
        waitUntil(() -> page.findViewById(R.id.tv_menu_single) != null);
        page.findViewById(R.id.tv_menu_single).performClick();
        waitUntil(() -> page.findViewById(R.id.rq_notes1) != null);
        assertEquals("我知道了", text(page, R.id.btn_request));
        // The notes page closes with this button before the search is used.
        page.findViewById(R.id.btn_request).performClick();

        // A member with no bound user can be asked for, so the row offers the link action.
        RecyclerView results = search(page, "张伟");
        assertEquals("申请关联", text(results.getChildAt(0), R.id.apply_related));
        results.getChildAt(0).findViewById(R.id.apply_related).performClick();
        // The confirmation dialog must be accepted before the request is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();

        waitUntil(() -> "申请已提交，请等待审核".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After success the row's button shows the linked state.
        assertEquals("已关联", text(results.getChildAt(0), R.id.apply_related));
        // The store is shared, so only the newest request of the seeded user is checked.
        List<ClubMembers.BindRequest> requests = ClubMembers.of(server.store()).requestsOf(SalesStore.SEED_USER_ID);
        assertEquals("20006", requests.get(requests.size() - 1).memberId());
    }

    @Test
    public void anEmptyKeywordIsRefused() {
        RequestRelateClubMemberActivity page = Robolectric.buildActivity(RequestRelateClubMemberActivity.class).setup().get();
        ((TextView) page.findViewById(R.id.et_club_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入客户的姓名或电话~", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.lv_list)).getAdapter().getItemCount());
    }

    /** A member someone else asked for in the meantime: the server's message shows, the row stays. */
    @Test
    public void aMemberTakenMeanwhileShowsTheServersMessage() {
        RequestRelateClubMemberActivity page = Robolectric.buildActivity(RequestRelateClubMemberActivity.class).setup().get();
        RecyclerView results = search(page, "赵刚");
        ClubMembers members = ClubMembers.of(server.store());
        // Another user (1002) asks for member 20007 after the results are shown and before the
        // click, so the row still offers linking while the server refuses it.
        members.requestBind(members.member("20007"), 1002);

        results.getChildAt(0).findViewById(R.id.apply_related).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();

        waitUntil(() -> "该会员已被关联".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("申请关联", text(results.getChildAt(0), R.id.apply_related));
        // The refused request leaves no request of the seeded user for 20007.
        assertTrue(members.requestsOf(SalesStore.SEED_USER_ID).stream().noneMatch(r -> r.memberId().equals("20007")));
    }

    // ------------------------------------------------------------------ helpers

    private static RecyclerView search(Activity page, String keyword) {
        EditText input = page.findViewById(R.id.et_club_search);
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = page.findViewById(R.id.lv_list);
        // Waits for child views rather than adapter data, because callers read rows through
        // getChildAt.
        waitUntil(() -> results.getChildCount() > 0);
        return results;
    }

    private static RecyclerView list(Activity page) {
        return page.findViewById(R.id.lv_list);
    }

    private static RelatedClubMember member(RecyclerView list, int position) {
        return (RelatedClubMember) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(position);
    }

    private static void clickRow(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null until the row is bound and laid out, hence
        // the wait before clicking.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
