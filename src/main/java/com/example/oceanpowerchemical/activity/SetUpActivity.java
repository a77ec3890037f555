/*
 * Renders the personal settings screen and routes each tapped row to another screen; rows that
 * need a signed-in user send the user to the login screen when CINAPP's user id is -1. The avatar
 * path starts at the gallery picker (request code 1011) and goes through onActivityResult into
 * uploadOssFile, which pushes the image to object storage with CINAPP's STS credentials. The
 * success callback in asyncPutObjectFromLocalFile then calls setAvatar to register the image with
 * the app server. The points-mall popup and handler1 share recLen, isClose and dialog to count
 * down from 5 before opening the mall page. onResume re-reads CINAPP through setData so changes
 * made on other screens show up here.
 */
package com.example.oceanpowerchemical.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.AliOssTokenData;
import com.example.oceanpowerchemical.json.AlterData;
import com.example.oceanpowerchemical.json.FileData;
import com.example.oceanpowerchemical.json.UploadReturn;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MultipartRequest;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.VersionUtils;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhl.cbdialog.CBDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements OnClickListener itself so init can register this object on every clickable row, and
 * onClick dispatches by view id.
 */
public class SetUpActivity extends SlidingActivity implements View.OnClickListener{

    @BindView(R.id.tv_title)        TextView    tvTitle;
    @BindView(R.id.tv_switch)       TextView    tvSwitch;
    @BindView(R.id.tv_binding)      TextView    tvBinding;
    @BindView(R.id.tv_instructions) TextView    tvInstructions;
    @BindView(R.id.tv_inviteFriends)TextView    tvInviteFriends;
    @BindView(R.id.tv_logout)       TextView    tv_logout;
    @BindView(R.id.tv_shopping)       TextView  tv_shopping;
    @BindView(R.id.tv_version)      TextView    tvVersion;
    @BindView(R.id.tv_modify_sec)   TextView    tv_modify_sec;
    @BindView(R.id.tv_directions)   TextView    tv_directions;
    @BindView(R.id.img_back)        ImageView   imgBack;
    @BindView(R.id.img_head)         RoundImageView   imgHead;
    @BindView(R.id.tv_user_name)        TextView        tvUserName;
    @BindView(R.id.rl_set_username)     RelativeLayout      rlSetUsername;
    @BindView(R.id.rl_set_headimg)      RelativeLayout      rlSetHeadimg;
    @BindView(R.id.tv_phone)            TextView        tv_phone;
    @BindView(R.id.tv_jifendengji)      TextView        tv_jifendengji;
    private LinearLayout ll_popup;
    private PopupWindow photoPop;
    @BindView(R.id.tv_chongzhi)         TextView        tv_chongzhi;

