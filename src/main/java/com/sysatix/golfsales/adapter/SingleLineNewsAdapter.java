/*
 * Shows SingleLineNews items as cards with content, time and a delete icon, and colours the
 * content by its is_read flag. One adapter instance is the click listener for both the delete icon
 * and the card of every row. Each of those views carries its row's holder as a tag, so a click
 * resolves the holder's current adapter position and passes that item to the OnNewsActionListener.
 * Opening a card also marks the item read locally and redraws that row.
 */
package com.sysatix.golfsales.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.adapter.base.BaseListAdapter;
import com.sysatix.golfsales.view.module.response.SingleLineNews;

public class SingleLineNewsAdapter extends BaseListAdapter<SingleLineNews.ListDataBean> implements View.OnClickListener {

    private OnNewsActionListener listener;

    public SingleLineNewsAdapter(Context context) {
        super(context, 2);
    }

    @Override
    public void onClick(View v) {

        // Clicks are told apart by view id, and they do nothing when no listener is set or the tag
        // is not a holder.
        if (v.getId() == R.id.iv_delete) {
            Object holder = v.getTag();
            if (listener != null && holder instanceof SingleLineNewsHolder) {
                SingleLineNewsHolder singleLineNewsHolder = (SingleLineNewsHolder) holder;
                // The position is read when the click happens, so a row that moved after binding
                // still maps to its current item.
                listener.onNewsDelete(getItem(singleLineNewsHolder.getAdapterPosition()));
            }
        } else if (v.getId() == R.id.view_dard) {
            Object holder = v.getTag();
            if (listener != null && holder instanceof SingleLineNewsHolder) {
                SingleLineNewsHolder singleLineNewsHolder = (SingleLineNewsHolder) holder;
                SingleLineNews.ListDataBean listDataBean = getItem(singleLineNewsHolder.getAdapterPosition());
                if (listDataBean == null) return;
                listener.onNewsClick(listDataBean, singleLineNewsHolder.getAdapterPosition());
                // After the listener runs, the item is flagged "T" and the row is rebound, so
                // bindItemHolder switches the content to the read colour; the change stays on the
                // local item object.
                listDataBean.is_read = "T";
                notifyItemChanged(singleLineNewsHolder.getAdapterPosition());
            }
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the RecyclerView's layout
        // params without adding it to parent.
        return new SingleLineNewsHolder(inflater.inflate(2131493079, parent, false));
    }

    @Override
    protected void bindItemHolder(RecyclerView.ViewHolder holder, SingleLineNews.ListDataBean bean, int position) {
        SingleLineNewsAdapter.SingleLineNewsHolder singleLineNewsHolder = (SingleLineNewsAdapter.SingleLineNewsHolder) holder;

        singleLineNewsHolder.tvContent.setText(bean.content);
        singleLineNewsHolder.tvContent.setTextColor(ContextCompat.getColor(context,
                ("T".equalsIgnoreCase(bean.is_read)) ? 2131099721 : 2131099684));
        singleLineNewsHolder.tvTime.setText(bean.created_at);

        // The holder is stored instead of the position so that onClick can ask for the holder's
        // position at click time.
        singleLineNewsHolder.ivDelete.setTag(holder);
        singleLineNewsHolder.ivDelete.setOnClickListener(this);

        singleLineNewsHolder.viewDard.setTag(holder);
        singleLineNewsHolder.viewDard.setOnClickListener(this);
    }

    public void setListener(OnNewsActionListener listener) {
        this.listener = listener;
    }

    public interface OnNewsActionListener {
        void onNewsDelete(SingleLineNews.ListDataBean liftData);

        void onNewsClick(SingleLineNews.ListDataBean liftData, int position);
    }

    public class SingleLineNewsHolder extends RecyclerView.ViewHolder {

        TextView tvContent;
        TextView tvTime;
        ImageView ivDelete;
        CardView viewDard;

        public SingleLineNewsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
