/*
 * Wraps a list of ListBean entries, each a plain record of seven String fields read and written
 * through matching getters and setters; no method here computes anything, so all checking falls to
 * the code that fills or reads these objects.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class MySuipianData {

    /**
     * Null until setList runs; the getter hands back the same list reference, so changes a caller
     * makes to it show up here too.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String id;
        private String tid;
        private String pid;
        private String dateline;
        /**
         * dateline and endtime are both plain text, so ordering or comparing them needs parsing by
         * the caller.
         */
        private String endtime;
        private String date_y;
        private String date_m;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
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
