/*
 * Adapts a list of Library items to rows showing a name, an optional Hindi name and a download
 * button, and narrows the rows by a search string. The button starts SimpleDownload with the
 * item's file as the "Url" extra, which the service saves to local storage. filter rebuilds the
 * shown list from the full one, and getCount, getItem and getView read only the shown list.
 */
package com.altato.ebook;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altato.downloadaudio.SimpleDownload;
import com.altato.jainlibrary.R;
import com.altato.nityapooja.Library;
import com.altato.utils.CustomTextView;
import com.altato.utils.CustomTextViewHindi;
import com.altato.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

public class EbookSubListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * categoryList is the list passed in and is not changed here; tempoojaCategoryList is the
     * shown subset that filter rebuilds.
     */
    private ArrayList<Library> categoryList, tempoojaCategoryList;
    private Context activity;

    public EbookSubListAdapter(Context c, ArrayList<Library> libraryInfo) {
        this.activity = c;
        this.categoryList = libraryInfo;
        tempoojaCategoryList = libraryInfo;
        // A separate copy, so clearing it in filter leaves the caller's list intact.
        this.tempoojaCategoryList = new ArrayList<>();
        this.tempoojaCategoryList.addAll(categoryList);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return tempoojaCategoryList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return tempoojaCategoryList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Library library = tempoojaCategoryList.get(position);
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_row_without_image, parent, false);
        }
        TextView textNameHindi = (CustomTextViewHindi) convertView.findViewById(R.id.titleHindi);
        TextView textCategory = (CustomTextView) convertView.findViewById(R.id.titlevideo);
        LinearLayout downloadButtonLayout = (LinearLayout) convertView.findViewById(R.id.downloadButtonLayout);

        ImageView downloadImage = (ImageView) convertView.findViewById(R.id.downloadImage);
        // Visibility and listener are set on every bind because rows are recycled; the listener
        // captures this position's item.
        downloadButtonLayout.setVisibility(View.VISIBLE);

        downloadImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                Intent intent = new Intent(activity, SimpleDownload.class);

                intent.putExtra("Url", library.getLibraryFile());
                activity.startService(intent);

            }
        });

        if (!TextUtils.isEmpty(library.getLibraryNameHindi())) {
            textNameHindi.setVisibility(View.VISIBLE);
            textNameHindi.setText(Utils.getDecodedString(library.getLibraryNameHindi()));
        } else {
            // GONE rather than INVISIBLE, so a row without a Hindi name gives it no space.
            textNameHindi.setVisibility(View.GONE);
        }

        textCategory.setText(Utils.getDecodedString(Utils.getRemovedExtensionName(library.getLibraryName())));


        return convertView;
    }

    // Filters the shown items by name
    public void filter(String charText) {
        // Case-insensitive substring match on the library name: "gita" matches "Bhagavad
        // Gita.pdf", and an empty string restores every item.
        charText = charText.toLowerCase(Locale.getDefault());
        tempoojaCategoryList.clear();

        if (charText.length() == 0) {
            tempoojaCategoryList.addAll(categoryList);
        } else {
            for (Library wp : categoryList) {
                if (wp.getLibraryName().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    tempoojaCategoryList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
}
