/*
 * Runs the first-launch guide as a ViewPager with one page for each entry in pages, and each page
 * inflates item_guide with its text. Only the last page shows the start button. Pressing it clears
 * the app's first-run flag through CINAPP, opens MainActivity and finishes this screen, so
 * pressing back does not return to the guide.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oceanpowerchemical.MainActivity;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;

/**
 * First-run guide: a few pages, the last one leading to MainActivity.
 */
public class GuideActivity extends AppCompatActivity {

    /**
     * Texts for the guide pages. Their count becomes getCount, and the last index decides which
     * page shows the start button.
     */
    private String[] pages = {"热门资讯，一手掌握", "专业社区，畅所欲言", "短视频与直播，精彩不断"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ViewPager viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the inflated view itself as the page key, so an identity
                // comparison is enough to match them.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = getLayoutInflater().inflate(R.layout.item_guide, container, false);
                ((TextView) view.findViewById(R.id.tv_guide)).setText(pages[position]);
                View start = view.findViewById(R.id.btn_guide_start);
                // With three pages, only position 2 (pages.length - 1) gets a visible start
                // button. Positions 0 and 1 hide it.
                start.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
                start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CINAPP.getInstance().setIsFirstApp(false);
                        startActivity(new Intent(GuideActivity.this, MainActivity.class));
                        finish();
                    }
                });
                // The adapter adds the view to the container itself, which is why destroyItem
                // removes the same view again.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
