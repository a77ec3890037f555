/*
 * Holds a parsed video-quota response: a code, a message and a DataBean of limits. DataBean keeps
 * the total and long-term counts as ints, the other limits as strings, an optional vipName, and a
 * list of TotalNumShortBean entries, each an amount paired with an expiration time string. The
 * short-term list is reached through getTv_totalNum_short/setTv_totalNum_short although the field
 * is named totalNum_short.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

//{
//        "code": 0,
//        "msg": "",
//        "data": {
//        "totalNum": "50",
//        "totalNum_long":"50",
//			"totalNum_short": [
//        {
//        "num": "50",
//        "expiration_time": "2018-10-25 12:00:00"
//        }
//        ],
//        "daily_randomised": "10",
//        "each_day": "3",
//        "each_num": "20",
//        "video_share_num": "10",
//        "top_ip": "10",
//        "upload_original": "10",
//        "upload_notoriginal": "10"
//        }
//        }


public class VideoFrequency
{
    /**
     * code : 0
     * msg :
     */


    private int code;
    private String msg;

    /**
     * Null until set; getData returns this same object.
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

    /**
     * One short-term quota entry: num is an int and expiration_time is kept as text, so comparing
     * it against the current time needs parsing first.
     */
    public static class TotalNumShortBean {
        /**
         * num : 50
         * expiration_time : 2018-10-25 12:00:00
         */

        private int num;
        private String expiration_time;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getExpiration_time() {
            return expiration_time;
        }

        public void setExpiration_time(String expiration_time) {
            this.expiration_time = expiration_time;
        }
    }

    /**
     * Plain holder with no defaults beyond Java's: ints that are never set read 0, and strings and
     * the list read null.
     */
    public static class DataBean {
        /**
         * totalNum : 50
         * daily_randomised : 10
         * each_day : 3
         * each_num : 20
         * video_share_num : 10
         * top_ip : 10
         * upload_original : 10
         * upload_notoriginal : 10
         */



        private String vipName;

        /**
         * vipName is not among the sample keys; this getter returns null unless setVipName was
         * called.
         */
        public String getVipName() {
            return vipName;
        }

        public void setVipName(String vipName) {
            this.vipName = vipName;
        }


        /**
         * totalNum and totalNum_long are ints that read 0 until set; nothing here sums them or the
         * short-term entries, so a caller wanting a combined figure adds them itself.
         */
        private int totalNum;
        private int totalNum_long;
        /**
         * The remaining limits are strings, so numeric use needs parsing: Integer.parseInt on the
         * sample each_num of 20 gives 20, while an empty value throws and a null one does too.
         */
        private String daily_randomised;
        private String each_day;
        private String each_num;
        private String video_share_num;
        private String top_ip;
        private String upload_original;
        private String upload_notoriginal;

        /**
         * Holds the short-term entries, one with num 50 in the sample; it is null unless set, and
         * the getter returns the list itself.
         */
        private List<TotalNumShortBean> totalNum_short;

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public int getTotalNum_long() {
            return totalNum_long;
        }

        public void setTotalNum_long(int totalNum_long) {
            this.totalNum_long = totalNum_long;
        }

        public String getDaily_randomised() {
            return daily_randomised;
        }

        public void setDaily_randomised(String daily_randomised) {
            this.daily_randomised = daily_randomised;
        }

        public String getEach_day() {
            return each_day;
        }

        public void setEach_day(String each_day) {
            this.each_day = each_day;
        }

        public String getEach_num() {
            return each_num;
        }

        public void setEach_num(String each_num) {
            this.each_num = each_num;
        }

        public String getVideo_share_num() {
            return video_share_num;
        }

        public void setVideo_share_num(String video_share_num) {
            this.video_share_num = video_share_num;
        }

        public String getTop_ip() {
            return top_ip;
        }

        public void setTop_ip(String top_ip) {
            this.top_ip = top_ip;
        }

        public String getUpload_original() {
            return upload_original;
        }

        public void setUpload_original(String upload_original) {
            this.upload_original = upload_original;
        }

        public String getUpload_notoriginal() {
            return upload_notoriginal;
        }

        public void setUpload_notoriginal(String upload_notoriginal) {
            this.upload_notoriginal = upload_notoriginal;
        }

        public List<TotalNumShortBean> getTv_totalNum_short() {
            return totalNum_short;
        }

        public void setTv_totalNum_short(List<TotalNumShortBean> tv_totalNum_short) {
            this.totalNum_short = tv_totalNum_short;
        }
    }
}
