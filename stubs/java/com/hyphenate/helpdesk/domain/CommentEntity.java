/* Stand-in for the Easemob helpdesk SDK, written for this project: a comment on a ticket as its JSON reads. */
package com.hyphenate.helpdesk.domain;

import java.util.ArrayList;
import java.util.List;

public class CommentEntity {
    private String id;
    private String content;
    private String created_at;
    private String updated_at;
    private CreatorBean creator;
    private List<AttachmentsBean> attachments = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public CreatorBean getCreator() {
        return creator;
    }

    public List<AttachmentsBean> getAttachments() {
        return attachments;
    }

    public static class CreatorBean {
        private String name;
        private String username;
        private String type;

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }

        public String getType() {
            return type;
        }
    }

    public static class AttachmentsBean {
        private String name;
        private String url;
        private String type;

        public AttachmentsBean(String name, String url, String type) {
            this.name = name;
            this.url = url;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }
    }
}
