/*
 * Pairs an int code with a list whose elements are GetVideoNewDetialData.DataBean, reusing that
 * class's nested type instead of declaring its own.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetNewVideoListData {

    private int code;
    private List<GetVideoNewDetialData.DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<GetVideoNewDetialData.DataBean> getData() {
        return data;
    }

    public void setData(List<GetVideoNewDetialData.DataBean> data) {
        this.data = data;
    }
}
