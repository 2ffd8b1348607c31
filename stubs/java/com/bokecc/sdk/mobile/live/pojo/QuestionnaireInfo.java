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

    /** One question of the questionnaire: type 0 one choice, 1 several choices, 2 a written answer. */
    public static class Subject {
        private final String id;
        private final String content;
        private final int type;
        private final ArrayList<Option> options = new ArrayList<>();

        public Subject(String id, String content) {
            this(id, content, 2);
        }

        public Subject(String id, String content, int type) {
            this.id = id;
            this.content = content;
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public ArrayList<Option> getOptions() {
            return options;
        }

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }
    }

    /** One choice of a subject. */
    public static class Option {
        private final String id;
        private final String content;
        private final int index;

        public Option(String id, String content, int index) {
            this.id = id;
            this.content = content;
            this.index = index;
        }

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public int getIndex() {
            return index;
        }
    }
}
