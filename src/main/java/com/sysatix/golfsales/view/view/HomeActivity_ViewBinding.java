/*
 * Binds HomeActivity's layout to its fields and click handlers. The constructor looks up each view
 * by id in source and assigns it to the target, then finds the nine clickable tiles and attaches a
 * DebouncingOnClickListener to each. The three report tiles call viewReport and the six others
 * call onClick, both with the clicked view, so the target can switch on its id. unbind undoes
 * this: it clears the fields, detaches the listeners, drops its own references and throws if
 * called a second time.
 */
package com.sysatix.golfsales.view.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.sysatix.golfsales.R;
import com.sysatix.golfsales.widget.MyRecyclerView;

public class HomeActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which is how a second unbind is detected.
     */
    private HomeActivity target;

    /**
     * The tile views are kept only so unbind can detach their listeners.
     */
    private View dailyReportView;
    private View weekReportView;
    private View monthReportView;
    private View memoView;
    private View settingView;
    private View noticeView;
    private View bookStatisticsView;
    private View panicBuyView;
    private View clubPerformanceView;

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        this.target = target;

        target.mBanner = Utils.b(source, 2131296302, "field 'mBanner'", ConvenientBanner.class);
        target.mRvMessage = Utils.b(source, 2131296688, "field 'mRvMessage'", MyRecyclerView.class);
        target.mRefreshLayout = Utils.b(source, 2131296652, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mTvPanicBuyCommission = Utils.b(source, R.id.mTvPanicBuyCommission, "field 'mTvPanicBuyCommission'", TextView.class);
        target.mTvReservationCommission = Utils.b(source, R.id.mTvReservationCommission, "field 'mTvReservationCommission'", TextView.class);
        target.tv_empty_news = Utils.b(source, R.id.tv_empty_news, "field 'tv_empty_news'", TextView.class);
        target.scList = Utils.b(source, R.id.scList, "field 'scList'", NestedScrollView.class);
        target.mTvDeliveryCommission = Utils.b(source, R.id.mTvDeliveryCommission, "field 'mTvDeliveryCommission'", TextView.class);

        // findRequiredView throws if the id is absent from the layout, and the quoted description
        // ends up in that error.
        dailyReportView = Utils.findRequiredView(source, R.id.ll_daily_report, "method 'viewReport'");
        // DebouncingOnClickListener ignores further clicks on bound views until the main thread
        // re-enables them, so a quick double tap does not start two screens.
        dailyReportView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                // The clicked view is forwarded so viewReport can tell daily, weekly and monthly
                // apart by id.
                target.viewReport(source);
            }
        });

        weekReportView = Utils.findRequiredView(source, R.id.ll_weekly_report, "method 'viewReport'");
        weekReportView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.viewReport(source);
            }
        });

        monthReportView = Utils.findRequiredView(source, R.id.ll_month_report, "method 'viewReport'");
        monthReportView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.viewReport(source);
            }
        });

        // From here on, the tiles go to onClick, which opens a screen chosen by the tile's id.
        memoView = Utils.findRequiredView(source, R.id.ll_memo, "method 'onClick'");
        memoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });

        settingView = Utils.findRequiredView(source, R.id.ll_setting, "method 'onClick'");
        settingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });

        noticeView = Utils.findRequiredView(source, R.id.ll_my_notice, "method 'onClick'");
        noticeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });

        bookStatisticsView = Utils.findRequiredView(source, R.id.llBookStatistics, "method 'onClick'");
        bookStatisticsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });

        panicBuyView = Utils.findRequiredView(source, R.id.llPanicBuy, "method 'onClick'");
        panicBuyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });

        clubPerformanceView = Utils.findRequiredView(source, R.id.llClubPerformance, "method 'onClick'");
        clubPerformanceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClick(source);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared before anything else so that a repeat call hits the exception.
        HomeActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mBanner = null;
        target.mRvMessage = null;
        target.mRefreshLayout = null;
        target.mTvPanicBuyCommission = null;
        target.mTvReservationCommission = null;
        target.tv_empty_news = null;
        target.scList = null;
        target.mTvDeliveryCommission = null;

        // The anonymous listeners capture the activity, so removing them stops the views from
        // keeping it referenced.
        dailyReportView.setOnClickListener(null);
        dailyReportView = null;
        weekReportView.setOnClickListener(null);
        weekReportView = null;
        monthReportView.setOnClickListener(null);
        monthReportView = null;
        memoView.setOnClickListener(null);
        memoView = null;
        settingView.setOnClickListener(null);
        settingView = null;
        noticeView.setOnClickListener(null);
        noticeView = null;
        bookStatisticsView.setOnClickListener(null);
        bookStatisticsView = null;
        panicBuyView.setOnClickListener(null);
        panicBuyView = null;
        clubPerformanceView.setOnClickListener(null);
        clubPerformanceView = null;
    }
}
