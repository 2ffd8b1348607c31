/*
 * Posts a course id to the note-listing endpoint and turns the JSON reply into the two parallel
 * lists an expandable list needs: one group per entry of the top-level result, and for each group
 * the list of its notes. A status other than STATUS_OK, a transport failure, or an exception while
 * parsing becomes onFailed with the load-failure string. An OK reply with a null or empty result
 * becomes onNoNotes. onStart is passed on as onNetworkError. Each listener call is wrapped, so an
 * exception thrown inside it is printed rather than propagated.
 */
package com.valronex.common.request.note;

import android.content.Context;

import com.valronex.R;
import com.valronex.common.bean.note.CourseNoteListItemInfo;
import com.valronex.common.bean.note.CourseNoteListItemOutInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 课程笔记列表请求
 */

public class CourseNoteListRequest {

    /**
     * One Gson per request object, used to map the whole reply, not just its result, onto
     * CourseNoteListItemOutInfo, whose result field holds the groups.
     */
    private Gson gson = new Gson();

    private CourseNoteListCallback callback;

    private CourseNoteListRequest() {
    }

    /**
     * The constructor is private, so this is the only way to get an instance; each call returns a
     * new one.
     */
    public static CourseNoteListRequest create() {
        return new CourseNoteListRequest();
    }

    /**
     * 加载笔记
     */
    public void requestCourseNotes(final Context context, String courseId, final CourseNoteListCallback listener) {
        this.callback = listener;

        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("courseId", courseId);
        XRequest.post(context, "uri_note_by_courseid_expand", params, new JsonCallback() {

            @Override
            public void onSuccess(JSONObject data, Call currentCall, Response response) {
                try {
                    int status = data.optInt("status");
                    if (XRequest.STATUS_OK == status) {
                        // The whole reply is parsed, so its top-level result array is read as
                        // outInfo.result; the outer object itself is never passed to the listener.
                        CourseNoteListItemOutInfo outInfo = gson.fromJson(data.toString(), CourseNoteListItemOutInfo.class);
                        // A null result and an empty one are both treated as no notes, so the
                        // listener gets onNoNotes instead of two empty lists.
                        if (outInfo.result == null || 0 >= outInfo.result.size()) {
                            listener.onNoNotes(context.getString(R.string.not_notes));
                        } else {
                            // These lists are filled in step by flattenNotes, so items.get(i)
                            // always holds the notes of groups.get(i).
                            ArrayList<CourseNoteListItemOutInfo> groups = new ArrayList<>();
                            ArrayList<List<CourseNoteListItemInfo>> items = new ArrayList<List<CourseNoteListItemInfo>>();
                            flattenNotes(outInfo, groups, items);
                            listener.onNotesLoaded(groups, items);
                        }
                    } else {
                        listener.onFailed(context.getString(R.string.load_fail_try_later));
                    }
                } catch (Exception e) {
                    // Parse or listener exceptions are logged and reported to the listener as a
                    // failed load.
                    e.printStackTrace();
                    try {
                        listener.onFailed(context.getString(R.string.load_fail_try_later));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onStart() {
                try {
                    // The start callback reaches the listener as a network error, not as the start
                    // of loading.
                    listener.onNetworkError();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                // The base JsonCallback handling runs first, before the listener gets the failure
                // string.
                super.onFailure(call, response, e);
                try {
                    listener.onFailed(context.getString(R.string.load_fail_try_later));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies each entry of outInfo.result into groups, and a new list of its notesPointRouteVos
     * into items at the same index. A group whose notesPointRouteVos is null or empty still gets
     * an empty list, so the two lists stay aligned. Example: a result of [A with notes n1 and n2,
     * B with none] gives groups [A, B] and items [[n1, n2], []].
     */
    private void flattenNotes(CourseNoteListItemOutInfo outInfo, ArrayList<CourseNoteListItemOutInfo> groups, ArrayList<List<CourseNoteListItemInfo>> items) {
        if (outInfo != null && outInfo.result != null && outInfo.result.size() > 0) {
            for (CourseNoteListItemOutInfo item : outInfo.result) {
                groups.add(item);

                List<CourseNoteListItemInfo> infos = new ArrayList<CourseNoteListItemInfo>();
                items.add(infos);
                if (item.notesPointRouteVos != null && item.notesPointRouteVos.size() > 0) {
                    for (CourseNoteListItemInfo info : item.notesPointRouteVos) {
                        infos.add(info);
                    }
                }
            }
        }
    }

    /**
     * Receives the outcome of requestCourseNotes; the two lists passed to onNotesLoaded are
     * parallel and of equal size.
     */
    public interface CourseNoteListCallback {

        void onNetworkError();

        void onFailed(String msg);

        void onNoNotes(String msg);

        void onNotesLoaded(ArrayList<CourseNoteListItemOutInfo> groups, ArrayList<List<CourseNoteListItemInfo>> items);
    }
}
