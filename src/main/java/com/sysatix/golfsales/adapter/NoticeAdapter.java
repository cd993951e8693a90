/*
 * Shows a list of notices in a RecyclerView built on BaseListAdapter. Every row inflates the same
 * layout, and ButterKnife fills its NoticeViewHolder. onBindItemViewHolder fills the row in one of
 * two forms. A notice without a sender user shows only the second block, with its title and time.
 * A notice with a user shows a name, avatar, title, time and an unread dot, and getDisplayName
 * builds the name shown there.
 */
package com.sysatix.golfsales.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sysatix.golfsales.adapter.base.BaseListAdapter;
import com.sysatix.golfsales.imageloader.ImageLoader;
import com.sysatix.golfsales.utils.FlagUtils;
import com.sysatix.golfsales.view.module.Notice;

public class NoticeAdapter extends BaseListAdapter<Notice> {

    public NoticeAdapter(Context context) {
        super(context, 2);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(2131493073, parent, false);
        return new NoticeViewHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, Notice data, int position) {
        NoticeViewHolder viewHolder = (NoticeViewHolder) holder;

        Notice.UserBean fromUser = data.user;
        // Without a user there is no name or avatar to show, so the other block is used. Both
        // visibilities are set on every bind because a recycled holder keeps the state of whatever
        // row it showed before.
        if (fromUser == null) {
            viewHolder.rlContent.setVisibility(View.GONE);
            viewHolder.flHisContent.setVisibility(View.VISIBLE);
            viewHolder.tvHisNoticeContent.setText(data.title);
            viewHolder.tvHisNoticeTime.setText(data.create_time);
        } else {
            viewHolder.rlContent.setVisibility(View.VISIBLE);
            viewHolder.flHisContent.setVisibility(View.GONE);
            String userName = getDisplayName(data);
            viewHolder.tvName.setText(userName);
            viewHolder.tvNoticeContent.setText(data.title);
            viewHolder.tvNoticeTime.setText(data.create_time);
            ImageLoader.getInstance().display(data.user.pic, viewHolder.ivAvatar);// 显示头像
            // The dot shows while FlagUtils does not judge is_read true, and hides once it does.
            viewHolder.ivRedDot.setVisibility(FlagUtils.isTrue(data.is_read) ? View.GONE : View.VISIBLE);
        }

    }

    private String getDisplayName(Notice notice) {
        // With position "Manager" and name "Ann" the label becomes "【Manager】Ann". A null or empty
        // position leaves just "Ann".
        return TextUtils.isEmpty(notice.user.position) ? notice.user.name : "【" + notice.user.position + "】" + notice.user.name;
    }

    static class NoticeViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvName;
        ImageView ivRedDot;
        TextView tvNoticeContent;
        TextView tvNoticeTime;
        RelativeLayout rlContent;
        TextView tvHisNoticeContent;
        TextView tvHisNoticeTime;
        RelativeLayout flHisContent;

        NoticeViewHolder(View view) {
            super(view);
            // Fills all nine view fields through the generated NoticeViewHolder binding; a missing
            // view fails here, at holder creation.
            ButterKnife.bind(this, view);
        }
    }
}
