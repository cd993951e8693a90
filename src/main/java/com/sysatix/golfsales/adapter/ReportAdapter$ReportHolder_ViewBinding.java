/*
 * Assigns the nine view fields of ReportAdapter.ReportHolder by looking up each id under the row's
 * root, and clears them all on unbind. The holder's ButterKnife.bind call reaches this class by
 * its name. Each lookup throws, naming the quoted field, if the id is missing from the layout or
 * the view is not of the expected type.
 */
package com.sysatix.golfsales.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;

public class ReportAdapter$ReportHolder_ViewBinding implements Unbinder {
    private ReportAdapter.ReportHolder holder;

    @UiThread
    public ReportAdapter$ReportHolder_ViewBinding(ReportAdapter.ReportHolder holder, View view) {
        this.holder = holder;
        // The reporter header is the only ImageView; the other eight lookups expect TextViews, so
        // the layout and the field types must agree.
        holder.ivReporterHeader = Utils.findRequiredViewAsType(view, R.id.iv_reporter_header, "field 'ivReporterHeader'", ImageView.class);
        holder.tvReportState = Utils.findRequiredViewAsType(view, R.id.tv_report_state, "field 'tvReportState'", TextView.class);
        holder.tvReportName = Utils.findRequiredViewAsType(view, R.id.tv_report_name, "field 'tvReportName'", TextView.class);
        holder.tvReportUnread = Utils.findRequiredViewAsType(view, R.id.tv_report_unread, "field 'tvReportUnread'", TextView.class);
        holder.tvReportDate = Utils.findRequiredViewAsType(view, R.id.tv_report_date, "field 'tvReportDate'", TextView.class);
        holder.tvPlan = Utils.findRequiredViewAsType(view, R.id.tv_plan, "field 'tvPlan'", TextView.class);
        holder.tvProgress = Utils.findRequiredViewAsType(view, R.id.tv_progress, "field 'tvProgress'", TextView.class);
        holder.tvPlanLabel = Utils.findRequiredViewAsType(view, R.id.tv_plan_label, "field 'tvPlanLabel'", TextView.class);
        holder.tvSumLabel = Utils.findRequiredViewAsType(view, R.id.tv_sum_label, "field 'tvSumLabel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportAdapter.ReportHolder holder = this.holder;
        // A second unbind finds the holder already null and throws instead of clearing it again.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The holder reference is dropped before its fields are nulled, so this binding no
            // longer holds the holder or its views.
            this.holder = null;
            holder.ivReporterHeader = null;
            holder.tvReportState = null;
            holder.tvReportName = null;
            holder.tvReportUnread = null;
            holder.tvReportDate = null;
            holder.tvPlan = null;
            holder.tvProgress = null;
            holder.tvPlanLabel = null;
            holder.tvSumLabel = null;
        }
    }
}
