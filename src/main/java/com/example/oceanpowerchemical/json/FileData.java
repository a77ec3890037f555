/*
 * Holds five string fields filled only through its constructors; the class declares no setters for
 * them.
 */
package com.example.oceanpowerchemical.json;

public class FileData {

    private String name;
    private String id;
    private String readperm;
    private String price;
    private String size;

    /**
     * Leaves readperm, price and size null.
     */
    public FileData(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public FileData(String name, String id, String readperm, String price, String size) {
        this.name = name;
        this.id = id;
        this.readperm = readperm;
        this.price = price;
        this.size = size;
    }
}
