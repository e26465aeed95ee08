/*
 * Downloads a file named by the start intent into the app's download folder on an OkHttp
 * background thread, while a notification reports progress. onStartCommand sets up the channel and
 * an indeterminate ongoing notification, then enqueues the request. The callback streams the body
 * to disk and keeps updating the same builder. Its local finish method posts the final text and
 * stops the service for this start.
 */
package com.example.alinkforoffice.ui.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.example.alinkforoffice.R;
import com.example.alinkforoffice.ui.Constant_String;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the "apkUrl" extra to DOWNLOAD_PATH/Alink.apk, showing the progress in a notification.
 */
public class TodoService extends Service {
    private static final String CHANNEL_ID = "download";
    private static final int NOTIFY_ID = 1;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist from API 26; on older releases NotificationCompat ignores
        // the builder's channel id.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Download", NotificationManager.IMPORTANCE_LOW));
        }
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.upload_btn)
                .setContentTitle(getString(R.string.app_name))
                .setOngoing(true)
                .setProgress(100, 0, true);
        manager.notify(NOTIFY_ID, builder.build());
        final File file = new File(Constant_String.DOWNLOAD_PATH, "Alink.apk");
        Request request = new Request.Builder().url(intent.getStringExtra("apkUrl")).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    finish("HTTP " + response.code());
                    return;
                }
                // contentLength is -1 when the size is unknown; then total > 0 fails below and the
                // bar stays indeterminate.
                long total = response.body().contentLength();
                file.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    // Starting at -1 makes the first chunk post 0% even when it is under one
                    // percent. After that the notification is rebuilt only when the whole percent
                    // changes, not on every 8 KB read; e.g. with total 2,000,000, 8,192 bytes
                    // gives 0 and 24,576 gives 1.
                    int percent = -1;
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0 && done * 100 / total != percent) {
                            percent = (int) (done * 100 / total);
                            manager.notify(NOTIFY_ID, builder.setProgress(100, percent, false).setContentText(percent + "%").build());
                        }
                    }
                } catch (IOException e) {
                    finish(e.toString());
                    return;
                }
                finish(file.getPath());
            }

            // Runs on the callback thread: progress 0/0 removes the bar and clearing ongoing lets
            // the user dismiss it. stopSelf(startId) stops the service only if no later start
            // arrived, so an older download ending does not stop a newer one, though both write to
            // NOTIFY_ID.
            private void finish(String text) {
                manager.notify(NOTIFY_ID, builder.setProgress(0, 0, false).setOngoing(false).setContentText(text).build());
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }
}
