/*
 * Wraps an int code and a list of DataBean comments, each with four string fields: username,
 * useravatar, content and ctime. Nothing is parsed or checked; values are held exactly as set.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetAnswerCommentList {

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
        // Keeps the caller's list reference rather than a copy.
        this.data = data;
    }

    public static class DataBean {

        private String username;
        private String useravatar;
        private String content;
        /**
         * ctime is a plain string, so any date handling or sorting by time happens outside this
         * class.
         */
        private String ctime;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUseravatar() {
            return useravatar;
        }

        public void setUseravatar(String useravatar) {
            this.useravatar = useravatar;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }
    }
}
