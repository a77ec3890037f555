/*
 * Holds a list of DataBean entries, each containing its own list of image strings, so images are
 * nested two lists deep.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class GetDiskSlide {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * May be null.
         */
        private List<String> image;

        public List<String> getImage() {
            return image;
        }

        public void setImage(List<String> image) {
            this.image = image;
        }
    }
}
