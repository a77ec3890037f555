/*
 * Holds two lists, exttype and optype, built from the same ItemBean record of an id and a name, so
 * code that shows or picks an entry can treat both lists alike.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class RettypesData {

    /**
     * Each list stays null until its own setter runs; the two are independent.
     */
    private List<ItemBean> exttype;
    private List<ItemBean> optype;

    public List<ItemBean> getExttype() {
        return exttype;
    }

    public void setExttype(List<ItemBean> exttype) {
        this.exttype = exttype;
    }

    public List<ItemBean> getOptype() {
        return optype;
    }

    public void setOptype(List<ItemBean> optype) {
        this.optype = optype;
    }

    public static class ItemBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
