/*
 * Holds a status code, a message and one user record. The record carries ids, profile texts, four
 * credential texts, three int counters, two further int values and a nested suggestion with id and
 * tid texts. The record and its nested suggestion are Serializable while the outer holder is not,
 * so the record can be serialized alone. No member holds logic: getters return the stored field
 * and setters overwrite it.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class Login {

    private int code;
    private String msg;
    /**
     * Null until set, so callers check it before reading user fields.
     */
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

    public static class DataBean implements Serializable {

        /**
         * id and uid are separate int fields; nothing here sets one from the other, so both must
         * be read as given.
         */
        private int id;
        private int uid;
        private String mobile;
        private String username;
        private String avatar;
        /**
         * token, accessToken, accessSecret and password are plain, non-transient fields, so Java
         * serialization of the record writes all four along with the rest.
         */
        private String token;
        private String nickname;
        private String sign_text;
        private String accessToken;
        private String accessSecret;
        private String password;
        /**
         * znx_num, tzdt_num and xtxx_num are int counters that read 0 when unset, so a 0 and a
         * missing value look the same.
         */
        private int znx_num;
        private int tzdt_num;
        private int xtxx_num;
        /**
         * is_sign and lasted are ints rather than booleans or dates, so callers compare them
         * against values themselves.
         */
        private int is_sign;
        private int lasted;
        /**
         * Its type must stay Serializable, or serializing the record fails with
         * NotSerializableException once this field is non-null.
         */
        private UserSuggestionBean user_suggestion;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getSign_text() {
            return sign_text;
        }

        public void setSign_text(String sign_text) {
            this.sign_text = sign_text;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getAccessSecret() {
            return accessSecret;
        }

        public void setAccessSecret(String accessSecret) {
            this.accessSecret = accessSecret;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public int getZnx_num() {
            return znx_num;
        }

        public void setZnx_num(int znx_num) {
            this.znx_num = znx_num;
        }

        public int getTzdt_num() {
            return tzdt_num;
        }

        public void setTzdt_num(int tzdt_num) {
            this.tzdt_num = tzdt_num;
        }

        public int getXtxx_num() {
            return xtxx_num;
        }

        public void setXtxx_num(int xtxx_num) {
            this.xtxx_num = xtxx_num;
        }

        public int getIs_sign() {
            return is_sign;
        }

        public void setIs_sign(int is_sign) {
            this.is_sign = is_sign;
        }

        public int getLasted() {
            return lasted;
        }

        public void setLasted(int lasted) {
            this.lasted = lasted;
        }

        public UserSuggestionBean getUser_suggestion() {
            return user_suggestion;
        }

        public void setUser_suggestion(UserSuggestionBean user_suggestion) {
            this.user_suggestion = user_suggestion;
        }

        public static class UserSuggestionBean implements Serializable {

            /**
             * id and tid are text here, unlike the int ids of the enclosing record, so they are
             * compared with equals.
             */
            private String id;
            private String tid;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTid() {
                return tid;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }
        }
    }
}
