/*
 * Lists membership search results by name. BaseListAdapter gets holders from
 * onCreateItemViewHolder, where ButterKnife binds the name view, and onBindViewHolder sets each
 * item's name on that view.
 */
package com.sysatix.golfsales.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sysatix.golfsales.adapter.base.BaseListAdapter;
import com.sysatix.golfsales.model.response.MembershipSearchResBody;

public class MembershipSearchAdapter extends BaseListAdapter<MembershipSearchResBody.ListDataBean> {
    public MembershipSearchAdapter(Context context) {
        super(context, 2);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView without being added to it. The RecyclerView adds the row itself.
        return new MembershipSearchViewHolder(inflater.inflate(2131493065, parent, false));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, final MembershipSearchResBody.ListDataBean data, int position) {
        MembershipSearchViewHolder vh = (MembershipSearchViewHolder) holder;
        vh.mTvMembershipName.setText(data.name);
    }


    static class MembershipSearchViewHolder extends RecyclerView.ViewHolder {

        TextView mTvMembershipName;

        public MembershipSearchViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
