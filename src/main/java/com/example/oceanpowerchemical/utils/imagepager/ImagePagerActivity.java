/*
 * Shows the images whose URLs arrive in the launching intent, one per page, full screen. The
 * adapter makes an ImageView for each page on demand, loads its URL with the shared image options,
 * and removes it when the pager discards it. A page-change listener and a direct call after setup
 * keep the counter at "position+1/total". A tap on any image ends the activity.
 */
package com.example.oceanpowerchemical.utils.imagepager;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Full-screen image viewer: swipes through the "image_urls" extra, starting at "image_index",
 * with a "2/5" counter. A tap closes it.
 */
public class ImagePagerActivity extends AppCompatActivity {
    private static final String EXTRA_IMAGE_URLS = "image_urls";
    private static final String EXTRA_IMAGE_INDEX = "image_index";
    /**
     * Never null after onCreate. A missing extra becomes an empty list, so the pager shows no
     * pages.
     */
    private ArrayList<String> urls;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_pager);
        urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        if (urls == null) {
            urls = new ArrayList<>();
        }
        // An index outside the list is ignored below and the pager stays on page 0.
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        indicator = (TextView) findViewById(R.id.indicator);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so identity is
                // enough here.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page gets a new view, and destroyItem removes it from the container.
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every image closes the viewer on a tap.
                        finish();
                    }
                });
                ImageLoader.getInstance().displayImage(urls.get(position), imageView, MyTool.getImageOptions());
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // With 5 URLs and index 1, this shows the second page and the counter reads "2/5".
        if (index >= 0 && index < urls.size()) {
            pager.setCurrentItem(index);
        }
        // When the current item stays at 0, no page change is reported, so the counter is set here
        // directly.
        showIndicator(pager.getCurrentItem());
    }

    private void showIndicator(int position) {
        // With no URLs the counter is left empty instead of showing "1/0".
        indicator.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
    }
}
