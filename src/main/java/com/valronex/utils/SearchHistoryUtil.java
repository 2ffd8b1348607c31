/*
 * Keeps a most-recent-first list of at most 10 search strings, stored as one serialized List
 * through SharedPrefsHelper under a single key. Each add reads the whole list, moves or inserts
 * the term at the front, trims the oldest entry and writes the list back. Clearing writes back an
 * empty list.
 */
package com.valronex.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description :
 *      搜索 历史记录 工具类
 */
public class SearchHistoryUtil {
    private static final String KEY_SEARCH_HISTORY_LIST="key_search_history_list";
    public static List<String> getSearchHistory(Context context){
        // Returns a new empty list when nothing is stored or the stored value cannot be read back;
        // the cast is unchecked.
        return (List<String>) SharedPrefsHelper.getInstance(context).getObject(KEY_SEARCH_HISTORY_LIST, new ArrayList());
    }
    public static void addSearchHistory(Context context, String str) {
        // Whitespace-only input is ignored, but the untrimmed str is what gets stored, so " a" and
        // "a" are kept as separate entries.
        if(!TextUtils.isEmpty(str.trim())){
            List<String> searchHistory1 = (List<String>) SharedPrefsHelper.getInstance(context).getObject(KEY_SEARCH_HISTORY_LIST, new ArrayList<String>());

            if(searchHistory1.size()>0){
                // Only the first equal entry is removed; since every add removes duplicates, at
                // most one can exist.
                for (Iterator<String> iterator = searchHistory1.iterator(); iterator.hasNext();) {
                    String key = iterator.next();
                    if(str.equals(key)){
                        iterator.remove();
                        break;
                    }
                }
                // Example: [a, b, c] with b added gives [a, c] after removal, then [b, a, c].
                searchHistory1.add(0,str);
                // Each call adds only one item, so the list is at most one over the limit: 10
                // entries plus a new term makes 11, and the last, oldest entry is dropped.
                if(searchHistory1.size()>10){
                    searchHistory1.remove(searchHistory1.size()-1);
                }
            }else{
                searchHistory1.add(str);
            }

            SharedPrefsHelper.getInstance(context).putObject(KEY_SEARCH_HISTORY_LIST,searchHistory1);
        }
    }

    public static void clearSearchHistory(Context context) {
        // With a null default, nothing is written when no list is stored. Otherwise an empty list
        // is stored rather than the key removed, so getSearchHistory then returns that empty list.
        List<String> searchHistory = (List<String>) SharedPrefsHelper.getInstance(context).getObject(KEY_SEARCH_HISTORY_LIST, null);
        if (searchHistory != null) {
            searchHistory.clear();
            SharedPrefsHelper.getInstance(context).putObject(KEY_SEARCH_HISTORY_LIST, searchHistory);
        }
    }
}
