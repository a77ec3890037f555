/*
 * Holds a list of DataDataBean entries, each with an avatar, reason, score, username and dateline,
 * all kept as Strings. There is no code field.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetPostPingfenList {

    private List<DataDataBean> data;

    public List<DataDataBean> getData() {
        return data;
    }

    public void setData(List<DataDataBean> data) {
        this.data = data;
    }

    public static class DataDataBean {

        private String avatar;
        private String reason;
        /**
         * score is a String, so summing or sorting scores numerically needs parsing; as text, "10"
         * sorts before "9".
         */
        private String score;
        private String username;
        /**
         * Kept as a String, unlike GetPostDashangList, which stores its dateline as an int.
         */
        private String dateline;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }
    }
}
