// Stand-in for Aliyun VOD upload SDK's VODSVideoUploadClientImpl: a local upload service that
// reads the video and cover files and answers on the main thread: the video id is the SHA-1 of
// the video's bytes, the image URL is made from the cover's file name; a missing file fails.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class VODSVideoUploadClientImpl implements VODSVideoUploadClient {
    private static final String IMAGE_URL_PREFIX = "https://vod.example/image/";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;
    private boolean paused;

    public VODSVideoUploadClientImpl(Context context) {
    }

    @Override
    public void init() {
    }

    @Override
    public void uploadWithVideoAndImg(final VodSessionCreateInfo info, final VODSVideoUploadCallback callback) {
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                upload(info, callback);
            }
        };
        if (!paused) {
            handler.post(pending);
        }
    }

    private void upload(VodSessionCreateInfo info, VODSVideoUploadCallback callback) {
        File video = info.getVideoPath() == null ? null : new File(info.getVideoPath());
        File image = info.getImagePath() == null ? null : new File(info.getImagePath());
        if (video == null || !video.isFile()) {
            callback.onUploadFailed("FileNotExist", "video file not found: " + info.getVideoPath());
            return;
        }
        if (image == null || !image.isFile()) {
            callback.onUploadFailed("FileNotExist", "image file not found: " + info.getImagePath());
            return;
        }
        String videoId;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            InputStream in = new FileInputStream(video);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    digest.update(buf, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            videoId = sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            callback.onUploadFailed("FileReadError", e.getMessage());
            return;
        }
        long total = video.length() + image.length();
        // Progress is reported once, already at the full total, just before success, while the
        // real SDK reports it many times as the bytes are sent.
        callback.onUploadProgress(total, total);
        callback.onUploadSucceed(videoId, IMAGE_URL_PREFIX + image.getName());
    }

    /**
     * Only an upload still waiting on the handler can be held back here; once it has run there is
     * nothing to pause, unlike the real SDK, which pauses a transfer in progress.
     */
    @Override
    public void pause() {
        paused = true;
        if (pending != null) {
            handler.removeCallbacks(pending);
        }
    }

    @Override
    public void resume() {
        paused = false;
        if (pending != null) {
            handler.post(pending);
        }
    }

    @Override
    public void release() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
