/*
 * Shows a list of Bhagwanlist items by name and narrows the shown rows by a case-insensitive
 * substring match. The caller's list is kept as the full source, while a separate copy holds the
 * rows actually on screen. getCount, getItem and getView all read that copy, and filter rebuilds
 * it from the source and then asks the list view to redraw.
 */
package com.altato.pratiyogita;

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

public class PritiyogitActivityaadapter extends BaseAdapter {

	private Context activity;
	private List<Bhagwanlist> bhagWanlist;
	private LayoutInflater inflater = null;
    private List<Bhagwanlist> tempbhagWanlist;
	public PritiyogitActivityaadapter(Context act, List<Bhagwanlist> bhagWanlist) {
		super();
		this.activity = act;
		this.bhagWanlist = bhagWanlist;
		this.tempbhagWanlist=bhagWanlist;
        
        // The shown list is a new ArrayList filled from the given one, so filter can clear and
        // refill it without emptying the caller's list.
        this.tempbhagWanlist = new ArrayList<Bhagwanlist>();
        tempbhagWanlist.addAll(bhagWanlist);
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return tempbhagWanlist.size();
	}

	@Override
	public Object getItem(int position) {
		return tempbhagWanlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		Bhagwanlist bhagwan=tempbhagWanlist.get(position);
		// A new row is inflated only when no recycled row is passed in; the name is set on every
		// call, so a reused row never keeps another item's text.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.index_item, null);
		}

		ImageView img_ques=(ImageView)vi.findViewById(R.id.img_ques);
	
		TextView tvName=(TextView) vi.findViewById(R.id.tv_bhagwan);
		
		tvName.setText(bhagwan.getBhagwanName());
		return vi;
	}

	public void filter(String charText) {
		// The query and each name are both lower-cased with the same default locale, so "AB"
		// matches a name containing "ab".
		charText = charText.toLowerCase(Locale.getDefault());
		tempbhagWanlist.clear();
		// An empty query restores every item from the source list in its original order.
		if (charText.length() == 0) {
			tempbhagWanlist.addAll(bhagWanlist);
		} else {
			for (Bhagwanlist wp : bhagWanlist) {
				
				
				String title=wp.getBhagwanName();
	            
	              if(title.toLowerCase(Locale.getDefault()).contains(charText))
	              {
	            	  tempbhagWanlist.add(wp);
	              }
			}
		}
		// Without this call the list view would keep drawing the old rows and count.
		notifyDataSetChanged();
	}

}
