/*
 * Defines two independent shapes. GetCheckPower itself carries an int code and a list of DataBean
 * entries, each a type, a title and an int status. CheckPowerDataBean groups five nested beans,
 * edit, delete, top, digest and closed, where EditBean and DeleteBean carry only a title and the
 * other three add an int status. Only CheckPowerDataBean and its five parts implement
 * Serializable; the outer class and DataBean do not, and the outer class has no field of type
 * CheckPowerDataBean.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;
import java.util.List;

public class GetCheckPower {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Not Serializable, unlike the beans below, so default Java serialization rejects it on its
     * own.
     */
    public static class DataBean {

        private String type;
        private String title;
        private int status;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Every field is one of the Serializable beans below, so default Java serialization can write
     * the whole group; each part is null until its setter runs.
     */
    public static class CheckPowerDataBean implements Serializable {

        private EditBean edit;
        private DeleteBean delete;
        private TopBean top;
        private DigestBean digest;
        private ClosedBean closed;

        public EditBean getEdit() {
            return edit;
        }

        public void setEdit(EditBean edit) {
            this.edit = edit;
        }

        public DeleteBean getDelete() {
            return delete;
        }

        public void setDelete(DeleteBean delete) {
            this.delete = delete;
        }

        public TopBean getTop() {
            return top;
        }

        public void setTop(TopBean top) {
            this.top = top;
        }

        public DigestBean getDigest() {
            return digest;
        }

        public void setDigest(DigestBean digest) {
            this.digest = digest;
        }

        public ClosedBean getClosed() {
            return closed;
        }

        public void setClosed(ClosedBean closed) {
            this.closed = closed;
        }
    }

    /**
     * Holds only a title; there is no status for edit, unlike top, digest and closed.
     */
    public static class EditBean implements Serializable {

        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Same single-title shape as EditBean, with no status.
     */
    public static class DeleteBean implements Serializable {

        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class TopBean implements Serializable {

        private String title;
        /**
         * An int, so an unset status reads as 0, the same as an explicit zero.
         */
        private int status;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public static class DigestBean implements Serializable {

        private String title;
        /**
         * Shares TopBean's title and status shape but is a separate class, so the two cannot be
         * assigned to each other.
         */
        private int status;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public static class ClosedBean implements Serializable {

        private String title;
        /**
         * Defaults to 0 like the other status fields.
         */
        private int status;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
