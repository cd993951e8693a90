/*
 * Shows memo items in a RecyclerView with at most one row expanded at a time. expandedPosition
 * holds the open row's position, or -1 when no row is open. Tapping a row's expand icon toggles
 * that value and redraws the whole list, and each bind shows or hides the child panel and sets the
 * icon from it. The delete and move actions in the child panel pass the row position to the
 * MemoListener set by the caller.
 */
package com.sysatix.golfsales.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sysatix.golfsales.R;
import com.sysatix.golfsales.adapter.base.BaseListAdapter;
import com.sysatix.golfsales.utils.BoolUtils;
import com.sysatix.golfsales.view.module.MemoItem;

public class MemoAdapter extends BaseListAdapter<MemoItem> {

    public MemoAdapter(Context context) {
        super(context, 2);
    }

    /**
     * Example: tapping row 3 while row 1 is open sets this to 3; tapping row 3 again sets it back
     * to -1.
     */
    int expandedPosition = -1;

    /**
     * Closes any open row and rebinds all rows so their child panels hide.
     */
    public void collapseExpanded() {
        expandedPosition = -1;
        notifyDataSetChanged();
    }

    private int getStateColor(boolean isFinish) {
        if (isFinish) {
            return ContextCompat.getColor(context, R.color.color_state_done);
        } else {
            return ContextCompat.getColor(context, R.color.memo_state_pending);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(2131493067, parent, false);
        return new MemoViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, MemoItem memo, final int position) {
        if (getItem(position) == null) return;

        MemoViewHolder vh = (MemoViewHolder) holder;
        vh.mTvTime.setText(memo.target_time);
        // State "2" colors the time and plan with color_state_done. Every other state, including
        // null, gets memo_state_pending.
        vh.mTvTime.setTextColor(getStateColor("2".equals(memo.state)));
        vh.mTvWorkPlan.setText(memo.content);
        vh.mTvWorkPlan.setTextColor(getStateColor("2".equals(memo.state)));
        vh.mLlItemMain.setTag(holder);
        vh.mTvToday.setVisibility(BoolUtils.isTrue(memo.is_today) ? View.VISIBLE : View.GONE);

        // The click handler captures this bind's position. notifyDataSetChanged is needed because
        // the row that was expanded before changes too.
        vh.mIvExpand.setOnClickListener(v -> {
            if (expandedPosition == position) {
                expandedPosition = -1;
            } else {
                expandedPosition = position;
            }
            notifyDataSetChanged();
        });

        vh.mLlChild.setVisibility(expandedPosition == position ? View.VISIBLE : View.GONE);
        vh.mIvExpand.setImageResource(position == expandedPosition ? 2131623990 : 2131623989);
        // State "1" shows the move-to-done label; any other state shows the move-to-pending label.
        vh.mTvMove.setText("1".equals(memo.state) ? "移至已完成" : "移至待处理");

        vh.mTvDelete.setOnClickListener(v -> {
            // Taps are ignored while no listener is set.
            if (listener != null) {
                listener.onDelete(position);
            }
        });

        vh.mTvMove.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMove(position);
            }
        });
    }

    static class MemoViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTime;
        TextView mTvWorkPlan;
        LinearLayout mLlItemMain;
        TextView mTvToday;
        LinearLayout mLlChild;
        TextView mTvDelete;
        TextView mTvMove;
        ImageView mIvExpand;

        public MemoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    MemoListener listener;

    public void setListener(MemoListener listener) {
        this.listener = listener;
    }

    public interface MemoListener {
        void onMove(int position);

        void onDelete(int position);
    }
}
