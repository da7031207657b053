/*
 * Feeds AudioList categories to a ListView, each row showing the category name, its Hindi name and
 * an image. The constructor's list stays whole while a filtered copy backs every getter; filter
 * rebuilds the copy from the whole list and redraws.
 */
package com.altato.audio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.altato.jainlibrary.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AudioCategoryTextAdapter extends BaseAdapter {

    private Context activity;
    private List<AudioList> categoryList;
    private LayoutInflater inflater = null;
    /**
     * Rows currently on screen; starts holding every category.
     */
    private List<AudioList> tempCatogeryList;

    public AudioCategoryTextAdapter(final Context a, final List<AudioList> videoinfo) {
        activity = a;
        this.categoryList = videoinfo;
        this.tempCatogeryList = new ArrayList<AudioList>();
        this.tempCatogeryList.addAll(this.categoryList);
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return tempCatogeryList.size();
    }

    @Override
    public Object getItem(final int position) {
        return tempCatogeryList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // A position in the filtered list, so ids shift as the filter changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View vi = convertView;

        AudioList videoInfo = tempCatogeryList.get(position);

        // Recycled rows are reused; a row is inflated only when none is passed in.
        if(convertView==null)
            vi = inflater.inflate(R.layout.row_googleplaylistview, null);

        TextView text = (TextView)vi.findViewById(R.id.titlevideo);
        TextView tv_bhagwan_hindi = (TextView)vi.findViewById(R.id.tv_bhagwan_hindi);



        text.setText(videoInfo.getCategoryName());
        // The row's second line, filled from the Hindi category name.
        tv_bhagwan_hindi.setText(videoInfo.getcategoryNameInHindi());

        ImageView imageView = (ImageView) vi.findViewById(R.id.imagevideo);
        // The image loads asynchronously through the loader's shared instance.
        ImageLoader.getInstance().displayImage(videoInfo.getcategoryImageURL(), imageView);
        return vi;
    }

    public void filter(String charText) {
        // Both sides are lowercased with the default locale, so the search text Ram matches ram
        // and RAM.
        charText = charText.toLowerCase(Locale.getDefault());
        tempCatogeryList.clear();
        if (charText.length() == 0) {
            tempCatogeryList.addAll(categoryList);
        } else {
            // Only the English category name is searched, so typing the Hindi name finds nothing.
            for  (AudioList bean : categoryList) {
                String title = bean.getCategoryName();
                if (title.toLowerCase(Locale.getDefault()).contains(charText)) {
                    tempCatogeryList.add(bean);
                }
            }
        }
        // Makes the ListView redraw with the new rows.
        notifyDataSetChanged();
    }
}
