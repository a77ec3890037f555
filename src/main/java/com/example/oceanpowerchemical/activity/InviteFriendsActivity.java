/*
 * Fetches the app's download address from the version endpoint, appends the current user's uid as
 * shareuid, shows the result and lets the user share it as a web link through the share board. The
 * request fills shareUrl asynchronously. Until it succeeds, shareUrl stays empty and the invite
 * button only shows a failure toast. Picking a platform on the board builds the shared web media
 * from shareUrl, and umShareListener reports the outcome with a toast.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.DetAppVersionData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.VersionUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 邀请好友：取应用下载地址，带上自己的 uid 分享给好友
 */
public class InviteFriendsActivity extends SlidingActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_invite_url)
    TextView tv_invite_url;

    /**
     * Stays empty until getShareUrl succeeds. The invite button checks it before opening the share
     * board.
     */
    private String shareUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        ButterKnife.bind(this);
        tvTitle.setText("邀请好友");
        getShareUrl();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_invite:
                if (TextUtils.isEmpty(shareUrl)) {
                    Toast.makeText(mContext, "获取分享地址失败", Toast.LENGTH_SHORT).show();
                } else {
                    new ShareAction(this).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setShareboardclickCallback(shareBoardlistener).open();
                }
                break;
        }
    }

    /**
     * Sends this build's version name to the version endpoint, through CINAPP.getMethodGETUrl and
     * CINAPP's shared Volley queue. Volley delivers the response on the main thread, so the
     * handler can update the view directly.
     */
    private void getShareUrl() {
        String url = "https://appapi.forum.example/index.php/api/Client/getVersion?platform=android&getsummary=1&appversion=" + VersionUtils.getVerName(this) + "&plat_type=android";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("InviteFriendsActivity getShareUrl", response);
                DetAppVersionData versionData = MyTool.GsonToBean(response, DetAppVersionData.class);
                // Only a parsed response with code 200 and a non-empty url is accepted. Anything
                // else leaves shareUrl empty, so inviting stays blocked.
                if (versionData != null && versionData.getCode() == 200 && !TextUtils.isEmpty(versionData.getData().getUrl())) {
                    shareUrl = versionData.getData().getUrl();
                    // Picks the separator by whether the address already has a query. With uid 7,
                    // "/d" becomes "/d?shareuid=7" and "/d?x=1" becomes "/d?x=1&shareuid=7".
                    shareUrl += (shareUrl.indexOf("?") > 0 ? "&" : "?") + "shareuid=" + CINAPP.getInstance().getUId();
                    tv_invite_url.setText(shareUrl);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("InviteFriendsActivity getShareUrl", error.toString());
            }
        });
        CINAPP.getInstance().getRequestQueue().add(stringRequest);
    }

    /**
     * Called with the platform the user picked on the board. Builds a new share for that one
     * platform, with the launcher icon as the thumbnail.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            UMWeb web = new UMWeb(shareUrl);
            web.setTitle("邀请好友");
            web.setDescription(getString(R.string.share_center_hint));
            web.setThumb(new UMImage(InviteFriendsActivity.this, R.mipmap.ic_launcher));
            new ShareAction(InviteFriendsActivity.this).setPlatform(share_media).withMedia(web).setCallback(umShareListener).share();
        }
    };

    /**
     * Only a finished or failed share shows a toast. Starting and cancelling stay silent.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * The share library gets these results forwarded so that it can complete its platform
     * callbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
