/*
 * Carries an int code, a list of ChannelEntity items and an ExtBean with is_alert as an int and
 * alert_refresh_num as a string; every field is plain storage set through setters.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetActiveMenuData {

    private int code;
    private List<ChannelEntity> data;
    private ExtBean ext;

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

    public ExtBean getExt() {
        return ext;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    public static class ExtBean {

        private int is_alert;
        /**
         * Held as a string while is_alert is an int, so callers must parse it before any numeric
         * use.
         */
        private String alert_refresh_num;

        public int getIs_alert() {
            return is_alert;
        }

        public void setIs_alert(int is_alert) {
            this.is_alert = is_alert;
        }

        public String getAlert_refresh_num() {
            return alert_refresh_num;
        }

        public void setAlert_refresh_num(String alert_refresh_num) {
            this.alert_refresh_num = alert_refresh_num;
        }
    }
}
