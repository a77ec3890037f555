/*
 * Declares no fields of its own; the static nested Images class pairs an image id with a remote
 * path text and a local path text.
 */
package com.example.oceanpowerchemical.json;

public class ImageGridData {

    public static class Images {

        private String imgId;
        private String imgPath;
        /**
         * imgLocalPath is kept apart from imgPath; setting one never changes the other.
         */
        private String imgLocalPath;

        public String getImgId() {
            return imgId;
        }

        public void setImgId(String imgId) {
            this.imgId = imgId;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getImgLocalPath() {
            return imgLocalPath;
        }

        public void setImgLocalPath(String imgLocalPath) {
            this.imgLocalPath = imgLocalPath;
        }
    }
}
