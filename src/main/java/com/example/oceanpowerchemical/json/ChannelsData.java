/*
 * Response holder for a code, a message and channels grouped as a list of lists.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class ChannelsData {

    private int code;
    private String msg;
    /**
     * Each inner list is one group of channels; the outer list orders the groups.
     */
    private List<List<ChannelEntity>> data;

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

    public List<List<ChannelEntity>> getData() {
        return data;
    }

    public void setData(List<List<ChannelEntity>> data) {
        this.data = data;
    }
}
