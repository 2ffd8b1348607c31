/*
 * Plain holder for one downloaded video entry, keyed by ids of differing types: videoId and liveId
 * are ints, while recordId, ccVideoId and recordVideoId are Strings.
 */
package com.valronex.bxg_flutter_app.bean;

public class DownloadVideoInfoBean {

    public int id;
    public int goodsId;
    public String planName;
    public int courseId;
    public int liveId;
    public String liveName;
    public int courseType;
    public int videoId;
    public String recordId;
    public String ccVideoId;
    public String recordVideoId;
    public String format;
    public int size;
    public String title;
    public int status;
    public String type;
}
