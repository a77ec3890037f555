// Stand-in for the Aliyun VOD player's internal video info: id, title, status and cover URL.
package com.aliyun.vodplayer.b.c.b.a.a;

public class a {
    private String a;
    private String b;
    private String c;
    private String d;

    public a(String videoId, String title, String status, String postUrl) {
        a = videoId;
        b = title;
        c = status;
        d = postUrl;
    }

    public String a() {
        return a;
    }

    public String b() {
        return b;
    }

    public String c() {
        return c;
    }

    public String d() {
        return d;
    }
}
