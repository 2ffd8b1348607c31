/*
 * Groups download items under one title passed in as phaseName, with a single checked flag for the
 * whole group. Children are added, read by index and removed one at a time.
 */
package com.valronex.common.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @类描述 DownloadVideoGroup
 */
public class DownloadVideoGroup implements Serializable {

    private boolean isChecked;
    private String title;
    private ArrayList<DownloadInfo> children;

    public DownloadVideoGroup(String phaseName) {
        title = phaseName;
        children = new ArrayList<>();
        isChecked = false;

    }

    public void setChecked(boolean isAllChecked) {
        isChecked = isAllChecked;
    }

    public void toggle() {
        isChecked = !isChecked;
    }

    public boolean getChecked() {
        return isChecked;
    }

    public String getTitle() {
        return title;
    }

    public void addChildrenItem(DownloadInfo item) {
        children.add(item);
    }

    public int getChildrenCount() {
        return children.size();

    }

    /**
     * Returns a new empty DownloadInfo when the group has no children. Otherwise the index is not
     * range-checked, so an out-of-range position throws.
     */
    public DownloadInfo getChildItem(int position) {
        if (children != null && children.size() > 0)
            return children.get(position);

        return new DownloadInfo();
    }

    /**
     * Removes the first element that equals item and does nothing if none matches.
     */
    public void delChildItem(DownloadInfo item) {
        children.remove(item);
    }
}
