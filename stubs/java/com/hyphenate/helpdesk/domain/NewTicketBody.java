/* Stand-in for the Easemob helpdesk SDK, written for this project: the body of a new ticket (sent as JSON). */
package com.hyphenate.helpdesk.domain;

public class NewTicketBody {
    private String subject;
    private String content;
    private CreatorBean creator;

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreator(CreatorBean creator) {
        this.creator = creator;
    }

    public static class CreatorBean {
        private String name;
        private String phone;
        private String email;

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
