/*
 * Holds a two-level result: an int code plus one nested DataBean carrying version, summary and url
 * text. Both classes are plain mutable holders whose fields start at 0 or null and change only
 * through their setters, with nothing validated or derived.
 */
package com.example.oceanpowerchemical.json;

public class DetAppVersionData {

    private int code;
    /**
     * Stays null until setData is called, so callers reading version or url must check it first.
     */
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

        private String version;
        private String summary;
        private String url;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
