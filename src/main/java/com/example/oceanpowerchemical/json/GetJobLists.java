/*
 * Holds a list of nested DataBean entries and nothing else. Each entry carries an int id plus
 * eight Strings (job_name, job_salary, name, job_city, job_edu, job_type, create_time, logo);
 * several overlap GetJobDatailData.DataBean by name, but the two types are unrelated and can't be
 * assigned to each other.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetJobLists {

    /**
     * Kept by reference and null until set; an empty list and a missing list are different states
     * to a caller.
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
         * id is an int here but a String in GetJobDatailData.DataBean, so passing one to the other
         * needs a conversion.
         */
        private int id;
        private String job_name;
        private String job_salary;
        private String name;
        private String job_city;
        private String job_edu;
        private String job_type;
        /**
         * create_time is stored as text, so ordering entries by it is a string comparison unless
         * it is parsed.
         */
        private String create_time;
        private String logo;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getJob_city() {
            return job_city;
        }

        public void setJob_city(String job_city) {
            this.job_city = job_city;
        }

        public String getJob_edu() {
            return job_edu;
        }

        public void setJob_edu(String job_edu) {
            this.job_edu = job_edu;
        }

        public String getJob_type() {
            return job_type;
        }

        public void setJob_type(String job_type) {
            this.job_type = job_type;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }
    }
}
