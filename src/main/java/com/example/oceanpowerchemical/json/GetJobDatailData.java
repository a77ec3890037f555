/*
 * Wraps a single nested DataBean rather than a list, holding the job_ fields together with logo,
 * name, size, pcate_name and cate_name in one flat record. Two ints, company_id and is_send, sit
 * beside fourteen Strings; every method only reads or writes one field.
 */
package com.example.oceanpowerchemical.json;

public class GetJobDatailData {

    /**
     * Only one DataBean, not a list; it stays null until setData runs, so callers must check it
     * before reading fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * id is a String while company_id is an int, so the two ids need different handling when
         * passed on or compared.
         */
        private String id;
        private int company_id;
        /**
         * An int with no range check; any int is stored as given, and it reads 0 until set.
         */
        private int is_send;
        private String job_name;
        private String job_salary;
        private String job_type;
        private String job_person;
        private String job_edu;
        /**
         * job_year is text, not a number, so any arithmetic on it needs parsing first.
         */
        private String job_year;
        private String job_city;
        private String job_detail;
        private String logo;
        /**
         * name is a single String next to the job_ fields; GetJobLists.DataBean has a name field
         * of the same type.
         */
        private String name;
        private String size;
        private String pcate_name;
        private String cate_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getCompany_id() {
            return company_id;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
        }

        public int getIs_send() {
            return is_send;
        }

        public void setIs_send(int is_send) {
            this.is_send = is_send;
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

        public String getJob_type() {
            return job_type;
        }

        public void setJob_type(String job_type) {
            this.job_type = job_type;
        }

        public String getJob_person() {
            return job_person;
        }

        public void setJob_person(String job_person) {
            this.job_person = job_person;
        }

        public String getJob_edu() {
            return job_edu;
        }

        public void setJob_edu(String job_edu) {
            this.job_edu = job_edu;
        }

        public String getJob_year() {
            return job_year;
        }

        public void setJob_year(String job_year) {
            this.job_year = job_year;
        }

        public String getJob_city() {
            return job_city;
        }

        public void setJob_city(String job_city) {
            this.job_city = job_city;
        }

        public String getJob_detail() {
            return job_detail;
        }

        public void setJob_detail(String job_detail) {
            this.job_detail = job_detail;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getPcate_name() {
            return pcate_name;
        }

        public void setPcate_name(String pcate_name) {
            this.pcate_name = pcate_name;
        }

        public String getCate_name() {
            return cate_name;
        }

        public void setCate_name(String cate_name) {
            this.cate_name = cate_name;
        }
    }
}
