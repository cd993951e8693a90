/*
 * Binds NoticeCategoryActivity's nine fields and four row clicks. Each clickable row is looked up
 * once with findRequiredView. That same view is then stored in the row field, kept for unbind and
 * given a DebouncingOnClickListener that calls the row's no-argument handler. unbind throws if it
 * was already run, then clears every field and listener.
 */
package com.sysatix.golfsales.view.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;

public class NoticeCategoryActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which is how a repeat call is detected.
     */
    private NoticeCategoryActivity target;

    /**
     * The row views are kept only so unbind can detach their listeners.
     */
    private View notifyView;
    private View orderView;
    private View remarkView;
    private View reportView;

    @UiThread
    public NoticeCategoryActivity_ViewBinding(NoticeCategoryActivity target, View source) {
        this.target = target;

        target.rlNotifyLogo = Utils.b(source, R.id.rlNotifyLogo, "field 'rlNotifyLogo'", RelativeLayout.class);
        // One lookup serves both the field and the listener. The description names both, so an id
        // missing from the layout is reported for either use.
        View notifyItem = Utils.findRequiredView(source, R.id.rlNotify, "field 'rlNotify' and method 'setRlNotify'");
        target.rlNotify = Utils.a(notifyItem, R.id.rlNotify, "field 'rlNotify'", RelativeLayout.class);
        notifyView = notifyItem;
        // The clicked view is not passed on; each row has its own handler.
        notifyItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.setRlNotify();
            }
        });

        target.rlOrderLogo = Utils.b(source, R.id.rlOrderLogo, "field 'rlOrderLogo'", RelativeLayout.class);
        View orderItem = Utils.findRequiredView(source, R.id.rlOrder, "field 'rlOrder' and method 'setRlOrder'");
        target.rlOrder = Utils.a(orderItem, R.id.rlOrder, "field 'rlOrder'", RelativeLayout.class);
        orderView = orderItem;
        orderItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.setRlOrder();
            }
        });

        target.rlRemarkLogo = Utils.b(source, R.id.rlRemarkLogo, "field 'rlRemarkLogo'", RelativeLayout.class);
        View remarkItem = Utils.findRequiredView(source, R.id.rlRemark, "field 'rlRemark' and method 'setRlRemark'");
        target.rlRemark = Utils.a(remarkItem, R.id.rlRemark, "field 'rlRemark'", RelativeLayout.class);
        remarkView = remarkItem;
        remarkItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.setRlRemark();
            }
        });

        target.rlReportLogo = Utils.b(source, R.id.rlReportLogo, "field 'rlReportLogo'", RelativeLayout.class);
        View reportItem = Utils.findRequiredView(source, R.id.rlReport, "field 'rlReport' and method 'setRlReport'");
        target.rlReport = Utils.a(reportItem, R.id.rlReport, "field 'rlReport'", RelativeLayout.class);
        reportView = reportItem;
        reportItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.setRlReport();
            }
        });

        // The refresh layout is bound as a field only; its listener is set in the activity's
        // initView.
        target.viewRefresh = Utils.b(source, R.id.viewRefresh, "field 'viewRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeCategoryActivity target = this.target;
        // Guards against unbinding twice; the target is cleared right after.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.rlNotifyLogo = null;
        target.rlNotify = null;
        target.rlOrderLogo = null;
        target.rlOrder = null;
        target.rlRemarkLogo = null;
        target.rlRemark = null;
        target.rlReportLogo = null;
        target.rlReport = null;
        target.viewRefresh = null;

        // Removing the listeners drops the anonymous classes that captured the activity.
        notifyView.setOnClickListener(null);
        notifyView = null;
        orderView.setOnClickListener(null);
        orderView = null;
        remarkView.setOnClickListener(null);
        remarkView = null;
        reportView.setOnClickListener(null);
        reportView = null;
    }
}
