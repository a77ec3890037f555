/*
 * Holds a list response: an integer code and a list of DataDataBean entries. Each entry carries an
 * avatar, a reason, a num, a username and a dateline.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetPostDashangList {

    private int code;
    private List<DataDataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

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
         * num is kept as a String, so any arithmetic on it needs parsing first.
         */
        private String num;
        private String username;
        /**
         * dateline is an int here but a String in GetPostPingfenList, so code that handles both
         * entry types must convert.
         */
        private int dateline;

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

        public int getDateline() {
            return dateline;
        }

        public void setDateline(int dateline) {
            this.dateline = dateline;
        }
    }
}
