/*
 * Wraps one DataBean reached through getData(), which is null until setData runs; the DataBean is
 * a flat record of text fields and ints with a plain getter and setter each, and nothing here
 * derives or checks any value.
 */
package com.example.oceanpowerchemical.json;

public class ZixunInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * articleid is a String while pid and autherid are ints, so code matching them across
         * records must convert one side.
         */
        private String articleid;
        private int pid;
        private int autherid;
        private String title;
        private String imglink;
        /**
         * shareurl, detailurl and imglink are kept as given; nothing here checks that they are
         * well-formed.
         */
        private String shareurl;
        private String detailurl;
        /**
         * An int, reading 0 when never set.
         */
        private int replies;
        /**
         * iffav and ifzan are ints rather than booleans; a caller tests them against a number, and
         * both read 0 when never set.
         */
        private int iffav;
        private int ifzan;

        public String getArticleid() {
            return articleid;
        }

        public void setArticleid(String articleid) {
            this.articleid = articleid;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public int getAutherid() {
            return autherid;
        }

        public void setAutherid(int autherid) {
            this.autherid = autherid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImglink() {
            return imglink;
        }

        public void setImglink(String imglink) {
            this.imglink = imglink;
        }

        public String getShareurl() {
            return shareurl;
        }

        public void setShareurl(String shareurl) {
            this.shareurl = shareurl;
        }

        public String getDetailurl() {
            return detailurl;
        }

        public void setDetailurl(String detailurl) {
            this.detailurl = detailurl;
        }

        public int getReplies() {
            return replies;
        }

        public void setReplies(int replies) {
            this.replies = replies;
        }

        public int getIffav() {
            return iffav;
        }

        public void setIffav(int iffav) {
            this.iffav = iffav;
        }

        public int getIfzan() {
            return ifzan;
        }

        public void setIfzan(int ifzan) {
            this.ifzan = ifzan;
        }
    }
}
