/*
 * Reads screen sizes and converts dp to pixels from the display metrics of the context's
 * resources. Three getters return the same width value.
 */
package com.example.oceanpowerchemical.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes in pixels.
 */
public class WindowUtils {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * The screen width, used to size images and video covers.
     */
    public static int getAndroiodScreenProperty(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getAndroiodScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getAndroiodScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel. For example 15dp at density 1.5
     * gives 22.5 + 0.5, which is 23 pixels, and 16dp at density 3 gives 48.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }
}