    @BindView(R.id.rl_title)            RelativeLayout  rlTitle;
    @BindView(R.id.ic_hongbao)          TextView        ic_hongbao;
    @BindView(R.id.tv_hongbao1)         TextView        tv_hongbao1;
    @BindView(R.id.rl_hongbao)          RelativeLayout  rl_hongbao;
    /**
     * Filled from CINAPP only when the instructions row is tapped; the post page opens only when
     * neither id nor tid is "0".
     */
    private String id;
    private String tid;
    /**
     * Shared by most onClick branches and the countdown code; each branch assigns a new Intent
     * before starting an activity, so no extras carry over from an earlier tap.
     */
    private Intent intent;
    /**
     * Seconds left on the points-mall countdown; showPop resets it to 5 and the handlers lower it
     * by one per tick until it reaches 0.
     */
    private int recLen = 5;
    /**
     * Found in the popup layout on the first showPop call; the countdown handlers write the
     * remaining seconds into its label, so they depend on showPop having run first.
     */
    private Button btn_close;
    /**
     * Built once on the first showPop call and reused after that; it is null until then, which is
     * why onDestroy checks it before dismissing.
     */
    private AlertDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up);
        ButterKnife.bind(this);
        init();
        initDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setData();
    }

    @Override
    protected void onDestroy() {
        handler1.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Wires the listeners, creates the Volley queue used by upload and setAvatar, and fills the
     * static texts; the phone number is read only here, so a number bound later appears only after
     * the screen is recreated.
     */
    private void init() {
        tvBinding.setOnClickListener(this);
        tvSwitch.setOnClickListener(this);
        tvInviteFriends.setOnClickListener(this);
        tvInstructions.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
        tv_jifendengji.setOnClickListener(this);
        rl_hongbao.setOnClickListener(this);
        tv_hongbao1.setOnClickListener(this);
        tv_directions.setOnClickListener(this);
        tv_shopping.setOnClickListener(this);
        tv_chongzhi.setOnClickListener(this);

        requestQueue = Volley.newRequestQueue(this);

        tvTitle.setText("个人设置");
        String phonenum = CINAPP.getInstance().getMobile();

        // 解析 手机号处理
        if (TextUtils.isEmpty(phonenum)) {
            tv_phone.setText("未绑定");
        } else {
            // Numbers longer than six characters have positions 3 through 6 masked, so 12345678901
            // becomes 123****8901 and the seven-character 1234567 becomes 123****; numbers of six
            // characters or fewer are shown unchanged.
            if(!TextUtils.isEmpty(phonenum)&&phonenum.length()>6){
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < phonenum.length(); i++) {
                    char c = phonenum.charAt(i);
                    if (i >= 3 && i <= 6) {//脱敏处理，将中间的数字替换为*。
                        sb.append('*');
                    } else {
                        sb.append(c);
                    }
                }
                tv_phone.setText(""+sb);
            }else{
                tv_phone.setText(""+phonenum);
            }
        }
        rlSetUsername.setOnClickListener(this);
        rlSetHeadimg.setOnClickListener(this);
        tv_modify_sec.setOnClickListener(this);
        tvVersion.setText(""+ VersionUtils.getVerName(this));
    }
    /**
     * Loads the cached head image only when a URL is stored, and otherwise leaves the current
     * image in place; the name label is always rewritten from CINAPP's sign value.
     */
    public void setData() {
        if (!TextUtils.isEmpty(CINAPP.getInstance().getHeadImg())) {
            ImageLoader.getInstance().displayImage(CINAPP.getInstance().getHeadImg(), imgHead);
        }
        tvUserName.setText(CINAPP.getInstance().getSign());
    }

    @Override
    public void onClick(View v) {
        // Login checks throughout compare CINAPP's user id with -1; on -1 the user goes to the
        // login screen, mostly with request code 111.
        switch (v.getId()){
            case R.id.tv_binding:
                // A signed-in user who already has a mobile number goes to the change-phone
                // screen; one without a number goes to the fast login screen with type 1 to bind
                // one.
                if(CINAPP.getInstance().getUId()!=-1){
                    if(!TextUtils.isEmpty(CINAPP.getInstance().getMobile())){
                        intent = new Intent(this,BandPhoneModifyActivity.class);
                        startActivityForResult(intent, 111);
                    }else{
                        intent = new Intent(this,LoginFastActivity.class);
                        intent.putExtra("type",1);
                        startActivity(intent);
                    }
                }else{
                    intent = new Intent(this,LoginActivity.class);
                    startActivityForResult(intent, 111);
                }
                break;
            case R.id.tv_switch:
                if(CINAPP.getInstance().getUId()!=-1){
                    intent = new Intent(this,SwitchAccountActivity.class);
                    startActivity(intent);
                }else{
                    startActivity(new Intent(this,LoginActivity.class));
                }
                break;
            case R.id.tv_shopping:
                showPop();
                break;
            case R.id.tv_chongzhi:  // 充值财富
                // The user id is appended to the recharge page address so the page opens for the
                // current account; request code 0 is passed, but onActivityResult only acts on
                // 1011.
                if(CINAPP.getInstance().getUId()!=-1){
                    String URL = "https://bbs.forum.example/plugin.php?id=it618_credits:wap&dotype=recharge&uid="+CINAPP.getInstance().getUId();
                    Intent intent = new Intent(mContext, WebDealingChongZhiActivity.class);
                    intent.putExtra("url", URL);
                    intent.putExtra("title", "充值财富");
                    startActivityForResult(intent,0);
                }else{
                    intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, 111);
                }
                break;
            // The red-packet row and its label fall through to one shared branch.
            case R.id.rl_hongbao:  // 天降红包
            case R.id.tv_hongbao1: // 天降红包
               if(CINAPP.getInstance().getUId()!=-1){
                   intent = new Intent(mContext, MyHongbaoActivity.class);
                   intent.putExtra("title", "天降红包");
                   startActivity(intent);
               }else{
                   intent = new Intent(mContext, LoginActivity.class);
                   startActivityForResult(intent, 111);
               }
                break;
            // Opens without a login check and tells the direction picker it is in modify mode
            // through the Action extra.
            case R.id.tv_directions:
                intent = new Intent(this,ChooseDirectionActivity.class);
                intent.putExtra("Action","modify");
                startActivity(intent);
                break;
            case R.id.tv_inviteFriends:
                if(CINAPP.getInstance().getUId()!=-1){
                    intent = new Intent(this,InviteFriendsActivity.class);
                    startActivity(intent);
                }else{
                    intent = new Intent(this,LoginActivity.class);
                    startActivityForResult(intent, 111);
                }
                break;
            case R.id.tv_instructions:
                // Both ids are read from CINAPP as strings and parsed to int; a "0" in either one
                // skips navigation without a message, and a non-numeric value would make
                // Integer.parseInt throw.
                id = CINAPP.getInstance().getUserinfoId();
                tid = CINAPP.getInstance().getUserinfoTid();
                if (!id.equals("0") && !tid.equals("0")) {
                    intent = new Intent(this, PostInfoActivity.class);
                    intent.putExtra("pid", Integer.parseInt(id));
                    intent.putExtra("tid", Integer.parseInt(tid));
                    intent.putExtra("title", "使用说明");
                    startActivity(intent);
                }
                break;
            case R.id.tv_logout:
                showDialog();
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_set_headimg:
                // Request code 1011 here has to match the case in onActivityResult that receives
                // the picked images.
                MyTool.openGallery(SetUpActivity.this, 1, 1, 1, 1011, true, true, 1, 0);
                break;
            case R.id.rl_set_username:
                startActivity(new Intent(this,ReviseNicknameActivity.class));
                break;
            case R.id.tv_modify_sec:
                intent = new Intent(this, ModifyPwdActivity.class);
                intent.putExtra("title","修改密码");
                startActivity(intent);
                break;
            case R.id.tv_jifendengji:
                // Only signed-in users reach the points page; everyone else is sent to login
                // without a result code.
                if (CINAPP.getInstance().getUId() != -1) {
                    intent = new Intent(mContext, MyJifenActivity.class);
                    intent.putExtra("title", "我的积分");
                    startActivity(intent);
                    CINAPP.getInstance().logE("我的积分 enter");
                }else{
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
        }
    }
    /**
     * 上传头像图片（multipart 请求）
     */
    private void upload(String path) {
        // Sends the image as a multipart field named file with no extra parameters. Code 200
        // passes the returned id to setAvatar, any other code shows the server's message, and a
        // body that can't be parsed shows a generic error.
        Map<String, String> params = new HashMap<>();

        // saveBitmapFile turns the picked path into the file to send; if the returned file doesn't
        // exist, only a toast is shown and no request is made.
        File file = FileUtils.saveBitmapFile(path);

        if (!file.exists()) {
            Toast.makeText(getApplicationContext(), "图片不存在", Toast.LENGTH_SHORT).show();
        } else {
            MultipartRequest request = new MultipartRequest(
                    CINAPP.getInstance().getMethodGETUrl("https://app.forum.example/index.php/api/Upload/upload"),
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            CINAPP.getInstance().logE("aaa", "success,response = " + response);
                            UploadReturn getUserAvatar = MyTool.GsonToBean(response, UploadReturn.class);
                            if (getUserAvatar == null) {
                                Toast.makeText(getApplicationContext(), "返回参数出错！", Toast.LENGTH_SHORT).show();
                            } else {
                                if (getUserAvatar.getCode() == 200) {
                                    setAvatar(getUserAvatar.getData().getId());
                                } else {
                                    Toast.makeText(getApplicationContext(), getUserAvatar.getMsg(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            CINAPP.getInstance().logE("aaa", "error,response = " + error.getMessage());
                            Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }, "file", file, params);

            // 10 * 60000 gives a 600000 ms timeout with up to 3 retries; a backoff multiplier of
            // 1.0 makes Volley double the timeout on each retry, giving 600000, 1200000, 2400000
            // and 4800000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(10 * 60000, 3, 1.0f));

            requestQueue.add(request);
        }
    }

    /**
     *  设置头像（POST 请求）
     */
    private void setAvatar(final String avatar_id){
        // oldHeadImg is captured when the request is built, before the caller stores the new image
        // in CINAPP, so every failure path can put the previous image back and redraw it through
        // setData.
        final String oldHeadImg = CINAPP.getInstance().getHeadImg();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://appapi.forum.example/index.php/api/User/setAvatar",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("setAvatar",response);
                        AlterData login = MyTool.GsonToBean(response,AlterData.class);
                        if(login==null){
                            CINAPP.getInstance().setHeadImg(oldHeadImg);
                            setData();
                            Toast.makeText(getApplicationContext(),"返回参数出错！",Toast.LENGTH_SHORT).show();
                        }else{
                            // Only code 200 counts as success; the new head image is already in
                            // CINAPP at this point, so setData only redraws it.
                            if(login.getCode()==200){
                                setData();
                                Toast.makeText(getApplicationContext(),"修改成功",Toast.LENGTH_LONG).show();
                            }else{
                                CINAPP.getInstance().setHeadImg(oldHeadImg);
                                setData();
                                Toast.makeText(getApplicationContext(),login.getMsg(),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("aaa",error.toString());
                        CINAPP.getInstance().setHeadImg(oldHeadImg);
                        setData();
                        Toast.makeText(getApplicationContext(),"修改失败",Toast.LENGTH_SHORT).show();
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id",""+CINAPP.getInstance().getUId());
                map.put("avatarId",avatar_id);
                CINAPP.getInstance().logE("setAvatar", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Created in init, so upload and setAvatar depend on onCreate having finished.
     */
    private RequestQueue requestQueue;
    /**
     * Created in initDialog and shown while an object-storage upload runs; it is shared, so when
     * several images are uploaded the first completion, success or failure, dismisses it.
     */
    private ProgressDialog pd;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("requestCode= " + requestCode, " resultCode = " + resultCode);

        // Only successful results are handled, and only request code 1011 from the gallery picker;
        // codes 111 and 0 get no action here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1011:
                    // 图片、视频、音频选择结果回调
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    // Each picked item is wrapped as type 2 and uploaded on its own.
                    for (LocalMedia m : result) {
                        uploadOssFile(null, new SelectMediaData(2, m));
                    }
                    break;
            }
        }
    }

    /**
     * Only button index 0 does anything in this listener: it posts a Logout FirstEvent on the
     * default EventBus for its subscribers to handle, then closes this screen.
     */
    public void showDialog() {
        CBDialogBuilder cbDialogBuilder = new CBDialogBuilder(this);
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
                            case 0:
                                EventBus.getDefault().post(new FirstEvent("Logout", ""));
                                finish();
                                break;
                        }
                    }
                })
                .create()
                .show();
    }

    @SuppressLint("HandlerLeak")
    final Handler handler1 = new Handler() {
        public void handleMessage(Message msg) {  // 积分商城倒计时
            CINAPP.getInstance().logE(isClose+"积分商城 recLen = "+recLen);
            switch (msg.what) {
                case 1:
                    // When the popup was closed or cancelled, isClose is true, so the tick is
                    // consumed without being rescheduled and the chain stops.
                    if(!isClose){
                        recLen--;
                        btn_close.setText(getString(R.string.close_shopping_dialog,recLen + "s"));
                        if (recLen > 0){
                            Message message = handler1.obtainMessage(1);
                            handler1.sendMessageDelayed(message, 1000);      // send message
                        }
                        else {
                            dialog.dismiss();
                            intent = new Intent(mContext, WebDealingActivity.class);
                            intent.putExtra("url", "https://bbs.forum.example/plugin.php?id=it618_scoremall:scoremall");
                            intent.putExtra("title", "积分商城");
                            startActivity(intent);
                            CINAPP.getInstance().logE("积分商城 enter");
                        }
                    }
                    break;
                case 2:
                    // Clears the isClose value left by an earlier dismissal so the new run doesn't
                    // stop on its first tick.
                    isClose = false;
                    recLen--;
                    btn_close.setText(getString(R.string.close_shopping_dialog,recLen + "s"));

                    Message message = handler1.obtainMessage(1);
                    handler1.sendMessageDelayed(message, 1000);      // send message
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Set to true when the popup is closed by its button or cancelled; handler1 checks it on every
     * tick, and message 2 resets it.
     */
    private boolean isClose = false;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    recLen--;
                    btn_close.setText(getString(R.string.close_shopping_dialog,recLen + "s"));
                    break;
                case 2:
                    dialog.dismiss();
                    intent = new Intent(mContext, WebDealingActivity.class);
                    intent.putExtra("url", "https://bbs.forum.example/plugin.php?id=it618_scoremall:scoremall");
                    intent.putExtra("title", "积分商城");
                    startActivity(intent);
                    CINAPP.getInstance().logE("积分商城 enter");
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Timer loop posted through handler: while recLen is positive it re-posts itself one second
     * later and runs s1 to count down on the UI thread. The check uses the value before s1 lowers
     * it, so at recLen 1 it re-posts, s1 brings it to 0, and the next run calls s2.
     */
    public class MyThread implements Runnable{
        @Override
        public void run() {
            CINAPP.getInstance().logE("积分商城 recLen = "+recLen);
            if(recLen>0){
                handler.postDelayed(this, 1000);
                SetUpActivity.this.runOnUiThread(s1);

            }else{
                SetUpActivity.this.runOnUiThread(s2);
            }
        }

        Runnable s1 = new Runnable() {
            @Override
            public void run() {
                recLen--;
                btn_close.setText(getString(R.string.close_shopping_dialog,recLen + "s"));
            }
        };
        Runnable s2 = new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                intent = new Intent(mContext, WebDealingActivity.class);
                intent.putExtra("url", "https://bbs.forum.example/plugin.php?id=it618_scoremall:scoremall");
                intent.putExtra("title", "积分商城");
                startActivity(intent);
                CINAPP.getInstance().logE("积分商城 enter");
            }
        };

    }

    /**
     * Builds the popup only on first use, then on every call shows it and restarts the countdown:
     * recLen goes back to 5, any queued tick is removed so two chains never run at once, and
     * message 2 starts a fresh run.
     */
    private void showPop(){
        if(dialog == null){
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

            View view = LayoutInflater.from(mContext).inflate(R.layout.popup_view,null);
            builder.setView(view);

            final TextView tv_title = view.findViewById(R.id.tv_title);
            final TextView tv_content = view.findViewById(R.id.tv_content);
            btn_close = view.findViewById(R.id.btn_close);
            tv_title.setVisibility(View.GONE);
            tv_content.setText(getString(R.string.content_shopping));

            // Starts as plain close text; the first handler1 message replaces it with the
            // seconds-left text.
            btn_close.setText("关闭");
            // Cancelling the dialog, for example with the back key, sets isClose just as the
            // button does, so the countdown stops either way.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    isClose = true;
                }
            });
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isClose = true;
                    dialog.dismiss();
                }
            });

            dialog = builder.create();
        }
        dialog.show();
        recLen = 5;
        handler1.removeMessages(1);
        handler1.sendEmptyMessage(2);
    }

    /**
     * Touching outside doesn't dismiss the progress dialog, and its cancel listener is empty, so a
     * back-key cancel only hides it while the upload keeps running.
     */
    private void initDialog() {
        pd = new ProgressDialog(mContext);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        pd.setMessage("上传中...");
    }

    /**
     * Builds a new OSS client on each call from whatever STS key id, secret and token CINAPP holds
     * at that moment, then starts the asynchronous put; pd stays visible until a callback
     * dismisses it.
     */
    private void uploadOssFile(final AliOssTokenData data, final SelectMediaData mSelectMediaData) {
        if (!pd.isShowing()) {
            pd.show();
        }

        CINAPP.getInstance().logE("uploadOssFile:  getPath = " + mSelectMediaData.getmLocalMedia().getPath());
        // Uses the file produced by saveBitmapFile and falls back to the picked file's own path
        // when that result doesn't exist.
        File file = FileUtils.saveBitmapFile(mSelectMediaData.getmLocalMedia().getPath());
        if (!file.exists()) {
            file = new File(mSelectMediaData.getmLocalMedia().getPath());
        }

        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                CINAPP.getInstance().getAccessKeyId(),
                CINAPP.getInstance().getAccessKeySecret(),
                CINAPP.getInstance().getSecurityToken());

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(60 * 1000); //连接超时时间
        conf.setSocketTimeout(60 * 1000); //Socket超时时间
        conf.setMaxConcurrentRequest(9); //最大并发请求数
        conf.setMaxErrorRetry(2);//失败后最大重试次数

        OSS oss = new OSSClient(getApplicationContext(),
                "oss-cn-hangzhou.aliyuncs.com",
                credentialProvider,conf);

        // The object key is the folder returned by MyTool.getFolder followed by the file's own
        // name; the callbacks later use this key to derive both the id and the public URL.
        String ObjectKey = MyTool.getFolder()+file.getName();
        CINAPP.getInstance().logE("ObjectKey", ObjectKey);
        asyncPutObjectFromLocalFile(oss, "forumftp", ObjectKey, file.getAbsolutePath(), mSelectMediaData);
    }

    /**
     * Starts a non-blocking put of the local file under the given bucket and key; both callbacks
     * arrive off the main thread, so each one switches to the UI thread before touching pd or
     * views.
     */
    public void asyncPutObjectFromLocalFile(OSS oss,
                                            String testBucket,
                                            final String testObject,
                                            String uploadFilePath,
                                            final SelectMediaData mSelectMediaData) {

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(testBucket, testObject, uploadFilePath);

        CINAPP.getInstance().logE("PutObject", "testBucket = " + testBucket);
        CINAPP.getInstance().logE("PutObject", "testObject = " + testObject);
        CINAPP.getInstance().logE("PutObject", "uploadFilePath = " + uploadFilePath);

        // 设置上传过程回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, PutObjectResult result) {
                CINAPP.getInstance().logE("PutObject", "UploadSuccess");

                CINAPP.getInstance().logE("ETag", result.getETag());
                CINAPP.getInstance().logE("RequestId", result.getRequestId());
                //上传成功，然后获取返回ID给应用服务器
                mSelectMediaData.setId(testObject.replace("forum/", ""));
                mSelectMediaData.setUpdatedPath("https://attach01.forum.example/" + testObject);

                SetUpActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The avatarId sent to the server is a JSON array holding one FileData
                        // with the picked file's name and the stripped id.
                        List<FileData> mFileDataList = new ArrayList<>();
                        mFileDataList.add(new FileData(new File(mSelectMediaData.getmLocalMedia().getPath()).getName(),
                                mSelectMediaData.getId()));
                        Gson gson = new Gson();
                        String img = gson.toJson(mFileDataList);
                        // setAvatar has to run before setHeadImg: it records the current head
                        // image first, so a failure restores the old image rather than the new
                        // upload's path.
                        setAvatar(img);
                        CINAPP.getInstance().setHeadImg(mSelectMediaData.getUpdatedPath());
                        // The progress dialog closes once the server call is queued, not when
                        // setAvatar's response arrives; that response shows its own toast.
                        pd.dismiss();
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();

                    Log.e("ErrorCode", clientExcepion.getMessage());
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getMessage());
                }
                CINAPP.getInstance().logE("uploadVideo", "上传失败！");
                // 回调不在主线程，提示需切回 UI 线程
                SetUpActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        Toast.makeText(SetUpActivity.this.getApplicationContext(), "上传失败！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
