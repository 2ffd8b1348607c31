/*
 * Describes one playable video or replay entry as plain Serializable public fields, so instances
 * can be passed wherever Serializable is required.
 */
package com.valronex.bxg_flutter_app.bean;

import java.io.Serializable;

public class VideoChildBean implements Serializable {
    public String id;         //章节ID
    public String name;       //章节名称（如：直播回放1 直播回放2 直播回放3）
    public String numName;    //章节序号 （如：1 2 3）
    public String liveName; //直播课 课程名称
    public String videoTime; //直播课 回放时长
    public String recordId;
    public String roomId;
    public String recordVideoId;
    public String ccVideoId; //直播回放播放id
    public int videoId; //视频id
    public int liveId;  //直播课id 不为0 则是直播课
    public String downloadPath; //下载链接
    public String status;
    public int parentId;
    public int sort;
    public int catalogueType;
    public double progress;   //试听课用到学习进度
    public boolean isPlaying;
    /**
     * Both isPlaying and isDownload start false, but only isDownload states its initial value
     * explicitly.
     */
    public boolean isDownload = false;           //是否缓存
}
