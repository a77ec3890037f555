/*
 * Holds a login response: an integer code, a message, one DataBean with account details and one
 * ExtBean with a single int. Every field has a getter and a setter, and none of them checks or
 * transforms anything. Until they are set, object fields are null and ints are 0.
 */
package com.example.oceanpowerchemical.json;

public class GetThirdLogin {

    /**
     * Reads 0 when unset, so a missing code looks the same as a code of 0.
     */
    private int code;
    private String msg;
    private DataBean data;
    private ExtBean ext;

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

    public ExtBean getExt() {
        return ext;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    /**
     * Account values held as plain fields. None of the classes shown overrides toString, so
     * printing the object gives only the default class name and hash, not these fields.
     */
    public static class DataBean {

        /**
         * id and uid are two separate ints; nothing here keeps them equal.
         */
        private int id;
        private int uid;
        private String mobile;
        private String username;
        private String avatar;
        /**
         * token, accessToken, accessSecret and password are all plain Strings, stored and returned
         * unchanged.
         */
        private String token;
        private String nickname;
        private String sign_text;
        private String accessToken;
        private String accessSecret;
        private String password;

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
    }

    /**
     * Holds a single int, bind, which reads 0 until setBind is called.
     */
    public static class ExtBean {

        private int bind;

        public int getBind() {
            return bind;
        }

        public void setBind(int bind) {
            this.bind = bind;
        }
    }
}
