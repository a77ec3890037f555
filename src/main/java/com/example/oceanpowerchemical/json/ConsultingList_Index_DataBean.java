/*
 * One list item holding ids, type and flag ints, counters, text fields, a picture list, a checked
 * flag, a videoList flag and a nested list of items of its own type. The class is Serializable, so
 * an item and everything it holds can be put in an Intent or Bundle.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and an item serialized before the change will not deserialize after
 * it. Every field must stay serializable: the lists are declared as List, so the actual list
 * objects put in them must be serializable too, as ArrayList is.
 */
public class ConsultingList_Index_DataBean implements Serializable {

    private int id;
    private int tid;
    private int aid;
    private int wq_tid;
    private int authorid;
    private int type;
    private int type_zd;
    private int is_adv;
    /**
     * The name is kept as it is; it is read and written only through getIs_vedio and setIs_vedio.
     */
    private int is_vedio;
    private int is_verify;
    private int cover_type;
    private int replies;
    private int views;
    /**
     * Ints here, unlike the String fields of the same names in ConsultingList_DataBean.
     */
    private int readcount;
    private int pcounts;
    /**
     * A plain int stored as given; nothing here ties it to where the item sits in a list.
     */
    private int position;
    /**
     * A String here, while AdvData.DataBean keeps adv_type as an int.
     */
    private String adv_type;
    private String articleid;
    private String link_url;
    private String title;
    private String message;
    private String summary;
    private String username;
    private String avatar;
    private String ctime;
    private String verify_title;
    private String verify_1_title;
    private String verify_2_title;
    private String thumbnail;
    private String topic_info;
    private String note;
    private String forum_name;
    private String relay_follow;
    /**
     * Picture URLs; null when absent.
     */
    private List<String> pic;
    /**
     * A selection flag that starts false and changes only through setChecked. Because it is
     * serialized with the item, a copy passed through a Bundle carries its selection with it.
     */
    private boolean checked;
    private boolean videoList;
    /**
     * Nested items of the same type. Serializing an item writes the whole tree under it, so a
     * large nested list makes the Bundle larger.
     */
    private List<ConsultingList_Index_DataBean> data;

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

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public int getWq_tid() {
        return wq_tid;
    }

    public void setWq_tid(int wq_tid) {
        this.wq_tid = wq_tid;
    }

    public int getAuthorid() {
        return authorid;
    }

    public void setAuthorid(int authorid) {
        this.authorid = authorid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType_zd() {
        return type_zd;
    }

    public void setType_zd(int type_zd) {
        this.type_zd = type_zd;
    }

    public int getIs_adv() {
        return is_adv;
    }

    public void setIs_adv(int is_adv) {
        this.is_adv = is_adv;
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

    public int getCover_type() {
        return cover_type;
    }

    public void setCover_type(int cover_type) {
        this.cover_type = cover_type;
    }

    public int getReplies() {
        return replies;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getAdv_type() {
        return adv_type;
    }

    public void setAdv_type(String adv_type) {
        this.adv_type = adv_type;
    }

    public String getArticleid() {
        return articleid;
    }

    public void setArticleid(String articleid) {
        this.articleid = articleid;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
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

    public String getVerify_title() {
        return verify_title;
    }

    public void setVerify_title(String verify_title) {
        this.verify_title = verify_title;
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

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getForum_name() {
        return forum_name;
    }

    public void setForum_name(String forum_name) {
        this.forum_name = forum_name;
    }

    public String getRelay_follow() {
        return relay_follow;
    }

    public void setRelay_follow(String relay_follow) {
        this.relay_follow = relay_follow;
    }

    public List<String> getPic() {
        return pic;
    }

    public void setPic(List<String> pic) {
        this.pic = pic;
    }

    /**
     * Reads the selection flag set through setChecked; false for a freshly built item.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isVideoList() {
        return videoList;
    }

    public void setVideoList(boolean videoList) {
        this.videoList = videoList;
    }

    public List<ConsultingList_Index_DataBean> getData() {
        return data;
    }

    public void setData(List<ConsultingList_Index_DataBean> data) {
        this.data = data;
    }
}
