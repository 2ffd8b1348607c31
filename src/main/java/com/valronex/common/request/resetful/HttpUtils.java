/*
 * Builds and sends OkGo HTTP requests for endpoint keys and turns the responses into
 * ResponseCallback calls. post and get both go through sendRequest, which resolves the key to a
 * full URL, encodes parameters as a query for GET or a JSON body for POST, sets auth and device
 * headers, and executes asynchronously. Each response is judged twice: first by its HTTP status,
 * then by the code field in the JSON body. A business code of 401 can redirect to login through
 * handleUnauthorized. Local failures are reported with negative codes.
 */
package com.valronex.common.request.resetful;

import android.content.Context;

import com.valronex.common.UserManager;
import com.valronex.common.XApplication;
import com.valronex.common.callback.ResponseCallback;
import com.valronex.common.request.XRequest;
import com.valronex.utils.DeviceUtil;
import com.valronex.utils.LogUtil;
import com.lzy.okgo.callback.StringCallback;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * @Description: OKHttp工具类
 */
public class HttpUtils {

    // RESTFul接口 URL 的键，由 XApplication 解析为完整地址
    public static final String URL_STUDENT_EMPLOYMENT_INFO = "url_student_employment_info"; // 学员就业服务信息（详情）

    public static final String URL_UPLOAD_VIDEO_STUDY_RECODER = "url_upload_video_study_recoder"; // 学习上传-学段更新课程学习记录
    public static final String URL_UPLOAD_VIDEO_STUDY_RECODER_BATCH = "url_upload_video_study_recoder_batch"; // 课程学习历史批量上报接口

    public static final String URL_UPLOAD_INTERVIEW_STUDY_RECODER = "url_upload_interview_study_recoder"; // 学习上传-面试更新课程学习记录
    public static final String URL_UPLOAD_INTERVIEW_STUDY_RECODER_BATCH = "url_upload_interview_study_recoder_batch"; // 面试-课程学习历史批量上报接口

    public static final String URL_INTERVIEW_BIBLE_INFO = "url_interview_bible_info"; // 面试宝典

    public static final String URL_INTERVIEW_DETAIL = "url_interview_detail"; // 面经
    public static final String URL_INTERVIEW_DETAIL_INFO = "url_interview_detail_info"; // 面经详情

    // 请求网络状态码
    public static final int CODE_OK = 200; // 成功
    public static final int CODE_CREATED = 201; // 新建或修改数据成功。
    public static final int CODE_BAD_REQUEST = 400; // 客户端请求的语法错误，服务器无法理解。
    public static final String CODE_1001 = "1001";
    /**
     * This constant is compared with the code field of the JSON body, not with the HTTP status;
     * the same holds for CODE_OK and CODE_FORBIDDEN.
     */
    public static final int CODE_UNAUTHORIZED = 401; // 用户未登录，请求头需要带上 authorization字段
    public static final int CODE_FORBIDDEN = 403; // 服务器理解客户端的请求，但是拒绝执行此请求.
    public static final int CODE_SERVER_ERROR = 500; // 服务器发生错误
    /**
     * Reported when execute throws before any callback is registered; in that case onFailure
     * receives a null response.
     */
    public static final int CODE_LOCAL_BAD_REQUEST = -400; // code<0 网络请求相关状态

    /**
     * 网络请求失败
     */
    public static final int CODE_LOCAL_FAILURE = -300;

    /**
     * 请求的方法是什么
     */
    public static enum RequestMethod {
        POST, // post 请求方法
        GET // get 请求方法
    }

    /**
     * 根据key解析完整url
     */
    public static String getFullUrl(String url) {
        // The key-to-URL mapping is left to XApplication; the URL_ keys above are the values
        // passed in here.
        return XApplication.resolveUrl(url);
    }

