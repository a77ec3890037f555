/*
 * Holds a parsed comment-list response: a status code and message, a list of DataBean entries with
 * one per comment, and an untyped ext list. Each DataBean carries author, text, counters, quote
 * and attachment data and an optional CreditBean. Several DataBean accessors use names that differ
 * from the fields they read or write, so callers use the accessor name while the field keeps the
 * name shown in the sample keys. Nothing here validates or converts values: int fields that are
 * never set stay 0 and object fields stay null.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetPostCommentList {


    /**
     * code : 0
     * msg :
     */

    private int code;
    private String msg;
    /**
     * Starts null and stays so until setData is called; getData returns this same list object, so
     * edits made by a caller change the stored list.
     */
    private List<DataBean> data;
    /**
     * Typed as List<?>, so items can only be read as Object, and nothing but null can be added
     * through this reference.
     */
    private List<?> ext;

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

    public List<?> getExt() {
        return ext;
    }

    public void setExt(List<?> ext) {
        this.ext = ext;
    }

    /**
     * Credit figures attached to a comment; used and userful are ints while lowest, highest and
     * max are kept as strings, so the sample's empty lowest fits without conversion.
     */
    public static class CreditBean implements Serializable {

        /**
         * used : 0
         * userful : 100
         * lowest :
         * highest : 500
         * max : 100
         */

        private int used;
        private int userful;
        /**
         * These three are strings, so comparing them as numbers needs parsing first; an empty
         * lowest, as in the sample, makes Integer.parseInt throw.
         */
        private String lowest;
        private String highest;
        private String max;

        public int getUsed() {
            return used;
        }

        public void setUsed(int used) {
            this.used = used;
        }

        public int getUserful() {
            return userful;
        }

        public void setUserful(int userful) {
            this.userful = userful;
        }

        public String getLowest() {
            return lowest;
        }

        public void setLowest(String lowest) {
            this.lowest = lowest;
        }

        public String getHighest() {
            return highest;
        }

        public void setHighest(String highest) {
            this.highest = highest;
        }

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }
    }

    /**
     * One comment row. It is Serializable, so it can go into a Bundle or Intent extra as long as
     * every object it references is serializable too.
     */
    public static class DataBean implements Serializable {
        /**
         * title : 测试帖子-1231902
         * puid : 0
         * bid : 0
         * buid : 0
         * message : aaaaaa
         * likecount : 0
         * treadcount : 0
         * floor_id : 11
         * is_pingbi : 0
         * authorid : 1
         * credit : null
         * credit_sum : 0
         * pid : 184635571
         * utime : 0
         * videourl : null
         * dp_num : 0
         * pl_num : 0
         * zannum : 0
         * ifzan : 0
         * is_verify : 0
         * verify_title :
         * verify_1_title :
         * verify_2_title :
         */

        private String title;
        private int puid;
        private int bid;
        private int buid;
        private String message;
        private int likecount;
        private int treadcount;
        private int floor_id;
        private int is_pingbi;
        private int authorid;
        /**
         * Null in the sample response, so getCredit can return null and callers check before
         * reading any credit figure.
         */
        private CreditBean credit;
        private int credit_sum;
        private int pid;
        /**
         * Read and written through getFloor/setFloor, separate from floor_id, which has its own
         * int accessors.
         */
        private String position;
        /**
         * Exposed only as getCtime/setCtime and kept as a string, so no date parsing happens here.
         */
        private String dateline;
        private int utime;
        private String avatar;
        private String author;
        private List<String> pics;
        private String videourl;
        private int dp_num;
        private int pl_num;
        private int zannum;
        /**
         * zannum and ifzan are plain ints with no link to likecount; updating one counter leaves
         * the others unchanged.
         */
        private int ifzan;
        private int is_verify;
        private String verify_title;
        private String verify_1_title;
        private String verify_2_title;

        private List<FujianData> fujian;
        private int fid;

        public List<FujianData> getFujian() {
            return fujian;
        }

        public void setFujian(List<FujianData> fujian) {
            this.fujian = fujian;
        }

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public int getIs_verify() {
            return is_verify;
        }

        public void setIs_verify(int is_verify) {
            this.is_verify = is_verify;
        }

        public String getVerify_title() {
            return verify_title;
        }

        public void setVerify_title(String verify_title) {
            this.verify_title = verify_title;
        }

        public int getDp_num() {
            return dp_num;
        }

        public void setDp_num(int dp_num) {
            this.dp_num = dp_num;
        }

        public int getPl_num() {
            return pl_num;
        }

        public void setPl_num(int pl_num) {
            this.pl_num = pl_num;
        }

        public int getZannum() {
            return zannum;
        }

        public void setZannum(int zannum) {
            this.zannum = zannum;
        }

        public int getIfzan() {
            return ifzan;
        }

        public void setIfzan(int ifzan) {
            this.ifzan = ifzan;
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

        public CreditBean getCredit() {
            return credit;
        }

        public void setCredit(CreditBean credit) {
            this.credit = credit;
        }

        public int getCredit_sum() {
            return credit_sum;
        }

        public void setCredit_sum(int credit_sum) {
            this.credit_sum = credit_sum;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public int getPuid() {
            return puid;
        }

        public void setPuid(int puid) {
            this.puid = puid;
        }

        public int getBid() {
            return bid;
        }

        public void setBid(int bid) {
            this.bid = bid;
        }

        public int getBuid() {
            return buid;
        }

        public void setBuid(int buid) {
            this.buid = buid;
        }

        /**
         * uid maps onto authorid and there is no separate uid field, so after setUid(5) authorid
         * is 5.
         */
        public int getUid() {
            return authorid;
        }

        public void setUid(int uid) {
            this.authorid = uid;
        }

        /**
         * content maps onto the message field, so getContent returns whatever message holds, null
         * if it was never set.
         */
        public String getContent() {
            return message;
        }

        public void setContent(String content) {
            this.message = content;
        }

        public int getLikecount() {
            return likecount;
        }

        public void setLikecount(int likecount) {
            this.likecount = likecount;
        }

        public int getTreadcount() {
            return treadcount;
        }

        public void setTreadcount(int treadcount) {
            this.treadcount = treadcount;
        }


        public int getFloor_id() {
            return floor_id;
        }

        public void setFloor_id(int floor_id) {
            this.floor_id = floor_id;
        }

        /**
         * status maps onto is_pingbi; the int is returned as is, with no check of which values are
         * allowed.
         */
        public int getStatus() {
            return is_pingbi;
        }

        public void setStatus(int status) {
            this.is_pingbi = status;
        }

        public String getCtime() {
            return dateline;
        }

        public void setCtime(String ctime) {
            this.dateline = ctime;
        }


        public int getUtime() {
            return utime;
        }

        public void setUtime(int utime) {
            this.utime = utime;
        }



        /**
         * username maps onto author, and useravatar onto avatar in the next pair below.
         */
        public String getUsername() {
            return author;
        }

        public void setUsername(String username) {
            this.author = username;
        }

        public String getUseravatar() {
            return avatar;
        }

        public void setUseravatar(String useravatar) {
            this.avatar = useravatar;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * pic maps onto pics and returns that list itself; it is null unless set.
         */
        public List<String> getPic() {
            return pics;
        }

        public void setPic(List<String> pic) {
            this.pics = pic;
        }

        public String getVideourl() {
            return videourl;
        }

        public void setVideourl(String videourl) {
            this.videourl = videourl;
        }

        /**
         * Reads ifcommonattach, which is declared below; field order does not matter for access in
         * Java, and the int reads 0 when never set.
         */
        public int getIfcommonattach() {
            return ifcommonattach;
        }

        public void setIfcommonattach(int ifcommonattach) {
            this.ifcommonattach = ifcommonattach;
        }

        /**
         * These five fields sit after their first accessors but behave like the others; the ints
         * read 0 and quote_content reads null until set.
         */
        private int ifcommonattach;
        private   int tid;
        private String quote_content;
        private  int quote_pid;
        private  int is_quote;


        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getQuote_content() {
            return quote_content;
        }

        public void setQuote_content(String quote_content) {
            this.quote_content = quote_content;
        }

        public int getQuote_pid() {
            return quote_pid;
        }

        public void setQuote_pid(int quote_pid) {
            this.quote_pid = quote_pid;
        }

        public int getIs_quote() {
            return is_quote;
        }

        public void setIs_quote(int is_quote) {
            this.is_quote = is_quote;
        }


        /**
         * floor maps onto the position string, so a floor label and the int floor_id can disagree;
         * no code here ties them together.
         */
        public String getFloor() {
            return position;
        }

        public void setFloor(String floor) {
            this.position = floor;
        }
    }
}
