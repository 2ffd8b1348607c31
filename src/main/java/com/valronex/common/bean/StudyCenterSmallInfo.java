/*
 * Pairs two course entries, one for each side of a two-column row.
 */
package com.valronex.common.bean;

public class StudyCenterSmallInfo {
	public StudyCenterInfo leftInfo;
	public StudyCenterInfo rightInfo;
	
	
	/**
	 * Leaves both sides null until the public fields are assigned.
	 */
	public StudyCenterSmallInfo() {}
	
	public StudyCenterSmallInfo(StudyCenterInfo leftInfo, StudyCenterInfo rightInfo) {
		super();
		this.leftInfo = leftInfo;
		this.rightInfo = rightInfo;
	}

    @Override
    public String toString() {
        return "StudyCenterSmallInfo{" +
                "leftInfo=" + leftInfo +
                ", rightInfo=" + rightInfo +
                '}';
    }
}
