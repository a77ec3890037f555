/*
 * Each page of a video pager shows a cover image and plays its video in a loop through one static
 * player shared by all pages. Playback needs three things: the page is visible, its surface
 * exists, and a play URL is known. Each of these triggers calls play(), so whichever happens last
 * starts the video. When the page is hidden or its surface is destroyed, stop() releases the
 * shared player and shows the cover again. Without a play_url argument, the page first fetches the
 * video detail by videoId.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetVideoDetialData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 一页视频：显示封面，页面可见时用共用的播放器循环播放。没有 play_url 时（深链接）按 videoId 取视频详情。
 */
public class VideoSwitchFragment extends Fragment implements SurfaceHolder.Callback {

    /**
     * The one player of VideoSwitchActivity, owned by the page being shown.
     */
    public static AliyunVodPlayer aliyunVodPlayer;

    /**
     * Set only by newInstance and used only in the log line.
     */
    private int position;
    private int videoId;
    private String playUrl;
    private String coverUrl;
    private SurfaceView surfaceView;
    private ImageView img_cover;
    /**
     * Tracks the SurfaceHolder callbacks; play() refuses to start without a surface.
     */
    private boolean surfaceReady;
    /**
     * True while this page owns the shared player. It keeps play() from restarting, and stop()
     * releases only when this is set.
     */
    private boolean playing;

    public static VideoSwitchFragment newInstance(int position) {
        VideoSwitchFragment fragment = new VideoSwitchFragment();
        fragment.position = position;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_switch, container, false);
        surfaceView = (SurfaceView) view.findViewById(R.id.surface_view);
        img_cover = (ImageView) view.findViewById(R.id.img_cover);
        surfaceView.getHolder().addCallback(this);
        Bundle bundle = getArguments();
        // With no arguments, videoId stays 0 and both URLs stay null.
        if (bundle != null) {
            videoId = bundle.getInt("videoId");
            playUrl = bundle.getString("play_url");
            coverUrl = bundle.getString("coverurl");
        }
        CINAPP.getInstance().logE("VideoSwitchFragment", "position = " + position + ", videoId = " + videoId);
        ImageLoader.getInstance().displayImage(coverUrl, img_cover, MyTool.getImageOptions());
        // Missing or empty play_url: the URL and thumbnail are fetched from the detail API
        // instead.
        if (TextUtils.isEmpty(playUrl)) {
            getVideoDetial();
        }
        return view;
    }

    private void getVideoDetial() {
        // The request carries the video id and the current user id, and the URL is passed through
        // getMethodGETUrl before being queued.
        String url = "https://appapi.forum.example/index.php/api/video/getVideoDetial?play_id=" + videoId + "&user_id=" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().getRequestQueue().add(new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("getVideoDetial", s);
                ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                // The body is parsed twice: once as ReturnData to check the code, and only on 200
                // as the full detail bean.
                if (returnData != null && returnData.getCode() == 200) {
                    GetVideoDetialData detial = MyTool.GsonToBean(s, GetVideoDetialData.class);
                    if (detial.getData() != null && img_cover != null) {
                        // The fetched URL and thumbnail replace the argument values. play() still
                        // waits for visibility and the surface.
                        playUrl = detial.getData().getPlay_url();
                        ImageLoader.getInstance().displayImage(detial.getData().getThumbnail(), img_cover, MyTool.getImageOptions());
                        play();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures are only logged; the cover stays and nothing retries.
                CINAPP.getInstance().logE("getVideoDetial", volleyError.toString());
            }
        }));
    }

    private void play() {
        // Starting is guarded. If the page becomes visible before its surface exists, play
        // returns, and surfaceCreated calls it again later.
        if (!getUserVisibleHint() || !surfaceReady || TextUtils.isEmpty(playUrl) || playing) {
            return;
        }
        // Only one player exists for all pages, so the previous page's player is released before a
        // new one is bound to this surface.
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.release();
        }
        aliyunVodPlayer = new AliyunVodPlayer(getActivity());
        aliyunVodPlayer.setDisplay(surfaceView.getHolder());
        // Playback starts as soon as preparation finishes, and the video loops.
        aliyunVodPlayer.setAutoPlay(true);
        aliyunVodPlayer.setCirclePlay(true);
        aliyunVodPlayer.prepareAsync(new AliyunLocalSource.AliyunLocalSourceBuilder().setSource(playUrl).build());
        playing = true;
        img_cover.setVisibility(View.GONE);
    }

    private void stop() {
        // Release only if this page is playing; otherwise a hidden page would free the player that
        // the visible page owns.
        if (playing && aliyunVodPlayer != null) {
            aliyunVodPlayer.release();
            aliyunVodPlayer = null;
        }
        playing = false;
        // img_cover is null when the pager hides the page before its view is created.
        if (img_cover != null) {
            img_cover.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The pager can call this before onCreateView. play() then returns because the surface is
        // not ready, and surfaceCreated starts it later.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            play();
        } else {
            stop();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        play();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared before stop so that no later trigger binds the player to a dead surface.
        surfaceReady = false;
        stop();
    }
}
