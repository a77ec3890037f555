/*
 * Holds a status code and a list of categories, each with a name and a list of titled items with
 * ids, shaped for a two-level expandable list. A category acts as a group row of view type 0 and
 * each item as a child row of view type 1. The multi-type adapter picks a layout by those numbers,
 * so the two must stay distinct.
 */
package com.example.oceanpowerchemical.json;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class GetTopicList {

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
     * The expandable base keeps its own sub-item list apart from list, so items decoded into list
     * appear as children only after they are also added as sub-items.
     */
    public static class DataBean extends AbstractExpandableItem<DataBean.ListBean> implements MultiItemEntity, Serializable {

        private String cate_name;
        private List<ListBean> list;

        public String getCate_name() {
            return cate_name;
        }

        public void setCate_name(String cate_name) {
            this.cate_name = cate_name;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public int getItemType() {
            return 0;
        }

        public static class ListBean implements MultiItemEntity, Serializable {

            private int id;
            private String title;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getItemType() {
                return 1;
            }
        }
    }
}
