// Stand-in for the Aliyun VOD player's AliyunMediaInfo: qualities and duration (the video details
// that are set are not kept).
package com.aliyun.vodplayer.media;

import java.util.ArrayList;
import java.util.List;

public class AliyunMediaInfo {
    private List<String> qualities = new ArrayList<>();
    private int duration;

    public void addQuality(String quality, String url) {
        qualities.add(quality);
    }

    public List<String> getQualities() {
        return qualities;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setTitle(String title) {
    }

    public void setStatus(String status) {
    }

    public void setVideoId(String videoId) {
    }

    public void setPostUrl(String postUrl) {
    }
}
