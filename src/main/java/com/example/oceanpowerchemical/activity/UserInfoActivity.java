/*
 * Shows one user's profile page: a header filled from the server, four swipeable content pages
 * under a tab strip with a sliding underline, and follow and friend-request actions. onCreate
 * reads the target user_id and an optional list position from the Intent and picks the layout by
 * whether that id is the signed-in user. It then wires the views, sends the profile and
 * friend-group requests, and builds the pager. The profile response is kept in extBean, which the
 * follow, message and friend dialogs read later, so those actions depend on it having arrived.
 * Friend groups live in mFriendGroupDatas and are shared through one spinner adapter by the
 * add-friend and approve dialogs.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.FriendGroupSpinnerAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.UserInfo_MyArticleFragment;
import com.example.oceanpowerchemical.fragment.UserInfo_MyNoticeListFragment;
import com.example.oceanpowerchemical.fragment.UserInfo_ShortVideosFragment;
import com.example.oceanpowerchemical.fragment.UserInfo_ziliaoFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.FriendGroupData;
import com.example.oceanpowerchemical.json.RenZhengInfoData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.UserInfoData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户信息界面
 */
public class UserInfoActivity extends SlidingActivity implements View.OnClickListener {

    /**
     * Header bar views; the back image is handled in onClick, and the right-hand text and image
     * are hidden in initViews.
     */
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.tv_right)
    TextView tv_right;

    //============================= tab header start =============================
    @BindView(R.id.tab_1)
    LinearLayout tab_1;
    @BindView(R.id.tab_2)
    LinearLayout tab_2;
    @BindView(R.id.tab_3)
    LinearLayout tab_3;
    @BindView(R.id.tab_4)
    LinearLayout tab_4;
    @BindView(R.id.tab_5)
    LinearLayout tab_5;
    @BindView(R.id.tab_6)
    LinearLayout tab_6;

    /**
     * Tab titles recoloured by selectTab and reSetTabTitle; their order matches the fragment order
     * built in initDatas.
     */
    @BindView(R.id.tv_title1)
    TextView tv_title1;
    @BindView(R.id.tv_title3)
    TextView tv_title3;
    @BindView(R.id.tv_title4)
    TextView tv_title4;
    @BindView(R.id.tv_title5)
    TextView tv_title5;
    @BindView(R.id.tv_title6)
    TextView tv_title6;
    /**
     * Underline under the tab strip; its width and left margin are set by hand in initViews and
     * its scroll listener.
     */
    @BindView(R.id.tv_line)
    TextView tvLine;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;

    //============================= tab header end =============================
    @BindView(R.id.iv_avatar)
    RoundImageView iv_avatar;

    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.tv_uid)
    TextView tv_uid;
    @BindView(R.id.tv_canyu)
    TextView tv_canyu;
    @BindView(R.id.tv_guanzhu)
    TextView tv_guanzhu;
    @BindView(R.id.tv_fensi)
    TextView tv_fensi;
    @BindView(R.id.tv_jifen)
    TextView tv_jifen;
    @BindView(R.id.tv_grouptitle)
    TextView tv_grouptitle;
    @BindView(R.id.tv_readaccess)
    TextView tv_readaccess;

    /**
     * Relationship and action buttons. initViews hides most of them, and initLogin shows the ones
     * that fit the viewed user, keyed on extBean.
     */
    @BindView(R.id.tv_add_fir)
    TextView tv_add_fir;
    @BindView(R.id.tv_pizhun)
    TextView tv_pizhun;
    @BindView(R.id.tv_huwei)
    TextView tv_huwei;
    @BindView(R.id.tv_qingqiu)
    TextView tv_qingqiu;
    @BindView(R.id.tv_jujue)
    TextView tv_jujue;
    @BindView(R.id.tv_focus)
    TextView tv_focus;
    @BindView(R.id.tv_edit)
    TextView tv_edit;
    @BindView(R.id.tv_sendmsg)
    TextView tv_sendmsg;

    /**
     * Index of the last tab passed to selectTab, 0 to 3; it is written there and read nowhere else
     * in this class.
     */
    private int selectTabNum = 0;
    private FragmentPagerAdapter mAdapter;
    private List<Fragment> mFragments;
    /**
     * App-wide Volley queue, fetched in initViews; every request method here needs initViews to
     * have run first.
     */
    private RequestQueue requestQueue;
    /**
     * Id of the profile being shown, taken from the Intent; 0 when the extra is absent, which
     * userInfo treats as an error.
     */
    private int user_id;
    /**
     * Caller-supplied list position (default -1), returned unchanged in the result Intent after a
     * friend request succeeds.
     */
    private int position;

    /**
     * The underline's layout params, shared by the width setup in initViews and the margin updates
     * while the pager scrolls.
     */
    private RelativeLayout.LayoutParams layoutParams;
    @BindView(R.id.tv_renzheng1)
    TextView tv_renzheng1;
    @BindView(R.id.tv_renzheng2)
    TextView tv_renzheng2;
    @BindView(R.id.guanzhu_img_sign)
    ImageView guanzhu_img_sign;
    /**
     * Profile data from the last successful userInfo response; it stays null until then, and most
     * click and dialog paths read it.
     */
    private UserInfoData.InfoBean extBean;
    @BindView(R.id.tv_renzheng_icon)
    TextView tv_renzheng_icon;

    /**
     * Order matters here. initViews must run before the requests because it sets requestQueue and
     * the spinner adapter. initDatas fills mFragments before any response can arrive, since Volley
     * posts responses to the main thread after onCreate returns. selectTab(0) needs the pager
     * adapter set by initDatas.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user_id = getIntent().getIntExtra("user_id", 0);
        position = getIntent().getIntExtra("position", -1);

        // The signed-in user viewing their own profile gets a different header layout from someone
        // viewing another user.
        if (user_id == CINAPP.getInstance().getUId()) {
            setContentView(R.layout.activity_user_info_header_my);
        } else {
            setContentView(R.layout.activity_user_info_header_new);
        }
        ButterKnife.bind(this);
        // Registers for the sticky FirstEvent subscription declared below; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        initViews();
        initEvents();
        userInfo();
        getFriendgroupList();
        initDatas();
        selectTab(0);
    }

    /**
     * Starts every action button hidden so that initLogin only has to reveal the relevant ones,
     * sizes the underline, and creates the shared friend-group spinner adapter over the current
     * list.
     */
    private void initViews() {
        tv_right.setVisibility(View.GONE);
        tv_focus.setVisibility(View.GONE);
        tv_add_fir.setVisibility(View.GONE);
        tv_pizhun.setVisibility(View.GONE);
        tv_huwei.setVisibility(View.GONE);

        tv_qingqiu.setVisibility(View.GONE);
        img_right.setVisibility(View.GONE);
        guanzhu_img_sign.setVisibility(View.GONE);

        requestQueue = CINAPP.getInstance().getRequestQueue();
        mFriendGroupSpinnerAdapter = new FriendGroupSpinnerAdapter(this, mFriendGroupDatas);

        // 计算下划线宽度
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // Four tabs stay visible (tab_2 and tab_6 are hidden below), so the underline takes a
        // quarter of the screen width; for example, a 1080 px wide display gives 270 px.
        int lineWidth = width / 4;
        layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
        layoutParams.width = lineWidth;
        tvLine.setLayoutParams(layoutParams);

        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
                // The margin is also set when the offset is 0, so the line ends under the tab.
                if (layoutParams == null) {
                    return;
                }
                // The underline follows the finger. For example, with position 1, offset 0.5 and
                // width 270, leftMargin = (1 + 0.5) * 270 = 405 px, halfway between the second and
                // third tabs.
                layoutParams.leftMargin = (int) ((position + positionOffset) * layoutParams.width);
                tvLine.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tab_2.setVisibility(View.GONE);
        tab_6.setVisibility(View.GONE);
    }

    /**
     * Tab clicks and the follow and friend buttons route to onClick below; only views registered
     * here reach that switch.
     */
    private void initEvents() {
        tab_1.setOnClickListener(this);
        tab_3.setOnClickListener(this);
        tab_4.setOnClickListener(this);
        tab_5.setOnClickListener(this);
        tab_6.setOnClickListener(this);
        tv_focus.setOnClickListener(this);
        tv_add_fir.setOnClickListener(this);
        tv_pizhun.setOnClickListener(this);
    }

    /**
     * Builds the four pages in a fixed order. userInfo casts index 3 to UserInfo_ziliaoFragment,
     * so reordering this list breaks that cast.
     */
    private void initDatas() {
        mFragments = new ArrayList<>();
        mFragments.add(UserInfo_MyArticleFragment.newInstance(user_id));
        mFragments.add(UserInfo_ShortVideosFragment.newInstance(1, user_id));
        mFragments.add(UserInfo_MyNoticeListFragment.newInstance(user_id));
        mFragments.add(UserInfo_ziliaoFragment.newInstance(user_id));

        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        mViewpager.setAdapter(mAdapter);
        // Keeping all four pages alive means each fragment is created once and keeps its state
        // while the user swipes between tabs.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.setPageMargin(5);

        // This second listener keeps the tab highlight in sync when the user swipes rather than
        // tapping a tab title.
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mViewpager.setCurrentItem(position);
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tab_1:
                selectTab(0);
                break;
            case R.id.tab_3:
                selectTab(1);
                break;
            case R.id.tab_4:
                selectTab(2);
                break;
            case R.id.tab_5:
                selectTab(3);
                break;
            case R.id.tv_add_fir:
                showAddFriendDialog();
                break;
            case R.id.tv_pizhun:
                showProcessingFriendDialog();
                break;
            case R.id.tv_edit:
                Intent intent1 = new Intent(UserInfoActivity.this, SetUpActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_focus:
                // 关注
                if (CINAPP.getInstance().getUId() != -1) {
                    addArticleFocus();
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 111);
                }
                break;
            case R.id.tv_sendmsg:
                // 发消息
                if (CINAPP.getInstance().getUId() != -1) {
                    Intent intent = new Intent(UserInfoActivity.this, FirstChatActivity.class);
                    intent.putExtra("title", "发消息");
                    // Reads the username from extBean, so this branch relies on the profile
                    // response having arrived.
                    intent.putExtra("username", extBean.getUsername());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 111);
                }
                break;
        }
    }

    /**
     * Resets all four titles to black, colours only the chosen one, and then moves the pager.
     * Indices outside 0 to 3 leave every title black.
     */
    private void selectTab(int i) {
        reSetTabTitle();
        switch (i) {
            case 0:
                tv_title1.setTextColor(getResources().getColor(R.color.color_login));
                break;
            case 1:
                tv_title3.setTextColor(getResources().getColor(R.color.color_login));
                break;
            case 2:
                tv_title4.setTextColor(getResources().getColor(R.color.color_login));
                break;
            case 3:
                tv_title5.setTextColor(getResources().getColor(R.color.color_login));
                break;
        }
        selectTabNum = i;
        mViewpager.setCurrentItem(i);
    }

    private void reSetTabTitle() {
        tv_title1.setTextColor(getResources().getColor(R.color.black));
        tv_title3.setTextColor(getResources().getColor(R.color.black));
        tv_title4.setTextColor(getResources().getColor(R.color.black));
        tv_title5.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky subscription: EventBus delivers the most recent sticky FirstEvent right after
     * register in onCreate, and the handling itself is left to the base class.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        super.onEventPost(event);
    }

    /**
     * Only logs the request code, such as 111 from the login screens started in onClick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("onActivityResult ", "requestCode = " + requestCode);
    }

    /**
     * Fetches the viewed user's profile, passing the signed-in uid as from_uid alongside the
     * target id. A user_id of 0 means the Intent carried no id, so the method shows a toast and
     * sends nothing, and extBean stays null.
     */
    private void userInfo() {
        if (user_id == 0) {
            Toast.makeText(UserInfoActivity.this, "获取用户信息出错！", Toast.LENGTH_SHORT).show();
            return;
        }
        String url = "https://appapi.chemforum.example/index.php/api/User/userInfo?user_id=" + user_id
                + "&from_uid=" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("UserInfoActivity userInfo", response);
                        Gson gson = new Gson();
                        // The response is parsed twice: first as the generic ReturnData to check
                        // the code, and only on code 200 as the full UserInfoData. The raw JSON is
                        // also handed to the profile-details page.
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData != null && returnData.getCode() == 200) {
                            UserInfoData mUserInfoData = gson.fromJson(response, UserInfoData.class);
                            ((UserInfo_ziliaoFragment) mFragments.get(3)).initDate(response);
                            extBean = mUserInfoData.getData();
                            initLogin();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("UserInfoActivity userInfo", error.toString());
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Copies extBean into the header. Each number is concatenated with "" so that setText receives
     * text and never an int, which setText(int) would treat as a string resource id.
     */
    private void initLogin() {
        ImageLoader.getInstance().displayImage(extBean.getAvatar(), iv_avatar, MyTool.getImageOptions());
        tv_title.setText(extBean.getUsername());
        tv_uid.setText("UID：" + extBean.getUid());
        tv_grouptitle.setText("等级：" + extBean.getGrouptitle());
        tv_canyu.setText("" + extBean.getReply_posts_num());
        tv_guanzhu.setText("" + extBean.getFollowing());
        tv_fensi.setText("" + extBean.getFollower());
        tv_jifen.setText("" + extBean.getCredits());
        tv_readaccess.setText("阅读权限：" + extBean.getReadaccess());
        // An is_focus of 0 selects the not-followed label; any other value shows the followed
        // label.
        if (extBean.getIs_focus() == 0) {
            tv_focus.setText("关注");
        } else {
            tv_focus.setText("已关注");
        }
        // For your own profile all relationship buttons stay hidden. Otherwise only the follow
        // button and one relationship view are shown, chosen by is_friend: 1 shows tv_huwei, 2
        // shows tv_pizhun, 3 shows tv_qingqiu, and anything else shows tv_add_fir. For example,
        // is_friend 0 shows only the add button.
        if (extBean.getUid() == CINAPP.getInstance().getUId()) {
            tv_focus.setVisibility(View.GONE);
            tv_add_fir.setVisibility(View.GONE);
            tv_pizhun.setVisibility(View.GONE);
            tv_huwei.setVisibility(View.GONE);
            tv_qingqiu.setVisibility(View.GONE);
        } else {
            tv_focus.setVisibility(View.VISIBLE);
            if (extBean.getIs_friend() == 1) {
                tv_huwei.setVisibility(View.VISIBLE);
            } else if (extBean.getIs_friend() == 2) {
                tv_pizhun.setVisibility(View.VISIBLE);
            } else if (extBean.getIs_friend() == 3) {
                tv_qingqiu.setVisibility(View.VISIBLE);
            } else {
                tv_add_fir.setVisibility(View.VISIBLE);
            }
        }
        if (!TextUtils.isEmpty(extBean.getVerify_2_title())) {
            tv_renzheng2.setText(extBean.getVerify_2_title());
            tv_renzheng2.setVisibility(View.VISIBLE);
        } else {
            tv_renzheng2.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(extBean.getVerify_1_title())) {
            tv_renzheng1.setVisibility(View.VISIBLE);
            tv_renzheng1.setText(extBean.getVerify_1_title());
        } else {
            tv_renzheng1.setVisibility(View.GONE);
        }
        // The badge image appears when at least one of the two verification titles is non-empty,
        // and stays hidden when both are empty or null.
        if (TextUtils.isEmpty(extBean.getVerify_1_title()) && TextUtils.isEmpty(extBean.getVerify_2_title())) {
            guanzhu_img_sign.setVisibility(View.GONE);
        } else {
            guanzhu_img_sign.setVisibility(View.VISIBLE);
        }
    }

    // 关注操作
    private void addArticleFocus() {
        // is_focus is the target state, the opposite of the current one: a followed user (1) gives
        // 0, and any other value gives 1. The response handler applies it to the label and to
        // extBean only on code 200.
        final int is_focus;
        if (extBean.getIs_focus() == 1) {
            is_focus = 0;
        } else {
            is_focus = 1;
        }

        String url = "https://appapi.chemforum.example/index.php/api/User/doFollow";
        CINAPP.getInstance().logE("UserInfoActivity", "addArticleFocus", "is_focus = " + is_focus + ", url = " + url);
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("UserInfoActivity", "addArticleFocus", response);
                        Gson gson = new Gson();
                        ReturnData reData = gson.fromJson(response, ReturnData.class);
                        if (reData.getCode() == 200) {
                            if (is_focus == 1) {
                                tv_focus.setText("已关注");
                                extBean.setIs_focus(1);
                            } else {
                                tv_focus.setText("关注");
                                extBean.setIs_focus(0);
                            }
                        } else {
                            try {
                                Toast.makeText(UserInfoActivity.this, reData.getMsg(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {

                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("UserInfoActivity", "addArticleFocus", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("to_uid", "" + user_id);
                // Unfollowing (is_focus 0) sends is_collect "1", and following sends "2".
                if (is_focus == 0) {
                    map.put("is_collect", "1");
                } else {
                    map.put("is_collect", "2");
                }
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * 个人认证信息
     */
    public void getRenZhengInfo() {
        // Skips the request when requestQueue is still null, which is the case until initViews has
        // run.
        if (requestQueue != null) {

            String url = "https://bbs.chemforum.example/plugin.php?id=nimba_verify:appconfig&do=info&uid=" + user_id;
            CINAPP.getInstance().logE("getRenZhengInfo", CINAPP.getInstance().getMethodGETUrl(url));
            StringRequest stringRequest = new StringRequest(
                    Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // An empty body returns without touching the views, so the badge state
                            // set by initLogin stays as it was.
                            if (response == null || "".equals(response)) {
                                return;
                            }
                            try {
                                Gson gson = new Gson();
                                CINAPP.getInstance().logE("getRenZhengInfo ReturnData", response);
                                ReturnData returnData = gson.fromJson(response, ReturnData.class);
                                if (returnData.getCode() == 200) {
                                    RenZhengInfoData result = gson.fromJson(response, RenZhengInfoData.class);
                                    String verify_1_status = result.getInfo().getVerify_1_status();
                                    String verify_2_status = result.getInfo().getVerify_2_status();
                                    String verify_1_title = result.getInfo().getVerify_1_title();
                                    String verify_2_title = result.getInfo().getVerify_2_title();
                                    tv_renzheng_icon.setVisibility(View.GONE);
                                    // A side's title is shown only when its status is non-null,
                                    // not "0", "1" or "2", and its title is not the empty string.
                                    // Any such hit also turns on the badge image. The hide
                                    // branches never hide the badge, so a badge that initLogin
                                    // already showed can stay visible.
                                    if (verify_2_status == null) {
                                        tv_renzheng2.setVisibility(View.GONE);
                                    } else if ("0".equals(verify_2_status)
                                            || "1".equals(verify_2_status)
                                            || "2".equals(verify_2_status)
                                            || "".equals(verify_2_title)) {
                                        tv_renzheng2.setVisibility(View.GONE);
                                    } else {
                                        tv_renzheng2.setText(verify_2_title);
                                        tv_renzheng2.setVisibility(View.VISIBLE);
                                        guanzhu_img_sign.setVisibility(View.VISIBLE);
                                    }
                                    if (verify_1_status == null) {
                                        tv_renzheng1.setVisibility(View.GONE);
                                    } else if ("0".equals(verify_1_status)
                                            || "1".equals(verify_1_status)
                                            || "2".equals(verify_1_status)
                                            || "".equals(verify_1_title)
                                            ) {
                                        tv_renzheng1.setVisibility(View.GONE);
                                    } else {
                                        tv_renzheng1.setText(verify_1_title);
                                        tv_renzheng1.setVisibility(View.VISIBLE);
                                        guanzhu_img_sign.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (Exception e) {
                                tv_renzheng1.setVisibility(View.GONE);
                                tv_renzheng2.setVisibility(View.GONE);
                                guanzhu_img_sign.setVisibility(View.GONE);
                                Toast.makeText(UserInfoActivity.this, "读取个人认证信息出错！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CINAPP.getInstance().logE("getRenZhengInfo", error.toString());
                }
            });
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Add-friend dialog and its views, created once by showAddFriendDialog and reused on every
     * later open.
     */
    private Dialog closeDialog;
    TextView tv_suiji_hint, tv_suiji;
    EditText et_close_liyou;
    TextView btn_close_close;
    TextView tv_close_close;
    Spinner dates_spinner;

    /**
     * Creates the dialog on first use only. The spinner's initial selection and listener are set
     * once at creation, while the username text, adapter data and confirm action are refreshed on
     * every open. Reopening an already showing dialog does not show it twice.
     */
    private void showAddFriendDialog() {
        if (closeDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_friend, null);
            tv_suiji_hint = (TextView) view.findViewById(R.id.tv_suiji_hint);
            tv_suiji = (TextView) view.findViewById(R.id.tv_suiji);
            et_close_liyou = (EditText) view.findViewById(R.id.et_liyou);
            btn_close_close = (TextView) view.findViewById(R.id.btn_close);
            tv_close_close = (TextView) view.findViewById(R.id.tv_close);
            dates_spinner = (Spinner) view.findViewById(R.id.dates_spinner);
            // The add and approve dialogs share this adapter and the list's selected flags, so a
            // group picked in one becomes the default in the other when that one is first built.
            dates_spinner.setAdapter(mFriendGroupSpinnerAdapter);
            CINAPP.getInstance().logE("showFriendGroupDialog  getCheckedGroupPosition() = "
                    + getCheckedGroupPosition()
            );
            dates_spinner.setSelection(getCheckedGroupPosition());

            dates_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    checkedGroupPosition(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            tv_close_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeDialog.dismiss();
                }
            });

            closeDialog = new Dialog(this, R.style.DialogTheme);
            closeDialog.setContentView(view);
            closeDialog.setCanceledOnTouchOutside(false);
        }
        // Reads extBean for the username, so opening this dialog depends on the profile response
        // having arrived.
        tv_suiji_hint.setText("(附言可选填，" + extBean.getUsername() + "回看到这条附言，最多10个字");
        tv_suiji.setText(extBean.getUsername());
        // getFriendgroupList assigns a new list object to mFriendGroupDatas after the adapter was
        // built, so the current list is handed to the adapter on every open.
        mFriendGroupSpinnerAdapter.updateDate(mFriendGroupDatas);
        CINAPP.getInstance().logE("friendApplicationProcessing",
                "mFriendGroupDatas "
                        + mFriendGroupDatas.size()
        );

        btn_close_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFriend();
            }
        });
        if (!closeDialog.isShowing()) {
            closeDialog.show();
        }
    }

    /**
     * Returns the index of the first group whose selected flag is 1, or 0 when the list is null or
     * empty or no flag is set. For example, flags [0, 1, 1] give 1.
     */
    public int getCheckedGroupPosition() {
        if ((mFriendGroupDatas == null) || (mFriendGroupDatas.size() == 0)) {
            return 0;
        }
        for (int i = 0; i < mFriendGroupDatas.size(); i++) {
            if (1 == mFriendGroupDatas.get(i).getSelected()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Sets the chosen index's flag to 1 and every other flag to 0; for example, position 2 in a
     * three-item list gives [0, 0, 1]. A position outside the list clears all flags.
     */
    public void checkedGroupPosition(int position) {
        for (int i = 0; i < mFriendGroupDatas.size(); i++) {
            if (position == i) {
                mFriendGroupDatas.get(i).setSelected(1);
            } else {
                mFriendGroupDatas.get(i).setSelected(0);
            }
        }
    }

    /**
     * Ignore-request dialog, created once and reused; its close text dismisses it, and its button
     * sends the ignore request.
     */
    private Dialog ignoreDialog;
    TextView btn_ignore_close;
    TextView tv_ignore_close;

    private void showIgnoreFriendDialog() {
        if (ignoreDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_ignore_friend, null);
            btn_ignore_close = (TextView) view.findViewById(R.id.btn_close);
            tv_ignore_close = (TextView) view.findViewById(R.id.tv_close);
            tv_ignore_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ignoreDialog.dismiss();
                }
            });
            ignoreDialog = new Dialog(this, R.style.DialogTheme);
            ignoreDialog.setContentView(view);
            ignoreDialog.setCanceledOnTouchOutside(false);
        }
        // The confirm listener is set again on every open, so it always calls the current
        // friendApplicationIgnore.
        btn_ignore_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                friendApplicationIgnore();
            }
        });
        if (!ignoreDialog.isShowing()) {
            ignoreDialog.show();
        }
    }

    /**
     * Friend groups from the server. It starts empty and is replaced as a whole by
     * getFriendgroupList, and the two spinners index into it by position.
     */
    private List<FriendGroupData.DataBean> mFriendGroupDatas = new ArrayList<>();
    FriendGroupSpinnerAdapter mFriendGroupSpinnerAdapter;

    /**
     * Loads the signed-in user's friend groups for the two dialog spinners. An unparseable
     * response shows a toast, a code-200 response with null data becomes an empty list, and any
     * other code leaves the previous list unchanged.
     */
    private void getFriendgroupList() {
        String url = "https://appapi.chemforum.example/index.php/api/Friend/get_friendgroup_list";
        CINAPP.getInstance().logE("getFriendgroupList",
                "url==" + CINAPP.getInstance().getMethodGETUrl(url)
        );
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getFriendgroupList ", response);
                        FriendGroupData returnData = MyTool.GsonToBean(response, FriendGroupData.class);
                        if (returnData == null) {
                            Toast.makeText(UserInfoActivity.this,
                                    getResources().getString(R.string.error_message),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (returnData.getCode() == 200) {
                            mFriendGroupDatas = returnData.getData() != null
                                    ? returnData.getData() : new ArrayList<FriendGroupData.DataBean>();
                            if ((mFriendGroupDatas != null) && (mFriendGroupDatas.size() > 0)) {
                                mFriendGroupSpinnerAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getFriendgroupList error", error.toString());
            }
        });
        // Each attempt waits up to 5500 ms, with up to 3 retries. Volley grows the timeout by the
        // multiplier after each try, so the waits run 5500, 11000, 22000 and 44000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * The spinner returns -1 when nothing is selected. That case, and any index past the list,
     * stops with a toast before a request is built.
     */
    private void addFriend() {
        int groupPosition = dates_spinner.getSelectedItemPosition();
        if (groupPosition < 0 || groupPosition >= mFriendGroupDatas.size()) {
            Toast.makeText(this, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
            return;
        }
        final String gid = "" + mFriendGroupDatas.get(groupPosition).getId();
        String url = "https://appapi.chemforum.example/index.php/api/Friend/add_friend";
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("UserInfoActivity", "addFriend", response);
                        Gson gson = new Gson();
                        ReturnData reData = gson.fromJson(response, ReturnData.class);
                        // On success the add button gives way to tv_qingqiu, the note field is
                        // cleared for the next open, and result code 321 carries the caller's
                        // position back.
                        if (reData.getCode() == 200) {
                            tv_qingqiu.setVisibility(View.VISIBLE);
                            tv_add_fir.setVisibility(View.GONE);
                            et_close_liyou.setText("");
                            closeDialog.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra("position", position);
                            UserInfoActivity.this.setResult(321, intent);
                        } else {
                            try {
                                Toast.makeText(UserInfoActivity.this, reData.getMsg(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {

                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("UserInfoActivity", "addFriend", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("fuid", "" + extBean.getUid());
                // gid is the group chosen in the spinner, read before the request is queued.
                map.put("gid", gid);
                // The note is read from the field when Volley builds the request body, not when
                // the button was pressed.
                map.put("note", "" + et_close_liyou.getText().toString());// 附言
                CINAPP.getInstance().logE("addPost", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Approve-request dialog and its views, built once by showProcessingFriendDialog; its spinner
     * is also read by friendApplicationIgnore.
     */
    private Dialog processingDialog;
    TextView tv_processing_suiji;
    Spinner processing_spinner;
    TextView btn_processing_close;
    TextView tv_processing_close;

    /**
     * 同意申请
     */
    private void friendApplicationProcessing() {
        // Uses the same bounds check as addFriend, so an empty group list or no selection ends
        // with a toast.
        int groupPosition = processing_spinner.getSelectedItemPosition();
        if (groupPosition < 0 || groupPosition >= mFriendGroupDatas.size()) {
            Toast.makeText(this, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
            return;
        }
        final String gid = "" + mFriendGroupDatas.get(groupPosition).getId();
        String url = "https://appapi.chemforum.example/index.php/api/Friend/friend_application_processing";
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("friendApplicationProcessing", "removeFollow", response);
                        Gson gson = new Gson();
                        ReturnData reData = gson.fromJson(response, ReturnData.class);
                        if (reData.getCode() == 200) {
                            // Other screens listening for "MyFriend_Refresh" reload their friend
                            // lists. Locally, the approve button becomes the tv_huwei label.
                            EventBus.getDefault().post(new FirstEvent("MyFriend_Refresh", "0"));
                            tv_pizhun.setVisibility(View.GONE);
                            tv_huwei.setVisibility(View.VISIBLE);
                            // The approve dialog closes only on success, so after a failure the
                            // user can change the group and try again.
                            processingDialog.dismiss();
                            Toast.makeText(UserInfoActivity.this, reData.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                Toast.makeText(UserInfoActivity.this, reData.getMsg(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {

                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("friendApplicationProcessing", "removeFollow", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("fuid", "" + extBean.getUid());
                // gid is the group chosen in processing_spinner, read before the request is queued.
                map.put("gid", gid);
                CINAPP.getInstance().logE("addPost", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * 忽略申请
     */
    private void friendApplicationIgnore() {
        // Sends the ignore request for the viewed user. On code 200, tv_qingqiu is hidden, the add
        // button comes back and the ignore dialog closes; any other code shows the server message.
        String url = "https://appapi.chemforum.example/index.php/api/Friend/friend_application_ignore";
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("friendApplicationProcessing", "friendApplicationIgnore", response);
                        Gson gson = new Gson();
                        ReturnData reData = gson.fromJson(response, ReturnData.class);
                        if (reData.getCode() == 200) {
                            tv_qingqiu.setVisibility(View.GONE);
                            tv_add_fir.setVisibility(View.VISIBLE);
                            ignoreDialog.dismiss();
                            Toast.makeText(UserInfoActivity.this, reData.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                Toast.makeText(UserInfoActivity.this, reData.getMsg(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {

                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("friendApplicationProcessing", "friendApplicationIgnore", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("fuid", "" + extBean.getUid());
                // Unlike addFriend, this reads the approve dialog's spinner while the request body
                // is being built and does no bounds check, so its position must be valid at that
                // moment.
                map.put("gid", "" + mFriendGroupDatas.get(processing_spinner.getSelectedItemPosition()).getId());
                CINAPP.getInstance().logE("friendApplicationIgnore", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * 通过或拒绝好友分组列表界面
     */
    private void showProcessingFriendDialog() {
        // Mirrors showAddFriendDialog with the approve layout. The spinner's default selection
        // comes from the shared selected flags when the dialog is first created, and the name,
        // adapter data and confirm action are refreshed on every open.
        if (processingDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_pizhun_friend, null);
            tv_processing_suiji = (TextView) view.findViewById(R.id.tv_suiji);
            btn_processing_close = (TextView) view.findViewById(R.id.btn_close);
            tv_processing_close = (TextView) view.findViewById(R.id.tv_close);
            processing_spinner = (Spinner) view.findViewById(R.id.dates_spinner);
            processing_spinner.setAdapter(mFriendGroupSpinnerAdapter);

            CINAPP.getInstance().logE("showFriendGroupDialog  getCheckedGroupPosition() = "
                    + getCheckedGroupPosition()
            );
            processing_spinner.setSelection(getCheckedGroupPosition());

            processing_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    checkedGroupPosition(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            tv_processing_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    processingDialog.dismiss();
                }
            });
            processingDialog = new Dialog(this, R.style.DialogTheme);
            processingDialog.setContentView(view);
            processingDialog.setCanceledOnTouchOutside(false);
        }
        // Reads extBean for the name, so this dialog also needs the profile response to have
        // arrived.
        tv_processing_suiji.setText(extBean.getUsername());
        mFriendGroupSpinnerAdapter.updateDate(mFriendGroupDatas);
        btn_processing_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                friendApplicationProcessing();
            }
        });
        if (!processingDialog.isShowing()) {
            processingDialog.show();
        }
    }
}
