/*
 * Wraps only a list of DataBean answers with no code or msg field. Each answer has an int id,
 * three strings for username, useravatar and content, an int is_admire and a list of picture
 * strings. Values are stored as given.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetAnswerListData {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * An int id that defaults to 0 when never set.
         */
        private int id;
        private String username;
        private String useravatar;
        private String content;
        private int is_admire;
        /**
         * May be null as well as empty, since nothing initializes it; setPics keeps the passed
         * list itself.
         */
        private List<String> pics;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

        public int getIs_admire() {
            return is_admire;
        }

        public void setIs_admire(int is_admire) {
            this.is_admire = is_admire;
        }

        public List<String> getPics() {
            return pics;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
        }
    }
}
