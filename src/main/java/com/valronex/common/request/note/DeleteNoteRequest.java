/*
 * Sends a note id to the delete endpoint and reports the result through DeleteNoteCallback. An OK
 * status gives onDeleted. Any other status, or a transport failure, gives onError with the
 * load-failure string. onStart gives onError with the not-network string.
 */
package com.valronex.common.request.note;

import android.content.Context;

import com.valronex.R;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 删除笔记
 */

public class DeleteNoteRequest {

    private DeleteNoteCallback callback;


    private DeleteNoteRequest() {
    }

    public static DeleteNoteRequest create() {
        // A new instance per call; the private constructor leaves this as the only way to get one.
        return new DeleteNoteRequest();
    }

    /**
     * 删除笔记
     */
    public void deleteNote(final Context context, String note_id, final DeleteNoteCallback listener) {
        this.callback = listener;

        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("note_id", note_id);
        XRequest.post(context, "uri_del_note_by_id", params, new JsonCallback() {

            @Override
            public void onSuccess(JSONObject data, Call call, Response response) {
                try {
                    // An exception thrown in this block, including one from the listener, is only
                    // printed; the listener is not told.
                    int status = data.optInt("status");
                    if (XRequest.STATUS_OK == status) {
                        listener.onDeleted();
                    } else {
                        listener.onError(context.getString(R.string.load_fail_try_later));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                try {
                    // The start callback reaches the listener through the same onError used for
                    // failures, carrying the not-network message.
                    listener.onError(context.getString(R.string.not_network_tips));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);
                try {
                    listener.onError(context.getString(R.string.load_fail_try_later));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * onError covers every failure case, so callers can tell those cases apart only by the message
     * text.
     */
    public interface DeleteNoteCallback {
        void onError(String msg);

        void onDeleted();
    }
}
