/*
 * Fills GroupViewHolder's tvReportDate with the TextView found by id under the heading's root
 * view, and empties it again on unbind. ButterKnife.bind in the holder's constructor reaches this
 * class by its name, so this runs once for each inflated group heading.
 */
package com.sysatix.golfsales.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;

public class RelatedClientListAdapter$GroupViewHolder_ViewBinding implements Unbinder {
    private RelatedClientListAdapter.GroupViewHolder holder;

    @UiThread
    public RelatedClientListAdapter$GroupViewHolder_ViewBinding(RelatedClientListAdapter.GroupViewHolder holder, View view) {
        this.holder = holder;
        holder.tvReportDate = Utils.findRequiredViewAsType(view, R.id.tv_report_date, "field 'tvReportDate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RelatedClientListAdapter.GroupViewHolder holder = this.holder;
        if (holder == null) {
            // A repeat unbind lands here, because the first call already nulled the stored holder.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            holder.tvReportDate = null;
        }
    }
}
