/*
 * Shows the app's stored notifications as a list, interleaved with native ad rows unless the
 * ads-free purchase flag is set, and lets the user refresh them from a web service. onCreate sets
 * the static context, reads the device id and calls initView1, which loads rows from the local
 * database, marks them with updateNotificationStatus and clears the app's status-bar
 * notifications. The refresh menu item runs NewsListAsyncTask, which posts the device id and
 * country, stores the returned rows and starts SaveNewsListAsyncTask with the id list it built in
 * the shared notifyIds field. Its onPostExecute then reloads the list from the database.
 * getDismissIntent builds the PendingIntent that reopens this screen with a share chooser for one
 * message.
 */
package com.altato.notification;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.altato.ads.AdsHandler;
import com.altato.home.BaseListActivity;
import com.altato.home.UILApplication;
import com.altato.jainlibrary.R;
import com.altato.jainlibrarydb.Jainlibraray_db;
import com.altato.utils.NotificationUtils;
import com.altato.utils.SharedPreferencesUtil;
import com.altato.utils.TouchImageView;
import com.altato.utils.Utils;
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
 * List screen for notifications; most state lives in fields shared between onCreate, initView1,
 * the two AsyncTasks and the adapter.
 */
public class DisplayNotificationActvity extends BaseListActivity {
    /**
     * Extra key under which getDismissIntent stores the notification id.
     */
    public static final String NOTIFICATION_ID = "NOTIFICATION_ID";
    /**
     * Static, and assigned in onCreate before initView1 runs, because initView1 and the adapter's
     * getView both read it.
     */
    private static Context mContext;
    AlarmManager am;
    /**
     * Rows currently shown, possibly including ad placeholder entries produced by
     * Utils.inflateNotificationListWithAds.
     */
    ArrayList<NotificationData> reminderList;
    ArrayList<NotificationData> notificationLang;
    CustomAdapter adapter;
    private AdsHandler adsHandler;
    String notifyId, NotifyLang;
    /**
     * Created in NewsListAsyncTask.onPreExecute and dismissed in its onPostExecute.
     */
    private ProgressDialog pDialog;
    String name, notyfyImage;
    private ListView rlist;
    private LinearLayout notificationLayout;
    private int mNotificationsCount1 = 0;
    private LinearLayout ad_container;
    TextView nonotification;
    SwipeDismissList swiplist;
    /**
     * Comma-separated ids written by NewsListAsyncTask and read by SaveNewsListAsyncTask, so it
     * carries state between the two tasks.
     */
    String notifyIds;
    /**
     * Device id from TelephonyManager, sent as IMEINo with both web service calls.
     */
    String imie;
    /**
     * Created in initView1; the refresh task uses it too, so the refresh path relies on initView1
     * having run first.
     */
    private Jainlibraray_db databaseFunctions;
    Bitmap bitmap;
    private TextView tvNotification;
    private Handler handler2;
    private String id = "";
    private String adPlacementId = "YOUR_AD_PLACEMENT_ID";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_reminder_fragment);

        setTitle("Notification");
        UILApplication
                .tracker()
                .send(new HitBuilders.EventBuilder().setCategory("Notification Screen").setAction("Notification")
                        .setLabel("Notification Screen").build());
        // Set only by getDismissIntent; when present, a share chooser opens on top of this screen,
        // which still builds its list below.
        boolean isShareNotification = getIntent().getBooleanExtra("share_notification", false);
        if (isShareNotification) {
            String srtr = getIntent().getStringExtra("message");
            // Example: message "Hi" gives "Hi", a blank line, then the text from
            // Utils.getShareMessage.
            String content = srtr + "\n\n" + Utils.getShareMessage(activity);
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_TEXT, content);
            startActivity(Intent.createChooser(i, "Jain Library Invitation"));
        }
        adsHandler = new AdsHandler(activity);
        // Resets the flag whose key is later passed to displayInterstitialAdMob in onBackPressed.
        SharedPreferencesUtil.savePreferences(activity, "isHomePravchanAdsDiplay", false);
        adsHandler.requestNewInterstitial();

        rlist = (ListView) findViewById(R.id.rlistView);
        tvNotification = (TextView) findViewById(R.id.tv_notificationtext1);
        notificationLayout = (LinearLayout) findViewById(R.id.notificationLayout);

        ad_container = (LinearLayout) findViewById(R.id.ad_container);
        adsHandler.displayBannerAdsWithKey(ad_container, "ca-app-pub-0000000000000000/1111111111");

        // Must precede initView1 and the AlarmManager lookup, which both go through mContext.
        mContext = this;
        am = (AlarmManager) mContext.getSystemService(mContext.ALARM_SERVICE);
        TelephonyManager mngr = (TelephonyManager) mContext.getSystemService(activity.TELEPHONY_SERVICE);
        imie = mngr.getDeviceId();
        initView1();
    }


    /**
     * Loads all stored notifications, adds ad rows for users without the ads-free purchase, binds
     * the adapter and marks the rows with updateNotificationStatus. With no rows, only the
     * empty-state text is shown. It also cancels every status-bar notification of the app and
     * wires row clicks to the detail screen.
     */
    public void initView1() {
        databaseFunctions = new Jainlibraray_db(mContext);
        reminderList = databaseFunctions.getAllnotification();
        if (reminderList.size() > 0) {
            if (!SharedPreferencesUtil.getPreferences(activity, "isAdsFreePaymentDone", false)) {
                ArrayList<NotificationData> tempList = new ArrayList<NotificationData>();
                // The ad-inflated list replaces the original only when it is non-null and
                // non-empty; otherwise the plain rows are kept.
                tempList = Utils.inflateNotificationListWithAds(reminderList);
                if (tempList != null && tempList.size() > 0) {
                    reminderList = new ArrayList<NotificationData>();
                    reminderList.addAll(tempList);
                }
            }
            adapter = new CustomAdapter(mContext, reminderList);
            rlist.setVisibility(View.VISIBLE);
            rlist.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            databaseFunctions.updateNotificationStatus();
        } else {
            tvNotification.setVisibility(View.VISIBLE);
        }


        NotificationManager notificationManager =
                (NotificationManager) mContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Opening this screen clears all of the app's posted notifications, not just the one
        // tapped.
        notificationManager.cancelAll();

        rlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is taken from the adapter by position; getItemId returns 0 for every
                // row, so the id argument carries nothing.
                NotificationData notificationData = (NotificationData) parent.getAdapter().getItem(position);
                Intent intent = new Intent(DisplayNotificationActvity.this, NotificationDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("data", notificationData);
                intent.putExtra("isNews", false);

                startActivity(intent);
            }
        });
    }

    public void onResume() {
        super.onResume();

    }

    public void onPause() {
        super.onPause();
    }

    /**
     * Opens a full-screen dialog with a zoomable image that closes on the close icon, back or an
     * outside touch. An empty URL leaves the image view unloaded.
     */
    private void imagePopUpDisplay(String imageUrl) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.grey_dark)));
        dialog.setContentView(R.layout.popupimage);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        TouchImageView imageview = (TouchImageView) dialog.findViewById(R.id.imageView1);
        ImageView close_image = (ImageView) dialog.findViewById(R.id.close_image);

        close_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        if (!imageUrl.equals(""))
            ImageLoader.getInstance().displayImage(imageUrl, imageview);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Refresh flow: shows a progress dialog, posts device id and country, stores any returned
     * notifications and reports their ids, then reloads the list on the UI thread.
     */
    private class NewsListAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(DisplayNotificationActvity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(true);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("IMEINo", imie));
            nameValuePairs.add(new BasicNameValuePair("CountryId", Utils.getCountryValue(activity)));
            ServiceHandler serviceHandler = new ServiceHandler();
            String notificationdata = serviceHandler.makeServiceCall("https://api.example/allapps/API/book.api.php?action=getAdminNotificationWithCountry", ServiceHandler.POST, nameValuePairs);
            try {
                if (notificationdata != null) {
                    JSONObject jo = new JSONObject(notificationdata);
                    int statuscode = jo.getInt("StatusCode");
                    // StatusCode 3 means nothing new; any other code is read as success with a
                    // data array. A missing array throws and lands in the catch below.
                    if (statuscode == 3) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                NotificationUtils.showNotificationToast(DisplayNotificationActvity.this, "No new notification available");
                            }
                        });

                    } else {
                        JSONArray jr = jo.getJSONArray("data");

                        int countSize = jr.length();
                        // Builds a comma separated list of the received notification ids
                        notifyIds = ":";
                        if (countSize > 0) {
                            for (int i = 0; i < countSize; i++) {
                                JSONObject c = jr.getJSONObject(i);
                                notifyId = c.getString("NotifyId");
                                // Trace for ids 5 then 7: ":" becomes ":,5", the replace strips
                                // ":," to leave "5", then "5," plus 7 gives "5,7", where the
                                // replace no longer matches.
                                notifyIds = notifyIds + ",";
                                notifyIds = notifyIds + notifyId;
                                if (notifyIds.length() > 1) {
                                    notifyIds = notifyIds.replace(":,", "");
                                } else {
                                    notifyIds = notifyIds.replace(":", "");
                                }
                                System.out.println("str data->" + notifyIds);
                                // Set on each received item; the body reads the preference only
                                // when at least one item arrived.
                                SharedPreferencesUtil.savePreferences(mContext, "isNotificationStart", true);
                                name = c.getString("NotifyText");
                                notyfyImage = c.getString("NotifyImage");
                                NotifyLang = c.getString("NotifyLang");
                            }
                            databaseFunctions.insertNotificationData(jr);
                            // SaveNewsListAsyncTask reads notifyIds when it runs, so the id list must
                            // be complete before this call. The rows are inserted just above,
                            // before the save task starts.
                            new SaveNewsListAsyncTask().execute();
                        }
                    }
                }
            } catch (final Exception e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        NotificationUtils.showNotificationToast(DisplayNotificationActvity.this, "Something Wrong, Please try again!");
                    }
                });

                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            reminderList = new ArrayList<NotificationData>();
            reminderList = databaseFunctions.getAllnotification();
            // With no rows the view is left as it was, so the empty-state text stays visible.
            if (reminderList.size() > 0) {
                if (!SharedPreferencesUtil.getPreferences(activity, "isAdsFreePaymentDone", false)) {
                    ArrayList<NotificationData> tempList = new ArrayList<NotificationData>();
                    tempList = Utils.inflateNotificationListWithAds(reminderList);
                    if (tempList != null && tempList.size() > 0) {
                        reminderList = new ArrayList<NotificationData>();
                        reminderList.addAll(tempList);
                    }
                }
                adapter = new CustomAdapter(mContext, reminderList);
                rlist.setVisibility(View.VISIBLE);
                // Hides the empty-state text that initView1 may have shown when the database had
                // no rows before the refresh.
                tvNotification.setVisibility(View.GONE);
                rlist.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                databaseFunctions.updateNotificationStatus();
            }
        }
    }


    /**
     * Posts the device id with the received ids to the save endpoint; it has no UI work of its
     * own.
     */
    private class SaveNewsListAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("IMEINo", imie));
            // notifyIds is the comma-separated id list built by NewsListAsyncTask. The response is
            // ignored.
            nameValuePairs.add(new BasicNameValuePair("NotifyId", notifyIds));
            ServiceHandler serviceHandler = new ServiceHandler();
            serviceHandler.makeServiceCall("https://api.example/allapps/API/book.api.php?action=SaveAdminNotification", ServiceHandler.POST, nameValuePairs);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Downloads and decodes an image. Returns null on an IOException, or when BitmapFactory cannot
     * decode the stream.
     */
    private Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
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
     * Copies a URL's body into a new file under the JainlibraryImage folder of external storage,
     * named from the current time. Example: 123456 ms gives jl_123456.png. Errors are printed or
     * ignored, and nothing is returned.
     */
    private void downloadFile(String download_file_path) {
        try {
            long timeInMillis = System.currentTimeMillis();
            URL url = new URL(download_file_path);
            HttpURLConnection urlConnection = (HttpURLConnection) url
                    .openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(true);
            urlConnection.connect();
            // Ensures the folder exists before FileOutputStream tries to create the file inside
            // it.
            checkAndCreateDirectory();
            File file = new File(
                    Environment.getExternalStorageDirectory() + "/JainlibraryImage",
                    "jl_" + timeInMillis + ".png");
            FileOutputStream fileOutput = new FileOutputStream(file);
            InputStream inputStream = urlConnection.getInputStream();
            byte[] buffer = new byte[1024];
            int bufferLength = 0;
            // read returns -1 at end of stream, which ends the loop; each pass writes only the
            // bytes actually read.
            while ((bufferLength = inputStream.read(buffer)) > 0) {
                fileOutput.write(buffer, 0, bufferLength);
            }
            fileOutput.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (final Exception e) {
        }
    }

    /**
     * Creates the JainlibraryImage folder under external storage if it is absent; failures are
     * swallowed.
     */
    private void checkAndCreateDirectory() {
        try {
            File sdCardRoot;
            sdCardRoot = Environment.getExternalStorageDirectory();
            File yourDir = new File(sdCardRoot, "JainlibraryImage");
            if (!yourDir.exists()) {
                yourDir.mkdirs();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Binds NotificationData rows to recycled row views, switching each row between an ad layout
     * and a text-and-image layout.
     */
    private class CustomAdapter extends BaseAdapter {
        Context context;
        protected ImageLoader imageLoader;
        private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
        List<NotificationData> reminders = new ArrayList<NotificationData>();
        DisplayImageOptions options;

        public CustomAdapter(Context context, List<NotificationData> reminderList) {
            this.reminders = reminderList;
            imageLoader = ImageLoader.getInstance();
            this.context = context;
            // Images are cached in memory and on disk, and EXIF orientation is honoured when
            // decoding.
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
        }

        @Override
        public int getCount() {
            return reminders.size();
        }

        @Override
        public Object getItem(int position) {
            return reminders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Constant 0; callers rely on position instead of the id.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder viewHolder = null;

            if (convertView == null) {
                convertView = inflator.inflate(R.layout.layout_notification_row, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.name = (TextView) convertView.findViewById(R.id.tv_textnotification);
                viewHolder.tv_date_time = (TextView) convertView.findViewById(R.id.tv_date_time);
                viewHolder.img = (ImageView) convertView.findViewById(R.id.imageView1);
                viewHolder.adsLayout = (LinearLayout) convertView.findViewById(R.id.adsLayout);
                viewHolder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.rowLayout);
                viewHolder.ad_container = (LinearLayout) convertView.findViewById(R.id.ad_container);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // A recycled view may have been an ad row, so both layouts get their visibility set
            // again for every position.
            viewHolder.adsLayout.setVisibility(View.GONE);
            NotificationData missreminder = reminders.get(position);
            if (missreminder.isAds()) {
                viewHolder.adsLayout.setVisibility(View.VISIBLE);
                viewHolder.rowLayout.setVisibility(View.GONE);

                // The native ad is requested every time an ad row is bound, including when a view
                // is recycled.
                adsHandler.loadGoogleNativeAdsCustomized(DisplayNotificationActvity.this, "ca-app-pub-0000000000000000/2222222222", viewHolder.adsLayout);
            } else {
                missreminder.getNotifyLang();
                viewHolder.adsLayout.setVisibility(View.GONE);
                viewHolder.rowLayout.setVisibility(View.VISIBLE);
                // The literal text "null" marks a row without an image; anything else is passed to
                // the image loader as a URI.
                if (!missreminder.getNotifyImage().equals("null")) {
                    imageLoader.displayImage(missreminder.getNotifyImage(), viewHolder.img, options, animateFirstListener);
                } else {
                    // Cancels any pending load for this recycled view so it cannot overwrite the
                    // placeholder later.
                    imageLoader.cancelDisplayTask(viewHolder.img);
                    viewHolder.img.setImageResource(R.drawable.notification_list_img);
                    viewHolder.img.setVisibility(View.VISIBLE);
                }

                // An empty or null date hides the date view instead of showing a blank line.
                if (!TextUtils.isEmpty(missreminder.getNotifyDate())) {
                    viewHolder.tv_date_time.setText(missreminder.getNotifyDate());
                    viewHolder.tv_date_time.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_date_time.setVisibility(View.GONE);
                }

                viewHolder.name.setText(missreminder.getNotifyText());
            }
            return convertView;
        }
    }

    /**
     * Displays images with a fade-in-from-transparent effect. Remembers loaded
     * URIs in order to prevent animation playing on every image display.
     */
    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        /**
         * Static and synchronized, so remembered URIs are shared by every adapter for the life of
         * the process and can be updated from loader threads.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                // Only the first successful load of a URI fades in over 500 ms; later displays of
                // the same URI appear at once.
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Caches the row's child views in the view tag so getView skips findViewById on recycled
     * views.
     */
    static class ViewHolder {
        TextView name, nameHindi, tv_textnotification_copy, detil, tv_date_time;
        TextView tvNotificationShare, tv_contact;
        TextView audioNotificationText, videoNotificationText;
        ImageView img;
        LinearLayout adsLayout, ad_container;
        RelativeLayout rowLayout;
    }

    /**
     * Left empty: the list is bound in initView1 and in the refresh task instead.
     */
    @Override
    protected void setAdaptorToList() {
    }

    /**
     * Left empty, so no filtering is applied to this list.
     */
    @Override
    protected void filterTextInList(String filterString) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.notification_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ones not matched below.
        switch (item.getItemId()) {
            // Both up and home go through onBackPressed, so the interstitial rule applies to them
            // too.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_home:
                onBackPressed();
                break;

            case R.id.notification:
                Intent intent = new Intent(this, SwitchNewsActivity.class);
                intent.putExtra("IS_NEWS_SCREEN", false);
                startActivity(intent);
                break;
            // The refresh task runs only with a network connection; otherwise a network-status
            // toast is shown.
            case R.id.refresh:
                if (Utils.isNetworkAvailable(activity)) {
                    new NewsListAsyncTask().execute();
                } else {
                    NotificationUtils.showNetworkStatusToastAndReturn(activity);
                }
                break;
        }

        return true;
    }


    @Override
    public void onBackPressed() {

        // Online users without the ads-free purchase get an interstitial, and super.onBackPressed
        // is not called here. Otherwise the default back action runs.
        if ((Utils.isNetworkAvailable(activity) && !SharedPreferencesUtil.getPreferences(activity, "isAdsFreePaymentDone", false))) {
            adsHandler.displayInterstitialAdMob("isHomePravchanAdsDiplay", true, null);
        } else
            super.onBackPressed();
    }

    /**
     * Builds the share action for a posted notification. NEW_TASK with CLEAR_TASK reopens this
     * screen in a fresh task, and share_notification with message makes onCreate open the chooser.
     */
    public static PendingIntent getDismissIntent(int notificationId, Context context, String message) {
        Intent intent = new Intent(context, DisplayNotificationActvity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(NOTIFICATION_ID, notificationId);
        intent.putExtra("share_notification", true);
        intent.putExtra("message", message);
        // The notification's id as request code keeps each notification's Share with its own
        // message; FLAG_CANCEL_CURRENT only replaces one issued before for the same id.
        return PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

}
