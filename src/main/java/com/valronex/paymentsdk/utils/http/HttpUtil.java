package com.valronex.paymentsdk.utils.http;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.valronex.common.XApplication;

/**
 * http网络请求
 */

public class HttpUtil {


    public static final String proxyBaseUrl = "https://proxy.example/pp-gateway-t/pp-gateway-t/gateway/";

    /**
     * 默认网关地址: the gateway on the app's base-URL setting (the key "pay_gateway"), read at each request
     */
    public static final String defaultBaseUrl = "pay_gateway";

    /**
     * 是否为debug模式
     */
    public static final boolean debugMode = false;

    public static String baseUrl =  defaultBaseUrl;
    /**
     * 空值
     */
    public static final String emptyValue = "";

    /**
     * 支付
     */
    public static final String payPath = "/checkout/app/pay";
    /**
     * 查询结算结果
     */
    public static final String resultPath = "/checkout/app/result";


    public static void setBaseUrl(String baseUrl) {
        HttpUtil.baseUrl = baseUrl;
    }

    /**
     * 拼接全路径
     * @param url url地址
     * @return 拼接完整的url地址
     */
    public static String buildUrl(String url) {
        return XApplication.resolveUrl(baseUrl) + url;
    }

    /**
     * 设置http参数
     * @param headerMaps
     * @param connectTimeout
     * @param readTimeout
     * @param charset
     */
    public static void configure(Map<String, String> headerMaps, int connectTimeout, int readTimeout, String charset) {
        AsyncRequest.headers = headerMaps;
        AsyncRequest.connectTimeout = connectTimeout;
        AsyncRequest.readTimeout = readTimeout;
        AsyncRequest.charset = charset;

    }

    /**
     * post请求
     *
     * @param url
     * @param params
     * @param callback
     */
    public static void post(String url, Map<String, String> params, HttpCallback callback) {
        new AsyncRequest(url, params, callback, AsyncRequest.HttpMethod.POST).execute();
    }

    /**
     * get请求
     *
     * @param url
     * @param params
     * @param callback
     */
    public static void get(String url, Map<String, String> params, HttpCallback callback) {
        new AsyncRequest(url, params, callback, AsyncRequest.HttpMethod.GET).execute();
    }

    /**
     * put请求
     *
     * @param url
     * @param params
     * @param callback
     */
    public static void put(String url, Map<String, String> params, HttpCallback callback) {
        new AsyncRequest(url, params, callback, AsyncRequest.HttpMethod.PUT).execute();
    }

    /**
     * delete请求
     *
     * @param url
     * @param params
     * @param callback
     */
    public static void delete(String url, Map<String, String> params, HttpCallback callback) {
        new AsyncRequest(url, params, callback, AsyncRequest.HttpMethod.DELETE).execute();
    }

    /**
     * head请求
     *
     * @param url
     * @param params
     * @param callback
     */
    public static void head(String url, Map<String, String> params, HttpCallback callback) {
        new AsyncRequest(url, params, callback, AsyncRequest.HttpMethod.HEAD).execute();
    }

    public interface HttpCallback {

        void onSuccess(JSONObject jsonResult);

        void onError(Exception e);
    }






    public static void main(String[] args) {

        Map<String, String> param = new HashMap<>();
        param.put("fb_context", "");
        param.put("fb_phone", "");
        post("", param, new HttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                System.out.println(jsonObject);
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });

    }

}
