/*
 * Holds a list of nested DataBean entries and no code or message. Each entry mixes two ints (tid,
 * hf_time), nine Strings and a list of picture strings, all exposed through bare getters and
 * setters.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetMyFollowPostData {

    /**
     * Null until setData; the stored list is the caller's own, so edits on either side are shared.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int tid;
        private String title;
        private String author;
        private String username;
        private String avatar;
        private String forum_name;
        private String note;
        /**
         * thumbnail sits beside pics as a separate single string; nothing here keeps the two
         * consistent.
         */
        private String thumbnail;
        private String relay_follow;
        /**
         * replies is a String here, as in GetHistroyDate, so counts must be parsed before
         * arithmetic.
         */
        private String replies;
        /**
         * hf_time is an int, while ctime, create_time and the message beans' dateline are Strings;
         * it returns 0 when never set.
         */
        private int hf_time;
        /**
         * pics may be null or empty; the setter takes the list as given and the getter returns
         * that same list.
         */
        private List<String> pics;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getForum_name() {
            return forum_name;
        }

        public void setForum_name(String forum_name) {
            this.forum_name = forum_name;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getRelay_follow() {
            return relay_follow;
        }

        public void setRelay_follow(String relay_follow) {
            this.relay_follow = relay_follow;
        }

        public String getReplies() {
            return replies;
        }

        public void setReplies(String replies) {
            this.replies = replies;
        }

        public int getHf_time() {
            return hf_time;
        }

        public void setHf_time(int hf_time) {
            this.hf_time = hf_time;
        }

        public List<String> getPics() {
            return pics;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
        }
    }
}
