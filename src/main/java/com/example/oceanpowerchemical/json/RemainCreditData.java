/*
 * Holds a response of an int code, a String msg and a nested DataBean, whose five String fields
 * are read through getData() after checking that it is not null.
 */
package com.example.oceanpowerchemical.json;

public class RemainCreditData {

    /**
     * A primitive int, so an object whose code was never set reports 0 rather than null.
     */
    private int code;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * All five values are kept as Strings, so any arithmetic or comparison between highest, lowest
     * and used needs the caller to parse them first.
     */
    public static class DataBean {

        private String highest;
        private String lowest;
        private String used;
        private String userful;
        private String downloadurl;

        public String getHighest() {
            return highest;
        }

        public void setHighest(String highest) {
            this.highest = highest;
        }

        public String getLowest() {
            return lowest;
        }

        public void setLowest(String lowest) {
            this.lowest = lowest;
        }

        public String getUsed() {
            return used;
        }

        public void setUsed(String used) {
            this.used = used;
        }

        public String getUserful() {
            return userful;
        }

        public void setUserful(String userful) {
            this.userful = userful;
        }

        public String getDownloadurl() {
            return downloadurl;
        }

        public void setDownloadurl(String downloadurl) {
            this.downloadurl = downloadurl;
        }
    }
}
