/*
 * Describes one course phase with its lock and status values, an expanded flag and the modules
 * under it. The result field lets the same type carry the list of phases in a response. The
 * deprecated id and name fields sit next to phaseId and phaseName. getId and getName read the
 * phase fields, while setId and setName write the deprecated ones.
 */
package com.valronex.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程章（增加展开布尔值）
 */
public class PhaseInfo implements Serializable {

    public List<PhaseInfo> result;
    /**
     * Deprecated, but toString still prints it next to phaseId.
     */
    @Deprecated
    private String id;
    @Deprecated
    private String name;
    /**
     * Backs both getId and getPhaseId.
     */
    public String phaseId;
    public String phaseName;
    public boolean phaseIsExtend;
    public int phaseLockStatus;	//是否锁住
    public String phaseRemark;
    public int phaseStatus; //章节状态
    public int level;
    public int sort;

    /**
     * Modules of this phase. It stays null until it is set, and toString prints it through
     * ModuleInfo.toString.
     */
    public List<ModuleInfo> moduleAndPhaseHomeWorkList;

    /**
     * Returns phaseId and does not read the deprecated id field.
     */
    public String getId() {
        return phaseId;
    }

    /**
     * Writes only the deprecated id field and leaves phaseId unchanged.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns phaseName, not the deprecated name field.
     */
    public String getName() {
        return phaseName;
    }

    /**
     * Writes only the deprecated name field, so phaseName and getName are unaffected.
     */
    public void setName(String name) {
        this.name = name;
    }

    public List<PhaseInfo> getResult() {
        return result;
    }

    public void setResult(List<PhaseInfo> result) {
        this.result = result;
    }

    public String getPhaseId() {
        return phaseId;
    }

    public void setPhaseId(String phaseId) {
        this.phaseId = phaseId;
    }

    public String getPhaseName() {
        return phaseName;
    }

    public void setPhaseName(String phaseName) {
        this.phaseName = phaseName;
    }

    public boolean isPhaseIsExtend() {
        return phaseIsExtend;
    }

    public void setPhaseIsExtend(boolean phaseIsExtend) {
        this.phaseIsExtend = phaseIsExtend;
    }

    public int getPhaseLockStatus() {
        return phaseLockStatus;
    }

    public void setPhaseLockStatus(int phaseLockStatus) {
        this.phaseLockStatus = phaseLockStatus;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getPhaseRemark() {
        return phaseRemark;
    }

    public void setPhaseRemark(String phaseRemark) {
        this.phaseRemark = phaseRemark;
    }

    public int getPhaseStatus() {
        return phaseStatus;
    }

    public void setPhaseStatus(int phaseStatus) {
        this.phaseStatus = phaseStatus;
    }

    public List<ModuleInfo> getModuleAndPhaseHomeWorkList() {
        return moduleAndPhaseHomeWorkList;
    }

    public void setModuleAndPhaseHomeWorkList(List<ModuleInfo> moduleAndPhaseHomeWorkList) {
        this.moduleAndPhaseHomeWorkList = moduleAndPhaseHomeWorkList;
    }

    /**
     * Prints both the deprecated and the phase id and name, and expands the nested result and
     * module lists through their own toString.
     */
    @Override
    public String toString() {
        return "PhaseInfo{" +
                "result=" + result +
                ", id='" + id + '\'' +
                ", phaseId='" + phaseId + '\'' +
                ", name='" + name + '\'' +
                ", phaseName='" + phaseName + '\'' +
                ", phaseIsExtend=" + phaseIsExtend +
                ", phaseLockStatus=" + phaseLockStatus +
                ", phaseRemark='" + phaseRemark + '\'' +
                ", phaseStatus=" + phaseStatus +
                ", level=" + level +
                ", sort=" + sort +
                ", moduleAndPhaseHomeWorkList=" + moduleAndPhaseHomeWorkList +
                '}';
    }
}
