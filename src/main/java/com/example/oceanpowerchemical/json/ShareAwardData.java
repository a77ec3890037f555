/*
 * Wraps one DataBean of five String fields reached through getData(), which returns null until
 * setData is called.
 */
package com.example.oceanpowerchemical.json;

public class ShareAwardData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * All five values are Strings, so adding or comparing them needs parsing first.
         */
        private String numtotal;
        /**
         * Accessor names keep the fields' lower-case first letter, as in getyNum and setbShareNum,
         * so callers must use these exact spellings.
         */
        private String yNum;
        private String yShareNum;
        private String bNum;
        private String bShareNum;

        public String getNumtotal() {
            return numtotal;
        }

        public void setNumtotal(String numtotal) {
            this.numtotal = numtotal;
        }

        public String getyNum() {
            return yNum;
        }

        public void setyNum(String yNum) {
            this.yNum = yNum;
        }

        public String getyShareNum() {
            return yShareNum;
        }

        public void setyShareNum(String yShareNum) {
            this.yShareNum = yShareNum;
        }

        public String getbNum() {
            return bNum;
        }

        public void setbNum(String bNum) {
            this.bNum = bNum;
        }

        public String getbShareNum() {
            return bShareNum;
        }

        public void setbShareNum(String bShareNum) {
            this.bShareNum = bShareNum;
        }
    }
}
