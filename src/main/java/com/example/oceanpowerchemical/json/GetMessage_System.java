/*
 * An int code plus a list of nested DataBean entries, each with two ints (id, messagetype) and
 * five Strings. It shares the author, author_avatar, note and dateline fields with
 * GetMessage_Comments.DataBean, but the two classes are separate types with no common parent.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetMessage_System {

    private int code;
    /**
     * Stored and returned by reference; null until set.
     */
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

        private int id;
        /**
         * messagetype is an unchecked int; any value is stored, and 0 is what an unset field
         * returns.
         */
        private int messagetype;
        private String note;
        /**
         * Text, not a number, as in GetMessage_Comments, so any time arithmetic needs parsing
         * first.
         */
        private String dateline;
        private String author;
        private String author_avatar;
        private String category_name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMessagetype() {
            return messagetype;
        }

        public void setMessagetype(int messagetype) {
            this.messagetype = messagetype;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getDateline() {
            return dateline;
        }

        public void setDateline(String dateline) {
            this.dateline = dateline;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getAuthor_avatar() {
            return author_avatar;
        }

        public void setAuthor_avatar(String author_avatar) {
            this.author_avatar = author_avatar;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }
    }
}
