/*
 * Home screen that shows a picture banner, the latest notices and three commission totals, and
 * sends taps on its tiles to other screens only once the user is logged in. Its view fields are
 * filled by HomeActivity_ViewBinding. Data takes two steps: loadData first shows any site index
 * JSON cached in preferences, then requests a fresh one through RequestHelper with a
 * SiteIndexCallback, and showSiteIndex renders both. loadData runs on every onResume, on
 * pull-to-refresh and on the RxBus tag "action_unread_home_news". initView registers an RxBus
 * subscriber and a local "login_success" receiver, and onDestroy removes both.
 */
package com.sysatix.golfsales.view.view;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sysatix.golfsales.GolfApplication;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.adapter.BannerViewHolder;
import com.sysatix.golfsales.adapter.HomeMessageAdapter;
import com.sysatix.golfsales.kotlin.ext.BadgeUtils;
import com.sysatix.golfsales.kotlin.view.home.ClubPerformanceViewActivity;
import com.sysatix.golfsales.net.RequestHelper;
import com.sysatix.golfsales.push.PushActivity;
import com.sysatix.golfsales.utils.FlagUtils;
import com.sysatix.golfsales.utils.ListUtils;
import com.sysatix.golfsales.utils.PreferenceUtils;
import com.sysatix.golfsales.utils.StatusBarTint;
import com.sysatix.golfsales.utils.UpdateChecker;
import com.sysatix.golfsales.utils.UserManager;
import com.sysatix.golfsales.utils.ViewUtils;
import com.sysatix.golfsales.view.base.BaseActivity;
import com.sysatix.golfsales.view.module.GalleryBean;
import com.sysatix.golfsales.view.module.PushExtraBean;
import com.sysatix.golfsales.view.module.User;
import com.sysatix.golfsales.view.module.base.RxAction;
import com.sysatix.golfsales.view.module.response.SiteIndexResBody;
import com.sysatix.golfsales.view.view.book.BookStatisticsActivity;
import com.sysatix.golfsales.view.view.company.LoginActivity;
import com.sysatix.golfsales.view.view.company.MemoListActivity;
import com.sysatix.golfsales.view.view.jobplan.MySendReportActivity;
import com.sysatix.golfsales.view.view.jobplan.ReportKind;
import com.sysatix.golfsales.view.view.jobplan.ReportListActivity;
import com.sysatix.golfsales.view.view.panic.PanicBuyListActivity;
import com.sysatix.golfsales.widget.MyRecyclerView;
import com.sysatix.rxbus.RxBus;
import com.sysatix.rxbus.annotation.Subscribe;
import com.sysatix.rxbus.annotation.Tag;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity {

    /**
     * Adapter for the latest-notice list, created in initView and refilled by each showSiteIndex
     * call.
     */
    HomeMessageAdapter messageAdapter;

    ConvenientBanner mBanner;
    MyRecyclerView mRvMessage;
    SwipeRefreshLayout mRefreshLayout;
    TextView mTvPanicBuyCommission;
    TextView mTvReservationCommission;
    TextView tv_empty_news;
    NestedScrollView scList;
    TextView mTvDeliveryCommission;

    /**
     * Holds the last non-empty gallery from the site index; a response with an empty or missing
     * gallery leaves the previous items in place.
     */
    private ArrayList<GalleryBean> galleryList = new ArrayList<>();
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver loginReceiver;

    /**
     * Target of the six shortcut tiles bound in HomeActivity_ViewBinding. checkLogin runs first,
     * so a logged-out user is sent to LoginActivity and no case fires; ids not listed are ignored.
     */
    public void onClick(View view) {
        if (!checkLogin())
            return;
        switch (view.getId()) {
            case R.id.ll_memo:
                MemoListActivity.start(this);
                break;
            case R.id.ll_my_notice:
                ViewUtils.startActivity(this, NoticeCategoryActivity.class);
                break;
            case R.id.ll_setting:
                ViewUtils.startActivity(this, SettingActivity.class);
                break;
            case R.id.llPanicBuy:
                PanicBuyListActivity.start(this);
                break;
            case R.id.llClubPerformance:
                ClubPerformanceViewActivity.Companion.start(this);
                break;
            case R.id.llBookStatistics:
                ViewUtils.startActivity(this, BookStatisticsActivity.class);
                break;
        }
    }

    /**
     * Same login gate as onClick, then the manager flag picks the screen. For example, a manager
     * tapping the weekly tile opens ReportListActivity with "work_plan_kind" set to
     * ReportKind.WEEK.code, while anyone else opens MySendReportActivity with that same code.
     */
    public void viewReport(View view) {
        if (!checkLogin())
            return;

        // The user is dereferenced without a null check, so this relies on isLogin having just
        // returned true.
        User user = UserManager.INSTANCE.getUser();
        switch (view.getId()) {
            case R.id.ll_daily_report:
                if (FlagUtils.isTrue(user.is_manager))
                    ViewUtils.startActivityWithExtra(this, ReportListActivity.class, "work_plan_kind", ReportKind.DAILY.code);
                else
                    MySendReportActivity.start(this, ReportKind.DAILY.code);
                break;
            case R.id.ll_weekly_report:
                if (FlagUtils.isTrue(user.is_manager))
                    ViewUtils.startActivityWithExtra(this, ReportListActivity.class, "work_plan_kind", ReportKind.WEEK.code);
                else
                    MySendReportActivity.start(this, ReportKind.WEEK.code);
                break;
            case R.id.ll_month_report:
                if (FlagUtils.isTrue(user.is_manager))
                    ViewUtils.startActivityWithExtra(this, ReportListActivity.class, "work_plan_kind", ReportKind.MONTH.code);
                else
                    MySendReportActivity.start(this, ReportKind.MONTH.code);
                break;
        }
    }

    @Override
    protected void initToolbar(Toolbar toolbar) {
        super.initToolbar(toolbar);
        // The base class sets up the toolbar first; this screen then hides it.
        toolbar.setVisibility(View.GONE);
    }

    /**
     * The content is laid out under the status bar, which is then tinted with colorPrimary.
     */
    protected void initStatusBar() {
        StatusBarTint mStatusBarTint = new StatusBarTint(this);
        mStatusBarTint.setTransparent(true); // 使状态栏透明
        mStatusBarTint.setFitsSystemWindows(false); // 不预留状态栏空间
        mStatusBarTint.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        c.b.a.e_2.a((Object) "Logger init");

        initStatusBar();
        // Enables the @Subscribe method onRefresh; onDestroy pairs this with unregister.
        RxBus.get().register(this);

        messageAdapter = new HomeMessageAdapter(context);
        // Turned off so the list scrolls with its enclosing NestedScrollView instead of on its
        // own.
        mRvMessage.setNestedScrollingEnabled(false);

        // Push delivery is resumed every time the home screen is created.
        JPushInterface.resumePush(this);

        int screenWidth = ViewUtils.getScreenWidth(context);
        // Keeps the banner at a 5:2 ratio: a screen 1080 px wide gives a height of 1080 / 2.5 =
        // 432 px.
        mBanner.getLayoutParams().height = (int) ((double) screenWidth / 2.5);

        checkUpdate();

        // 注册本地广播
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // Listens for the local "login_success" broadcast; onDestroy unregisters it.
        loginReceiver = new LoginSuccessReceiver(this);
        localBroadcastManager.registerReceiver(loginReceiver, new IntentFilter("login_success"));

        mRvMessage.setLayoutManager(new LinearLayoutManager(context));
        mRvMessage.setAdapter(messageAdapter);

        mRefreshLayout.setColorSchemeResources(R.color.colorMainCommon);
        // A pull-to-refresh gesture runs the same two-step load as onResume.
        mRefreshLayout.setOnRefreshListener(this::loadData);

        messageAdapter.setOnItemClickListener(new MessageItemClickListener(this));

        // Sets the launcher icon badge count to zero whenever the home screen is created.
        BadgeUtils.INSTANCE.setBadgeCount(this, 0);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        handlePushIntent(intent);
    }

    /**
     * Opens PushActivity when the intent carries a PushExtraBean under "extra_push_action". Any
     * exception, such as a cast failure from an extra of another type, is caught and printed so a
     * bad payload cannot crash the home screen.
     */
    private void handlePushIntent(Intent intent) {
        try {
            if (intent != null && intent.hasExtra("extra_push_action")) {
                PushExtraBean pushExtraBean = (PushExtraBean) intent.getSerializableExtra("extra_push_action");
                PushActivity.start(this, pushExtraBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Nullable
    public int getTitleRes() {
        return 0;
    }

    @Override
    @NonNull
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    /**
     * Returns true when logged in; otherwise opens LoginActivity and returns false, so callers
     * only need to return.
     */
    private boolean checkLogin() {
        //检查是否登录
        if (UserManager.INSTANCE.isLogin()) {
            return true;
        } else {
            LoginActivity.start(this);
            return false;
        }
    }

    /**
     * The cached copy is drawn at once so the screen is not blank while the network request is
     * pending. The fresh response is handled by SiteIndexCallback.
     */
    final void loadData() {
        loadCachedSiteIndex();

        RequestHelper.request(this, GolfApplication.getApi().siteIndex(), new SiteIndexCallback(this));
    }

    /**
     * The gallery and banner change only when the response has items, so an empty list keeps the
     * old banner pages. Notices are always replaced. The sales_commission object is read without a
     * null check, so the response has to contain it.
     */
    private void showSiteIndex(SiteIndexResBody respBody) {
        if (!ListUtils.isEmpty(respBody.gallery)) {
            galleryList.clear();
            galleryList.addAll(respBody.gallery);
        }
        // 初始化Banner
        if (!ListUtils.isEmpty(respBody.corporate_culture))
            initBanner(respBody.corporate_culture);
        // 最新公告
        messageAdapter.setData(respBody.latest_notice);

        // The empty-news label is driven by the adapter's count after setData, not by the raw
        // list.
        if (messageAdapter.getItemCount() > 0) {
            tv_empty_news.setVisibility(View.GONE);
        } else {
            tv_empty_news.setVisibility(View.VISIBLE);
        }

        // 佣金总额
        mTvPanicBuyCommission.setText(ViewUtils.formatMoney(respBody.sales_commission.panicBuy));
        mTvReservationCommission.setText(ViewUtils.formatMoney(respBody.sales_commission.reservation));

        // The club figure from the response feeds the delivery commission view.
        mTvDeliveryCommission.setText(ViewUtils.formatMoney(respBody.sales_commission.club));
    }

    private void initBanner(List<GalleryBean> picUrls) {
        // One BannerViewHolder is made per page, two indicator resources are set and looping is
        // turned on.
        mBanner.setPages(BannerViewHolder::new, picUrls)
                .setPageIndicator(new int[]{2131623992, 2131623993})
                .setCanLoop(true);
    }

    @Override
    protected void onResume() {
        // The banner auto-turns every 3000 ms while the screen is visible, and onPause stops it.
        // Data is reloaded on every resume, so returning from another screen shows current
        // figures.
        mBanner.startTurning(3000L);
        loadData();

        super.onResume();
    }

    @Override
    protected void onPause() {
        // 停止自动翻页
        mBanner.a();

        super.onPause();
    }

    /**
     * 拦截按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A key is consumed when ViewUtils.interceptKeyDown returns true; otherwise the default
        // handling runs.
        return ViewUtils.interceptKeyDown(keyCode) || super.onKeyDown(keyCode, event);
    }

    //检查最新的app版本
    private void checkUpdate() {
        // The Handler is created on the thread that calls initView, and the check runs on it 300
        // ms later with this activity's fragment manager.
        new Handler().postDelayed(() -> {
            UpdateChecker loader = new UpdateChecker(this, getSupportFragmentManager());
            loader.check();
        }, 300);
    }

    /**
     * Reloads the home data on this RxBus tag; the action payload is not read.
     */
    @Subscribe(tags = {@Tag("action_unread_home_news")})
    public void onRefresh(RxAction action) {
        loadData();
    }

    @Override
    protected void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(loginReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to the already-running instance gets the same push handling as the
        // one it was created with.
        handlePushIntent(intent);
    }

    /**
     * The cache key is the simple class name, "SiteIndexResBody". An empty stored value is
     * skipped. Parse or render errors are caught, so a bad cache still lets loadData go on to its
     * network request.
     */
    private void loadCachedSiteIndex() {
        try {
            String jsonStr = PreferenceUtils.getString(getApplication(), SiteIndexResBody.class.getSimpleName(), "");

            if (!TextUtils.isEmpty(jsonStr)) {
                // 解析
                Gson gson = new GsonBuilder().create();
                SiteIndexResBody respBody = gson.fromJson(jsonStr, SiteIndexResBody.class);
                showSiteIndex(respBody);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
