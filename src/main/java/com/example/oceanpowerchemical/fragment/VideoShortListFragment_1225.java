/*
 * Shows a tabbed pager of video channel pages whose tab list comes from a server request.
 * onCreateView inflates and binds the layout and registers for EventBus events. init then wires
 * the header clicks and the avatar, and getVideoTopItem fetches the channels. Its response keeps
 * types 1, 2, 3, 4, 5 and 7, stores them in mData and calls initTopItem, which builds one child
 * fragment per kept channel into mVideoFragments at the same index. Page and tab listeners read
 * both lists by that shared index, so they must stay equal in length and order. Sticky events can
 * switch tabs, refresh the avatar or start a scanned-code login through CodeLogin.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.CaptureActivity;
import com.example.oceanpowerchemical.activity.ChannelActivity;
import com.example.oceanpowerchemical.activity.LoginActivity;
import com.example.oceanpowerchemical.activity.SeekPostActivity;
import com.example.oceanpowerchemical.activity.WebDealing_JiangTangActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.base.VideoBaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ChannelEntity;
import com.example.oceanpowerchemical.json.GetVideoMenuData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.VersionUtils;
import com.example.oceanpowerchemical.utils.ViewFindUtils;
import com.example.oceanpowerchemical.widget.CustomScrollViewPager;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One onClick serves all four header views and dispatches on the view id.
 */
public class VideoShortListFragment_1225 extends BaseFragment implements View.OnClickListener {


    @BindView(R.id.img_right)
    RoundImageView imgRight;
    @BindView(R.id.img_qr_code)
    TextView img_qr_code;
    /**
     * Shared by every click path, so it holds only the Intent most recently built.
     */
    private Intent intent;
    @BindView(R.id.tv_add_direction)
    TextView tv_add_direction;
    @BindView(R.id.tv_seek)
    TextView tvSeek;
    /**
     * Created once in init and stopped in onDestroy; CodeLogin and getVideoTopItem both add
     * requests to it.
     */
    private RequestQueue requestQueue;


    private FragmentPagerAdapter mAdapter;
    private FragmentManager fragmentManager;
    /**
     * Filtered channel list; entry i describes page i in mVideoFragments and in the adapter.
     * getVideoTopItem replaces it with a new list rather than changing it in place.
     */
    private List<ChannelEntity> mData = new ArrayList<>();
    /**
     * One page fragment per mData entry, cleared and refilled by each initTopItem call.
     */
    private List<VideoBaseFragment> mVideoFragments = new ArrayList<>();

    /**
     * Set by initDialog and dismissed by the CodeLogin listeners.
     */
    private ProgressDialog pd;


    /**
     * Not annotated for ButterKnife; onCreateView looks it up by hand after binding.
     */
    CustomScrollViewPager mViewpager;


    /**
     * Index of the last page chosen that is not type 5; a tap on the type-5 tab uses it to return
     * the pager to that page.
     */
    private int currentTab = 0;
    private int tuijianTab = 0;//请求可能不一样,固定记一下，用于跳转推荐
    private int paihangTab = 0;//请求可能不一样,固定记一下，用于跳转排行榜

    private View decorView;


