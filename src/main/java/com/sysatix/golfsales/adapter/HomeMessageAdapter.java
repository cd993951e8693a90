/*
 * Shows the latest notices in a RecyclerView, one row per LatestNoticeBean, with an icon chosen by
 * notice type plus its type name, title and creation time. The adapter owns its list: setData()
 * replaces the contents and removeItem() drops one row, and each sends the matching notification.
 * Every bound row carries its holder as a tag along with the shared click listener, so a click
 * handler can get back to the holder from the clicked view.
 */
package com.sysatix.golfsales.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.adapter.base.BaseListAdapter;
import com.sysatix.golfsales.utils.ListUtils;
import com.sysatix.golfsales.view.module.LatestNoticeBean;

import java.util.ArrayList;
import java.util.List;

public class HomeMessageAdapter extends RecyclerView.Adapter<HomeMessageAdapter.ViewHolder> {
    private List<LatestNoticeBean> items;
    private Context context;
    /**
     * Passed straight to View.setOnClickListener, so one instance handles every row; if it is
     * null, rows get no listener.
     */
    private BaseListAdapter.OnItemClickListener onItemClickListener;

    public HomeMessageAdapter(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
    }

    public void setOnItemClickListener(BaseListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public LatestNoticeBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(this.items);
    }

    public void removeItem(int i) {
        // Positions out of range are ignored: with three items, removeItem(3) or removeItem(-1)
        // changes nothing.
        if (i >= 0 && i < getItemCount()) {
            this.items.remove(i);
            // Only the removed row is announced, so RecyclerView can animate it away and shift the
            // rows below it.
            notifyItemRemoved(i);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_home_message, parent, false));
    }

    public void setData(List<LatestNoticeBean> noticeList) {
        this.items.clear();
        // A null list leaves the adapter empty. Otherwise the elements are copied into the
        // adapter's own list, so later adds or removals on the caller's list do not show.
        if (noticeList != null)
            this.items.addAll(noticeList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LatestNoticeBean item = this.items.get(position);
        // icon per notice type; unknown types share the icon of type "1"
        int icMessageBackground = R.drawable.ic_message_red;
        // item.type must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (item.type) {
            case "1":
                icMessageBackground = R.drawable.ic_message_red;
                break;
            case "2":
                icMessageBackground = R.drawable.ic_message_yellow;
                break;
            case "3":
                icMessageBackground = R.drawable.ic_message_primary;
                break;
            case "4":
                icMessageBackground = R.drawable.ic_message_green;
                break;
        }
        holder.mIvMessageType.setImageResource(icMessageBackground);
        holder.mTvMessageType.setText(item.type_name);
        holder.mTvDate.setText(item.created_at);
        holder.mTvContent.setText(item.title);
        holder.itemView.setTag(holder);
        holder.itemView.setOnClickListener(onItemClickListener);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_message_type)
        ImageView mIvMessageType;
        @BindView(R.id.tv_message_type)
        TextView mTvMessageType;
        @BindView(R.id.tv_content)
        TextView mTvContent;
        @BindView(R.id.tv_date)
        TextView mTvDate;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
