/*
 * Shows the video-teaching screen: a sliding tab strip over a ViewPager with one page per video
 * category the server returns. onCreateView binds the views, registers for sticky FirstEvent
 * events and calls init, which sets the header avatar from the login state and loads the
 * categories. getVideoClass reads them from the offline cache or from a Volley GET, and
 * initVideoClass rebuilds the pages and adapter from mData, so mData and mFragments must keep the
 * same length and order. FirstEvent messages refresh the avatar or jump to a named tab. The host
 * activity must implement OnHeadlineSelectedListener.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.LoginActivity;
import com.example.oceanpowerchemical.activity.SeekPostActivity;
import com.example.oceanpowerchemical.activity.TeachingActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.interfaces.OnHeadlineSelectedListener;
import com.example.oceanpowerchemical.json.GetVideoClassData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.VersionUtils;
import com.example.oceanpowerchemical.utils.ViewFindUtils;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频教学：视频fragment
 */
public class VideoClassesFragment extends Fragment implements View.OnClickListener {

    /**
     * ButterKnife.bind in onCreateView fills these bound views, so they are null before that call.
     */
    @BindView(R.id.img_code)
    ImageView imgCode;
    @BindView(R.id.tv_seek)
    TextView tvSeek;
    @BindView(R.id.img_right)
    RoundImageView imgRight;
    @BindView(R.id.img_shouke)
    ImageView img_shouke;
    @BindView(R.id.title)
    SlidingTabLayout title;
    /**
     * Looked up only in initVideoClass, so it stays null until the first category list has been
     * applied.
     */
    ViewPager mViewpager;
    private RequestQueue requestQueue;
    private View decorView;
    private RelativeLayout.LayoutParams layoutParams;
    private Intent intent;
    private ProgressDialog pd;
    private FragmentPagerAdapter mAdapter;

