/*
 * Performs one HTTP request on an AsyncTask worker and hands the answer to an
 * HttpUtil.HttpCallback on the main thread. sendRequest turns the parameter map into a form
 * string, writes it as the body for POST or appends it as a query for other methods, and returns
 * the whole response body as one string. onPostExecute parses that string as JSON for onSuccess
 * and routes everything else to onError. Headers, timeouts and charset are static, so a change
 * through HttpUtil.configure affects every request started afterwards.
 */
package com.valronex.paymentsdk.utils.http;

import android.os.AsyncTask;

import com.valronex.paymentsdk.utils.PaymentLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

/**
 * http 异步请求封装
 */
public class AsyncRequest extends AsyncTask<Object, Integer, Object> {

    /**
     * 请求方式
     */
    public enum HttpMethod {
        /**
         * 请求方式
         */
        POST, DELETE, GET, PUT, HEAD
    }

    private String url;

    /**
     * Raw Map: keys and values are turned into text by concatenation and String.valueOf, so
     * non-String values are accepted.
     */
    private Map params;

    private HttpUtil.HttpCallback callback;

    private HttpMethod method;

    /**
     * 公共请求头
     */
    public static Map<String, String> headers;

    /**
     * 设置连接主机超时（单位：毫秒）
     */
    public static int connectTimeout = 30 * 1000;

    /**
     * 设置从主机读取数据超时（单位：毫秒）
     */
    public static int readTimeout = 20 * 1000;

    /**
     * Used both to encode the request body and to decode the response.
     */
    public static String charset = "utf-8";

    public AsyncRequest(String url, Map params, HttpUtil.HttpCallback callback, HttpMethod method) {
        this.url = url;
        this.params = params;
        this.callback = callback;
        this.method = method;
    }

    @Override
    protected Object doInBackground(Object... args) {
        try {
            return sendRequest(url, params, method);
        } catch (Exception e) {
            // The exception is returned as the task result instead of thrown, so onPostExecute can
            // pass it to onError.
            return e;
        }
    }

    @Override
    protected void onPostExecute(Object s) {
        try {
            if (s instanceof String) {
                // A body that is not valid JSON throws here and is caught below, so the callback
                // sees it through onError, never onSuccess.
                JSONObject jsonObject = new JSONObject((String) s);
                callback.onSuccess(jsonObject);
            } else {
                // sendRequest answers null when the request failed; that is an error too.
                callback.onError((Exception) s);
            }
        } catch (Exception e) {
            callback.onError(e);
        }

    }

    private String sendRequest(String url, Map paramsMap, HttpMethod requestMethod) {

        HttpURLConnection conn = null;
        BufferedWriter writer = null;
        StringBuilder params = null;
        BufferedReader reader = null;
        // 构建请求参数
        if (paramsMap != null) {
            params = new StringBuilder();
            for (Object o : paramsMap.entrySet()) {
                Map.Entry element = (Map.Entry) o;
                String value = element.getValue() != null ? String.valueOf(element.getValue()) : "";
                // Builds key=value& for each entry; for example appid=a and sign=null give
                // "appid=a&sign=&" in the map's iteration order, with the trailing & kept and
                // values written as given.
                params.append(element.getKey() + "=" + value + "&");
            }

            // Non-POST methods carry the parameters only in the query string, e.g. url?appid=a&;
            // POST sends them only in the body.
            if (requestMethod != HttpMethod.POST) {
                url = url + "?" + params.toString();
            }
        }
        try {
            // 创建URL对象
            URL reqUrl = new URL(url);
            // 创建HttpURLConnection对象
            conn = (HttpURLConnection) reqUrl.openConnection();

            // 设置http 请求头信息
            conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");
            // 设置请求方式
            conn.setRequestMethod(requestMethod.toString());
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // 设置连接主机超时（单位：毫秒）
            conn.setConnectTimeout(connectTimeout);
            // 设置从主机读取数据超时（单位：毫秒）
            conn.setReadTimeout(readTimeout);
            // 设置header信息
            if (headers != null && headers.size() > 0) {
                for (String key : headers.keySet()) {
                    conn.setRequestProperty(key, headers.get(key));
                }
            }

            // 通过conn取得输出流
            if (params != null && requestMethod == HttpMethod.POST) {
                writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), charset));
                writer.write(params.toString());
                writer.flush();
            }

            StringBuilder sb = new StringBuilder();
            // 读取返回数据
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), charset));
            String line;
            // readLine strips line breaks, so a multi-line body is joined without separators.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            PaymentLogger.error("" + url + "" + url + "" + paramsMap, e.getMessage());
            try {
                //取出异常的数据信息
                byte[] out = new byte[100];
                // On failure the error body is read in 100-byte chunks and discarded, then closed;
                // the method then falls through to return null.
                InputStream err = conn.getErrorStream();
                if (err != null) {
                    while (err.read(out) > 0) {
                    }
                    err.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } finally {
            // Streams are closed before disconnect, each in its own try, so one failing close does
            // not stop the rest.
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

}
