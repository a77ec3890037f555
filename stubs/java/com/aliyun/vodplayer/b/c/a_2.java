// Stand-in for the Aliyun VOD player's internal play-flow base class: the flow's methods and
// the listener a_3 that receives the outcome.
package com.aliyun.vodplayer.b.c;

import com.aliyun.vodplayer.media.AliyunMediaInfo;

public abstract class a_2 {
    protected a a_3;

    public void a(a listener) {
        a_3 = listener;
    }

    public abstract boolean a();

    public abstract void b();

    public abstract String c();

    public abstract AliyunMediaInfo d();

    public abstract com.aliyun.vodplayer.b.d e();

    protected abstract boolean f();

    protected boolean g() {
        return false;
    }

    public interface a {
        void a(int errorCode, String errorMsg, String requestId);

        void a(String requestId);
    }
}
