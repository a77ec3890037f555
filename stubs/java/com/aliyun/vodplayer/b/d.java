// Stand-in for the Aliyun VOD player's internal quality chooser, built on a play list (which it
// does not keep); a(item) names an item's quality.
package com.aliyun.vodplayer.b;

import com.aliyun.vodplayer.b.c.d.a.c;

public class d {
    public d(c list, String clientRand, b type) {
    }

    public static String a(com.aliyun.vodplayer.b.c.d.a.b item) {
        return item.a();
    }

    public enum b {
        Mts
    }
}
