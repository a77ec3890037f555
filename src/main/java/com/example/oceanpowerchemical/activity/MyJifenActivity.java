/*
 * Shows a three-page screen: a ViewPager of three fragments under a row of three clickable tab
 * titles with a sliding underline. The page index is kept in currentTab and can come from the
 * launching intent in onCreate or onNewIntent, from tab clicks, or from swipes; each of these
 * paths ends in selectTab, which recolours the titles, sets type and moves the pager. The
 * underline's left margin is driven by the pager's scroll callback, so it follows both drags and
 * code-driven page changes. On every resume a Volley GET for the user's info is queued; the queue
 * is created in initEvents and stopped in onDestroy.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.MyJifen_Guize_Fragment;
import com.example.oceanpowerchemical.fragment.MyJifen_Jilu_Fragment;
import com.example.oceanpowerchemical.fragment.MyJifen_MeFragment;
import com.example.oceanpowerchemical.fragment.MyMessage_Comments;
import com.example.oceanpowerchemical.fragment.MyMessage_Me;
import com.example.oceanpowerchemical.fragment.MyMessage_System;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//我的积分

public class MyJifenActivity extends SlidingActivity implements View.OnClickListener {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tab_1)
    LinearLayout tab_1;
    @BindView(R.id.tab_2)
    LinearLayout tab_2;
    @BindView(R.id.tab_3)
    LinearLayout tab_3;
    @BindView(R.id.tv_line)
    TextView tvLine;
    @BindView(R.id.tv_title1)
    TextView tv_title1;
    @BindView(R.id.tv_title2)
    TextView tv_title2;
    @BindView(R.id.tv_title3)
    TextView tv_title3;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;

    @BindView(R.id.system_number)
    TextView systemNumber;
    @BindView(R.id.comments_number)
    TextView commentsNumber;
    @BindView(R.id.unread_msg_number)
    TextView unreadMsgNumber;

    /**
     * Created in initDatas and kept in mFragments in page order: page 0, 1, 2.
     */
    private MyJifen_MeFragment fragmentMe;
    private MyJifen_Jilu_Fragment fragmentJilu;
    private MyJifen_Guize_Fragment fragmentGuize;

    private List<Fragment> mFragments;
    private FragmentPagerAdapter mAdapter;


    private RequestQueue requestQueue;

    /**
     * Mirrors the selected tab as 1, 2 or 3 for pages 0, 1, 2, set by selectTab and sent as the
     * "type" parameter by setRead.
     */
    private int type = 1;
    /**
     * The underline's layout params, shared by initViews and the scroll listener; their width is
     * one third of the screen width.
     */
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Page index 0 to 2; it is read by initViews for the underline's first position, so it must be
     * set before initViews runs.
     */
    private int currentTab = 0;//默认显示位置

    /**
     * Turns true only at the end of onCreate and is exposed through isCreated and setCreated.
     */
    private boolean isCreated = false;
    private boolean hasStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ButterKnife.bind below looks the bound views up in this layout, so it has to come after
        // setContentView.
        setContentView(R.layout.fragment_my_message);

        ButterKnife.bind(this);
        // Being a sticky subscriber, the activity can get an already posted FirstEvent right away
        // during register.
        EventBus.getDefault().register(this);


        // An "action" extra wins over "currentTab"; with neither, currentTab stays 0.
        if (getIntent().hasExtra("action")) {
            messageNotificationOpen(getIntent());
        } else if (getIntent().hasExtra("currentTab")) {
            currentTab = getIntent().getIntExtra("currentTab", 0);
        }

        // initViews places the underline from currentTab, and initDatas attaches the adapter, so
        // selectTab can then move the pager to a real page.
        initViews();
        initEvents();
        initDatas();

        selectTab(currentTab);


        isCreated = true;

        CINAPP.getInstance().logE("MainActivity MyMessageFragment onCreateView  end");


    }

    public boolean isCreated() {
        return isCreated;
    }

    public void setCreated(boolean created) {
        isCreated = created;
    }

    @Override
    public void onResume() {
        super.onResume();

        CINAPP.getInstance().logE("MainActivity MyMessageFragment onResume  currentTab =" + currentTab);

        // Also runs on the first resume right after onCreate, so user info is fetched on every
        // return to the screen.
        userInfo();

    }


    private void initViews() {

        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("我的积分");
        tv_title1.setText("我的积分");
        tv_title2.setText("积分记录");
        tv_title3.setText("积分规则");


        // For example, a 1080 px wide screen gives a 360 px line, and with currentTab 2 the
        // leftMargin starts at 720.
        int width = getWindowManager().getDefaultDisplay().getWidth();

        int lineWidth = width / 3;

        layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
        layoutParams.width = lineWidth;
        layoutParams.leftMargin = currentTab * layoutParams.width; // 设置下滑线距离左边的距离
        tvLine.setLayoutParams(layoutParams);

        // This listener is set separately from the one added in initDatas; the pager calls both on
        // each change.
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Read again on each call, because the same params object is also changed by
                // initViews.
                layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();

                //这个方法会在屏幕滚动过程中不断被调用，下划线通过setLayoutParams来改变其位置。
                if (layoutParams != null) {

                    // An offset of 0 also sets the margin, so the line settles under the selected tab.
                    // The line follows the drag; with a 360 px line, page 0 at offset 0.5
                    // gives a leftMargin of 180.
                    layoutParams.leftMargin = (int) ((position + positionOffset) * layoutParams.width);
                    tvLine.setLayoutParams(layoutParams);

                }
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
    }


    private void initEvents() {

        // The clicks on these views are handled in onClick.
        tab_1.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        tab_3.setOnClickListener(this);
        imgRight.setOnClickListener(this);

        // The queue must exist before onResume calls userInfo; onDestroy stops it.
        requestQueue = Volley.newRequestQueue(this);
    }

    private void initDatas() {

        fragmentMe = new MyJifen_MeFragment();

        fragmentJilu = new MyJifen_Jilu_Fragment();
        fragmentGuize = new MyJifen_Guize_Fragment();

        mFragments = new ArrayList<>();
        mFragments.add(fragmentMe);
        mFragments.add(fragmentJilu);
        mFragments.add(fragmentGuize);

        // The pager asks getCount for three pages and getItem for the fragment stored at each
        // index of mFragments.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                CINAPP.getInstance().logE("getItem", "" + position);
                switch (position) {
                    case 0:
                        if (mFragments.get(0) == null) {
                            mFragments.add(0, new MyMessage_Me());
                            CINAPP.getInstance().logE("getItem", position + " == null");
                        }
                        break;
                    case 1:
                        if (mFragments.get(1) == null) {
                            mFragments.add(1, new MyMessage_Comments());
                            CINAPP.getInstance().logE("getItem", position + " == null");
                        }
                        break;
                    case 2:
                        if (mFragments.get(2) == null) {
                            mFragments.add(2, new MyMessage_System());
                            CINAPP.getInstance().logE("getItem", position + " == null");
                        }
                        break;
                }
                return mFragments.get(position);
            }
        };

        mViewpager.setAdapter(mAdapter);
        // A limit of 2 keeps all three pages alive, so switching tabs does not rebuild their
        // fragments.
        mViewpager.setOffscreenPageLimit(2);

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mViewpager.setCurrentItem(position);
                // Keeps currentTab and the title colours in step with swipes, not only with
                // clicks.
                currentTab = position;
                selectTab(currentTab);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab id maps to a page index, 0 to 2, which selectTab then applies.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
            case R.id.tab_1:
                currentTab = 0;
                selectTab(currentTab);
                break;
            case R.id.tab_2:
                currentTab = 1;
                selectTab(currentTab);
                break;
            case R.id.tab_3:
                currentTab = 2;
                selectTab(currentTab);
                break;
        }
    }

    /**
     * A value outside 0 to 2, such as the -1 that messageNotificationOpen can give, leaves all
     * titles black and type unchanged, and ViewPager clamps the index it is given to its page
     * range.
     */
    public void selectTab(int tab) {


        // Resets all titles first, so after the switch only the chosen one keeps the highlight
        // colour.
        reSetTabTitle();

        switch (tab) {
            case 0:
                tv_title1.setTextColor(getResources().getColor(R.color.color_login));
                type = 1;
                break;
            case 1:
                tv_title2.setTextColor(getResources().getColor(R.color.color_login));
                type = 2;
                break;
            case 2:
                tv_title3.setTextColor(getResources().getColor(R.color.color_login));
                type = 3;
                break;
            default:
                break;
        }
        // Moving to a different page fires onPageSelected, which calls selectTab again with the
        // same index; that second call asks for the page already shown, so the calls do not loop.
        mViewpager.setCurrentItem(tab);
    }

    private void reSetTabTitle() {
        tv_title1.setTextColor(getResources().getColor(R.color.black));
        tv_title2.setTextColor(getResources().getColor(R.color.black));
        tv_title3.setTextColor(getResources().getColor(R.color.black));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        // Stops the queue made in initEvents so that its dispatchers end with the activity.
        requestQueue.stop();
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent msg) {
        super.onEventPost(msg);
    }


    //获取用户信息
    private void userInfo() {

        // The user id goes into user_id, and from_uid is added only when the id is not -1.
        String url = "https://app.forum.example/index.php/api/User/userInfo?user_id=" + CINAPP.getInstance().getUId();

        if (CINAPP.getInstance().getUId() != -1) {
            url += "&from_uid=" + CINAPP.getInstance().getUId();
        }

        // The URL passes through getMethodGETUrl before it is sent.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        CINAPP.getInstance().logE("MyMessageFragment USER_USERINFO", s);

                        final ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);

                        if (returnData != null && returnData.getCode() == 200) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("MyMessageFragment USER_USERINFO", volleyError.toString());
            }
        });
        requestQueue.add(stringRequest);
    }


    /**
     * Posts user_id, type, accessToken and accessSecret; on a code of 200 it shows the message and
     * calls userInfo again, and on any other code it only shows the message.
     */
    private void setRead() {
        CINAPP.getInstance().logE("MyMessage", "setRead = " + type);
        //设置已读
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://app.forum.example/index.php/api/user_message/set_read",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        Gson gson = new Gson();
                        final ReturnData returnData = gson.fromJson(s, ReturnData.class);
                        if (returnData.getCode() == 200) {
                            Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            userInfo();
                        } else {
                            Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("aaa", volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("type", type + "");
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());

                // The map is passed through getMethodPostMap before it is used as the body.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }


    /**
     * The tab parameter is final so the listener below can use it after this method has returned.
     */
    public void changeTab(final int tab) {
        tv_title1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Runs the selection only once a layout pass has happened, so tab titles and pager are
            // measured first; the listener then removes itself, so later layout passes leave the
            // tab alone.
            @Override
            public void onGlobalLayout() {
                tv_title1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                selectTab(tab);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The activity is reused here, so the tab is taken again from the new intent's "action"
        // extra, or else its "currentTab" extra, as in onCreate.
        super.onNewIntent(intent);
        if (intent.hasExtra("action")) {
            messageNotificationOpen(intent);
        } else if (intent.hasExtra("currentTab")) {
            currentTab = intent.getIntExtra("currentTab", 0);
        }
        // Runs at once here, since the views and pager were already set up in onCreate.
        selectTab(currentTab);
    }

    /**
     * The "action" extra is used as the page index itself; if it is not an int, getIntExtra
     * returns -1.
     */
    private void messageNotificationOpen(Intent intent) {
        currentTab = intent.getIntExtra("action", -1);
    }

}
