// Stand-in for UMeng social SDK's UMShareAPI: third-party sign-in answers with the profile that a
// test or run has set for the platform (setProfile), and with an error when none is set.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> profiles = new HashMap<>();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public static synchronized void setProfile(SHARE_MEDIA platform, Map<String, String> profile) {
        if (profile == null) {
            profiles.remove(platform);
        } else {
            profiles.put(platform, new HashMap<>(profile));
        }
    }

    private static synchronized Map<String, String> profile(SHARE_MEDIA platform) {
        Map<String, String> profile = profiles.get(platform);
        return profile == null ? null : new HashMap<>(profile);
    }

    /**
     * Answers from the profile given to setProfile, with no sign-in screen, unlike the SDK, which
     * signs the user in through the platform.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> profile = profile(platform);
        listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (profile != null) {
                    listener.onComplete(platform, 2, profile);
                } else {
                    listener.onError(platform, 2, new IllegalStateException("no profile for " + platform));
                }
            }
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener != null) {
            listener.onStart(platform);
            listener.onComplete(platform, 1, null);
        }
    }

    /**
     * Empty here; the SDK passes sign-in results back through it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
