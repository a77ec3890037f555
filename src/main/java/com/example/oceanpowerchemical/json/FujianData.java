/*
 * Describes one item through ten fields, eight of them strings and two ints, price and
 * sysDeuction. It implements Serializable, and since every field is a String or an int, default
 * Java serialization can write the whole object without further work. Getters and setters pass
 * values straight through with no checks.
 */
package com.example.oceanpowerchemical.json;

import java.io.Serializable;

public class FujianData implements Serializable {

    private String aid;
    private String title;
    private String url;
    private String ext;
    /**
     * Size is text, not a number, so any arithmetic on it needs parsing first.
     */
    private String filesize;
    private String filepath;
    private String download;
    private String readperm;
    /**
     * price and sysDeuction are ints, so an unset value reads as 0 and cannot be told apart from a
     * real zero.
     */
    private int price;
    private int sysDeuction;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getReadperm() {
        return readperm;
    }

    public void setReadperm(String readperm) {
        this.readperm = readperm;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getSysDeuction() {
        return sysDeuction;
    }

    public void setSysDeuction(int sysDeuction) {
        this.sysDeuction = sysDeuction;
    }
}
