/*
 * Serializable holder of public id and name fields for a module, phase, section and video, plus a
 * moduleVideoId.
 */
package com.valronex.common.bean.hx;

import java.io.Serializable;

/**
 * 获取课程进度接口
 */

public class KnowledgetTreeInfo implements Serializable {

    public int moduleId;
    public String videoId;
    public int phaseId;
    public String videoName;
    public int sectionId;
    public String moduleName;
    public String phaseName;
    public String sectionName;
    public int moduleVideoId;

}
