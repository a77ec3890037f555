/*
 * Holds one list of ConsultingList_Index_DataBean elements and also declares its own nested
 * DataBean. Nothing in the class connects the two. There is no code or msg field, so this holder
 * carries no status value.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetPostList {

    /**
     * Elements are ConsultingList_Index_DataBean objects, not the nested DataBean declared below;
     * the two are separate types.
     */
    private List<ConsultingList_Index_DataBean> data;

    public List<ConsultingList_Index_DataBean> getData() {
        return data;
    }

    public void setData(List<ConsultingList_Index_DataBean> data) {
        this.data = data;
    }

    /**
     * Standalone static class with seven fields. pcounts and readcount are Strings here, while
     * pcounts is an int in GetPostContent's DataBean.
     */
    public static class DataBean {

        /**
         * Stays null until setPics runs; getPics hands back the same list reference that was
         * stored.
         */
        private List<String> pics;
        private String username;
        private String ctime;
        private String readcount;
        private String pcounts;
        private String title;
        private String avatar;

        public List<String> getPics() {
            return pics;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getReadcount() {
            return readcount;
        }

        public void setReadcount(String readcount) {
            this.readcount = readcount;
        }

        public String getPcounts() {
            return pcounts;
        }

        public void setPcounts(String pcounts) {
            this.pcounts = pcounts;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
