/*
 * Builds media info for a vid-based source by chaining two asynchronous steps. b() runs a(context,
 * ...), which reports success at once, and that success calls r(), which runs b(context, ...) to
 * send a request built from the credentials of the vid source d_2. The request callback stores the
 * media list in b_4 and tags it with the client rand c, then the outcome goes to the inherited
 * listener a_3 when it is set. d() and e() read b_4 through h() and q(), so they only see play
 * data after that callback has run; before it, d() yields an empty AliyunMediaInfo.
 */
package com.aliyun.vodplayer.b.c.e;

import android.content.Context;

import com.alivc.player.TBMPlayer;
import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.b.c.a_2;
import com.aliyun.vodplayer.b.c.d.a.c;
import com.aliyun.vodplayer.b.c.d.b;
import com.aliyun.vodplayer.b.d;
import com.aliyun.vodplayer.media.AliyunMediaInfo;
import com.aliyun.vodplayer.media.AliyunVidSource;
import com.aliyun.vodplayer.utils.BaseRequest;

import java.lang.ref.WeakReference;
import java.util.List;

public class a extends a_2{

    
    /**
     * Media list from the last successful request; stays null until the request callback runs, and
     * h() and q() return null while it does.
     */
    protected com.aliyun.vodplayer.b.c.d.a.a b_4;
    /**
     * Client rand made for each request in b(context, ...) and attached to the received media
     * list; each new request overwrites it.
     */
    protected String c;
    /**
     * Held weakly so this object doesn't keep the context alive; get() can return null once it is
     * collected, and that null is then passed on to the request.
     */
    private WeakReference<Context> e;
    private AliyunVidSource d_2;
    
    public a(Context context, com.aliyun.vodplayer.b.a_2 dataSourceProxy) {
        e = new WeakReference<Context>(context);
        // Vid source taken from the proxy once at construction; every credential accessor below
        // reads from it.
        d_2 = dataSourceProxy.b();
    }

    // Requests the play list and forwards the result to the listener
    private void r(){
        // Errors and successes are forwarded unchanged to a_3; if a_3 is null both outcomes are
        // dropped.
        b(e.get(), new a_2.a(){

            @Override
            public void a(int errorCode, String errorMsg, String requestId) {
                if (null != a_3) {
                    a_3.a(errorCode, errorMsg, requestId);
                }

            }

            @Override
            public void a(String requestId) {
                if (null != a_3) {
                    a_3.a(requestId);
                }

            }
        });
    }
    
    private void s() {
    }

    private com.aliyun.vodplayer.b.c.b.a.a.a t(){
        return null;
    }
    
    // Video info is not requested here; success is reported right away
    protected void a(Context context, a_2.a completionFetcher){
        // An empty request id is passed because no request is made at this step.
        if (null != completionFetcher) {
            completionFetcher.a("");
        }

    }

    @Override
    public boolean a() {
        return d_2.isFourceQuality();
    }

    @Override
    public void b() {
        // Step one: on success, s() then r() start the list request; on failure the error goes
        // straight to a_3 and r() is never called.
        a(e.get(), new a_2.a(){

            @Override
            public void a(int errorCode, String errorMsg, String requestId) {
                if (null != a_3) {
                    a_3.a(errorCode, errorMsg, requestId);
                }

            }

            @Override
            public void a(String requestId) {
                s();
                r();
            }
        });
    }
    
    // Loads the media list with the credentials of the vid source
    protected void b(Context context, a_2.a completionFetcher) {
        String region = j();
        String akId = k();
        String akSec = l();
        String authInfo = m();
        String token = n();
        String playDomain = o();
        String vid = i();
        String hlsUriToken = p();
        
        // c must be set before the request is sent, because the success callback reads it to tag
        // the list; encryptRand is derived from it and sent with the request.
        c = TBMPlayer.getClientRand();
        String encryptRand = TBMPlayer.getEncryptRand(c);
        
        // Any accessor may return null when d_2 is null, and those nulls go into the request as
        // they are.
        b request = new b(context, region, vid, authInfo, akId, akSec, token, playDomain, encryptRand, hlsUriToken, new BaseRequest.OnRequestListener() {
            // Stores the list before notifying completionFetcher so that h() and q() already see
            // it when the listener runs.
            public void a(com.aliyun.vodplayer.b.c.d.a.a mediaList, String requestId) {
                b_4 = mediaList;
                b_4.a(c);
                if (completionFetcher != null) {
                    completionFetcher.a(requestId);
                }
            }

            @Override
            public void onFail(int errorCode, String msg, String requestId) {
                if (completionFetcher != null) {
                    completionFetcher.a(errorCode, msg, requestId);
                }
            }

            @Override
            public void onSuccess(Object data, String requestId) {
                // Casts the untyped result and routes it through the method above; data of another
                // type throws ClassCastException here.
                a((com.aliyun.vodplayer.b.c.d.a.a) data, requestId);
            }
        });
        // The flag from g() is passed to setRuninThread before get() sends the request.
        request.setRuninThread(g());
        request.get();
    }

