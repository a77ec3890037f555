// Stand-in for the Aliyun VOD player's AliyunVidSource: the vid and quality of a video; no
// credentials are kept, so their getters answer null.
package com.aliyun.vodplayer.media;

public class AliyunVidSource {
    private String vid;
    private String quality;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getAcId() {
        return null;
    }

    public String getAcKey() {
        return null;
    }

    public String getStsToken() {
        return null;
    }

    public String getAuthInfo() {
        return null;
    }

    public String getDomainRegion() {
        return null;
    }

    public String getDomain() {
        return null;
    }

    public String getHlsUriToken() {
        return null;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public boolean isFourceQuality() {
        return false;
    }
}
