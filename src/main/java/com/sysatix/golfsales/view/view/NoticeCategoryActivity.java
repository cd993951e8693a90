/*
 * Message-category screen with four entries (notify, order, remark, report), each with its own
 * unread badge. initView builds the badges, sets up pull-to-refresh, registers with RxBus and
 * requests unread counts; loadUnreadCount sends that request with a NoticeCountCallback, and
 * updateBadges turns four counts into badge states. Taps come in through
 * NoticeCategoryActivity_ViewBinding: the notify row opens NoticeActivity, and the other three
 * open SingleLineNewsActivity with their Category. Counts are reloaded on the "action_unread_news"
 * RxBus tag.
 */
package com.sysatix.golfsales.view.view;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.sysatix.golfsales.GolfApplication;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.net.RequestHelper;
import com.sysatix.golfsales.view.base.BaseActivity;
import com.sysatix.golfsales.view.module.base.RxAction;
import com.sysatix.golfsales.view.view.company.NoticeActivity;
import com.sysatix.golfsales.view.view.news.SingleLineNewsActivity;
import com.sysatix.rxbus.RxBus;
import com.sysatix.rxbus.annotation.Subscribe;
import com.sysatix.rxbus.annotation.Tag;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class NoticeCategoryActivity extends BaseActivity {
    int unreadTotal = 0;

    /**
     * Each category pairs a numeric code with a display label. ORDER, REMARK and REPORT are passed
     * to SingleLineNewsActivity; NOTIFY opens NoticeActivity instead.
     */
    public enum Category {
        NOTIFY(1, "通知"),
        ORDER(2, "订单消息"),
        REMARK(3, "备忘消息"),
        REPORT(4, "简报消息");

        public int code;
        public String label;

        Category(int code, String label) {
            this.code = code;
            this.label = label;
        }
    }

    RelativeLayout rlNotifyLogo;
    RelativeLayout rlNotify;
    RelativeLayout rlOrderLogo;
    RelativeLayout rlOrder;
    RelativeLayout rlRemarkLogo;
    RelativeLayout rlRemark;
    RelativeLayout rlReportLogo;
    RelativeLayout rlReport;
    SwipeRefreshLayout viewRefresh;

    private Badge notifyBadge;
    private Badge orderBadge;
    private Badge remarkBadge;
    private Badge reportBadge;

    @Override
    protected void initView(View view) {
        super.initView(view);

        // There are four separate badge objects built with the same chain of settings, so each
        // category can be shown or hidden on its own.
        notifyBadge = new QBadgeView(context).d(Gravity.END | Gravity.TOP).c(ContextCompat.getColor(context, R.color.white)).a(ContextCompat.getColor(context, R.color.badge_red)).a(8, true);
        orderBadge = new QBadgeView(context).d(Gravity.END | Gravity.TOP).c(ContextCompat.getColor(context, R.color.white)).a(ContextCompat.getColor(context, R.color.badge_red)).a(8, true);
        remarkBadge = new QBadgeView(context).d(Gravity.END | Gravity.TOP).c(ContextCompat.getColor(context, R.color.white)).a(ContextCompat.getColor(context, R.color.badge_red)).a(8, true);
        reportBadge = new QBadgeView(context).d(Gravity.END | Gravity.TOP).c(ContextCompat.getColor(context, R.color.white)).a(ContextCompat.getColor(context, R.color.badge_red)).a(8, true);

        viewRefresh.setColorSchemeResources(R.color.md_pink_50, R.color.md_cyan_50, R.color.colorOrange, R.color.colorGreen);
        viewRefresh.setOnRefreshListener(new RefreshListener(this));

        // Enables onRefresh; onDestroy unregisters.
        RxBus.get().register(this);

        // Counts are fetched once here; after that, only refresh gestures and RxBus events fetch
        // them again.
        loadUnreadCount();
    }

    @Override
    protected ActivityConfig getActivityConfig() {
        return new ToolbarConfig(this);
    }

    @Override
    @Nullable
    public int getTitleRes() {
        return 2131689654;
    }

    @Override
    @NonNull
    public int getLayoutId() {
        return R.layout.activity_notice_category;
    }

    public void setRlRemark() {
        SingleLineNewsActivity.start(this, Category.REMARK);
    }

    public void setRlNotify() {
        NoticeActivity.start(this);
    }

    public void setRlOrder() {
        SingleLineNewsActivity.start(this, Category.ORDER);
    }

    public void setRlReport() {
        SingleLineNewsActivity.start(this, Category.REPORT);
    }

    /**
     * Opens this screen from any activity without extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, NoticeCategoryActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The action payload is ignored; any event on this tag refetches all four counts.
     */
    @Subscribe(tags = {@Tag("action_unread_news")})
    public void onRefresh(RxAction action) {
        loadUnreadCount();
    }

    @Override
    protected void onDestroy() {
        RxBus.get().unregister(this);
        super.onDestroy();
    }

    final void loadUnreadCount() {
        RequestHelper.request(this, GolfApplication.getApi().unreadCount(), new NoticeCountCallback(this));
    }

    /**
     * Arguments are in category order: notify, order, remark, report. A positive count sets the
     * number and binds the badge to that category's logo; zero or less takes the else branch. For
     * example, (3, 0, 0, 1) puts 3 on the notify logo and 1 on the report logo, while order and
     * remark take the else branch.
     */
    final void updateBadges(int q1, int q2, int q3, int q4) {
        if (q1 > 0) {
            notifyBadge.b(q1);
            notifyBadge.bindTarget(rlNotifyLogo);
        } else {
            notifyBadge.a(true);
        }

        if (q2 > 0) {
            orderBadge.b(q2);
            orderBadge.bindTarget(rlOrderLogo);
        } else {
            orderBadge.a(true);
        }

        if (q3 > 0) {
            remarkBadge.b(q3);
            remarkBadge.bindTarget(rlRemarkLogo);
        } else {
            remarkBadge.a(true);
        }

        if (q4 > 0) {
            reportBadge.b(q4);
            reportBadge.bindTarget(rlReportLogo);
        } else {
            reportBadge.a(true);
        }
    }
}
