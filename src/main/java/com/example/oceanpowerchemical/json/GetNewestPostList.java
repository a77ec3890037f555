/*
 * Holds only a list of ConsultingList_Index_DataBean, the element type GetMyPostList also uses; it
 * is null until set.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetNewestPostList {

    private List<ConsultingList_Index_DataBean> data;

    public List<ConsultingList_Index_DataBean> getData() {
        return data;
    }

    public void setData(List<ConsultingList_Index_DataBean> data) {
        this.data = data;
    }
}
