/*
 * Wraps one nested DataBean that carries a flat set of profile fields plus two lists of nested
 * records, EducationBean and ExperienceBean. DataBean and both nested record classes implement
 * Serializable while the outer GetPersonalResume does not, so a DataBean can be written by Java
 * serialization on its own but the wrapper can't. Every method only gets or sets one field;
 * nothing links the lists to the fields around them.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetPersonalResume {

    /**
     * A single DataBean, null until setData runs; callers must check it before reading any field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * No serialVersionUID is declared, so the JVM computes one from the class's structure; adding,
     * removing or retyping a field changes it, and bytes written before the change then fail to
     * deserialize with an InvalidClassException.
     */
    public static class DataBean implements Serializable {

        private int id;
        private String username;
        private String avatar;
        /**
         * sex is an int with no range check; any value is stored as given, and 0 is what an unset
         * field returns.
         */
        private int sex;
        private String edu;
        /**
         * year and birthday are kept as raw Strings; nothing here parses or validates them.
         */
        private String year;
        private String birthday;
        private String city;
        private String mobile;
        private String email;
        private String introduce;
        private String hope_job;
        /**
         * The hope_job_ fields are all free text; hope_job_salary in particular is a String, so
         * comparing salaries needs parsing first.
         */
        private String hope_job_type;
        private String hope_job_city;
        private String hope_job_salary;
        private String hope_job_remark;
        /**
         * For Java serialization to succeed, every element of this list and of experience must
         * itself be Serializable, which EducationBean and ExperienceBean meet; the list object
         * must also be a serializable implementation, as ArrayList is. A null list is written as
         * null.
         */
        private List<EducationBean> education;
        /**
         * Stored by reference like education; edits the caller makes to the passed list show
         * through getExperience.
         */
        private List<ExperienceBean> experience;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getEdu() {
            return edu;
        }

        public void setEdu(String edu) {
            this.edu = edu;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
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

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getHope_job() {
            return hope_job;
        }

        public void setHope_job(String hope_job) {
            this.hope_job = hope_job;
        }

        public String getHope_job_type() {
            return hope_job_type;
        }

        public void setHope_job_type(String hope_job_type) {
            this.hope_job_type = hope_job_type;
        }

        public String getHope_job_city() {
            return hope_job_city;
        }

        public void setHope_job_city(String hope_job_city) {
            this.hope_job_city = hope_job_city;
        }

        public String getHope_job_salary() {
            return hope_job_salary;
        }

        public void setHope_job_salary(String hope_job_salary) {
            this.hope_job_salary = hope_job_salary;
        }

        public String getHope_job_remark() {
            return hope_job_remark;
        }

        public void setHope_job_remark(String hope_job_remark) {
            this.hope_job_remark = hope_job_remark;
        }

        public List<EducationBean> getEducation() {
            return education;
        }

        public void setEducation(List<EducationBean> education) {
            this.education = education;
        }

        public List<ExperienceBean> getExperience() {
            return experience;
        }

        public void setExperience(List<ExperienceBean> experience) {
            this.experience = experience;
        }

        /**
         * One entry of the education list; it implements Serializable so it can be written as part
         * of its enclosing DataBean, and like that class it relies on a computed serialVersionUID.
         */
        public static class EducationBean implements Serializable {

            private int id;
            private String school_name;
            private String major_name;
            /**
             * in_year and out_year are Strings, so ordering by them is a text comparison: "2009"
             * sorts before "2010", but "999" sorts after "1000" because '9' is greater than '1'.
             */
            private String in_year;
            private String out_year;
            /**
             * edu has the same name as the DataBean's own edu field, but the two are independent
             * values.
             */
            private String edu;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getSchool_name() {
                return school_name;
            }

            public void setSchool_name(String school_name) {
                this.school_name = school_name;
            }

            public String getMajor_name() {
                return major_name;
            }

            public void setMajor_name(String major_name) {
                this.major_name = major_name;
            }

            public String getIn_year() {
                return in_year;
            }

            public void setIn_year(String in_year) {
                this.in_year = in_year;
            }

            public String getOut_year() {
                return out_year;
            }

            public void setOut_year(String out_year) {
                this.out_year = out_year;
            }

            public String getEdu() {
                return edu;
            }

            public void setEdu(String edu) {
                this.edu = edu;
            }
        }

        /**
         * One entry of the experience list, Serializable for the same reason as EducationBean; its
         * id is an int that reads 0 when never set.
         */
        public static class ExperienceBean implements Serializable {

            private int id;
            private String company_name;
            private String job_name;
            /**
             * in_time and out_time are free Strings with no check that one comes before the other.
             */
            private String in_time;
            private String out_time;
            /**
             * content is free text with no length limit applied here.
             */
            private String content;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCompany_name() {
                return company_name;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
            }

            public String getJob_name() {
                return job_name;
            }

            public void setJob_name(String job_name) {
                this.job_name = job_name;
            }

            public String getIn_time() {
                return in_time;
            }

            public void setIn_time(String in_time) {
                this.in_time = in_time;
            }

            public String getOut_time() {
                return out_time;
            }

            public void setOut_time(String out_time) {
                this.out_time = out_time;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
