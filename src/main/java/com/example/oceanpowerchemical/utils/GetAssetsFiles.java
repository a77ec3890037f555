package com.example.oceanpowerchemical.utils;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Looks up web resources bundled in the app's assets.
 */
public class GetAssetsFiles {

    /**
     * Returns the asset path as a File when the assets hold it, null otherwise.
     */
    public static File getFileIsExists(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            in.close();
            return new File(path);
        } catch (IOException e) {
            return null;
        }
    }
}
