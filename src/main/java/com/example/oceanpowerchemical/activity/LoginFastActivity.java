/*
 * Screen that either binds a phone number to the signed-in account or logs in with a phone number
 * and an SMS code, chosen by the "type" intent extra. A text watcher keeps is_login at 1 only
 * while the phone field passes CommonUtils.isMobileNO, and the login button acts only then. The
 * send button posts a code request and the login button posts a bind or a code-login request, all
 * through the app's shared Volley queue; the numeric code in each JSON reply picks a toast, a
 * registration dialog or a new screen. A successful code login goes through setData, which caches
 * the user, copies its fields into CINAPP's global state, registers a JPush alias, returns result
 * 222, finishes, and posts a refresh event on EventBus.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.Login;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.CommonUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.SystemUtil;
import com.example.oceanpowerchemical.utils.VersionUtils;
import com.example.oceanpowerchemical.widget.MyCountTimer;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Clicks from the back icon, send button, login button and register link all arrive in onClick and
 * are dispatched by view id.
 */
public class LoginFastActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.btn_zhuce)
    TextView btn_zhuce;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_send)
    EditText etSend;
    @BindView(R.id.btn_send)
    TextView btnSend;
    @BindView(R.id.btn_login)
    Button btnLogin;
    /**
     * Created in init around btnSend and started each time a code is requested.
     */
    private MyCountTimer countTimer;
    private Intent intent;
    private RequestQueue requestQueue;
    private Login.DataBean loginData;
    /**
     * Starts at 0, so the login button does nothing until the phone field is edited into a number
     * that isMobileNO accepts.
     */
    private int is_login;
    /**
     * Built on the first call to zhuceDialog and reused by later calls.
     */
    private Dialog ignoreDialog;
    TextView btn_ignore_close, tv_ignore_close;
    /**
     * Mode from the intent extra: 1 binds a number, 2 logs in by SMS code, and a missing extra
     * gives 0, where the login button matches no case and does nothing.
     */
    private int type;//1，绑定手机号码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fastlogin);
        // Must follow setContentView so the @BindView fields resolve before init touches them.
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", 0);
        loginData = (Login.DataBean) getIntent().getSerializableExtra("loginData");
        init();
    }

    private void init() {


        // Every request in this screen goes through this one queue taken from the application
        // singleton.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        btnLogin.setBackground(getResources().getDrawable(R.drawable.login_bg));
        // Bind mode relabels the screen and button and hides the register link; mode 2 changes
        // only the title, and mode 0 keeps the layout's defaults.
        if (type == 1) {
            tvTitle.setText("绑定手机号");
            etPhone.setHint("请输入手机号");
            btnLogin.setText("绑定");
            btn_zhuce.setVisibility(View.GONE);
        } else if (type == 2) {
            tvTitle.setText("手机登录");
        }


        btn_zhuce.setText(Html.fromHtml("<u>没有帐号？去注册</u>"));
        // The timer is given the send button, so its countdown is shown on that view.
        countTimer = new MyCountTimer(btnSend);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluated on every keystroke: typing the last digit that makes isMobileNO
                // pass sets 1, and deleting one digit sets 0 again.
                if (!CommonUtils.isMobileNO(etPhone.getText().toString())) {
                    is_login = 0;
                } else {
                    is_login = 1;

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_send:
                // Only emptiness is checked here, so a partial number still reaches sendCode and
                // the server decides.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    sendCode();
                }
                break;
            case R.id.btn_login:
                // With an invalid number is_login is 0 and the tap is silently ignored; with a
                // valid one, type 1 binds and type 2 logs in.
                switch (type) {
                    case 1:
//绑定手机号
                        if (is_login == 1) {
                            bindMobile();
                        }

                        break;

                    case 2:
//手机登陆
                        if (is_login == 1) {
                            codeLogin();
                        }
                        break;
                }
                break;
            case R.id.btn_zhuce:
                // The register link opens RegisteredUserActivity with type 1 and closes this
                // screen.
                intent = new Intent(getApplicationContext(), RegisteredUserActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                finish();
                break;
        }

    }

    /***
     * 获取验证码
     */
    private void sendCode() {
        // The old code is cleared and the countdown started before the request is queued, so the
        // timer runs even when the request later fails.
        etSend.setText("");
        etSend.requestFocus();
        countTimer.start();
        // The URL is passed through getMethodGETUrl although the request is a POST, and the body
        // comes from getParams below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, CINAPP.getInstance().getMethodGETUrl("https://appapi.example/index.php/api/User/sendCode"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("Login", response);
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData == null) {
                            Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        } else {
                            if (returnData.getCode() == 200) {
                                Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            } else if (returnData.getCode() == -1001) {
                                zhuceDialog();//未注册
                            } else {
                                Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                Toast.makeText(getApplicationContext(), "获取失败,请重新获取", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("mobile", etPhone.getText().toString());//手机号码
                // The flag is the reverse of the mode: bind (type 1) sends "2", phone login (type
                // 2) sends "1", and type 0 sends no is_login at all.
                if (type == 1) {
                    map.put("is_login", "2");
                } else if (type == 2) {
                    map.put("is_login", "1");
                }

                // The body actually sent is whatever getMethodPostMap returns for this map.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        requestQueue.add(stringRequest);


    }

    /***
     * 手机号码登陆
     */
    private void codeLogin() {
        // Posts the phone number, the typed code and the device id, and the server's reply code
        // decides the outcome.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://appapi.example/index.php/api/User/CodeLogin",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData == null) {
                            Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        } else if (returnData.getCode() == 200) {
                            // The reply is parsed twice: first as ReturnData to read the code,
                            // then, only on 200, as Login to get the user payload.
                            Login login = gson.fromJson(response, Login.class);
                            setData(login.getData());
                        } else if (returnData.getCode() == 1000) {
                            Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            intent = new Intent(getApplicationContext(), RegisteredUserActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                Toast.makeText(getApplicationContext(), "登录失败,请重试", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("mobile", etPhone.getText().toString());//手机号码
                map.put("code", etSend.getText().toString());
                // Appending "" turns the unique id into the string the map needs.
                map.put("deviceno", SystemUtil.getUniqueId(LoginFastActivity.this) + "");
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        requestQueue.add(stringRequest);
    }

    /***
     * 绑定手机号码
     */
    private void bindMobile() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://appapi.example/index.php/api/User/bind_mobile",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("Login", response);
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData == null) {
                            Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        } else {
                            // On 200 the typed number becomes the app's stored mobile and the
                            // screen closes; any other code shows the server message and stays.
                            if (returnData.getCode() == 200) {
                                Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                                CINAPP.getInstance().setMobile(etPhone.getText().toString());
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            }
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
                // The user id comes from global state set by an earlier login, since binding
                // attaches a number to an existing account.
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("mobile", etPhone.getText().toString());//手机号码
                map.put("code", etSend.getText().toString());
                map.put("deviceno", SystemUtil.getUniqueId(LoginFastActivity.this) + "");
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        requestQueue.add(stringRequest);
    }


    /**
     * 保存用户状态
     *
     * @param data
     */
    private void setData(Login.DataBean data) {
        // Global sync flag is cleared before the new user's fields are written.
        CINAPP.getInstance().setTongbu(false);
        save(data);//保存在本地信息
        // The positive uid wins; otherwise id is used, e.g. uid 0 and id 57 store UId 57.
        if (data.getUid() > 0) {
            CINAPP.getInstance().setUId(data.getUid());
        } else {
            CINAPP.getInstance().setUId(data.getId());
        }
        CINAPP.getInstance().setMobile(data.getMobile());
        CINAPP.getInstance().setUserName(data.getUsername());
        CINAPP.getInstance().setHeadImg(data.getAvatar());
        CINAPP.getInstance().setToken(data.getToken());
        CINAPP.getInstance().setNickName(data.getNickname());
        CINAPP.getInstance().setSign(data.getSign_text());
        CINAPP.getInstance().setAccessToken(data.getAccessToken());
        CINAPP.getInstance().setAcessSecret(data.getAccessSecret());

        Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
        // Runs after setUId so the alias registered with JPush is the new user's id.
        setJPush();//配置极光推送
        userapiforh5();
        intent = new Intent();
        // Result code 222 with an empty intent lets the calling screen tell a successful login
        // apart.
        setResult(222, intent);
        finish();
        // finish only schedules the activity's destruction, so the refresh event is still posted
        // from here.
        EventBus.getDefault().post(new FirstEvent("refresh", "000"));
    }

    /***
     * 用户App下载登记
     */
    private void awardDownApp() {
        // All parameters travel in the query string, and the assembled URL is then passed through
        // getMethodGETUrl, which is logged and used for the request.
        String url = "https://appapi.example/index.php/api/Client/awardDownApp" + "?platform=android"
                + "&user_id=" + CINAPP.getInstance().getUId()
                + "&versionid=" + VersionUtils.getVerName(this)
                + "&deviceno=" + SystemUtil.getUniqueId(this);
        CINAPP.getInstance().logE("awardDownApp url = ", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("awardDownApp", response);
                        ReturnData mReturnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (mReturnData != null && mReturnData.getCode() == 200) {

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("awardDownApp", error.toString());
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * 存储本地用户信息
     *
     * @param mData
     */
    public void save(Login.DataBean mData) {
        List<Login.DataBean> userList = new ArrayList<Login.DataBean>();
        List<Login.DataBean> user = new ArrayList<Login.DataBean>();
        int tag = 0;
        // Reads the cached list of saved users stored under the "userData" key.
        user = (List<Login.DataBean>) CINAPP.getInstance().getCatch("userData");
        // With no stored list yet, or an empty one, a new list holding only this user is created.
        if (user == null || user.isEmpty()) {
//存入数据
            userList.add(mData);
            CINAPP.getInstance().saveCatch("userData", (Serializable) userList);
        } else {
            // Every entry is compared first and the decision is made on the last pass only: with
            // ids [3, 5], a new id 7 is appended and the list re-saved, while id 5 only logs and
            // saves nothing.
            for (int i = 0; i < user.size(); i++) {
                if (mData.getId() == user.get(i).getId()) {
                    tag = 1;
                }
                if (i == user.size() - 1) {
                    if (tag == 1) {
                        CINAPP.getInstance().logE("aaa", "有保存记录,不再保存");
                    } else {
                        user.add(mData);
                        CINAPP.getInstance().saveCatch("userData", (Serializable) user);
                        CINAPP.getInstance().logE("aaa", "保存完了");
                    }
                }
            }
        }
    }

    /**
     * 别名设置UId
     */
    public void setJPush() {
        // Runs only when a user id is set (not -1) and the alias flag is still 0, so a registered
        // alias is not sent again.
        if (CINAPP.getInstance().getUId() != -1 && CINAPP.getInstance().getAlias() == 0) {
            JPushInterface.setAlias(this, "" + CINAPP.getInstance().getUId(), new TagAliasCallback() {
                @Override
                public void gotResult(int code, String alias, Set<String> tags) {
                    // Result code 0 marks the alias as set, stores the JPush registration id and
                    // reports it to the server through addinfo.
                    if (code == 0) {
                        CINAPP.getInstance().setAlias(1);
                        String id = JPushInterface.getRegistrationID(LoginFastActivity.this);
                        CINAPP.getInstance().setRegistrationID(id);
                        addinfo(id);

                    }
                }
            });
        }
    }

    /***
     * 添加别名
     */
    private void addinfo(final String id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://appapi.example/index.php/api/User/addinfo",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("addinfo", response);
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
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                // The alias sent equals the user id, matching the value passed to
                // JPushInterface.setAlias.
                map.put("alias", CINAPP.getInstance().getUId() + "");
                map.put("registrationId", id);
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        requestQueue.add(stringRequest);
    }

    /***
     * 注册对话框
     */
    private void zhuceDialog() {
        // The view, its close buttons and the dialog are built once; later calls reuse them.
        if (ignoreDialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_weizhuce_phone, null);
            btn_ignore_close = (TextView) view.findViewById(R.id.btn_close);
            tv_ignore_close = (TextView) view.findViewById(R.id.tv_close);
            tv_ignore_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The close text only dismisses, leaving the user on this screen.
                    ignoreDialog.dismiss();
                }
            });

            // Touches outside the dialog do not close it, so one of its two buttons must be used.
            ignoreDialog = new Dialog(mContext, R.style.DialogTheme);
            ignoreDialog.setContentView(view);
            ignoreDialog.setCanceledOnTouchOutside(false);
        }
        // Re-attached on every call, each time replacing the previous listener; it opens
        // registration with type 1, dismisses and finishes.
        btn_ignore_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(getApplicationContext(), RegisteredUserActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                ignoreDialog.dismiss();
                finish();
            }
        });

        // Several -1001 replies in a row would otherwise call show on a dialog that is already
        // showing.
        if (!ignoreDialog.isShowing()) {
            ignoreDialog.show();
        }

    }

}
