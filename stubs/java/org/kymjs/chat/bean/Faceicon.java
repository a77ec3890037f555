// Stand-in for KJChat's Faceicon: one face picture, by its file path.
package org.kymjs.chat.bean;

public class Faceicon {
    private String path;

    public Faceicon(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
