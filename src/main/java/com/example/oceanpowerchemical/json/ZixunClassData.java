/*
 * Holds a list of DataBean entries, each an int cid with a String classname, read through
 * getData() then per entry.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class ZixunClassData {

    /**
     * Null until setData runs.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * An int, so an entry with no cid reads 0.
         */
        private int cid;
        private String classname;

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public String getClassname() {
            return classname;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }
    }
}
