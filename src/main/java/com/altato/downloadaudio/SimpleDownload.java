/*
 * A started service that downloads the file named by each start intent's "Url" extra into external
 * storage, running one AsyncTask per start on the shared thread pool and reporting progress and
 * outcome through notifications. onStartCommand raises the running counter before launching a
 * task, and a task lowers it in its catch block on failure or in onPostExecute on success. The
 * service leaves the foreground and stops only when that counter reaches zero. Files ending in mp3
 * go to .jl/audio and all others to .jl/eBook, the folder DownloadedEbookFragment lists.
 */
package com.altato.downloadaudio;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.altato.jainlibrary.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public class SimpleDownload extends Service {

    private static final String LOG_TAG = "ForegroundService";
    private PendingIntent resultPendingIntent;
    public String Url;
    public String videoId;
    // Downloads started and not yet ended; the service stops when the last one ends.
    private final AtomicInteger running = new AtomicInteger();

    public SimpleDownload() {
    }
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        System.out.println("Downloading");
        // START_STICKY asks the system to recreate the service if it is killed, and a recreated
        // start may carry a null intent, which names no download.
        if (intent == null) {
            stopSelf(startId);
            return Service.START_STICKY;
        }
        // Counted before the task is queued, so the task's own decrement cannot run first and
        // bring the count below the number still running.
        running.incrementAndGet();
        DownloadVideo downloadVideo = new DownloadVideo(intent, this);
        // THREAD_POOL_EXECUTOR lets several downloads run at once rather than one after another on
        // the default serial executor.
        downloadVideo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Used only in case of bound services.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(LOG_TAG, "In onDestroy");
    }

    private class DownloadVideo extends AsyncTask<Void, Void, Void> {

        private Intent intent;
        private Context context;
        NotificationManager mNotifyManager;
        NotificationCompat.Builder mBuilder;
        int unique_id;

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyymmddhhmmss");
        String format = simpleDateFormat.format(new Date());
        File currentDownloadingFile;
        
        /**
         * Set by the catch block so onPostExecute neither posts success nor lowers the counter a
         * second time.
         */
        boolean isFailed = false;

        public DownloadVideo(Intent intent, Context context) {
            this.intent = intent;
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... strings) {

            mNotifyManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mBuilder = new NotificationCompat.Builder(context);

            final Bitmap icon1 = BitmapFactory.decodeResource( context.getResources(),
                    R.drawable.tirthankara_s );

            String urlPath = intent.getStringExtra("Url");

            mBuilder.setContentTitle("Downloading "+ urlPath.substring(urlPath.lastIndexOf("/") + 1).toString()).setSmallIcon(R.drawable.tirthankara_s)
                    .setLargeIcon(icon1);
            mBuilder.setProgress(0, 0, true);
            mBuilder.setAutoCancel(true);
            mBuilder.setOngoing(true);
            // One time-based id ties together the progress notification, the foreground
            // notification and the later cancel.
            unique_id = (int) System.currentTimeMillis();
            mNotifyManager.notify(unique_id, mBuilder.build());
            SimpleDownload.this.startForeground(unique_id, mBuilder.build());

            int count;

            try {
                URL url = new URL(urlPath);

                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();
                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(),
                        8192);
                // Splits at the last dot only: ".../song.mp3" gives "mp3" and the audio folder,
                // ".../book.pdf" gives "pdf" and eBook. A URL with no dot yields one element, and
                // reading index 1 throws into the catch below.
                String[] fileExtension = urlPath.split("\\.(?=[^\\.]+$)");
                String folderName;
                if(fileExtension[1]!=null && fileExtension[1].equalsIgnoreCase("mp3"))
                {
                    folderName = "audio";
                }else
                {
                    folderName = "eBook";
                }
                // The folder must exist before FileOutputStream opens the file inside it.
                checkPathExists(fileExtension[1]);
                File downloadFile =  new File(Environment
                        .getExternalStorageDirectory()
                        + "/"
                        + ".jl"
                        + "/"
                        + folderName
                        + "/"
                        + urlPath.substring(urlPath.lastIndexOf("/") + 1).toString());
                // Kept so the catch block can delete a partly written file.
                currentDownloadingFile= downloadFile;
                // Output stream to write file
                OutputStream output = new FileOutputStream(downloadFile);
                byte data[] = new byte[1024];
                long total = 0;
                // Each chunk of up to 1024 bytes updates the bar and percent before being written;
                // 2048 of 8192 bytes gives 2048*100/8192 = 25. Multiplying before dividing keeps
                // whole percents, and total is a long so the product does not overflow.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    mBuilder.setProgress(100, (int) (total * 100 / lenghtOfFile), false);
                    mBuilder.setContentText((int)(total*100/lenghtOfFile) + "%");
                    mNotifyManager.notify(unique_id, mBuilder.build());
                    // writing data to file
                    output.write(data, 0, count);

                }



                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // Any failure inside the try ends here: the progress notification is cancelled, a
                // failure notification posted, the partial file deleted and the counter lowered in
                // place of onPostExecute.
                isFailed = true;
                Log.e("Error: ", e.getMessage());
                mNotifyManager.cancel(unique_id);
                CommonUtils.customGCMDownloadFailNotification(context, "Download Fail");
               if(currentDownloadingFile!=null && currentDownloadingFile.exists())
               {
                   currentDownloadingFile.delete();
               }
                if (running.decrementAndGet() == 0) {
                    SimpleDownload.this.stopForeground(true);
                    SimpleDownload.this.stopSelf();
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Replaces the progress notification with the completion one, then, if no other
            // download is running, leaves the foreground and stops the service.
            if(!isFailed) {
                // When the download is finished, replaces the progress notification
                mNotifyManager.cancel(unique_id);
                CommonUtils.customGCMDownloadSuccessNotification(context, "Download Complete");
                if (running.decrementAndGet() == 0) {
                    SimpleDownload.this.stopForeground(true);
                    SimpleDownload.this.stopSelf();
                }
            }
            isFailed=false;
        }
    }

    /**
     * Repeats the extension-to-folder choice made in doInBackground, so the two must stay in step;
     * mkdirs also creates the missing .jl parent, and a null extension creates nothing.
     */
    private void checkPathExists(String fileExtension) {

        if (fileExtension != null) {
            String folderName;

            if (fileExtension.equalsIgnoreCase("mp3")) {
                folderName = "audio";
            } else {
                folderName = "eBook";
            }

            File downloadFilePath = (new File(Environment
                    .getExternalStorageDirectory()
                    + "/"
                    + ".jl"
                    + "/" + folderName));
            if (!downloadFilePath.exists()) {
                downloadFilePath.mkdirs();

            }
        }
    }
}
