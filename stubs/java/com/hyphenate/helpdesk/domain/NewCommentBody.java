/* Stand-in for the Easemob helpdesk SDK, written for this project: the body of a new ticket comment (sent as JSON). */
package com.hyphenate.helpdesk.domain;

public class NewCommentBody {
    private String content;
    private CreatorBean creator;

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreator(CreatorBean creator) {
        this.creator = creator;
    }

    public static class CreatorBean {
        private String name;
        private String username;
        private String type;

        public void setName(String name) {
            this.name = name;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
