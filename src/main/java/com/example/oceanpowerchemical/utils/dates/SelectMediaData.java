/*
 * Holds one selected media item for a caller: an id, an integer type and one payload, which is a
 * picker LocalMedia, a MyFile or a video detail record, plus an upload path string. Each
 * constructor fills only its own payload and leaves the other two null, so readers must use the
 * getter that matches how the object was built. The two constructors without an id parameter set
 * the id to an empty string, and the LocalMedia one also sets the path to an empty string.
 */
package com.example.oceanpowerchemical.utils.dates;

import com.example.oceanpowerchemical.json.GetVideoDetialData;
import com.example.oceanpowerchemical.json.MyFile;
import com.luck.picture.lib.entity.LocalMedia;

/**
 *
 * 选择媒体文件返回对象
 */

public class SelectMediaData {
    private String id;
    /**
     * Set directly by the constructors and setType; setmLocalMedia recomputes it as 1 or 2.
     */
    private int type;
    private LocalMedia mLocalMedia;
    private MyFile mMyFile;
    private String updatedPath;
    private GetVideoDetialData.DataBean mVideoDetialData;



    public SelectMediaData(String id, int type, GetVideoDetialData.DataBean mVideoDetialData, String updatedPath) {
        this.id = id;
        this.type = type;
        this.mVideoDetialData = mVideoDetialData;
        this.updatedPath = updatedPath;
    }

    public SelectMediaData(String id, int type, LocalMedia mLocalMedia, String updatedPath) {
        this.id = id;
        this.type = type;
        this.mLocalMedia = mLocalMedia;
        this.updatedPath = updatedPath;
    }

    public SelectMediaData(int type, LocalMedia mLocalMedia) {
        this.id="";
        this.type = type;
        this.mLocalMedia = mLocalMedia;
        this.updatedPath = "";
    }

    public SelectMediaData(int type, MyFile mMyFile,String updatedPath) {
        this.id="";
        this.type = type;
        this.mMyFile = mMyFile;
        this.updatedPath = updatedPath;
    }

    public MyFile getmMyFile() {
        return mMyFile;
    }

    public void setmMyFile(MyFile mMyFile) {
        this.mMyFile = mMyFile;
    }

    public GetVideoDetialData.DataBean getmVideoDetialData() {
        return mVideoDetialData;
    }

    public void setmVideoDetialData(GetVideoDetialData.DataBean mVideoDetialData) {
        this.mVideoDetialData = mVideoDetialData;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public LocalMedia getmLocalMedia() {
        return mLocalMedia;
    }

    /**
     * Derives type from the prefix of the media's picture type: "image/jpeg" gives 1, while
     * "video/mp4" or any other value not starting with "image" gives 2. The argument and its
     * picture type are dereferenced, so both must be non-null.
     */
    public void setmLocalMedia(LocalMedia mLocalMedia) {
        this.mLocalMedia = mLocalMedia;
        if (mLocalMedia.getPictureType().startsWith("image")) {
            type = 1;
        } else {
            type = 2;
        }
    }

    public String getUpdatedPath() {
        return updatedPath;
    }

    public void setUpdatedPath(String updatedPath) {
        this.updatedPath = updatedPath;
    }
}
