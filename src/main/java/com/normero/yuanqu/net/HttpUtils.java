/*
 * Sends asynchronous form POSTs through one OkHttp client. networkRequest joins Contast.URL with a
 * path, adds the stored token as the satoken header and enqueues the call. OkHttp answers on its
 * own background thread, and only a successful reply reaches the caller's ResponseResult, as raw
 * body text. The client and its builder are static, so every instance shares them, and each new
 * instance reapplies the timeouts and rebuilds that shared client.
 */
package com.normero.yuanqu.net;

import android.util.Log;

import com.normero.yuanqu.contants.Contast;
import com.normero.yuanqu.ui.tools.MyApp;
import com.normero.yuanqu.utils.SpUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts form-encoded requests to Contast.URL with the stored token, and hands the body text to
 * a callback only on a 2xx reply.
 */
public class HttpUtils {

    public static OkHttpClient okHttpClient = new OkHttpClient();
    public static OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
    ResponseResult responseResult;

    {
        // Runs on every construction, so it always happens before networkRequest can be called. It
        // sets 15-second connect, read and write timeouts on the shared builder, then swaps in a
        // client built from it; a call already enqueued keeps the client it was created from.
        httpClientBuilder.connectTimeout(15L, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(15L , TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(15L, TimeUnit.SECONDS);
        okHttpClient = httpClientBuilder.build();
    }

    /**
     * The url argument is a path appended to Contast.URL, e.g. "/comic/user/login".
     */
    public void networkRequest(final String url, RequestBody requestBody, ResponseResult result) {
        responseResult = result;
        // The token is read from storage on every call, so a token saved after an earlier request
        // is sent with the next one.
        Request request = new Request.Builder().url(Contast.URL + url)
                .addHeader("Content-type", "application/x-www-form-urlencoded")
               .addHeader("satoken", SpUtils.getString(MyApp.getInstance(), "TOKEN"))
                .post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ContentValues", url + "请求失败:" + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                System.out.println(response.isSuccessful());
                // Non-2xx replies are closed and dropped silently, like failures.
                if (response.isSuccessful()) {
                    // string() reads the whole body into memory and closes the response, so only
                    // the unsuccessful branch needs an explicit close().
                    String responseBody = response.body().string();
                    Log.e("ContentValues", url + "请求成功:" + responseBody);
                    // Called on OkHttp's dispatcher thread, so the receiving code must switch to
                    // the main thread itself before touching views.
                    result.networkSuccess(responseBody);
                } else {
                    response.close();
                }
            }
        });
    }

    /**
     * Gets only the raw body text; the receiver parses it and hears nothing about failures or
     * non-2xx replies.
     */
    public interface ResponseResult {
        void networkSuccess(String data);
    }

}
