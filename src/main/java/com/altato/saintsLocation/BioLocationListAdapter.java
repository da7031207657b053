/*
 * Backs a list of saint locations with two lists: the full list handed in, and a shown copy that
 * getCount, getItem and getView read. filter rebuilds the shown copy from the full list by a name
 * match and then refreshes the view. The isNearBy flag is set once at construction and picks both
 * the sort and the row layout. A plain row shows only the name. A nearby row also shows the
 * address and a share button that sends the name and address as text.
 */
package com.altato.saintsLocation;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altato.jainlibrary.R;
import com.altato.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class BioLocationListAdapter extends BaseAdapter {

    private Context activity;
    /**
     * The caller's list itself, not a copy, so the sort in the constructor reorders it for the
     * caller too. Every filter pass reads from it.
     */
    private List<BioGraphyLocations> categoryList;
    /**
     * The rows now shown. getItem positions index into this list, so the same position can mean a
     * different item after each filter.
     */
    private List<BioGraphyLocations> tempCatogeryList;

    private LayoutInflater inflater = null;
    private boolean isNearBy =false;

    public BioLocationListAdapter(Context context, List<BioGraphyLocations> locations, boolean isNearBy) {
        activity = context;
        categoryList = locations;
        // Filled before sorting, so both lists start with the same items, and after the sorts they
        // also share the same order.
        tempCatogeryList = new ArrayList<>();
        tempCatogeryList.addAll(categoryList);

        // compareTo is case-sensitive, so "Zeta" sorts before "alpha". A null bio name throws
        // NullPointerException here. A nearby list keeps its nearest-first order.
        if (!isNearBy) {
        Collections.sort(categoryList, new Comparator<BioGraphyLocations>() {
            @Override
            public int compare(BioGraphyLocations s1, BioGraphyLocations s2) {
                return s1.getBio_name().compareTo(s2.getBio_name());
            }
        });
        Collections.sort(tempCatogeryList, new Comparator<BioGraphyLocations>() {
            @Override
            public int compare(BioGraphyLocations s1, BioGraphyLocations s2) {
                return s1.getBio_name().compareTo(s2.getBio_name());
            }
        });
        }
        this.isNearBy = isNearBy;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return tempCatogeryList.size();
    }

    @Override
    public Object getItem(int position) {
        return tempCatogeryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final BioGraphyLocations location = tempCatogeryList.get(position);
        // A recycled row is reused as it is. Its texts, visibility and click listener are all set
        // again below, so no value from its last item remains.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.layout_nearby_saint_listing, null);
        }
        TextView text = (TextView) vi.findViewById(R.id.titlevideo);
        TextView text_description = (TextView) vi.findViewById(R.id.text_description);
        TextView text_share = (TextView) vi.findViewById(R.id.text_share);

        // The listener captures this position's location and is replaced each time the row is
        // rebound, so a tap shares the item now shown.
        text_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareLocation(location.getLocation_address(), location.getBio_name());
            }
        });

        text.setText(location.getBio_name());
        if(isNearBy){
            text_description.setText(location.getLocation_address());
            text_description.setVisibility(View.VISIBLE);
            text_share.setVisibility(View.VISIBLE);
        }else {
            text_description.setVisibility(View.GONE);
            text_share.setVisibility(View.GONE);
        }
        text.setPadding(5, 10, 5, 10);
        return vi;
    }

    /**
     * this method use for share location.
     *
     * @param locationAddress for location.
     * @param guruJiName for guru ji name.
     */
    private void shareLocation(String locationAddress, String guruJiName) {
        // A null or empty address becomes an empty string. The text then reads "Saint Name-:", the
        // name, "Saint Current Location-:", a blank line, and then the share message from Utils.
        String location_info="";
        if(!TextUtils.isEmpty(locationAddress)){
            location_info=locationAddress;
        }
        String content = "Saint Name-: " + "\n" + guruJiName +
                "\n\n" + "Saint Current Location-: " + "\n"+location_info+"\n\n"+ Utils.getShareMessage(activity);

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, content);
        activity.startActivity(Intent.createChooser(i, "Jain Library Share"));
    }

    /**
     * get filter value.
     *
     * @param charText filter string.
     */
    public void filter(String charText) {
        // Matching is a lowercase substring test in the default locale, so "ma" keeps both "Mala"
        // and "Rama". An empty string restores every item in the full list's order, and a
        // non-empty one keeps the matches in that same order. charText and every bio name must be
        // non-null.
        charText = charText.toLowerCase(Locale.getDefault());
        tempCatogeryList.clear();
        if (charText.length() == 0) {
            tempCatogeryList.addAll(categoryList);
        } else {
            for (BioGraphyLocations location : categoryList) {
                String title = location.getBio_name();
                if (title.toLowerCase(Locale.getDefault()).contains(charText)) {
                    tempCatogeryList.add(location);
                }
            }
        }
        notifyDataSetChanged();
    }

}
