/*
 * Response holder for a list of ad entries, each with ids, a type, title, summary, link and a list
 * of picture URLs.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class AdvData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One ad entry. Any field missing from the data keeps its Java default: 0 for the ints, null
     * for the strings and the pics list.
     */
    public static class DataBean {

        private int id;
        private int tid;
        private int wq_tid;
        /**
         * An int here, while ConsultingList_Index_DataBean keeps adv_type as a String.
         */
        private int adv_type;
        private String title;
        private String summary;
        private String link_url;
        /**
         * Picture URLs in list order; null when none were supplied.
         */
        private List<String> pics;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public int getWq_tid() {
            return wq_tid;
        }

        public void setWq_tid(int wq_tid) {
            this.wq_tid = wq_tid;
        }

        public int getAdv_type() {
            return adv_type;
        }

        public void setAdv_type(int adv_type) {
            this.adv_type = adv_type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getLink_url() {
            return link_url;
        }

        public void setLink_url(String link_url) {
            this.link_url = link_url;
        }

        public List<String> getPics() {
            return pics;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
        }
    }
}
