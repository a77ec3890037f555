package com.example.oceanpowerchemical.utils;

import android.view.View;

/**
 * findViewById typed to the receiving variable.
 */
public class ViewFindUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        return (T) view.findViewById(id);
    }
}
