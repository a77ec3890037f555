// Stand-in for LFilePicker's builder: start() opens LFilePickerActivity, which returns the chosen
// files' paths as the String ArrayList extra "paths" with RESULT_OK.
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;

public class LFilePicker {
    private Activity activity;
    private int requestCode;
    private String title;
    private boolean mutilyMode = true;
    private int maxNum = Integer.MAX_VALUE;
    private String notFoundBooks;
    private boolean isGreater = true;
    private long fileSize;
    private String[] fileFilter;

    public LFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public LFilePicker withTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Ignored in this stub; the library uses it to choose the icon set of its file list.
     */
    public LFilePicker withIconStyle(int iconStyle) {
        return this;
    }

    public LFilePicker withMutilyMode(boolean mutilyMode) {
        this.mutilyMode = mutilyMode;
        return this;
    }

    public LFilePicker withMaxNum(int maxNum) {
        this.maxNum = maxNum;
        return this;
    }

    /**
     * Ignored in this stub, unlike the library, which opens its list at this directory.
     */
    public LFilePicker withStartPath(String startPath) {
        return this;
    }

    public LFilePicker withNotFoundBooks(String notFoundBooks) {
        this.notFoundBooks = notFoundBooks;
        return this;
    }

    public LFilePicker withIsGreater(boolean isGreater) {
        this.isGreater = isGreater;
        return this;
    }

    public LFilePicker withFileSize(long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    /**
     * Ignored in this stub, so files are always picked; in the library false switches to choosing
     * folders.
     */
    public LFilePicker withChooseMode(boolean chooseMode) {
        return this;
    }

    public LFilePicker withFileFilter(String[] fileFilter) {
        this.fileFilter = fileFilter;
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, LFilePickerActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("mutilyMode", mutilyMode);
        intent.putExtra("maxNum", maxNum);
        intent.putExtra("notFoundBooks", notFoundBooks);
        intent.putExtra("isGreater", isGreater);
        intent.putExtra("fileSize", fileSize);
        intent.putExtra("fileFilter", fileFilter);
        activity.startActivityForResult(intent, requestCode);
    }
}
