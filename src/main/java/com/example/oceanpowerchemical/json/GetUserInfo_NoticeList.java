/*
 * Holds a list of notices, each with an int dateline and title and body template texts; neither
 * level is Serializable, and no member does more than get or set a field.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetUserInfo_NoticeList {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int dateline;
        /**
         * Both templates are kept exactly as received; nothing here fills them in or escapes them
         * before display.
         */
        private String title_template;
        private String body_template;

        public int getDateline() {
            return dateline;
        }

        public void setDateline(int dateline) {
            this.dateline = dateline;
        }

        public String getTitle_template() {
            return title_template;
        }

        public void setTitle_template(String title_template) {
            this.title_template = title_template;
        }

        public String getBody_template() {
            return body_template;
        }

        public void setBody_template(String body_template) {
            this.body_template = body_template;
        }
    }
}
