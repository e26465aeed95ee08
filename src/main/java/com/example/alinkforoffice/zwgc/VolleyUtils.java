/*
 * Sends a JSON object as a POST body with a shared OkHttp client and reports back on the main
 * thread. zwgcUploadData enqueues the call, and the OkHttp callback runs on a worker thread.
 * deliver then posts the outcome through a Handler on the context's main looper, so the callback
 * methods may touch views.
 */
package com.example.alinkforoffice.zwgc;

import android.content.Context;
import android.os.Handler;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts JSON uploads and reports the result on the main thread.
 */
public class VolleyUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * A single client for all calls shares its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public interface HttpResponseCallback {
        void onSuccess(String jsonData);

        void onFailure(String error);
    }

    public static void zwgcUploadData(Context context, String url, JSONObject params, final HttpResponseCallback callback) {
        final Handler handler = new Handler(context.getMainLooper());
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, params.toString())).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(handler, callback, false, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // The body is read before the status is checked, so a failed response's text
                    // can go into the error message, e.g. status 500 gives "500 " followed by the
                    // body.
                    body = response.body().string();
                } catch (IOException e) {
                    deliver(handler, callback, false, e.toString());
                    return;
                }
                boolean ok = response.isSuccessful();
                deliver(handler, callback, ok, ok ? body : response.code() + " " + body);
            }
        });
    }

    /**
     * Exactly one of onSuccess or onFailure runs for each request.
     */
    private static void deliver(Handler handler, final HttpResponseCallback callback, final boolean ok, final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess(text);
                } else {
                    callback.onFailure(text);
                }
            }
        });
    }
}
