/*
 * Shows the image URLs passed in the GalleryImages extra as a grid. An anonymous adapter reads
 * straight from that list, and Universal Image Loader fills each cell.
 */
package com.altato.businessCategory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.altato.home.BaseActivity;
import com.altato.jainlibrary.R;

import java.util.ArrayList;

/**
 * Shows a business's gallery, the image URLs of the "GalleryImages" extra, in a grid.
 */
public class BusinessGalleryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_gallery);
        setTitle("Gallery");

        // Null when the extra is missing; getCount then reports zero cells, so getItem and getView
        // are never called.
        final ArrayList<String> galleryImages = getIntent().getStringArrayListExtra("GalleryImages");
        GridView galleryGridView = (GridView) findViewById(R.id.galleryGridView);
        galleryGridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return galleryImages == null ? 0 : galleryImages.size();
            }

            @Override
            public Object getItem(int position) {
                return galleryImages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Recycled cells are reused; the cast below needs this layout's root view to
                    // be an ImageView.
                    convertView = LayoutInflater.from(BusinessGalleryActivity.this).inflate(R.layout.business_gallery_item, parent, false);
                }
                // Each call loads the URL for the cell's current position, including on a reused
                // cell.
                ImageLoader.getInstance().displayImage(galleryImages.get(position), (ImageView) convertView);
                return convertView;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbaricon, menu);
        return true;
    }
}
