/*
 * Sends form-style HTTP GET and POST requests through one shared OkHttp client and reports each
 * outcome to a DataCallBack on the main thread. startRequest turns a short path into a full URL
 * with initUrl, then picks the GET or POST builder plus an encryption flag and a raw-reply flag
 * from the RequestType. The OkHttp callback reads the body on its worker thread and hands the text
 * to deliverDataSuccess or deliverDataFailure, which post to a main-looper Handler.
 * handleSuccessResult then judges the body: raw replies pass straight through, and others are
 * optionally DES-decrypted and judged by a code, resultCode, status or result field. The singleton
 * made on the first getInstance call owns the client, Handler and stored Context that all requests
 * share.
 */
package com.example.alinkforoffice.ui.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.example.alinkforoffice.AlinkApp;
import com.example.alinkforoffice.R;
import com.example.alinkforoffice.ui.Constant_Url;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @explain 网络请求
 */
public class NetRequest {


    /**
     * Bound to the main looper so every DataCallBack method runs on the UI thread, not on OkHttp's
     * worker threads.
     */
    private Handler mHandler;
    /**
     * Static singleton state: set once by the first getInstance call, and the Context given then
     * is kept for resource strings while later Contexts are ignored.
     */
    private static NetRequest netRequest = null;
    private static OkHttpClient okHttpClient;
    private static Context context;
    private static String mTag = "NetRequest";

