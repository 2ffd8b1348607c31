/*
 * Wraps one shared OkHttpClient for query-string GET and form POST requests that carry the user's
 * sign in an authorization header. Every public method builds a Request and hands it to newCall,
 * which enqueues it on OkHttp's threads. Each outcome is posted back through mainHandler, so
 * RequestCallBack methods always run on the main thread. get and post check the body as a
 * BaseResponseBean before reporting success, while getFromOtherServer passes the raw body through.
 */
package com.valronex.bxg_flutter_app.utils;

import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.LogUtils;
import com.valronex.bxg_flutter_app.activity.base.BaseResponseBean;
import com.valronex.bxg_flutter_app.activity.base.RequestCallBack;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkhttpUtil {
    /**
     * One client for all requests so connection and thread pools are shared.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper so callbacks can touch UI state.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * get请求
     *
     * @param url                url
     * @param params             参数
     * @param requestCallBack    接口
     */
    public static void get(String url, Map<String, Object> params,
                           final RequestCallBack requestCallBack) {
        // url must be a valid http or https URL; HttpUrl.parse returns null otherwise and the call
        // throws before any request is made.
        HttpUrl.Builder httpBuilder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Values go through String.valueOf, so a null becomes the text null; for example
                // params {page=1} yields ?page=1.
                httpBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        String urlStr = httpBuilder.build().toString();

        // The sign is read at request time, so requests made before login send whatever getSign
        // returns then.
        Headers.Builder headersBuilder = new Headers.Builder()
                .add("authorization", UserManager.getInstance().getSign());

        Request request = new Request.Builder()
                .url(urlStr)
                .headers(headersBuilder.build())
                .get()
                .build();
        newCall(request,true, requestCallBack);
    }

    /**
     * post请求
     *
     * @param url                url
     * @param params             参数
     * @param requestCallBack    接口
     */
    public static void post(String url, Map<String, Object> params,
                            final RequestCallBack requestCallBack) {

        // For POST the URL is used as given and params go only into the URL-encoded form body.
        HttpUrl.Builder httpBuilder = HttpUrl.parse(url).newBuilder();
        FormBody.Builder formBaBuilder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                formBaBuilder.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        String urlStr = httpBuilder.build().toString();

        Headers.Builder headersBuilder = new Headers.Builder()
                .add("authorization", UserManager.getInstance().getSign());

        Request request = new Request.Builder()
                .url(urlStr)
                .headers(headersBuilder.build())
                .post(formBaBuilder.build())
                .build();
        // true makes newCall check the body as a BaseResponseBean.
        newCall(request,true, requestCallBack);
    }

    /**
     * 请求
     *
     */
    private static void newCall(Request request,final boolean isNeedJudgeJson,
                                final RequestCallBack requestCallBack) {

        // enqueue returns at once; the callback runs on an OkHttp background thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // The exception text is only logged; the caller always gets the same fixed
                // message.
                LogUtils.e("onFailure:网络请求错误",e.getMessage());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestCallBack.onError("网络好像有点问题，请检查后重试！");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body is read here on the background thread because string() does
                    // blocking I/O and can be read only once.
                    final String json = response.body().string();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isNeedJudgeJson){
                                // The body must parse as a BaseResponseBean; isSucceed decides
                                // between onSuccess with the raw JSON and onError with its
                                // message.
                                BaseResponseBean responseBean;
                                try {
                                    responseBean = new Gson().fromJson(json, BaseResponseBean.class);
                                } catch (JsonParseException e) {
                                    responseBean = null;
                                }
                                if (responseBean == null) {
                                    requestCallBack.onError("网络好像有点问题，请检查后重试！");
                                } else if (responseBean.isSucceed()) {
                                    requestCallBack.onSuccess(json);
                                } else {
                                    requestCallBack.onError(responseBean.getErrorMsg());
                                }
                            }else {
                                requestCallBack.onSuccess(json);
                            }
                        }
                    });
                } else {
                    // Non-2xx responses report the HTTP reason phrase, not the body.
                    String message = response.message();
                    response.close();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            requestCallBack.onError(message);
                        }
                    });
                }
            }
        });
    }

    /**
     * get请求
     *
     * @param url                url
     * @param params             参数
     * @param requestCallBack    接口
     */
    public static void getFromOtherServer(String url, Map<String, Object> params,
                           final RequestCallBack requestCallBack) {
        // Same as get except false is passed to newCall, so the raw body goes to onSuccess without
        // the BaseResponseBean check; the authorization header is still sent.
        HttpUrl.Builder httpBuilder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                httpBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        String urlStr = httpBuilder.build().toString();

        Headers.Builder headersBuilder = new Headers.Builder()
                .add("authorization", UserManager.getInstance().getSign());

        Request request = new Request.Builder()
                .url(urlStr)
                .headers(headersBuilder.build())
                .get()
                .build();
        newCall(request,false, requestCallBack);
    }
}
