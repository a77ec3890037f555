/*
 * Holds a status code and a list of ChannelEntity values, adding nothing beyond getting and
 * setting both fields.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetVideoMenuData {

    private int code;
    private List<ChannelEntity> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ChannelEntity> getData() {
        return data;
    }

    public void setData(List<ChannelEntity> data) {
        this.data = data;
    }
}
