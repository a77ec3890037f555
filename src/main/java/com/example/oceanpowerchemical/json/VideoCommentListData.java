/*
 * Defines DataBean, a comment record whose return_reply field is a list of further DataBean
 * objects, so one comment can carry its replies and each reply can carry its own. The outer class
 * declares no fields of its own, so code works with DataBean directly. Each field has a plain
 * getter and setter; nothing computes or validates values.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class VideoCommentListData {

    public static class DataBean {

        /**
         * id and play_id are ints while uid is a String, so matching a comment's uid against an
         * int id needs a conversion.
         */
        private int id;
        private int play_id;
        private String uid;
        private String username;
        private String avatar;
        private String content;
        /**
         * support is a String while ifsupport is an int, so the two are read with different types;
         * ifsupport reads 0 when unset.
         */
        private String support;
        private int ifsupport;
        private String time;
        private String reply_username;
        /**
         * Null until setReturn_reply runs; code walking the tree must treat null and empty alike
         * as no replies and recurse through each entry's own return_reply.
         */
        private List<DataBean> return_reply;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPlay_id() {
            return play_id;
        }

        public void setPlay_id(int play_id) {
            this.play_id = play_id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSupport() {
            return support;
        }

        public void setSupport(String support) {
            this.support = support;
        }

        public int getIfsupport() {
            return ifsupport;
        }

        public void setIfsupport(int ifsupport) {
            this.ifsupport = ifsupport;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getReply_username() {
            return reply_username;
        }

        public void setReply_username(String reply_username) {
            this.reply_username = reply_username;
        }

        public List<DataBean> getReturn_reply() {
            return return_reply;
        }

        public void setReturn_reply(List<DataBean> return_reply) {
            this.return_reply = return_reply;
        }
    }
}
