/*
 * Declares no fields of its own; all data sits in the nested DataBean, which describes one video
 * post with ids, author details, media addresses, counts and state flags. The nested class is
 * static, so a DataBean can be created without an outer instance. Values are stored as given: no
 * member checks, converts or derives anything, and neither class is Serializable.
 */
package com.example.oceanpowerchemical.json;

public class GetVideoNewDetialData {

    public static class DataBean {

        /**
         * tid and uid are ints while pid and authorid are text, so ids from this entry must be
         * compared by their declared type: == for the ints, equals for the texts.
         */
        private int tid;
        private String pid;
        private int uid;
        private String authorid;
        /**
         * play_id and videoid are both text ids kept side by side; neither is derived from the
         * other here.
         */
        private String play_id;
        private String videoid;
        private String title;
        private String username;
        private String avatar;
        /**
         * thumbnail and pic are two separate image texts; setting one leaves the other unchanged.
         */
        private String thumbnail;
        private String pic;
        private String play_url;
        /**
         * ctime, duration and reward_num are text, so any time arithmetic or total needs parsing,
         * with null and malformed values handled first.
         */
        private String ctime;
        private String duration;
        private String reward_num;
        /**
         * replies, views, support and zannum are ints that default to 0 when unset, so a 0 cannot
         * be told apart from a missing value.
         */
        private int replies;
        private int views;
        private int support;
        private int zannum;
        /**
         * ifzan, is_collect, is_focus, is_verify and iforiginal are int flags, not booleans;
         * callers compare each against a value, and unset ones read 0.
         */
        private int ifzan;
        private int is_collect;
        private int is_focus;
        private int is_verify;
        /**
         * verify_title is stored separately from is_verify, and nothing here keeps the two
         * consistent.
         */
        private String verify_title;
        private int iforiginal;
        /**
         * The only boolean in the entry; it starts false and changes only through
         * setUseVideoPoints.
         */
        private boolean useVideoPoints;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getAuthorid() {
            return authorid;
        }

        public void setAuthorid(String authorid) {
            this.authorid = authorid;
        }

        public String getPlay_id() {
            return play_id;
        }

        public void setPlay_id(String play_id) {
            this.play_id = play_id;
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

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getPlay_url() {
            return play_url;
        }

        public void setPlay_url(String play_url) {
            this.play_url = play_url;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getReward_num() {
            return reward_num;
        }

        public void setReward_num(String reward_num) {
            this.reward_num = reward_num;
        }

        public int getReplies() {
            return replies;
        }

        public void setReplies(int replies) {
            this.replies = replies;
        }

        public int getViews() {
            return views;
        }

        public void setViews(int views) {
            this.views = views;
        }

        public int getSupport() {
            return support;
        }

        public void setSupport(int support) {
            this.support = support;
        }

        public int getZannum() {
            return zannum;
        }

        public void setZannum(int zannum) {
            this.zannum = zannum;
        }

        public int getIfzan() {
            return ifzan;
        }

        public void setIfzan(int ifzan) {
            this.ifzan = ifzan;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public int getIs_focus() {
            return is_focus;
        }

        public void setIs_focus(int is_focus) {
            this.is_focus = is_focus;
        }

        public int getIs_verify() {
            return is_verify;
        }

        public void setIs_verify(int is_verify) {
            this.is_verify = is_verify;
        }

        public String getVerify_title() {
            return verify_title;
        }

        public void setVerify_title(String verify_title) {
            this.verify_title = verify_title;
        }

        public int getIforiginal() {
            return iforiginal;
        }

        public void setIforiginal(int iforiginal) {
            this.iforiginal = iforiginal;
        }

        public boolean isUseVideoPoints() {
            return useVideoPoints;
        }

        public void setUseVideoPoints(boolean useVideoPoints) {
            this.useVideoPoints = useVideoPoints;
        }
    }
}
