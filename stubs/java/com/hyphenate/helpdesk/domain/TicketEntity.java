/* Stand-in for the Easemob helpdesk SDK, written for this project: a leave-message ticket as its JSON reads. */
package com.hyphenate.helpdesk.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class TicketEntity implements Parcelable {
    private String id;
    private String subject;
    private String content;
    private String created_at;
    private String updated_at;
    private CreatorBean creator;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public CreatorBean getCreator() {
        return creator;
    }

    public void setCreator(CreatorBean creator) {
        this.creator = creator;
    }

    public static class CreatorBean {
        private String name;
        private String username;
        private String phone;
        private String email;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Travels in a parcel as its JSON. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<TicketEntity> CREATOR = new Creator<TicketEntity>() {
        @Override
        public TicketEntity createFromParcel(Parcel source) {
            return new Gson().fromJson(source.readString(), TicketEntity.class);
        }

        @Override
        public TicketEntity[] newArray(int size) {
            return new TicketEntity[size];
        }
    };
}
