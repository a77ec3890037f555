/*
 * Holds a list of categories, each with a numeric id, a name and a list of entries. An entry
 * carries a numeric fid, a title, a time text, three count texts, a logo text, an is_focus flag
 * and a checked flag. Both nested levels implement Serializable, so one category with its entries
 * can go through Java serialization on its own, while the outer holder cannot. No member has
 * logic: each getter returns the stored field and each setter overwrites it.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetTopicListHome {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private int cate_id;
        private String cate_name;
        /**
         * Stays null until set, so callers need a null check before iterating.
         */
        private List<ListBean> list;

        public int getCate_id() {
            return cate_id;
        }

        public void setCate_id(int cate_id) {
            this.cate_id = cate_id;
        }

        public String getCate_name() {
            return cate_name;
        }

        public void setCate_name(String cate_name) {
            this.cate_name = cate_name;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {

            private int fid;
            private String title;
            private String favtime;
            /**
             * focus_count, post_count and today_post are text, not numbers, so a caller that sums
             * or sorts them must parse them and handle null or non-numeric values.
             */
            private String focus_count;
            private String post_count;
            private String today_post;
            private String logo;
            /**
             * Stored as an int rather than a boolean, so callers compare it against a value
             * instead of testing it directly.
             */
            private int is_focus;
            /**
             * Local selection state beside the decoded values. It starts false, changes only
             * through setChecked, and is written along with the entry when serialized.
             */
            private boolean checked;

            public int getFid() {
                return fid;
            }

            public void setFid(int fid) {
                this.fid = fid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getFavtime() {
                return favtime;
            }

            public void setFavtime(String favtime) {
                this.favtime = favtime;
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

            public String getToday_post() {
                return today_post;
            }

            public void setToday_post(String today_post) {
                this.today_post = today_post;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public int getIs_focus() {
                return is_focus;
            }

            public void setIs_focus(int is_focus) {
                this.is_focus = is_focus;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
