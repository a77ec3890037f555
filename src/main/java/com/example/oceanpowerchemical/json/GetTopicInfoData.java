/*
 * Holds one DataBean with a logo, a title, String counters, an int is_focus and a list of TopBean
 * entries. Each TopBean pairs an int tid with a title. There is no code or message field. Every
 * accessor stores or returns its value as is.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetTopicInfoData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String logo;
        private String title;
        /**
         * The counters are Strings, so comparing or adding them needs parsing first.
         */
        private String focus_count;
        private String post_count;
        private String today_post_count;
        /**
         * An int that reads 0 until set.
         */
        private int is_focus;
        /**
         * Null until setTop runs, and getTop returns that same list reference.
         */
        private List<TopBean> top;

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFocus_count() {
            return focus_count;
        }

        public void setFocus_count(String focus_count) {
            this.focus_count = focus_count;
        }

        public String getPost_count() {
            return post_count;
        }

        public void setPost_count(String post_count) {
            this.post_count = post_count;
        }

        public String getToday_post_count() {
            return today_post_count;
        }

        public void setToday_post_count(String today_post_count) {
            this.today_post_count = today_post_count;
        }

        public int getIs_focus() {
            return is_focus;
        }

        public void setIs_focus(int is_focus) {
            this.is_focus = is_focus;
        }

        public List<TopBean> getTop() {
            return top;
        }

        public void setTop(List<TopBean> top) {
            this.top = top;
        }
    }

    /**
     * Declared at the outer level beside DataBean, not inside it, so callers write
     * GetTopicInfoData.TopBean.
     */
    public static class TopBean {

        private int tid;
        private String title;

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
    }
}
