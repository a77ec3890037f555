/*
 * Wraps a list whose element type is ConsultingList_Index_DataBean, alongside a nested DataBean
 * with six string fields and a boolean checked. Values pass through getters and setters unchanged.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetArticleCollectList {

    /**
     * The element type here is ConsultingList_Index_DataBean, not the nested DataBean below, so
     * items read from getData have that type's members.
     */
    private List<ConsultingList_Index_DataBean> data;

    public List<ConsultingList_Index_DataBean> getData() {
        return data;
    }

    public void setData(List<ConsultingList_Index_DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String title;
        private String author;
        private String avatar;
        private String stime;
        /**
         * views and replies are strings, so any numeric sort or sum needs parsing by the caller.
         */
        private String views;
        private String replies;
        /**
         * Starts false and changes only through setChecked, so each entry keeps its own flag.
         */
        private boolean checked;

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

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getStime() {
            return stime;
        }

        public void setStime(String stime) {
            this.stime = stime;
        }

        public String getViews() {
            return views;
        }

        public void setViews(String views) {
            this.views = views;
        }

        public String getReplies() {
            return replies;
        }

        public void setReplies(String replies) {
            this.replies = replies;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
