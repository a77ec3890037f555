/*
 * Static checks on a phone number string and on the network.
 */
package com.example.oceanpowerchemical.utils;

import android.content.Context;

public class CommonUtils {

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isMobileNO(String mobile) {
        // matches needs the whole string to fit, so 12345678901 passes while a leading +86, a
        // space or a 12th digit fails; null returns false before matches is reached.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    public static boolean isNetworkAvailable(Context context) {
        return MyTool.isNetworkConnected(context);
    }
}
