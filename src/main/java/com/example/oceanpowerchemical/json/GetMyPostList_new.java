/*
 * Holds a list of nested DataBean entries, where, unlike GetMyPostList, the list's element type is
 * the nested class itself. Each entry has every field of GetMyPostList.DataBean plus tid,
 * authorid, message, verify_title and is_vedio, yet the two nested classes are unrelated types, so
 * values must be copied field by field to move between them.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetMyPostList_new {

    /**
     * Null until setData; the caller's list is stored and returned without copying.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int tid;
        /**
         * tid and authorid are ints that read 0 if never set, which can't be told apart from a
         * real 0.
         */
        private int authorid;
        private String title;
        /**
         * message is a free String next to title; no length limit is applied here.
         */
        private String message;
        private String username;
        private String avatar;
        private String ctime;
        private String utime;
        /**
         * verify_title is text kept next to the int is_verify; nothing here keeps them consistent.
         */
        private String verify_title;
        private String vthumbnail;
        private int is_verify;
        /**
         * is_vedio is an unchecked int, as in GetHistroyDate; any int is stored unchanged.
         */
        private int is_vedio;
        private int readcount;
        private int pcounts;
        /**
         * pic holds the list given to setPic, which may be null or empty.
         */
        private List<String> pic;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public int getAuthorid() {
            return authorid;
        }

        public void setAuthorid(int authorid) {
            this.authorid = authorid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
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

        public String getVerify_title() {
            return verify_title;
        }

        public void setVerify_title(String verify_title) {
            this.verify_title = verify_title;
        }

        public String getVthumbnail() {
            return vthumbnail;
        }

        public void setVthumbnail(String vthumbnail) {
            this.vthumbnail = vthumbnail;
        }

        public int getIs_verify() {
            return is_verify;
        }

        public void setIs_verify(int is_verify) {
            this.is_verify = is_verify;
        }

        public int getIs_vedio() {
            return is_vedio;
        }

        public void setIs_vedio(int is_vedio) {
            this.is_vedio = is_vedio;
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

        public List<String> getPic() {
            return pic;
        }

        public void setPic(List<String> pic) {
            this.pic = pic;
        }
    }
}
