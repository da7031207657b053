/*
 * Lists restaurants by main address in a ListView and narrows them with a text filter. The
 * constructor keeps the caller's list as the source and copies its entries into a second list, and
 * every adapter method reads that second list. filter rebuilds the second list from the source and
 * notifies the view, so the source entries are never removed.
 */
package com.altato.food;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altato.jainlibrary.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationAdapter extends BaseAdapter{
	private Context activity;
	private List<Restaurant> categoryList;
    private List<Restaurant> tempcategoryList;
    private LayoutInflater inflater = null;
    private TextView textLocationName;
    ImageView callImage;

    public LocationAdapter(Context a,List<Restaurant> restt) {
        activity = a;
        tempcategoryList = new ArrayList<Restaurant>();
        this.categoryList =restt;
        tempcategoryList.addAll(categoryList);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
    	return tempcategoryList.size();
    }

    @Override
    public Object getItem(int position) {
    	return tempcategoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row is reused and only its text is replaced; a new row is inflated with
            // no parent.
            View vi=convertView;
            if(convertView==null)
                vi = inflater.inflate(R.layout.layout_location_adapter, null);
            textLocationName=(TextView)vi.findViewById(R.id.locationNameText);
            textLocationName.setText(tempcategoryList.get(position).getAddress().getMainAdress());
        return vi;
    }
    // Filters by main address or city; returns the number of matches
    public int filter(String charText) {
    	// Matching is a case-insensitive substring test under the default locale, so "pun" keeps
    	// an entry whose city is "Pune". An empty string restores every source entry.
    	charText = charText.toLowerCase(Locale.getDefault());
    	tempcategoryList.clear();
        if (charText.length() == 0) {
        	tempcategoryList.addAll(categoryList);
        } else {
            for (Restaurant resturant: categoryList){
            	String mainAddress=resturant.getAddress().getMainAdress();
                    if (mainAddress.toLowerCase(Locale.getDefault()).contains(charText) ||resturant.getAddress().getCity().toLowerCase(Locale.getDefault()).contains(charText)) {
                             tempcategoryList.add(resturant);
                    }
            }
        }
        notifyDataSetChanged();
        return tempcategoryList.size();
    }
}
