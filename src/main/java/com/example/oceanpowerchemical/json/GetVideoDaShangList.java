/*
 * Holds a list of records, each with an avatar, a reason, a num, a username and a dateline, all as
 * text; neither level is Serializable and no member holds logic.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetVideoDaShangList {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String avatar;
        private String reason;
        /**
         * num and dateline are text, so a caller that adds up num or orders records by dateline
         * must first parse each value and handle null or malformed text.
         */
        private String num;
        private String username;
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

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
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
