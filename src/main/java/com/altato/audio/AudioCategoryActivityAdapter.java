/*
 * Feeds VideoList categories to a ListView, each row showing the category name and its image. It
 * keeps the full list given to the constructor plus a filtered copy; every getter reads the copy,
 * and filter rebuilds it from the full list and asks the list to redraw.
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
import com.altato.video.VideoList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AudioCategoryActivityAdapter extends BaseAdapter {

    private Context activity;
    private List<VideoList> categoryList;
    private LayoutInflater inflater = null;
    /**
     * Rows currently shown; starts as a copy holding every category.
     */
    private List<VideoList> tempCatogeryList;

    public AudioCategoryActivityAdapter(final Context a, final List<VideoList> videoinfo) {
        activity = a;
        this.categoryList = videoinfo;
        this.tempCatogeryList = new ArrayList<VideoList>();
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
        // Ids are positions in the filtered list, so they change whenever the filter does.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View vi = convertView;

        VideoList videoInfo = tempCatogeryList.get(position);

        // A recycled row is reused as it is; only a missing one is inflated.
        if(convertView==null)
            vi = inflater.inflate(R.layout.row_googleplaylistview, null);

        TextView text = (TextView)vi.findViewById(R.id.titlevideo);


        text.setText(videoInfo.getCategoryName());

        ImageView imageView = (ImageView) vi.findViewById(R.id.imagevideo);
        // The image is fetched and set asynchronously through the image loader's shared instance.
        ImageLoader.getInstance().displayImage(videoInfo.getcategoryImageURL(), imageView);
        return vi;
    }

    public void filter(String charText) {
        // Search text and names are both lowercased with the default locale, so matching ignores
        // case.
        charText = charText.toLowerCase(Locale.getDefault());
        tempCatogeryList.clear();
        // Empty search text restores every category.
        if (charText.length() == 0) {
            tempCatogeryList.addAll(categoryList);
        } else {
            for  (VideoList bean : categoryList) {
                String title = bean.getCategoryName();
                // Plain substring test: ram matches both Shri Ram and Ramayan.
                if (title.toLowerCase(Locale.getDefault()).contains(charText)) {
                    tempCatogeryList.add(bean);
                }
            }
        }
        // Without this call the ListView would keep drawing the old rows.
        notifyDataSetChanged();
    }
}
