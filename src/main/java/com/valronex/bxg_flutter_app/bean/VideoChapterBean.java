/*
 * Models one catalogue chapter whose children are ThirdChildData items, each of which nests
 * VideoChildBean entries. ThirdChildData also keeps lastChapterBean and firstChapterBean
 * references back to VideoChapterBean, so the structure can link across chapters rather than
 * forming a strict tree.
 */
package com.valronex.bxg_flutter_app.bean;

import java.util.List;

public class VideoChapterBean {

    public int id;
    public int parentId;
    public String name;
    public String numName;
    public int catalogueType;  //2:模块 3:章节
    public String phaseName;
    public String moduleProgress;//模块进度 7/14
    public int moduleSectionTotal;  //模块下面小节数量
    public int moduleVideoTotal;
    public int couldTryLearn; //是否可以试学 1:可以 0不可以
    public int sort;
    public int moduleType; //1 试点课 2第1阶段 3第2阶段  4第3阶段 5第4阶段
    /**
     * The only field with an initializer; the explicit false matches the Java default, so it
     * changes nothing at construction.
     */
    public boolean isCateSelect = false;
    public List<ThirdChildData> children;

    public static class ThirdChildData {
        public boolean isPlaying;
        public int id;
        public int parentId;
        public String name;
        public String numName;
        public int catalogueType;
        public int sort;
        public String showPlayTime;
        public String endTime;
        public String startTime;
        public String teacherId;
        public String teacherName;
        public int hasFile;
        public int hasHomework;
        public int hasCheckpoint;
        public int liveStatus;
        public int livePlanStatus;
        public int liveRealStatus;
        public int studentLearnStatus;
        public int isTry; //0:不可试学 判断是否为体验课
        public int liveId;
        public boolean playBackFlag; //为true代表该课程有回放,其他文字展示为"暂无课程回放"
        public List<VideoChildBean> children;
        /**
         * These can point to any VideoChapterBean, so if one points back to an ancestor, a
         * recursive walk over children and these links will loop.
         */
        public VideoChapterBean lastChapterBean;
        public VideoChapterBean firstChapterBean;

    }
}
