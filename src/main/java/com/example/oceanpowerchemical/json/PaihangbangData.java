/*
 * Holds a parsed ranking response: a code, a message and a list of DatanumBean rows, each giving
 * one author's id, name, avatar, play count, total reward, and verification level and title. The
 * list is reached through getDatanum/setDatanum although the field is named data.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class PaihangbangData {

    /**
     * code : 0
     * msg :
     * data : [{"authorid":1,"play_num":939,"total_reward":0.01,"username":"默认昵称-1","avatar":"","is_verify":3,"verify_title":"平台认证"}]
     */

    private int code;
    private String msg;
    /**
     * getDatanum returns this list itself, null until set, so a caller that sorts or trims it
     * changes the stored ranking.
     */
    private List<DatanumBean> data;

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

    public List<DatanumBean> getDatanum() {
        return data;
    }

    public void setDatanum(List<DatanumBean> datanum) {
        this.data = datanum;
    }

    public static class DatanumBean {
        /**
         * authorid : 1
         * play_num : 939
         * total_reward : 0.01
         * username : 默认昵称-1
         * avatar :
         * is_verify : 3
         * verify_title : 平台认证
         */

        private int authorid;
        private int play_num;
        /**
         * Kept as a float, so the sample's 0.01 is stored as the nearest float, about
         * 0.0099999998; format with rounding when showing it.
         */
        private float total_reward;
        private String username;
        private String avatar;

        /**
         * is_verify is an int and verify_title its text; the two are stored independently and
         * nothing here checks that they match.
         */
        private int is_verify;
        private String verify_title;

        public int getAuthorid() {
            return authorid;
        }

        public void setAuthorid(int authorid) {
            this.authorid = authorid;
        }

        public int getIs_verify() {
            return is_verify;
        }

        public void setIs_verify(int is_verify) {
            this.is_verify = is_verify;
        }

        public int getPlay_num() {
            return play_num;
        }

        public void setPlay_num(int play_num) {
            this.play_num = play_num;
        }

        public float getTotal_reward() {
            return total_reward;
        }

        public void setTotal_reward(float total_reward) {
            this.total_reward = total_reward;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getVerify_title() {
            return verify_title;
        }

        public void setVerify_title(String verify_title) {
            this.verify_title = verify_title;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
