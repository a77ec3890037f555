/*
 * Holds a status code and a list of the video entry type declared in GetVideoDetialData, so each
 * element has the same fields as that single entry.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetVideoListData {

    private int code;
    private List<GetVideoDetialData.DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<GetVideoDetialData.DataBean> getData() {
        return data;
    }

    public void setData(List<GetVideoDetialData.DataBean> data) {
        this.data = data;
    }
}
