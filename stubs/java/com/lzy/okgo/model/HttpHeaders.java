/* Replacement for OkGo's HttpHeaders (com.lzy.okgo.model), written for this project: only the members the app calls. */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Set;

/** Ordered header names and values; a later put of the same name replaces the value. */
public class HttpHeaders {

    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    public synchronized void put(String key, String value) {
        if (key != null && value != null) {
            values.put(key, value);
        }
    }

    public synchronized String get(String key) {
        return values.get(key);
    }

    public synchronized Set<String> getNames() {
        return new java.util.LinkedHashSet<>(values.keySet());
    }

    @Override
    public synchronized String toString() {
        return "HttpHeaders{" + values + "}";
    }
}