    private NetRequest(Context context) {
        this.context = context;
        // All three timeouts are 20 seconds; a request that stalls longer ends in onFailure and
        // reaches rqFailure with the exception text.
        okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Creates the instance on the first call only, so the Context passed on that first call is the
     * one kept from then on.
     */
    public static NetRequest getInstance(Context context) {
        if (netRequest == null) {
            netRequest = new NetRequest(context);
        }
        return netRequest;
    }

    /**
     * GET and POST send plain parameters. POST_ENCRYPTION sends them DES-encrypted, and both
     * *_ENCRYPTION types decrypt the reply. *_ADDITIONAL types send each JSON key as its own field
     * and pass any non-empty reply through. startRequest has no branch for DOWNLOAD or
     * DIRECT_DOWNLOAD.
     */
    public enum RequestType {
        POST, GET, DOWNLOAD, POST_ENCRYPTION, GET_ENCRYPTION, DIRECT_DOWNLOAD, GET_ADDITIONAL, POST_ADDITIONAL;
    }

    /**
     * Both methods run on the main thread; rqFailure gets exception text, an error body or the
     * whole judged reply, and rqSuccess gets the reply text, decrypted when the request type asked
     * for it.
     */
    public interface DataCallBack {
        void rqFailure(String result);       //访问失败

        void rqSuccess(String result);      //解析信息
    }

    /**
     * Maps the request type onto the two flags of the GET or POST builder: isEncryption for
     * *_ENCRYPTION and isItional for *_ADDITIONAL. Types without a branch send nothing and never
     * call dataCallBack.
     */
    public static void startRequest(Context c, RequestType requestType, String url, JSONObject paramsMap, DataCallBack dataCallBack) {
        String rUrl = initUrl(url);
        AlinkApp.HLog(">>>>>>>url>>>>>>" + rUrl);
        if (RequestType.GET.equals(requestType)) {
            getInstance(c)
                    .inner_getFormAsync(rUrl, paramsMap, false, false, dataCallBack);
        } else if (RequestType.POST.equals(requestType)) {
            getInstance(c).inner_postFormAsync(rUrl, paramsMap, false, false, dataCallBack);
        } else if (RequestType.GET_ENCRYPTION.equals(requestType)) {
            getInstance(c)
                    .inner_getFormAsync(rUrl, paramsMap, true, false, dataCallBack);
        } else if (RequestType.POST_ENCRYPTION.equals(requestType)) {
            getInstance(c).inner_postFormAsync(rUrl, paramsMap, true, false, dataCallBack);
        } else if (RequestType.GET_ADDITIONAL.equals(requestType)) {
            getInstance(c)
                    .inner_getFormAsync(rUrl, paramsMap, false, true, dataCallBack);
        } else if (RequestType.POST_ADDITIONAL.equals(requestType)) {
            getInstance(c).inner_postFormAsync(rUrl, paramsMap, false, true, dataCallBack);
        }
    }

    /**
     * Example: "user/info" becomes ALINK_URL_HEAD + "user/info.json", and "user/info.json?" only
     * gets the prefix. A URL on the host checked below that lacks the .json suffix is returned as
     * is.
     */
    private static String initUrl(String url) {
        // URLs ending in these three endpoint names keep exactly the text given, with no suffix
        // and no prefix.
        if (url.endsWith("uploadDataFromAlink") || url.endsWith("cpataskvisitor?") || url.endsWith("cpataskdown?")) {

        } else {
            if (!url.endsWith(".json") && !url.endsWith(".json?")) {
                if (url.startsWith("http://api.uichange.com/")) {
                    return url;
                }
                url += ".json";
            }
            url = Constant_Url.ALINK_URL_HEAD + url;
        }
        return url;
    }

    /**
     * Builds a query string from every key of paramsMap and sends a GET. isEncryption and
     * isItional do not change the query and only steer how the reply is judged. paramsMap must not
     * be null, since its length is read first.
     */
    private void inner_getFormAsync(String url, JSONObject paramsMap, final boolean isEncryption, final boolean isItional, final DataCallBack dataCallBack) {
        String newUrl = "";
        if (paramsMap.length() > 0) {
            // Drops the last five characters, the ".json" suffix initUrl adds, so
            // "HEAD/user/info.json" with {uid:7} becomes "HEAD/user/info?uid=7".
            String url_ = url.substring(0, url.length() - 5);
            Log.e("czj", "oldUrl:" + url_);
            // Each pass restarts newUrl from url_, so after the loop it holds url_ plus every
            // parameter exactly once.
            for (int i = 0; i < paramsMap.length(); i++) {
                try {
                    Map<String, String> r_params = toMap(paramsMap);
                    String sep = "?";
                    newUrl = url_;
                    for (Map.Entry<String, String> map : r_params.entrySet()) {
                        String key = map.getKey();
                        String value;
                        if (map.getValue() == null) {
                            value = "";
                        } else {
                            value = map.getValue();
                        }

                        // Keys and values are UTF-8 URL-encoded; the first pair follows "?" and
                        // each later pair follows "&".
                        newUrl += sep + URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8");
                        sep = "&";
                    }
                    Log.e("czj", "" + newUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            newUrl = url;
        }


        final Request request = new Request.Builder()
                .url(newUrl)
                .tag(mTag)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverDataFailure(e.toString(), dataCallBack);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {

                    // Unlike the POST path, a status code of 0 is also read as success here.
                    if (response.isSuccessful() || response.code() == 0) {
                        // The body is read on OkHttp's thread; only the resulting string crosses
                        // to the main thread.
                        String responseResult = response.body().string();
                        deliverDataSuccess(responseResult, url, isEncryption, isItional, dataCallBack);
                    } else {

                        String responseResult = "";
                        // An error reply's body, if any, becomes the rqFailure text; an error with
                        // no body reports an empty string.
                        if (response.body() != null) {
                            responseResult = response.body().string();
                            response.body().close();
                        }

                        deliverDataFailure(responseResult, dataCallBack);
                    }

                } catch (IOException e) {

                    deliverDataFailure(e.toString(), dataCallBack);
                }
            }
        });
    }

    /**
     * Sends a form POST. With isItional each JSON key becomes its own form field. Otherwise the
     * whole JSON text goes in one "params" field, DES-encrypted and URL-encoded when isEncryption
     * is set.
     */
    private void inner_postFormAsync(final String url, JSONObject paramsMap, final boolean isEncryption, boolean isItional, final DataCallBack dataCallback) {
        if (paramsMap != null) {
            Log.e("lyqparams", paramsMap.toString());
        }
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> r_params;
        if (isItional) {
            r_params = toMap(paramsMap);
        } else {
            r_params = InitRequestParams(paramsMap, isEncryption);
        }
        // Only the non-isItional path gives null here, when paramsMap is null. The failure is then
        // reported at once on the calling thread, not through the Handler.
        if (r_params == null) {
            if (dataCallback != null)
                dataCallback.rqFailure(context.getString(R.string.netrequest_error));
            return;
        }
        for (Map.Entry<String, String> map : r_params.entrySet()) {
            String key = map.getKey();
            String value;
            if (map.getValue() == null) {
                value = "";
            } else {
                value = map.getValue();
            }
            if (url.endsWith("uploadDataFromAlink")) {
                // Turns arrays sent as quoted strings back into bare arrays. Example: the value
                // "[{\"a\":1}]", quotes included, loses its backslashes, then the quote before [
                // and the quote after ], ending as [{"a":1}].
                value = value.replace("\\","").replace("\"[","[").replace("]\"","]");
                Log.e("wjkpoe",">>>>>>>>>requestBody>>>>>>>new>>>>>>>>"+key+"<<<<<<<<<<<<<<<<"+value);
            }
            builder.add(key, value);
        }
        RequestBody requestBody = builder.build();
        final Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .tag(mTag)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("wjkpoe",">>>>>>>>>>rqFailure>>>4>>>>>>>>>>>"+e.toString());
                deliverDataFailure(e.toString(), dataCallback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Only a 2xx status counts as success here, while the GET path also accepts
                    // code 0.
                    if (response.isSuccessful()) {
                        String responseResult = response.body().string();
                        deliverDataSuccess(responseResult, url, isEncryption, isItional, dataCallback);
                    } else {
                        String responseResult = "";
                        if (response.body() != null) {
                            responseResult = response.body().string();
                            response.body().close();
                        }
                        deliverDataFailure(responseResult, dataCallback);
                    }
                } catch (IOException e) {
                    deliverDataFailure(e.toString(), dataCallback);
                }
            }
        });

    }

    /**
     * Wraps the whole JSON text in a single "params" entry, encrypted when isEncryption is set. It
     * returns null for null input, which inner_postFormAsync turns into an immediate rqFailure.
     */
    private Map<String, String> InitRequestParams(JSONObject paramsMap, boolean isEncryption) {
        Map<String, String> temp;
        if (paramsMap == null) {
            temp = null;
        } else {
            temp = new HashMap<>();
            if (isEncryption) {
                temp.put("params", DESCederBase64URLEncoder(paramsMap.toString()));
            } else {
                temp.put("params", paramsMap.toString());
            }
        }
        return temp;
    }

    /**
     * Each value is the toString of its JSON value, so numbers, booleans and nested objects or
     * arrays become their JSON text; a key that fails to read is left out.
     */
    private Map<String, String> toMap(JSONObject jsonObject) {
        Map<String, String> map = new HashMap<>();
        Iterator iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next().toString();
            String value;
            try {
                value = jsonObject.get(key).toString();
                map.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Posts to the main thread so rqFailure never runs on an OkHttp worker thread; a null callBack
     * makes this do nothing.
     */
    private void deliverDataFailure(final String e, final DataCallBack callBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.rqFailure(e);
                }
            }
        });
    }

    /**
     * An exception thrown while judging the reply or inside the callback is caught and printed,
     * and no further callback method is called for that reply.
     */
    private void deliverDataSuccess(final String responseResult, final String url, final boolean isEncryption, final boolean isItional, final DataCallBack callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    try {
                        handleSuccessResult(responseResult, url, isEncryption, isItional, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Decision order: an empty body fails, isItional passes any non-empty body, and a body that is
     * just "0" passes. Otherwise the text, decrypted if asked, is judged by the first of code,
     * resultCode, status or result that applies. Example: {"code":"0"} succeeds, {"code":"5"}
     * fails, {"resultCode":"000"} succeeds and {"status":"x"} succeeds.
     */
    private void handleSuccessResult(final String responseResult, final String url, final boolean isEncryption, boolean isItional, final DataCallBack callback) {
        if (responseResult == null || responseResult.equals("")) {
            callback.rqFailure("返回值为空 is : " + responseResult);
        } else {

            if (isItional) {
                callback.rqSuccess(responseResult);
            } else {
                // Checked before decryption, so a plain "0" passes even for encrypted request
                // types.
                if (responseResult.trim().equals("0")) {
                    callback.rqSuccess(responseResult);
                } else {
                    String result = responseResult;
                    if (isEncryption) {
                        try {
                            // The decoder catches its own errors and returns an empty string, so a
                            // reply that fails to decrypt reaches the checks below as "" and ends
                            // in rqFailure.
                            result = DESCederBase64URLDecoder(result);
                        } catch (Exception e) {// 无需处理
                        }
                    }

                    if (hasResult(result, "code")) {
                        String str = gethasResult(result);
                        switch (str) {
                            case "0":
                                callback.rqSuccess(result);
                                break;
                            default:
                                callback.rqFailure(result);
                                break;
                        }
                    }else if(JsonCheck.JSON_TYPE.JSON_TYPE_ERROR!=JsonCheck.getJSONType(result)&&hasResult(result, "resultCode")){
                        String str = getResult(result, "resultCode");
                        switch (str) {
                            case "000":
                                callback.rqSuccess(result);
                                break;
                            default:
                                callback.rqFailure(result);
                                break;
                        }
                    }else if(JsonCheck.JSON_TYPE.JSON_TYPE_ERROR!=JsonCheck.getJSONType(result)&&hasResult(result, "status")){
                        // Any reply carrying a status field counts as success whatever its value.
                        callback.rqSuccess(result);
                    } else {
                        // Fallback: the top-level "result" field must read "000"; a missing field
                        // or non-JSON text yields "" and fails.
                        String str = getResult(result);
                        switch (str) {
                            case "000":
                                callback.rqSuccess(result);
                                break;
                            default:
                                callback.rqFailure(result);
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Reverses DESCederBase64URLEncoder: URL-decode, Base64-decode, DES-decrypt, then build a
     * String with the platform charset; any failure returns an empty string.
     */
    private String DESCederBase64URLDecoder(String result) {
        String decrypt = "";
        try {
            decrypt = new String(DESCoder.decrypt(Encodes.decodeBase64(URLDecoder.decode(result, "UTF-8"))));
        } catch (Exception e1) {

        }
        return decrypt;
    }

    private String DESCederBase64URLEncoder(String paramsStr) {
        String decrypt = "";
        try {
            // Trims the text, DES-encrypts its bytes, then Base64-encodes and URL-encodes the
            // result; on failure the empty string is what gets sent as params.
            decrypt = URLEncoder.encode(Encodes.encodeBase64(DESCoder.encrypt(paramsStr.trim().getBytes())), "UTF-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return decrypt;
    }

    /**
     * Gives false instead of throwing when result is not a JSON object, so callers can probe any
     * text.
     */
    private static boolean hasResult(String result, String resultName) {
        JSONObject jsonObject;
        boolean resultBool = false;
        try {
            jsonObject = new JSONObject(result);
            if (jsonObject.has(resultName)) {
                resultBool = true;
            }
        } catch (JSONException e) {
            resultBool = false;
        } catch (Exception e) {
            resultBool = false;
        }
        return resultBool;
    }

    /**
     * Same as getResult(result, "code"): an empty string when the text is not JSON or has no code.
     */
    private static String gethasResult(String result) {
        JSONObject jsonObject;
        String rt;
        try {
            jsonObject = new JSONObject(result);
            rt = jsonObject.getString("code");
            return rt;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return "";
    }

    private static String getResult(String result, String key) {
        JSONObject jsonObject;
        String rt;
        try {
            jsonObject = new JSONObject(result);
            rt = jsonObject.getString(key);
            return rt;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return "";
    }
    /**
     * Reads the top-level "result" field for the last fallback in handleSuccessResult, giving ""
     * when it is absent.
     */
    private static String getResult(String result) {
        JSONObject jsonObject;
        String rt;
        try {
            jsonObject = new JSONObject(result);
            rt = jsonObject.getString("result");
            return rt;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return "";
    }

}
