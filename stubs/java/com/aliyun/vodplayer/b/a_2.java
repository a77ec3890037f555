// Stand-in for the Aliyun VOD player's internal data source proxy: holds the vid source.
package com.aliyun.vodplayer.b;

import com.aliyun.vodplayer.media.AliyunVidSource;

public class a_2 {
    private AliyunVidSource a;

    public a_2(AliyunVidSource source) {
        a = source;
    }

    public AliyunVidSource b() {
        return a;
    }
}
