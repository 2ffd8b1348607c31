/* Stand-in for the Easemob helpdesk SDK, written for this project: an agent's request to rate the session, with its degrees. */
package com.hyphenate.helpdesk.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EvaluationInfo {
    private final String inviteId;
    private final List<Degree> degrees = new ArrayList<>();

    EvaluationInfo(JSONObject ctrlArgs) {
        inviteId = ctrlArgs.optString("inviteId");
        JSONArray list = ctrlArgs.optJSONArray("evaluationDegree");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject d = list.optJSONObject(i);
            degrees.add(new Degree(d.optInt("level"), d.optString("name")));
        }
    }

    public String getInviteId() {
        return inviteId;
    }

    /** The degree of the given level (1 to 5 stars); null when the request has none. */
    public Degree getDegree(int level) {
        for (Degree degree : degrees) {
            if (degree.getLevel() == level) {
                return degree;
            }
        }
        return null;
    }

    public static class Degree {
        private final int level;
        private final String name;

        Degree(int level, String name) {
            this.level = level;
            this.name = name;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }
    }
}
