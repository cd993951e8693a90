/*
 * Turns a row click into onItemSelected by reading the RecyclerView holder stored in the clicked
 * view's tag, so the adapter must tag each itemView with its holder. The position can be
 * RecyclerView.NO_POSITION while an update is pending.
 */
package com.sysatix.golfsales.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerItemClickListener implements View.OnClickListener {
    public abstract void onItemSelected(int position, long itemId);

    @Override
    public void onClick(View v) {
        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
        onItemSelected(holder.getBindingAdapterPosition(), holder.getItemId());
    }
}
