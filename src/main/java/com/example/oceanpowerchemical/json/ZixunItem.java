/*
 * Holds a list of DataBean entries through getList(), each a flat record mixing ints, Strings and
 * a List of Strings, with a plain getter and setter per field. No logic lives here, so null checks
 * and any branching on int fields such as is_adv, adv_type or cover_type fall to the caller.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class ZixunItem {

    /**
     * Null until setList runs; the getter returns this reference, not a copy.
     */
    private List<DataBean> list;

    public List<DataBean> getList() {
        return list;
    }

    public void setList(List<DataBean> list) {
        this.list = list;
    }

    public static class DataBean {

        private int id;
        /**
         * tid is a String while wq_tid is an int, so comparing the two needs a conversion.
         */
        private String tid;
        private int wq_tid;
        /**
         * is_adv, adv_type and cover_type are ints that read 0 when never set, so a missing value
         * cannot be told apart from an explicit 0.
         */
        private int is_adv;
        private int adv_type;
        private int cover_type;
        private String title;
        private String name;
        private String summary;
        /**
         * topic_info is a plain String here, not a nested record.
         */
        private String topic_info;
        private String imglink;
        /**
         * Null until setPics runs; a caller must check it before taking its size or first element,
         * since an entry may carry pics, an imglink, both or neither.
         */
        private List<String> pics;
        private String link_url;
        /**
         * date is text while ctime is an int; each is stored on its own, so nothing keeps them
         * consistent with each other.
         */
        private String date;
        private int ctime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public int getWq_tid() {
            return wq_tid;
        }

        public void setWq_tid(int wq_tid) {
            this.wq_tid = wq_tid;
        }

        public int getIs_adv() {
            return is_adv;
        }

        public void setIs_adv(int is_adv) {
            this.is_adv = is_adv;
        }

        public int getAdv_type() {
            return adv_type;
        }

        public void setAdv_type(int adv_type) {
            this.adv_type = adv_type;
        }

        public int getCover_type() {
            return cover_type;
        }

        public void setCover_type(int cover_type) {
            this.cover_type = cover_type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getTopic_info() {
            return topic_info;
        }

        public void setTopic_info(String topic_info) {
            this.topic_info = topic_info;
        }

        public String getImglink() {
            return imglink;
        }

        public void setImglink(String imglink) {
            this.imglink = imglink;
        }

        public List<String> getPics() {
            return pics;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
        }

        public String getLink_url() {
            return link_url;
        }

        public void setLink_url(String link_url) {
            this.link_url = link_url;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getCtime() {
            return ctime;
        }

        public void setCtime(int ctime) {
            this.ctime = ctime;
        }
    }
}
