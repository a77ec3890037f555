/*
 * Holds the parts of one post response as plain fields with matching getters and setters: an
 * integer code, a message, one DataBean with the post itself and one ExtBean with extra values. No
 * method computes anything or checks its input, so every value comes back exactly as it was
 * stored. Object fields stay null and int fields stay 0 until something sets them. Readers should
 * check for null before following data or ext. The nested classes are static, so each can be built
 * and filled without an outer instance.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetPostContent {

    /**
     * An int that was never set reads as 0, so a response that carried 0 cannot be told apart from
     * one that carried no code at all.
     */
    private int code;
    private String msg;
    /**
     * A single object rather than a list, unlike the list responses in this package, so one
     * instance describes exactly one post.
     */
    private DataBean data;
    private ExtBean ext;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public ExtBean getExt() {
        return ext;
    }

    /**
     * Flat holder for one post's values, with ids, counters and flags first, then text fields,
     * then lists. No method here links any two fields, so values such as pcounts and the length of
     * pics are never kept in step.
     */
    public static class DataBean {

        /**
         * The id-like fields are ints, so a missing value reads as 0, not null, and a 0 from the
         * data cannot be distinguished from an absent one.
         */
        private int tid;
        private int fid;
        private int pid;
        private int uid;
        private int authorid;
        private int vid;
        /**
         * pcounts is an int here, but readcount further down is a String, and pcounts is a String
         * in the list holders of this package, so code shared between them has to convert one way
         * or the other.
         */
        private int pcounts;
        /**
         * These values are stored as plain ints rather than booleans, so any integer passes
         * through unchanged and nothing limits them to 0 or 1.
         */
        private int zannum;
        private int closed;
        private int ifzan;
        private int ifcommonattach;
        private int is_verify;
        private int viptype;
        private int is_focus;
        private int is_saved;
        private String title;
        private String content;
        private String author;
        private String avatar;
        /**
         * The time is kept as the String it was given, with no parsing or format check, so any
         * date handling is left to the caller.
         */
        private String ctime;
        /**
         * Kept as a String, so sorting by it without parsing compares text: "10" sorts before "9".
         */
        private String readcount;
        private String thumbnail;
        private String verify_title;
        private String wechatid;
        private String has_reward;
        private String share_title;
        private String share_summary;
        private String share_pic;
        private String share_url;
        /**
         * These lists stay null, not empty, until a setter runs, so callers must check for null
         * before iterating.
         */
        private List<String> pics;
        private List<String> pics_vedio;
        private List<String> tags;
        /**
         * Elements are FujianData objects; this class only holds the list and never looks inside
         * it.
         */
        private List<FujianData> fujian;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getAuthorid() {
            return authorid;
        }

        public void setAuthorid(int authorid) {
            this.authorid = authorid;
        }

        public int getVid() {
            return vid;
        }

        public void setVid(int vid) {
            this.vid = vid;
        }

        public int getPcounts() {
            return pcounts;
        }

        public void setPcounts(int pcounts) {
            this.pcounts = pcounts;
        }

        public int getZannum() {
            return zannum;
        }

        public void setZannum(int zannum) {
            this.zannum = zannum;
        }

        public int getClosed() {
            return closed;
        }

        public void setClosed(int closed) {
            this.closed = closed;
        }

        public int getIfzan() {
            return ifzan;
        }

        public void setIfzan(int ifzan) {
            this.ifzan = ifzan;
        }

        public int getIfcommonattach() {
            return ifcommonattach;
        }

        public void setIfcommonattach(int ifcommonattach) {
            this.ifcommonattach = ifcommonattach;
        }

        public int getIs_verify() {
            return is_verify;
        }

        public void setIs_verify(int is_verify) {
            this.is_verify = is_verify;
        }

        public int getViptype() {
            return viptype;
        }

        public void setViptype(int viptype) {
            this.viptype = viptype;
        }

        public int getIs_focus() {
            return is_focus;
        }

        public void setIs_focus(int is_focus) {
            this.is_focus = is_focus;
        }

        public int getIs_saved() {
            return is_saved;
        }

        public void setIs_saved(int is_saved) {
            this.is_saved = is_saved;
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

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getVerify_title() {
            return verify_title;
        }

        public void setVerify_title(String verify_title) {
            this.verify_title = verify_title;
        }

        public String getWechatid() {
            return wechatid;
        }

        public void setWechatid(String wechatid) {
            this.wechatid = wechatid;
        }

        public String getHas_reward() {
            return has_reward;
        }

        public void setHas_reward(String has_reward) {
            this.has_reward = has_reward;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_summary() {
            return share_summary;
        }

        public void setShare_summary(String share_summary) {
            this.share_summary = share_summary;
        }

        public String getShare_pic() {
            return share_pic;
        }

        public void setShare_pic(String share_pic) {
            this.share_pic = share_pic;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        /**
         * Returns the stored list itself rather than a copy, so adding to or removing from the
         * result changes this bean's content.
         */
        public List<String> getPics() {
            return pics;
        }

        /**
         * Stores the caller's reference directly, so later changes the caller makes to that list
         * also show up here.
         */
        public void setPics(List<String> pics) {
            this.pics = pics;
        }

        public List<String> getPics_vedio() {
            return pics_vedio;
        }

        public void setPics_vedio(List<String> pics_vedio) {
            this.pics_vedio = pics_vedio;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public List<FujianData> getFujian() {
            return fujian;
        }

        public void setFujian(List<FujianData> fujian) {
            this.fujian = fujian;
        }
    }

    /**
     * Holds its own is_saved and share_* fields, separate from the ones of the same name in
     * DataBean. Setting one copy never updates the other, so readers must pick the copy they rely
     * on.
     */
    public static class ExtBean {

        private int is_saved;
        private String share_title;
        private String share_summary;
        private String share_pic;
        private String share_url;

        public int getIs_saved() {
            return is_saved;
        }

        public void setIs_saved(int is_saved) {
            this.is_saved = is_saved;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_summary() {
            return share_summary;
        }

        public void setShare_summary(String share_summary) {
            this.share_summary = share_summary;
        }

        public String getShare_pic() {
            return share_pic;
        }

        public void setShare_pic(String share_pic) {
            this.share_pic = share_pic;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }
    }
}
