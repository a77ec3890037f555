package com.example.oceanpowerchemical.activity.imagetoview;

import com.example.oceanpowerchemical.utils.imagepager.ImagePagerActivity;

/**
 * The post and article screens' full-screen viewer; takes the same "image_urls" and
 * "image_index" extras as ImagePagerActivity.
 */
public class MyPhotoImagePagerActivity extends ImagePagerActivity {
}
