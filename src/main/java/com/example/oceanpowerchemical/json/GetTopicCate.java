/*
 * Holds an integer code and a list of DataBean entries, each a name and a typeid kept as Strings.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetTopicCate {

    private int code;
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

        private String name;
        /**
         * typeid is a String, so matching it against numeric ids needs conversion.
         */
        private String typeid;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTypeid() {
            return typeid;
        }

        public void setTypeid(String typeid) {
            this.typeid = typeid;
        }
    }
}
