/*
 * Asks the server for the phase and module of one downloaded video and reports them to a listener.
 * A response with OK status and a result object calls onPhaseInfo; every other path, including
 * failure and the no-network start, calls onNoPhaseInfo with the same download info.
 */
package com.valronex.common.request;

import android.content.Context;

import com.valronex.common.bean.DownloadInfo;
import com.valronex.common.callback.JsonCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class GetPhaseAndMoudleInfoRequest {
    private Context context;
    private PhaseModuleListener listener;
    /**
     * Overwritten by each request, and the callbacks read this field, so overlapping requests both
     * report the info of the latest one.
     */
    private DownloadInfo downloadInfo;

    public GetPhaseAndMoudleInfoRequest(Context context) {
        this.context = context;
    }

    public void setListener(PhaseModuleListener listener) {
        this.listener = listener;
    }

    public void requestPhaseAndModule(DownloadInfo info) {
        this.downloadInfo = info;
        HashMap<String, String> map = new HashMap<>();
        map.put("courseId", downloadInfo.getCourseId());
        // The sectionId parameter carries the video's definition value as text.
        map.put("sectionId", String.valueOf(downloadInfo.getDefinition()));
        map.put("videoId", downloadInfo.getId());

        XRequest.post(context, "uri_get_phase_and_module_info_by_videoId", map, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, Call call, Response response) {

                if (XRequest.STATUS_OK == jsonObject.optInt("status")) {
                    JSONObject jObj = jsonObject.optJSONObject("result");
                    if (null != jObj) {
                        // optString gives an empty string for a missing key, so the listener can
                        // receive empty ids rather than null.
                        String phaseId = jObj.optString("phaseId");
                        String phaseName = jObj.optString("phaseName");
                        String moduleId = jObj.optString("moduleId");
                        String moduleName = jObj.optString("moduleName");
                        if (null != listener) {
                            listener.onPhaseInfo(downloadInfo, phaseId, phaseName, moduleId, moduleName);
                        }

                        // Returning here keeps the success path from also falling through to
                        // onNoPhaseInfo.
                        return;
                    }
                }

                if (null != listener) {
                    listener.onNoPhaseInfo(downloadInfo);
                }
            }

            @Override
            public void onStart() {
                // XRequest calls onStart only when there is no network and nothing is sent, so no
                // onPhaseInfo follows this onNoPhaseInfo.
                if (null != listener) {
                    listener.onNoPhaseInfo(downloadInfo);
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);
                if (null != listener) {
                    listener.onNoPhaseInfo(downloadInfo);
                }
            }
        });
    }

    public interface PhaseModuleListener {
        void onPhaseInfo(DownloadInfo info, String phaseId, String phaseName, String moduleId, String moduleName);

        void onNoPhaseInfo(DownloadInfo info);
    }
}
