// Stand-in for KJChat's Message bean: one chat message (type 3 text, others a picture path);
// dateline is in seconds.
package org.kymjs.chat.bean;

import java.util.Date;

public class Message {
    private int type;
    private int state;
    private String content;
    private boolean isSend;
    private long dateline;

    /**
     * The user names, avatars and sendSucces are dropped in this stub, unlike KJChat's Message,
     * which keeps them.
     */
    public Message(int type, int state, String fromUserName, String fromUserAvatar, String toUserName,
                   String toUserAvatar, String content, boolean isSend, boolean sendSucces, Date time) {
        this.type = type;
        this.state = state;
        this.content = content;
        this.isSend = isSend;
        this.dateline = time.getTime() / 1000;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getContent() {
        return content;
    }

    public boolean getIsSend() {
        return isSend;
    }

    public void setFrom_uid(long from_uid) {
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }
}
