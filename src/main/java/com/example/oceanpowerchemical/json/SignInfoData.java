/*
 * Holds a parsed sign-in response: a code, a message and an InfoBean with the sign-in name, user
 * id, streak and day counters, level, rewards and sign status. Every accessor but getTodayrow is a
 * plain read or write of its field; getTodayrow picks between row and todayrow.
 */
package com.example.oceanpowerchemical.json;

//   {"code":"0","msg":"","data":{"sign_name":"id-1","uid":"1","row":"0","lasted":"0","days":"0","sign_level":"0",
//                     "reward":"0","is_sign":"-1","lastreward":"0","todayrow":"0"}}


public class SignInfoData {
    private int code;
    private String msg;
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

    public InfoBean getData() {
        return data;
    }

    public void setData(InfoBean data) {
        this.data = data;
    }

    public static class InfoBean {
        /**
         * todayrow : 1
         * sign_name : id-1
         * uid : 1

         * days : 2
         * sign_level : 1
         * reward : 5
         * is_sign : 1
         * lastreward : 0
         * Lasted:2
         */


        private int row;
        private int uid;
        private int lasted;
        private int days;
        private int sign_level;
        private int reward;
        /**
         * is_sign is an int; the sample keys show -1 and 1, and no code here interprets either
         * value.
         */
        private int is_sign;
        private String sign_name;
        private int todayrow;
        private int lastreward;

        /**
         * mdays is not among the sample keys; it is an int that reads 0 until set and has its own
         * accessors, separate from days.
         */
        private int mdays;

        public int getMdays() {
            return mdays;
        }

        public void setMdays(int mdays) {
            this.mdays = mdays;
        }

        public int getReward() {
            return reward;
        }

        public void setReward(int reward) {
            this.reward = reward;
        }

        public int getRow() {
            return row;
        }

        public void setRow(int row) {
            this.row = row;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getSign_name() {
            return sign_name;
        }

        public void setSign_name(String sign_name) {
            this.sign_name = sign_name;
        }

        /**
         * Returns row when it is above 0, otherwise todayrow: row=3 with todayrow=1 gives 3, while
         * row=0 or a negative row gives todayrow. setTodayrow writes only todayrow, so with row=2,
         * setTodayrow(5) still leaves getTodayrow at 2.
         */
        public int getTodayrow() {
            return row>0?row:todayrow;
        }

        public void setTodayrow(int todayrow) {
            this.todayrow = todayrow;
        }


        public int getLasted() {
            return lasted;
        }

        public void setLasted(int lasted) {
            this.lasted = lasted;
        }


        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }



        public int getSign_level() {
            return sign_level;
        }

        public void setSign_level(int sign_level) {
            this.sign_level = sign_level;
        }




        public int getIs_sign() {
            return is_sign;
        }

        public void setIs_sign(int is_sign) {
            this.is_sign = is_sign;
        }


        /**
         * videoNum is a string while otherNum, declared below its accessors, is an int; neither is
         * among the sample keys, so both keep their defaults, null and 0, unless set.
         */
        private String videoNum;

        

        public int getOtherNum() {
            return otherNum;
        }

        public void setOtherNum(int otherNum) {
            this.otherNum = otherNum;
        }

        private int otherNum;

        public String getVideoNum() {
            return videoNum;
        }

        public void setVideoNum(String videoNum) {
            this.videoNum = videoNum;
        }



        public int getLastreward() {
            return lastreward;
        }

        public void setLastreward(int lastreward) {
            this.lastreward = lastreward;
        }
    }
}
