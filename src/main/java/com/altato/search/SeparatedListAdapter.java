/*
 * Presents a sequence of sections as one flat list. Each section takes one header row followed by
 * its adapter's rows. Sections appear in the order addSection is called. getItem, getItemViewType
 * and getView walk the sections from the first, subtracting each section's size (its count plus
 * one) from the position until the position falls inside one. Because all three use the same walk,
 * they agree on where the headers fall.
 */
package com.altato.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altato.jainlibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins several adapters into one list, each section under a header row. Header rows are not
 * enabled, so they cannot be clicked.
 */
public class SeparatedListAdapter extends BaseAdapter {
    private static final int TYPE_SECTION_HEADER = 0;

    private final LayoutInflater inflater;
    /**
     * headers and sections are parallel lists: index i of one goes with index i of the other.
     */
    private final List<String> headers = new ArrayList<String>();
    private final List<Adapter> sections = new ArrayList<Adapter>();

    public SeparatedListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void addSection(String header, Adapter adapter) {
        headers.add(header);
        sections.add(adapter);
    }

    @Override
    public Object getItem(int position) {
        for (int i = 0; i < sections.size(); i++) {
            Adapter adapter = sections.get(i);
            // Example with sections of 2 and 3 rows: position 0 is header A, positions 1 and 2 are
            // A's rows 0 and 1, position 3 is header B, and positions 4 to 6 are B's rows 0 to 2.
            int size = adapter.getCount() + 1;
            if (position == 0) {
                return headers.get(i);
            }
            if (position < size) {
                return adapter.getItem(position - 1);
            }
            position -= size;
        }
        // A position at or beyond getCount passes every section and gets null.
        return null;
    }

    @Override
    public int getCount() {
        int total = 0;
        for (Adapter adapter : sections) {
            // An empty section still adds one row, its header.
            total += adapter.getCount() + 1;
        }
        return total;
    }

    @Override
    public int getViewTypeCount() {
        // The total starts at 1 for the header type, then adds each section's type count, so no
        // two sections share a type number.
        int total = 1;
        for (Adapter adapter : sections) {
            total += adapter.getViewTypeCount();
        }
        return total;
    }

    /**
     * Type 0 is the header; the types of each section follow those of the sections before it.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 1;
        for (Adapter adapter : sections) {
            int size = adapter.getCount() + 1;
            if (position == 0) {
                return TYPE_SECTION_HEADER;
            }
            if (position < size) {
                // Example: with a first section of one view type and a second of two, the header
                // is type 0, the first section's rows are type 1, and the second section's rows
                // are type 2 or 3.
                return type + adapter.getItemViewType(position - 1);
            }
            position -= size;
            type += adapter.getViewTypeCount();
        }
        // A position past the last section returns -1.
        return -1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only headers are disabled. An out-of-range position returns type -1, so it counts as
        // enabled.
        return getItemViewType(position) != TYPE_SECTION_HEADER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (int i = 0; i < sections.size(); i++) {
            Adapter adapter = sections.get(i);
            int size = adapter.getCount() + 1;
            if (position == 0) {
                // The list recycles views by view type, so a convertView passed for a header
                // position comes from a header row and can be cast to TextView.
                TextView headerView = (TextView) convertView;
                if (headerView == null) {
                    headerView = (TextView) inflater.inflate(R.layout.search_section_header, parent, false);
                }
                headerView.setText(headers.get(i));
                return headerView;
            }
            if (position < size) {
                // convertView is passed to the section adapter unchanged; thanks to the offset
                // view types it came from a row of that same section.
                return adapter.getView(position - 1, convertView, parent);
            }
            position -= size;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
