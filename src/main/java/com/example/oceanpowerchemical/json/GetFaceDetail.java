/*
 * Wraps a single DataBean with facetime, face_address, connect_person and connect_mobile strings
 * and an int status, with no code or msg at the top level; values are held exactly as set.
 */
package com.example.oceanpowerchemical.json;

public class GetFaceDetail {

    /**
     * Null until setData runs, so every field read must go through a null check on getData first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String facetime;
        private String face_address;
        private String connect_person;
        private String connect_mobile;
        /**
         * An int defaulting to 0, so an unset status cannot be told from an explicit zero.
         */
        private int status;

        public String getFacetime() {
            return facetime;
        }

        public void setFacetime(String facetime) {
            this.facetime = facetime;
        }

        public String getFace_address() {
            return face_address;
        }

        public void setFace_address(String face_address) {
            this.face_address = face_address;
        }

        public String getConnect_person() {
            return connect_person;
        }

        public void setConnect_person(String connect_person) {
            this.connect_person = connect_person;
        }

        public String getConnect_mobile() {
            return connect_mobile;
        }

        public void setConnect_mobile(String connect_mobile) {
            this.connect_mobile = connect_mobile;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
