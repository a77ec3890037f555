/*
 * Holds a parsed verification-info response: a code, a message and one InfoBean reached through
 * getInfo/setInfo, though the field is named data. InfoBean carries the user's ids and name,
 * contact fields and three parallel verification groups, each with a title, an info string array
 * and a status string; the second group also has a date. Every value, status included, is stored
 * as a string, so callers compare or parse text.
 */
package com.example.oceanpowerchemical.json;

public class RenZhengInfoData {

    /**
     * code : 0
     * msg :
     */

    private int code;
    private String msg;
    /**
     * Null until set; getInfo hands back this same object, so changes made through it are visible
     * to every holder.
     */
    private InfoBean data;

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

    public InfoBean getInfo() {
        return data;
    }

    public void setInfo(InfoBean info) {
        this.data = info;
    }

    /**
     * All fields are strings or string arrays; in the sample each info array holds one entry and
     * each status is 0.
     */
    public static class InfoBean {
        /**
         * uid : 1
         * username : 默认昵称-1
         * verify_1_title :
         * verify_1_info : ["未认证"]
         * verify_1_status : 0
         * verify_2_title :
         * verify_2_info : ["未认证"]
         * verify_2_date :
         * verify_2_status : 0
         * verify_3_title : 视频质量审核认证
         * verify_3_info : ["未认证"]
         * verify_3_status : 0
         */

        private String id;
        /**
         * id and uid are separate fields with separate accessors; setting one leaves the other
         * unchanged.
         */
        private String uid;
        private String username;
        private String verify_1_title;
        /**
         * Arrays are stored and returned by reference, so writing an element through
         * getVerify_1_info changes this bean; an array that was never set stays null.
         */
        private String[] verify_1_info;
        /**
         * Status is a string, so checking it means comparing text such as "0", not an int; the
         * same holds for the other two status fields.
         */
        private String verify_1_status;
        private String verify_2_title;
        private String[] verify_2_info;
        /**
         * Only the second group has a date field; groups one and three have none.
         */
        private String verify_2_date;
        private String verify_2_status;
        private String verify_3_title;
        private String[] verify_3_info;
        private String verify_3_status;
        /**
         * mobile and contact are not among the sample keys; both stay null unless set.
         */
        private String mobile;
        private String contact;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getVerify_1_title() {
            return verify_1_title;
        }

        public void setVerify_1_title(String verify_1_title) {
            this.verify_1_title = verify_1_title;
        }

        public String[] getVerify_1_info() {
            return verify_1_info;
        }

        public void setVerify_1_info(String[] verify_1_info) {
            this.verify_1_info = verify_1_info;
        }

        public String getVerify_1_status() {
            return verify_1_status;
        }

        public void setVerify_1_status(String verify_1_status) {
            this.verify_1_status = verify_1_status;
        }

        public String getVerify_2_title() {
            return verify_2_title;
        }

        public void setVerify_2_title(String verify_2_title) {
            this.verify_2_title = verify_2_title;
        }

        public String[] getVerify_2_info() {
            return verify_2_info;
        }

        public void setVerify_2_info(String[] verify_2_info) {
            this.verify_2_info = verify_2_info;
        }

        public String getVerify_2_date() {
            return verify_2_date;
        }

        public void setVerify_2_date(String verify_2_date) {
            this.verify_2_date = verify_2_date;
        }

        public String getVerify_2_status() {
            return verify_2_status;
        }

        public void setVerify_2_status(String verify_2_status) {
            this.verify_2_status = verify_2_status;
        }

        public String getVerify_3_title() {
            return verify_3_title;
        }

        public void setVerify_3_title(String verify_3_title) {
            this.verify_3_title = verify_3_title;
        }

        public String[] getVerify_3_info() {
            return verify_3_info;
        }

        public void setVerify_3_info(String[] verify_3_info) {
            this.verify_3_info = verify_3_info;
        }

        public String getVerify_3_status() {
            return verify_3_status;
        }

        public void setVerify_3_status(String verify_3_status) {
            this.verify_3_status = verify_3_status;
        }


        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }
    }
}
