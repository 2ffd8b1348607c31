/*
 * Builds multipart POST requests with OkGo, each sending one local file under the part name "file"
 * together with form fields and tagged with the calling context. The three static variants take
 * the caller's field map and StringCallback and differ in the endpoint and the extra fields they
 * add. The instance uploadPic builds its own fields and checks connectivity first. It reduces the
 * JSON reply to an UploadListener success carrying the "url" value, or to a failure carrying the
 * local path.
 */
package com.valronex.common.request;

import android.content.Context;
import android.text.TextUtils;

import com.valronex.common.XApplication;
import com.valronex.utils.DeviceUtil;
import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class FileUploadRequest {

    /**
     * Adds fileType to the caller's map, so the map is changed in place; a null map throws inside
     * the try, where the exception is only printed and the callback is never called.
     */
    public static void uploadFile(Context context, String filePath, HashMap<String, String> paramsMap, StringCallback fileCallback) {
        try {
            paramsMap.put("fileType", "1");

            com.lzy.okgo.request.PostRequest request = com.lzy.okgo.OkGo.post(XApplication.resolveUrl("uri_upload"));
            request.params(paramsMap, new boolean[0]);
            request.params("file", new File(filePath));
            // The context becomes the request's tag, so OkGo can later find or cancel these
            // requests by the screen that started them.
            request.tag(context);
            request.execute(fileCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as uploadFile, sent to the head-photo endpoint instead.
     */
    public static void uploadHeadPhoto(Context context, String filePath, HashMap<String, String> paramsMap, StringCallback fileCallback) {
        try {
            paramsMap.put("fileType", "1");

            com.lzy.okgo.request.PostRequest request = com.lzy.okgo.OkGo.post(XApplication.resolveUrl("uri_update_headphoto"));
            request.params(paramsMap, new boolean[0]);
            request.params("file", new File(filePath));
            request.tag(context);
            request.execute(fileCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uploads a picture (uri_upload_pic) with the caller's fields; the raw answer goes to the
     * callback.
     */
    public static void uploadPic(Context context, String filePath, HashMap<String, String> paramsMap, StringCallback callback) {
        // Unlike the two methods above this one has no try block, so a null map or an exception
        // while building the request reaches the caller.
        paramsMap.put("projectName", "online");
        paramsMap.put("fileType", "1");
        com.lzy.okgo.request.PostRequest request = com.lzy.okgo.OkGo.post(XApplication.resolveUrl("uri_upload_pic"));
        request.params(paramsMap, new boolean[0]);
        request.params("file", new File(filePath));
        request.tag(context);
        request.execute(callback);
    }

    public interface UploadListener {
        void onSuccess(String localPath, String realPath);

        void onFailure(String localPath);
    }

    public void uploadPic(final Context context, final String filePath, final UploadListener listener) {
        // Without a network nothing is sent and the failure is reported right away on the caller's
        // thread.
        if (!DeviceUtil.isNetworkConnected(context)) {
            if (listener != null)
                listener.onFailure(filePath);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("projectName", "online");
        params.put("fileType", "1");
        com.lzy.okgo.request.PostRequest request = com.lzy.okgo.OkGo.post(XApplication.resolveUrl("uri_upload_pic"));
        request.params(params, new boolean[0]);
        request.params("file", new File(filePath));
        request.tag(context);
        try {
            request.execute(new StringCallback() {

                @Override
                public void onSuccess(String s, Call call, Response response) {
                    try {
                        JSONObject json = new JSONObject(s);
                        String realPath = json.optString("url");
                        // Success needs a non-empty "url"; a reply that is not JSON or lacks url
                        // counts as failure, and both listener methods get the local path so the
                        // caller can match the answer to its file.
                        if (TextUtils.isEmpty(realPath)) {
                            if (listener != null) listener.onFailure(filePath);
                        } else {
                            if (listener != null) listener.onSuccess(filePath, realPath);
                        }
                    } catch (Exception e) {
                        if (listener != null) listener.onFailure(filePath);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    if (listener != null) listener.onFailure(filePath);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // If execute itself throws, the failure is still reported here, so the listener gets
            // an answer on this path too.
            if (listener != null) listener.onFailure(filePath);
        }
    }
}
