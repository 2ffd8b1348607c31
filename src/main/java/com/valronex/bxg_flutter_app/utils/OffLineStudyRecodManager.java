/*
 * Keeps offline study records as a map keyed by video id and uploads them to the server. The whole
 * map is stored with Java serialization and Base64 under one key in the default SharedPreferences.
 * saveInfo reads the map, inserts a record and writes it back. syncOfflineInfos reads the map,
 * builds a JSON array and posts it, then drops the records it read once the server reports status
 * 200; a record saved or changed meanwhile stays. putObject, getObject and removeObject share the
 * lazily created preferences fields.
 */
package com.valronex.bxg_flutter_app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.valronex.bxg_flutter_app.MyApplication;
import com.valronex.bxg_flutter_app.activity.base.RequestCallBack;
import com.valronex.bxg_flutter_app.bean.OffLineStudyInfo;
import com.valronex.bxg_flutter_app.constants.ApiConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OffLineStudyRecodManager {

    /**
     * One preference key holds the entire map, not one entry per video.
     */
    private static final String KEY = "key_off_line_study_record";
    /**
     * Created on the first call of putObject, getObject or removeObject from
     * MyApplication.context; each write still takes a fresh editor.
     */
    private static SharedPreferences sp;
    private static SharedPreferences.Editor ed;

    /**
     * Read-modify-write: a later save with the same video_id replaces the earlier record, and an
     * unreadable stored value makes getObject return the fresh empty map.
     */
    public static void saveInfo(OffLineStudyInfo info) {
        Map<String, OffLineStudyInfo> map = (Map<String, OffLineStudyInfo>) getObject(KEY, new HashMap<>());
        map.put(info.video_id, info);
        putObject(KEY, map);
    }

    public static Map<String, OffLineStudyInfo> getInfos(Context mContext) {
        // Returns null when nothing readable is stored, which syncOfflineInfos treats as nothing
        // to upload.
        return (Map<String, OffLineStudyInfo>) getObject(KEY, null);
    }

    public static void clearInfos() {
        // Stores an empty string rather than deleting the key; later reads fail to deserialize it
        // and fall back to their default.
        putObject(KEY, null);
    }

    // 同步到服务器
    public static void syncOfflineInfos() {
        Map<String, OffLineStudyInfo> infos = getInfos(MyApplication.context);
        if (infos == null || infos.isEmpty()) {
            return;
        }
        //请求接口上传
        Map<String, Object> params = new HashMap<>();
        JSONArray jsonArray = new JSONArray();
        Collection<OffLineStudyInfo> values = infos.values();
        for (OffLineStudyInfo info : values) {
            try {
                // A record missing any of the three ids is left out of the upload but stays stored
                // until a successful sync drops the records it read.
                if (TextUtils.isEmpty(info.video_id)
                        || TextUtils.isEmpty(info.course_id)
                        || TextUtils.isEmpty(info.sectionId)) {
                    continue;
                }

                JSONObject itemObj = new JSONObject();
                itemObj.put("videoId", info.video_id);
                itemObj.put("courseId", info.course_id);
                itemObj.put("studyStatus", info.studyStatus);
                itemObj.put("lastLearnTime", info.last_learn_time);
                itemObj.put("sectionId", info.sectionId);//离线用的
                jsonArray.put(itemObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The array goes up as a single form field holding its JSON text.
        params.put("videoData",jsonArray.toString());
        params.put("sign", UserManager.getInstance().getSign());
        // userId and itcast_uuid carry the same value, as do studentId and user_id.
        params.put("userId",UserManager.getInstance().getUserBean().userSignAndInfoMap.itCastUuid);
        params.put("studentId",UserManager.getInstance().getUid());
        params.put("user_id",UserManager.getInstance().getUid());
        params.put("itcast_uuid",UserManager.getInstance().getUserBean().userSignAndInfoMap.itCastUuid);
        // OkhttpUtil.post already routes a failed BaseResponseBean to onError; both callbacks run
        // on the main thread.
        OkhttpUtil.post(ApiConstants.UPDATE_OFFLINE_VIDEO_STATUS, params, new RequestCallBack() {
            @Override
            public void onSuccess(String json) {
               try{
                   // Records are only cleared on status 200, so any other outcome keeps them for
                   // the next sync.
                   if (new JSONObject(json).optInt("status") == 200){
                       Map<String, OffLineStudyInfo> stored = getInfos(MyApplication.context);
                       for (Map.Entry<String, OffLineStudyInfo> sent : infos.entrySet()) {
                           OffLineStudyInfo now = stored == null ? null : stored.get(sent.getKey());
                           if (now != null && now.toString().equals(sent.getValue().toString())) {
                               stored.remove(sent.getKey());
                           }
                       }
                       putObject(KEY, stored);
                   }else{
                       LogUtils.e("更新离线视频状态失败");
                   }
               }catch (JSONException e){}
            }

            @Override
            public void onError(String errorMsg) {
                LogUtils.e("更新离线视频状态失败"+errorMsg);

            }
        });
    }

    /**
     * Returns false for an empty key or when serialization fails; every object in the graph must
     * be Serializable for writeObject to succeed.
     */
    public static boolean putObject(String key, Object object) {
        if (sp == null || ed == null) {
            sp = PreferenceManager.getDefaultSharedPreferences(MyApplication.context);
            ed = sp.edit();
        }
        try {
            if (sp == null) {
                return false;
            }
            if (StringUtils.isEmpty(key)) {
                return false;
            }
            // A null object means removal, done by storing an empty string.
            if (object == null) {//移除
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(key, "");
                return editor.commit();
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = null;
            try {
                oos = new ObjectOutputStream(baos);
                oos.writeObject(object);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            // Base64.DEFAULT output may contain line breaks; getObject decodes it with the same
            // flag.
            String objectVal = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, objectVal);
            // commit writes synchronously and reports whether the write succeeded.
            return editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Any failure to decode or deserialize, including an empty or missing value, returns
     * defaultObject.
     */
    public static Object getObject(String key, Object defaultObject) {
        if (sp == null || ed == null) {
            sp = PreferenceManager.getDefaultSharedPreferences(MyApplication.context);
            ed = sp.edit();
        }
        try {
            if (sp == null) {
                return defaultObject;
            }
            if (StringUtils.isEmpty(key)) {
                return false;
            }
            // Missing key reads as an empty string, which fails in ObjectInputStream and lands in
            // the catch.
            String wordBase64 = sp.getString(key, "");
            byte[] objBytes = Base64.decode(wordBase64.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(objBytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return defaultObject;
        }
    }

    /**
     * Unlike putObject with null, this deletes the key entirely.
     */
    public static void removeObject(String key) {
        if (sp == null || ed == null) {
            sp = PreferenceManager.getDefaultSharedPreferences(MyApplication.context);
            ed = sp.edit();
        }
        try {
            if (sp == null) {
                return;
            }
            if (StringUtils.isEmpty(key)) {
                return;
            }
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(key);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
