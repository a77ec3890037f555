/*
 * Holds one InfoBean reached through getData(): a flat profile record of text and int fields plus
 * a nested VipBean, with a getter and setter for each field. Nothing here converts or checks
 * values, so types are as declared: some counters are int and some are String, and the caller must
 * know which before doing arithmetic or comparisons. getData() returns null until setData runs,
 * and getVip() returns null until setVip runs, so a reader needs two null checks before reaching
 * vip_level or vip_type.
 */
package com.example.oceanpowerchemical.json;

public class UserInfoData {

    /**
     * The sole top-level field; everything else lives in InfoBean.
     */
    private InfoBean data;

    public InfoBean getData() {
        return data;
    }

    public void setData(InfoBean data) {
        this.data = data;
    }

    /**
     * The flat profile record; each field is read and written only through its own plain getter
     * and setter.
     */
    public static class InfoBean {

        /**
         * uid is an int, so it reads 0 when never set, and comparing it with String ids held in
         * other records needs a conversion.
         */
        private int uid;
        private String username;
        /**
         * avatar and the other String fields are held as given, with no trimming or checks; each
         * is null until its setter runs.
         */
        private String avatar;
        private String grouptitle;
        private String readaccess;
        /**
         * reply_posts_num, following and follower are Strings, unlike the int counters below, so
         * they need parsing before arithmetic.
         */
        private String reply_posts_num;
        private String following;
        private String follower;
        /**
         * credits and extcredits1, 2, 4, 5, 6 and 8 are Strings, but extcredits3 is an int, so
         * code that handles them alike must parse the Strings and treat extcredits3 separately.
         */
        private String credits;
        private String extcredits1;
        private String extcredits2;
        /**
         * An int, so a missing value reads 0 rather than null, unlike its String neighbours.
         */
        private int extcredits3;
        private String extcredits4;
        private String extcredits5;
        private String extcredits6;
        /**
         * The numbering skips extcredits7; no field exists for it here.
         */
        private String extcredits8;
        /**
         * is_focus and is_friend are ints, not booleans, so callers test them against a number;
         * each reads 0 when never set.
         */
        private int is_focus;
        private int is_friend;
        /**
         * verify_1_title and verify_2_title are independent Strings; one may be set while the
         * other stays null.
         */
        private String verify_1_title;
        private String verify_2_title;
        /**
         * znx_num, xtxx_num and tzdt_num are ints, defaulting to 0 when absent, so a caller can
         * add or compare them without parsing.
         */
        private int znx_num;
        private int xtxx_num;
        private int tzdt_num;
        /**
         * A nested object that stays null until setVip runs; check it before reading vip_level or
         * vip_type.
         */
        private VipBean vip;
        private String realname;
        /**
         * An int, so an unset gender reads 0 and cannot be told apart from a value of 0.
         */
        private int gender;
        /**
         * Kept as plain text; any date handling is left to the caller.
         */
        private String hp_birthday;
        private String place_birth;
        private String place_live;
        private String education;
        /**
         * mobile, email and qq are stored as given and nothing here validates them;
         * CommonUtils.isMobileNO is one check a caller can apply to mobile.
         */
        private String mobile;
        private String email;
        private String qq;
        private String occupation;
        private String graduateschool;
        private String interest;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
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

        public String getGrouptitle() {
            return grouptitle;
        }

        public void setGrouptitle(String grouptitle) {
            this.grouptitle = grouptitle;
        }

        public String getReadaccess() {
            return readaccess;
        }

        public void setReadaccess(String readaccess) {
            this.readaccess = readaccess;
        }

        public String getReply_posts_num() {
            return reply_posts_num;
        }

        public void setReply_posts_num(String reply_posts_num) {
            this.reply_posts_num = reply_posts_num;
        }

        public String getFollowing() {
            return following;
        }

        public void setFollowing(String following) {
            this.following = following;
        }

        public String getFollower() {
            return follower;
        }

        public void setFollower(String follower) {
            this.follower = follower;
        }

        public String getCredits() {
            return credits;
        }

        public void setCredits(String credits) {
            this.credits = credits;
        }

        public String getExtcredits1() {
            return extcredits1;
        }

        public void setExtcredits1(String extcredits1) {
            this.extcredits1 = extcredits1;
        }

        public String getExtcredits2() {
            return extcredits2;
        }

        public void setExtcredits2(String extcredits2) {
            this.extcredits2 = extcredits2;
        }

        public int getExtcredits3() {
            return extcredits3;
        }

        public void setExtcredits3(int extcredits3) {
            this.extcredits3 = extcredits3;
        }

        public String getExtcredits4() {
            return extcredits4;
        }

        public void setExtcredits4(String extcredits4) {
            this.extcredits4 = extcredits4;
        }

        public String getExtcredits5() {
            return extcredits5;
        }

        public void setExtcredits5(String extcredits5) {
            this.extcredits5 = extcredits5;
        }

        public String getExtcredits6() {
            return extcredits6;
        }

        public void setExtcredits6(String extcredits6) {
            this.extcredits6 = extcredits6;
        }

        public String getExtcredits8() {
            return extcredits8;
        }

        public void setExtcredits8(String extcredits8) {
            this.extcredits8 = extcredits8;
        }

        public int getIs_focus() {
            return is_focus;
        }

        public void setIs_focus(int is_focus) {
            this.is_focus = is_focus;
        }

        public int getIs_friend() {
            return is_friend;
        }

        public void setIs_friend(int is_friend) {
            this.is_friend = is_friend;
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

        public int getZnx_num() {
            return znx_num;
        }

        public void setZnx_num(int znx_num) {
            this.znx_num = znx_num;
        }

        public int getXtxx_num() {
            return xtxx_num;
        }

        public void setXtxx_num(int xtxx_num) {
            this.xtxx_num = xtxx_num;
        }

        public int getTzdt_num() {
            return tzdt_num;
        }

        public void setTzdt_num(int tzdt_num) {
            this.tzdt_num = tzdt_num;
        }

        /**
         * Returns the stored reference itself, so changes made through it alter this InfoBean's
         * VipBean.
         */
        public VipBean getVip() {
            return vip;
        }

        public void setVip(VipBean vip) {
            this.vip = vip;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getHp_birthday() {
            return hp_birthday;
        }

        public void setHp_birthday(String hp_birthday) {
            this.hp_birthday = hp_birthday;
        }

        public String getPlace_birth() {
            return place_birth;
        }

        public void setPlace_birth(String place_birth) {
            this.place_birth = place_birth;
        }

        public String getPlace_live() {
            return place_live;
        }

        public void setPlace_live(String place_live) {
            this.place_live = place_live;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getOccupation() {
            return occupation;
        }

        public void setOccupation(String occupation) {
            this.occupation = occupation;
        }

        public String getGraduateschool() {
            return graduateschool;
        }

        public void setGraduateschool(String graduateschool) {
            this.graduateschool = graduateschool;
        }

        public String getInterest() {
            return interest;
        }

        public void setInterest(String interest) {
            this.interest = interest;
        }

        /**
         * Two ints, vip_level and vip_type, each reading 0 when the VipBean exists but the value
         * was never set.
         */
        public static class VipBean {

            private int vip_level;
            private int vip_type;

            public int getVip_level() {
                return vip_level;
            }

            public void setVip_level(int vip_level) {
                this.vip_level = vip_level;
            }

            public int getVip_type() {
                return vip_type;
            }

            public void setVip_type(int vip_type) {
                this.vip_type = vip_type;
            }
        }
    }
}
