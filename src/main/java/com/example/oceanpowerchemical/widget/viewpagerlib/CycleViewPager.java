/*
 * Builds the pager and its dot row in onCreateView, so setData and setIndicatorCenter may only be
 * called after that. When the pager comes to rest on either wrap-around copy it jumps without
 * animation to the matching real slide, and realPosition turns pager positions into slide indexes
 * for the dots and for taps. One Runnable, posted on a Handler and reposting itself, drives the
 * automatic advance; setWheel and setTime restart it and onDestroyView cancels it.
 */
package com.example.oceanpowerchemical.widget.viewpagerlib;

import android.app.Fragment;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner fragment (declared in a layout). setData takes the slide views with a copy of the last
 * slide in front and a copy of the first at the end, so that the pager wraps around; with wheel on
 * it advances every setTime milliseconds. A tap hands the slide's index to the listener.
 */
public class CycleViewPager extends Fragment {
    public LinearLayout indicatorLayout;
    private ViewPager viewPager;
    private List<ImageView> imageViews = new ArrayList<>();
    private List<ImageView> indicators = new ArrayList<>();
    private ImageCycleViewListener mImageCycleViewListener;
    private boolean isCycle = false;
    private boolean isWheel = false;
    private boolean isScrollable = true;
    private int time = 5000;
    /**
     * Bound to the looper of the thread that creates the fragment; the runnable runs and reposts
     * on it.
     */
    private final Handler handler = new Handler();

    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Needs more than three views, i.e. two real slides plus their copies, and an attached
            // activity; otherwise the tick is skipped but the timer continues.
            if (isWheel && imageViews.size() > 3 && getActivity() != null) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
            // Removing before reposting keeps at most one pending tick even if setWheel also
            // posted one.
            handler.removeCallbacks(this);
            if (isWheel) {
                handler.postDelayed(this, time);
            }
        }
    };

    public interface ImageCycleViewListener {
        void onImageClick(int position, View imageView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        // With scrolling off both touch hooks return false, so swipes never move the pager while
        // taps still reach slides.
        viewPager = new ViewPager(getActivity()) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return isScrollable && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return isScrollable && super.onTouchEvent(ev);
            }
        };
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(getActivity());
        indicatorLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        int pad = dp(8);
        indicatorLayout.setPadding(pad, pad, pad, pad);
        root.addView(indicatorLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setIndicator(realPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int max = imageViews.size() - 1;
                // Needs at least three views; e.g. five views [C, A, B, C, A] give max 4, so
                // resting at 0 jumps to 3 and resting at 4 jumps to 1.
                if (state == ViewPager.SCROLL_STATE_IDLE && max > 1) {
                    int position = viewPager.getCurrentItem();
                    if (position == 0) {
                        viewPager.setCurrentItem(max - 1, false);
                    } else if (position == max) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
        return root;
    }

    public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
        mImageCycleViewListener = listener;
        imageViews.clear();
        imageViews.addAll(views);
        for (final ImageView imageView : imageViews) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mImageCycleViewListener != null) {
                        // Reports the slide index, not the pager position, so a copy reports the
                        // same index as the slide it repeats.
                        mImageCycleViewListener.onImageClick(realPosition(viewPager.getCurrentItem()), v);
                    }
                }
            });
        }
        indicatorLayout.removeAllViews();
        indicators.clear();
        for (int i = 0; i < list.size(); i++) {
            ImageView dot = new ImageView(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
            lp.setMargins(dp(3), 0, dp(3), 0);
            indicatorLayout.addView(dot, lp);
            indicators.add(dot);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = imageViews.get(position);
                // A view can have only one parent, so it is detached from any earlier container
                // before being added.
                if (v.getParent() != null) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Starts on the first real slide, or on position 0 when there is at most one view.
        int first = imageViews.size() > 1 ? 1 : 0;
        viewPager.setCurrentItem(first, false);
        setIndicator(realPosition(first));
        // Restarts the timer so the first advance comes a full period after the data arrives.
        setWheel(isWheel);
    }

    private int realPosition(int position) {
        // Real slide count; with n = 3, position 1 gives 0, position 0 gives ((-1 % 3) + 3) % 3 =
        // 2, and position 4 gives 0. The added n lifts Java's negative remainder back into range.
        int n = imageViews.size() - 2;
        if (n < 1) {
            return 0;
        }
        return ((position - 1) % n + n) % n;
    }

    private void setIndicator(int selected) {
        for (int i = 0; i < indicators.size(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == selected ? 0xffffffff : 0x80ffffff);
            indicators.get(i).setImageDrawable(d);
        }
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    public boolean isCycle() {
        return isCycle;
    }

    public void setCycle(boolean cycle) {
        isCycle = cycle;
    }

    public void setWheel(boolean wheel) {
        isWheel = wheel;
        // Cancelling first means repeated calls never stack timers.
        handler.removeCallbacks(runnable);
        if (wheel) {
            handler.postDelayed(runnable, time);
        }
    }

    public void setScrollable(boolean scrollable) {
        isScrollable = scrollable;
    }

    public void setTime(int time) {
        this.time = time;
        setWheel(isWheel);
    }

    public void setIndicatorCenter() {
        indicatorLayout.setGravity(Gravity.CENTER);
    }

    @Override
    public void onDestroyView() {
        // Stops the timer so no tick touches the pager after its view is gone; setWheel(true)
        // later restarts it.
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }
}
