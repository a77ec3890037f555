/*
 * Holds one video entry with numeric id and vid, a text videoid, title, username, avatar and
 * thumbnail, and an int support count. It also keeps click, duration and comment count as text,
 * plus a detail address, a play address and a checked flag. The nested DataBean is also the
 * element type of the list in GetVideoListData, so a change to its fields changes both holders at
 * once. Neither class is Serializable.
 */
package com.example.oceanpowerchemical.json;

public class GetVideoDetialData {

    /**
     * Null until set. This holder keeps a single entry, where GetVideoListData holds a list of the
     * same type.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        /**
         * id, vid and videoid are three separate identifiers; the first two are ints and the third
         * is text, so they are not interchangeable in lookups.
         */
        private int vid;
        private String videoid;
        private String title;
        private String username;
        private String avatar;
        private String thumbnail;
        /**
         * support is an int while click and comment_count are text, so only support can be used in
         * arithmetic without parsing.
         */
        private int support;
        private String click;
        private String duration;
        private String comment_count;
        private String detailurl;
        private String play_url;
        /**
         * Selection state beside the decoded values; it starts false and changes only through
         * setChecked.
         */
        private boolean checked;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getVid() {
            return vid;
        }

        public void setVid(int vid) {
            this.vid = vid;
        }

        public String getVideoid() {
            return videoid;
        }

        public void setVideoid(String videoid) {
            this.videoid = videoid;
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

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public int getSupport() {
            return support;
        }

        public void setSupport(int support) {
            this.support = support;
        }

        public String getClick() {
            return click;
        }

        public void setClick(String click) {
            this.click = click;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getComment_count() {
            return comment_count;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        public String getDetailurl() {
            return detailurl;
        }

        public void setDetailurl(String detailurl) {
            this.detailurl = detailurl;
        }

        public String getPlay_url() {
            return play_url;
        }

        public void setPlay_url(String play_url) {
            this.play_url = play_url;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
