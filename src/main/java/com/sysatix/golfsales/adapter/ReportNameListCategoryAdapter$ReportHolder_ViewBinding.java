/*
 * Assigns the avatar ImageView and the name TextView of ReportNameListCategoryAdapter.ReportHolder
 * from ids under the row's root, and clears both on unbind. ButterKnife.bind in the holder's
 * constructor reaches this class by its name, and a missing id or a wrong view type makes the
 * lookup throw.
 */
package com.sysatix.golfsales.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;

public class ReportNameListCategoryAdapter$ReportHolder_ViewBinding implements Unbinder {
    private ReportNameListCategoryAdapter.ReportHolder holder;

    @UiThread
    public ReportNameListCategoryAdapter$ReportHolder_ViewBinding(ReportNameListCategoryAdapter.ReportHolder holder, View view) {
        this.holder = holder;
        holder.ivReporterHeader = Utils.findRequiredViewAsType(view, R.id.iv_reporter_header, "field 'ivReporterHeader'", ImageView.class);
        holder.tvReporterName = Utils.findRequiredViewAsType(view, R.id.tv_reporter_name, "field 'tvReporterName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportNameListCategoryAdapter.ReportHolder holder = this.holder;
        // Only the first unbind clears the fields; later calls throw because the holder reference
        // is already null.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            holder.ivReporterHeader = null;
            holder.tvReporterName = null;
        }
    }
}
