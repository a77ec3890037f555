/*
 * Holds a response envelope made of an int code, a message string and a list of nested DataBean
 * entries, each entry a flat set of fields with one getter and one setter apiece. No method does
 * more than read or write a single field, so the class keeps no rule between fields and runs no
 * check on what is stored.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetFriendData {

    /**
     * A plain int, so it reads 0 until setCode runs; a zero code can't be told apart from one that
     * was never set.
     */
    private int code;
    private String msg;
    /**
     * setData stores the given list reference as is, and getData hands back that same list, so
     * changes a caller makes to it show through here; both stay null until set.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int fuid;
        private String fusername;
        private String avatar;
        private String groupname;
        private String note;
        private String verify_1_title;
        private String verify_2_title;
        /**
         * An int here, while the message beans in this package keep their dateline as a String, so
         * the two can't be compared without conversion.
         */
        private int dateline;
        private int status;
        /**
         * The only boolean in the entry; it starts false and changes only through setChecked.
         */
        private boolean checked;

        public int getFuid() {
            return fuid;
        }

        public void setFuid(int fuid) {
            this.fuid = fuid;
        }

        public String getFusername() {
            return fusername;
        }

        public void setFusername(String fusername) {
            this.fusername = fusername;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getGroupname() {
            return groupname;
        }

        public void setGroupname(String groupname) {
            this.groupname = groupname;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getVerify_1_title() {
            return verify_1_title;
        }

        public void setVerify_1_title(String verify_1_title) {
            this.verify_1_title = verify_1_title;
        }

        public String getVerify_2_title() {
            return verify_2_title;
        }

        public void setVerify_2_title(String verify_2_title) {
            this.verify_2_title = verify_2_title;
        }

        public int getDateline() {
            return dateline;
        }

        public void setDateline(int dateline) {
            this.dateline = dateline;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
