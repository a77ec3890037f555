/*
 * Holds an int code, a String msg and a DataBean whose only field is a String id, so reading the
 * id means getData().getId() after a null check on getData().
 */
package com.example.oceanpowerchemical.json;

public class UploadReturn {

    /**
     * Defaults to 0 when never set.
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

    public static class DataBean {

        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
