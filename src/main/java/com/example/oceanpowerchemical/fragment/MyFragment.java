/*
 * Builds the personal-centre screen: the top of the screen shows the signed-in user, or a sign-in
 * prompt when the user id held by the CINAPP singleton is -1, and a long list of entries opens
 * other activities. onCreateView binds the views, wires every entry to onClick and registers with
 * EventBus. Each onResume then redraws the header through initData and starts Volley requests for
 * profile counts, the live-stream list and the app version. The responses write into views and
 * into fields such as liveDates, which onClick later reads. The handler1 countdown opens the
 * points-mall page, and logout plus exit() clear the session.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.oceanpowerchemical.MainActivity;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.AboutActivity;
import com.example.oceanpowerchemical.activity.AwardDownApp;
import com.example.oceanpowerchemical.activity.CaptureActivity;
import com.example.oceanpowerchemical.activity.FeedbackActivity;
import com.example.oceanpowerchemical.activity.InviteFriendsActivity;
import com.example.oceanpowerchemical.activity.LoginActivity;
import com.example.oceanpowerchemical.activity.MyCollectionActivity;
import com.example.oceanpowerchemical.activity.MyFilesActivity;
import com.example.oceanpowerchemical.activity.MyFriendActivity;
import com.example.oceanpowerchemical.activity.MyHistoryActivity;
import com.example.oceanpowerchemical.activity.MyHongbaoActivity;
import com.example.oceanpowerchemical.activity.MyJifenActivity;
import com.example.oceanpowerchemical.activity.MyMessageActivity;
import com.example.oceanpowerchemical.activity.MyPostActivity;
import com.example.oceanpowerchemical.activity.MyShareActivity;
import com.example.oceanpowerchemical.activity.NewestPostActivity;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.SetUpActivity;
import com.example.oceanpowerchemical.activity.SignActivity;
import com.example.oceanpowerchemical.activity.UserInfoActivity;
import com.example.oceanpowerchemical.activity.VideoFrequencyActivity;
import com.example.oceanpowerchemical.activity.WebDealingActivity;
import com.example.oceanpowerchemical.activity.WebDealingChongZhiActivity;
import com.example.oceanpowerchemical.activity.WebDealingLiveActivity;
import com.example.oceanpowerchemical.activity.ruzhu.Ruzhu_MainActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.DetAppVersionData;
import com.example.oceanpowerchemical.json.LiveData;
import com.example.oceanpowerchemical.json.RenZhengInfoData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.UserInfoData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.VersionUtils;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhl.cbdialog.CBDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Hidden in init and never shown again by this fragment.
     */
    @BindView(R.id.guanzhu_img_sign)
    ImageView guanzhu_img_sign;
    @BindView(R.id.btn_exit)
    TextView btnExit;
    @BindView(R.id.tv_inviteFriends)
    TextView tvInviteFriends;
    @BindView(R.id.tv_instructions)
    TextView tvInstructions;
    @BindView(R.id.tv_SetUp)
    TextView tvSetUp;
    /**
     * Unread badge on the fragment's own layout; the badge that logout hides belongs to
     * MainActivity instead.
     */
    @BindView(R.id.my_unread_msg_number)
    TextView my_unread_msg_number;
    @BindView(R.id.iv_avatar)
    RoundImageView ivAvatar;
    @BindView(R.id.rl_versiont)
    RelativeLayout rl_versiont;

    @BindView(R.id.tv_user_name)
    TextView tvUserName;

    @BindView(R.id.tv_user_sign)
    TextView tvUserSign;

    @BindView(R.id.ll_renzheng)
    LinearLayout ll_renzheng;
    @BindView(R.id.tv_renzheng)
    TextView tv_renzheng;

    /**
     * Sign-in prompt area, a LinearLayout despite its name; initData shows it only while the user
     * id is -1, and tapping it opens LoginActivity.
     */
    @BindView(R.id.tv_user_phone)
    LinearLayout tvUserPhone;
    @BindView(R.id.ll_PhoneNumber)
    LinearLayout ll_PhoneNumber;

    @BindView(R.id.tv_collection)
    TextView tvCollection;

    @BindView(R.id.tv_my_post)
    TextView rlMyPost;

    @BindView(R.id.tv_my_friend)
    TextView rlMyFriend;

    @BindView(R.id.tv_my_focus)
    TextView tvMyFocus;

    @BindView(R.id.tv_my_post_new)
    TextView tv_my_post_new;

    @BindView(R.id.tv_feedback)
    TextView tv_feedback;

    @BindView(R.id.tv_shopping)
    TextView tv_shopping;

    @BindView(R.id.tv_lottery)
    TextView tv_lottery;

    @BindView(R.id.btn_login)
    TextView btn_login;

    @BindView(R.id.tv_my_message)
    TextView tv_my_message;

    @BindView(R.id.tv_version)
    TextView tvVersion;

    @BindView(R.id.ll_avatar)
    RelativeLayout llAvatar;

    @BindView(R.id.ll_info_top)
    LinearLayout ll_info_top;

    @BindView(R.id.ll_login_title_bottom)
    LinearLayout ll_login_title_bottom;

    /**
     * Sign-in area shown only while logged out; initData keeps it and ll_login_done mutually
     * exclusive.
     */
    @BindView(R.id.ll_login_before)
    LinearLayout ll_login_before;

    /**
     * Logged-in area, the counterpart of ll_login_before; exactly one of the two is visible after
     * initData.
     */
    @BindView(R.id.ll_login_done)
    RelativeLayout ll_login_done;

    @BindView(R.id.ic_hongbao)
    TextView ic_hongbao;

    @BindView(R.id.rl_hongbao)
    RelativeLayout rl_hongbao;

    @BindView(R.id.tv_hongbao1)
    TextView tv_hongbao1;

    @BindView(R.id.tv_jifendengji)
    TextView tv_jifendengji;

    @BindView(R.id.tv_ruzhu)
    TextView tv_ruzhu;

    @BindView(R.id.tv_chongzhi)
    TextView tv_chongzhi;

    @BindView(R.id.tv_shareCenter)
    TextView tv_shareCenter;

    @BindView(R.id.tv_about)
    TextView tv_about;

    @BindView(R.id.tv_grouptitle)
    TextView tv_grouptitle;

    @BindView(R.id.tv_readaccess)
    TextView tv_readaccess;

    /**
     * Profile counters filled only from the userInfo response; they keep their last text when the
     * user logs out, but ll_login_done, which initData hides, is meant to contain them.
     */
    @BindView(R.id.tv_canyu)
    TextView tv_canyu;

    @BindView(R.id.tv_guanzhu)
    TextView tv_guanzhu;

    @BindView(R.id.tv_fensi)
    TextView tv_fensi;

    @BindView(R.id.tv_jifen)
    TextView tv_jifen;

    @BindView(R.id.tv_live)
    TextView tv_live;

    @BindView(R.id.tv_user_sign2)
    TextView tv_user_sign2;

    @BindView(R.id.tv_my_histpry)
    TextView tv_my_histpry;

    @BindView(R.id.tv_qiandao)
    TextView tv_qiandao;
    @BindView(R.id.tv_newestPost)
    TextView tv_newestPost;
    @BindView(R.id.tv_award)
    TextView tv_award;
    @BindView(R.id.tv_Capture)
    TextView tv_Capture;
    @BindView(R.id.tv_MyFile)
    TextView tv_MyFile;

    /**
     * Three badges, one per message category; userInfo shows each one with its count when that
     * count is above zero and hides it otherwise.
     */
    @BindView(R.id.tv_my_messages_icon)
    TextView tv_my_messages_icon;

    @BindView(R.id.tv_sis_messages_icon)
    TextView tv_sis_messages_icon;

    @BindView(R.id.tv_post_messages_icon)
    TextView tv_post_messages_icon;

    @BindView(R.id.rl_my_message)
    RelativeLayout rl_my_message;

    @BindView(R.id.rl_sis_message)
    RelativeLayout rl_sis_message;

    @BindView(R.id.rl_post_message)
    RelativeLayout rl_post_message;

    @BindView(R.id.tv_my_collects)
    TextView tv_my_collects;

    @BindView(R.id.tv_my_history)
    TextView tv_my_history;

    @BindView(R.id.tv_videofrequency)
    TextView tv_videofrequency;

    @BindView(R.id.rl_qiyeruzhu)
    RelativeLayout rl_qiyeruzhu;

    /**
     * VIP level icon drawn as a right-hand compound drawable; userInfo picks it from vip_level,
     * and initData hides it when logged out.
     */
    @BindView(R.id.vip_img1)
    TextView vip_img1;

    /**
     * VIP type icon, either yearly or permanent, drawn as a left-hand compound drawable; it is
     * hidden for type 0, for unknown types and when the profile has no vip object.
     */
    @BindView(R.id.vip_img2)
    TextView vip_img2;

    /**
     * Intent shared by most onClick branches and by the countdown in handler1; each user
     * overwrites it right before starting an activity, so it only ever holds the latest navigation
     * target.
     */
    private Intent intent;
    /**
     * Single Volley queue that every request in this fragment goes through; init creates it once
     * per fragment instance, so it survives view recreation, and onDestroy stops it.
     */
    private RequestQueue requestQueue;
    /**
     * Progress dialog that initDialog creates anew each time a "code" event arrives.
     */
    private ProgressDialog pd;
    /**
     * Points-mall popup; showPop builds it on first use and reuses it on later calls.
     */
    private AlertDialog dialog;
    /**
     * Close button inside the popup, whose text shows the countdown; it is null until showPop
     * first runs.
     */
    private Button btn_close;
    /**
     * Read from CINAPP when the instructions entry is tapped, and passed to PostInfoActivity as
     * the "tid" extra.
     */
    private String tid;
    private String id;
    /**
     * Holds the last built "my focus" URL, which carries the user id and both access credentials
     * as query parameters.
     */
    private String url = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout params declared on the root of
        // fragment_my_new are not resolved against the container.
        View view=inflater.inflate(R.layout.fragment_my_new,null);
        // Binding must happen before init, because init dereferences almost every bound field.
        ButterKnife.bind(this,view);
        CINAPP.getInstance().logE("","MyFragment = onCreateView bind");
        init(view);
        // onCreateView can run again for the same instance while the earlier registration is still
        // active, because unregistering happens only in onDestroy. EventBus throws if a subscriber
        // is registered twice. As onEventPost is sticky, registering here also delivers the latest
        // sticky FirstEvent straight away.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }
    /**
     * Attaches this fragment as the click listener of every entry that onClick handles, creates
     * the request queue if there is none yet, and seeds the version labels from the installed app.
     */
    private void init(View view) {
        CINAPP.getInstance().logE("","MyFragment = onCreateView init");
        guanzhu_img_sign.setVisibility(View.GONE);
        tvUserPhone.setOnClickListener(this);
        // The guard keeps a single queue across view recreation, so requests still in flight stay
        // on the queue that onDestroy stops.
        if (requestQueue == null) {
            requestQueue= Volley.newRequestQueue(getActivity());
        }
        llAvatar.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tvCollection.setOnClickListener(this);
        rlMyPost.setOnClickListener(this);
        tv_my_post_new.setOnClickListener(this);
        ll_PhoneNumber.setOnClickListener(this);
        tvSetUp.setOnClickListener(this);
        btnExit.setOnClickListener(this);
        rlMyFriend.setOnClickListener(this);
        tvMyFocus.setOnClickListener(this);
        tv_jifendengji.setOnClickListener(this);
        tvInviteFriends.setOnClickListener(this);
        tvInstructions.setOnClickListener(this);
        tv_feedback.setOnClickListener(this);
        tv_shopping.setOnClickListener(this);
        tv_lottery.setOnClickListener(this);
        tv_my_message.setOnClickListener(this);
        tv_renzheng.setOnClickListener(this);
        rl_versiont.setOnClickListener(this);
        rl_hongbao.setOnClickListener(this);
        tv_hongbao1.setOnClickListener(this);
        tv_ruzhu.setOnClickListener(this);
        tv_chongzhi.setOnClickListener(this);
        tv_shareCenter.setOnClickListener(this);
        tv_about.setOnClickListener(this);
        tv_live.setOnClickListener(this);
        tv_my_histpry.setOnClickListener(this);
        tv_qiandao.setOnClickListener(this);
        tv_videofrequency.setOnClickListener(this);
        tv_newestPost.setOnClickListener(this);
        tv_award.setOnClickListener(this);
        tv_Capture.setOnClickListener(this);
        rl_my_message.setOnClickListener(this);
        rl_sis_message.setOnClickListener(this);
        rl_post_message.setOnClickListener(this);
        tv_my_collects.setOnClickListener(this);
        tv_my_history.setOnClickListener(this);
        rl_qiyeruzhu.setOnClickListener(this);
        tv_MyFile.setOnClickListener(this);
        // Starts with the installed version name. setAppVersion and getAppVersion overwrite this
        // with the server's version once a response with code 200 arrives.
        tv_award.setText("升级有奖（可领奖版本" + VersionUtils.getVerName(getActivity()) + "）");
        tvVersion.setText(""+VersionUtils.getVerName(getActivity()));
        CINAPP.getInstance().logE("","MyFragment = onCreateView init end");
    }
    @Override
    public void onResume() {
        super.onResume();
        CINAPP.getInstance().logE("","MyFragment = onCreateView init onResume");
        initData();
        getLiveUrl();
        setAppVersion();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit://退出登录
                showDialog();
                break;
            case R.id.btn_login:
            case R.id.tv_user_phone://登录注册
                // When a user is already signed in, tapping the sign-in button or prompt does
                // nothing.
                if (CINAPP.getInstance().getUId()==-1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.ll_PhoneNumber://拨打热线
                showCallDialog();
                break;
            case R.id.ll_avatar://修改资料
                if (CINAPP.getInstance().getUId()==-1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    // This local intent shadows the field of the same name, so the shared field is
                    // left unchanged on this path.
                    Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                    intent.putExtra("user_id", CINAPP.getInstance().getUId());
                    intent.putExtra("title", "主页");
                    startActivity(intent);
                }
                break;
            case R.id.rl_hongbao:
            case R.id.tv_hongbao1://天降红包
                if (CINAPP.getInstance().getUId()!=(-1)) {
                    intent = new Intent(getActivity(), MyHongbaoActivity.class);
                    intent.putExtra("title", "天降红包");
                    startActivity(intent);
                }else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 111);
                }
                break;
            // The three message rows open the same activity with a different action constant.
            // Request code 200 makes onActivityResult rerun userInfo on return, so the unread
            // badges pick up messages that were read meanwhile.
            case R.id.rl_my_message:
                intent = new Intent(getActivity(), MyMessageActivity.class);
                intent.putExtra("action", MyMessageActivity.ACTION_SHOW_MEMMESSAGE);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 200);
                break;
            case R.id.rl_post_message:
                intent = new Intent(getActivity(), MyMessageActivity.class);
                intent.putExtra("action", MyMessageActivity.ACTION_SHOW_COMMENTMESSAGE);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 200);
                break;
            // Enterprise entry, opened without a login check; it uses request code 200, so
            // returning refreshes the profile.
            case R.id.rl_qiyeruzhu:
                intent = new Intent(getActivity(), Ruzhu_MainActivity.class);
                startActivityForResult(intent, 200);
                break;
            case R.id.rl_sis_message:
                intent = new Intent(getActivity(), MyMessageActivity.class);
                intent.putExtra("action", MyMessageActivity.ACTION_SHOW_SYSTEMMESSAGE);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 200);
                break;
            // Unlike setAppVersion in onResume, this check also offers the update dialog or shows
            // an "up to date" toast.
            case R.id.rl_versiont://查询应用版本
                getAppVersion();
                break;
            case R.id.tv_Capture:
                intent = new Intent(getActivity(), CaptureActivity.class);
                intent.putExtra("type",1);
                startActivityForResult(intent,999);
                break;
            case R.id.tv_MyFile:
                intent = new Intent(getActivity(), MyFilesActivity.class);
                startActivityForResult(intent, 200);
                break;
            case R.id.tv_SetUp://设置
                if (CINAPP.getInstance().getUId()!=(-1)) {
                    intent = new Intent(getActivity(), SetUpActivity.class);
                    startActivity(intent);
                }else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 111);
                }
                break;
            case R.id.tv_about:
                intent = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_award:
                intent = new Intent(getActivity(), AwardDownApp.class);
                startActivityForResult(intent,999);
                break;
            case R.id.tv_chongzhi://充值财富
                if (CINAPP.getInstance().getUId()!=(-1)) {
                    // Built only inside the logged-in branch, so the uid appended here is never
                    // -1. The local intent on the next line shadows the field.
                    String URL = "https://bbs.forum.example/plugin.php?id=it618_credits:wap&dotype=recharge&uid="+CINAPP.getInstance().getUId();
                    Intent intent = new Intent(getActivity(), WebDealingChongZhiActivity.class);
                    intent.putExtra("url",URL);
                    intent.putExtra("title", "充值财富");
                    startActivityForResult(intent,0);
                }else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 111);
                }
                break;
            case R.id.tv_feedback://问题反馈
                if (CINAPP.getInstance().getUId()!=(-1)) {
                    intent = new Intent(getActivity(), FeedbackActivity.class);
                    intent.putExtra("title", "问题反馈");
                    startActivityForResult(intent, 111);
                }else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 111);
                }
                break;
            // Opens without a login check. Only tid is passed on, next to a fixed pid; id is
            // stored but not sent.
            case R.id.tv_instructions:
                id = CINAPP.getInstance().getUserinfoId();
                tid = CINAPP.getInstance().getUserinfoTid();
                intent = new Intent(getActivity(), PostInfoActivity.class);
                intent.putExtra("pid",1844444);
                intent.putExtra("tid", tid);
                intent.putExtra("title", "使用说明");
                startActivity(intent);
                break;
            case R.id.tv_inviteFriends:
                if (CINAPP.getInstance().getUId()!=(-1)) {
                    intent = new Intent(getActivity(), InviteFriendsActivity.class);
                    startActivity(intent);
                }else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 111);
                }
                break;
            case R.id.tv_jifendengji://我的积分
                if (CINAPP.getInstance().getUId()!=(-1)) {
                    intent = new Intent(getActivity(), MyJifenActivity.class);
                    intent.putExtra("title", "我的积分");
                    startActivity(intent);
                    CINAPP.getInstance().logE("我的积分 enter");
                }else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.tv_live://直播
                // liveDates is filled asynchronously by getLiveUrl, which onResume starts. Before
                // that response arrives, or when the server returned no URLs or a null list, this
                // shows the "no live stream" toast. Otherwise only the first URL is opened.
                if(liveDates!=null&&liveDates.size()>0){
                    String URL = liveDates.get(0);
                    intent = new Intent(getActivity(), WebDealingLiveActivity.class);
                    intent.putExtra("url",URL);
                    intent.putExtra("title", "示例直播");
                    startActivityForResult(intent,0);
                }else {
                    Toast.makeText(getActivity(),"暂时没有直播，敬请等待！",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_lottery://抽奖
                if (CINAPP.getInstance().getUId()!=(-1)) {
                    intent = new Intent(getActivity(), WebDealingActivity.class);
                    intent.putExtra("url","https://bbs.forum.example/plugin.php?id=nimba_olgift:show");
                    intent.putExtra("title", "抽奖");
                    startActivity(intent);
                }else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 111);
                }
                break;
            case R.id.tv_my_collects:
                if (CINAPP.getInstance().getUId()==-1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                }
                break;
            case R.id.tv_my_focus://我的关注
                if (CINAPP.getInstance().getUId()==(-1)) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    intent = new Intent(getActivity(), WebDealingActivity.class);
                    // The URL embeds the user id, access token and access secret as query
                    // parameters; the type extra of 1 marks it for WebDealingActivity as the "my
                    // focus" page.
                    url = "https://app.forum.example/index.php/topic/friend/get_my_focus?user_id="+CINAPP.getInstance().getUId()+
                            "&accessToken="+CINAPP.getInstance().getAccessToken()+"&accessSecret="+CINAPP.getInstance().getAcessSecret();
                    intent.putExtra("url", url);
                    intent.putExtra("type", 1);//我的关注
                    intent.putExtra("title", "我的关注");
                    startActivity(intent);
                }
                break;
            case R.id.tv_my_friend:
                if (CINAPP.getInstance().getUId()==-1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), MyFriendActivity.class));
                }
                break;
            case R.id.tv_my_history:
                if (CINAPP.getInstance().getUId()!=(-1)) {
                    intent = new Intent(getActivity(), MyHistoryActivity.class);
                    intent.putExtra("title", "浏览记录");
                    startActivity(intent);
                }else{
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 111);
                }
                break;
            case R.id.tv_my_message:
                if (CINAPP.getInstance().getUId()!=(-1)) {
                    intent = new Intent(getActivity(), MyMessageActivity.class);
                    startActivity(intent);
                }else{
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 111);
                }
                break;
            case R.id.tv_my_post:
            case R.id.tv_my_post_new:
                if (CINAPP.getInstance().getUId()==-1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), MyPostActivity.class));
                }
                break;
            case R.id.tv_newestPost:
                intent = new Intent(getActivity(), NewestPostActivity.class);
                startActivityForResult(intent,111);
                break;
            case R.id.tv_qiandao:
                if (CINAPP.getInstance().getUId()!=(-1)) {
                    intent = new Intent(getActivity(), SignActivity.class);
                    startActivity(intent);
                }else{
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 111);
                }
                break;
            case R.id.tv_renzheng://认证
                if (CINAPP.getInstance().getUId()!=(-1)) {
                    intent = new Intent(getActivity(), WebDealingActivity.class);
                    intent.putExtra("url", "https://appapi.forum.example/application/api/view/user/myverify.html");
                    intent.putExtra("title", "认证");
                    intent.putExtra("ishash", -1);
                    startActivity(intent);
                }else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 111);
                }
                break;
            case R.id.tv_shareCenter://分享中心
                if (CINAPP.getInstance().getUId()!=(-1)) {
                    intent = new Intent(getActivity(), MyShareActivity.class);
                    intent.putExtra("title", "我的分享");
                    startActivity(intent);
                }else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 111);
                }
                break;
            case R.id.tv_shopping://积分商城
                // The mall is not opened directly: showPop shows a popup that counts down and then
                // opens the mall page unless the user closes it first.
                showPop();

                break;
            case R.id.tv_videofrequency:
                if (CINAPP.getInstance().getUId()!=(-1)) {
                    intent = new Intent(getActivity(), VideoFrequencyActivity.class);
                    startActivity(intent);
                }else{
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 111);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Switches the header between its two states on the user id alone, -1 meaning logged out. The
     * logged-out branch resets avatar and greeting, hides every logged-in widget and posts "Clear
     * MyMessage". The logged-in branch posts "Refresh MyMessage", shows the stored name and then
     * fetches counts through userInfo. Both posts also reach this fragment's own onEventPost,
     * which ignores those two messages.
     */
    private void initData() {
        CINAPP.getInstance().logE("MyFragment initData CINAPP.getInstance().getUId() = "+ CINAPP.getInstance().getUId());
        // Also reached from exit(), which sets the id to -1 just before calling this, so a logout
        // switches the header at once.
        if (CINAPP.getInstance().getUId() == -1) {
            ivAvatar.setImageDrawable(getResources().getDrawable(R.mipmap.bdltx));
            tvUserSign.setText("Hello，欢迎来到示例论坛！");
            tvUserSign.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tvUserPhone.setVisibility(View.VISIBLE);
            tvUserName.setVisibility(View.GONE);
            ll_login_before.setVisibility(View.VISIBLE);
            ll_login_done.setVisibility(View.GONE);
            ll_login_title_bottom.setVisibility(View.GONE);
            tv_renzheng.setVisibility(View.GONE);
            tv_user_sign2.setVisibility(View.GONE);
            tvUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tv_grouptitle.setVisibility(View.GONE);
            tv_readaccess.setVisibility(View.GONE);
            ll_info_top.setVisibility(View.GONE);
            vip_img1.setVisibility(View.GONE);
            vip_img2.setVisibility(View.GONE);
            // With EventBus's posting thread mode this is delivered synchronously on the calling
            // thread, which here is the main thread.
            EventBus.getDefault().post(new FirstEvent("Clear MyMessage", ""));
        } else {
            EventBus.getDefault().post(new FirstEvent("Refresh MyMessage", ""));
            tvUserName.setText(CINAPP.getInstance().getUserName());
            tvUserPhone.setVisibility(View.GONE);
            tvUserName.setVisibility(View.VISIBLE);
            tv_renzheng.setVisibility(View.VISIBLE);
            ll_login_before.setVisibility(View.GONE);
            ll_login_done.setVisibility(View.VISIBLE);
            tv_grouptitle.setVisibility(View.VISIBLE);
            tv_readaccess.setVisibility(View.VISIBLE);
            ll_login_title_bottom.setVisibility(View.VISIBLE);
            ll_info_top.setVisibility(View.VISIBLE);
            // An empty head image URL skips loading, leaving whatever drawable the avatar view
            // already had, for example the default image set while logged out.
            if(!TextUtils.isEmpty(CINAPP.getInstance().getHeadImg())){
                ImageLoader.getInstance().displayImage(CINAPP.getInstance().getHeadImg(),ivAvatar);
            }
            userInfo();
        }
    }
    /**
     * Confirmation dialog for signing out. Button index 0, the confirm button, starts logout;
     * cancel or a touch outside only closes the dialog.
     */
    public void showDialog() {
        CBDialogBuilder cbDialogBuilder = new CBDialogBuilder(getActivity());
        cbDialogBuilder.setTouchOutSideCancelable(true)
                .showCancelButton(true)
                .showIcon(false)
                .setTitle("提示")
                .setMessage("确定要退出吗?")
                .setConfirmButtonText("确认")
                .setCancelButtonText("取消")
                .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_NORMAL)
                .setDialoglocation(10)
                .setButtonClickListener(true, new CBDialogBuilder.onDialogbtnClickListener() {
                    @Override
                    public void onDialogbtnClick(Context context, Dialog dialog, int whichBtn) {
                        switch (whichBtn) {
                            case 0://确认
                                logout();//退出登录
                                break;
                        }
                    }
                }).create().show();
    }

    /**
     * Asks the server to end the session, sending the user id through CINAPP's POST parameter
     * builder. Local state is cleared, through exit(), only when the reply code is 200; for any
     * other code the message is shown in a toast and the user stays signed in. A network error is
     * only logged. Also started 500 ms after a "Logout" event.
     */
    private void logout(){
        CINAPP.getInstance().logE("logout enter");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://appapi.forum.example/index.php/api/User/logout",new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("logout",response);
                Gson gson = new Gson();
                ReturnData returnData = gson.fromJson(response,ReturnData.class);
                if (returnData.getCode() == 200) {
                    Toast.makeText(getActivity(),returnData.getMsg(), Toast.LENGTH_SHORT).show();
                    exit();
                }else {
                    Toast.makeText(getActivity(),returnData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId()+"");
                map = CINAPP.getInstance().getMethodPostMap(map);
                CINAPP.getInstance().logE("logout ", MyTool.MapToString(map));
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Resets every session value in CINAPP to its logged-out default, meaning user id -1, empty
     * strings and cleared flags. It then drops WebView cookies, hides MainActivity's unread badge
     * and redraws the header. The id must be reset before initData, which branches on it. The cast
     * requires the host activity to be MainActivity. Finally the push alias is replaced with an
     * empty one.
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
        ((MainActivity)getActivity()).getUnreadMsgNumber().setVisibility(View.GONE);
        initData();
        // Clears the push alias registered for this device; the callback code 0 means success, and
        // only then is the stored alias flag reset again.
        JPushInterface.setAlias(getActivity(), "", new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                if (code == 0) {
                    CINAPP.getInstance().setAlias(0);
                    CINAPP.getInstance().logE("registrationId JPushInterface logout");
                }
            }
        });

    }

    /**
     * Removes all WebView cookies, so pages opened later in web activities no longer carry the old
     * session. createInstance must come before CookieSyncManager.getInstance(), which otherwise
     * throws IllegalStateException; sync then flushes the removal to storage.
     */
    private void removeCookie() {
        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Shows a progress dialog when a "code" event arrives. Touches outside the dialog do not close
     * it, but the back key can cancel it, and cancelling has no further effect because the
     * listener is empty.
     */
    private void initDialog() {
        pd = new ProgressDialog(getActivity());
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });
        pd.setMessage("登录中");
        pd.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler1.removeCallbacksAndMessages(null);
        if (requestQueue != null) {
            requestQueue.stop();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        CINAPP.getInstance().logE("onEventPost", msg);
        if (event.getMsg().equals("code")) {
            initDialog();
        } else if (event.getMsg().equals("ReceiveMessage")) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    userInfo();
                }
            });
        } else if (event.getMsg().equals("Logout")) {
            // new Handler() binds to the current thread's Looper, so this branch must run on a
            // thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    logout();
                }
            }, 500);

        }
    }

    /**
     * Confirmation dialog for the hotline. Confirming opens the dialer with the number filled in
     * through ACTION_DIAL, so nothing is called until the user presses call there, and no call
     * permission is needed.
     */
    public void showCallDialog() {
        CBDialogBuilder cbDialogBuilder = new CBDialogBuilder(getActivity());
        cbDialogBuilder.setTouchOutSideCancelable(true)
                .showCancelButton(true)
                .showIcon(false)
                .setTitle("提示")
                .setMessage("010-5550 0100")
                .setConfirmButtonText("呼叫")
                .setCancelButtonText("取消")
                .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_NORMAL)
                .setDialoglocation(10)
                .setButtonClickListener(true, new CBDialogBuilder.onDialogbtnClickListener() {
                    @Override
                    public void onDialogbtnClick(Context context, Dialog dialog, int whichBtn) {
                        switch (whichBtn) {
                            case 0://确认
                                startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:010-5550 0100")));
                                break;
                        }
                    }
                }).create().show();
    }

    /**
     * Fetches the profile through CINAPP's GET URL builder and fills the counters, badges,
     * verification labels and VIP icons. The response is parsed twice: first as ReturnData to
     * check for code 200, then as UserInfoData for the payload. Nothing changes on any other code
     * or on a network error. It is called from initData's logged-in branch, from onActivityResult
     * for request 200 and on a "ReceiveMessage" event.
     */
    private void userInfo(){
        String url = "https://appapi.forum.example/index.php/api/User/userInfo?user_id="+CINAPP.getInstance().getUId();
        // from_uid is appended only for a signed-in user; for uid 5 the query becomes
        // user_id=5&from_uid=5.
        if(CINAPP.getInstance().getUId()!=-1){
            url += "&from_uid="+CINAPP.getInstance().getUId();
        }
        CINAPP.getInstance().logE("Login userInfo", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("Login userInfo=", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                if (returnData != null && returnData.getCode() == 200) {
                    UserInfoData login = MyTool.GsonToBean(response, UserInfoData.class);
                    CINAPP.getInstance().logE("Login", "等级："+login.getData().getGrouptitle());
                    tv_grouptitle.setText("等级："+login.getData().getGrouptitle());
                    tv_readaccess.setText("阅读权限："+login.getData().getReadaccess());
                    tv_canyu.setText(""+login.getData().getReply_posts_num());
                    tv_guanzhu.setText(""+login.getData().getFollowing());
                    tv_fensi.setText(""+login.getData().getFollower());
                    tv_jifen.setText(""+login.getData().getCredits());
                    // Each badge follows the same rule: for example znx_num 3 shows "3", while 0
                    // or a negative count hides the badge.
                    if (login.getData().getZnx_num()>0){
                        tv_my_messages_icon.setText(""+login.getData().getZnx_num());
                        tv_my_messages_icon.setVisibility(View.VISIBLE);
                    }else {
                        tv_my_messages_icon.setVisibility(View.GONE);
                    }
                    if (login.getData().getXtxx_num()>0){
                        tv_sis_messages_icon.setText(""+login.getData().getXtxx_num());
                        tv_sis_messages_icon.setVisibility(View.VISIBLE);
                    }else {
                        tv_sis_messages_icon.setVisibility(View.GONE);
                    }
                    if (login.getData().getTzdt_num()>0){
                        tv_post_messages_icon.setText(""+login.getData().getTzdt_num());
                        tv_post_messages_icon.setVisibility(View.VISIBLE);
                    }else {
                        tv_post_messages_icon.setVisibility(View.GONE);
                    }
                    // A non-empty verification title is shown with the VIP icon; an empty or null
                    // title hides the label.
                    if (!TextUtils.isEmpty(login.getData().getVerify_2_title())){
                        tv_user_sign2.setText(login.getData().getVerify_2_title());
                        tv_user_sign2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.user_vip), null, null, null);
                        tv_user_sign2.setVisibility(View.VISIBLE);
                    }else {
                        tv_user_sign2.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(login.getData().getVerify_1_title())){
                        tvUserSign.setVisibility(View.VISIBLE);
                        tvUserSign.setText(login.getData().getVerify_1_title());
                        tvUserSign.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.user_vip), null, null, null);
                    }else {
                        tvUserSign.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        tvUserSign.setVisibility(View.GONE);
                    }
                    // A missing vip object hides both icons. Otherwise the level picks the icon:
                    // levels 1 to 6 get their own drawable, and 0 or any value outside that range,
                    // such as 7, falls back to vip_off.
                    if (login.getData().getVip()!=null){
                        vip_img1.setVisibility(View.VISIBLE);
                        switch (login.getData().getVip().getVip_level()){
                            case 0:
                                vip_img1.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.mipmap.vip_off),null);
                                break;
                            case 1:
                                vip_img1.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.mipmap.vip1),null);
                                break;
                            case 2:
                                vip_img1.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.mipmap.vip2),null);
                                break;
                            case 3:
                                vip_img1.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.mipmap.vip3),null);
                                break;
                            case 4:
                                vip_img1.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.mipmap.vip4),null);
                                break;
                            case 5:
                                vip_img1.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.mipmap.vip5),null);
                                break;
                            case 6:
                                vip_img1.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.mipmap.vip6),null);
                                break;
                            default:
                                vip_img1.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.mipmap.vip_off),null);
                                break;
                        }
                        // Type 1 shows the yearly icon and type 2 the permanent icon; 0 and any
                        // other value hide the second icon.
                        switch (login.getData().getVip().getVip_type()){
                            case 0:
                                vip_img2.setVisibility(View.GONE);
                                break;
                            case 1:
                                vip_img2.setVisibility(View.VISIBLE);
                                vip_img2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.vip_year),null,null,null);
                                break;
                            case 2:
                                vip_img2.setVisibility(View.VISIBLE);
                                vip_img2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.vip_permanent),null,null,null);
                                break;
                            default:
                                vip_img2.setVisibility(View.GONE);
                                break;
                        }
                    }else {
                        vip_img1.setVisibility(View.GONE);
                        vip_img2.setVisibility(View.GONE);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Starts empty, so tapping the live entry before the first response shows the toast. Each
     * successful getLiveUrl response replaces the whole list; onClick reads only element 0.
     */
    List<String> liveDates = new ArrayList<>();
    /**
     * Requests the current live-stream URLs for the user id, which can be -1, and stores them in
     * liveDates when the reply code is 200. The URL is used exactly as built, without CINAPP's GET
     * URL builder.
     */
    private void getLiveUrl(){
        String url = "https://app.forum.example/index.php/api/Article/getLiveUrl?user_id="+CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("getLiveUrl",url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getLiveUrl",response);
                Gson gson = new Gson();
                ReturnData returnData = gson.fromJson(response, ReturnData.class);
                if (returnData.getCode() == 200) {
                    LiveData mLiveData = MyTool.GsonToBean(response,LiveData.class);
                    liveDates = mLiveData.getData();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getLiveUrl",error.toString());
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Shares its request with setAppVersion but also acts on the result. After writing the
     * server's version into the award label, it asks MyTool.isNewVersion about that version: a
     * false result opens the update dialog with the server's version, summary and download URL,
     * and a true result shows a centred "already the latest version" toast. A network error is
     * only logged.
     */
    private void getAppVersion() {
        String url = "https://appapi.forum.example/index.php/api/Client/getVersion?platform=android&getsummary=1&appversion="+ VersionUtils.getVerName(getActivity())+"&plat_type=android";
        CINAPP.getInstance().logE("getAppVersion url = ", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getAppVersion", response);
                Gson gson = new Gson();
                DetAppVersionData versionData = gson.fromJson(response, DetAppVersionData.class);
                if (versionData.getCode() == 200) {
                    tv_award.setText("升级有奖（可领奖版本"+versionData.getData().getVersion()+"）");
                    CINAPP.getInstance().logE("getAppVersion isNewVersion",versionData.getData().getVersion()+"");
                    if (!MyTool.isNewVersion(getActivity(), versionData.getData().getVersion())) {
                        MyTool.showUpdataDialog(getActivity(), versionData.getData().getVersion(), versionData.getData().getSummary(), versionData.getData().getUrl());
                    }else {
                        Toast toast = Toast.makeText(getActivity(), "当前已经是最新的版本", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getAppVersion", error.toString());
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Countdown seconds for the mall popup, reset to 5 on each showPop and decremented by
     * handler1.
     */
    private int recLen = 5;
    /**
     * Set when the popup is closed by its button or cancelled, which stops the handler1 countdown;
     * message 2 clears it again at the start of each countdown.
     */
    private boolean isClose = false;
    /**
     * Shows the mall notice and starts a countdown that opens the mall page unless the user closes
     * it first. The dialog is built once and reused. Each call resets recLen, removes any tick
     * left from an earlier run so two countdowns cannot interleave, and sends message 2 to start
     * the new one.
     */
    private void showPop(){
        if(dialog==null){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_view, null);
            builder.setView(view);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            btn_close = (Button) view.findViewById(R.id.btn_close);
            tv_title.setVisibility(View.GONE);
            tv_content.setText(getString(R.string.content_shopping));
            btn_close.setText("关闭");
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // dismiss() does not trigger the OnCancelListener, so the button must set the
                    // flag itself; back-key or outside-touch cancels go through the listener
                    // below.
                    isClose = true;
                    dialog.dismiss();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    isClose = true;
                }
            });
            dialog = builder.create();
        }
        dialog.show();
        recLen = 5;
        handler1.removeMessages(1);
        handler1.sendEmptyMessage(2);
    }

    public class MyThread implements Runnable {
        @Override
        public void run() {
                CINAPP.getInstance().logE("积分商城 recLen = "+recLen);
                if (recLen > 0) {
                    handler.postDelayed(this, 1000);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recLen--;
                            btn_close.setText(getString(R.string.close_shopping_dialog,recLen+"s"));
                        }
                    });
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            intent = new Intent(getActivity(), WebDealingActivity.class);
                            intent.putExtra("url","https://bbs.forum.example/plugin.php?id=it618_scoremall:scoremall");
                            intent.putExtra("title", "积分商城");
                            startActivity(intent);
                            CINAPP.getInstance().logE("积分商城 enter");
                        }
                    });

                }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    recLen--;
                    btn_close.setText(getString(R.string.close_shopping_dialog,recLen+"s"));
                    break;
                case 2:
                    dialog.dismiss();
                    intent = new Intent(getActivity(), WebDealingActivity.class);
                    intent.putExtra("url","https://bbs.forum.example/plugin.php?id=it618_scoremall:scoremall");
                    intent.putExtra("title", "积分商城");
                    startActivity(intent);
                    CINAPP.getInstance().logE("积分商城 enter");
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Drives the mall countdown on the looper of the thread that constructed the fragment. Message
     * 2 starts a run and message 1 is a tick. Trace with recLen 5: message 2 sets it to 4, and
     * ticks one second apart bring it to 3, 2, 1 and then 0. On that last tick the popup is
     * dismissed and the mall page opens, about four seconds after the popup appeared.
     */
    final Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CINAPP.getInstance().logE(isClose+"积分商城 recLen = "+recLen);
            switch (msg.what){
                case 1:
                    // Once the popup has been closed, the pending tick returns without
                    // rescheduling itself, which ends the chain.
                    if (!isClose) {
                        recLen--;
                        btn_close.setText(getString(R.string.close_shopping_dialog, recLen + "s"));
                        // Only values still above zero schedule another tick; reaching 0 takes the
                        // branch that dismisses the popup and starts the mall activity.
                        if (recLen > 0) {
                            Message message = handler1.obtainMessage(1);
                            handler1.sendMessageDelayed(message, 1000);
                        }else {
                            dialog.dismiss();
                            intent = new Intent(getActivity(), WebDealingActivity.class);
                            intent.putExtra("url", "https://bbs.forum.example/plugin.php?id=it618_scoremall:scoremall");
                            intent.putExtra("title", "积分商城");
                            startActivity(intent);
                            CINAPP.getInstance().logE("积分商城 enter");
                        }
                    } else {
                        return;
                    }
                    break;
                case 2:
                    // Clearing the flag here rather than in showPop still happens before the first
                    // tick, because tick 1 is only scheduled from this case.
                    isClose = false;
                    recLen--;
                    btn_close.setText(getString(R.string.close_shopping_dialog, recLen + "s"));
                    Message message = handler1.obtainMessage(1);
                    handler1.sendMessageDelayed(message, 1000);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Loads verification status and updates the two sign labels. It does nothing before init has
     * created the queue. A failure to parse the detail returns silently, and the outer catch
     * discards any other exception raised while reading the result, so views may be left partly
     * updated.
     */
    public void getRenZhengInfo(){
        if (requestQueue != null) {
            String url = "https://bbs.forum.example/plugin.php?id=nimba_verify:appconfig&do=info&uid="+CINAPP.getInstance().getUId();

            CINAPP.getInstance().logE("getRenZhengInfo", CINAPP.getInstance().getMethodGETUrl(url));
            StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Gson gson = new Gson();
                        CINAPP.getInstance().logE("getRenZhengInfo ReturnData", response);
                        ReturnData returnData = gson.fromJson(response, ReturnData.class);
                        if (returnData.getCode() == 200) {
                            RenZhengInfoData result;
                            try {
                                result = gson.fromJson(response, RenZhengInfoData.class);
                            } catch (JsonSyntaxException e) {
                                CINAPP.getInstance().logE(e.toString());
                                return;
                            } catch (Exception e) {
                                CINAPP.getInstance().logE(e.toString());
                                return;
                            }
                            String verify_1_status = result.getInfo().getVerify_1_status();
                            String verify_2_status = result.getInfo().getVerify_2_status();
                            String verify_1_title = result.getInfo().getVerify_1_title();
                            String verify_2_title = result.getInfo().getVerify_2_title();

                            // The second label stays hidden for a null status, for status "0", "1"
                            // or "2", or for an empty title; any other status, for example "3"
                            // with a title, shows that title with the enterprise icon.
                            if (verify_2_status == null) {
                                tv_user_sign2.setVisibility(View.GONE);
                            } else if ("0".equals(verify_2_status) || "1".equals(verify_2_status) || "2".equals(verify_2_status) || "".equals(verify_2_title)) {
                                tv_user_sign2.setVisibility(View.GONE);
                            } else {
                                tv_user_sign2.setText(verify_2_title);
                                tv_user_sign2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_rzh_qiye), null, null, null);
                                tv_user_sign2.setVisibility(View.VISIBLE);
                            }

                            // For the first label, a null status shows the user's stored sign, or
                            // the greeting when that sign is empty. Status "0", "1", "2" or an
                            // empty title shows the greeting, and any other status shows the title
                            // with the VIP icon.
                            tvUserSign.setVisibility(View.VISIBLE);
                            String nickName = CINAPP.getInstance().getSign();
                            if (verify_1_status == null) {
                                tvUserSign.setText("".equals(nickName) ? "Hello，欢迎来到示例论坛！" : nickName);
                                tvUserSign.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
                            } else if ("0".equals(verify_1_status) || "1".equals(verify_1_status) ||"2".equals(verify_1_status) || "".equals(verify_1_title)) {
                                tvUserSign.setText("Hello，欢迎来到示例论坛！");
                                tvUserSign.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
                            } else {
                                tvUserSign.setText(verify_1_title);
                                tvUserSign.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.user_vip), null, null, null);
                            }
                        }
                    } catch (Exception e) {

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
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("onActivityResult tv_add_direction requestCode =",requestCode+", resultCode ="+resultCode);
        if(requestCode==200){
            userInfo();
        }
    }
    /**
     * Runs on every onResume with the same request as getAppVersion, but only writes the server's
     * version into the award label when the code is 200; no dialog or toast is shown.
     */
    private void setAppVersion() {
        String url = "https://appapi.forum.example/index.php/api/Client/getVersion?platform=android&getsummary=1&appversion="+ VersionUtils.getVerName(getActivity())+"&plat_type=android";
        CINAPP.getInstance().logE("getAppVersion url = ", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getAppVersion", response);
                Gson gson = new Gson();
                DetAppVersionData versionData = gson.fromJson(response, DetAppVersionData.class);
                if (versionData.getCode() == 200) {
                    tv_award.setText("升级有奖（可领奖版本"+versionData.getData().getVersion()+"）");
                    CINAPP.getInstance().logE("getAppVersion isNewVersion",versionData.getData().getVersion()+"");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getAppVersion", error.toString());
            }
        });
        requestQueue.add(stringRequest);
    }
}
