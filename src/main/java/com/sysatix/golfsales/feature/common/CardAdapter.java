/*
 * Shows a mutable list of strings as cards in a RecyclerView, with one inflated card layout per
 * entry and the string written into its title view. The adapter reads the caller's list directly,
 * so reorders made by moveItem change that same list, and notifyItemMoved keeps the view in step.
 */
package com.sysatix.golfsales.feature.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sysatix.golfsales.R;

import java.util.Collections;
import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {

    private List<String> items;

    public CardAdapter(List<String> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_layout, parent, false);
        return new CardViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        holder.bindTitle(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Moves one entry by swapping neighbours step by step, so the entries in between shift by one
     * place. For example, [A,B,C] moved from 0 to 2 becomes [B,A,C] and then [B,C,A]. Equal
     * positions swap nothing.
     */
    public void moveItem(int fromPosition, int toPosition) {
        // 在此方法中处理拖拽排序逻辑
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
        }

        public void bindTitle(String title) {
            titleView.setText(title);
        }
    }
}
