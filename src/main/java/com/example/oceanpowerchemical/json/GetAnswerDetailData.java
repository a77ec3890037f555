/*
 * Wraps an int code, a msg string and one DataBean holding username, useravatar, content, three
 * int fields pcounts, likecount and is_admire, an int next_answer_id and a list of picture
 * strings. The classes only store values and derive nothing from them.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetAnswerDetailData {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String username;
        private String useravatar;
        private String content;
        private int pcounts;
        private int likecount;
        /**
         * Stored as an int rather than a boolean, so any non-zero value is kept exactly as given.
         */
        private int is_admire;
        /**
         * An int, so an unset next_answer_id reads as 0 just like an explicit zero.
         */
        private int next_answer_id;
        /**
         * Null until setPics is called; setPics stores the list reference itself, so callers
         * should handle both null and later outside changes.
         */
        private List<String> pics;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUseravatar() {
            return useravatar;
        }

        public void setUseravatar(String useravatar) {
            this.useravatar = useravatar;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getPcounts() {
            return pcounts;
        }

        public void setPcounts(int pcounts) {
            this.pcounts = pcounts;
        }

        public int getLikecount() {
            return likecount;
        }

        public void setLikecount(int likecount) {
            this.likecount = likecount;
        }

        public int getIs_admire() {
            return is_admire;
        }

        public void setIs_admire(int is_admire) {
            this.is_admire = is_admire;
        }

        public int getNext_answer_id() {
            return next_answer_id;
        }

        public void setNext_answer_id(int next_answer_id) {
            this.next_answer_id = next_answer_id;
        }

        public List<String> getPics() {
            return pics;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
        }
    }
}
