/*
 * Runs the short-video screen: a row of channel tabs above a container that shows one child
 * fragment per channel at a time. onCreateView binds the views, registers for EventBus, then calls
 * init and getVideoTopItem. The fetched channel list lands in mData and goes to initTopItem, which
 * builds the tabs and the matching mVideoFragments list; each ChannelEntity's position is its
 * index in both. Tab taps and FirstEvent messages pick a channel, and changeFragment hides every
 * child and shows that one. Header buttons open login, the scanner, channel editing or search, and
 * scanned login codes are posted to the server through the shared Volley queue.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 短视频
 */
public class VideoShortListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; ButterKnife binds the annotated fields below against it.
     */
    private View decorView;

    /**
     * Holds one inflated tab view per channel; initTopItem empties and refills it on every
     * rebuild.
     */
    @BindView(R.id.tab_more)
    LinearLayout tab_more;
    @BindView(R.id.img_qr_code)
    TextView img_qr_code;
    @BindView(R.id.tv_add_direction)
    TextView tv_add_direction;
    @BindView(R.id.tv_seek)
    TextView tvSeek;
    @BindView(R.id.img_right)
    RoundImageView imgRight;
    /**
     * Shared by every launch path, so each click overwrites the previous Intent before starting an
     * activity.
     */
    private Intent intent;

    /**
     * Channel list from the server, replaced as a whole on a code-200 response. While it is null
     * or empty, onHiddenChanged and setUserVisibleHint fetch it again.
     */
    private List<ChannelEntity> mData = new ArrayList<>();
    /**
     * Parallel to mData: entry i is the fragment for channel i, or null when initTopItem met a
     * type it has no fragment for.
     */
    private List<VideoBaseFragment> mVideoFragments = new ArrayList<VideoBaseFragment>();
    /**
     * Set, together with tuijianTab, to the index of the type-2 channel during a rebuild.
     */
    private int currentTab = 0;

    private int tuijianTab = 0;
    /**
     * Index of the type-4 channel, recorded during a rebuild.
     */
    private int paihangTab = 0;
    /**
     * Created anew by initDialog for each scanned-login event and dismissed by whichever CodeLogin
     * callback runs.
     */
    private ProgressDialog pd;
    // 实例化一个请求队列
    private RequestQueue requestQueue;
    /**
     * Child manager, so the channel fragments are nested inside this fragment and live and die
     * with it.
     */
    private FragmentManager fragmentManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout params are not applied; the view
        // is returned to the framework below.
        decorView = inflater.inflate(R.layout.fragment_video_short_list, null);
        ButterKnife.bind(this, decorView);
        // EventBus raises an exception when an already registered subscriber registers again, and
        // onCreateView can run more than once for the same fragment object.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        CINAPP.getInstance().setVersonCode(VersionUtils.getVerCode(getActivity()));
        // init must come first because it creates requestQueue, which getVideoTopItem adds its
        // request to.
        init();
        getVideoTopItem();
        return decorView;
    }

    /**
     * Prepares the child fragment manager and the request queue, wires the header clicks and sets
     * the avatar image.
     */
    private void init() {
        fragmentManager = getChildFragmentManager();
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        img_qr_code.setOnClickListener(this);
        tv_add_direction.setOnClickListener(this);
        tvSeek.setOnClickListener(this);
        imgRight.setOnClickListener(this);

        // A user id of -1 means no login, so a default image is shown. A logged-in user with an
        // empty head image URL keeps whatever image the layout gives.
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
        switch (v.getId()) {
            // Scanning needs a login. Request code 999 comes back only to onActivityResult, which
            // just logs it.
            case R.id.img_qr_code:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), CaptureActivity.class);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 999);
                }
                break;
            // Channel editing also needs a login. It opens with currentTab 1 under request code
            // 124.
            case R.id.tv_add_direction:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), ChannelActivity.class);
                    intent.putExtra("currentTab", 1);
                    startActivityForResult(intent, 124);
                }
                break;
            // Search needs no login and starts without waiting for a result.
            case R.id.tv_seek:
                intent = new Intent(getActivity(), SeekPostActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
        }
    }

    /**
     * Shows a modal progress dialog for the scanned login. Outside touches do not close it. A
     * back-press cancel closes it but does nothing else, so the request keeps running.
     */
    private void initDialog() {
        pd = new ProgressDialog(getActivity());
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
        // Pairs with the register call in onCreateView, so a destroyed fragment receives no
        // further events.
        EventBus.getDefault().unregister(this);
        if (requestQueue != null) {
            // Stopping the queue halts its dispatchers, so requests still waiting in it are not
            // sent.
            requestQueue.stop();
        }
    }

    /**
     * 处理扫码登录、频道切换和头像刷新事件
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent msg) {
        // Logged for every event, before any branch runs.
        String s = "onEventMainThread收到了消息：" + msg.getMsg();
        Log.d("aaa", s);

        // For this message the event's code field carries the scanned login code. The dialog is
        // shown first so that both request callbacks can dismiss it.
        if (msg.getMsg().equals("codeConsulting")) {
            initDialog();
            CodeLogin(msg.getCode());

        }
        // The subscription is sticky with POSTING mode, so the handler runs on the posting thread
        // and also gets the last event when it registers. The tab rebuild is therefore moved to
        // the UI thread. Code shortvideo selects type 2, the recommended channel, and rebuilds
        // from the current mData.
        if (msg.getMsg().equals("shortVideo") && msg.getCode().equals("shortvideo")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    channelSelectType = 2;
                    initTopItem(mData);
                }
            });

        }
        // Code paihang selects type 4, the ranking channel, and rebuilds the tabs the same way.
        if (msg.getMsg().equals("shortVideo") && msg.getCode().equals("paihang")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    channelSelectType = 4;
                    initTopItem(mData);
                }
            });

        }
        // 用户头像更换
        if (msg.getMsg().equals("refresh")) {
            // Same avatar rule as init: the default image when logged out, otherwise the head
            // image if one is set.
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
     * 扫码登录
     *
     * @param code 扫描得到的登录码
     */
    private void CodeLogin(final String code) {
        // Posts the user's token and the scanned code as form fields. The server's message is
        // toasted on any parsed response, and the dialog is dismissed in every outcome.
        String url = "https://app.chemforum.example/index.php/Company/Qrlogin/login";
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("Login", arg0);
                        ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                        // Code 200 and other codes show the server message the same way. An
                        // unparseable body shows nothing but still reaches the dismiss below.
                        if (returnData != null && returnData.getCode() == 200) {
                            Toast.makeText(getActivity(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        } else if (returnData != null) {
                            Toast.makeText(getActivity(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // pd is dismissed here and in the error listener.
                        pd.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Network or HTTP failure: log it, close the dialog, and show a generic
                // login-failed toast.
                CINAPP.getInstance().logE("aaa", arg0.toString());
                pd.dismiss();
                Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", CINAPP.getInstance().getToken());
                params.put("code", code);

                return params;
            }
        };
        // Volley delivers both callbacks on the main thread, which is why they can touch the
        // dialog and show toasts directly.
        requestQueue.add(stringRequest);
    }

    /**
     * 视频分类top
     */
    private void getVideoTopItem() {
        // Fetches the user's channel list for type 2, passing the URL through getMethodGETUrl both
        // for logging and for the request.
        String url = "https://appapi.chemforum.example/index.php/api/Video/directionListUser?type=2";
        CINAPP.getInstance().logE("getVideoTopItem url", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("getVideoTopItem", arg0);

                        GetVideoMenuData getVideoMenuData = MyTool.GsonToBean(arg0, GetVideoMenuData.class);
                        // Only a parsed code-200 body replaces mData and rebuilds the tabs.
                        // Anything else leaves mData as it was.
                        if (getVideoMenuData != null) {
                            if (getVideoMenuData.getCode() == 200) {
                                mData = getVideoMenuData.getData();
                                initTopItem(mData);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Failures are only logged. An empty mData then triggers a new fetch the next time
                // the fragment is shown.
                CINAPP.getInstance().logE("getVideoTopItem", arg0.toString());
            }

        });
        requestQueue.add(stringRequest);
    }

    /**
     * Builds only the fragment list for a channel list, using the same type-to-fragment mapping as
     * initTopItem, with no tabs and no display. Unlike initTopItem, an unknown type adds no entry,
     * so list indexes follow only the known types.
     */
    public void initTopItem1(List<ChannelEntity> listDataBean) {
        mVideoFragments.clear();
        for (int index = 0; index < listDataBean.size(); index++) {
            ChannelEntity mDataBean = listDataBean.get(index);

            Bundle bundle = new Bundle();
            switch (mDataBean.getType()) {
                case 1://关注
                    ConsultingListFragment_GuanzhuFragment videosFragment1 = new ConsultingListFragment_GuanzhuFragment();
                    bundle.putInt("type", 1);
                    bundle.putInt("id", 8);
                    videosFragment1.setArguments(bundle);
                    mVideoFragments.add(videosFragment1);
                    break;
                case 2://推荐
                    currentTab = index;
                    tuijianTab = index;
                    Video_ShortVideosFragment videosFragment5 = new Video_ShortVideosFragment();
                    videosFragment5 = Video_ShortVideosFragment.newInstance(1, -1);
                    bundle.putString("name", mDataBean.getName());
                    videosFragment5.setArguments(bundle);
                    mVideoFragments.add(videosFragment5);
                    break;
                case 3:
                    Video_SmallVideosFragment videosFragment2 = new Video_SmallVideosFragment();
                    bundle.putInt("type", 1);
                    bundle.putInt("id", 7);
                    bundle.putString("name", mDataBean.getName());
                    videosFragment2.setArguments(bundle);
                    mVideoFragments.add(videosFragment2);
                    break;
                case 4://排行
                    paihangTab = index;
                    VideoPaihangbangFragment videosFragment4 = new VideoPaihangbangFragment();
                    bundle.putInt("type", 1);
                    bundle.putInt("id", 0);
                    videosFragment4.setArguments(bundle);
                    mVideoFragments.add(videosFragment4);

                    break;
                case 5://大讲堂
                    WebDealingFragment videosFragment = new WebDealingFragment();
                    // Type 5 always uses a fixed page address and title, not data from the entity.
                    bundle.putString("url", "https://bbs.chemforum.example/chemedu.html");
                    bundle.putString("title", "化工大讲堂");
                    videosFragment.setArguments(bundle);
                    mVideoFragments.add(videosFragment);

                    break;
                case 7://web
                    WebDealingFragment webFragment = new WebDealingFragment();
                    // Type 7 takes its page address from the channel entity.
                    bundle.putString("url", mDataBean.getUrl());
                    webFragment.setArguments(bundle);
                    mVideoFragments.add(webFragment);
                    break;
            }
        }
    }


    /**
     * Results from the scanner (999) and channel editing (124) are only logged here. Nothing is
     * refreshed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("onActivityResult tv_add_direction requestCode =", requestCode + ", resultCode =" + resultCode);

    }

    /**
     * Called when a parent transaction hides or shows this fragment. It is one of two ways a
     * re-shown screen refetches missing channels.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // 在最前端显示且还没有分类数据时重新加载
        if (!hidden && (mData == null || mData.size() <= 0)) {
            getVideoTopItem();
        }
    }

    @Override
    public boolean onBackPressed() {
        CINAPP.getInstance().logE("father = onBackPressed");
        // When the video player handles the back press itself, report it as handled so the host
        // does not act on it too.
        if (Jzvd.backPress()) {
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Channel to show once a rebuild finishes. It is set by a match with channelSelectType or by
     * the type-2 default.
     */
    ChannelEntity selectecd = null;
    /**
     * -1 means nothing is chosen yet, which lets the first type-2 channel become the default. Only
     * the event handlers set it to 2 or 4; tab taps leave it unchanged.
     */
    int channelSelectType = -1;
    /**
     * Tab view that currently has the highlight color. A tap resets its color before highlighting
     * the new tab.
     */
    View new_selectecd_View = null;

    /**
     * Rebuilds the channel bar: removes the old tab views, inflates one tab per channel, appends a
     * fragment for each known type, then shows the selected channel's fragment. Types other than
     * 1–5 and 7 get a tab and a null entry in place of a fragment.
     */
    public void initTopItem(List<ChannelEntity> listDataBean) {
        // Network and event callbacks can arrive after detach. Without an activity there is no
        // inflater or resources to use, so skip the rebuild.
        if (getActivity() == null) {
            return;
        }
        tab_more.removeAllViews();
        // Old children are removed from the child manager before the list is cleared, so they do
        // not remain attached once new ones are created. State loss is allowed because this can
        // run from a callback after state was saved.
        FragmentTransaction removeFt = fragmentManager.beginTransaction();
        for (VideoBaseFragment fragment : mVideoFragments) {
            if (fragment != null && fragment.isAdded()) {
                removeFt.remove(fragment);
            }
        }
        removeFt.commitAllowingStateLoss();
        mVideoFragments.clear();
        for (int index = 0; index < listDataBean.size(); index++) {
            ChannelEntity mDataBean = listDataBean.get(index);

            // The parent is used only for layout params; attachToRoot is false, and the view is
            // added to tab_more at the end of the loop.
            final View hotSubject = getActivity().getLayoutInflater().inflate(
                    R.layout.item_top_firstpage,
                    (ViewGroup) tab_more.getParent(), false);

            TextView tv_subject = hotSubject.findViewById(R.id.tv_subject);
            TextView tv_line = hotSubject.findViewById(R.id.tv_line);
            ImageView img_subject = hotSubject.findViewById(R.id.img_subject);
            img_subject.setVisibility(View.GONE);
            tv_line.setVisibility(View.GONE);

            tv_subject.setTextColor(getActivity().getResources().getColor(R.color.black));
            Bundle bundle = new Bundle();

            // Example: with channelSelectType 4 and channel types [1, 2, 4], only index 2 matches.
            // It is highlighted and becomes selectecd, and the default at type 2 is skipped
            // because the type is no longer -1.
            if (channelSelectType == mDataBean.getType()) {
                new_selectecd_View = hotSubject;
                tv_subject.setTextColor(getActivity().getResources().getColor(R.color.color_login));
                selectecd = mDataBean;
            }

            switch (mDataBean.getType()) {
                case 1://关注
                    ConsultingListFragment_GuanzhuFragment videosFragment1 = new ConsultingListFragment_GuanzhuFragment();
                    bundle.putInt("type", 1);
                    bundle.putInt("id", 8);
                    videosFragment1.setArguments(bundle);
                    mVideoFragments.add(videosFragment1);
                    tv_subject.setVisibility(View.VISIBLE);
                    tv_subject.setText(mDataBean.getName());
                    break;
                case 2://推荐
                    currentTab = index;
                    tuijianTab = index;
                    // On a first build, the first type-2 channel becomes the selection and
                    // channelSelectType becomes 2. Any later type-2 entry then matches the check
                    // above and takes the selection over.
                    if (channelSelectType == -1) {
                        new_selectecd_View = hotSubject;
                        channelSelectType = mDataBean.getType();
                        tv_subject.setTextColor(getActivity().getResources().getColor(R.color.color_login));
                        selectecd = mDataBean;
                    }

                    Video_ShortVideosFragment videosFragment5 = new Video_ShortVideosFragment();
                    videosFragment5 = Video_ShortVideosFragment.newInstance(1, -1);
                    bundle.putString("name", mDataBean.getName());
                    // Merges the name into the fragment's existing arguments instead of replacing
                    // them as the other cases do.
                    videosFragment5.getArguments().putAll(bundle);
                    mVideoFragments.add(videosFragment5);

                    tv_subject.setVisibility(View.VISIBLE);
                    tv_subject.setText(mDataBean.getName());
                    break;
                case 3:
                    Video_SmallVideosFragment videosFragment2 = new Video_SmallVideosFragment();
                    bundle.putInt("type", 1);
                    bundle.putInt("id", 7);
                    bundle.putString("name", mDataBean.getName());
                    videosFragment2.setArguments(bundle);
                    mVideoFragments.add(videosFragment2);
                    tv_subject.setVisibility(View.VISIBLE);
                    tv_subject.setText(mDataBean.getName());
                    break;
                case 4://排行
                    paihangTab = index;
                    VideoPaihangbangFragment videosFragment4 = new VideoPaihangbangFragment();
                    bundle.putInt("type", 1);
                    bundle.putInt("id", 0);
                    videosFragment4.setArguments(bundle);
                    mVideoFragments.add(videosFragment4);
                    tv_subject.setVisibility(View.VISIBLE);
                    tv_subject.setText(mDataBean.getName());

                    break;
                case 5://大讲堂
                    WebDealingFragment videosFragment = new WebDealingFragment();
                    bundle.putString("url", "https://bbs.chemforum.example/chemedu.html");
                    bundle.putString("title", "化工大讲堂");
                    videosFragment.setArguments(bundle);
                    mVideoFragments.add(videosFragment);
                    tv_subject.setVisibility(View.VISIBLE);
                    tv_subject.setText(mDataBean.getName());

                    break;
                case 7://web
                    WebDealingFragment webFragment = new WebDealingFragment();
                    bundle.putString("url", mDataBean.getUrl());
                    webFragment.setArguments(bundle);
                    mVideoFragments.add(webFragment);
                    // A type-7 tab shows the channel logo. No name text is set on it.
                    img_subject.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(mDataBean.getLogo(), img_subject, MyTool.getImageOptions());
                    break;
                default:
                    // The null keeps mVideoFragments indexes equal to channel positions for
                    // unknown types.
                    mVideoFragments.add(null);
                    break;
            }
            // changeFragment looks up the fragment by this position. The tag carries the entity
            // into the click listener.
            mDataBean.setPosition(index);
            hotSubject.setTag(mDataBean);
            hotSubject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChannelEntity dateBean = (ChannelEntity) v.getTag();
                    // A type-5 tab opens its page in a separate activity, leaving the shown
                    // fragment and the highlight unchanged.
                    if (dateBean.getType() == 5) {
                        intent = new Intent(getActivity(), WebDealing_JiangTangActivity.class);
                        intent.putExtra("url", "https://bbs.chemforum.example/chemedu.html");
                        intent.putExtra("title", "化工大讲堂");
                        startActivity(intent);

                    } else {

                        // Switches the content first, then moves the highlight from the previous
                        // tab to the tapped one.
                        changeFragment(dateBean);
                        // Resets the old highlight, if any, before marking the tapped tab.
                        if (new_selectecd_View != null) {
                            TextView tv_subject = new_selectecd_View.findViewById(R.id.tv_subject);
                            tv_subject.setTextColor(getActivity().getResources().getColor(R.color.black));
                        }
                        TextView new_tv_subject = v.findViewById(R.id.tv_subject);
                        new_tv_subject.setTextColor(getActivity().getResources().getColor(R.color.color_login));
                        new_selectecd_View = v;
                    }
                }
            });

            tab_more.addView(hotSubject);
        }
        // Runs only after the loop, because changeFragment indexes mVideoFragments by position and
        // needs every entry present.
        if (selectecd != null) {
            changeFragment(selectecd);
        }
    }

    //  隐藏所有Fragment
    private void hideFragments(FragmentTransaction ft) {
        // Null entries for unknown types are skipped, since they have no fragment to hide.
        for (VideoBaseFragment fragment : mVideoFragments) {
            if (fragment != null) {
                ft.hide(fragment);
            }
        }
    }

    /**
     * 跳转不同的fragment
     *
     * @param mDataBean 选中的频道
     */
    public void changeFragment(ChannelEntity mDataBean) {
        // Shows one channel by hiding every fragment in the same transaction. A fragment that
        // already exists is added to the fragment_video container on its first showing and
        // reloaded; a missing one is created for its type and added there.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        //显示一个Fragment先隐藏所有Fragment
        hideFragments(ft);
        // The position was set in initTopItem and must be within mVideoFragments.
        VideoBaseFragment currentFragment = mVideoFragments.get(mDataBean.getPosition());
        if (currentFragment != null) {
            // On first showing the fragment joins the container; afterwards it is only shown
            // again.
            if (!currentFragment.isAdded()) {
                ft.add(R.id.fragment_video, currentFragment);
            }
            ft.show(mVideoFragments.get(mDataBean.getPosition()));
            // reLoad runs on every switch, including the first showing.
            currentFragment.reLoad();
            CINAPP.getInstance().logE("changeFragment !=null =", "" + mDataBean.getPosition());
        } else {
            Bundle bundle = new Bundle();
            switch (mDataBean.getType()) {
                case 1://关注
                    ConsultingListFragment_GuanzhuFragment videosFragment1 = new ConsultingListFragment_GuanzhuFragment();
                    bundle.putInt("type", 1);
                    bundle.putInt("id", 8);
                    videosFragment1.setArguments(bundle);
                    // add(index, …) inserts rather than replaces, shifting every later entry one
                    // place to the right.
                    mVideoFragments.add(mDataBean.getPosition(), videosFragment1);

                    break;
                case 2://推荐

                    Video_ShortVideosFragment videosFragment5 = new Video_ShortVideosFragment();
                    videosFragment5 = Video_ShortVideosFragment.newInstance(1, -1);
                    bundle.putString("name", mDataBean.getName());
                    videosFragment5.setArguments(bundle);
                    mVideoFragments.add(mDataBean.getPosition(), videosFragment5);
                    break;
                case 3:
                    Video_SmallVideosFragment videosFragment2 = new Video_SmallVideosFragment();
                    bundle.putInt("type", 1);
                    bundle.putInt("id", 7);
                    bundle.putString("name", mDataBean.getName());
                    videosFragment2.setArguments(bundle);
                    mVideoFragments.add(mDataBean.getPosition(), videosFragment2);
                    break;
                case 4://排行
                    VideoPaihangbangFragment videosFragment4 = new VideoPaihangbangFragment();
                    bundle.putInt("type", 1);
                    bundle.putInt("id", 0);
                    videosFragment4.setArguments(bundle);
                    mVideoFragments.add(mDataBean.getPosition(), videosFragment4);
                    break;
                case 5://大讲堂
                    WebDealingFragment videosFragment = new WebDealingFragment();
                    bundle.putString("url", "https://bbs.chemforum.example/chemedu.html");
                    bundle.putString("title", "化工大讲堂");
                    videosFragment.setArguments(bundle);
                    mVideoFragments.add(mDataBean.getPosition(), videosFragment);
                    break;
                case 7://web
                    WebDealingFragment webFragment = new WebDealingFragment();
                    bundle.putString("url", mDataBean.getUrl());
                    webFragment.setArguments(bundle);
                    mVideoFragments.add(mDataBean.getPosition(), webFragment);
                    break;
            }
            CINAPP.getInstance().logE("changeFragment =null =", "" + mDataBean.getPosition());
            // A type with no case above adds nothing, so nothing is put in the container and only
            // the hides take effect.
            if (mVideoFragments.get(mDataBean.getPosition()) != null) {
                ft.add(R.id.fragment_video, mVideoFragments.get(mDataBean.getPosition()));
            }

        }
        // State loss is allowed because the switch can follow a network callback or event after
        // the state was saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        CINAPP.getInstance().logE("Videos comments", "setUserVisibleHint=" + isVisibleToUser);
        if (isVisibleToUser) {
            if (mData == null || mData.size() <= 0) {
                getVideoTopItem();
            }
        }

    }

    /**
     * Adapter over mVideoFragments with titles from mData, so both lists must have the same size
     * and order.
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
            // Example: a type-7 channel with a logo gets the marker prefix followed by its logo
            // address as its title. Other types, and type 7 without a logo, use the channel name.
            return mData.get(position).getType() == 7 && !TextUtils.isEmpty(mData.get(position).getLogo())
                    ? "==URL:==" + mData.get(position).getLogo() : mData.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the null entry as is for a channel type that has no fragment.
            return mVideoFragments.get(position);
        }
    }

}
