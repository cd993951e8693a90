/*
 * Fills ChildViewHolder's mTvNewClient with the TextView found by id under the row's root view,
 * and empties it again on unbind. ButterKnife.bind in the holder's constructor reaches this class
 * by its name, so this runs once for each inflated child row.
 */
package com.sysatix.golfsales.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sysatix.golfsales.R;

public class RelatedClientListAdapter$ChildViewHolder_ViewBinding implements Unbinder {
    private RelatedClientListAdapter.ChildViewHolder holder;

    @UiThread
    public RelatedClientListAdapter$ChildViewHolder_ViewBinding(RelatedClientListAdapter.ChildViewHolder holder, View view) {
        this.holder = holder;
        holder.mTvNewClient = Utils.findRequiredViewAsType(view, R.id.tv_new_client, "field 'mTvNewClient'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RelatedClientListAdapter.ChildViewHolder holder = this.holder;
        if (holder == null) {
            // Only the first unbind clears anything: it nulls the stored holder, so any later call
            // finds null here and throws.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            holder.mTvNewClient = null;
        }
    }
}