    @Override
    public String c(){
        // Falls back to "OD" when there is no source or the source has no quality set.
        if(d_2 != null && d_2.getQuality() != null){
            return d_2.getQuality();
        }       
        return "OD";
    }
    

    @Override
    public AliyunMediaInfo d() {
        AliyunMediaInfo mAliyunMediaInfo = new AliyunMediaInfo(); 
        com.aliyun.vodplayer.b.c.d.a.c mPlayInfoList = h();
        // When no list has been received the info keeps its defaults and no duration is set.
        if(mPlayInfoList != null) {
            List<com.aliyun.vodplayer.b.c.d.a.b> mediaList = mPlayInfoList.a();

            // Each item overwrites duration, so the result is the last item's b(): for items with
            // 120 and 125 it is 125, and an empty or null list gives 0.
            int duration = 0;
            if (mediaList != null) {
                for (com.aliyun.vodplayer.b.c.d.a.b itemBean : mediaList) {
                    // Each item adds one quality entry keyed by d.a(itemBean), with itemBean.i()
                    // as its value.
                    String quality = d.a(itemBean);
                    VcPlayerLog.d("VidFlow", "quality = " + quality);
                    mAliyunMediaInfo.addQuality(quality, itemBean.i());
                    duration = itemBean.b();
                }
            }
            mAliyunMediaInfo.setDuration(duration);
        }
        
        com.aliyun.vodplayer.b.c.b.a.a.a videoInfo = t();
        if(videoInfo != null){
            mAliyunMediaInfo.setTitle(videoInfo.b());
            mAliyunMediaInfo.setStatus(videoInfo.c());
            mAliyunMediaInfo.setVideoId(videoInfo.a());
            mAliyunMediaInfo.setPostUrl(videoInfo.d());
        }
        return mAliyunMediaInfo; 
    }
    
    @Override
    public d e(){
        com.aliyun.vodplayer.b.c.d.a.c list = h();
        // Both q() and list are null until a media list has been received.
        String clientRand = q();
        VcPlayerLog.w("lfj1022", "createQualityChooser = VidFlow");
        return new d(list, clientRand, d.b.Mts);
    }

    @Override
    protected boolean f() {
        // True only when the proxy supplied a vid source.
        return null != d_2;
    }

    protected com.aliyun.vodplayer.b.c.d.a.c h() {
        com.aliyun.vodplayer.b.c.d.a.c playList = null;
        if(null != b_4){
            playList = b_4.a();
        }       
        return  playList;
    }
    
    /**
     * Accessors i() through p() each return null when d_2 is null rather than throwing.
     */
    protected String i(){
        String vid = null;
        if(null != d_2){
            vid = d_2.getVid();
        }
        return vid;
    }
    
    protected String j() {
        String region = null;
        if (null != d_2) {
            region = d_2.getDomainRegion();
        }
        return region;
    }

    protected String k() {
        String acId = null;
        if (null != d_2) {
            acId = d_2.getAcId();
        }
        return acId;
    }
    
    protected String l() {
        String acKey = null;
        if (null != d_2) {
            acKey = d_2.getAcKey();
        }
        return acKey;
    }
    
    protected String m(){
        String authInfo = null;
        if (null != d_2) {
            authInfo = d_2.getAuthInfo();
        }
        return authInfo;
    }
    
    protected String n(){
        String stsToken = null;
        if (null != d_2) {
            stsToken = d_2.getStsToken();
        }
        return stsToken;
    }

    protected String o(){
        String domain = null;
        if (null != d_2) {
            domain = d_2.getDomain();
        }
        return domain;
    }

    protected String p() {
        String hlsToken = null;
        if (null != d_2) {
            hlsToken = d_2.getHlsUriToken();
        }
        return hlsToken;
    }

    protected String q() {
        // Reads from the received list, not from c; null before any list arrives.
        return null != b_4 ? b_4.b() : null;
    }
}
