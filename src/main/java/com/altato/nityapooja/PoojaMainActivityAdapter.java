/*
 * Adapter for a list of Bhagwanlist entries, built the same way as the pooja list. The caller's
 * list is kept whole, a copy holds the rows shown, and filter rebuilds the copy by a
 * case-insensitive substring match on getBhagwanName before refreshing the view. getView inflates
 * index_item and fills in the name text. Two helpers resolve a drawable resource from a name
 * string.
 */
package com.altato.nityapooja;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altato.jainlibrary.R;
import com.altato.pratiyogita.Bhagwanlist;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoojaMainActivityAdapter extends BaseAdapter {

    private Context activity;
    private List<Bhagwanlist> bhagWanlist, tempbhagWanlist;

    private LayoutInflater inflater;

    public PoojaMainActivityAdapter(Context a, List<Bhagwanlist> bhagWanlistt) {
        activity = a;
        this.bhagWanlist = bhagWanlistt;

        // The shown rows live in their own list, so filter can clear it without losing
        // bhagWanlist.
        this.tempbhagWanlist = new ArrayList<Bhagwanlist>();
        this.tempbhagWanlist.addAll(bhagWanlist);

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public class ViewHolder {

        ImageView ivNewsIcon;
        TextView tvTitle;

    }

    @Override
    public int getCount() {
        return tempbhagWanlist.size();
    }

    @Override
    public Object getItem(int arg0) {
        return tempbhagWanlist.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;

        Bhagwanlist bhagwan = tempbhagWanlist.get(position);

        // A recycled row is reused as it is, and its three views are looked up again on every
        // call.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.index_item, null);
        }

        ImageView view = (ImageView) vi.findViewById(R.id.img_ques);

        TextView tvName = (TextView) vi.findViewById(R.id.tv_bhagwan);
        TextView tvHindi = (TextView) vi.findViewById(R.id.tv_bhagwan_hindi);

        tvName.setText(bhagwan.getBhagwanName());
        return vi;
    }

    /**
     * getIdentifier returns 0 when no drawable has exactly this name, and getDrawable then throws
     * Resources.NotFoundException.
     */
    private Drawable getName(String name) {
        int id = activity.getResources().getIdentifier(name, "drawable",
                activity.getPackageName()); // where R.drawable.(name) equals string "name"
        return activity.getResources().getDrawable(
                id);

    }


    /**
     * The name is lowercased before lookup to match Android's lowercase resource names; the result
     * is 0 when nothing matches.
     */
    private int getId(String name) {

        return activity.getResources().getIdentifier(name.toLowerCase(), "drawable",
                activity.getPackageName());

    }


    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        tempbhagWanlist.clear();
        // Empty text shows every entry again. Otherwise both sides are lowercased with the default
        // locale, so "nath" keeps a name such as "Parshvanath".
        if (charText.length() == 0) {
            tempbhagWanlist.addAll(bhagWanlist);
        } else {
            for (Bhagwanlist bhagWanlistt : bhagWanlist) {

                String title = bhagWanlistt.getBhagwanName();

                if (title.toLowerCase(Locale.getDefault()).contains(charText)) {
                    tempbhagWanlist.add(bhagWanlistt);
                }
            }
        }
        notifyDataSetChanged();

    }
}
