/*
 * Stand-in for SectionedRecyclerViewAdapter (io.github.luizgrp, not served by the registry):
 * positions of one section inside its adapter. Only the members the app calls.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

public class SectionAdapter {

    private final SectionedRecyclerViewAdapter adapter;
    private final Section section;

    SectionAdapter(SectionedRecyclerViewAdapter adapter, Section section) {
        this.adapter = adapter;
        this.section = section;
    }

    /** Adapter position of the section's header row. */
    public int getHeaderPosition() {
        if (!section.hasHeader()) {
            throw new IllegalStateException("Section doesn't have a header");
        }
        // The library counts only visible sections before this one; this stub counts every
        // section.
        return adapter.getSectionPosition(section);
    }
}
