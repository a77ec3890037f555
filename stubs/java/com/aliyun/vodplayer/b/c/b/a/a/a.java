// Stand-in for the Aliyun VOD player's internal video info (id, title, status, cover URL); no
// stand-in builds one, so its getters answer null.
package com.aliyun.vodplayer.b.c.b.a.a;

public class a {
    public String a() {
        return null;
    }

    public String b() {
        return null;
    }

    public String c() {
        return null;
    }

    public String d() {
        return null;
    }
}
