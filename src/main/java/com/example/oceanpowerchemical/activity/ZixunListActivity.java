/*
 * Shows article categories as swipeable tabs, one list page per category. onCreate binds views and
 * registers for events, and init creates the request queue and starts getVideoClass. A successful
 * response fills mData and hands off to initVideoClass, which builds the fragments, the adapter
 * and the tab strip. mData and mFragments share indices, which the pager adapter relies on for
 * titles and pages. A progress dialog opens before the category request and is also shown and
 * hidden through FirstEvent messages named GetZixunList; onDestroy stops the queue, unregisters
 * and dismisses it.
 */
package com.example.oceanpowerchemical.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.BaseActivity;
import com.example.oceanpowerchemical.fragment.ZixunListFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.interfaces.OnCustomDialogListener;
import com.example.oceanpowerchemical.interfaces.OnHeadlineSelectedListener;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.ZixunClassData;
import com.example.oceanpowerchemical.widget.MyDialog;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZixunListActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    private Intent intent;

    SlidingTabLayout tabLayout;
    ViewPager mViewpager;
    private RelativeLayout.LayoutParams layoutParams;
    private List<ZixunListFragment> mFragments = new ArrayList<>();
    private FragmentPagerAdapter mAdapter;

    /**
     * Index of the selected tab, kept in step by both the pager and the tab strip, and used to
     * choose which page loads first; it starts at 0, the added all-categories tab.
     */
    private int currentTab = 0;

    /**
     * Category list from the server with an extra entry at index 0; index i here names page i of
     * the pager.
     */
    private List<ZixunClassData.DataBean> mData = new ArrayList<>();

    private RequestQueue requestQueue;

    private String title = "";

    private ProgressDialog pd;

    private OnHeadlineSelectedListener mCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zixun_list);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ButterKnife.bind(this);
        // Registering before init means a sticky FirstEvent that was already posted is delivered
        // during onCreate, before the category request starts.
        EventBus.getDefault().register(this);
        title = getIntent().getStringExtra("title");
        init();
    }

    private void init() {
        tvTitle.setText(title);
        // The queue must exist before getVideoClass, which adds its request to it.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        tabLayout = (SlidingTabLayout) findViewById(R.id.title);
        mViewpager = (ViewPager) findViewById(R.id.viewpager);
        getVideoClass();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;

            default:
                break;
        }
    }

    private void showDialog(String str) {
        MyDialog myDialog = new MyDialog(this, R.style.MyDialogStyle, "提示", str,
                "", "确定", new OnCustomDialogListener() {

            @Override
            public void doPositive() {
                finish();
            }

            @Override
            public void doNegative() {

            }
        });
        myDialog.show();
    }

    /**
     * Shows the progress dialog before the request. It is dismissed by onEventPost on a
     * GetZixunList event whose code is not "start", by a failed request, or in onDestroy.
     */
    private void getVideoClass() {
        showProgressDialog();
        String url = "https://api.forum.example/index.php/api/Article/getArticleClassList";
        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("getZXClass", arg0);
                        Gson gson = new Gson();
                        ReturnData returnData = gson.fromJson(arg0, ReturnData.class);
                        // The body is parsed once as ReturnData just to read the code, and only a
                        // code of 200 leads to a second parse into category data and the tab
                        // build.
                        if (returnData.getCode() == 200) {
                            ZixunClassData mZixunClassData = gson.fromJson(arg0, ZixunClassData.class);
                            mData = mZixunClassData.getData();
                            // A synthetic category with cid 0 is placed first, so three server
                            // categories give four tabs: the all tab at position 0 and each server
                            // category shifted one place right.
                            ZixunClassData.DataBean mdata = new ZixunClassData.DataBean();
                            mdata.setClassname("全部");
                            mdata.setCid(0);
                            mData.add(0, mdata);
                            initVideoClass();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("getVideoClass", arg0.toString());
                // A failure that arrives after the activity started finishing shows no dialog,
                // since its window is going away.
                if (isFinishing()) {
                    return;
                }
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                // Confirming this dialog finishes the activity through the positive action set in
                // showDialog.
                showDialog("加载失败，请检查网络后重试");
            }
        });
        requestQueue.add(stringRequest);
    }

    private void initVideoClass() {

        // Clearing first keeps exactly one fragment per category even if this runs again.
        mFragments.clear();
        for (int i = 0; i < mData.size(); i++) {
            ZixunClassData.DataBean videoClassData = mData.get(i);
            ZixunListFragment zixunsFragment = new ZixunListFragment();
            Bundle bundle = new Bundle();
            // Each page learns its category only through the cid argument, which is 0 for the all
            // tab.
            bundle.putInt("cid", videoClassData.getCid());
            zixunsFragment.setArguments(bundle);
            mFragments.add(zixunsFragment);
        }

        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(mAdapter);

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mViewpager.setCurrentItem(position);
                // Swipes update currentTab here; tab taps update it in onTabSelect below.
                currentTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.setViewPager(mViewpager);
        // A limit equal to the page count keeps every category page alive once created, instead of
        // rebuilding it on swipe.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.setPageMargin(5);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                CINAPP.getInstance().logE("onTabSelect &position--->" + position);
                mViewpager.setCurrentItem(position);
                currentTab = position;
            }

            @Override
            public void onTabReselect(int position) {
                CINAPP.getInstance().logE("onTabReselect &position--->" + position);
            }
        });

        mViewpager.setCurrentItem(currentTab);
        // The current page is asked for its list right after the pager is set up; with currentTab
        // still 0, this loads the all tab.
        mFragments.get(currentTab).getZixunList();
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count comes from mFragments while titles come from mData; both have the same
            // size because initVideoClass builds one fragment per mData entry.
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mData.get(position).getClassname();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters to match the register in onCreate, so posted events stop reaching a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        if (requestQueue != null) {
            // Stopping the queue halts the dispatch of requests still pending.
            requestQueue.stop();
        }
        // A dialog still showing at destroy would outlive its window, so it is dismissed here.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        if (mFragments != null && mFragments.size() > 0) {
            for (Fragment f : mFragments) {
                (getSupportFragmentManager().beginTransaction()).remove(f);
            }
        }
        // The drawable cleanup starts at the pager view and walks its subtree.
        unbindDrawables(findViewById(R.id.viewpager));
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        String msg = "onEventMainThread收到了消息：" + "getMsg = " + event.getMsg() + ", getCode = " + event.getCode();
        CINAPP.getInstance().logE("aaa", msg);
        // Only GetZixunList messages act here: a code of start shows the progress dialog, and any
        // other code hides it 500 ms later.
        if (event.getMsg().equals("GetZixunList")) {
            if ("start".equals(event.getCode())) {
                // new Handler() binds to the Looper of the current thread, and with POSTING mode
                // that is whichever thread called post. The event must therefore come from a
                // thread with a Looper, such as the main thread.
                new Handler().post(new Runnable() {
                    public void run() {
                        showProgressDialog();
                    }
                });
            } else {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (pd != null && pd.isShowing()) {
                            CINAPP.getInstance().logE("onEventPost  dismiss");
                            pd.dismiss();
                        }
                    }
                }, 500);
            }
        }
    }

    private void showProgressDialog() {
        // A dialog already showing is reused, so repeated start events open only one.
        if (pd == null || !pd.isShowing()) {
            pd = new ProgressDialog(this);
            // Touches outside do not close it; the empty cancel listener means a back-press cancel
            // just closes it with no further effect.
            pd.setCanceledOnTouchOutside(false);
            pd.setIndeterminate(true);
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

                public void onCancel(DialogInterface dialog) {
                }
            });
            pd.setMessage("正在努力加载...");
            pd.show();
        }
    }

    private void unbindDrawables(View view) {
        // Clearing the background drawable's callback stops the drawable from holding a reference
        // back to the view.
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        // AdapterView children are skipped because AdapterView rejects removeAllViews. Every other
        // group is cleared depth first, its children before the parent's own removeAllViews.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    @Override
    protected void onNewIntent(Intent getIntent) {
        super.onNewIntent(getIntent);
        // Only logs; the title and tabs from the first launch stay as they are.
        CINAPP.getInstance().logE("ZixunListActivity onNewIntent", "Enter");
    }

}
