/*
 * Holds one page of comments with its totals; the outer object's result field is another instance
 * of this class whose counts, score, page numbers and items carry the data.
 */
package com.valronex.common.bean.comment;

import java.util.List;

/**
 * 返回信息实体类
 */
public class CommentListResultInfo {

    /**
     * Same type as the enclosing object, so a page's comments are reached as outer.result.items.
     */
    public CommentListResultInfo result;

    public int totalCount;      // 评论总数
    public int greatCount;

    public String score;        // 评分星级

    public int totalPageCount;  // 分页总数
    public int currentPage;     // 当前页面顺序

    public List<CommentInfo> items;   // 课程评论实体类

    public CommentListResultInfo() {

    }

    @Override
    public String toString() {
        return "CommentListResultInfo{" +
                "result=" + result +
                ", score='" + score + '\'' +
                ", totalCount=" + totalCount +
                ", greatCount=" + greatCount +
                ", totalPageCount=" + totalPageCount +
                ", currentPage=" + currentPage +
                ", items=" + items +
                '}';
    }
}
