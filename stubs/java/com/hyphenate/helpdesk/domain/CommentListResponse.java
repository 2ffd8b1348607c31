/* Stand-in for the Easemob helpdesk SDK, written for this project: a page of ticket comments as its JSON reads. */
package com.hyphenate.helpdesk.domain;

import java.util.ArrayList;
import java.util.List;

public class CommentListResponse {
    private List<CommentEntity> entities = new ArrayList<>();
    private int size;

    public List<CommentEntity> getEntities() {
        return entities;
    }

    public int getSize() {
        return size;
    }
}
