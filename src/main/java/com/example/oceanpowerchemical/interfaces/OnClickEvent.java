package com.example.oceanpowerchemical.interfaces;

/**
 *Event carrying a message and a list position
 */
public class OnClickEvent {

    /**
     * The message and position are set once in the constructor; there are no setters.
     */
    private String mMsg;
    private int mposition;

    public OnClickEvent(String msg,int position){
        mMsg = msg;
        mposition = position;
    }
    public String getMsg(){
        return mMsg;
    }
    public int getPosition() { return mposition; }

}
