/*
 * One list item with ids, type, advert and cover flags, text fields, counters and pictures, plus a
 * videoList flag and a nested list of items of the same type, so one item can carry a group of
 * items.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class ConsultingList_DataBean {

    private int id;
    private int tid;
    private int type;
    /**
     * An int flag field; its value is stored as given, with no range check.
     */
    private int is_adv;
    private int cover_type;
    private String title;
    private String summary;
    private String author;
    private String thumbnail;
    private String topic_info;
    private String verify_1_title;
    private String verify_2_title;
    /**
     * Both counters are Strings here, while ConsultingList_Index_DataBean keeps them as ints, so
     * code moving values between the two must convert them.
     */
    private String readcount;
    private String pcounts;
    private List<String> pics;
    /**
     * Defaults to false; it is only changed through setVideoList.
     */
    private boolean videoList;
    /**
     * Items of this same type, which makes the data a tree; null when absent.
     */
    private List<ConsultingList_DataBean> data;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_adv() {
        return is_adv;
    }

    public void setIs_adv(int is_adv) {
        this.is_adv = is_adv;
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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTopic_info() {
        return topic_info;
    }

    public void setTopic_info(String topic_info) {
        this.topic_info = topic_info;
    }

    public String getVerify_1_title() {
        return verify_1_title;
    }

    public void setVerify_1_title(String verify_1_title) {
        this.verify_1_title = verify_1_title;
    }

    public String getVerify_2_title() {
        return verify_2_title;
    }

    public void setVerify_2_title(String verify_2_title) {
        this.verify_2_title = verify_2_title;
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

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public boolean isVideoList() {
        return videoList;
    }

    public void setVideoList(boolean videoList) {
        this.videoList = videoList;
    }

    public List<ConsultingList_DataBean> getData() {
        return data;
    }

    public void setData(List<ConsultingList_DataBean> data) {
        this.data = data;
    }
}
