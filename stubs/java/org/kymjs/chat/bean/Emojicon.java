// Stand-in for KJChat's Emojicon: one emoji and the text it inserts.
package org.kymjs.chat.bean;

public class Emojicon {
    private String value;

    public Emojicon(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
