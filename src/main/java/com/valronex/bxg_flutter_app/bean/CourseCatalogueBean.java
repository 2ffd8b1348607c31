/*
 * Holds a response whose data is a list of catalogue entries, each nesting its own
 * VideoChapterBean children, so the list forms a multi-level tree.
 */
package com.valronex.bxg_flutter_app.bean;

import com.valronex.bxg_flutter_app.activity.base.BaseResponseBean;

import java.util.List;

public class CourseCatalogueBean extends BaseResponseBean {

    public List<CourseCatalogueData> data;

    public static class CourseCatalogueData {

        public int id;
        public int parentId;
        public String name;
        public String numName;
        public int catalogueType;
        public int sort;
        public String phaseRemark;
        public String phaseNum;
        public int phaseLockStatus;
        public int studentCourseId;
        /**
         * Null until assigned, so a walk over the tree must check it before iterating.
         */
        public List<VideoChapterBean> children;
    }
}
