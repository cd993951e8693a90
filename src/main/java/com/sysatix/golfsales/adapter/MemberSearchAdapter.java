/*
 * Fills the rows of a member search list. BaseListAdapter asks onCreateItemViewHolder for a
 * holder, whose views ButterKnife binds, and calls onBindViewHolder for each item.
 * onBindViewHolder shows the member's name and phone and a bind-state label, and chooses the
 * label's text and color from the item's is_bound_available flag.
 */
package com.sysatix.golfsales.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.adapter.base.BaseListAdapter;
import com.sysatix.golfsales.utils.BoolUtils;
import com.sysatix.golfsales.view.module.response.MemberSearchResBody;

public class MemberSearchAdapter extends BaseListAdapter<MemberSearchResBody.ListDataBean> {
    public MemberSearchAdapter(Context context) {
        super(context, 2);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new MemberSearchViewHolder(inflater.inflate(2131493064, parent, false));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, MemberSearchResBody.ListDataBean data, int position) {
        MemberSearchViewHolder vh = (MemberSearchViewHolder) holder;

        vh.mTvClientName.setText(data.name);
        vh.mTvClientPhone.setText(data.tel);

        // There are two display states. If BoolUtils.isTrue accepts is_bound_available, the label
        // gets the bind_state_available color and the first text; otherwise it gets
        // color_state_done and the second text. Both branches set the color and the text, so a
        // recycled holder never keeps the other state's look.
        if (BoolUtils.isTrue(data.is_bound_available)) {
            vh.mTvBindState.setTextColor(ContextCompat.getColor(context, R.color.bind_state_available));
            vh.mTvBindState.setText("申请关联");
        } else {
            vh.mTvBindState.setTextColor(ContextCompat.getColor(context, R.color.color_state_done));
            vh.mTvBindState.setText("已关联");
        }
    }

    static class MemberSearchViewHolder extends RecyclerView.ViewHolder {

        TextView mTvClientName;
        TextView mTvClientPhone;
        TextView mTvBindState;

        public MemberSearchViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
