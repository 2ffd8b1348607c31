package com.valronex.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a JSONArray into a list; entries that are not of the wanted kind are skipped. A null array
 * gives an empty list.
 */
public class JsonUtils {

    /** The JSONObject entries of the array. */
    public static List<JSONObject> toList(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                list.add(object);
            }
        }
        return list;
    }

    public static List<JSONObject> toJsonList(JSONArray array) {
        return toList(array);
    }

    public static List<JSONObject> toJsonObjectList(JSONArray array) {
        return toList(array);
    }

    /** The entries as text. */
    public static List<String> toStringList(JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
