/*
 * Caches a JSON string per user and cache type as a LitePal row. The raw text goes in
 * jsonContentStr, and userId with cacheType tells entries apart. data1 to data3 are extra string
 * columns.
 */
package com.valronex.db;

import org.litepal.crud.DataSupport;

public class JSONStr_CacheInfoTable extends DataSupport {

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 缓存类型
     */
    private int cacheType;


    /**
     * Stored as plain text; nothing here parses or checks it, so malformed JSON is kept as is.
     */
    private String jsonContentStr;

    private String data1;

    private String data2;

    private String data3;

    public String getJsonContentStr() {
        return jsonContentStr;
    }

    public void setJsonContentStr(String jsonContentStr) {
        this.jsonContentStr = jsonContentStr;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCacheType() {
        return cacheType;
    }

    /**
     * No uniqueness rule is declared, so several rows with the same userId and cacheType can be
     * saved; callers choose which one to read or clear.
     */
    public void setCacheType(int cacheType) {
        this.cacheType = cacheType;
    }

    public String getData1() {
        return data1;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    public String getData2() {
        return data2;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    public String getData3() {
        return data3;
    }

    public void setData3(String data3) {
        this.data3 = data3;
    }

    @Override
    public String toString() {
        // Prints the whole JSON text, so the output grows with the size of the cached content.
        return "JSONStr_CacheInfoTable{" +
                "userId='" + userId + '\'' +
                ", cacheType=" + cacheType +
                ", jsonContentStr='" + jsonContentStr + '\'' +
                ", data1='" + data1 + '\'' +
                ", data2='" + data2 + '\'' +
                ", data3='" + data3 + '\'' +
                '}';
    }
}
