/*
 * Saves a course note in one or two steps. When a screenshot path is given, the image is uploaded
 * first and the URL it returns is sent with the note; otherwise the note is sent at once with no
 * picture. saveNote stores the context, note fields and listener on the instance, and submitNote
 * reads them from there when it runs later from the upload callback. A second saveNote on the same
 * instance overwrites those fields. A loading dialog is shown at the start and hidden by showError
 * or by the save reply. Success ends in onSaved, and every failure, including empty or
 * emoji-containing content, ends in showError.
 */
package com.valronex.common.request.note;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.valronex.R;
import com.valronex.common.UserManager;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.FileUploadRequest;
import com.valronex.common.request.XRequest;
import com.valronex.utils.EmojiUtils;
import com.valronex.view.LoadingDialogs;
import com.lzy.okgo.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存课程笔记请求
 */

public class SaveNoteRequest {

    /**
     * Created once per instance and reused, so repeated saves on the same object show the same
     * dialog.
     */
    private Dialog dialog;
    private Context context;
    private String content;
    private String courseId;
    private String moduleId;
    private String pointId;
    private String videoId;
    private String videoPlayTime;
    private SaveNoteCallback callback;

    private SaveNoteRequest() {
    }

    public static SaveNoteRequest create() {
        return new SaveNoteRequest();
    }

    /**
     * Reads the context field, so it must run after saveNote has stored it. The dialog is built on
     * first use and shown only when it is not already showing.
     */
    private void showLoading() {
        if (dialog == null) {
            dialog = LoadingDialogs.createLoadingDialogWithTip(context, "保存中...");
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so every error path can
     * call it.
     */
    private void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * 保存课程笔记
     *
     * @param courseId       课程id
     * @param moduleId       模块id
     * @param pointId        知识点id
     * @param videoId        视频id
     * @param videoPlayTime  视频时间
     * @param screenshotPath 笔记截图
     * @param content        笔记内容
     */
    public void saveNote(final Context context, String courseId, String moduleId, String pointId,
                         String videoId, String videoPlayTime, final String screenshotPath, final String content, SaveNoteCallback listener) {
        callback = listener;

        // These fields must be set before showLoading, which builds its dialog from context, and
        // before submitNote, which reads all of them.
        this.context = context;
        this.content = content;
        this.courseId = courseId;
        this.moduleId = moduleId;
        this.pointId = pointId;
        this.videoId = videoId;
        this.videoPlayTime = videoPlayTime;

        showLoading();

        // 先上传文件
        if (!TextUtils.isEmpty(screenshotPath)) {
            // The upload is sent with the stored user's user_id and sign as its parameters; these
            // are not note fields.
            JSONObject user = UserManager.getUserInfo(context);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("user_id", user.optString("user_id"));
            params.put("sign", user.optString("sign"));
            FileUploadRequest.uploadFile(context, screenshotPath, params, new StringCallback() {

                @Override
                public void onSuccess(String body, Call call, Response response) {
                    try {
                        JSONObject data = new JSONObject(body);
                        if (XRequest.STATUS_OK == data.optInt("status")) {
                            // If the reply has no result object, optJSONObject returns null and
                            // this line throws. The catch then routes to onError, which reports
                            // the generic save failure.
                            String url = data.optJSONObject("result").optString("url");
                            submitNote(url);
                        } else {
                            showError(data.optString("message"));
                        }
                    } catch (Exception e1) {
                        onError(call, response, e1);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e1) {
                    showError("保存失败!");
                }

                @Override
                public void onBefore(com.lzy.okgo.request.BaseRequest request) {

                }
            });
        } else {
            // With no screenshot the note is submitted directly, and submitNote(null) then needs
            // non-empty content to pass its check.
            submitNote(null);
        }
    }

    /**
     * Hides the dialog before calling the listener. An exception from either step is only printed,
     * so reporting an error never throws to its caller.
     */
    private void showError(String msg) {
        try {
            hideLoading();
            if (callback != null) {
                callback.onError(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitNote(String picUrl) {
        try {
            // A note needs text or a picture. With picUrl null and content empty, it is rejected
            // before any request is made; a picture alone is enough.
            if (TextUtils.isEmpty(picUrl) && TextUtils.isEmpty(content)) {
                showError(context.getString(R.string.empty_note_can_not_save));
                return;
            }

            // Content is checked for emoji even when a picture is present, and such a note is
            // rejected with the no-emoji message.
            if (EmojiUtils.containsEmoji(content)) {
                showError(context.getString(R.string.do_not_has_emoji));
                return;
            }

            final HashMap<String, String> params = new HashMap<String, String>();
            params.put("courseId", courseId);
            params.put("moduleId", moduleId);
            params.put("pointId", pointId);
            params.put("videoId", videoId);
            params.put("videoPlayTime", videoPlayTime);
            params.put("content", content);
            if (!TextUtils.isEmpty(picUrl)) {
                // The picture is sent as the string of a one-entry JSON array, e.g.
                // [{"screenshotUrl":"<url>","sort":1}]; sort is fixed at 1 because only one
                // screenshot is sent.
                JSONArray picUrls = new JSONArray();
                JSONObject item = new JSONObject();
                item.put("screenshotUrl", picUrl);
                item.put("sort", 1);
                picUrls.put(item);
                params.put("picUrls", picUrls.toString());
            }
            XRequest.post(context, "uri_save_course_note", params, new JsonCallback() {

                @Override
                public void onSuccess(JSONObject data, Call call, Response response) {
                    // The dialog is hidden first; on a bad status, showError finds it already
                    // hidden and skips hiding it again.
                    hideLoading();
                    int status = data.optInt("status");
                    if (XRequest.STATUS_OK == status) {
                        if (callback != null) {
                            callback.onSaved();
                        }
                    } else {
                        showError("保存失败!");
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // onStart is treated as the no-network case: the dialog is closed and the
                    // listener gets the not-network message.
                    showError(context.getString(R.string.not_network_tips));
                }

                @Override
                public void onFailure(Call call, Response response, Exception e) {
                    super.onFailure(call, response, e);
                    showError("保存失败!");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * onError receives a server message, a resource string, or the fixed save-failure text.
     */
    public interface SaveNoteCallback {
        void onSaved();

        void onError(String msg);
    }
}
