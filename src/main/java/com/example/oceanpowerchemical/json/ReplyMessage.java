/*
 * Pairs an int code with a DataBean holding one int, lastdateline; a reader goes through
 * getData(), which is null until set.
 */
package com.example.oceanpowerchemical.json;

public class ReplyMessage {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * An int, so it reads 0 when never set.
         */
        private int lastdateline;

        public int getLastdateline() {
            return lastdateline;
        }

        public void setLastdateline(int lastdateline) {
            this.lastdateline = lastdateline;
        }
    }
}
