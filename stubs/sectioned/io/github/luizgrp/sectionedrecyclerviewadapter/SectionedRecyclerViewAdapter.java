/*
 * Stand-in for SectionedRecyclerViewAdapter (io.github.luizgrp, not served by the registry):
 * a RecyclerView adapter made of Sections shown one after another in the order they are added,
 * each looked up by a tag. Only the members the app calls.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * The library reserves six view types per section (header, footer, and item rows in the
     * loaded, loading, failed and empty states); this stub has two, so footers and the other
     * states never get a row type of their own.
     */
    private static final int TYPES_PER_SECTION = 2;

    private final LinkedHashMap<String, Section> sections = new LinkedHashMap<>();
    private final List<Section> order = new ArrayList<>();

    public void addSection(String tag, Section section) {
        Section old = sections.put(tag, section);
        if (old != null) {
            order.set(order.indexOf(old), section);
        } else {
            order.add(section);
        }
    }

    public Section getSection(int index) {
        return order.get(index);
    }

    public Map<String, Section> getCopyOfSectionsMap() {
        return new LinkedHashMap<>(sections);
    }

    public SectionAdapter getAdapterForSection(String tag) {
        Section section = sections.get(tag);
        if (section == null) {
            throw new IllegalArgumentException("Invalid tag: " + tag);
        }
        return new SectionAdapter(this, section);
    }

    /** Adapter position of the first row of the section. */
    public int getSectionPosition(Section section) {
        // The library skips sections that are not visible when it adds up positions, here and in
        // its other position loops; this stub counts every added section.
        int start = 0;
        for (Section s : order) {
            if (s == section) {
                return start;
            }
            start += s.getSectionItemsTotal();
        }
        throw new IllegalArgumentException("Invalid section");
    }

    public Section getSectionForPosition(int position) {
        int start = 0;
        for (Section s : order) {
            int total = s.getSectionItemsTotal();
            if (position >= start && position < start + total) {
                return s;
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section s : order) {
            count += s.getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (int i = 0; i < order.size(); i++) {
            Section s = order.get(i);
            int total = s.getSectionItemsTotal();
            if (position >= start && position < start + total) {
                boolean header = s.hasHeader() && position == start;
                return i * TYPES_PER_SECTION + (header ? TYPE_HEADER : TYPE_ITEM);
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Section section = order.get(viewType / TYPES_PER_SECTION);
        boolean header = viewType % TYPES_PER_SECTION == TYPE_HEADER;
        Integer layout = header ? section.headerResourceId : section.itemResourceId;
        if (layout == null) {
            throw new NullPointerException("Missing '" + (header ? "header" : "item") + "' resource id");
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (Section s : order) {
            int total = s.getSectionItemsTotal();
            if (position >= start && position < start + total) {
                // The library also binds a footer row and the loading, failed and empty states;
                // this stub binds every row after the header as an item.
                if (s.hasHeader()) {
                    if (position == start) {
                        s.onBindHeaderViewHolder(holder);
                    } else {
                        s.onBindItemViewHolder(holder, position - start - 1);
                    }
                } else {
                    s.onBindItemViewHolder(holder, position - start);
                }
                return;
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    /** A holder for rows that bind nothing. */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
