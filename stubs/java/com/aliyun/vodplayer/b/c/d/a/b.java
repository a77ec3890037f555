// Stand-in for the Aliyun VOD player's internal play item: quality, duration and play URL.
package com.aliyun.vodplayer.b.c.d.a;

public class b {
    private String a;
    private int b;
    private String c;

    public b(String definition, int duration, String url) {
        a = definition;
        b = duration;
        c = url;
    }

    public String a() {
        return a;
    }

    public int b() {
        return b;
    }

    public String i() {
        return c;
    }
}
