/*
 * Holds only a list of ListBean records with no code or msg field. Each record has optype, opinfo
 * and dateline strings plus eight separate string slots, extcredits1 to extcredits8. Nothing here
 * adds, parses or groups the slots; each getter returns exactly what its setter stored.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetCreditData {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Keeps the list reference given, so changes to that list after the call show through getList.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String optype;
        private String opinfo;
        /**
         * dateline is text, so any ordering by time needs parsing by the caller.
         */
        private String dateline;
        /**
         * The eight extcredits slots are independent fields, not an array, so reading them by
         * index needs a switch or eight calls; each may be null if never set.
         */
        private String extcredits1;
        private String extcredits2;
        private String extcredits3;
        private String extcredits4;
        private String extcredits5;
        private String extcredits6;
        private String extcredits7;
        /**
         * All slots are strings, so summing them needs Integer or Double parsing, and a null or
         * non-numeric slot would fail that step.
         */
        private String extcredits8;

        public String getOptype() {
            return optype;
        }

        public void setOptype(String optype) {
            this.optype = optype;
        }

        public String getOpinfo() {
            return opinfo;
        }

        public void setOpinfo(String opinfo) {
            this.opinfo = opinfo;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public String getExtcredits1() {
            return extcredits1;
        }

        public void setExtcredits1(String extcredits1) {
            this.extcredits1 = extcredits1;
        }

        public String getExtcredits2() {
            return extcredits2;
        }

        public void setExtcredits2(String extcredits2) {
            this.extcredits2 = extcredits2;
        }

        public String getExtcredits3() {
            return extcredits3;
        }

        public void setExtcredits3(String extcredits3) {
            this.extcredits3 = extcredits3;
        }

        public String getExtcredits4() {
            return extcredits4;
        }

        public void setExtcredits4(String extcredits4) {
            this.extcredits4 = extcredits4;
        }

        public String getExtcredits5() {
            return extcredits5;
        }

        public void setExtcredits5(String extcredits5) {
            this.extcredits5 = extcredits5;
        }

        public String getExtcredits6() {
            return extcredits6;
        }

        public void setExtcredits6(String extcredits6) {
            this.extcredits6 = extcredits6;
        }

        public String getExtcredits7() {
            return extcredits7;
        }

        public void setExtcredits7(String extcredits7) {
            this.extcredits7 = extcredits7;
        }

        public String getExtcredits8() {
            return extcredits8;
        }

        public void setExtcredits8(String extcredits8) {
            this.extcredits8 = extcredits8;
        }
    }
}
