package com.example.oceanpowerchemical.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Device facts sent with requests.
 */
public class SystemUtil {

    /**
     * The device's own id (ANDROID_ID), used as the device number and login identification.
     */
    public static String getUniqueId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
