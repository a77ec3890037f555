/*
 * A single flat record with no envelope: text fields, an int is_vedio, a list of picture strings
 * and a boolean checked, each read and written only through its own getter and setter.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetHistroyDate {

    private String title;
    private String username;
    /**
     * views and replies are Strings, not numbers, so any sum or comparison must parse them first.
     */
    private String views;
    private String replies;
    private String ctime;
    private int is_vedio;
    /**
     * setPic keeps the passed list itself, not a copy, and the field is null until set.
     */
    private List<String> pic;
    private boolean checked;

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

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public int getIs_vedio() {
        return is_vedio;
    }

    public void setIs_vedio(int is_vedio) {
        this.is_vedio = is_vedio;
    }

    public List<String> getPic() {
        return pic;
    }

    public void setPic(List<String> pic) {
        this.pic = pic;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
