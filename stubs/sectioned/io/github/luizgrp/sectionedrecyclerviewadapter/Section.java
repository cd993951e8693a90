/*
 * Stand-in for SectionedRecyclerViewAdapter (io.github.luizgrp, not served by the registry):
 * one group of rows, an optional header row followed by getContentItemsTotal() item rows.
 * Only the members the app calls.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Section {

    final Integer itemResourceId;
    final Integer headerResourceId;

    public Section(SectionParameters sectionParameters) {
        this.itemResourceId = sectionParameters.itemResourceId;
        this.headerResourceId = sectionParameters.headerResourceId;
    }

    public final boolean hasHeader() {
        return headerResourceId != null;
    }

    /** Rows of this section, header included. */
    public final int getSectionItemsTotal() {
        return getContentItemsTotal() + (hasHeader() ? 1 : 0);
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    /** position counts from the first item of this section, not of the whole list. */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * This stub gives a plain empty holder. The library's Section throws
     * UnsupportedOperationException here unless a section with a header overrides it.
     */
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        // A header without data to bind.
    }
}
