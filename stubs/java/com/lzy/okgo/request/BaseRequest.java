/* Replacement for OkGo's BaseRequest (com.lzy.okgo.request), written for this project: only the members the app calls, handing on to OkHttp 3.14.9. */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One request: url, parameters, headers and tag. execute sends it on OkHttp's dispatcher.
 * A response with code 404 or 500 and above goes to onError; any other response is converted
 * and goes to onSuccess (the callers check the code themselves).
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {

    protected final String url;
    protected final LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();
    protected final HttpHeaders headers = new HttpHeaders();
    protected Object tag;

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    protected R self() {
        return (R) this;
    }

    /**
     * Adds every entry. With no flag or a true flag a key's earlier values are replaced; with
     * false the value is added beside them.
     */
    public R params(Map<String, String> map, boolean... isReplace) {
        if (map != null) {
            boolean replace = isReplace == null || isReplace.length == 0 || isReplace[0];
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                List<String> values = params.get(entry.getKey());
                if (values == null || replace) {
                    values = new ArrayList<>();
                    params.put(entry.getKey(), values);
                }
                values.add(entry.getValue());
            }
        }
        return self();
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /** Copies the given headers onto this request. */
    public R headers(HttpHeaders httpHeaders) {
        if (httpHeaders != null) {
            for (String name : httpHeaders.getNames()) {
                headers.put(name, httpHeaders.get(name));
            }
        }
        return self();
    }

    /** Builds the OkHttp request (method and body) on top of the given builder. */
    protected abstract Request buildRequest(Request.Builder builder);

    protected HttpUrl.Builder urlWithParams() {
        HttpUrl parsed = HttpUrl.get(url);
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            for (String value : entry.getValue()) {
                builder.addQueryParameter(entry.getKey(), value);
            }
        }
        return builder;
    }

    private Headers allHeaders() {
        Headers.Builder builder = new Headers.Builder();
        HttpHeaders common = OkGo.getInstance().getCommonHeaders();
        for (String name : common.getNames()) {
            if (headers.get(name) == null) {
                builder.addUnsafeNonAscii(name, common.get(name));
            }
        }
        for (String name : headers.getNames()) {
            builder.addUnsafeNonAscii(name, headers.get(name));
        }
        return builder.build();
    }

    /**
     * Sends the request asynchronously. A malformed url throws here, before onBefore and before
     * anything is sent.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        Request.Builder builder = new Request.Builder().headers(allHeaders());
        if (tag != null) {
            builder.tag(tag);
        }
        Request request = buildRequest(builder);
        if (callback != null) {
            callback.onBefore(this);
        }
        final OkGo okGo = OkGo.getInstance();
        okGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                if (callback == null) {
                    return;
                }
                okGo.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, null, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (callback == null) {
                    response.close();
                    return;
                }
                final int code = response.code();
                if (code == 404 || code >= 500) {
                    response.close();
                    okGo.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, response, new IOException("HTTP " + code + " " + response.message()));
                        }
                    });
                    return;
                }
                T result;
                try {
                    result = callback.convertSuccess(response);
                } catch (final Exception e) {
                    response.close();
                    okGo.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, response, e);
                        }
                    });
                    return;
                }
                response.close();
                final T data = result;
                okGo.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(data, call, response);
                    }
                });
            }
        });
    }
}
