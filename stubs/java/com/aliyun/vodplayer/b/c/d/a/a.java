// Stand-in for the Aliyun VOD player's internal media list: a play list and its client random.
package com.aliyun.vodplayer.b.c.d.a;

public class a {
    private c a;
    private String b;

    public a(c playList) {
        a = playList;
    }

    public c a() {
        return a;
    }

    public void a(String clientRand) {
        b = clientRand;
    }

    public String b() {
        return b;
    }
}
