/*
 * Shows news items kept in the local database as a swipeable list and lets the user pull fresh
 * items from the server. onCreateView reads the device id into imie and calls initView1, which
 * loads the stored rows, adds an ad placeholder at index 1 unless ad-free was paid, and binds the
 * buttons. The refresh button runs NewsListAsyncTask, which posts imie and the country, stores the
 * returned JSON array, then starts SaveNewsListAsyncTask to report the received ids, and finally
 * reloads the list from the database. onResume attaches swipe-to-dismiss with a timed undo, and
 * onPause ends any pending undo.
 */
package com.altato.notification;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.altato.ads.AdsHandler;
import com.altato.audio.AudioViewPlayerActivity;
import com.altato.home.UILApplication;
import com.altato.jainlibrary.R;
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.utils.NotificationUtils;
import com.altato.utils.SharedPreferencesUtil;
import com.altato.utils.TouchImageView;
import com.altato.utils.Utils;
import com.altato.video.YouTubePlayerViewActivity;
import com.altato.webserver.ServiceHandler;

import de.timroes.swipetodismiss.SwipeDismissList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields are shared by the lifecycle callbacks, both background tasks and the adapter; some, such
 * as notifyIds and imie, are written in one place and read later by another task.
 */
public class JainNewsFragment extends Fragment {
    private ListView rlist;
    /**
     * Rows currently bound to the list, rebuilt from the database on each load; index 1 may hold a
     * NotificationData(true) ad placeholder rather than a news item.
     */
    ArrayList<NotificationData> reminderList;
    private ProgressDialog pDialog;
    private Activity activity;
    private LinearLayout notificationLayout;
    /**
     * Static, set to the hosting activity in onCreateView; the adapter and tasks use it for system
     * services and toasts.
     */
    private static Context mContext;
    private AdsHandler adsHandler;
    private String type;
    private Jainlibraray_db databaseFunctions;
    private TextView tvNotification;
    private Button postNewsButton, refreshNewsButton;
    /**
     * Notify id of the most recently swiped row, set in onDismiss and read later by discard to
     * delete that row from the database.
     */
    private String id = "";
    SwipeDismissList swiplist;
    /**
     * Stays null until the first swipe creates it, which is how onPause tells whether there is an
     * undo timer to cancel.
     */
    private Handler handler2;
    CustomAdapter adapter;
    private int mNotificationsCount1 = 0;
    TextView nonotification;
    /**
     * imie stays null unless READ_PHONE_STATE is already granted; notifyIds is filled by
     * NewsListAsyncTask and then sent by SaveNewsListAsyncTask.
     */
    String imie, notifyIds, name, notifyId, notyfyImage, NotifyLang;
    AlarmManager am;
    Bitmap bitmap;
    ArrayList<NotificationData> notificationLang;

