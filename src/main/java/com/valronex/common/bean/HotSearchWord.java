/*
 * One hot search word, with the response list of them held in resultObject.
 */
package com.valronex.common.bean;

import java.util.List;

public class HotSearchWord {

    public int id;
    public String hotWord;
    public boolean success;
    public String errorMessage;
    public List<HotSearchWord> resultObject;

    /**
     * Returns only the word, so it is null when hotWord is unset.
     */
    @Override
    public String toString() {
        return hotWord;
    }
}
