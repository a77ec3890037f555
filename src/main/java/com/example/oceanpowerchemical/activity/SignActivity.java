/*
 * Runs a daily sign-in screen: a header of the user's sign-in stats, a sign button, and three
 * ranking pages in a ViewPager under a tab strip with a sliding underline. onCreate binds the
 * views, wires listeners, requests the sign-in info and builds the three SignRankingListFragment
 * pages, then selects page 0. The sign-info reply and the sign POST reply both store the server's
 * InfoBean in the shared info field and call initInfo to refill the header. A successful sign also
 * shows a summary dialog that is built once and reused. Tab clicks and page swipes both go through
 * selectTab, which recolours the titles and moves the pager.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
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
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.SignRankingListFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.SignInfoData;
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

public class SignActivity extends SlidingActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_line)
    TextView tvLine;

    @BindView(R.id.tv_title1)
    TextView tv_title1;

    @BindView(R.id.tv_title2)
    TextView tv_title2;

    @BindView(R.id.tv_title3)
    TextView tv_title3;
    @BindView(R.id.tv_renzheng_icon)
    TextView tv_renzheng_icon;

    @BindView(R.id.tab_1)
    LinearLayout tab_1;

    @BindView(R.id.tab_2)
    LinearLayout tab_2;

    @BindView(R.id.tab_3)
    LinearLayout tab_3;

    @BindView(R.id.img_back)
    ImageView imgBack;

    @BindView(R.id.viewpager)
    ViewPager mViewpager;

    @BindView(R.id.iv_avatar)
    RoundImageView iv_avatar;

    @BindView(R.id.tv_username)
    TextView tv_username;

    @BindView(R.id.tv_uid)
    TextView tv_uid;

    @BindView(R.id.tv_grouptitle)
    TextView tv_grouptitle;

    @BindView(R.id.tv_fensi)
    TextView tv_fensi;

    @BindView(R.id.tv_guanzhu)
    TextView tv_guanzhu;

    @BindView(R.id.tv_canyu)
    TextView tv_canyu;

    @BindView(R.id.tv_jiangli)
    TextView tv_jiangli;

    @BindView(R.id.tv_go_jifen)
    TextView tv_go_jifen;

    @BindView(R.id.tv_sign)
    TextView tv_sign;

    /**
     * Index last passed to selectTab, 0 to 2 for the three tabs.
     */
    private int selectTabNum = 0;
    /**
     * Shared application queue, set in initViews; every request method here adds to it, so it must
     * be set before signInfo runs.
     */
    private RequestQueue requestQueue;

    /**
     * Holds the three pages in tab order; the adapter returns them by position, so list index
     * equals tab index.
     */
    private List<Fragment> mFragments;
    private FragmentPagerAdapter mAdapter;

    /**
     * The underline's params; initViews sets its width to a third of the screen, and the scroll
     * listener rewrites its leftMargin.
     */
    private RelativeLayout.LayoutParams layoutParams;
    private int user_id;

    private int position;

    /**
     * Latest InfoBean from the server: null until signInfo or userSign gets a code 200 reply, so
     * initInfo must only run after it is set.
     */
    private SignInfoData.InfoBean info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound before use, initViews sets requestQueue before signInfo
        // needs it, and initDatas builds the pages before selectTab(0) moves the pager.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        ButterKnife.bind(this);
        // Paired with unregister in onDestroy; because onEventPost is a sticky subscriber,
        // registering delivers any stored FirstEvent at once.
        EventBus.getDefault().register(this);
        initViews();
        initEvents();
        // Asynchronous: the header is only filled when the reply arrives, after onCreate has
        // returned.
        signInfo();
        initDatas();
        selectTab(0);
    }

    private void initViews() {
        tv_title.setText("每日签到");

        requestQueue = CINAPP.getInstance().getRequestQueue();

        // userSign runs on every tap, whatever text the button shows.
        tv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userSign();
            }
        });

        tv_go_jifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MyJifenActivity.class);
                intent.putExtra("title", "我的积分");
                startActivity(intent);
            }
        });
        /**
         * 设置底部线的宽度
         */
        int width = getWindowManager().getDefaultDisplay().getWidth();
        // One third per tab, with integer division: a 1080 px screen gives a 360 px underline, and
        // 1081 px also gives 360.
        int lineWidth = width / 3;
        layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
        layoutParams.width = lineWidth;
        tvLine.setLayoutParams(layoutParams);

        /**
         * 页面滑动监听，移动底部线
         */
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
                if (layoutParams == null)
                    return;
                // An offset of 0 means the page has settled; the margin from the last scroll frame
                // is kept.
                if (positionOffset == 0) {
                } else {
                    // The margin follows the fractional page: with position 0, offset 0.5 and a
                    // 360 px line it is 180 px, halfway to the second tab. This position parameter
                    // shadows the field of the same name.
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
        /**
         * tab点击事件
         */
        tab_1.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        tab_3.setOnClickListener(this);
    }

    private void initDatas() {
        mFragments = new ArrayList<>();
        // The argument is the tab index, so each fragment knows which ranking it shows.
        mFragments.add(0, SignRankingListFragment.newInstance(0));
        mFragments.add(1, SignRankingListFragment.newInstance(1));
        mFragments.add(2, SignRankingListFragment.newInstance(2));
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
        // A limit equal to the page count (3) keeps every page alive while the others are shown.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        // Leaves a 5 px gap between pages while swiping.
        mViewpager.setPageMargin(5);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mViewpager.setCurrentItem(position);
                // Keeps the title colours in step with swipes; the pager is already on this item,
                // so selectTab's setCurrentItem changes nothing.
                selectTab(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; the tabs are registered in initEvents.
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
            default:
                break;

        }
    }

    /**
     * Resets all titles to black, then paints only the chosen one; an index outside 0 to 2 leaves
     * every title black.
     */
    private void selectTab(int index) {
        reSetTabTitle();
        switch (index) {
            case 0:
                tv_title1.setTextColor(getResources().getColor(R.color.color_37a6ff));
                break;

            case 1:
                tv_title2.setTextColor(getResources().getColor(R.color.color_37a6ff));
                break;

            case 2:
                tv_title3.setTextColor(getResources().getColor(R.color.color_37a6ff));
                break;
        }
        selectTabNum = index;
        // After a tab click this changes the page, which fires onPageSelected and re-enters
        // selectTab with the same index; that second call stops here because the item is already
        // current.
        mViewpager.setCurrentItem(index);
    }

    private void reSetTabTitle() {
        tv_title1.setTextColor(getResources().getColor(R.color.black));
        tv_title2.setTextColor(getResources().getColor(R.color.black));
        tv_title3.setTextColor(getResources().getColor(R.color.black));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent firstEvent) {
        super.onEventPost(firstEvent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("onActivityResult ", "requestCode = " + requestCode);
    }

    /**
     * GETs the current user's info, passing the same id as both user_id and from_uid; a code 200
     * reply is parsed into a local UserInfoData.
     */
    private void userInfo() {
        String url = "https://appapi.sample-forum.example/index.php/api/User/userInfo?user_id=" + CINAPP.getInstance().getUId() +
                "&from_uid=" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("UserInfoActivity userInfo", response);
                        Gson gson = new Gson();
                        // Parsed first into ReturnData so the code can be checked before the full
                        // parse.
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData != null && returnData.getCode() == 200) {
                            UserInfoData data = gson.fromJson(response, UserInfoData.class);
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
     * Fills the header from info plus the app's cached avatar and user name; it dereferences info,
     * so it needs a successful reply first.
     */
    private void initInfo() {
        ImageLoader.getInstance().displayImage(CINAPP.getInstance().getHeadImg(), iv_avatar, MyTool.getImageOptions());
        // tv_uid shows the user name, not the id.
        tv_uid.setText(CINAPP.getInstance().getUserName() + "");
        tv_grouptitle.setText("签到等级：LV" + info.getSign_level());
        tv_canyu.setText(info.getTodayrow() + "");
        tv_guanzhu.setText(info.getLasted() + "");
        tv_fensi.setText(info.getDays() + "");
        // Any positive is_sign counts as signed: 1 shows the signed text, 0 shows the sign text.
        if (info.getIs_sign() > 0) {
            tv_sign.setText("已签到");
        } else {
            tv_sign.setText("签到");
        }
        tv_jiangli.setText(info.getLastreward() + "财富");
    }

    /**
     * GETs today's sign-in state: an unparseable reply shows the error toast, a non-200 code
     * changes nothing, and network errors are only logged.
     */
    private void signInfo() {
        String url = "https://appapi.sample-forum.example/index.php/api/User/k_misignset_info?user_id=" +
                CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("UserInfoActivity userInfo", response);
                        SignInfoData returnData = MyTool.GsonToBean(response, SignInfoData.class);
                        if (returnData == null) {
                            Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        } else {
                            if (returnData.getCode() == 200) {
                                // Stored before initInfo, which reads the field rather than a
                                // parameter.
                                info = returnData.getData();
                                initInfo();
                            }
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
     * 签到
     */
    private void userSign() {
        // POSTs a sign request; the body comes from getParams below.
        String url = "https://appapi.sample-forum.example/index.php/api/User/k_misignset";
        CINAPP.getInstance().logE("userSign =", "" + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("userSign", response);
                        SignInfoData returnData = MyTool.GsonToBean(response, SignInfoData.class);
                        // An unparseable reply is dropped without a message, unlike signInfo,
                        // which shows a toast.
                        if (returnData == null)
                            return;

                        if (returnData.getCode() == 200) {
                            info = returnData.getData();
                            // Forces the signed flag so initInfo shows the signed text whatever
                            // flag the server sent.
                            info.setIs_sign(1);
                            // The dialog is shown first, then the header is refreshed; both read
                            // the same info object.
                            // A reply that comes after the screen closed shows no dialog: its window is gone.
                            if (!isFinishing()) {
                                showSignedDialog(info);
                            }
                            // Runs even when the screen is finishing, since only the dialog needs
                            // a live window.
                            initInfo();
                        } else {
                            // On a non-200 code the server's own message is shown, such as a
                            // repeated sign.
                            Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("userSign", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");               //uid
                CINAPP.getInstance().logE("userSign", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }


    /**
     * The dialog and its text views are created on the first showSignedDialog call and reused by
     * later ones.
     */
    Dialog signedDialog;
    TextView tv_lasted1;
    TextView tv_caifu;
    TextView tv_bofangdian;
    TextView tv_other;

    /**
     * Builds the dialog once, refills its texts from the given info on every call, then shows it
     * if it is hidden.
     */
    private void showSignedDialog(SignInfoData.InfoBean info) {
        if (signedDialog == null) {
            // Inflated with no parent, since the dialog supplies its own window.
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_go_signed, null);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
            tv_lasted1 = (TextView) view.findViewById(R.id.tv_lasted);
            tv_caifu = (TextView) view.findViewById(R.id.tv_caifu);
            tv_bofangdian = (TextView) view.findViewById(R.id.tv_bofangdian);
            tv_other = (TextView) view.findViewById(R.id.tv_other);

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 // Cancel and OK both only dismiss; neither changes
                                                 // the sign state.
                                                 signedDialog.dismiss();
                                             }
                                         }
            );

            tv_ok.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             signedDialog.dismiss();
                                         }
                                     }
            );
            signedDialog = new Dialog(mContext, R.style.DialogTheme);
            signedDialog.setContentView(view);
            // Outside touches do not close it; only the two buttons do.
            signedDialog.setCanceledOnTouchOutside(false);
        }

        tv_lasted1.setText(info.getLasted() + "");
        tv_caifu.setText(info.getLastreward() + "");
        tv_bofangdian.setText(info.getVideoNum() + "");
        // The extra line appears only when otherNum is above 0; INVISIBLE keeps its space so the
        // layout does not shift.
        if (info.getOtherNum() > 0) {
            tv_other.setVisibility(View.VISIBLE);
            tv_other.setText("（额外" + info.getOtherNum() + "个播放点）");
        } else {
            tv_other.setVisibility(View.INVISIBLE);
        }
        // Skips show when it is already visible, for example when a second sign reply arrives
        // while the dialog is open.
        if (!signedDialog.isShowing()) {
            signedDialog.show();
        }
    }
}
