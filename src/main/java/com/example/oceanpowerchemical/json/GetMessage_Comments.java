/*
 * Pairs an int code with a list of nested DataBean entries, each holding two int ids (tid, fid), a
 * String pid and four text fields. Getters and setters only pass values in and out, with no
 * checks.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetMessage_Comments {

    private int code;
    /**
     * Null until setData; the list reference is stored and returned as is.
     */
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

        private int tid;
        private int fid;
        /**
         * pid is a String while tid and fid are ints, so the three ids need different parsing and
         * comparison.
         */
        private String pid;
        private String author;
        private String author_avatar;
        /**
         * dateline is a String here but an int in GetFriendData.DataBean.
         */
        private String dateline;
        private String note;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getAuthor_avatar() {
            return author_avatar;
        }

        public void setAuthor_avatar(String author_avatar) {
            this.author_avatar = author_avatar;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }
}