    /**
     * Runs on every view creation, so each pass rebinds the views and requests the channel list
     * again, and initTopItem rebuilds every page.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // A view left from an earlier pass is detached from its old parent before a fresh one is
        // inflated, if it still has one.
        if (decorView != null) {
            ViewGroup parent = (ViewGroup) decorView.getParent();
            if (parent != null) {
                parent.removeView(decorView);
            }
        }
        // Inflated without a parent; the view is returned for the framework to attach.
        decorView = inflater.inflate(R.layout.fragment_video_short_list_1225, null);
        ButterKnife.bind(this, decorView);
        // Guarded because EventBus throws when the same subscriber registers twice, and this
        // method can run again while the fragment is still registered. Since the subscriber is
        // sticky, registering also delivers the last posted FirstEvent straight away.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        // The pager must be set before the channel response arrives, because initTopItem gives it
        // the adapter and listeners.
        mViewpager = (CustomScrollViewPager) ViewFindUtils.find(decorView, R.id.viewpager);
        mViewpager.setScrollable(true);//设置可滚动
        CINAPP.getInstance().setVersonCode(VersionUtils.getVerCode(getActivity()));
        init();
        // Asynchronous: Volley delivers the response on the main thread, and the pages appear only
        // after that.
        getVideoTopItem();

        return decorView;
    }

    /**
     * The child fragment manager makes the page fragments belong to this fragment rather than to
     * the activity.
     */
    private void init() {
        fragmentManager = getChildFragmentManager();
        // Kept across view recreation so that a second pass does not create another queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }

        img_qr_code.setOnClickListener(this);
        tv_add_direction.setOnClickListener(this);
        tvSeek.setOnClickListener(this);
        imgRight.setOnClickListener(this);

        // A user id of -1 counts as logged out and gets the default icon. A logged-in user with an
        // empty head image URL leaves the view showing whatever it already had.
        if (CINAPP.getInstance().getUId() == -1) {
            imgRight.setImageDrawable(getResources().getDrawable(R.mipmap.wd));
        } else {
            if (!TextUtils.isEmpty(CINAPP.getInstance().getHeadImg())) {
                ImageLoader.getInstance().displayImage(CINAPP.getInstance().getHeadImg(), imgRight);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Scan and add-direction need a login (user id not -1) and open LoginActivity otherwise.
        // Search opens with no login check.
        switch (v.getId()) {
            case R.id.img_qr_code://扫一扫，先扫二维码，
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), CaptureActivity.class);
                    intent.putExtra("type", 1);//1表示视频类的二维码扫一扫

                    // Request codes 999 and 124 are only logged in onActivityResult.
                    startActivityForResult(intent, 999);

                }
                break;
            case R.id.tv_add_direction://添加方向
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), ChannelActivity.class);
                    intent.putExtra("currentTab", 1);
                    startActivityForResult(intent, 124);
                }
                break;
            case R.id.tv_seek:
                intent = new Intent(getActivity(), SeekPostActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);

            default:

                break;
        }


    }

    /**
     * Blocking dialog for the scanned-code login. CodeLogin's response and error listeners
     * dismiss it while the fragment is still added.
     */
    private void initDialog() {

        pd = new ProgressDialog(getActivity());
        // Touches outside the dialog don't close it. Back still can, and the empty cancel listener
        // means the request carries on after a cancel.
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
            }
        });
        pd.setMessage("登录中");
        pd.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView. Stopping the queue halts dispatch of requests
        // still queued.
        EventBus.getDefault().unregister(this);//反注册
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    //EventBus 发送的不在主线程上，就不能刷新Fragment
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {

        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        Log.d("aaa", msg);

        if (event.getMsg().equals("codeConsulting")) {
            // The dialog is shown before the request is queued, so both Volley listeners find pd
            // set.
            initDialog();
            CodeLogin(event.getCode());
        }

        if (event.getMsg().equals("shortVideo") && event.getCode().equals("shortvideo")) {
            // currentTab changes at once, so a later type-5 tab tap returns to this page.
            currentTab = tuijianTab;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mViewpager.setCurrentItem(tuijianTab);
                }
            });
        }

        if (event.getMsg().equals("shortVideo") && event.getCode().equals("paihang")) {
            currentTab = paihangTab;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mViewpager.setCurrentItem(paihangTab);
                }
            });
        }

        // Repeats init's avatar logic so the icon follows changes in login state.
        if (event.getMsg().equals("refresh")) {
            if (CINAPP.getInstance().getUId() == -1) {
                imgRight.setImageDrawable(getResources().getDrawable(R.mipmap.wd));
            } else {
                if (!TextUtils.isEmpty(CINAPP.getInstance().getHeadImg())) {
                    ImageLoader.getInstance().displayImage(CINAPP.getInstance().getHeadImg(), imgRight);
                }
            }
        }
    }

    /**
     * 用扫码得到的 code 登录
     */
    private void CodeLogin(String code) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.chemforum.example/index.php/Company/Qrlogin/login",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("Login", arg0);
                        // Logged first, then skipped if the fragment is no longer added, so
                        // getActivity and Toast are not used after detaching.
                        if (!isAdded()) return;
                        ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                        // Both branches show the server message. A response that fails to parse
                        // shows no toast but still dismisses the dialog.
                        if (returnData != null && returnData.getCode() == 200) {
                            Toast.makeText(getActivity(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        } else if (returnData != null) {//密码错误、未认证、用户名不存在
                            Toast.makeText(getActivity(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        pd.dismiss();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("aaa", arg0.toString());
                if (!isAdded()) return;
                pd.dismiss();
                Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                // Volley sends these as a form-encoded POST body: the token comes from the app
                // singleton and the code from the event.
                Map<String, String> map = new HashMap<String, String>();
                map.put("token", CINAPP.getInstance().getToken());
                map.put("code", code);
                return map;
            }
        };

        requestQueue.add(stringRequest);
    }


    /**
     * 获取视频顶部频道列表
     */
    private void getVideoTopItem() {


        String url = "https://appapi.chemforum.example/index.php/api/Video/directionListUser?type=2";
        CINAPP.getInstance().logE("getVideoTopItem url", CINAPP.getInstance().getMethodGETUrl(url));
        // The URL is passed through getMethodGETUrl before sending, and that same transformed URL
        // is the one logged above.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("getVideoTopItem", arg0);
                        GetVideoMenuData mGetVideoMenuData = MyTool.GsonToBean(arg0, GetVideoMenuData.class);
                        // A non-200 reply, an unparsable body or a network error leaves mData and
                        // the pages as they were.
                        if (mGetVideoMenuData != null && mGetVideoMenuData.getCode() == 200) {

                            List<ChannelEntity> newData = new ArrayList<>();
                            ChannelEntity mChannelEntity;
                            for (int i = 0; i < mGetVideoMenuData.getData().size(); i++) {
                                mChannelEntity = mGetVideoMenuData.getData().get(i);
                                // Only these six types get a page, and any other type is dropped
                                // here. That keeps mData aligned index for index with the
                                // fragments initTopItem builds.
                                if (mChannelEntity.getType() == 1//关注
                                        || mChannelEntity.getType() == 2//推荐
                                        || mChannelEntity.getType() == 3//小视频
                                        || mChannelEntity.getType() == 4//排行榜
                                        || mChannelEntity.getType() == 5//讲堂
                                        || mChannelEntity.getType() == 7//url
                                ) {
                                    newData.add(mChannelEntity);
                                }
                            }
                            mData = newData;
                            initTopItem(mData);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("getVideoTopItem", arg0.toString());
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Turns channel i into page i, then installs a new adapter, a page listener and a tab
     * listener, and finally selects currentTab. Each call adds a further page-change listener to
     * the same pager.
     */
    public void initTopItem(List<ChannelEntity> listDataBean) {

        mVideoFragments.clear();//重新加载前先清除老数据
        ChannelEntity mDataBean;
        for (int i = 0; i < listDataBean.size(); i++) {

            mDataBean = listDataBean.get(i);
            VideoBaseFragment videosFragment;
            Bundle bundle = new Bundle();
            switch (mDataBean.getType()) {
                case 1://关注
                    videosFragment = new ConsultingListFragment_GuanzhuFragment();

                    bundle.putInt("type", 1);
                    bundle.putInt("id", 8);
                    videosFragment.setArguments(bundle);

                    mVideoFragments.add(videosFragment);
                    break;
                case 2://推荐（视频类）
                    // With several type-2 entries the last one sets both currentTab and
                    // tuijianTab. With none, both keep their previous values.
                    currentTab = i;
                    tuijianTab = i;
                    Video_ShortVideosFragment tempVideos = new Video_ShortVideosFragment();
                    // newInstance is called on a throwaway instance, and the fragment it returns
                    // becomes the page. The channel name is merged into that fragment's existing
                    // arguments.
                    videosFragment = tempVideos.newInstance(1, -1);
                    bundle.putString("name", mDataBean.getName());
                    videosFragment.getArguments().putAll(bundle);
                    mVideoFragments.add(videosFragment);
                    break;
                case 3://小视频
                    videosFragment = new Video_SmallVideosFragment();
                    Video_SmallVideosFragment mVideosFragment = (Video_SmallVideosFragment) videosFragment;
                    videosFragment = mVideosFragment.newInstance();

                    bundle.putInt("type", 1);
                    bundle.putInt("id", 7);
                    bundle.putString("name", mDataBean.getName());
                    // setArguments replaces any bundle that newInstance attached, so this page
                    // gets only type, id and name.
                    videosFragment.setArguments(bundle);
                    mVideoFragments.add(videosFragment);
                    break;
                case 4://排行榜
                    paihangTab = i;
                    videosFragment = new VideoPaihangbangFragment();

                    bundle.putInt("type", 1);
                    bundle.putString("name", mDataBean.getName());
                    bundle.putInt("id", 0);

                    videosFragment.setArguments(bundle);
                    mVideoFragments.add(videosFragment);
                    break;
                case 5://讲堂
                    // A bare VideoBaseFragment with empty arguments fills this index so positions
                    // stay aligned. Tapping this tab starts an activity instead of showing the
                    // page.
                    videosFragment = new VideoBaseFragment();
                    videosFragment.setArguments(bundle);
                    mVideoFragments.add(videosFragment);
                    break;
                case 7://url
                    videosFragment = new WebDealingFragment();
                    bundle.putString("url", mDataBean.getUrl());
                    bundle.putString("name", mDataBean.getName());
                    bundle.putString("From", "VideoList");


                    videosFragment.setArguments(bundle);
                    mVideoFragments.add(videosFragment);
                    break;
                default:
                    break;
            }

        }

        // Built only after the list is filled, because getCount reads its size.
        mAdapter = new MyPagerAdapter(fragmentManager);
        mViewpager.setAdapter(mAdapter);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Swiping onto a type-5 page changes nothing here; only a tab tap reacts to it.
                if (mData.get(position).getType() == 5) {//讲堂在 Tab 点击时跳转，这里不处理

                } else if (mData.get(position).getType() == 3 && !mVideoFragments.get(position).isInit()) {//小视频页未初始化时重建
                    VideoBaseFragment videosFragment = new Video_SmallVideosFragment();
                    Video_SmallVideosFragment mVideosFragment = (Video_SmallVideosFragment) videosFragment;
                    videosFragment = mVideosFragment.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putInt("id", 7);
                    videosFragment.setArguments(bundle);
                    mVideoFragments.remove(position);
                    mVideoFragments.add(position, videosFragment);
                    mViewpager.setCurrentItem(position);
                    currentTab = position;


                } else {
                    mViewpager.setCurrentItem(position);
                    currentTab = position;

                    // Every other page reloads each time it becomes selected.
                    mVideoFragments.get(position).reLoad();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        SlidingTabLayout tabLayout = (SlidingTabLayout) ViewFindUtils.find(decorView, R.id.ll_title);
        tabLayout.setViewPager(mViewpager);

        // A limit equal to the page count keeps every page created. Together with the empty
        // destroyItem, no page is torn down while swiping.
        mViewpager.setOffscreenPageLimit(mVideoFragments.size());
        mViewpager.setPageMargin(5);//ViewPager相邻界面的间隔距离

        //Tablayout 的选择监听器
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                CINAPP.getInstance().logE("onTabSelect &position--->" + position);

                // For tabs [type 2, type 5] with currentTab 0, tapping tab 1 starts the lecture
                // activity and sets the pager back to page 0.
                if (mData.get(position).getType() == 5) {//判断是讲堂的话跳转
                    intent = new Intent(getActivity(), WebDealing_JiangTangActivity.class);
                    intent.putExtra("url", "https://bbs.chemforum.example/chemedu.html");
                    intent.putExtra("title", "化工大讲堂");
                    startActivity(intent);
                    mViewpager.setCurrentItem(currentTab);

                } else {
                    mViewpager.setCurrentItem(position);
                    currentTab = position;
                    // Reloads the chosen page each time its tab is tapped.
                    mVideoFragments.get(position).reLoad();
                }

            }

            @Override
            public void onTabReselect(int position) {
                CINAPP.getInstance().logE("onTabReselect &position--->" + position);

            }
        });


        // Called after the adapter, listeners and tab layout are set. When currentTab is not 0,
        // the change from page 0 fires onPageSelected.
        mViewpager.setCurrentItem(currentTab);//位置不要设在前面
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from both request codes are only logged; nothing is reloaded here.
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("onActivityResult tv_add_direction requestCode =", requestCode + ", resultCode =" + resultCode);

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        CINAPP.getInstance().logE("Videos list", "onHiddenChanged hidden=" + hidden);
    }


    /**
     * Serves pages straight from mVideoFragments. FragmentPagerAdapter calls getItem only when the
     * fragment manager holds no fragment for that position.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mVideoFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // A type-7 channel with a non-empty logo gets a fixed marker followed by the logo as
            // its title, so logo L gives "==URL:==L". Every other channel uses its name.
            return mData.get(position).getType() == 7 && !TextUtils.isEmpty(mData.get(position).getLogo()) ? "==URL:==" + mData.get(position).getLogo() : mData.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {

            return mVideoFragments.get(position);
        }

        /**
         * Left empty, so no page fragment is detached when it leaves the offscreen window.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

    @Override
    public boolean onBackPressed() {
        CINAPP.getInstance().logE("father = onBackPressed");

        // The Jzvd player gets the back press first; the base class handles it only if the player
        // returns false.
        if (Jzvd.backPress()) {
            return true;
        }

        return super.onBackPressed();
    }
}
