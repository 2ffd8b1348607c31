/* Stand-in for the Easemob helpdesk SDK, written for this project: the agent queue (skill group) to chat with. */
package com.hyphenate.helpdesk.model;

import java.io.Serializable;

public class QueueIdentityInfo implements Serializable {
    private String queueName;

    QueueIdentityInfo(String queueName) {
        this.queueName = queueName;
    }

    public QueueIdentityInfo queueName(String queueName) {
        this.queueName = queueName;
        return this;
    }

    public String getQueueName() {
        return queueName;
    }
}
