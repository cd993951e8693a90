/*
 * Lists membership trades. Each row shows the trading user's avatar through ImageLoader and the
 * user's name, with the position in brackets in front when there is one. It also shows the trade
 * date and a content line built from the constructor's prefix, the amount and a unit character.
 * Rows are created and bound through the BaseListAdapter hooks.
 */
package com.sysatix.golfsales.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sysatix.golfsales.adapter.base.BaseListAdapter;
import com.sysatix.golfsales.imageloader.ImageLoader;
import com.sysatix.golfsales.model.MemberShipDetail;

public class MemberShipDealtDetailAdapter extends BaseListAdapter<MemberShipDetail.ListDataBean> {

    /**
     * Text supplied by the caller and placed in front of every row's amount.
     */
    private final String prefix;

    public MemberShipDealtDetailAdapter(Context context, String prefix) {
        super(context, 2);

        this.prefix = prefix;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new MemberShipDealtViewHolder(inflater.inflate(2131493093, parent, false));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, MemberShipDetail.ListDataBean item, int position) {
        MemberShipDealtViewHolder vh = (MemberShipDealtViewHolder) holder;
        ImageLoader.getInstance().load(item.user.pic, vh.ivAvatar);
        vh.tvName.setText(formatPosition(item.user.position) + item.user.name);
        vh.tvNoticeTime.setText(item.trade_date);
        // Example: a prefix of "Sold " and an amount of 3 give "Sold 3张".
        vh.tvNoticeContent.setText(prefix + item.amount + "张");
    }

    /**
     * Wraps the position in 【】, so "Manager" becomes "【Manager】". It returns an empty string when
     * the position is null or empty, so the name then stands alone.
     */
    private String formatPosition(String position) {
        return !TextUtils.isEmpty(position) ? "【" + position + "】" : "";
    }

    static class MemberShipDealtViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvName;
        TextView tvNoticeTime;
        TextView tvNoticeContent;

        MemberShipDealtViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
