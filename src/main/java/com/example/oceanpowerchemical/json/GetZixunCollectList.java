/*
 * Holds a list of article entries, each with an int tid, a text articleid, a title, a username,
 * support and reply counts, a time, an image link and a checked flag. Only tid and checked are not
 * text, and the entries are not Serializable.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetZixunCollectList {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int tid;
        /**
         * tid is an int and articleid is text, so the two ids are compared differently: == for
         * tid, equals for articleid.
         */
        private String articleid;
        private String title;
        private String username;
        /**
         * support and replies are counts held as text, so totals or numeric sorting need parsing
         * with null and non-numeric handling.
         */
        private String support;
        private String replies;
        private String time;
        private String imglink;
        /**
         * Selection state beside the decoded values; it starts false and changes only through
         * setChecked.
         */
        private boolean checked;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getArticleid() {
            return articleid;
        }

        public void setArticleid(String articleid) {
            this.articleid = articleid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getSupport() {
            return support;
        }

        public void setSupport(String support) {
            this.support = support;
        }

        public String getReplies() {
            return replies;
        }

        public void setReplies(String replies) {
            this.replies = replies;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getImglink() {
            return imglink;
        }

        public void setImglink(String imglink) {
            this.imglink = imglink;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
