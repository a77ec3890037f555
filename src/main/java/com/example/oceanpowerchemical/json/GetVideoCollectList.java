/*
 * Holds a list of video entries, each with a play id, a title, a username, support and comment
 * counts, a time, a thumbnail, a detail address and a checked flag. Every value except checked is
 * text. The entries are not Serializable, so they cannot go through Java serialization as they
 * stand.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetVideoCollectList {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * play_id is text here, unlike the int ids in other holders of this package, so it is
         * compared with equals rather than ==.
         */
        private String play_id;
        private String title;
        private String username;
        /**
         * support and comment_count are counts held as text, so arithmetic on them needs parsing
         * with null and non-numeric handling.
         */
        private String support;
        private String comment_count;
        private String time;
        private String thumbnail;
        private String detailurl;
        /**
         * Selection state kept beside the decoded values; it starts false and changes only through
         * setChecked.
         */
        private boolean checked;

        public String getPlay_id() {
            return play_id;
        }

        public void setPlay_id(String play_id) {
            this.play_id = play_id;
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

        public String getComment_count() {
            return comment_count;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getDetailurl() {
            return detailurl;
        }

        public void setDetailurl(String detailurl) {
            this.detailurl = detailurl;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
