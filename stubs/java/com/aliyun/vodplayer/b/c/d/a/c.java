// Stand-in for the Aliyun VOD player's internal play list: its play items.
package com.aliyun.vodplayer.b.c.d.a;

import java.util.List;

public class c {
    private List<b> a;

    public c(List<b> items) {
        a = items;
    }

    public List<b> a() {
        return a;
    }
}
