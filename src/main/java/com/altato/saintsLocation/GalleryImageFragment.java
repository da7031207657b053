/*
 * Shows one gallery image in a zoomable TouchImageView, together with a banner ad. The URL and
 * position come from the arguments that GallerySwipeAdapter.getItem sets. The image is loaded
 * through the shared ImageLoader only when a network is available, and otherwise the view stays
 * empty.
 */
package com.altato.saintsLocation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.altato.ads.AdsHandler;
import com.altato.jainlibrary.R;
import com.altato.utils.TouchImageView;
import com.altato.utils.Utils;

public class GalleryImageFragment extends Fragment {

    private String url;
    private int position;
    private AdsHandler adsHandler;
    private LinearLayout adsLayout;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery_image, container, false);
        TouchImageView imageview = (TouchImageView) view.findViewById(R.id.imageView);
        adsHandler = new AdsHandler(getActivity());
        adsLayout = (LinearLayout) view.findViewById(R.id.adsLayout);
        adsHandler.displayBannerAds("temple", adsLayout);
        // Reads the keys that GallerySwipeAdapter writes. A fragment built without arguments
        // throws here.
        url = getArguments().getString("imagesUrl");
        position = getArguments().getInt("position");
        try{
            if(Utils.isNetworkAvailable(getActivity())){
                ImageLoader.getInstance().displayImage(url, imageview);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

}
