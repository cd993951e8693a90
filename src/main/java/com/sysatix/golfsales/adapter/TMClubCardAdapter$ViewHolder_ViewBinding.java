/*
 * Assigns the four TextViews and the divider ImageView of TMClubCardAdapter$ViewHolder by id under
 * the row's root, and clears all five on unbind. The holder's fields are package-private, so this
 * class in the same package can set them. Each lookup throws with its quoted field name if the id
 * is missing or the view type differs.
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

public class TMClubCardAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TMClubCardAdapter$ViewHolder holder;

    @UiThread
    public TMClubCardAdapter$ViewHolder_ViewBinding(TMClubCardAdapter$ViewHolder holder, View view) {
        this.holder = holder;
        holder.mTvClubCardName = Utils.findRequiredViewAsType(view, R.id.tv_club_card_name, "field 'mTvClubCardName'", TextView.class);
        holder.mTvValidDate = Utils.findRequiredViewAsType(view, R.id.tv_valid_date, "field 'mTvValidDate'", TextView.class);
        holder.mTvRights = Utils.findRequiredViewAsType(view, R.id.tv_rights, "field 'mTvRights'", TextView.class);
        holder.mTvSpaceUsedTimes = Utils.findRequiredViewAsType(view, R.id.tv_space_used_times, "field 'mTvSpaceUsedTimes'", TextView.class);
        holder.ivDiviver = Utils.findRequiredViewAsType(view, R.id.iv_diviver, "field 'ivDiviver'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TMClubCardAdapter$ViewHolder holder = this.holder;
        // unbind works only once: the holder reference is nulled first, so a repeat call throws
        // instead of clearing again.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            holder.mTvClubCardName = null;
            holder.mTvValidDate = null;
            holder.mTvRights = null;
            holder.mTvSpaceUsedTimes = null;
            holder.ivDiviver = null;
        }
    }
}
