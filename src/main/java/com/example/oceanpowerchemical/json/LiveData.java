/*
 * Holds a single list of strings, which stays null until setData is called.
 */
package com.example.oceanpowerchemical.json;

import java.util.List;

public class LiveData {

    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