    /**
     * Inflates the news layout, records a screen-view analytics event, finds the views, prepares
     * an interstitial ad, reads the device id if permitted, and then hands over to initView1 to
     * fill the list.
     */
    @Nullable
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        final View view = inflater.inflate(R.layout.activity_news_list, container, false);
        // activity and mContext both point at the same activity, and later code uses the two
        // interchangeably.
        mContext = activity = getActivity();
        UILApplication.tracker().send(new HitBuilders.EventBuilder("News Screen", "News").setLabel("News Screen").build());
        rlist = (ListView)view.findViewById(R.id.rlistView);
        tvNotification = (TextView)view.findViewById(R.id.tv_notificationtext1);
        notificationLayout = (LinearLayout)view.findViewById(R.id.notificationLayout);
        postNewsButton = (Button)view.findViewById(R.id.postNewsButton);
        refreshNewsButton = (Button)view.findViewById(R.id.refreshNewsButton);
        am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        adsHandler = new AdsHandler(activity);
        SharedPreferencesUtil.savePreferences(activity, "isHomePravchanAdsDiplay", false);
        adsHandler.requestNewInterstitial();
        // The permission is only checked, never requested here, so without it imie stays null and
        // the refresh button shows a toast instead of loading.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager mngr = (TelephonyManager) mContext.getSystemService(mContext.TELEPHONY_SERVICE);
            imie = mngr.getDeviceId();
        }
        // Runs last because its listeners and list setup read the views and imie set above.
        initView1();

        return view;
    }

    /**
     * Loads the stored news, binds the post and refresh buttons, shows the list when it has rows,
     * and clears the app's status-bar notifications.
     */
    public void initView1 (){
        databaseFunctions = new Jainlibraray_db(mContext);
        postNewsButton.setVisibility(View.VISIBLE);
        reminderList = databaseFunctions.getAllNews();
        postNewsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PostNewsActivity.class);
                startActivity(intent);

            }
        });
        refreshNewsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Network is checked before imie, so an offline device gets the network toast even
                // when the permission is also missing.
                if(Utils.isNetworkAvailable(activity)) {
                    if (!TextUtils.isEmpty(imie)) {
                        new NewsListAsyncTask().execute();
                    }else{
                        NotificationUtils.showNotificationToast(activity, "Please enable permission to get notifications");
                    }

                }else {
                    NotificationUtils.showNetworkStatusToastAndReturn(activity);
                }

            }
        });

        // With no stored rows no adapter is set, and the list keeps whatever state the layout
        // gives it. With a single row, add(1, ...) appends the ad at the end, since an index equal
        // to size is allowed.
        if (reminderList.size() > 0) {
            if (!SharedPreferencesUtil.getPreferences(activity, "isAdsFreePaymentDone", false))
                reminderList.add(1, new NotificationData(true));
            adapter = new CustomAdapter(mContext, reminderList);
            rlist.setVisibility(View.VISIBLE);
            rlist.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Runs only after rows have been bound, so the status update covers exactly the news
            // that was just shown.
            databaseFunctions.updateNewsStatus();

        }
        // cancelAll removes every notification this app has posted, and it runs whether or not any
        // news was stored.
        NotificationManager notificationManager = (NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();


    }
    /**
     * Builds a new swipe-dismiss wrapper on each resume; the callback removes the row in memory at
     * once but leaves the database delete to discard.
     */
    @Override
    public void onResume() {
        super.onResume();
        final SwipeDismissList.UndoMode mode = SwipeDismissList.UndoMode.SINGLE_UNDO;


        final ListView mListView = rlist;

        swiplist = new SwipeDismissList(
                mListView,
                new SwipeDismissList.OnDismissCallback() {
                    public SwipeDismissList.Undoable onDismiss(AbsListView listView, final int position) {
                        // The id is read before removal because position refers to the list as it
                        // is before this row is taken out.
                        id = reminderList.get(position).getNotifyId();
                        reminderList.remove(position);
                        // A fresh adapter is set on the same list object so the removed row
                        // disappears immediately.
                        adapter = new CustomAdapter(
                                mContext, reminderList);
                        mListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        handler2 = new Handler();
                        // Gives the user 5000 ms to undo; after that undoRunnable2 ends the undo
                        // window.
                        handler2.postDelayed(undoRunnable2, 5000);
                        return new SwipeDismissList.Undoable() {
                            public String getTitle() {

                                return " Deleted" ;
                            }

                            // Reloads from the database, which still has the swiped row because
                            // only discard deletes it.
                            public void undo() {
                                reminderList = new Jainlibraray_db(mContext).getAllNews();


                                adapter = new CustomAdapter(mContext, reminderList);
                                mListView.setAdapter(adapter);
                            }

                            // The only place a swiped row is removed from storage, using the id
                            // captured in onDismiss.
                            public void discard() {
                                new Jainlibraray_db(mContext).deleteNotification(id);
                            }

                        };
                    }
                },
                mode);

    }
    /**
     * Relies on swiplist being set in onResume, which always happens before any swipe can post
     * this runnable.
     */
    Runnable undoRunnable2 = new Runnable() {

        public void run() {

            swiplist.discardUndo();

        }

    };
    /**
     * Cancels the pending timer and ends the undo window at once, so a swiped row is settled
     * before the fragment leaves the screen; with no swipe yet, handler2 is null and nothing
     * happens.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(handler2 != null) {
            handler2.removeCallbacks(undoRunnable2);
            swiplist.discardUndo();
        }
    }
    /**
     * Opens a full-screen light-themed dialog with a zoomable TouchImageView; closing works by the
     * close icon, touching outside or back. An empty URL still shows the dialog, just without
     * loading an image.
     */
    private void imagePopUpDisplay(String imageUrl) {
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.grey_dark)));
        dialog.setContentView(R.layout.popupimage);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        TouchImageView ImageView1 = (TouchImageView) dialog.findViewById(R.id.imageView1);
        ImageView close_image = (ImageView) dialog.findViewById(R.id.close_image);

        close_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (!imageUrl.equals("")) {
            ImageLoader.getInstance().displayImage(imageUrl, ImageView1);
        }
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Fetches news for this device and country, stores it, and triggers the id report; the
     * progress dialog spans the whole fetch.
     */
    private class NewsListAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());

            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // imie is non-empty here because the refresh button starts this task only in that
            // case.
            nameValuePairs.add(new BasicNameValuePair("IMEINo", imie));
            nameValuePairs.add(new BasicNameValuePair("CountryId", Utils.getCountryValue(activity)));
            ServiceHandler serviceHandler = new ServiceHandler();
            // A null response skips all parsing, so the method simply returns and onPostExecute
            // reloads whatever is already stored.
            String notificationdata = serviceHandler.makeServiceCall("https://apps.library-service.example/allapps/API/book.api.php?action=getAdminNotificationWithCountry", ServiceHandler.POST, nameValuePairs);
            try {
                if(notificationdata!=null) {
                    JSONObject jsonObject = new JSONObject(notificationdata);
                    int mStatusCode = jsonObject.getInt("StatusCode");
                    // StatusCode 3 means nothing new: a toast is shown and the method returns
                    // before any database write. Any other code is expected to carry a data array,
                    // and a missing one throws into the catch below.
                    if (mStatusCode == 3) {
                          activity.runOnUiThread(new Runnable() {
                            public void run() {
                                NotificationUtils.showNotificationToast(activity, "No new news available");
                            }
                        });
                        return null;
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        int countSize = jsonArray.length();
                        // Collects the received ids as a comma-separated list
                        notifyIds = ":";
                        if (countSize > 0) {
                            for (int i = 0; i < countSize; i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                                notifyId = jsonObject2.getString("NotifyId");
                                notifyIds = notifyIds + "," + notifyId;
                                // Example with ids 5 then 7: ":" becomes ":,5", the replace turns
                                // it into "5", and the next pass gives "5,7".
                                if (notifyIds.length()>1){
                                    notifyIds=notifyIds.replace(":,","");
                                }else {
                                    notifyIds=notifyIds.replace(":","");
                                }
                                System.out.println("str data->"+notifyIds);

                                // Set once per received item, so it ends up true whenever the
                                // array is non-empty.
                                SharedPreferencesUtil.savePreferences(mContext, "isNotificationStart", true);
                                // These fields are overwritten on every pass, so after the loop
                                // they hold the last item's values.
                                name = jsonObject2.getString("NotifyText");
                                notyfyImage = jsonObject2.getString("NotifyImage");
                                NotifyLang = jsonObject2.getString("NotifyLang");
                                if(notyfyImage==null && !notyfyImage.equals("null")) {
                                }
                            }
                        } else {
                            // An empty array returns without inserting anything or reporting ids.
                            return null;
                        }
                        // The whole array is stored in one call after the loop has collected all
                        // ids.
                        databaseFunctions.insertNotificationData(jsonArray);
                        // Started through runOnUiThread because an AsyncTask must be executed from
                        // the main thread; notifyIds is complete by this point.
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                new SaveNewsListAsyncTask().execute();
                            }
                        });

                    }
                }

            } catch (Exception e) {
                // Any failure, whether from JSON parsing or the database insert, ends here with a
                // toast; rows inserted before the failure stay stored.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        NotificationUtils.showNotificationToast(activity, "Something Wrong, Please try again!");
                    }
                });
                e.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (pDialog.isShowing())
                pDialog.dismiss();

            // The empty list is replaced at once by the database result on the next line.
            reminderList = new ArrayList<>();
            reminderList = databaseFunctions.getAllNews();
            if (reminderList.size() > 0) {
                if (!SharedPreferencesUtil.getPreferences(activity, "isAdsFreePaymentDone", false))
                    reminderList.add(1, new NotificationData(true));
                adapter = new CustomAdapter(mContext, reminderList);
                rlist.setVisibility(View.VISIBLE);

                rlist.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                databaseFunctions.updateNewsStatus();
            }

        }
    }



    /**
     * Opens the URL and decodes the stream into a Bitmap, returning null on an IOException or when
     * the data cannot be decoded. It does network I/O, so it must not run on the main thread.
     */
    private Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Streams the URL's body into a new PNG file under JainlibraryImage on external storage. Every
     * error is caught and only logged or dropped, so the caller never learns whether the file was
     * written.
     */
    private void downloadFile(String download_file_path) {


        try {
            long yourmilliseconds = System.currentTimeMillis();
            URL url = new URL(download_file_path);
            HttpURLConnection urlConnection = (HttpURLConnection) url
                    .openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(true);

            // connect
            urlConnection.connect();

            // The folder must exist before FileOutputStream opens the file, otherwise opening it
            // throws.
            checkAndCreateDirectory();

            // The name comes from the time taken at the start; for example 123456 ms gives
            // jl_123456.png.
            File f1 = new File(
                    Environment.getExternalStorageDirectory()
                            + "/JainlibraryImage", "jl_" + yourmilliseconds
                    + ".png");
            FileOutputStream fileOutput = new FileOutputStream(f1);

            byte[] buffer = new byte[1024];
            int bufferLength = 0;

            InputStream inputStream = urlConnection.getInputStream();

            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((bufferLength = inputStream.read(buffer)) > 0) {
                fileOutput.write(buffer, 0, bufferLength);
            }
            fileOutput.close();

        } catch (final MalformedURLException e) {
            e.printStackTrace();

        } catch (final IOException e) {
            e.printStackTrace();

        } catch (final Exception e) {

        }
    }

    /**
     * Creates the JainlibraryImage folder at the external storage root if it is absent; the mkdirs
     * result and any exception are ignored.
     */
    private void checkAndCreateDirectory() {
        try {

            File sdCardRoot = Environment.getExternalStorageDirectory();
            File file = new File(sdCardRoot, "JainlibraryImage");
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Posts imie and the collected notifyIds to the save endpoint; the response is not read, so a
     * failed report goes unnoticed.
     */
    private class SaveNewsListAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            }

        @Override
        protected Void doInBackground(Void... params) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("IMEINo", imie));
            // Reads the field when the task runs, so it sends the ids built by the
            // NewsListAsyncTask that started it.
            nameValuePairs.add(new BasicNameValuePair("NotifyId", notifyIds));
            ServiceHandler serviceHandler = new ServiceHandler();
            serviceHandler.makeServiceCall("https://apps.library-service.example/allapps/API/book.api.php?action=SaveAdminNotification", ServiceHandler.POST, nameValuePairs);

            return null;
        }



        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
           }
    }

    /**
     * Binds news rows and ad placeholders; it keeps the very list passed in rather than a copy.
     */
    private class CustomAdapter extends BaseAdapter  {
        List<NotificationData> reminders = new ArrayList<NotificationData>();
        /**
         * Shared listener that fades each image in only the first time its URI finishes loading.
         */
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
        protected ImageLoader imageLoader;
        Context context;
        private AdsHandler adsHandler;

        DisplayImageOptions options;

        public CustomAdapter(Context context, List<NotificationData> reminderList) {
            reminders = reminderList;
            this.imageLoader = ImageLoader.getInstance();
            this.context = context;
            adsHandler = new AdsHandler(activity);
            // Images are cached in memory and on disk and rotated according to their EXIF data.
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true).build();
        }

        public int getCount() {
            return reminders.size();
        }

        public Object getItem(int position) {
            return reminders.get(position);
        }

        /**
         * Every row reports id 0; the swipe callbacks work by position instead.
         */
        public long getItemId(int arg0) {
            return 0;
        }

        /**
         * Reuses convertView through a ViewHolder, so every branch sets each view's visibility
         * again, since a recycled row may have been an ad or had other parts hidden.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder viewHolder;
            if (vi == null) {
                vi = inflator.inflate(R.layout.notification_list_layout, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.audioNotificationText = (TextView) vi.findViewById(R.id.audioNotificationText);
                viewHolder.videoNotificationText = (TextView) vi.findViewById(R.id.videoNotificationText);
                viewHolder.tvNotificationShare = (TextView) vi.findViewById(R.id.tv_textnotification_share);
                viewHolder.tv_textnotification_copy = (TextView) vi.findViewById(R.id.tv_textnotification_copy);
                viewHolder.name = (TextView) vi.findViewById(R.id.tv_textnotification);
                viewHolder.tv_contact = (TextView) vi.findViewById(R.id.tv_contact);
                viewHolder.tv_date_time = (TextView) vi.findViewById(R.id.tv_date_time);
                viewHolder.nameHindi = (TextView) vi.findViewById(R.id.tv_textnotification_hindi);
                viewHolder.img = (ImageView) vi.findViewById(R.id.imageView1);
                viewHolder.adsLayout = (LinearLayout) vi.findViewById(R.id.adsLayout);
                viewHolder.rowLayout = (LinearLayout) vi.findViewById(R.id.rowLayout);
                vi.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) vi.getTag();
            }
            final NotificationData missreminder=reminders.get(position);
            // Ad rows hide the news layout and load a native ad into adsLayout each time the row
            // is bound.
            if(missreminder.isAds()){
                viewHolder.adsLayout.setVisibility(View.VISIBLE);
                viewHolder.rowLayout.setVisibility(View.GONE);
                adsHandler.loadGoogleNativeAds(getActivity(), "ca-app-pub-3940256099942544/1072772517", viewHolder.adsLayout);
            }else {
                String notificationLang = missreminder.getNotifyLang();
                viewHolder.adsLayout.setVisibility(View.GONE);
                viewHolder.rowLayout.setVisibility(View.VISIBLE);


                // getNotifyLang must not be null here, since equals is called on it; english text
                // goes to name and hindi text to nameHindi.
                if (notificationLang.equals("english")) {
                    viewHolder.name.setVisibility(View.VISIBLE);
                    viewHolder.nameHindi.setVisibility(View.GONE);
                    viewHolder.name.setText(missreminder.getNotifyText());
                } else if (notificationLang.equals("hindi")) {
                    viewHolder.nameHindi.setVisibility(View.VISIBLE);
                    viewHolder.name.setVisibility(View.GONE);
                    viewHolder.nameHindi.setText(missreminder.getNotifyText());
                }
                // The literal string "null" stored for a missing image hides the image view.
                if (!missreminder.getNotifyImage().equals("null")) {
                    viewHolder.img.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(missreminder.getNotifyImage(), viewHolder.img, options, animateFirstListener);
                } else {
                    viewHolder.img.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(missreminder.getNotifyDate())) {
                    viewHolder.tv_date_time.setText(missreminder.getNotifyDate());
                    viewHolder.tv_date_time.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_date_time.setVisibility(View.GONE);
                }
                // The audio id is passed under the "videoid" extra key to the audio player.
                if (!TextUtils.isEmpty(missreminder.getNotifyAudio())) {
                    viewHolder.audioNotificationText.setVisibility(View.VISIBLE);
                    viewHolder.audioNotificationText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent(getActivity(), AudioViewPlayerActivity.class);
                            intent.putExtra("title", "News Audio");
                            intent.putExtra("videoid", missreminder.getNotifyAudio());
                            startActivity(intent);

                        }
                    });

                } else {
                    viewHolder.audioNotificationText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(missreminder.getNotifyVideo())) {
                    viewHolder.videoNotificationText.setVisibility(View.VISIBLE);
                    viewHolder.videoNotificationText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent(getActivity(), YouTubePlayerViewActivity.class);
                            intent.putExtra("title", "News Video");
                            intent.putExtra("videoid", missreminder.getNotifyVideo());
                            startActivity(intent);

                        }
                    });

                } else {
                    viewHolder.videoNotificationText.setVisibility(View.GONE);
                }
                // Example: text "Hello" with video abc gives "Hello", two newlines, "See News
                // Video:" with the YouTube watch link for abc, two newlines, then the app share
                // message.
                viewHolder.tv_textnotification_copy.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String srtr = missreminder.getNotifyText();
                        String videoText = "";
                        if (!TextUtils.isEmpty(missreminder.getNotifyVideo())) {
                            videoText = "\n\nSee News Video: https://www.youtube.com/watch?v=" + missreminder.getNotifyVideo();
                        }
                        String content = srtr + videoText + "\n\n" + Utils.getShareMessage(getActivity());
                        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("", content);
                        clipboard.setPrimaryClip(clip);
                        NotificationUtils.showNotificationToast(mContext, "Text Copied");
                        Utils.sendGoogleAnalytics("Notification Copy Text", "Notification Copy Text Clicked", "Notification Copy Text Clicked");
                    }
                });

                // Builds the same content as copy, then offers it through the system share
                // chooser.
                viewHolder.tvNotificationShare.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String srtr = missreminder.getNotifyText();
                        String videoText = "";
                        if (!TextUtils.isEmpty(missreminder.getNotifyVideo())) {
                            videoText = "\n\nSee News Video: https://www.youtube.com/watch?v=" + missreminder.getNotifyVideo();
                        }
                        String content = srtr + videoText + "\n\n" + Utils.getShareMessage(getActivity());
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.setType("text/plain");
                        i.putExtra(Intent.EXTRA_TEXT, content);
                        Utils.sendGoogleAnalytics("Notification Share", "Notification Share Clicked", "Notification Share Clicked");
                        startActivity(Intent.createChooser(i, "Jain Library Invitation"));
                    }
                });

                // Passes the row's notify id as the "Id" extra so the contact screen can look up
                // the sender.
                viewHolder.tv_contact.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Utils.sendGoogleAnalytics("Notification Contact", "Notification Contact Clicked", "Notification Contact Clicked");
                        Intent intent = new Intent(getActivity(), DisplayContactActivity.class);
                        intent.putExtra("Id", missreminder.getNotifyId());
                        startActivity(intent);

                    }
                });

                // Rows whose image is "null" have the view hidden, so only rows with an image can
                // open the popup.
                viewHolder.img.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String imageUrl = missreminder.getNotifyImage();
                        if (!imageUrl.equals("")) {
                            imagePopUpDisplay(imageUrl);
                        }
                    }
                });
            }
            return vi;
        }

    }

    /**
     * displayedImages is static and shared by every adapter, so an image fades in for 500 ms only
     * on its first load while the process lives.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
    /**
     * Caches the row's child views on the row's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView nameHindi;
        ImageView img;
        TextView name;
        TextView detil;
        TextView tv_contact,tvNotificationShare,tv_textnotification_copy,audioNotificationText,videoNotificationText,tv_date_time;
        LinearLayout adsLayout,rowLayout;

    }
}
