// Stand-in for the Aliyun VOD player SDK's AliyunVodPlayer: plays a local source's URL with Android's
// MediaPlayer on the given SurfaceHolder.
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

public class AliyunVodPlayer {

    private final MediaPlayer player = new MediaPlayer();
    private boolean autoPlay;
    private boolean stopped;

    public AliyunVodPlayer(Context context) {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (autoPlay) {
                    mp.start();
                }
            }
        });
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setCirclePlay(boolean circlePlay) {
        player.setLooping(circlePlay);
    }

    public void prepareAsync(AliyunLocalSource source) {
        try {
            player.setDataSource(source.getSource());
            player.prepareAsync();
        } catch (Exception e) {
            // A source that cannot be opened is only logged here; the SDK reports such failures to
            // its error listener.
            Log.e("AliyunVodPlayer", "cannot play " + source.getSource(), e);
        }
    }

    public void start() {
        if (stopped) {
            stopped = false;
            autoPlay = true;
            player.prepareAsync();
        } else {
            player.start();
        }
    }

    public void stop() {
        player.stop();
        stopped = true;
    }

    public void replay() {
        if (!stopped) {
            player.seekTo(0);
        }
        start();
    }

    public void release() {
        player.release();
    }
}
