/*
 * Holds an integer code and a list of DataBean rows. Each row has six String fields, so the class
 * does no numeric typing or ordering of its own.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetRankingList {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String username;
        private String levelname;
        /**
         * days and mdays are Strings, so ranking by them without parsing compares text: "10" sorts
         * before "9".
         */
        private String days;
        private String mdays;
        private String lastreward;
        /**
         * time is stored as given, with no parsing, in the same way as the other fields.
         */
        private String time;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getLevelname() {
            return levelname;
        }

        public void setLevelname(String levelname) {
            this.levelname = levelname;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public String getMdays() {
            return mdays;
        }

        public void setMdays(String mdays) {
            this.mdays = mdays;
        }

        public String getLastreward() {
            return lastreward;
        }

        public void setLastreward(String lastreward) {
            this.lastreward = lastreward;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
