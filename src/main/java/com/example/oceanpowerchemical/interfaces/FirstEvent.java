package com.example.oceanpowerchemical.interfaces;

/**
 *Used to handle messages on the current page sent by other pages
 */
public class FirstEvent {

    /**
     * Holds a message text and a code; both are set only in the constructor.
     */
    private String mMsg;
    private String code;

    public FirstEvent(String msg,String code){
        mMsg = msg;
        this.code = code;
    }

    public String getMsg(){
        return mMsg;
    }

    public String getCode() {
        return code;
    }
}
