/*
 * Shows a forum user's profile page: a header with avatar, counters and verification badges, a
 * five-page pager of that user's content, and buttons to follow, send a message, or send and
 * answer friend requests. onCreate picks a layout by comparing the requested user id with the
 * signed-in one, binds the views, and then fires the profile and friend-group requests. Their
 * Volley callbacks fill the header and the group spinners later. The profile reply is kept in
 * extBean, and every follow and friend action reads it, so those buttons stay hidden until
 * initLogin has run. Tab clicks and page swipes both end in selectTab, which keeps the highlighted
 * title and the pager in step.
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
import com.example.oceanpowerchemical.fragment.UserInfo_VideosFragment;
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

public class UserInfoActivity_0117 extends SlidingActivity implements View.OnClickListener {
    /**
     * Shared Volley queue taken from the application in initViews. Every request in this class is
     * added to it, and getRenZhengInfo returns early while it is still null.
     */
    private RequestQueue requestQueue;
    @BindView(R.id.iv_avatar)
    RoundImageView iv_avatar;
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.tv_uid)
    TextView tv_uid;
    @BindView(R.id.tv_grouptitle)
    TextView tv_grouptitle;
    @BindView(R.id.tv_canyu)
    TextView tv_canyu;
    @BindView(R.id.tv_guanzhu)
    TextView tv_guanzhu;
    @BindView(R.id.tv_fensi)
    TextView tv_fensi;
    @BindView(R.id.tv_jifen)
    TextView tv_jifen;
    @BindView(R.id.guanzhu_img_sign)
    ImageView guanzhu_img_sign;
    @BindView(R.id.tv_renzheng1)
    TextView tv_renzheng1;
    @BindView(R.id.tv_renzheng2)
    TextView tv_renzheng2;

    /**
     * Id of the profile being shown, from the "user_id" extra. It is 0 when the extra is missing;
     * then userInfo shows an error toast and sends nothing, but the fragments are still created
     * with 0.
     */
    private int user_id;
    /**
     * Caller-supplied "position" extra, default -1. It is sent back unchanged with result code 321
     * after a friend request succeeds.
     */
    private int position;
    /**
     * Profile data from the last successful userInfo reply, null until then. The follow and friend
     * actions read its uid, username and flags, and addArticleFocus updates its follow flag in
     * place.
     */
    private UserInfoData.InfoBean extBean;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_readaccess)
    TextView tv_readaccess;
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
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.tv_focus)
    TextView tv_focus;
    @BindView(R.id.tv_huwei)
    TextView tv_huwei;
    @BindView(R.id.tv_add_fir)
    TextView tv_add_fir;
    @BindView(R.id.tv_pizhun)
    TextView tv_pizhun;
    @BindView(R.id.tv_qingqiu)
    TextView tv_qingqiu;
    @BindView(R.id.tv_jujue)
    TextView tv_jujue;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.tv_title1)
    TextView tv_title1;
    @BindView(R.id.tv_title2)
    TextView tv_title2;
    @BindView(R.id.tv_title3)
    TextView tv_title3;
    @BindView(R.id.tv_title4)
    TextView tv_title4;
    @BindView(R.id.tv_title5)
    TextView tv_title5;
    @BindView(R.id.tv_title6)
    TextView tv_title6;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    private FragmentPagerAdapter mAdapter;
    /**
     * Holds the five pages in a fixed order. userInfo's callback reaches the profile-details page
     * by index 4, so any reordering must keep that index in step.
     */
    private List<Fragment> mFragments;
    @BindView(R.id.tv_line)
    TextView tvLine;
    /**
     * Layout params of the tab underline, reused throughout: the width is set once in initViews,
     * and the left margin is rewritten on each scroll callback.
     */
    private RelativeLayout.LayoutParams layoutParams;
    @BindView(R.id.tv_edit)
    TextView tv_edit;
    @BindView(R.id.tv_sendmsg)
    TextView tv_sendmsg;

    /**
     * Add-friend dialog and its views. They are built on first use in showAddFriendDialog and
     * reused afterwards, so these fields stay null until then.
     */
    private Dialog closeDialog;//加好友
    TextView tv_close_close;
    EditText et_close_liyou;
    TextView btn_close_close;
    TextView tv_suiji;
    Spinner dates_spinner;

    /**
     * Ignore-request dialog, built on first use in showIgnoreFriendDialog and reused afterwards.
     */
    private Dialog ignoreDialog;//忽略好友提示
    TextView tv_ignore_close;
    TextView btn_ignore_close;

    /**
     * Dialog for approving a pending request. Its processing_spinner is read by both
     * friendApplicationProcessing and friendApplicationIgnore, so both need this dialog to have
     * been built first.
     */
    private Dialog processingDialog;//处理好友好友提示
    TextView tv_processing_suiji;
    TextView tv_processing_close;
    TextView btn_processing_close;
    Spinner processing_spinner;

    /**
     * One adapter serves both group spinners, so a group picked in either dialog marks the same
     * entries of mFriendGroupDatas.
     */
    FriendGroupSpinnerAdapter mFriendGroupSpinnerAdapter;
    /**
     * Friend groups loaded by getFriendgroupList. Its reply replaces this reference, and each
     * dialog opening passes the current list to the adapter again. After checkedGroupPosition runs
     * with an in-range index, exactly one entry is flagged selected.
     */
    private List<FriendGroupData.DataBean> mFriendGroupDatas = new ArrayList<>();
    TextView tv_suiji_hint;

    @BindView(R.id.tv_renzheng_icon)
    TextView tv_renzheng_icon;

    /**
     * Index last passed to selectTab, which is where it is written.
     */
    private int selectTabNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras are read before setContentView because the layout choice depends on user_id.
        user_id = getIntent().getIntExtra("user_id", 0);
        position = getIntent().getIntExtra("position", -1);

        // Your own profile gets the "my" header layout; anyone else gets the other one.
        // ButterKnife binds every @BindView field below from whichever layout was set, so both
        // layouts must supply those views.
        if (user_id == (CINAPP.getInstance().getUId())) {
            setContentView(R.layout.activity_user_info_header_my);
        } else {
            setContentView(R.layout.activity_user_info_header_new);
        }

        // Order matters here. Views must be bound before initViews touches them, and initViews
        // sets requestQueue before userInfo and getFriendgroupList queue their requests. Volley
        // delivers replies on the main thread after onCreate returns, and by then initDatas has
        // filled mFragments for userInfo's callback.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, which ties the sticky FirstEvent
        // subscription to the activity's lifetime.
        EventBus.getDefault().register(this);
        initViews();
        initEvents();
        userInfo();
        getFriendgroupList();
        initDatas();

        // Runs after the adapter is set, so the first title is highlighted and the first page is
        // shown.
        selectTab(0);
    }

    private void initViews() {
        // Hides every action button up front. initLogin later shows the follow button and at most
        // one friend-state button, depending on the loaded profile.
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
        // The underline is one fifth of the screen width, matching the five pages; tab_6 is hidden
        // at the end of this method. For example, a display 1080 pixels wide gives a 216-pixel
        // line.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int lineWidth = width / 5;
        layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
        layoutParams.width = lineWidth;
        tvLine.setLayoutParams(layoutParams);
        // This listener only moves the underline. The listener added in initDatas changes the
        // selected tab, and ViewPager calls both.
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                //-----处理下标线标-----
                layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
                // An offset of 0 also sets the margin, so the line ends under the selected tab.
                if (layoutParams == null) {
                    return;
                }

                //获取当前View的偏移量
                int leftMargin = (int) ((i + v) * layoutParams.width);
                layoutParams.leftMargin = leftMargin;
                tvLine.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        tab_6.setVisibility(View.GONE);
    }

    private void initEvents() {
        tab_1.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        tab_3.setOnClickListener(this);
        tab_4.setOnClickListener(this);
        tab_5.setOnClickListener(this);
        tab_6.setOnClickListener(this);
        tv_focus.setOnClickListener(this);
        tv_add_fir.setOnClickListener(this);
        tv_pizhun.setOnClickListener(this);
    }

    private void initDatas() {
        mFragments = new ArrayList<>();
        // Each page gets the profile's user_id. The short-video page also takes a first argument
        // of 1.
        mFragments.add(0, UserInfo_MyArticleFragment.newInstance(user_id));
        mFragments.add(1, UserInfo_VideosFragment.newInstance(user_id));
        mFragments.add(2, UserInfo_ShortVideosFragment.newInstance(1, user_id));
        mFragments.add(3, UserInfo_MyNoticeListFragment.newInstance(user_id));
        mFragments.add(4, UserInfo_ziliaoFragment.newInstance(user_id));

        // Serves the prebuilt fragments by index, so the count here is always the five added
        // above.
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
        // A limit equal to the page count keeps all five pages built after their first creation,
        // so swiping does not tear them down and recreate them.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.setPageMargin(5);

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Swipes reach here. selectTab recolors the titles and sets the same current item,
                // so swipes and tab clicks share one path.
                mViewpager.setCurrentItem(i);
                selectTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The tab views map to pages 0 to 5 in their order.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.tab_1:
                selectTab(0);
                break;
            case R.id.tab_2:
                selectTab(1);
                break;
            case R.id.tab_3:
                selectTab(2);
                break;
            case R.id.tab_4:
                selectTab(3);
                break;
            case R.id.tab_5:
                selectTab(4);
                break;
            case R.id.tab_6:
                selectTab(5);
                break;

            case R.id.tv_sendmsg:
                // A getUId() of -1 is treated as signed out. Such taps open LoginActivity with
                // request code 111 instead, and onActivityResult only logs that code.
                if (CINAPP.getInstance().getUId() != -1) {
                    Intent intent = new Intent(this, FirstChatActivity.class);
                    intent.putExtra("title", "发消息");
                    // Reads extBean, so this needs a profile that has already loaded.
                    intent.putExtra("username", extBean.getUsername());
                    startActivity(intent);


                } else {
                    Intent login_intent = new Intent(this, LoginActivity.class);
                    this.startActivityForResult(login_intent, 111);
                }
                break;
            case R.id.tv_focus:
                // Same signed-out check as above. The follow button is only made visible by
                // initLogin, so by the time it is tapped extBean is already set.
                if (CINAPP.getInstance().getUId() != -1) {
                    addArticleFocus();
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    this.startActivityForResult(intent, 111);
                }
                break;

            // tv_add_fir is shown only by initLogin or after an ignore succeeds. Both happen after
            // extBean is set, which the dialog needs for the username.
            case R.id.tv_add_fir:
                //添加好友
                showAddFriendDialog();
                break;

            case R.id.tv_pizhun:
                // tv_pizhun is shown only by initLogin, when is_friend is 2.
                showProcessingFriendDialog();
                break;

            case R.id.tv_edit:
                Intent intent  = new Intent(this, SetUpActivity.class);
                startActivity(intent);
                break;

        }
    }

    /**
     * 选中当前tab
     *
     * @param tabIndex
     */
    private void selectTab(int tabIndex) {
        //先恢复未选择状态：
        reSetTabTitle();

        //选中第tabIndex个
        switch (tabIndex) {
            // Highlight color for the chosen title. An index outside 0 to 5 leaves all six titles
            // black but still moves the pager below.
            case 0:
                tv_title1.setTextColor(getResources().getColor(R.color.color_login));
                break;
            case 1:
                tv_title2.setTextColor(getResources().getColor(R.color.color_login));
                break;
            case 2:
                tv_title3.setTextColor(getResources().getColor(R.color.color_login));
                break;
            case 3:
                tv_title4.setTextColor(getResources().getColor(R.color.color_login));
                break;
            case 4:
                tv_title5.setTextColor(getResources().getColor(R.color.color_login));
                break;
            case 5:
                tv_title6.setTextColor(getResources().getColor(R.color.color_login));
                break;

            default:
                break;
        }

        // Moving the pager triggers onPageSelected when the page actually changes, and that calls
        // selectTab again with the same index. The repeat call finds the page already current, so
        // the loop stops there.
        selectTabNum = tabIndex;
        mViewpager.setCurrentItem(tabIndex);
    }

    /**
     * 重置tab标题样式
     */
    private void reSetTabTitle() {
        // All six titles are cleared before one is highlighted, so at most one title is colored.
        tv_title1.setTextColor(getResources().getColor(R.color.black));
        tv_title2.setTextColor(getResources().getColor(R.color.black));
        tv_title3.setTextColor(getResources().getColor(R.color.black));
        tv_title4.setTextColor(getResources().getColor(R.color.black));
        tv_title5.setTextColor(getResources().getColor(R.color.black));
        tv_title6.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        super.onEventPost(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only logs the request code. A return from LoginActivity (code 111) does not reload the
        // profile or redo the tapped action.
        CINAPP.getInstance().logE("onActivityResult ", "requestCode = " + requestCode);
    }

    //基本信息
    private void userInfo() {
        // 0 is the default used when no "user_id" extra was passed.
        if (user_id == 0) {
            Toast.makeText(this, "获取用户信息出错！", Toast.LENGTH_SHORT).show();
            return;
        }

        // The signed-in user's id goes along as from_uid. The full URL passes through
        // getMethodGETUrl before it is sent.
        String url = "https://appapi.forum.example/index.php/api/User/userInfo?user_id=" + user_id
                + "&from_uid=" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + CINAPP.getInstance().getMethodGETUrl(url));
        final StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("UserInfoActivity userInfo", response);
                        Gson gson = new Gson();

                        // The reply is parsed twice: first as ReturnData only to check the code,
                        // then in full as UserInfoData. A null parse or any code other than 200
                        // leaves the header unfilled and shows no message.
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData != null && returnData.getCode() == 200) {
                            UserInfoData mUserInfoData = gson.fromJson(response, UserInfoData.class);
                            // The profile-details fragment gets the raw JSON and reads it itself.
                            // It must stay at index 4 in mFragments for this cast to hold.
                            UserInfo_ziliaoFragment userInfo_ziliaoFragment = (UserInfo_ziliaoFragment) mFragments.get(4);
                            userInfo_ziliaoFragment.initDate(response);
                            extBean = mUserInfoData.getData();
                            // initLogin reads extBean, so it has to be set before this call.
                            initLogin();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CINAPP.getInstance().logE("UserInfoActivity userInfo", volleyError.toString());
                    }
                });

        requestQueue.add(stringRequest);
    }

    private void initLogin() {
        // Counters are concatenated onto "" so setText gets text. Passing a bare int would make
        // setText look it up as a string resource id.
        ImageLoader.getInstance().displayImage(extBean.getAvatar(), iv_avatar, MyTool.getImageOptions());
        tv_title.setText(extBean.getUsername());
        tv_uid.setText("UID：" + extBean.getUid());
        tv_grouptitle.setText("等级：" + extBean.getGrouptitle());
        tv_canyu.setText("" + extBean.getReply_posts_num());
        tv_guanzhu.setText("" + extBean.getFollowing());
        tv_fensi.setText("" + extBean.getFollower());
        tv_jifen.setText("" + extBean.getCredits());
        // An is_focus of 0 shows the follow label; any other value shows the followed label.
        if (extBean.getIs_focus() == 0) {
            //未关注
            tv_focus.setText("关注");

        } else {
            //已关注
            tv_focus.setText("已关注");
        }

        // Compares the loaded uid, not user_id, with the signed-in id. On a match, every follow
        // and friend button stays hidden.
        if (extBean.getUid() == CINAPP.getInstance().getUId()) {
            //我的
            tv_focus.setVisibility(View.GONE);
            tv_add_fir.setVisibility(View.GONE);
            tv_pizhun.setVisibility(View.GONE);
            tv_huwei.setVisibility(View.GONE);
            tv_qingqiu.setVisibility(View.GONE);
        } else {
            //他人
            tv_focus.setVisibility(View.VISIBLE);
            // is_friend picks one button: 1 shows tv_huwei, 2 shows tv_pizhun (which opens the
            // approval dialog), 3 shows tv_qingqiu, and any other value shows tv_add_fir.
            // initViews hid all four, so only the chosen one is visible.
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
        // Each badge shows only when its title is non-empty. The sign icon shows when at least one
        // of the two titles is non-empty.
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

        if (TextUtils.isEmpty(extBean.getVerify_1_title()) && TextUtils.isEmpty(extBean.getVerify_2_title())) {
            guanzhu_img_sign.setVisibility(View.GONE);
        } else {
            guanzhu_img_sign.setVisibility(View.VISIBLE);
        }
    }

    //添加或取消关注
    private void addArticleFocus() {
        int is_focus;
        // Asks for the opposite of the current state: a current is_focus of 1 requests 0, and any
        // other value requests 1.
        if (extBean.getIs_focus() == 1) is_focus = 0;
        else is_focus = 1;

        String url = "https://appapi.forum.example/index.php/api/User/doFollow";
        CINAPP.getInstance().logE("UserInfoActivity", "addArticleFocus",
                "is_focus = " + is_focus + ", url = " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("UserInfoActivity", "addArticleFocus", response);
                        Gson gson = new Gson();
                        final ReturnData reData = gson.fromJson(response, ReturnData.class);
                        // On success both the label and extBean flip, so a second tap sends the
                        // reverse request. Any other code shows the server message and leaves the
                        // state untouched.
                        if (reData.getCode() == 200) {
                            if (is_focus == 1) {
                                tv_focus.setText("已关注");
                                extBean.setIs_focus(1);
                            } else {
                                tv_focus.setText("关注");
                                extBean.setIs_focus(0);
                            }
                        } else {
                            // An exception raised while showing the message is swallowed, so the
                            // callback just ends.
                            try {
                                Toast.makeText(UserInfoActivity_0117.this, reData.getMsg(), Toast.LENGTH_SHORT).show();
                            } catch (Exception ex) {
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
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
                // is_collect carries the requested state: is_focus 0, sent when the profile is
                // currently followed, becomes "1", and is_focus 1 becomes "2".
                if (is_focus == 0) {
                    map.put("is_collect", "1");
                } else {
                    map.put("is_collect", "2");
                }

                // Whatever getMethodPostMap returns is the body actually sent.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * 获取个人认证信息
     */
    public void getRenZhengInfo() {
        // Returns quietly if called before initViews has set the queue.
        if (requestQueue == null) {
            return;
        }
        String url = "https://bbs.forum.example/plugin.php?id=nimba_verify:appconfig&do=info&uid=" + user_id;
        CINAPP.getInstance().logE("getRenZhengInfo", CINAPP.getInstance().getMethodGETUrl(url));
        final StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // An empty reply leaves the badges as they are.
                        if (null == response || "".equals(response)) {
                            return;
                        }
                        try {
                            Gson gson = new Gson();
                            CINAPP.getInstance().logE("getRenZhengInfo ReturnData", response);

                            ReturnData returnData = gson.fromJson(response, ReturnData.class);
                            // A code other than 200 leaves the badges unchanged. Parse failures
                            // and a reply without an info object end in the catch below.
                            if (returnData.getCode() == 200) {
                                RenZhengInfoData result = gson.fromJson(response, RenZhengInfoData.class);


                                String verify_1_status = result.getInfo().getVerify_1_status();
                                String verify_2_status = result.getInfo().getVerify_2_status();

                                String verify_1_title = result.getInfo().getVerify_1_title();
                                String verify_2_title = result.getInfo().getVerify_2_title();
                                // The separate verification icon is hidden on every reply whose
                                // code is 200.
                                tv_renzheng_icon.setVisibility(View.GONE);
                                // A badge shows only when its status is non-null and not "0", "1"
                                // or "2", and its title is not empty. For example, status "3" with
                                // a non-empty title shows the badge, while status "1" hides it
                                // whatever the title. This block only ever turns the sign icon on,
                                // never off.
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
                                        || "".equals(verify_1_title)) {
                                    tv_renzheng1.setVisibility(View.GONE);
                                } else {
                                    tv_renzheng1.setText(verify_1_title);
                                    tv_renzheng1.setVisibility(View.VISIBLE);
                                    guanzhu_img_sign.setVisibility(View.VISIBLE);
                                }
                            }

                        } catch (Exception ex) {
                            // Any parse or lookup failure hides both badges and the sign icon,
                            // then tells the user.
                            tv_renzheng1.setVisibility(View.GONE);
                            tv_renzheng2.setVisibility(View.GONE);
                            guanzhu_img_sign.setVisibility(View.GONE);
                            Toast.makeText(UserInfoActivity_0117.this, "读取个人认证信息出错！", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CINAPP.getInstance().logE("getRenZhengInfo", volleyError.toString());
                    }
                });

        requestQueue.add(stringRequest);
    }

    /**
     * 显示添加好友弹窗
     */
    private void showAddFriendDialog() {
        // Built once. Later calls only refresh the name, the hint, the list and the confirm
        // listener.
        if (null == closeDialog) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_friend, null);

            tv_suiji_hint = (TextView) view.findViewById(R.id.tv_suiji_hint);
            tv_suiji = (TextView) view.findViewById(R.id.tv_suiji);
            et_close_liyou = (EditText) view.findViewById(R.id.et_liyou);
            btn_close_close = (TextView) view.findViewById(R.id.btn_close);
            tv_close_close = (TextView) view.findViewById(R.id.tv_close);
            dates_spinner = (Spinner) view.findViewById(R.id.dates_spinner);
            dates_spinner.setAdapter(mFriendGroupSpinnerAdapter);
            CINAPP.getInstance().logE("showFriendGroupDialog  getCheckedGroupPosition() = " + getCheckedGroupPosition());
            // Preselects the group flagged as selected, or position 0 when no group is flagged.
            dates_spinner.setSelection(getCheckedGroupPosition());
            dates_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Keeps the selected flags in mFriendGroupDatas matching the spinner, so
                    // opening either dialog again restores this choice.
                    checkedGroupPosition(i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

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

        // Refreshed on every opening because extBean may have changed since the dialog was built.
        tv_suiji_hint.setText("(附言可选填，" + extBean.getUsername() + "回看到这条附言，最多10个字");
        tv_suiji.setText(extBean.getUsername());

        // Hands the adapter the list this field holds now, since getFriendgroupList may have
        // replaced the reference after the adapter was created.
        mFriendGroupSpinnerAdapter.updateDate(mFriendGroupDatas);
        CINAPP.getInstance().logE("friendApplicationProcessing", "mFriendGroupDatas " + mFriendGroupDatas.size());
        // Set again on every opening. The new listener replaces the previous one rather than
        // adding a second.
        btn_close_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFriend();
            }
        });

        // The isShowing check stops a repeated tap from calling show on a dialog that is already
        // visible.
        if (!closeDialog.isShowing()) {
            closeDialog.show();
        }
    }

    /**
     * 获取选中的分组位置
     */
    public int getCheckedGroupPosition() {
        // getFriendgroupList replaces a null getData result with an empty list.
        if (mFriendGroupDatas == null || mFriendGroupDatas.size() == 0) {
            return 0;
        }
        // Returns the first flagged entry: flags [0, 1, 1] give 1, and no flag at all gives 0.
        for (int i = 0; i < mFriendGroupDatas.size(); i++) {
            if (1 == mFriendGroupDatas.get(i).getSelected()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 设置选中的分组位置
     */
    public void checkedGroupPosition(int position) {
        // Flags only the entry at position and clears the rest. An out-of-range position clears
        // every flag, after which getCheckedGroupPosition falls back to 0.
        for (int i = 0; i < mFriendGroupDatas.size(); i++) {
            if (position == i) {
                mFriendGroupDatas.get(i).setSelected(1);
            } else {
                mFriendGroupDatas.get(i).setSelected(0);
            }
        }
    }

    /**
     * 显示忽略好友提示弹窗
     */
    private void showIgnoreFriendDialog() {
        // Built once and reused, like the other two dialogs.
        if (null == ignoreDialog) {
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

        // Confirm sends the ignore request, which reads processing_spinner. The approval dialog
        // therefore has to have been built before this one is confirmed.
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
     * 获取好友分组
     */
    private void getFriendgroupList() {
        // Fetches the signed-in user's friend groups, which feed both group spinners.
        String url = "https://appapi.forum.example/index.php/api/Friend/get_friendgroup_list";
        CINAPP.getInstance().logE("getFriendgroupList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getFriendgroupList ", response);
                        FriendGroupData returnData = MyTool.GsonToBean(response, FriendGroupData.class);
                        // An unparseable reply shows the generic error. A code other than 200
                        // keeps the previous list and shows nothing.
                        if (returnData == null) {
                            Toast.makeText(UserInfoActivity_0117.this,
                                    getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        } else if (returnData.getCode() == 200) {
                            // Null data becomes an empty list, so the later size checks and
                            // addFriend's range check need no null tests.
                            mFriendGroupDatas = returnData.getData() != null
                                    ? returnData.getData() : new ArrayList<FriendGroupData.DataBean>();
                            if (mFriendGroupDatas != null && mFriendGroupDatas.size() > 0) {
                                // The refresh is skipped when the list is empty.
                                mFriendGroupSpinnerAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("getFriendgroupList error", error.toString());
                    }
                });

        // First timeout of 5500 ms and up to 3 retries. In Volley's DefaultRetryPolicy a backoff
        // multiplier of 1.0 doubles the timeout on each retry: 5500, 11000, 22000, then 44000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        requestQueue.add(stringRequest);
    }

    private void addFriend() {
        // The position comes from the spinner, not from the flags. A position of -1 (nothing
        // selected), or any index past the list end, stops with the generic error before a request
        // is built. With an empty list every position fails this check.
        int groupPosition = dates_spinner.getSelectedItemPosition();
        if (groupPosition < 0 || groupPosition >= mFriendGroupDatas.size()) {
            Toast.makeText(this, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
            return;
        }
        // The group id is captured now, so getParams uses this choice even if the spinner changes
        // before Volley builds the body.
        final String gid = "" + mFriendGroupDatas.get(groupPosition).getId();
        String url = "https://appapi.forum.example/index.php/api/Friend/add_friend";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("UserInfoActivity", "addFriend", response);
                        Gson gson = new Gson();
                        final ReturnData reData = gson.fromJson(response, ReturnData.class);
                        // Success swaps the add button for the pending-request label, clears the
                        // note, closes the dialog and sets result 321 carrying the caller's
                        // position. The activity itself stays open.
                        if (reData.getCode() == 200) {
                            tv_qingqiu.setVisibility(View.VISIBLE);
                            tv_add_fir.setVisibility(View.GONE);
                            et_close_liyou.setText("");
                            closeDialog.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra("position", position);
                            setResult(321, intent);
                        } else {
                            try {
                                Toast.makeText(UserInfoActivity_0117.this, reData.getMsg(), Toast.LENGTH_SHORT).show();
                            } catch (Exception ex) {
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("UserInfoActivity", "addFriend", error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();

                map.put("user_id", "" + CINAPP.getInstance().getUId());
                // The target is the loaded profile's uid from extBean, not the user_id extra. The
                // note below is read when Volley builds the body.
                map.put("fuid", "" + extBean.getUid());
                // gid is the group chosen in the spinner, read before the request is queued.
                map.put("gid", gid);
                map.put("note", "" + et_close_liyou.getText().toString());

                // getMethodPostMap is called once for this log line and again for the returned
                // body.
                CINAPP.getInstance().logE("addPost", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    //处理好友申请
    private void friendApplicationProcessing() {
        // Same range check as addFriend, applied to the approval dialog's spinner.
        int groupPosition = processing_spinner.getSelectedItemPosition();
        if (groupPosition < 0 || groupPosition >= mFriendGroupDatas.size()) {
            Toast.makeText(this, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
            return;
        }
        final String gid = "" + mFriendGroupDatas.get(groupPosition).getId();
        String url = "https://appapi.forum.example/index.php/api/Friend/friend_application_processing";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("friendApplicationProcessing", "removeFollow", response);
                        Gson gson = new Gson();
                        final ReturnData reData = gson.fromJson(response, ReturnData.class);
                        if (reData.getCode() == 200) {
                            // On success, posts a FirstEvent tagged "MyFriend_Refresh" with "0" on
                            // the default EventBus, then swaps the approve button for the friends
                            // label and closes the dialog.
                            EventBus.getDefault().post(new FirstEvent("MyFriend_Refresh", "0"));
                            tv_pizhun.setVisibility(View.GONE);
                            tv_huwei.setVisibility(View.VISIBLE);
                            processingDialog.dismiss();
                            Toast.makeText(UserInfoActivity_0117.this, reData.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                Toast.makeText(UserInfoActivity_0117.this, reData.getMsg(), Toast.LENGTH_SHORT).show();
                            } catch (Exception ex) {
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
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
                // gid is the group chosen in the processing dialog's spinner, read before the
                // request is queued.
                map.put("gid", gid);

                CINAPP.getInstance().logE("addPost", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    //忽略好友申请
    private void friendApplicationIgnore() {
        String url = "https://appapi.forum.example/index.php/api/Friend/friend_application_ignore";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("friendApplicationProcessing", "friendApplicationIgnore", response);
                        Gson gson = new Gson();
                        final ReturnData reData = gson.fromJson(response, ReturnData.class);
                        // On success, swaps the pending label back to the add-friend button and
                        // closes the ignore dialog.
                        if (reData.getCode() == 200) {
                            tv_qingqiu.setVisibility(View.GONE);
                            tv_add_fir.setVisibility(View.VISIBLE);
                            ignoreDialog.dismiss();
                            Toast.makeText(UserInfoActivity_0117.this, reData.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                Toast.makeText(UserInfoActivity_0117.this, reData.getMsg(), Toast.LENGTH_SHORT).show();
                            } catch (Exception ex) {
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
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
                // Unlike the other two friend requests, which capture the group id up front, this
                // one reads it from processing_spinner's selection when Volley builds the body.
                map.put("gid", "" + mFriendGroupDatas.get(processing_spinner.getSelectedItemPosition()).getId());

                CINAPP.getInstance().logE("friendApplicationIgnore", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap
                        (map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * 显示处理好友请求弹窗
     */
    private void showProcessingFriendDialog() {
        // Built lazily like the add-friend dialog, with the same shared adapter and the same
        // preselection from the flags.
        if (null == processingDialog) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_pizhun_friend, null);

            tv_processing_suiji = (TextView) view.findViewById(R.id.tv_suiji);
            btn_processing_close = (TextView) view.findViewById(R.id.btn_close);
            tv_processing_close = (TextView) view.findViewById(R.id.tv_close);
            processing_spinner = (Spinner) view.findViewById(R.id.dates_spinner);
            processing_spinner.setAdapter(mFriendGroupSpinnerAdapter);
            CINAPP.getInstance().logE("showFriendGroupDialog  getCheckedGroupPosition() = " + getCheckedGroupPosition());
            processing_spinner.setSelection(getCheckedGroupPosition());
            processing_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    checkedGroupPosition(i);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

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

        // The name and the group list are refreshed on every opening, since extBean and
        // mFriendGroupDatas may have changed since the dialog was built.
        tv_processing_suiji.setText(extBean.getUsername());
        mFriendGroupSpinnerAdapter.updateDate(mFriendGroupDatas);
        // Confirm sends the approval request using this dialog's spinner choice. The listener is
        // replaced on every opening.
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