    private OnHeadlineSelectedListener mCallback;
    /**
     * Holds one page per entry of mData at the same index; the adapter takes its count from this
     * list and its titles from mData.
     */
    private List<VideosFragment> mFragments = new ArrayList<>();
    /**
     * Index of the tab to open after a rebuild, then the selected tab; initVideoClass sets it to
     * the last category named "小视频".
     */
    private int currentTab = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        decorView = inflater.inflate(R.layout.fragment_video_classes, null);
        ButterKnife.bind(this, decorView);
        // EventBus throws when a subscriber registers twice, and onCreateView can run again on the
        // same instance. Registering after ButterKnife.bind matters because a sticky event is
        // delivered during register and its handler uses imgRight.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        CINAPP.getInstance().setVersonCode(VersionUtils.getVerCode(getActivity()));
        init();
        return decorView;
    }

    /**
     * 初始化View和点击事件和首次加载数据
     */
    private void init() {
        // Created once per fragment instance and reused by every load; onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        imgCode.setOnClickListener(this);
        tvSeek.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        img_shouke.setOnClickListener(this);
        // A UId of -1 is treated as logged out and gets the default icon; a logged-in user with an
        // empty head image keeps whatever drawable is already shown.
        if (CINAPP.getInstance().getUId() == -1) {
            imgRight.setImageDrawable(getResources().getDrawable(R.mipmap.wd));
        } else {
            if (!TextUtils.isEmpty(CINAPP.getInstance().getHeadImg())) {
                ImageLoader.getInstance().displayImage(CINAPP.getInstance().getHeadImg(), imgRight);
            }
        }
        getVideoClass();
    }

    /**
     * Category list behind the tabs; it is replaced, not merged, by each successful load or cache
     * read.
     */
    private List<GetVideoClassData.DataBean> mData = new ArrayList<>();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        CINAPP.getInstance().logE("VideoClassesFragment onHiddenChanged  hidden =" + hidden);
        // Retries the load when the fragment is shown again with nothing loaded, for example after
        // a failed request.
        if (!hidden && (mData == null || mData.size() == 0)) {
            getVideoClass();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Enforces the host contract at attach time; mCallback is used by the avatar click and the
        // handler.
        try {
            mCallback = (OnHeadlineSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_seek:
                // Search needs a logged-in user; otherwise the login screen opens.
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), SeekPostActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
                break;
            case R.id.img_right:
                // Asks the host activity to switch to its section 4.
                mCallback.onArticleSelected(4);
                break;
            case R.id.img_shouke:
                Intent intent = new Intent(getActivity(), TeachingActivity.class);
                intent.putExtra("title", "我要授课");
                startActivity(intent);
                // Must follow startActivity to replace the default transition with a slide.
                getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
        }

    }

    // 定义处理接收的方法
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A message with what 1 asks the host to switch to section 1; other codes are ignored.
            switch (msg.what) {
                case 1:

                    mCallback.onArticleSelected(1);

                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void initDialog() {
        pd = new ProgressDialog(getActivity());
        // Touching outside does not dismiss the dialog, and the cancel listener does nothing.
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        pd.setMessage("登录中");
        pd.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    // sticky = true--> 粘性事件的订阅者（可以接收注册之前的事件得意思)
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent firstEvent) {
        // With ThreadMode.POSTING this runs on the poster's thread, which is why the pager changes
        // below are posted to the UI thread.
        String msg = "onEventMainThread收到了消息：" + "getMsg = " + firstEvent.getMsg() + ", getCode = " + firstEvent.getCode();
        CINAPP.getInstance().logE("aaa", msg);
        if (firstEvent.getMsg().equals("refresh")) {
            if (CINAPP.getInstance().getUId() == -1) {
                imgRight.setImageDrawable(getResources().getDrawable(R.mipmap.wd));
            } else {
                if (!TextUtils.isEmpty(CINAPP.getInstance().getHeadImg())) {
                    ImageLoader.getInstance().displayImage(CINAPP.getInstance().getHeadImg(), imgRight);
                }
            }
        } else if (firstEvent.getMsg().equals("goclass")) {
            if (firstEvent.getCode().equals("subject")) {

                // The loop does not stop at the first match, so each match posts a change and the
                // last one wins; names "课程" at 1 and 3 end on page 3.
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).getName().equals("课程")) {
                        final int position = i;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CINAPP.getInstance().logE("课程 == " + position);
                                mViewpager.setCurrentItem(position);
                            }
                        });

                    }
                }

            } else if (firstEvent.getCode().equals("video")) {


                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).getName().equals("小视频")) {
                        final int position = i;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CINAPP.getInstance().logE("小视频 == " + position);
                                mViewpager.setCurrentItem(position);
                            }
                        });
                    }
                }


            }
        }
    }

    private void getVideoClass() {

        // Offline, falls back to the list saved by the last 200 response, or to an empty list.
        if (!MyTool.isNetworkConnected(getActivity())) {
            // Offline, falls back to the list saved under the same key by the last 200 response, or
            // to an empty list when none was saved.
            mData = (List<GetVideoClassData.DataBean>) CINAPP.getInstance().getCatch("getVideoClass");
            if (mData == null) {
                mData = new ArrayList<>();
            }
            initVideoClass();
        } else {
            String url = "https://api.videoforum.example/index.php/api/video/getVideoClass";
            StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    CINAPP.getInstance().logE("getVideoClass", s);
                    // The response can arrive after the fragment is detached, when getActivity
                    // would be null in initVideoClass.
                    if (!isAdded()) return;
                    GetVideoClassData data = MyTool.GsonToBean(s, GetVideoClassData.class);
                    // Any other code, or a body that does not parse, leaves mData and the tabs
                    // unchanged. A network error is only logged.
                    if (data != null && data.getCode() == 200) {
                        mData = data.getData();
                        // Saved under the same key the offline branch reads, so the next offline
                        // start shows these tabs.
                        CINAPP.getInstance().saveCatch("getVideoClass", (Serializable) mData);
                        initVideoClass();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    CINAPP.getInstance().logE("getVideoClass", volleyError.toString());
                }
            });

            requestQueue.add(stringRequest);
        }
    }


    private void initVideoClass() {
        // Each call rebuilds every page and a new adapter from the current mData.
        mFragments.clear();
        for (int i = 0; i < mData.size(); i++) {
            GetVideoClassData.DataBean videoClassData = mData.get(i);
            // Example: names [A, "小视频", B] give currentTab 1; with no match currentTab keeps its
            // previous value.
            if ("小视频".equals(videoClassData.getName())) {
                currentTab = i;
            }
            AliyunVideosFragment videosFragment = new AliyunVideosFragment();
            Bundle bundle = new Bundle();
            // Each page receives the category's type, id and name as arguments.
            bundle.putInt("type", videoClassData.getType());
            bundle.putInt("id", videoClassData.getId());
            bundle.putString("name", videoClassData.getName());
            videosFragment.setArguments(bundle);
            mFragments.add(videosFragment);
        }
        mViewpager = ViewFindUtils.find(decorView, R.id.viewpager);

        // Uses the activity's fragment manager, so the pages are added to the activity rather than
        // as children of this fragment.
        mAdapter = new MyPagerAdapter(getActivity().getSupportFragmentManager());
        mViewpager.setAdapter(mAdapter);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mViewpager.setCurrentItem(position);
                currentTab = position;

                // The teaching button appears only on tabs whose name contains "讲堂" or "课程".
                if (mData.get(position).getName().contains("讲堂") || mData.get(position).getName().contains("课程")) {
                    img_shouke.setVisibility(View.VISIBLE);
                } else {
                    img_shouke.setVisibility(View.GONE);
                }
                // Asks the newly shown page to load its content again.
                mFragments.get(position).reLoad();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        SlidingTabLayout tabLayout = ViewFindUtils.find(decorView, R.id.title);
        tabLayout.setViewPager(mViewpager);
        // A limit equal to the page count keeps every page alive once created, so switching tabs
        // does not destroy them.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.setPageMargin(5);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                CINAPP.getInstance().logE("onTabSelect &position--->" + position);
                // Tapping a tab moves the pager and reloads the page, the same as swiping to it.
                mViewpager.setCurrentItem(position);
                currentTab = position;
                mFragments.get(position).reLoad();
            }

            @Override
            public void onTabReselect(int position) {
                CINAPP.getInstance().logE("onTabReselect &position--->" + position);

            }
        });

        // Opens on the "小视频" tab when one exists.
        mViewpager.setCurrentItem(currentTab);
    }

    /**
     * Serves pages and titles by position from mFragments and mData, which initVideoClass fills
     * together.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Relies on mData having at least as many entries as mFragments.
            return mData.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
