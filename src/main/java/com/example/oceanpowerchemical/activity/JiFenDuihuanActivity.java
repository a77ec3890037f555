/*
 * Lets the signed-in user trade one stored credit type for points at a fixed rate of ten units per
 * point, through a forum web service. On create it loads the user's balances with a Volley GET,
 * shows them, and keeps the profile in extBean. A text watcher on the points field caps the amount
 * by that balance and writes the cost into the second field. The exchange button posts the amount,
 * then reuses one prebuilt dialog to show the result with a five-second countdown driven by
 * handler messages; init builds that dialog before any input or reply can use it.
 */
package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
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
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.UserInfoData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.KeyboardLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 财富兑换积分
 */

public class JiFenDuihuanActivity extends SlidingActivity implements View.OnClickListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.main_ll)
    KeyboardLayout main_ll;
    @BindView(R.id.ll_scroll)
    ScrollView ll_scroll;
    @BindView(R.id.tv_chongzhi)
    TextView tv_chongzhi;

    @BindView(R.id.tv_dengji)
    TextView tv_dengji;
    @BindView(R.id.tv_jifen)
    TextView tv_jifen;
    @BindView(R.id.tv_caifu_num)
    TextView tv_caifu_num;
    @BindView(R.id.tv_tieshu_num)
    TextView tv_tieshu_num;
    @BindView(R.id.tv_weiwang_num)
    TextView tv_weiwang_num;
    @BindView(R.id.tv_meili_num)
    TextView tv_meili_num;
    @BindView(R.id.tv_gongxian_num)
    TextView tv_gongxian_num;
    @BindView(R.id.tv_haichuanbi_num)
    TextView tv_haichuanbi_num;
    @BindView(R.id.tv_xianhua_num)
    TextView tv_xianhua_num;
    @BindView(R.id.tv_jifen_duihuan)
    TextView tv_jifen_duihuan;
    @BindView(R.id.et_duihuan_jifen)
    EditText et_duihuan_jifen;
    @BindView(R.id.et_duihuan_caifu)
    EditText et_duihuan_caifu;

    /**
     * Views inside the shared result dialog, looked up in dialogInit; they are null until it runs.
     */
    TextView title;
    TextView tv_num;
    TextView dialog_btn_close,dialog_btn_cancel,dialog_btn_chongzhi;
    LinearLayout ll_btn_cancel,ll_btn_chongzhi,ll_btn_close,ll_sep1,ll_sep2;
    Dialog dialog;

    private RequestQueue requestQueue;//请求队列
    private InputMethodManager imm;
    private PopupWindow photoPop;
    private LinearLayout ll_popup;
    /**
     * Latest profile from userInfo; stays null until the first successful reply, and while null
     * the text watcher applies no upper cap.
     */
    private UserInfoData.InfoBean extBean;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must follow setContentView so the annotated fields find their views, and init
        // needs those fields filled.
        setContentView(R.layout.activity_jifen_duihuan);
        ButterKnife.bind(this);
        init();
        // The exchange cap depends on this reply, so until it arrives any amount can be typed.
        userInfo(CINAPP.getInstance().getUId());
        addLayoutListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init(){
        //初始化请求队列
        requestQueue = Volley.newRequestQueue(this);
        tvTitle.setText("财富兑换积分");
        tv_chongzhi.setText(Html.fromHtml(getString(R.string.jifen_me_chongzhi_info)));
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        et_duihuan_jifen.addTextChangedListener(editclick);
        tv_jifen_duihuan.setOnClickListener(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus and delayed scroll together keep the screen opening at the top instead of jumping
        // to the input.
        et_duihuan_jifen.clearFocus();

        // Clears a lone "0" when the field gains focus, so the user types a fresh number rather
        // than appending to the zero.
        et_duihuan_jifen.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus && et_duihuan_jifen.getText().toString().equals("0")){
                    et_duihuan_jifen.setText("");
                }
            }
        });

        dialogInit();
        // Waits 100 ms before scrolling, giving the scroll view time to lay out its content first.
        ll_scroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_scroll.smoothScrollTo(0,0);
            }
        },100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_jifen_duihuan:
                // The button stays disabled until the exchange reply or error handler re-enables
                // it, so repeated taps cannot queue several posts.
                tv_jifen_duihuan.setClickable(false);
                imm.hideSoftInputFromWindow(et_duihuan_jifen.getWindowToken(), 0);
                duihuan();
                break;
        }
    }

    /**
     * When the keyboard opens, scrolls down so the input fields stay visible above it.
     */
    public void addLayoutListener() {
        main_ll.setKeyboardListener(new KeyboardLayout.KeyboardLayoutListener() {
            @Override
            public void onKeyboardStateChanged(boolean isActive, int keyboardHeight) {
                CINAPP.getInstance().logE("onKeyboardStateChanged","isActive:"+isActive+" keyboardHeight:"+keyboardHeight);
                if(isActive) {
                    scrollToBottom();
                }
            }
        });
    }

    private void scrollToBottom(){
        ll_scroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Targets the scroll view's bottom plus 48 dp; smoothScrollTo limits the position
                // to the scrollable range, so the overshoot just reaches the end.
                ll_scroll.smoothScrollTo(0, ll_scroll.getBottom()+ WindowUtils.dp2px(JiFenDuihuanActivity.this,48));
            }
        }, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("requestCode= "+requestCode," resultCode = "+resultCode );
    }


    //获取用户信息

    private void userInfo(int user_id){
        // A zero id means no signed-in user, so only a toast is shown and no request is sent.
        if(user_id == 0){
            Toast.makeText(this,"获取用户信息出错！",Toast.LENGTH_SHORT).show();

        }else {
            //主接口
            String url = "https://appapi.sample-forum.example/index.php/api/User/userInfo?user_id="+ user_id+"&from_uid="+CINAPP.getInstance().getUId();
            CINAPP.getInstance().logE("UserInfoActivity userInfo","url = "+CINAPP.getInstance().getMethodGETUrl(url));
            // The reply is parsed twice: first as ReturnData to check for code 200, then as
            // UserInfoData for the profile.
            StringRequest stringRequest = new StringRequest(Request.Method.GET,CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    //请求返回成功后
                    CINAPP.getInstance().logE("UserInfoActivity userInfo",response);
                    //先检查数据是否返回正确
                    ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                    if(returnData != null && returnData.getCode() == 200){
                        UserInfoData mUserInfoData = MyTool.GsonToBean(response,UserInfoData.class);
                        extBean = mUserInfoData.getData();
                        initData(extBean);

                    }else{
                        //数据返回不正确
                        Toast.makeText(JiFenDuihuanActivity.this,getString(R.string.to_json_error),Toast.LENGTH_SHORT).show();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    //请求返回失败后
                    CINAPP.getInstance().logE("UserInfoActivity userInfo",error.toString());

                }
            });
            //将StringRequest对象添加至RequestQueue
            requestQueue.add(stringRequest);
        }


    }



    /**
     * Fills the level, points and balance labels; credit field 3 goes to the wealth label and is
     * the balance the exchange draws from.
     */
    public void initData(UserInfoData.InfoBean mExtBean){
        tv_dengji.setText("现有等级："+mExtBean.getGrouptitle());
        tv_jifen.setText("现有积分"+mExtBean.getCredits());
        tv_tieshu_num.setText(""+mExtBean.getExtcredits1());
        tv_weiwang_num.setText(""+mExtBean.getExtcredits2());
        tv_caifu_num.setText(""+mExtBean.getExtcredits3());
        tv_meili_num.setText(""+mExtBean.getExtcredits4());
        tv_gongxian_num.setText(""+mExtBean.getExtcredits5());
        tv_haichuanbi_num.setText(""+mExtBean.getExtcredits6());
        tv_xianhua_num.setText(""+mExtBean.getExtcredits8());
    }


    private void duihuan(){
        //主接口
        String url = "https://web.sample-forum.example/home_app.php?mod=exchange";
        CINAPP.getInstance().logE("duihuan"," url = "+url );
        // The success handler reconfigures the shared dialog for a result message, leaving only
        // the cancel row and the separators visible.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,url , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                //请求返回成功后
                CINAPP.getInstance().logE("duihuan",response);
                //先检查数据是否返回正确
                ReturnData reData = MyTool.GsonToBean(response, ReturnData.class);
                if(reData != null && reData.getCode() == 200){
                    title.setText("恭喜您，兑换成功！\n稍后您的等级会有变化，请随时留意");
                    // Each setText re-runs the text watcher; on the points field the watcher then
                    // clears the "0", so the field ends up empty.
                    et_duihuan_jifen.setText("0");
                    et_duihuan_caifu.setText("0");
                    // Reloads the profile so the labels and the watcher's cap reflect the new
                    // balances.
                    userInfo(CINAPP.getInstance().getUId());
                }else {
                    if(reData != null) {
                        // A failure while reading the message falls back to the generic error
                        // text.
                        try {
                            title.setText(reData.getMsg());
                        } catch (Exception e) {
                            title.setText("返回数据出错");
                        }
                    }else{
                        title.setText("返回数据出错");
                    }
                }

                ll_btn_cancel.setVisibility(View.VISIBLE);
                ll_btn_chongzhi.setVisibility(View.GONE);
                ll_btn_close.setVisibility(View.GONE);
                ll_sep1.setVisibility(View.VISIBLE);
                ll_sep2.setVisibility(View.VISIBLE);
                // A reply that comes after the screen closed shows no dialog: its window is gone.
                if (!isFinishing()) {
                    dialog.show();
                }

                // Starts the countdown at 5: message 2 fires after one second and then hands off
                // to message 1, which closes the dialog when the count reaches zero.
                recLen = 5;
                tv_num.setText(recLen+"s");
                Message message =  handler.obtainMessage(2);
                handler.sendMessageDelayed(message,1000);

                tv_jifen_duihuan.setClickable(true);

            }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    //请求返回失败后
                    CINAPP.getInstance().logE("duihuan",error.toString());
                    tv_jifen_duihuan.setClickable(true);
                }
            }){
                // Volley calls this when it builds the POST body, so the amount is read from the
                // field at send time, not at click time.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    String jifen = et_duihuan_jifen.getText().toString();
                    if(jifen == null || "".equals(jifen)){
                        jifen = "0";
                    }

                    // Reparsing drops leading zeros, for example "007" is sent as "7".
                    long jifen_num = Long.parseLong(jifen);

                    Map<String,String> map = new HashMap<>();
                    map.put("exchangeamount",""+jifen_num);
                    // The request asks to move the amount from credit type 3 into credit type 4.
                    map.put("tocredits","4");
                    map.put("fromcredits","3");
                    map.put("uid",""+CINAPP.getInstance().getUId());
                    CINAPP.getInstance().logE("duihuan",MyTool.MapToString(map) );
                    return CINAPP.getInstance().getMethodPostMap(map);
                }
            };

            requestQueue.add(stringRequest);


    }

    /**
     * Keeps the points field in range and writes the cost into the second field. Each setText here
     * fires this watcher again, so rewrites stop once the text no longer changes.
     */
    private TextWatcher editclick = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            String jifen = et_duihuan_jifen.getText().toString();
            if(jifen != null && !"".equals(jifen)) {
                //如果以0开头，则去掉
                if(jifen.equals("0")){
                    et_duihuan_jifen.setText("");
                }else if(jifen.length() > 1) {
                    if (jifen.startsWith("0")) {
                        et_duihuan_jifen.setText("" + Long.parseLong(jifen));
                    }
                }
            }else{
                // An empty field counts as zero, so the cost field shows "0".
                jifen = "0";
            }

            long jifen_num = 0;
            jifen_num = Long.parseLong(jifen);

            // The cap is the balance divided by ten with integer division; with a balance of 95
            // the cap is 9, so typing 12 resets the field to 9.
            if(extBean != null &&  jifen_num > extBean.getExtcredits3()/10){
                et_duihuan_jifen.setText(""+extBean.getExtcredits3()/10);
                title.setText("抱歉，您的财富不足，请充值财富");


                // A shortfall shows the recharge and close rows and hides the cancel row and
                // separators; unlike the exchange reply, no countdown is started here.
                ll_btn_cancel.setVisibility(View.GONE);
                ll_btn_chongzhi.setVisibility(View.VISIBLE);
                ll_btn_close.setVisibility(View.VISIBLE);
                ll_sep1.setVisibility(View.GONE);
                ll_sep2.setVisibility(View.GONE);
                dialog.show();

                Toast.makeText(JiFenDuihuanActivity.this,"最多只能兑换"+extBean.getExtcredits3()/10+"积分",Toast.LENGTH_SHORT).show();
            }else {
                // Cost is ten times the points, for example 7 points shows 70.
                et_duihuan_caifu.setText("" + Long.parseLong(jifen)*10);
            }

        }
    };
    private int recLen = 5;//对话框自动关闭倒计时5秒
    private boolean isClose = false;
    /**
     * Countdown for the result dialog. Message 2 is the first tick and message 1 each later tick,
     * posted once a second; while isClose is true, message 1 stops the countdown without
     * dismissing. Starting from 5, the counter reads 4, 3, 2, 1 and then 0, and the dialog closes.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    isClose = false;
                    recLen--;
                    tv_num.setText(recLen+"s");
                    Message message =  handler.obtainMessage(1);
                    handler.sendMessageDelayed(message,1000);
                    break;

                case 1:
                    if(!isClose) {
                        recLen--;
                        tv_num.setText(recLen + "s");
                        if (recLen > 0) {
                            Message message1 = handler.obtainMessage(1);
                            handler.sendMessageDelayed(message1, 1000);
                        } else {
                            dialog.dismiss();
                        }
                    } else {
                        return;
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Builds the single dialog that the exchange reply and the text watcher both reuse; callers
     * choose which button rows show before calling show.
     */
    private void dialogInit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = LayoutInflater.from(this).inflate(R.layout.dalog_item,null);


        title = (TextView) v.findViewById(R.id.dialog_title);

        dialog_btn_cancel = (TextView)v.findViewById(R.id.dialog_btn_cancel);

        dialog_btn_chongzhi = (TextView)v.findViewById(R.id.dialog_btn_chongzhi);

        dialog_btn_close = (TextView)v.findViewById(R.id.dialog_btn_close);
        ll_btn_cancel = (LinearLayout)v.findViewById(R.id.ll_btn_cancel);
        ll_btn_chongzhi = (LinearLayout)v.findViewById(R.id.ll_btn_chongzhi);
        ll_btn_close = (LinearLayout)v.findViewById(R.id.ll_btn_close);
        ll_sep1 = (LinearLayout)v.findViewById(R.id.ll_sep1);
        ll_sep2 = (LinearLayout)v.findViewById(R.id.ll_sep2);

        tv_num = (TextView)v.findViewById(R.id.tv_num);

        builder.setView(v);

        dialog = builder.create();


        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Opens the recharge page in a web activity, passing the user id in the query string, then
        // closes the dialog; the result comes back to onActivityResult with request code 0.
        dialog_btn_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String URL = "https://web.sample-forum.example/plugin.php?id=it618_credits:wap&dotype=recharge&uid=" + CINAPP.getInstance().getUId();
                Intent intent = new Intent(JiFenDuihuanActivity.this, WebDealingChongZhiActivity.class);
                intent.putExtra("url", URL);
                intent.putExtra("title","充值财富");
                startActivityForResult(intent, 0);
                dialog.dismiss();
            }
        });

        dialog_btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }


}
