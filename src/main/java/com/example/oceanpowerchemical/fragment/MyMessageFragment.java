package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.interfaces.OnCustomDialogListener;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.UserInfoData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.MoreDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的消息: private messages, comments and system messages in three tabs, each with its unread
 * count; the more button marks the current tab's messages read.
 */
public class MyMessageFragment extends Fragment implements View.OnClickListener {

    private ImageView imgBack;
    private TextView tvTitle;
    private ImageView imgRight;
    private LinearLayout tab_1, tab_2, tab_3;
    private TextView tvLine, tv_title1, tv_title2, tv_title3;
    private TextView unreadMsgNumber, commentsNumber, systemNumber;
    private ViewPager mViewpager;

    private List<Fragment> mFragments;
    private FragmentPagerAdapter mAdapter;
    private RequestQueue requestQueue;
    private RelativeLayout.LayoutParams layoutParams;

    /**
     * Always currentTab + 1 after selectTab; sent as "type" by setRead.
     */
    private int type = 1;
    private int currentTab = 0;
    private boolean isCreated = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_message, null);
        imgBack = (ImageView) view.findViewById(R.id.img_back);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        imgRight = (ImageView) view.findViewById(R.id.img_right);
        tab_1 = (LinearLayout) view.findViewById(R.id.tab_1);
        tab_2 = (LinearLayout) view.findViewById(R.id.tab_2);
        tab_3 = (LinearLayout) view.findViewById(R.id.tab_3);
        tvLine = (TextView) view.findViewById(R.id.tv_line);
        tv_title1 = (TextView) view.findViewById(R.id.tv_title1);
        tv_title2 = (TextView) view.findViewById(R.id.tv_title2);
        tv_title3 = (TextView) view.findViewById(R.id.tv_title3);
        unreadMsgNumber = (TextView) view.findViewById(R.id.unread_msg_number);
        commentsNumber = (TextView) view.findViewById(R.id.comments_number);
        systemNumber = (TextView) view.findViewById(R.id.system_number);
        mViewpager = (ViewPager) view.findViewById(R.id.viewpager);
        if (getArguments() != null) {
            currentTab = getArguments().getInt("currentTab", 0);
        }
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        initViews();
        initDatas();
        selectTab(currentTab);
        userInfo();
        isCreated = true;
        return view;
    }

    public boolean isCreated() {
        return isCreated;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    private void initViews() {
        imgBack.setVisibility(View.GONE);
        tvTitle.setText("我的消息");
        tv_title1.setText("私信");
        tv_title2.setText("评论");
        tv_title3.setText("系统消息");
        imgRight.setImageResource(R.mipmap.ic_more);
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setOnClickListener(this);
        tab_1.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        tab_3.setOnClickListener(this);

        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
        layoutParams.width = width / 3;
        layoutParams.leftMargin = currentTab * layoutParams.width;
        tvLine.setLayoutParams(layoutParams);
    }

    private void initDatas() {
        mFragments = new ArrayList<>();
        mFragments.add(new MyMessage_Me());
        mFragments.add(new MyMessage_Comments());
        mFragments.add(new MyMessage_System());
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };
        mViewpager.setAdapter(mAdapter);
        mViewpager.setOffscreenPageLimit(2);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (positionOffset != 0) {
                    layoutParams.leftMargin = (int) ((position + positionOffset) * layoutParams.width);
                    tvLine.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onPageSelected(int position) {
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
        switch (v.getId()) {
            case R.id.img_right:
                new MoreDialog(getActivity(), R.style.MyDialogStyle, "全部已读", "取消", new OnCustomDialogListener() {
                    @Override
                    public void doPositive() {
                        setRead();
                    }

                    @Override
                    public void doNegative() {
                    }
                }, 1).show();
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
        }
    }

    /**
     * Highlights tab 0..2, sets type 1..3 and moves the pager; other values only reset the colours.
     */
    public void selectTab(int tab) {
        tv_title1.setTextColor(getResources().getColor(R.color.black));
        tv_title2.setTextColor(getResources().getColor(R.color.black));
        tv_title3.setTextColor(getResources().getColor(R.color.black));
        switch (tab) {
            case 0:
                tv_title1.setTextColor(getResources().getColor(R.color.color_login));
                break;
            case 1:
                tv_title2.setTextColor(getResources().getColor(R.color.color_login));
                break;
            case 2:
                tv_title3.setTextColor(getResources().getColor(R.color.color_login));
                break;
            default:
                return;
        }
        currentTab = tab;
        type = tab + 1;
        layoutParams.leftMargin = tab * layoutParams.width;
        tvLine.setLayoutParams(layoutParams);
        mViewpager.setCurrentItem(tab);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            userInfo();
        }
    }

    private void showNumber(TextView view, int num) {
        view.setText("" + num);
        view.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads the three unread counts, shows them on the tabs and hands their sum to the main badge.
     */
    private void userInfo() {
        String url = "https://app.forum.example/index.php/api/User/userInfo?user_id=" + CINAPP.getInstance().getUId() + "&from_uid=" + CINAPP.getInstance().getUId();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                        if (returnData != null && returnData.getCode() == 200) {
                            UserInfoData.InfoBean info = MyTool.GsonToBean(s, UserInfoData.class).getData();
                            showNumber(unreadMsgNumber, info.getZnx_num());
                            showNumber(commentsNumber, info.getTzdt_num());
                            showNumber(systemNumber, info.getXtxx_num());
                            EventBus.getDefault().post(new FirstEvent("update_newMge", "" + (info.getZnx_num() + info.getTzdt_num() + info.getXtxx_num())));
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
     * Marks the messages of the current tab's type read; on success the counts are fetched again.
     */
    private void setRead() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://app.forum.example/index.php/api/user_message/set_read",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                        if (returnData == null) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(getActivity(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        if (returnData.getCode() == 200) {
                            userInfo();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("MyMessageFragment setRead", volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("type", type + "");
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }
}
