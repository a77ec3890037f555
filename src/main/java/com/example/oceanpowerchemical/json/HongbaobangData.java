/*
 * Holds a status code and a list under datanum, each entry pairing a username with a num text;
 * neither level is Serializable.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class HongbaobangData {

    private int code;
    private List<DatanumBean> datanum;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DatanumBean> getDatanum() {
        return datanum;
    }

    public void setDatanum(List<DatanumBean> datanum) {
        this.datanum = datanum;
    }

    public static class DatanumBean {

        private String username;
        /**
         * num is text, so ranking or totalling entries needs parsing first, with null and
         * non-numeric values handled.
         */
        private String num;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }
}
