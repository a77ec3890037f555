/*
 * Creates an ImageView that crops its picture to fill the view and hands the URL to the shared
 * Universal Image Loader instance, which loads it asynchronously with MyTool.getImageOptions().
 */
package com.example.oceanpowerchemical.widget.viewpagerlib;

import android.content.Context;
import android.widget.ImageView;

import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Builds the banner's image views.
 */
public class ViewFactory {

    public static ImageView getImageView(Context context, String url) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(url, imageView, MyTool.getImageOptions());
        return imageView;
    }
}
