/*
 * Backs a list of audio tracks. It copies the given tracks into a second list and draws rows from
 * that copy, and filter rebuilds the copy from the full list before notifying the view. Each row
 * shows the title, and it shows or hides the Hindi title line depending on whether one is present.
 */
package com.altato.audio;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altato.jainlibrary.R;
import com.altato.video.VideoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Tracks of one audio category: the title, and the Hindi title when there is one.
 * tempAudioInfo is the filtered list on screen.
 */
public class AudioListActivityAdapter extends BaseAdapter {

    /**
     * The full track list as passed in; filter reads it but never changes it.
     */
    private List<VideoInfo> audioInfo;
    private List<VideoInfo> tempAudioInfo;
    private LayoutInflater inflater;

    public AudioListActivityAdapter(final Context activity, final List<VideoInfo> audioInfo) {
        this.audioInfo = audioInfo;
        // A separate list, so clearing it in filter leaves the caller's list intact.
        this.tempAudioInfo = new ArrayList<VideoInfo>();
        this.tempAudioInfo.addAll(audioInfo);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return tempAudioInfo.size();
    }

    @Override
    public Object getItem(final int position) {
        return tempAudioInfo.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The id is the position in the filtered list, so one track can get a different id after
        // filtering.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View vi = convertView;
        VideoInfo videoInfo = tempAudioInfo.get(position);
        // A recycled row is reused when there is one; a new row is inflated only otherwise.
        if (convertView == null)
            vi = inflater.inflate(R.layout.item_row_without_image, parent, false);

        TextView text = (TextView) vi.findViewById(R.id.titlevideo);
        TextView textHindi = (TextView) vi.findViewById(R.id.titleHindi);
        text.setText(videoInfo.getTitle());
        // Visibility is set both ways because a recycled row may still show the previous track's
        // Hindi title.
        if (!TextUtils.isEmpty(videoInfo.getTitleInHindi())) {
            textHindi.setVisibility(View.VISIBLE);
            textHindi.setText(videoInfo.getTitleInHindi());
        } else {
            textHindi.setVisibility(View.GONE);
        }
        return vi;
    }

    /**
     * Case-insensitive substring match on the title; an empty string restores every track.
     */
    public void filter(String charText) {
        // The query and each title are lowered with the same default locale, so "OM" matches a
        // title such as "Om Namah".
        charText = charText.toLowerCase(Locale.getDefault());
        tempAudioInfo.clear();
        if (charText.length() == 0) {
            tempAudioInfo.addAll(audioInfo);
        } else {
            for (VideoInfo videoInfo : audioInfo) {
                if (videoInfo.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                    tempAudioInfo.add(videoInfo);
                }
            }
        }
        // Without this the list keeps drawing the old rows and the old count.
        notifyDataSetChanged();
    }
}
