/*
 * Backs a list of biographies shown by name. The caller's list is kept as the source and sorted by
 * name in place, and a sorted copy serves as the shown rows. filter rebuilds the copy from the
 * source by a case-insensitive name match and refreshes the view. getCount, getItem and getView
 * all read the copy.
 */
package com.altato.saintsLocation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altato.jainlibrary.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class GuruJiListAdapter extends BaseAdapter {
   
    private Context activity;
    private List<BioData> guruJiList;
    private List<BioData> tempGuruJiList;
    
    private LayoutInflater inflater;

	public GuruJiListAdapter(Context context, List<BioData> guruJiList) {
		super();
		activity = context;
		this.guruJiList = guruJiList;
        tempGuruJiList = new ArrayList<>();
        // The copy is taken before sorting, and both lists are then sorted the same case-sensitive
        // way, so they start in equal order. A null name throws during either sort.
        tempGuruJiList.addAll(this.guruJiList);

        Collections.sort(guruJiList, new Comparator<BioData>() {
            @Override
            public int compare(BioData s1, BioData s2) {
                return s1.getBioName().compareTo(s2.getBioName());
            }
            });

        Collections.sort(tempGuruJiList, new Comparator<BioData>() {
            @Override
            public int compare(BioData s1, BioData s2) {
                return s1.getBioName().compareTo(s2.getBioName());
            }
        });

		this.inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
        BioData bioData=tempGuruJiList.get(position);
        // A recycled row is reused. Only the name and the image size are set on each bind, so the
        // image itself comes from the layout.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.index_item, null);
        }

        TextView tvName = (TextView) vi.findViewById(R.id.tv_bhagwan);
        ImageView img_ques=(ImageView)vi.findViewById(R.id.img_ques);

        // Each bind gives the icon a fixed size of 150 by 150 pixels, not density-independent
        // units, and replaces whatever layout params the inflated row had.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(150,150);
        img_ques.setLayoutParams(layoutParams);

        tvName.setText(bioData.getBioName());

		return vi;
	}

    // Filter the list by name
    public void filter(String charText) {
        // "sa" keeps every name that contains "sa" in any letter case, in source order. An empty
        // string restores the full sorted source. charText and every name must be non-null.
        charText = charText.toLowerCase(Locale.getDefault());
        tempGuruJiList.clear();
        if (charText.length() == 0) {
            tempGuruJiList.addAll(guruJiList);
        }
        else
        {
            for (BioData bioData : guruJiList)
            {
                String title = bioData.getBioName();

                if (title.toLowerCase(Locale.getDefault()).contains(charText))
                {
                    tempGuruJiList.add(bioData);
                }
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return tempGuruJiList.size();
    }

    @Override
    public Object getItem(int position) {
        return tempGuruJiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


	public class ViewHolder {
		TextView tvTitle;
		ImageView ivNewsIcon;
	}

}
