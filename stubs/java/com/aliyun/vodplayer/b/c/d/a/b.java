// Stand-in for the Aliyun VOD player's internal play item (quality, duration, play URL); no
// stand-in builds one, so its getters answer null and 0.
package com.aliyun.vodplayer.b.c.d.a;

public class b {
    public String a() {
        return null;
    }

    public int b() {
        return 0;
    }

    public String i() {
        return null;
    }
}
