/*
 * One channel: ids, type, name, logo and URL, plus a position field.
 */
package com.example.oceanpowerchemical.json;

public class ChannelEntity {

    private int id;
    private int type;
    private String name;
    private String logo;
    private String url;
    /**
     * A plain int with no link to any list index; nothing in this class keeps it in step with list
     * order.
     */
    private int position;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