    /**
     * 发出网络请求
     */
    private static void sendRequest(final Context context, String url, HashMap<String, Object> params,
                                    RequestMethod method, final ResponseCallback callback) {
        // When offline, onStart is the only callback fired and no request is made;
        // EmploymentInfoManager relies on this and treats onStart as the offline signal.
        if (!DeviceUtil.isNetworkConnected(context)) {
            if (callback != null) {
                callback.onStart();
            }
            return;
        }
        // A null map becomes an empty one so that both branches receive a map; a POST with no
        // params sends the body {}.
        if (params == null) {
            params = new HashMap<>();
        }
        final JSONObject userToken_jsonObj = UserManager.getUserInfo(context); // 请求头，用户验证token值

        com.lzy.okgo.request.BaseRequest request;

        // get 请求
        if (RequestMethod.GET == method) {
            request = com.lzy.okgo.OkGo.get(getFullUrl(url));
            // The cast only changes the static type, so the same Object-valued map can be handed
            // to OkGo's String-valued params; no conversion takes place.
            request.params((Map<String, String>) (Map) params);

        } else { // post 请求
            final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
            // JSONObject(Map) turns each entry into a JSON field; for example, a map holding page
            // to 1 becomes {"page":1}.
            JSONObject jsonObjson = new JSONObject(params); // 请求Paramer
            request = com.lzy.okgo.OkGo.post(getFullUrl(url))// 请求的时候,以json数据提交
                    .upRequestBody(RequestBody.create(MEDIA_TYPE_JSON, jsonObjson.toString()));
        }

        // The request is tagged with the calling context, which OkGo can later use to find and
        // cancel it.
        request.tag(context);

        // The sign from the stored user info is sent as the authorization header; if no sign is
        // stored, optString gives an empty string.
        String token = userToken_jsonObj.optString("sign"); // 接口请求权限
        try {
            // 设置公共请求头
            com.lzy.okgo.model.HttpHeaders header = com.lzy.okgo.OkGo.getInstance().getCommonHeaders();
            // The headers object comes from OkGo's common headers and is then attached to this
            // request through request.headers.
            header.put("authorization", "" + token);

            header.put("bxg-os", "Android");
            header.put("bxg-version", DeviceUtil.getVersionName(context));
            header.put("bxg-platform", DeviceUtil.isTablet(context) ? "AndroidTablet" : "AndroidMobile");
            header.put("bxg-imei", DeviceUtil.getAndroidId(context));
            header.put("zgsid", "" + ZhugeSDK.getInstance().getSid());
            // 日志中隐藏 authorization
            String headersLog = header.toString();
            // The empty check matters because replace with an empty target inserts the mask
            // between every character, so "ab" would be logged as "***a***b***".
            if (!token.isEmpty()) {
                headersLog = headersLog.replace(token, "***");
            }
            LogUtil.logInfo("headers = " + headersLog);

            request.headers(header);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(String responStr, Call call, Response response) {
                    LogUtil.logInfo("请求返回状态码 = " + response.code() + ",  返回信息 = " + response.message() + ", 返回结果 = "
                            + responStr);

                    int httpCode = response.code(); // HTTP协议规范 请求code

                    try {
                        // OK 返回网络请求成功状态码
                        if (httpCode >= 200 && httpCode <= 299) {
                            // The body is parsed only for a 2xx status; a body that is not JSON
                            // throws, and the catch below turns that into onFailure with the HTTP
                            // code and the parser message.
                            JSONObject jsonObject = new JSONObject(responStr);

                            // optInt yields 0 when the field is missing or not numeric; that falls
                            // into the last branch, so such a body is reported as a failure with
                            // code 0.
                            int code = jsonObject.optInt("code"); // 接口返回的业务状态码
                            if (CODE_OK == code) {

                                if (callback != null) {
                                    callback.onSuccess(jsonObject, response);
                                }
                            } else if (CODE_UNAUTHORIZED == code) { //用户未登录，需要重新登录
                                // If the user is not logged in, no callback fires at all for this
                                // response.
                                boolean isUserLogin = HttpUtils.handleUnauthorized(); // 服务端： 用户token过有效期
                                if (isUserLogin) {
                                    if (callback != null) {
                                        callback.onFailure(response, code, "登录超时，请重新登录！");
                                    }
                                }
                            } else if (CODE_FORBIDDEN == code) {
                                if (callback != null) {
                                    callback.onFailure(response, code, jsonObject.optString("desc"));
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailure(response, code, jsonObject.optString("desc"));
                                }
                            }

                        } else { //网络请求失败
                            // An HTTP status outside 200 to 299, such as 404, is passed on as the
                            // code with a fixed retry message, and the body is not read.
                            if (callback != null) {
                                callback.onFailure(response, httpCode, "请求失败，请稍后重试!");
                            }
                        }

                    } catch (Exception e) {
                        if (callback != null) {
                            callback.onFailure(response, httpCode, e.getMessage());
                        }
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception error) {
                    try {
                        // response can be null on a connection error; CODE_LOCAL_FAILURE is
                        // reported in that case.
                        int errorCode = response != null ? response.code() : CODE_LOCAL_FAILURE;
                        LogUtil.logInfo("错误信息  ， 请求返回状态码 = " + errorCode + ",  返回信息 = "
                                + (response != null ? response.message() : null));

                        if (callback != null) {
                            // When error is null, the message passed on is null too.
                            callback.onFailure(response, errorCode, error != null ? error.getMessage() : null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Reached only when execute throws synchronously; asynchronous failures arrive through
            // onError instead.
            if (callback != null) { // 捕获到异常，对应处理
                callback.onFailure(null, CODE_LOCAL_BAD_REQUEST, e.getMessage());
            }
        }
    }


    public static void post(Context context, String url, HashMap<String, Object> params, ResponseCallback callback) {
        sendRequest(context, url, params, RequestMethod.POST, callback);
    }

    /**
     * Same path as post, except params travel as query parameters instead of a JSON body.
     */
    public static void get(Context context, String url, HashMap<String, Object> params, ResponseCallback callback) {
        sendRequest(context, url, params, RequestMethod.GET, callback);
    }

    /**
     * @Description: 数据接口返回相关类别码之 用户未登录（重定向登录页面）
     * @return: boolean
     */
    private static boolean handleUnauthorized() throws Exception {
        // Redirects and returns true only for a logged-in user, and a true result tells
        // sendRequest to report the failure as well. Anything this method throws is caught in
        // onSuccess and reported through onFailure with the HTTP code.
        if (UserManager.isLogin(XApplication.instance)) {
            redirectToLogin(); // 跳转登录页
            return true;

        } else {
            return false;
        }
    }

    private static void redirectToLogin() {
        XRequest.redirectToLoginWithToast();
    }
}
