/*
 * Runs the app's main screen: a bottom RadioGroup whose checked button picks one of seven lazily
 * created fragments sharing one container, plus a floating submenu for posting, sign-in and video
 * capture. Tab changes flow from a button check through onCheckedChanged into changeFragment, and
 * the field ind remembers the current tab index. User state lives in the CINAPP singleton; Volley
 * requests refresh the profile, bind the push alias, check for updates, fetch storage credentials
 * and drive the daily sign-in dialogs. EventBus messages, deep-link URIs and new intents can also
 * switch tabs or open other screens.
 */
package com.example.oceanpowerchemical;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jzvd.JzvdStd;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.oceanpowerchemical.activity.LoginActivity;
import com.example.oceanpowerchemical.activity.PostActivity;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;
import com.example.oceanpowerchemical.activity.PostShortVideoActivity;
import com.example.oceanpowerchemical.activity.PostVideoActivity;
import com.example.oceanpowerchemical.activity.SeekPostActivity;
import com.example.oceanpowerchemical.activity.VideoSwitchActivity;
import com.example.oceanpowerchemical.activity.WebDealingActivity;
import com.example.oceanpowerchemical.activity.ZixunActivity;
import com.example.oceanpowerchemical.activity.ZixunInfoActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.fragment.CommunityFragment;
import com.example.oceanpowerchemical.fragment.ConsultingListFragment;
import com.example.oceanpowerchemical.fragment.MyFragment;
import com.example.oceanpowerchemical.fragment.MyMessageFragment;
import com.example.oceanpowerchemical.fragment.NewTopicFragment;
import com.example.oceanpowerchemical.fragment.RecruitmentFragment;
import com.example.oceanpowerchemical.fragment.VideoShortListFragment_1225;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.interfaces.OnHeadlineSelectedListener;
import com.example.oceanpowerchemical.json.AliOssTokenData;
import com.example.oceanpowerchemical.json.DetAppVersionData;
import com.example.oceanpowerchemical.json.IPData;
import com.example.oceanpowerchemical.json.Login;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.SignInfoData;
import com.example.oceanpowerchemical.utils.HandleBackUtil;
import com.example.oceanpowerchemical.utils.IntenetUtil;
import com.example.oceanpowerchemical.utils.LogcatHelper;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.SystemUtil;
import com.example.oceanpowerchemical.utils.VersionUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as three listeners at once: the bottom RadioGroup's change callback, the tab-position
 * callback of OnHeadlineSelectedListener, and a click handler for the menu_* view ids.
 */
public class MainActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, OnHeadlineSelectedListener, View.OnClickListener {
    /**
     * Each fragment field stays null until its tab is first chosen; changeFragment then creates
     * and adds it, later only shows it, and hideFragments skips the ones still null.
     */
    private ConsultingListFragment consultingFragment;
    private MyMessageFragment informationFragment=null;
    private RecruitmentFragment recruitmentFragment;
    private NewTopicFragment topicFragment;
    private CommunityFragment communityFragment;
    private MyFragment myFragment;
    private VideoShortListFragment_1225 videosFragment =null;
    private FragmentManager fragmentManager;
    /**
     * Current tab in changeFragment's numbering: 0 consulting, 1 recruitment, 2 topic, 3
     * community, 4 my, 5 messages, 6 videos. It starts at 0, so the explicit changeFragment call
     * in init opens the consulting tab.
     */
    private int ind = 0;
    /**
     * Created in init and used by most requests here; getOssToken takes the application-wide queue
     * from CINAPP and logout builds its own.
     */
    private RequestQueue requestQueue;
    @BindView(R.id.btn_topic)
    RadioButton btnTopic;
    @BindView(R.id.btn_consulting)
    RadioButton btnConsulting;
    @BindView(R.id.btn_videos)
    RadioButton btn_videos;
    @BindView(R.id.btn_information)
    RadioButton btnInformation;
    @BindView(R.id.btn_community)
    RadioButton btnCommunity;
    @BindView(R.id.btn_recruitment)
    RadioButton btnRecruitment;
    @BindView(R.id.btn_my)
    RadioButton btnMy;
    @BindView(R.id.fl_submenu)
    FrameLayout flMenu;
    @BindView(R.id.img_hidemenu)
    TextView imgHidemenu;
    @BindView(R.id.img_menu_fatie)
    TextView imgFatie;
    @BindView(R.id.img_menu_qiandao)
    TextView imgQiandao;
    @BindView(R.id.img_menu_pashipin)
    TextView img_menu_pashipin;
    @BindView(R.id.img_menu_xuanshipin)
    TextView img_menu_xuanshipin;
    @BindView(R.id.img_menu_duanshipin)
    TextView img_menu_duanshipin;

