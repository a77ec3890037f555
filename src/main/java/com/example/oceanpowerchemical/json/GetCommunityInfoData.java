/*
 * Wraps an int code, a msg string and one DataBean holding title, content, tags, pcounts,
 * readcount and a list of picture strings. Every value is stored as set, with no parsing.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetCommunityInfoData {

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

        private String title;
        private String content;
        /**
         * tags is one string rather than a list, so any splitting into separate tags is left to
         * the caller.
         */
        private String tags;
        /**
         * pcounts and readcount are strings here, unlike the int pcounts in GetAnswerDetailData,
         * so they must be parsed before arithmetic.
         */
        private String pcounts;
        private String readcount;
        /**
         * Null until setPics runs; the setter keeps the list reference it is given.
         */
        private List<String> pics;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getPcounts() {
            return pcounts;
        }

        public void setPcounts(String pcounts) {
            this.pcounts = pcounts;
        }

        public String getReadcount() {
            return readcount;
        }

        public void setReadcount(String readcount) {
            this.readcount = readcount;
        }

        public List<String> getPics() {
            return pics;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
        }
    }
}
