/*
 * Holds an int code and a list of nested DataBean entries; each entry is one int plid and five
 * Strings, set and read only through plain accessors with no checks or derived values.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetMessage_Me {

    private int code;
    /**
     * setData keeps the caller's list itself, so later changes to that list appear through
     * getData; null until set.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * plid is the entry's only number and reads 0 if never set.
         */
        private int plid;
        private String tousername;
        private String toavatar;
        private String msgfrom;
        private String message;
        /**
         * daterange is kept as a raw String; nothing here parses it.
         */
        private String daterange;

        public int getPlid() {
            return plid;
        }

        public void setPlid(int plid) {
            this.plid = plid;
        }

        public String getTousername() {
            return tousername;
        }

        public void setTousername(String tousername) {
            this.tousername = tousername;
        }

        public String getToavatar() {
            return toavatar;
        }

        public void setToavatar(String toavatar) {
            this.toavatar = toavatar;
        }

        public String getMsgfrom() {
            return msgfrom;
        }

        public void setMsgfrom(String msgfrom) {
            this.msgfrom = msgfrom;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getDaterange() {
            return daterange;
        }

        public void setDaterange(String daterange) {
            this.daterange = daterange;
        }
    }
}