    @BindView(R.id.tv_month)
    TextView tv_month;
    @BindView(R.id.tv_week)
    TextView tv_week;
    @BindView(R.id.img_add)
    TextView imgAdd;
    @BindView(R.id.tv_dajiangtang)
    TextView tv_dajiangtang;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_search_icon)
    TextView tv_search_icon;

    @BindView(R.id.main_bottom)
    RadioGroup mainBottom;
    @BindView(R.id.unread_msg_number)
    TextView unreadMsgNumber;
    /**
     * Only created when CINAPP.isWriteLog is set, so onDestroy guards its use with the same flag.
     */
    private LogcatHelper loghelper;
    /**
     * Both dialogs are built on first use and kept for reuse; the TextViews below come from their
     * layouts at build time and are rewritten before each show.
     */
    Dialog signDialog;
    Dialog signedDialog;
    TextView tv_lasted;

    TextView tv_lasted1;
    TextView tv_caifu;
    TextView tv_bofangdian;
    TextView tv_other;
    IPData mIPData;
    /**
     * Public static ints 0, 1 and 2; onNewIntent hands any non-negative int "action" extra to the
     * messages fragment as its tab.
     */
    public static int ACTION_SHOW_MEMMESSAGE = 0;
    public static int ACTION_SHOW_COMMENTMESSAGE = 1;
    public static int ACTION_SHOW_SYSTEMMESSAGE = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CINAPP.getInstance().logE("MainActivity onCreate Enter ");
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // The posting submenu starts hidden; the add button opens it, and a tap on its background,
        // its hide button or any entry closes it again.
        flMenu.setVisibility(View.GONE);
        // Registered before init; a sticky FirstEvent already posted is delivered during this
        // call. onDestroy unregisters the same subscriber.
        EventBus.getDefault().register(this);
        init();
        // setJPush does nothing unless a user is logged in and the alias flag is still 0.
        setJPush();
        CINAPP.getInstance().logE("getIPAddress", CINAPP.getIPAddress(this));
        // Sends the device report on every onCreate of this activity, logged in or not.
        collectData();

        if (CINAPP.isWriteLog){
            // Captures logcat at verbose level for every tag ("*:V") into a file named after the
            // app, then toasts the device brand, model, product and the log path.
            loghelper = LogcatHelper.getInstance(this,"Others",getString(R.string.app_name)+".log");
            loghelper.start("*:V");
            CINAPP.getInstance().logE("","loghelper.getmLogPath()  ="+loghelper.getmLogPath());
            Toast.makeText(this,"BRAND："+ Build.BRAND+" ,MODEL："+Build.MODEL
                    +" ,PRODUCT："+Build.PRODUCT+"log文件的路径："+loghelper.getmLogPath(),Toast.LENGTH_LONG).show();
        }
        // Refreshes the storage upload credentials in CINAPP on every onCreate.
        getOssToken();
        // The listener is never removed, so getScreenProperty runs on every global layout pass and
        // keeps CINAPP's static screen metrics up to date.
        ViewTreeObserver vto= btnMy.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getScreenProperty();
            }
        });

        // Handles a link that started the activity; links arriving while it already runs come in
        // through onNewIntent.
        if(getIntent().getData()!=null){
            deepLink(getIntent());
        }
    }

    @Override
    protected void onResume() {
        CINAPP.getInstance().logE("MainActivity onResume");
        super.onResume();
        // Throughout this class a user id of -1 means nobody is logged in; then the unread badge
        // is hidden instead of fetched, otherwise userInfo refreshes profile and badge on every
        // resume.
        if (CINAPP.getInstance().getUId() != -1) {
            userInfo();
        } else {
            unreadMsgNumber.setVisibility(View.GONE);
        }
        MobclickAgent.onPageStart("MainActivity"); //统计页面

        MobclickAgent.onResume(this);          //统计时长
    }
    @Override
    protected void onNewIntent(Intent getIntent) {
        super.onNewIntent(getIntent);
        CINAPP.getInstance().logE("MainActivity onNewIntent Enter ");
        if(getIntent!=null) {
            if (getIntent.getData() != null) {
                deepLink(getIntent);
            } else if (getIntent.hasExtra("action")) {
                int action = getIntent.getIntExtra("action", -1);
                CINAPP.getInstance().logE("MainActivity onNewIntent action = " + action);
                int ind = this.ind;
                if (action >= 0) {
                    // setChecked fires onCheckedChanged synchronously, which for a logged-in user
                    // already commits changeFragment(5) and may create informationFragment before
                    // the null check below; this second transaction hides everything again and
                    // shows the messages fragment.
                    btnInformation.setChecked(true);
                    // Set after the listener has run, so ind ends at 5 whatever value
                    // onCheckedChanged left in it.
                    this.ind = 5;
                    FragmentTransaction transaction = fragmentManager.beginTransaction();

                    hideFragments(transaction);

                    // A fragment created here has no views yet, so it receives the sub-tab through
                    // its currentTab argument instead of selectTab.
                    if (informationFragment == null) {
                        CINAPP.getInstance().logE("MainActivity onNewIntent informationFragment == null ");
                        informationFragment = new MyMessageFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("currentTab", action);
                        informationFragment.setArguments(bundle);
                        transaction.add(R.id.fragment_container, informationFragment);
                    } else {
                        CINAPP.getInstance().logE("MainActivity onNewIntent " + informationFragment.isCreated());
                        // isCreated is reported by MyMessageFragment; when it is false, selectTab
                        // is postponed by 1000 ms on the main thread so the fragment can finish
                        // building its views first.
                        if (informationFragment.isCreated()) {
                            transaction.show(informationFragment);
                            informationFragment.selectTab(action);
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    informationFragment.selectTab(action);
                                }
                            }, 1000);
                        }

                        transaction.show(informationFragment);
                    }
                    // commitAllowingStateLoss lets this run even after the activity's state has
                    // been saved, at the price of the change being lost if that state is restored.
                    transaction.commitAllowingStateLoss();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainActivity");
        MobclickAgent.onPause(this);
        // Pauses any JzvdStd player so video does not keep playing while the activity is in the
        // background.
        JzvdStd.goOnPlayOnPause();
    }

    private void init() {
        requestQueue = Volley.newRequestQueue(this);
        fragmentManager = getSupportFragmentManager();
        // The default tab is checked before the listener is attached, so no onCheckedChanged fires
        // here; the changeFragment(ind) call below shows the first fragment instead.
        btnConsulting.setChecked(true);
        mainBottom.setOnCheckedChangeListener(this);
        // The touch listener sees ACTION_UP before the click updates the check state, so isChecked
        // is true only when consulting was already the selected tab; re-tapping it posts "Refresh
        // Consulting". Returning false lets normal click and check handling go on.
        btnConsulting.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP: {
                        if (btnConsulting.isChecked()) {
                            EventBus.getDefault().post(new FirstEvent("Refresh Consulting",""));
                        }
                        break;
                    }

                }
                return false;
            }
        });
        // Shows the tab for ind, which is 0 at startup, without going through onCheckedChanged.
        changeFragment(ind);

        getAppVersion();

        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flMenu.setVisibility(View.VISIBLE);
            }
        });
        // A tap on the submenu's background closes it, the same as its hide button.
        flMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flMenu.setVisibility(View.GONE);
            }
        });
        imgHidemenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flMenu.setVisibility(View.GONE);
            }
        });
        tv_dajiangtang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        imgFatie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each submenu entry except search sends a logged-out user to LoginActivity
                // instead of its target, and the submenu closes either way.
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                } else {
                    Intent intent = new Intent(getApplicationContext(), PostActivity.class);
                    // Opens the post editor in QUESTION mode with a fixed tid and title.
                    intent.putExtra("ACTION", "QUESTION");
                    intent.putExtra("tid", 717);
                    intent.putExtra("title", "提问分类版");
                    startActivity(intent);
                }
                flMenu.setVisibility(View.GONE);
            }
        });
        imgQiandao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                } else {
                    userSign();
                }
                flMenu.setVisibility(View.GONE);
            }
        });
        img_menu_pashipin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                } else {
                    // PostVideoActivity reads its mode from the ACTION extra: SHOOT_VIDEO here,
                    // CHOOSE_VIDEO in the next entry; both use the slide-in-left transition.
                    Intent intent = new Intent(getApplicationContext(), PostVideoActivity.class);
                    intent.putExtra("ACTION", "SHOOT_VIDEO");
                    intent.putExtra("title", "拍小视频");
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
                flMenu.setVisibility(View.GONE);
            }
        });
        img_menu_xuanshipin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                } else {
                    Intent intent = new Intent(getApplicationContext(), PostVideoActivity.class);
                    intent.putExtra("ACTION", "CHOOSE_VIDEO");
                    intent.putExtra("title", "本机视频");
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
                flMenu.setVisibility(View.GONE);
            }
        });
        img_menu_duanshipin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                } else {
                    // The short-video screen is a separate activity; it also gets SHOOT_VIDEO as
                    // its mode.
                    Intent intent = new Intent(getApplicationContext(), PostShortVideoActivity.class);
                    intent.putExtra("ACTION", "SHOOT_VIDEO");
                    intent.putExtra("title", "发布短视频");
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
                flMenu.setVisibility(View.GONE);
            }
        });
        // Search needs no login; it opens SeekPostActivity with type 1.
        tv_search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SeekPostActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
            }
        });

        Calendar c = Calendar.getInstance();
        // The date header uses a fixed GMT+8 zone whatever zone the device is set to.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));

        String mYear = String.valueOf(c.get(Calendar.YEAR)); // 获取当前年份
        // Calendar.MONTH counts from 0, hence the +1: March gives 2 + 1 = 3.
        String mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取当前月份
        String mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));// 获取当前月份的日期号码
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the chain below turns it into
        // the weekday name; a Wednesday gives 4 and so 星期三.
        String mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));

        if ("1".equals(mWay)) {
            mWay = "星期日";
        } else if ("2".equals(mWay)) {
            mWay = "星期一";
        } else if ("3".equals(mWay)) {
            mWay = "星期二";
        } else if ("4".equals(mWay)) {
            mWay = "星期三";
        } else if ("5".equals(mWay)) {
            mWay = "星期四";
        } else if ("6".equals(mWay)) {
            mWay = "星期五";
        } else if ("7".equals(mWay)) {
            mWay = "星期六";
        }

        // tv_date shows only the day number, while tv_month joins year and month with the 年 and 月
        // suffixes.
        tv_date.setText(mDay);
        tv_week.setText(mWay);
        tv_month.setText(mYear + "年" + mMonth + "月");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_fatie:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                } else {
                    Intent intent = new Intent(getApplicationContext(), PostActivity.class);
                    intent.putExtra("ACTION", "QUESTION");
                    intent.putExtra("tid", 717);
                    intent.putExtra("title", "提问分类版");
                    startActivity(intent);
                }
                flMenu.setVisibility(View.GONE);
                break;
            case R.id.menu_qiandao:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                } else {
                    userSign();
                }
                flMenu.setVisibility(View.GONE);
                break;
            case R.id.menu_duanshipin:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                } else {
                    Intent intent = new Intent(getApplicationContext(), PostShortVideoActivity.class);
                    intent.putExtra("ACTION", "SHOOT_VIDEO");
                    intent.putExtra("title", "发布短视频");
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
                flMenu.setVisibility(View.GONE);
                break;
            case R.id.menu_pashipin:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                } else {
                    Intent intent = new Intent(getApplicationContext(), PostVideoActivity.class);
                    intent.putExtra("ACTION", "SHOOT_VIDEO");
                    intent.putExtra("title", "拍小视频");
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
                flMenu.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onArticleSelected(int position) {
        if (position == 0) {
            btnConsulting.setChecked(true);
        } else if (position == 1) {
            btnRecruitment.setChecked(true);
        } else if (position == 2) {
            btnTopic.setChecked(true);
        } else if (position == 3) {
            btnCommunity.setChecked(true);
        } else if (position == 4) {
            btnMy.setChecked(true);
        } else if (position == 5) {
            btnInformation.setChecked(true);
        } else if (position == 6) {
            userInfo();
        } else if (position == 7) {
            btn_videos.setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        CINAPP.getInstance().logE("onCheckedChanged ind="+ ind);
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.btn_community:
                ind = 3;
                changeFragment(3);
                break;
            case R.id.btn_consulting:
                ind = 0;
                changeFragment(0);
                break;
            case R.id.btn_information:
                if (CINAPP.getInstance().getUId() != -1) {
                    ind = 5;
                    changeFragment(5);
                } else {
                    // ind still holds the previous tab here. Because position 6 means a user-info
                    // refresh in onArticleSelected, videos index 6 is sent as 7: from the videos
                    // tab, btn_videos is checked again and this listener re-runs, setting ind back
                    // to 6.
                    onArticleSelected(ind == 6 ? 7 : ind);
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
                break;
            case R.id.btn_my:
                ind = 4;
                changeFragment(4);
                break;
            case R.id.btn_recruitment:
                ind = 1;
                changeFragment(1);
                break;
            case R.id.btn_topic:
                ind = 2;
                changeFragment(2);
                break;
            case R.id.btn_videos:
                ind = 6;
                changeFragment(6);
                break;
        }
    }

    /**
     * Runs one transaction: hide every existing fragment, then add the chosen one on first use or
     * show it again, and commit. An index outside 0 to 6 just hides everything.
     */
    public void changeFragment(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        hideFragments(transaction);
        switch (index) {
            case 0:
                if (consultingFragment == null) {
                    consultingFragment = new ConsultingListFragment();
                    transaction.add(R.id.fragment_container, consultingFragment);
                } else {
                    transaction.show(consultingFragment);
                }
                break;
            // 招聘求职
            case 1:
                if (recruitmentFragment == null) {
                    recruitmentFragment = new RecruitmentFragment();
                    transaction.add(R.id.fragment_container, recruitmentFragment);
                } else {
                    transaction.show(recruitmentFragment);
                }
                break;
            case 2:
                if (topicFragment == null) {
                    topicFragment = new NewTopicFragment();
                    transaction.add(R.id.fragment_container, topicFragment);
                } else {
                    transaction.show(topicFragment);
                }
                break;
            case 3:
                if (communityFragment == null) {
                    communityFragment = new CommunityFragment();
                    transaction.add(R.id.fragment_container, communityFragment);
                } else {
                    transaction.show(communityFragment);
                }
                break;
            // 我的
            case 4:
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    transaction.add(R.id.fragment_container, myFragment);
                } else {
                    transaction.show(myFragment);
                }
                break;
            // 我的消息
            case 5:
                if (informationFragment == null) {
                    informationFragment = new MyMessageFragment();
                    transaction.add(R.id.fragment_container, informationFragment);
                } else {
                    transaction.show(informationFragment);
                }
                break;
            case 6:
                if (videosFragment == null) {
                    videosFragment = new VideoShortListFragment_1225();
                    transaction.add(R.id.fragment_container, videosFragment);
                } else {
                    transaction.show(videosFragment);
                    // Resumes the JzvdStd player paused in hideFragments, only when returning to
                    // an existing videos fragment; a newly added one has nothing to resume.
                    JzvdStd.goOnPlayOnResume();
                }
                break;
        }
        // Allowing state loss lets tab switches triggered from callbacks and events still commit
        // after the state has been saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Pauses video before hiding, so leaving the videos tab stops its player; then hides every
     * fragment created so far, since null ones were never added.
     */
    private void hideFragments(FragmentTransaction transaction) {
        JzvdStd.goOnPlayOnPause();
        if (consultingFragment != null) {
            transaction.hide(consultingFragment);
        }
        if (recruitmentFragment != null) {
            transaction.hide(recruitmentFragment);
        }
        if (communityFragment != null) {
            transaction.hide(communityFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
        if (topicFragment != null) {
            transaction.hide(topicFragment);
        }
        if (informationFragment != null) {
            transaction.hide(informationFragment);
        }
        if (videosFragment!=null) {
            transaction.hide(videosFragment);
        }
    }

    /**
     * Fetches the stored user's profile; on a 200 reply setData copies it into CINAPP and updates
     * the badge and the sign-in prompt. Failures are only logged.
     */
    private void userInfo() {
        String url = "https://api.site.example/index.php/api/User/userInfo?user_id=" + CINAPP.getInstance().getUId();
        // from_uid is added only when a user id is stored; user_id is sent either way.
        if (CINAPP.getInstance().getUId() != -1) {
            url += "&from_uid=" + CINAPP.getInstance().getUId();
        }
        // The URL passes through CINAPP.getMethodGETUrl before sending, as in every GET request in
        // this class.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                // 响应中含有token和密码，不写入日志
                CINAPP.getInstance().logE("Login", "userInfo response received");
                // The body is parsed twice, first as ReturnData only to read the code, then as
                // Login for the payload; a body that does not parse gives null and is ignored.
                ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                if (returnData != null && returnData.getCode() == 200) {
                    Login login = MyTool.GsonToBean(arg0, Login.class);
                    setData(login);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("aaa", arg0.toString());
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Copies the profile into CINAPP, sums the three unread counters into the badge, and offers
     * the sign-in dialog at most once per calendar day.
     */
    private void setData(Login login) {
        // The account id is taken from uid when it is positive, otherwise from id.
        if (login.getData().getUid() > 0) {
            CINAPP.getInstance().setUId(login.getData().getUid());
        } else {
            CINAPP.getInstance().setUId(login.getData().getId());
        }
        CINAPP.getInstance().setMobile(login.getData().getMobile());
        CINAPP.getInstance().setUserName(login.getData().getUsername());
        CINAPP.getInstance().setHeadImg(login.getData().getAvatar());
        CINAPP.getInstance().setToken(login.getData().getToken());
        CINAPP.getInstance().setNickName(login.getData().getNickname());
        CINAPP.getInstance().setSign(login.getData().getSign_text());
        CINAPP.getInstance().setPassword(login.getData().getPassword());
        // Badge total, e.g. counts 2, 0 and 1 give 3 and show "3"; a total of 0 or less hides the
        // badge.
        int newMge = login.getData().getZnx_num() + login.getData().getTzdt_num() + login.getData().getXtxx_num();
        CINAPP.getInstance().logE("login ", "unreadMsgNumber" + newMge);
        if (newMge > 0) {
            unreadMsgNumber.setText("" + newMge);
            unreadMsgNumber.setVisibility(View.VISIBLE);
        } else {
            unreadMsgNumber.setVisibility(View.GONE);
        }

        // A sign state of 0 leads to the prompt. The yyyy-MM-dd date uses the device's default
        // zone, and saving it in CINAPP after showing the prompt stops later userInfo calls on the
        // same day from showing it again.
        if (login.getData().getIs_sign() == 0) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

            Date date = new Date(System.currentTimeMillis());
            String str_date = simpleDateFormat.format(date);
            CINAPP.getInstance().logE("login ", "str_date" + str_date);
            if(!str_date.equals(CINAPP.getInstance().getSignDate())){
                showSignDialog( login.getData().getLasted());
                CINAPP.getInstance().setSignDate(str_date);
            }
        }
    }

    /**
     * Binds the push alias to the user id; an alias flag of 0 means not yet bound. On result code
     * 0 the flag becomes 1 and the registration id is stored and sent through addinfo; any other
     * code leaves the flag at 0, so a later setJPush call tries again.
     */
    public void setJPush() {
        if (CINAPP.getInstance().getUId() != -1 && CINAPP.getInstance().getAlias() == 0) {
            CINAPP.getInstance().logE("setJPush  ", "addinfo");
            JPushInterface.setAlias(this, "" + CINAPP.getInstance().getUId(), new TagAliasCallback() {
                @Override
                public void gotResult(int arg0, String arg1, Set<String> arg2) {
                    if (arg0 == 0) {
                        CINAPP.getInstance().setAlias(1);
                        String id = JPushInterface.getRegistrationID(MainActivity.this);
                        CINAPP.getInstance().setRegistrationID(id);
                        addinfo(id);
                    }
                }
            });
        }

    }

    /**
     * Posts user id, alias (the same user id) and push registration id. As in every POST here, the
     * parameter map goes through CINAPP.getMethodPostMap, and the reply is only logged.
     */
    private void addinfo(final String id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.site.example/index.php/api/User/addinfo", new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("addinfo", arg0);
                ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                if (returnData != null && returnData.getCode() == 200) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("addinfo aaa", arg0.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("alias", "" + CINAPP.getInstance().getUId());
                map.put("registrationId", id);
                CINAPP.getInstance().logE("addinfo", MyTool.MapToString(map));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Sends the installed version name; when the reply is 200 and MyTool.isNewVersion returns
     * false for the server's version, MyTool shows an update dialog with that version, its summary
     * and its download URL.
     */
    private void getAppVersion() {
        String url = "https://api.site.example/index.php/api/Client/getVersion?platform=android&getsummary=1&appversion=" + VersionUtils.getVerName(this) + "&plat_type=android";
        CINAPP.getInstance().logE("getAppVersion url = ", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("getAppVersion", arg0);
                DetAppVersionData versionData = MyTool.GsonToBean(arg0, DetAppVersionData.class);
                if (versionData != null && versionData.getCode() == 200) {
                    CINAPP.getInstance().logE("getAppVersion isNewVersion", "" + versionData.getData().getVersion());
                    if (!MyTool.isNewVersion(MainActivity.this, versionData.getData().getVersion())) {
                        MyTool.showUpdataDialog(MainActivity.this, versionData.getData().getVersion(), versionData.getData().getSummary(), versionData.getData().getUrl());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("getAppVersion", arg0.toString());
            }
        });
        requestQueue.add(stringRequest);
    }

    private void awardDownApp() {
        // GET request carrying the user id, the installed version name and the device id from
        // SystemUtil.getUniqueId; the reply is only logged.
        String url = "https://api.site.example/index.php/api/Client/awardDownApp?platform=android&user_id=" + CINAPP.getInstance().getUId() + "&versionid=" + VersionUtils.getVerName(this) + "&deviceno=" + SystemUtil.getUniqueId(this);
        CINAPP.getInstance().logE("awardDownApp url = ", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("awardDownApp", arg0);
                ReturnData mReturnData = MyTool.GsonToBean(arg0, ReturnData.class);
                if (mReturnData != null && mReturnData.getCode() == 200) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("awardDownApp", arg0.toString());
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Posts a device report: user id, IMEI, network state, app version, system version, and brand
     * and model joined with no separator. The reply is only logged.
     */
    private void collectData() {
        String url = "https://api.site.example/index.php/api/Client/collect_data";
        CINAPP.getInstance().logE("collectData url", url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("collectData", arg0);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("collectData", arg0.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("imei", SystemUtil.getIMEI( MainActivity.this));
                map.put("system", "Android");
                map.put("network", IntenetUtil.getNetworkState(MainActivity.this));
                map.put("version", VersionUtils.getVerName(MainActivity.this));
                map.put("system_version", SystemUtil.getSystemVersion());
                map.put("mac_model",SystemUtil.getDeviceBrand() + SystemUtil.getSystemModel());
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Accessors for the unread badge view that ButterKnife binds; the setter swaps the reference
     * the badge updates in this class write to.
     */
    public TextView getUnreadMsgNumber() {
        return unreadMsgNumber;
    }

    public void setUnreadMsgNumber(TextView unreadMsgNumber) {
        this.unreadMsgNumber = unreadMsgNumber;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("onActivityResult main requestCode =",requestCode + ", resultCode =" + resultCode);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts a sign-in for the stored user. A 200 reply is parsed again as SignInfoData and shown
     * in the result dialog, any other parsed reply shows the server message as a toast, and an
     * unparseable body or network error is only logged.
     */
    private void userSign() {
        String url  = "https://api.site.example/index.php/api/User/k_misignset";
        CINAPP.getInstance().logE("userSign =", "" + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("userSign", arg0);
                ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                if (returnData != null && returnData.getCode() == 200) {
                    SignInfoData infoData = MyTool.GsonToBean(arg0, SignInfoData.class);
                    showSignedDialog(infoData.getData());
                } else if (returnData != null) {
                    Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("userSign", arg0.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                // getMethodPostMap is called twice, once for this log line and once for the map
                // that is returned.
                CINAPP.getInstance().logE("userSign", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (CINAPP.isWriteLog){
            loghelper.stop();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        if (event.getMsg().equals("ReceiveMessage")) {
            userInfo();
        }else if("update_newMge".equals(event.getMsg())){
            // The unread count arrives as a decimal string in the event code; "4" shows 4 and "0"
            // hides the badge.
            int newMge = Integer.parseInt(event.getCode());
            CINAPP.getInstance().logE("login update_newMge", "unreadMsgNumber" + newMge);
            if (newMge > 0) {
                unreadMsgNumber.setText("" + newMge);
                unreadMsgNumber.setVisibility(View.VISIBLE);
            } else {
                unreadMsgNumber.setVisibility(View.GONE);
            }
        }else if(event.getMsg().equals("video")){
            CINAPP.getInstance().logE("goto xiaoshipin");
            // Checking btn_videos on the UI thread switches to the videos tab through
            // onCheckedChanged.
            ind=6;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btn_videos.setChecked(true);
                }
            });


            // goclass, carrying the original code, is posted 1000 ms later so the videos fragment
            // has time to be created before it arrives.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new FirstEvent("goclass",event.getCode()));
                }
            },1000);

        }else if(event.getMsg().equals("topic")){
            CINAPP.getInstance().logE("goto topic");
            ind=2;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btnTopic.setChecked(true);
                }
            });

        }else if(event.getMsg().equals("unique_login")){
            // Reacts only when the event code equals this device's unique id.
            if(event.getCode().equals("" + SystemUtil.getUniqueId(this))){
                // Built once and reused. It cannot be cancelled, so the user has to pick a button,
                // and both buttons clear the session with exit and open LoginActivity.
                if(uniqueLoginDialog==null) {
                    AlertDialog.Builder dialog =
                            new AlertDialog.Builder(MainActivity.this);
                    dialog.setMessage("您的账号由另一台手机登录了，如非本人操作，则密码可能已泄漏，建议尽快修改密码。");
                    dialog.setPositiveButton("重新登录",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (uniqueLoginDialog != null && uniqueLoginDialog.isShowing()) {
                                        uniqueLoginDialog.dismiss();
                                    }
                                    exit();
                                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                }
                            });
                    dialog.setNegativeButton("退出",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    if (uniqueLoginDialog != null && uniqueLoginDialog.isShowing()) {
                                        uniqueLoginDialog.dismiss();
                                    }
                                    exit();
                                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                }
                            });
                    dialog.setCancelable(false);
                    uniqueLoginDialog = dialog.create();
                }
                // Keeps a repeated event from showing the dialog twice.
                if(!uniqueLoginDialog.isShowing()){
                    uniqueLoginDialog.show();
                }
            }
        }else if(event.getMsg().equals("close_dialog")){
            // close_dialog hides the dialog but keeps it for the next unique_login event.
            if(uniqueLoginDialog!=null&&uniqueLoginDialog.isShowing()){
                uniqueLoginDialog.dismiss();
            }
        }
    }

    /**
     * Built in onEventPost on the first unique_login event and reused afterwards; close_dialog
     * dismisses it.
     */
    AlertDialog uniqueLoginDialog;

    /**
     * Posts a logout through a request queue of its own; on 200 the local session is cleared with
     * exit and LoginActivity opens, and an unparseable reply shows the generic error toast.
     */
    private void logout() {
        CINAPP.getInstance().logE("logout enter");
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.site.example/index.php/api/User/logout", new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("logout", arg0);
                ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                if (returnData == null) {
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else if (returnData.getCode() == 200) {
                    exit();
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("aaa", arg0.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);

    }

    /**
     * Clears the session kept in CINAPP: user id back to -1, profile and token strings emptied,
     * alias flag set to 0, alert and choice settings reset. It then clears WebView cookies and
     * unbinds push by setting an empty alias.
     */
    private void exit() {
        CINAPP.getInstance().setUId(-1);
        CINAPP.getInstance().setSign("");
        CINAPP.getInstance().setMobile("");
        CINAPP.getInstance().setUserName("");
        CINAPP.getInstance().setHeadImg("");
        CINAPP.getInstance().setToken("");
        CINAPP.getInstance().setPassword("");
        CINAPP.getInstance().setNickName("");
        CINAPP.getInstance().setAccessToken("");
        CINAPP.getInstance().setAcessSecret("");
        CINAPP.getInstance().setAlias(0);
        CINAPP.getInstance().setIs_alert(-1);
        CINAPP.getInstance().setAlert_refresh_num(-1);
        CINAPP.getInstance().setChooseInit(false);
        CINAPP.getInstance().setChooseDirection(false);
        removeCookie();
        JPushInterface.setAlias(this, "", new TagAliasCallback() {
            @Override
            public void gotResult(int arg0, String arg1, Set<String> arg2) {
                if (arg0 == 0) {
                    // The flag is set to 0 again when the push service confirms the empty alias.
                    CINAPP.getInstance().setAlias(0);
                    CINAPP.getInstance().logE("registrationId JPushInterface logout");
                }
            }
        });
    }

    private void removeCookie() {//清除cookie
        // createInstance has to run before CookieSyncManager.getInstance, which throws otherwise;
        // sync then writes the removal out.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }
    /**
     * Reads the default display's metrics and stores pixel width, pixel height and density in
     * CINAPP's static fields.
     */
    public void getScreenProperty(){
        WindowManager wm =(WindowManager)getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        CINAPP.screenWidth = outMetrics.widthPixels;
        CINAPP.screenHeight = outMetrics.heightPixels;
        CINAPP.density = outMetrics.density;
        CINAPP.getInstance().logE("屏幕高度（像素）："+ CINAPP.screenHeight);
    }

    /**
     * Opens a screen chosen by the type query parameter. For example type=0&pid=42 opens
     * PostInfoActivity with pid 42; type=1&playid=5&tid=9 opens PostInfo_VideoActivity with pid 9,
     * while type=1&playid=5 alone opens VideoSwitchActivity at position 0 with classid 7 and
     * playid 5; type=3&playid=5 opens WebDealingActivity on a play page.
     */
    private void deepLink(Intent getIntent){
        CINAPP.getInstance().logE("MainActivity deepLink Enter ");
        Uri uri = getIntent.getData();
        // The three ids stay -1 unless the chosen branch parses them, which the log line after the
        // switch shows.
        int post_id = -1;
        int t_id = -1;
        int playid = -1;
        CINAPP.getInstance().logE("MainActivity deepLink uri = " + uri);
        if (uri != null) {
            // A missing or non-numeric parameter opens nothing and is only logged. Types outside
            // 0 to 3 open nothing and are only logged.
            try {
            int type = Integer.parseInt(uri.getQueryParameter("type"));
            switch (type) {
                case 0:
                    post_id = Integer.parseInt(uri.getQueryParameter("pid"));
                    Intent intent = new Intent(this, PostInfoActivity.class);
                    intent.putExtra("pid", post_id);
                    startActivity(intent);
                    break;
                case 1:
                    // playid is parsed before tid is read, so a type 1 link without a numeric
                    // playid opens nothing even when tid is set.
                    playid = Integer.parseInt(uri.getQueryParameter("playid"));
                    String play_tid = uri.getQueryParameter("tid");
                    if(play_tid != null && !TextUtils.isEmpty(play_tid)){
                        t_id = Integer.parseInt(play_tid);
                        Intent intent1 = new Intent(this, PostInfo_VideoActivity.class);
                        intent1.putExtra("pid",t_id);
                        startActivity(intent1);
                    }else {
                        Intent intent1 = new Intent(this, VideoSwitchActivity.class);
                        intent1.putExtra("position",0);
                        intent1.putExtra("classid",7);
                        intent1.putExtra("FromDeepLink",1);
                        intent1.putExtra("playid",playid);
                        startActivity(intent1);
                    }
                    break;
                case 2:
                    String tid = uri.getQueryParameter("tid");
                    Intent intent2 = null;
                    // A missing or empty tid opens ZixunActivity with a forum URL; any other tid
                    // must be numeric and opens ZixunInfoActivity.
                    if (tid == null || "".equals(tid)) {
                        intent2 = new Intent(this, ZixunActivity.class);
                        intent2.putExtra("url", "https://www.site.example/forum_app.php?mod=viewthread&mobile=2&tid=" + tid);
                    } else {
                        intent2 = new Intent(this, ZixunInfoActivity.class);
                        intent2.putExtra("tid", Integer.parseInt(tid));
                    }
                    intent2.putExtra("title", "资讯");
                    // Started for a result with request code 0, which onActivityResult only
                    // forwards to UMShareAPI.
                    startActivityForResult(intent2, 0);
                    break;
                case 3:
                    playid = Integer.parseInt(uri.getQueryParameter("playid"));
                    Intent intent3 = new Intent(this, WebDealingActivity.class);
                    // The play URL embeds playid and the current user id, which is -1 for a
                    // logged-out user.
                    intent3.putExtra("url", "https://www.site.example/plugin.php?id=fn_video&m=play&playid=" + playid + "&uid=" + CINAPP.getInstance().getUId());
                    intent3.putExtra("title", "");
                    intent3.putExtra("Action", "Vedios");
                    startActivity(intent3);
                    break;
            }
            CINAPP.getInstance().logE("MainActivity deepLink type = " + type + ", post_id = " + post_id + ", t_id = " + t_id + ", playid = " + playid);
            } catch (NumberFormatException e) {
                CINAPP.getInstance().logE("MainActivity deepLink invalid uri = " + uri);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(HandleBackUtil.handleBackPress(this)){
                return false;
            }
            if(flMenu.getVisibility()!=View.GONE){
                flMenu.setVisibility(View.GONE);
            }else{
                AlertDialog.Builder dialog =
                        new AlertDialog.Builder(MainActivity.this);
                dialog.setMessage("确定要退出星河号吗?");
                dialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                finish();
                            }
                        });
                dialog.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });
                dialog.show();
            }
            return false;
        }
        return false;
    }

    /**
     * Uses the application-wide queue from CINAPP. On a 200 reply the access key id, secret,
     * security token and expiration are stored in CINAPP; on failure the stored values stay as
     * they were and the error is logged.
     */
    public void getOssToken(){
        RequestQueue requestQueue = CINAPP.getInstance().getRequestQueue();
        String url = "https://api.site.example/index.php/api/video/getAliOssToken";
        StringRequest stringRequest = new StringRequest(Request.Method.GET,CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                // 响应中含有OSS密钥，不写入日志
                CINAPP.getInstance().logE("getOssToken", "response received");
                AliOssTokenData data = MyTool.GsonToBean(arg0,AliOssTokenData.class);
                if (data!=null&&data.getCode() == 200) {
                    CINAPP.getInstance().setAccessKeyId(data.getData().getAccessKeyId());
                    CINAPP.getInstance().setAccessKeySecret(data.getData().getAccessKeySecret());
                    CINAPP.getInstance().setSecurityToken(data.getData().getSecurityToken());
                    CINAPP.getInstance().setExpiration(data.getData().getExpiration());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("getOssToken", arg0.toString());
            }
        });
        requestQueue.add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        CINAPP.getInstance().logE("main = onBackPressed");
        if(!HandleBackUtil.handleBackPress(this)){
            super.onBackPressed();
        }
    }

    /**
     * Shows the sign-in prompt with the count passed as lasted. While Constant.isLoading is true
     * it checks again every 5000 ms, showing the dialog once loading has ended or calling itself
     * to schedule another check; loading that ends after 7 s shows it at the second check, 10 s
     * after the first call.
     */
    private void showSignDialog(final int lasted) {
        if (signDialog == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.dialog_go_sign, null);
            TextView tv_cancel = view.findViewById(R.id.tv_cancel);
            TextView tv_ok = view.findViewById(R.id.tv_ok);
            // tv_lasted is assigned only here, together with signDialog, so it is non-null
            // whenever the dialog exists.
            tv_lasted = view.findViewById(R.id.tv_lasted);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    signDialog.dismiss();
                }
            });
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming sends the sign-in and closes the prompt; its result appears in
                    // the separate result dialog.
                    userSign();
                    signDialog.dismiss();

                }
            });


            signDialog = new Dialog(this, R.style.DialogTheme);
            signDialog.setContentView(view);
            // Only cancelling by a touch outside is turned off; the back key can still cancel the
            // dialog.
            signDialog.setCanceledOnTouchOutside(false);
        }


        // Written on every call, so a reused dialog shows the latest value.
        tv_lasted.setText(lasted+"");
        if (!Constant.isLoading) {
            signDialog.show();
        }else{
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed task skips everything when the dialog is already showing.
                    if(!signDialog.isShowing()) {
                        if(!Constant.isLoading) {
                            signDialog.show();
                        }else{
                            showSignDialog(lasted);
                        }
                    }
                }
            },5000);
        }
    }

    /**
     * Shows the sign-in result from userSign: the getLasted, getLastreward and getVideoNum values,
     * plus an extra-points line only when getOtherNum is positive, e.g. 3 gives （额外3个播放点）. Both
     * buttons just dismiss it.
     */
    private void showSignedDialog(final SignInfoData.InfoBean info) {
        if (signedDialog == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.dialog_go_signed, null);
            TextView tv_cancel = view.findViewById(R.id.tv_cancel);
            TextView tv_ok = view.findViewById(R.id.tv_ok);
            tv_lasted1 = view.findViewById(R.id.tv_lasted);
            tv_caifu = view.findViewById(R.id.tv_caifu);
            tv_bofangdian = view.findViewById(R.id.tv_bofangdian);
            tv_other = view.findViewById(R.id.tv_other);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    signedDialog.dismiss();
                }
            });
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    signedDialog.dismiss();
                }
            });
            signedDialog = new Dialog(this, R.style.DialogTheme);
            signedDialog.setContentView(view);
            signedDialog.setCanceledOnTouchOutside(false);
        }


        tv_lasted1.setText(info.getLasted()+"");
        tv_caifu.setText(info.getLastreward()+"");
        tv_bofangdian.setText(info.getVideoNum()+"");
        if(info.getOtherNum()>0) {
            tv_other.setVisibility(View.VISIBLE);
            tv_other.setText("（额外" + info.getOtherNum() + "个播放点）");
        }else{
            // INVISIBLE rather than GONE keeps the line's space, so the layout does not shift
            // between results.
            tv_other.setVisibility(View.INVISIBLE);
        }
        // Keeps a second result from calling show on a dialog that is already visible.
        if (!signedDialog.isShowing()) {
            signedDialog.show();
        }
    }

}
