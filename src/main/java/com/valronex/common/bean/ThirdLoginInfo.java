/*
 * Carries a third-party login's access token, id and type, and converts that triple to and from a
 * HashMap or a JSON object.
 */
package com.valronex.common.bean;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class ThirdLoginInfo implements Serializable {
    private String access_token;
    private String thirdId;
    private String thirdType;

    public String getAccess_token() {
        return access_token;
    }

    public String getThirdId() {
        return thirdId;
    }

    public String getThirdType() {
        return thirdType;
    }

    /**
     * HashMap.get yields null for a missing key, so a map that lacks thirdId leaves that field
     * null.
     */
    public ThirdLoginInfo(HashMap<String, String> map) {
        access_token = map.get("access_token");
        thirdId = map.get("thirdId");
        thirdType = map.get("thirdType");
    }

    /**
     * optString yields an empty string rather than null for a missing key, unlike the map
     * constructor.
     */
    public ThirdLoginInfo(JSONObject obj) {
        access_token = obj.optString("access_token");
        thirdId = obj.optString("thirdId");
        thirdType = obj.optString("thirdType");
    }

    public HashMap<String, String> parseHashMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", access_token);
        map.put("thirdId", thirdId);
        map.put("thirdType", thirdType);
        return map;
    }

    @Override
    public String toString() {
        // Uses the same three keys that the JSONObject constructor reads. If a put fails, the
        // exception is printed and the result keeps whatever keys were added before it.
        JSONObject object = new JSONObject();
        try {
            object.put("access_token", access_token);
            object.put("thirdId", thirdId);
            object.put("thirdType", thirdType);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
