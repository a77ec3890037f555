/*
 * Wraps a String array whose getter returns the stored array itself.
 */
package com.example.oceanpowerchemical.json;

public class GetResouList {

    private String[] data;

    public String[] getData() {
        return data;
    }

    public void setData(String[] data) {
        this.data = data;
    }
}
