/*
 * An envelope with no code or message field, only a list of nested DataBean entries. Each entry
 * pairs an int face_id with string fields prefixed company_ and job_, plus deliver_time and status
 * strings; every member is a bare getter or setter with no checks.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetInterviewData {

    /**
     * Null until setData is called; the list passed in is kept by reference and returned unchanged
     * by getData.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The one int in the entry; it reads 0 when never set, which can't be told apart from a
         * real id of 0.
         */
        private int face_id;
        private String company_name;
        private String company_logo;
        private String job_name;
        /**
         * Salary, location, person, type and education are all free text, so nothing here enforces
         * a format on them.
         */
        private String job_salary;
        private String job_location;
        private String job_person;
        private String job_type;
        private String job_edu;
        private String deliver_time;
        /**
         * status is a String here, whereas GetFriendData keeps its status as an int, so the two
         * can't be compared without conversion.
         */
        private String status;

        public int getFace_id() {
            return face_id;
        }

        public void setFace_id(int face_id) {
            this.face_id = face_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getCompany_logo() {
            return company_logo;
        }

        public void setCompany_logo(String company_logo) {
            this.company_logo = company_logo;
        }

        public String getJob_name() {
            return job_name;
        }

        public void setJob_name(String job_name) {
            this.job_name = job_name;
        }

        public String getJob_salary() {
            return job_salary;
        }

        public void setJob_salary(String job_salary) {
            this.job_salary = job_salary;
        }

        public String getJob_location() {
            return job_location;
        }

        public void setJob_location(String job_location) {
            this.job_location = job_location;
        }

        public String getJob_person() {
            return job_person;
        }

        public void setJob_person(String job_person) {
            this.job_person = job_person;
        }

        public String getJob_type() {
            return job_type;
        }

        public void setJob_type(String job_type) {
            this.job_type = job_type;
        }

        public String getJob_edu() {
            return job_edu;
        }

        public void setJob_edu(String job_edu) {
            this.job_edu = job_edu;
        }

        public String getDeliver_time() {
            return deliver_time;
        }

        public void setDeliver_time(String deliver_time) {
            this.deliver_time = deliver_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
