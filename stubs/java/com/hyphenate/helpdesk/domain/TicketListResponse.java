/* Stand-in for the Easemob helpdesk SDK, written for this project: a page of tickets as its JSON reads. */
package com.hyphenate.helpdesk.domain;

import java.util.ArrayList;
import java.util.List;

public class TicketListResponse {
    private List<TicketEntity> entities = new ArrayList<>();
    private int size;

    public List<TicketEntity> getEntities() {
        return entities;
    }

    public int getSize() {
        return size;
    }
}
