/*
 * Carries an int code, a msg string and one DataBean, which holds two strings, caifu and
 * haichuanbi, and a list of ExchangeList items. ExchangeList is a sibling nested class, not inside
 * DataBean, and each item holds an eid, a title and a boolean check that starts false. All fields
 * are plain storage with no checks.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class ExchangeListData {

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

    public static class DataBean {

        /**
         * caifu and haichuanbi are kept as text, so any sum or comparison needs parsing by the
         * caller.
         */
        private String caifu;
        private String haichuanbi;
        private List<ExchangeList> exchangeList;

        public String getCaifu() {
            return caifu;
        }

        public void setCaifu(String caifu) {
            this.caifu = caifu;
        }

        public String getHaichuanbi() {
            return haichuanbi;
        }

        public void setHaichuanbi(String haichuanbi) {
            this.haichuanbi = haichuanbi;
        }

        public List<ExchangeList> getExchangeList() {
            return exchangeList;
        }

        public void setExchangeList(List<ExchangeList> exchangeList) {
            this.exchangeList = exchangeList;
        }
    }

    public static class ExchangeList {

        private String eid;
        private String title;
        /**
         * Defaults to false and changes only through setCheck, so each item's flag is independent
         * of the others.
         */
        private boolean check;

        public String getEid() {
            return eid;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
