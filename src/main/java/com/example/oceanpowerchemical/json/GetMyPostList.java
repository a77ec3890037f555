/*
 * Holds a list typed as ConsultingList_Index_DataBean, a class declared elsewhere, and also
 * declares its own nested DataBean. No field in this class has the nested DataBean's type, so the
 * list's elements and the nested class are independent shapes. Every method reads or writes a
 * single field.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetMyPostList {

    /**
     * Elements are ConsultingList_Index_DataBean, the same element type GetNewestPostList uses;
     * null until set.
     */
    private List<ConsultingList_Index_DataBean> data;

    public List<ConsultingList_Index_DataBean> getData() {
        return data;
    }

    public void setData(List<ConsultingList_Index_DataBean> data) {
        this.data = data;
    }

    /**
     * A flat record of six Strings, three ints and a list of picture strings, with no behavior
     * beyond accessors.
     */
    public static class DataBean {

        private String title;
        private String username;
        private String avatar;
        private String ctime;
        private String utime;
        private String vthumbnail;
        /**
         * readcount and pcounts are ints here but Strings in GetMyQuestionData.DataBean.
         */
        private int readcount;
        private int pcounts;
        /**
         * An int with no range check; it reads 0 when never set.
         */
        private int is_verify;
        private List<String> pic;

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

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getUtime() {
            return utime;
        }

        public void setUtime(String utime) {
            this.utime = utime;
        }

        public String getVthumbnail() {
            return vthumbnail;
        }

        public void setVthumbnail(String vthumbnail) {
            this.vthumbnail = vthumbnail;
        }

        public int getReadcount() {
            return readcount;
        }

        public void setReadcount(int readcount) {
            this.readcount = readcount;
        }

        public int getPcounts() {
            return pcounts;
        }

        public void setPcounts(int pcounts) {
            this.pcounts = pcounts;
        }

        public int getIs_verify() {
            return is_verify;
        }

        public void setIs_verify(int is_verify) {
            this.is_verify = is_verify;
        }

        public List<String> getPic() {
            return pic;
        }

        public void setPic(List<String> pic) {
            this.pic = pic;
        }
    }
}
