/*
 * Process-wide singleton around one private SharedPreferences file, with typed put/get methods and
 * storage of any Serializable object as a Base64 string. getInstance creates the instance lazily
 * and re-runs init if an earlier attempt left preferences or editor null. Each accessor checks for
 * that null state and falls back to a default value or does nothing. The primitive puts share one
 * cached editor and commit synchronously, while the object methods open a fresh editor each time.
 * The key constants at the end name the entries other classes store here.
 */
package com.valronex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences工具类
 */
public class SharedPrefsHelper {

    private static final String SP_FILE_NAME = "valronex_yun";
    /**
     * Created on the first getInstance call and kept for the process; later Context arguments are
     * used only if init has to retry.
     */
    private static SharedPrefsHelper instance;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private SharedPrefsHelper(Context context) {
        init(context);
    }

    /**
     * Acts only while either field is null, so repeat calls never replace a working file handle or
     * editor. A failure is printed and leaves the fields null for the next retry.
     */
    public void init(Context context) {
        if (preferences == null || editor == null) {
            try {
                preferences = context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
                editor = preferences.edit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isNotReady() {
        return preferences == null ||  editor == null;
    }

    public static SharedPrefsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPrefsHelper(context);
        }

        if (instance.isNotReady()) {
            instance.init(context);
        }
        return instance;
    }

    public void putInt(String key, int value) {
        // With a null editor the write is skipped silently, and the caller gets no signal.
        if(editor==null)return;
        editor.putInt(key, value);
        // commit() writes to disk before returning; its boolean result is ignored here.
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        if(editor==null)return;
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        if(editor==null)return;
        editor.putString(key, value);
        editor.commit();
    }

    public int getInt(String key, int defValue) {
        if(preferences==null)return defValue;
        return preferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        if(preferences==null)return defValue;
        return preferences.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        if(preferences==null)return defValue;
        return preferences.getString(key, defValue);
    }

    public void remove(String key) {
        try {
            if(editor==null)return;
            editor.remove(key);
            editor.commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean contains(String key) {
        if(preferences==null)return false;
        return preferences.contains(key);
    }

    /**
     * Returns true only when the commit succeeds. A null object is stored as an empty string,
     * which getObject then fails to read and answers with the default.
     */
    public boolean putObject(String key, Object object) {
        try {
            if(preferences==null)return false;
            if (StringUtils.isEmpty(key)) {
                return false;
            }
            if (object == null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(key, "");
                return editor.commit();
            }
            // 创建字节输出流
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // 创建对象输出流，并封装字节流
            ObjectOutputStream oos;
            try {
                oos = new ObjectOutputStream(baos);
                // The object, and everything it references, must be Serializable; otherwise
                // writeObject throws, the exception is printed and false is returned.
                oos.writeObject(object); // 将对象写入字节流
                // 将字节流编码成base64的字符窜
                String encodedObject = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(key, encodedObject);
                return editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public Object getObject(String key,Object defValue) {
        try {
            if(preferences==null)return defValue;
            if (StringUtils.isEmpty(key)) {
                return false;
            }
            Object object = null;
            // A missing key reads as "", which decodes to no bytes; the ObjectInputStream
            // constructor then throws on the empty stream, and defValue is returned.
            byte[] base64Bytes = Base64.decode(preferences.getString(key, "").getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            ObjectInputStream ois;
            try {
                ois = new ObjectInputStream(bais);
                // The caller casts the result, so the stored class must still be present and
                // serial-compatible when it is read back.
                object = ois.readObject();
                return object;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return defValue;
    }

    /**
     * Like remove, but it skips empty keys and uses a fresh editor rather than the cached one.
     */
    public void removeObject(String key) {
        try {
            if(preferences==null)return;
            if (StringUtils.isEmpty(key)) {
                return;
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(key);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    //服务信息的保存
    public static final String KEY_SERVICE_INFO="key_service_info";
    //保存是否需要迁移本地数据库
    public static final String KEY_IS_NEED_MOVE_DB="key_is_need_move_db";
    public static final String KEY_ZIXUN_PHONE_NUMBER="key_zixun_phone_number";

    /**
     * Same string as the private key in SearchHistoryUtil, so both refer to the same stored entry.
     */
    public static final String KEY_SEARCH_HISTORY_LIST="key_search_history_list";
    public static final String KEY_TIEZI_TAG_LIST="key_tiezi_tag_list";

    //课程播放页面的 非笔记tab的列表引导页面
    public static final String KEY_IS_SHOW_VIDEO_PLAY_PAGE_GUIDE_ZHANGJIE_FRAGMENT="key_is_show_video_play_page_guide_zhangjie_fragment";
    //课程播放页面的 笔记tab的列表引导页面
    public static final String KEY_IS_SHOW_VIDEO_PLAY_PAGE_GUIDE_NOTE_FRAGMENT="key_is_show_video_play_page_guide_note_fragment";
    //笔记详情页面的引导
    public static final String KEY_IS_SHOW_NOTE_DETAIL_GUIDE="key.is.show.note.detail.guide";

}
