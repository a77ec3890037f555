// Stand-in for the Aliyun VOD player's internal play-info request: answers success with an
// empty play list and a new request id, without contacting any server.
package com.aliyun.vodplayer.b.c.d;

import android.content.Context;

import com.aliyun.vodplayer.b.c.d.a.a;
import com.aliyun.vodplayer.b.c.d.a.c;
import com.aliyun.vodplayer.utils.BaseRequest;

import java.util.ArrayList;
import java.util.UUID;

public class b extends BaseRequest {

    public b(Context context, String region, String vid, String authInfo, String akId, String akSec,
             String token, String playDomain, String encryptRand, String hlsUriToken, OnRequestListener listener) {
        super(listener);
    }

    @Override
    protected void a() {
        a.onSuccess(new a(new c(new ArrayList<com.aliyun.vodplayer.b.c.d.a.b>())), UUID.randomUUID().toString());
    }
}
