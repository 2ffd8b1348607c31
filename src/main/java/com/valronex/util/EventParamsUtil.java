package com.valronex.util;

import java.util.HashMap;

/**
 * utils.EventParams under the name the download screen uses.
 */
public class EventParamsUtil extends com.valronex.utils.EventParams {

    public static HashMap<String, Object> buildParams(String key, String value) {
        return create(key, value);
    }
}
