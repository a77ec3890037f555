/*
 * Holds a status code and a list of entries under list, each pairing a hashgift text with a
 * hashnum text; neither level is Serializable.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class LipinZhongxinData {

    private int code;
    private List<ListBean> list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String hashgift;
        /**
         * hashnum is text, so any arithmetic on it needs parsing, with null and non-numeric values
         * handled first.
         */
        private String hashnum;

        public String getHashgift() {
            return hashgift;
        }

        public void setHashgift(String hashgift) {
            this.hashgift = hashgift;
        }

        public String getHashnum() {
            return hashnum;
        }

        public void setHashnum(String hashnum) {
            this.hashnum = hashnum;
        }
    }
}
