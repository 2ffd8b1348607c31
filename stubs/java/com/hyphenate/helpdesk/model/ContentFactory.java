/* Stand-in for the Easemob helpdesk SDK, written for this project: makes the contents a message carries. */
package com.hyphenate.helpdesk.model;

public class ContentFactory {
    /** An empty visitor card (the argument is the SDK's optional raw card, unused here). */
    public static VisitorInfo createVisitorInfo(Object raw) {
        return new VisitorInfo();
    }

    public static QueueIdentityInfo createQueueIdentityInfo(String queueName) {
        return new QueueIdentityInfo(queueName);
    }
}
