/*
 * Shows a fixed grid of twelve month cells, labelled "1月" through "12月". Every cell shares the one
 * listener passed in. Each cell stores its holder as the tag, so onClick can tell which cell was
 * tapped.
 */
package com.sysatix.golfsales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysatix.golfsales.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class GridTimeSelectAdapter extends RecyclerView.Adapter<GridTimeSelectAdapter.GridTimeSelectHolder> {

    private final LayoutInflater inflater;

    /**
     * TimeClickListener adds nothing to View.OnClickListener, so callers must supply onClick.
     */
    private TimeClickListener listener;

    public GridTimeSelectAdapter(Context context, TimeClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(GridTimeSelectHolder holder, int position) {
        // Position is zero-based, so position 0 shows "1月" and position 11 shows "12月".
        holder.tvMonth.setText((position + 1) + "月");
        holder.tvMonth.setOnClickListener(listener);
        // The listener gets only the clicked view, and this tag is how it reaches the holder and
        // its position.
        holder.tvMonth.setTag(holder);

    }

    @Override
    public GridTimeSelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the item root's layout params are dropped and RecyclerView supplies
        // default ones.
        return new GridTimeSelectHolder(inflater.inflate(R.layout.item_grid_time_select, null));
    }


    // 一年12个月
    @Override
    public int getItemCount() {
        // Always twelve, whatever the data.
        return 12;
    }

    public class GridTimeSelectHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_month)
        TextView tvMonth;
        public GridTimeSelectHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static abstract class TimeClickListener implements View.OnClickListener {

    }
}
