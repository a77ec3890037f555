/*
 * Pairs an int id with a url text, and both stay settable after construction.
 */
package com.example.oceanpowerchemical.json;

public class ImgObj {

    private int id;
    private String url;

    /**
     * Declaring this constructor removes the implicit no-argument one, so every instance starts
     * with both values given.
     */
    public ImgObj(int id, String url) {
        this.id = id;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
