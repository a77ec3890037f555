/*
 * Holds an integer code and a list of ReportingTypeList elements, with plain accessors and no
 * logic.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetReportingTypeListData {

    private int code;
    private List<ReportingTypeList> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ReportingTypeList> getData() {
        return data;
    }

    public void setData(List<ReportingTypeList> data) {
        this.data = data;
    }
}
