/*
 * Posts a runnable to run on the view's next animation frame, a View call the platform provides
 * from API 16.
 */
package com.example.oceanpowerchemical.utils.imagepager.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
