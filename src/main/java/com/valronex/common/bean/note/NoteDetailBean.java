/*
 * A read-only holder for one note's detail, with no setters or logic: its fields are filled by
 * reflection from the reply and exposed only through getters. Fields absent from the reply stay
 * null, or 0 for videoPlayTime and playFlag.
 */
package com.valronex.common.bean.note;

/**
 * 笔记详情 (the "result" of uri_my_note_detail_by_id, read with Gson by NoteDetailFragment).
 * The field names are the JSON names.
 */
public class NoteDetailBean {

    /** 笔记内容 */
    private String content;
    /** 笔记图片，多张以逗号分隔 */
    private String picUrls;
    /** 笔记时间 */
    private String createDate;
    /**
     * These three names are kept as the reply's text and are null when the reply omits them.
     */
    private String moduleName;
    private String sectionName;
    private String pointName;
    /** 课程封面 */
    private String courseImg;
    /** 视频在CC上的ID */
    private String ccVideoId;
    private String videoName;
    /** 记笔记时视频播放到的位置（毫秒） */
    private long videoPlayTime;
    /** 1：视频可以播放，其它：视频已下架 */
    private int playFlag;

    public String getContent() {
        return content;
    }

    public String getPicUrls() {
        return picUrls;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getPointName() {
        return pointName;
    }

    public String getCourseImg() {
        return courseImg;
    }

    public String getCcVideoId() {
        return ccVideoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public long getVideoPlayTime() {
        return videoPlayTime;
    }

    /**
     * An omitted playFlag reads 0, which by the field's rule means the video counts as taken down.
     */
    public int getPlayFlag() {
        return playFlag;
    }
}
