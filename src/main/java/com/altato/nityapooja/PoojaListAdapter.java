/*
 * Feeds the pooja list. The list passed in is kept whole as categoryList, while a separate list,
 * tempoojaCategoryList, holds the rows currently shown and is what getCount, getItem and getView
 * read. filter rebuilds the shown list from the full one by a case-insensitive substring match on
 * the entry name, then tells the list view to refresh.
 */
package com.altato.nityapooja;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altato.jainlibrary.R;
import com.altato.utils.CustomTextView;
import com.altato.utils.CustomTextViewHindi;
import com.altato.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

public class PoojaListAdapter extends BaseAdapter {
    private Context activity;

    private ArrayList<Library> categoryList, tempoojaCategoryList;

    private LayoutInflater inflater;

    public PoojaListAdapter(Context c, ArrayList<Library> libraryInfo) {
        this.activity = c;

        this.categoryList = libraryInfo;

        this.tempoojaCategoryList = libraryInfo;

        // A new list replaces the reference assigned just before, so the clear() in filter empties
        // only the shown copy and categoryList stays intact as the source for rebuilding.
        this.tempoojaCategoryList = new ArrayList<Library>();
        this.tempoojaCategoryList.addAll(categoryList);

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // Ids are positions in the filtered list, so they change whenever the filter changes.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;

        final Library library = tempoojaCategoryList.get(position);

        // Rows are recycled, so the Hindi title's visibility is set in both branches to clear any
        // state left over from a previous row.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.item_row_without_image, parent, false);
        }

        CustomTextViewHindi textNameHindi = (CustomTextViewHindi) vi.findViewById(R.id.titleHindi);
        CustomTextView textCategory = (CustomTextView) vi.findViewById(R.id.titlevideo);

        if (!TextUtils.isEmpty(library.getLibraryNameHindi())) {
            textNameHindi.setVisibility(View.VISIBLE);
            textNameHindi.setText(Utils.getDecodedString(library.getLibraryNameHindi()));
        } else {
            textNameHindi.setVisibility(View.GONE);
        }

        // The name passes through Utils.getRemovedExtensionName and then Utils.getDecodedString
        // before it is displayed.
        textCategory.setText(Utils.getDecodedString(Utils.getRemovedExtensionName(library.getLibraryName())));

        return vi;
    }

    // Filter
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        tempoojaCategoryList.clear();
        // Empty text restores every entry. Otherwise both sides are lowercased with the default
        // locale, so "aar" keeps "Shri Aarti". Only the main name is matched, not the Hindi one.
        if (charText.length() == 0) {
            tempoojaCategoryList.addAll(categoryList);
        } else {
            for (Library library : categoryList) {

                if (library.getLibraryName()
                        .toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    tempoojaCategoryList.add(library);
                }
            }
        }
        notifyDataSetChanged();

    }
}
