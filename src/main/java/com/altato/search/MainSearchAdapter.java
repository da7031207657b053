/*
 * A list adapter that shows each SearchResultItem as one text row holding the item's title. It
 * keeps a reference to the caller's list rather than a copy, and reads sizes and items from that
 * list each time.
 */
package com.altato.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altato.jainlibrary.R;

import java.util.List;

/**
 * The hits of one search section, one title per row.
 */
public class MainSearchAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<SearchResultItem> items;

    public MainSearchAdapter(Context context, List<SearchResultItem> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public SearchResultItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of the row layout must be a TextView, because recycled rows are cast to one and
        // only their text is replaced.
        TextView titleView = (TextView) convertView;
        if (titleView == null) {
            titleView = (TextView) inflater.inflate(R.layout.search_list_item, parent, false);
        }
        titleView.setText(items.get(position).getTitle());
        return titleView;
    }
}
