package com.valronex.common.bean.unittest;

import java.io.Serializable;

/**
 * 试题选项实体: one option of a unit-test question. index is its position among the question's
 * options (true/false options have none), status is its display state (1 correct, 2 wrong,
 * 3 selected, other unselected), checked whether the user chose it.
 */
public class OptionBean implements Serializable {
    private int index;
    private String option;
    private String picture;
    private int status;
    private boolean checked;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
