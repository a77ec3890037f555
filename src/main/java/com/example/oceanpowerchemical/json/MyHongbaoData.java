/*
 * Holds a list of ListBean records, each a set of six String fields with a getter and setter
 * apiece; the outer object carries only that list, so a caller reads getList() and then walks its
 * entries.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class MyHongbaoData {

    /**
     * Stays null until setList is called, so callers must check for null as well as for an empty
     * list before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String tid;
        private String pid;
        /**
         * Every field, money included, is kept as a String, so any sum or comparison needs the
         * caller to parse it first.
         */
        private String money;
        private String dateline;
        private String date_y;
        private String date_m;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public String getDate_y() {
            return date_y;
        }

        public void setDate_y(String date_y) {
            this.date_y = date_y;
        }

        public String getDate_m() {
            return date_m;
        }

        public void setDate_m(String date_m) {
            this.date_m = date_m;
        }
    }
}
