/*
 * Serializable progress and status data for one course module: video counts, learned count, trial
 * count, and homework and apply flags.
 */
package com.valronex.common.bean;

import java.io.Serializable;

public class ModuleInfo implements Serializable {


    public String id;
    public String parent_id;
    public String name;
    public String moduleProgress;	//模块视频进度
    public int sort;
    public int videoCount;
    public int learndCount;
    public int couldTryLearn;	//模块所有视频可试学数量
    public int phaseHomeworkStatus;	//节点作业是否完成
    public int moduleStatus;		//模块状态

    public int moduleVideoTotal;	//模块视频总个数
    public String moduleVideoProgress;	//模块视频完成百分比
    public int hasApply;	//是否申请

    public int type;

    /**
     * Prints only id, parent_id, name, sort and the two counts, leaving out the progress and
     * status fields.
     */
    @Override
    public String toString() {
        return "ModuleInfo{" +
                "id='" + id + '\'' +
                ", parent_id='" + parent_id + '\'' +
                ", name='" + name + '\'' +
                ", sort=" + sort +
                ", videoCount=" + videoCount +
                ", learndCount=" + learndCount +
                '}';
    }
}
