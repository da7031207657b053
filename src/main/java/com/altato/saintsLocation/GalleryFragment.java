/*
 * Shows the gallery images of one biography in a swipeable pager. onActivityCreated reads the
 * biography id from the "BioData" argument and, when a network is available, starts a background
 * task. The task shows a blocking progress dialog, posts the id with page number 1 to the gallery
 * endpoint and collects each returned image URL into a shared list. Back on the main thread, it
 * closes the dialog and hands the list to a GallerySwipeAdapter. The list and the dialog are
 * fields shared by the fragment and its task. The list is created in onCreateView, which the
 * lifecycle runs before onActivityCreated.
 */
package com.altato.saintsLocation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.altato.jainlibrary.R;
import com.altato.utils.NotificationUtils;
import com.altato.utils.Utils;
import com.altato.webserver.ServiceHandler;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GalleryFragment extends Fragment {
    private ProgressDialog pDialog;
    private ViewPager pager;
    private int position = 0;
    /**
     * Stays null when the arguments hold no BioData under the key.
     */
    private String bioId;
    /**
     * Written only by the background task and read in onPostExecute, which runs after
     * doInBackground has returned.
     */
    private ArrayList<String> list;
    /** Kept for the request, which may end after the fragment has left its activity. */
    private Activity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        pager = (ViewPager) view.findViewById(R.id.pager);
        activity = getActivity();
        list = new ArrayList<>();
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment must be created with arguments, because without any this line throws
        // NullPointerException. The value must be a serializable BioData stored under the key
        // "BioData".
        BioData bioData = (BioData) getArguments().getSerializable("BioData");
        if (bioData != null) {
            bioId = bioData.getBioId();
        }
        if (Utils.isNetworkAvailable(getActivity())) {
            new GetGalleryImageTask().execute();
        } else {
            // With no network no request is made, so the pager never gets an adapter and the page
            // stays empty.
            NotificationUtils.showNetworkStatusToastAndReturn(getActivity());
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A request still running must not dismiss it later, on the window of a destroyed activity.
        if (pDialog != null)
            pDialog.dismiss();
    }

    //----------Gallery Status API

    private class GetGalleryImageTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading");
            // The dialog cannot be cancelled, so it closes only in onPostExecute or with the view.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // Only page 1 is requested, so the pager shows just the images that page returns.
            nameValuePairs.add(new BasicNameValuePair("BioId", bioId));
            nameValuePairs.add(new BasicNameValuePair("PageNumber", "1"));
            ServiceHandler serviceHandler = new ServiceHandler();
            String jsonStr = serviceHandler.makeServiceCall(
                    "http://api.sample.example/allapps/API/book.api.php?action=getBiographyGallery", ServiceHandler.POST, nameValuePairs);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    if (jsonObject != null) {
                        // Any StatusCode other than "1", compared ignoring case, leaves the list
                        // empty and shows no message. A missing key, bad JSON or a non-object
                        // entry throws and lands in the catch below.
                        if (jsonObject.getString("StatusCode").equalsIgnoreCase("1")) {
                            JSONObject jsonData = jsonObject.getJSONObject("data");
                            if (jsonData != null) {
                                JSONArray jsonArray = jsonData.getJSONArray("GalleryData");
                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObjectCat = jsonArray.getJSONObject(i);
                                        String galleryImage = jsonObjectCat.getString("GalleryImage");
                                        // Images are appended in the order the server lists them,
                                        // and that order becomes the swipe order.
                                        list.add(galleryImage);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // doInBackground runs off the main thread, so the toast is posted to the saved
                    // activity's UI thread.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            NotificationUtils.showNotificationToast(activity, "Something Wrong, Please try again!");
                        }
                    });
                    e.printStackTrace();
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The isShowing check covers a dialog that onDestroyView has already closed.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // The adapter is attached only when at least one image arrived, and the fragment is still
            // in its activity (a left one has no child fragment manager). position is 0, so the
            // first image shows.
            if (isAdded() && list != null && list.size() > 0) {
                GallerySwipeAdapter mAdapter = new GallerySwipeAdapter(getChildFragmentManager(), list);
                pager.setAdapter(mAdapter);
                pager.setCurrentItem(position);
            }

        }

    }

}
