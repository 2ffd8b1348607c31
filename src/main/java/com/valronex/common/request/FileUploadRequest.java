package com.valronex.common.request;

import android.content.Context;
import android.text.TextUtils;

import com.valronex.common.XApplication;
import com.valronex.utils.DeviceUtil;
import com.lzy.okgo.b.e;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class FileUploadRequest {

    public static void uploadFile(Context context, String uploadMark, HashMap<String, String> paramsMap, e fileCallback) {
        try {
            // Mutates the caller's map, which must be non-null and writable; a null map is caught
            // and only logged.
            paramsMap.put("fileType", "1");

            com.lzy.okgo.h.h request = com.lzy.okgo.b_2.b(XApplication.resolveUrl("uri_upload"));
            request.a(paramsMap, new boolean[0]);
            // uploadMark is used as the local file path to send under the "file" part.
            request.a("file", new File(uploadMark));
            request.a(context);
            request.b(fileCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as uploadFile, differing only in the target URI.
     */
    public static void uploadHeadPhoto(Context context, String uploadMark, HashMap<String, String> paramsMap, e fileCallback) {
        try {
            paramsMap.put("fileType", "1");

            com.lzy.okgo.h.h request = com.lzy.okgo.b_2.b(XApplication.resolveUrl("uri_update_headphoto"));
            request.a(paramsMap, new boolean[0]);
            request.a("file", new File(uploadMark));
            request.a(context);
            request.b(fileCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public interface UploadListener {
        void onSuccess(String localPath, String realPath);

        void onFailure(String localPath);
    }

    public void uploadPic(final Context context, final String filePath, final UploadListener listener) {
        // Fails fast without a request when offline, passing back the original path so the caller
        // can identify the file.
        if (!DeviceUtil.isNetworkConnected(context)) {
            if (listener != null)
                listener.onFailure(filePath);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // These fixed fields go with every picture upload.
        params.put("projectName", "online");
        params.put("fileType", "1");
        com.lzy.okgo.h.h request = com.lzy.okgo.b_2.b(XApplication.resolveUrl("uri_upload_pic"));
        request.a(params, new boolean[0]);
        request.a("file", new File(filePath));
        request.a(context);
        try {
            request.b(new e() {

                @Override
                public void a(String s, Call call, Response response) {
                    try {
                        JSONObject json = new JSONObject(s);
                        String realPath = json.optString("url");
                        // A response without a url counts as failure even if the HTTP call
                        // succeeded.
                        if (TextUtils.isEmpty(realPath)) {
                            if (listener != null) listener.onFailure(filePath);
                        } else {
                            if (listener != null) listener.onSuccess(filePath, realPath);
                        }
                    } catch (Exception e) {
                        // Unparsable response bodies are reported as failure rather than thrown.
                        if (listener != null) listener.onFailure(filePath);
                    }
                }

                @Override
                public void a(Call call, Response response, Exception e) {
                    if (listener != null) listener.onFailure(filePath);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while sending is both logged and reported, so the listener always gets one
            // terminal result from this path.
            if (listener != null) listener.onFailure(filePath);
        }
    }
}
