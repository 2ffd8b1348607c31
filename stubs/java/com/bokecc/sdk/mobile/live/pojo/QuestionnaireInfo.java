/* Stand-in for the CC live SDK, written for this project: a questionnaire raised in the live room. */
package com.bokecc.sdk.mobile.live.pojo;

import java.util.ArrayList;

public class QuestionnaireInfo {
    private final String id;
    private final String title;
    private final ArrayList<Subject> subjects = new ArrayList<>();

    public QuestionnaireInfo(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Subject> getSubjects() {
        return subjects;
    }

    /** One question of the questionnaire. */
    public static class Subject {
        private final String id;
        private final String content;

        public Subject(String id, String content) {
            this.id = id;
            this.content = content;
        }

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }
    }
}
