/*
 * A RecyclerView adapter base that keeps its own copy of the items and reports one fixed view type
 * for every row. onCreateViewHolder and onBindViewHolder forward to the abstract methods, with the
 * bind step looking the item up first. Rows that store their holder as the view tag can use
 * OnItemClickListener to turn a click into a position.
 */
package com.sysatix.golfsales.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The older list adapters' base: holds the items, the context and an inflater, and hands row
 * creation and binding to the subclass. Every row gets the view type given to the constructor.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Protected so subclasses can inflate rows and reach resources.
     */
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Reported for every position, so onCreateItemViewHolder always receives this value as
     * viewType.
     */
    private final int itemViewType;
    /**
     * Owned by the adapter: setData copies into it, so later changes to the caller's list do not
     * change the rows.
     */
    private final List<T> items = new ArrayList<>();

    public BaseListAdapter(Context context, int itemViewType) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemViewType = itemViewType;
    }

    /**
     * Replaces the rows with the given list; null empties the list.
     */
    public void setData(List<T> data) {
        items.clear();
        // addAll copies the elements; a null list leaves the rows empty and still redraws.
        if (data != null) items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * The item at the position, or null for a position outside the list.
     */
    public T getItem(int position) {
        // Out-of-range positions, including RecyclerView.NO_POSITION (-1), give null instead of
        // throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One type for all rows means every holder can be reused for any row.
        return itemViewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Resolves the item so subclasses bind from the item rather than from the position.
        onBindViewHolder(holder, getItem(position), position);
    }

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindViewHolder(RecyclerView.ViewHolder holder, T item, int position);

    /**
     * A row click listener for rows that carry their holder as the view tag: it passes the
     * holder's current position on.
     */
    public abstract static class OnItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Rows without a ViewHolder tag are ignored, so the subclass must set the tag when it
            // creates the row.
            Object tag = v.getTag();
            if (tag instanceof RecyclerView.ViewHolder) {
                // getAdapterPosition can be -1 while a layout is pending; it is passed on
                // unchecked, and getItem(-1) gives null.
                onItemClick(((RecyclerView.ViewHolder) tag).getAdapterPosition());
            }
        }

        public abstract void onItemClick(int position);
    }
}
