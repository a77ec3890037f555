/*
 * Holds a search-style response with an integer code, a message and a list of
 * ConsultingList_Index_DataBean elements. It also declares a nested DataBean with post fields such
 * as type, tid, title, counters and a picture list. Nothing in the class connects the list to the
 * nested type. All accessors store and return values unchanged.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetSeekPostData {

    private int code;
    private String msg;
    /**
     * Elements are ConsultingList_Index_DataBean objects, not the nested DataBean below.
     */
    private List<ConsultingList_Index_DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ConsultingList_Index_DataBean> getData() {
        return data;
    }

    public void setData(List<ConsultingList_Index_DataBean> data) {
        this.data = data;
    }

    /**
     * Separate static class; both type and tid are ints that read 0 until set.
     */
    public static class DataBean {

        private int type;
        private int tid;
        private String title;
        private String content;
        private String username;
        /**
         * readcount and pcounts are Strings here, like in GetPostList, but pcounts is an int in
         * GetPostContent.
         */
        private String readcount;
        private String pcounts;
        /**
         * Kept as ints rather than booleans, so any integer passes through unchanged.
         */
        private int is_vedio;
        private int is_verify;
        private String verify_title;
        /**
         * Named pic, unlike the pics fields in other holders, so accessor names differ when
         * switching between these types.
         */
        private List<String> pic;
        private String avatar;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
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

        public int getIs_vedio() {
            return is_vedio;
        }

        public void setIs_vedio(int is_vedio) {
            this.is_vedio = is_vedio;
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

        public List<String> getPic() {
            return pic;
        }

        public void setPic(List<String> pic) {
            this.pic = pic;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
