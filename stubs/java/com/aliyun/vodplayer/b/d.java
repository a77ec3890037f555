// Stand-in for the Aliyun VOD player's internal quality chooser: a play list, its client
// random value and the list type; a(item) names an item's quality.
package com.aliyun.vodplayer.b;

import com.aliyun.vodplayer.b.c.d.a.c;

public class d {
    private c a;
    private String b_1;
    private b c_1;

    public d(c list, String clientRand, b type) {
        a = list;
        b_1 = clientRand;
        c_1 = type;
    }

    public static String a(com.aliyun.vodplayer.b.c.d.a.b item) {
        return item.a();
    }

    public enum b {
        Mts
    }
}
