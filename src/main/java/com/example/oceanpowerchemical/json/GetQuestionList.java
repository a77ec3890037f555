/*
 * Holds an integer code and a list of DataBean entries. Each entry has an int id, a title, String
 * counters and a list of picture strings.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetQuestionList {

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

        /**
         * id is an int that reads 0 when unset, while the counters below are Strings.
         */
        private int id;
        private String title;
        private String pcounts;
        private String readcount;
        /**
         * Null until set; callers should check before reading its size.
         */
        private List<String> pics;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPcounts() {
            return pcounts;
        }

        public void setPcounts(String pcounts) {
            this.pcounts = pcounts;
        }

        public String getReadcount() {
            return readcount;
        }

        public void setReadcount(String readcount) {
            this.readcount = readcount;
        }

        public List<String> getPics() {
            return pics;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
        }
    }
}
