/*
 * Holds a status code and a list of Message objects from the imported chat library, adding only
 * get and set access to both.
 */
package com.example.oceanpowerchemical.json;

import org.kymjs.chat.bean.Message;

import java.util.List;

public class MessageData {

    private int code;
    private List<Message> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<Message> getData() {
        return data;
    }

    public void setData(List<Message> data) {
        this.data = data;
    }
}
