/*
 * Carries a list of DataBean entries and one ExtBean. Each entry has string id, title and cover,
 * an int dir_type and a boolean type; ExtBean holds size and rest_size as strings and rate as a
 * double. Nothing is computed: rate is stored as given, not derived from the two sizes.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetFolderData {

    private List<DataBean> data;
    private ExtBean ext;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public ExtBean getExt() {
        return ext;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    public static class DataBean {

        private String id;
        private String title;
        private String cover;
        /**
         * dir_type is an int while type is a boolean; the two are stored separately and neither is
         * set from the other.
         */
        private int dir_type;
        private boolean type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getDir_type() {
            return dir_type;
        }

        public void setDir_type(int dir_type) {
            this.dir_type = dir_type;
        }

        public boolean getType() {
            return type;
        }

        public void setType(boolean type) {
            this.type = type;
        }
    }

    public static class ExtBean {

        /**
         * size and rest_size are strings, so comparing them or checking rate against them needs
         * parsing first.
         */
        private String size;
        private String rest_size;
        private double rate;

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getRest_size() {
            return rest_size;
        }

        public void setRest_size(String rest_size) {
            this.rest_size = rest_size;
        }

        public double getRate() {
            return rate;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }
    }
}
