// Stand-in for PictureSelector's PictureSelectionModel: the options of one pick; forResult starts
// Android's own gallery (ACTION_GET_CONTENT) or camera intent with the caller's request code.
package com.luck.picture.lib;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;

public class PictureSelectionModel {
    private PictureSelector selector;
    private int mimeType;
    private boolean camera;
    private int maxSelectNum = 9;
    private int selectionMode = PictureConfig.MULTIPLE;

    PictureSelectionModel(PictureSelector selector, int mimeType, boolean camera) {
        this.selector = selector;
        this.mimeType = mimeType;
        this.camera = camera;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    /**
     * Ignores its argument and returns the model unchanged, unlike PictureSelector, where it sets
     * whether the gallery shows a camera tile.
     */
    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    /**
     * Ignores its argument here; in PictureSelector it sends picked images through its crop
     * screen.
     */
    public PictureSelectionModel enableCrop(boolean enableCrop) {
        return this;
    }

    public void forResult(int requestCode) {
        PictureSelector.maxNum = selectionMode == PictureConfig.SINGLE ? 1 : maxSelectNum;
        PictureSelector.cameraUri = null;
        Intent intent;
        if (camera) {
            boolean video = mimeType == PictureConfig.TYPE_VIDEO;
            intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            Uri out = PictureSelector.newMediaUri(video);
            if (out != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            if (video) {
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            }
            PictureSelector.cameraUri = out;
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(mimeType == PictureConfig.TYPE_IMAGE ? "image/*" : mimeType == PictureConfig.TYPE_VIDEO ? "video/*" : "*/*");
            if (mimeType == PictureConfig.TYPE_ALL) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            }
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, PictureSelector.maxNum > 1);
        }
        selector.start(intent, requestCode);
    }
}
