// Stand-in for UMeng social SDK's ShareAction: open() shows a plain list board of the display
// platforms; share() records what would be shared (getShared) and reports success.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    public static class Shared {
        public final SHARE_MEDIA platform;
        public final String url, title, description, text, image;

        Shared(SHARE_MEDIA platform, UMWeb web, String text) {
            this.platform = platform;
            this.url = web == null ? null : web.toUrl();
            this.title = web == null ? null : web.getTitle();
            this.description = web == null ? null : web.getDescription();
            this.image = web == null || web.getThumbImage() == null ? null : web.getThumbImage().toUrl();
            this.text = text;
        }
    }

    private static final List<Shared> shared = new ArrayList<>();

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private String text;
    private UMShareListener callback;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public static synchronized List<Shared> getShared() {
        return new ArrayList<>(shared);
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public void open() {
        open(null);
    }

    /**
     * Ignores config and lists the platforms' enum names in a plain dialog, where the SDK shows
     * its own share board styled by the config.
     */
    public void open(ShareBoardConfig config) {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = displayList[i].name();
        }
        new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SHARE_MEDIA picked = displayList[which];
                boardListener.onclick(picked.toSnsPlatform(), picked);
            }
        }).show();
    }

    /**
     * Nothing reaches any platform: the share is recorded for getShared, onStart runs at once and
     * onResult is posted to the main thread, whereas the SDK hands the share to the platform.
     */
    public void share() {
        synchronized (ShareAction.class) {
            shared.add(new Shared(platform, web, text));
        }
        if (callback != null) {
            callback.onStart(platform);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(platform);
                }
            });
        }
    }
}
