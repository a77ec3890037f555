/*
 * Drives a screen that either binds a phone number to the current account or logs in with a phone
 * number and SMS code, chosen by the integer "type" extra. Typing in the phone field sets
 * is_login, which gates the submit button. The send button posts a code request and starts a
 * countdown on itself. Every network call goes through the shared Volley queue from CINAPP, with
 * form parameters passed through getMethodPostMap first. A successful quick login copies the
 * returned account fields into CINAPP, caches the account in the "userData" list, registers a
 * JPush alias, and finishes with result code 222 and a "refresh" event.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class LoginBandPhoneActivity extends SlidingActivity implements View.OnClickListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_send)
    EditText etSend;
    @BindView(R.id.btn_send)
    TextView btnSend;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.btn_zhuce)
    TextView btn_zhuce;

    private Intent intent;
    private RequestQueue requestQueue;
    /**
     * Countdown bound to the send-code view in init. sendCode starts it before the request goes
     * out, so it runs even if the request then fails.
     */
    private MyCountTimer countTimer;
    private int type;//1:绑定手机号，2：快捷登录
    private int is_login = 0;//0：不可登录，1：可以登录
    private Login.DataBean loginData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fastlogin);
        ButterKnife.bind(this);
        // Any value other than 1 or 2 leaves the default title and makes the submit button do
        // nothing in onClick. This includes the default 0 when the extra is missing.
        type = this.getIntent().getIntExtra("type", 0);
        loginData = (Login.DataBean) getIntent().getSerializableExtra("loginData");
        init();
    }

    private void init() {
        // Taken once here, and every request method below adds to this queue, so init must run
        // before any click can reach them.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // Bind mode relabels the screen and hides the register view. These are the same changes
        // onClick makes when that view switches type to 1.
        if (type == 1) {
            tvTitle.setText("绑定手机号");
            etPhone.setHint("请输入需要绑定的手机号");
            btnLogin.setText("绑定");
            btn_zhuce.setVisibility(View.GONE);

        } else if (type == 2) {
            tvTitle.setText("快捷登录");

        }
        countTimer = new MyCountTimer(btnSend);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-validates the whole field on every edit rather than only the changed
                // characters. Pasting or deleting therefore updates is_login and the button
                // background at once.
                if (!CommonUtils.isMobileNO(etPhone.getText().toString())) {
                    is_login = 0;
                    btnLogin.setBackground(getResources().getDrawable(R.drawable.login_bg2));
                } else {
                    is_login = 1;
                    btnLogin.setBackground(getResources().getDrawable(R.drawable.login_bg));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, and any id not listed falls through with no action.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_zhuce:
                // Switches to bind mode in place without restarting the activity. After this,
                // clicks on the submit button call bindMobile, and later code requests send
                // is_login "2".
                type = 1;
                tvTitle.setText("绑定手机号");
                etPhone.setHint("请输入需要绑定的手机号");
                btnLogin.setText("绑定");
                btn_zhuce.setVisibility(View.GONE);
                break;
            case R.id.btn_send:    
                // Only emptiness is checked here, not the mobile format. A code can therefore be
                // requested for a number that still leaves is_login at 0.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    sendCode();
                }
                break;
            case R.id.btn_login:
                // Both branches need is_login == 1, meaning the phone field last passed
                // CommonUtils.isMobileNO; otherwise the click is silently ignored. The code field
                // is not checked before sending.
                switch (type) {
                    case 1:
                        if (is_login == 1) {
                            bindMobile();
                        }
                        break;
                    case 2:
                        if (is_login == 1) {
                            codeLogin();
                        }
                        break;
                    default:
                        break;

                }
                break;
        }

    }

    /**
     * 发送短信验证码
     */
    private void sendCode() {
        // The code field is cleared and focused before the countdown starts. This drops any
        // earlier code and lets the user type the new one straight away.
        etSend.setText("");
        etSend.requestFocus();
        countTimer.start();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.forum.example/index.php/api/User/sendCode", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("Login", s);
                ReturnData mReturnData = MyTool.GsonToBean(s, ReturnData.class);
                if (mReturnData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else if (mReturnData.getCode() == 200) {
                    Toast.makeText(getApplicationContext(), mReturnData.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), mReturnData.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("aaa", volleyError.toString());
                Toast.makeText(getApplicationContext(), "获取失败,请重新获取", Toast.LENGTH_SHORT).show();
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();

                map.put("mobile", etPhone.getText().toString());

                // The server flag is inverted relative to type: bind mode (type 1) sends is_login
                // "2" and quick login (type 2) sends "1". Any other type omits the parameter.
                if (type == 1) {
                    map.put("is_login", "2");
                } else if (type == 2) {
                    map.put("is_login", "1");

                }

                // The plain map goes through CINAPP.getMethodPostMap, and its result, not the map
                // itself, becomes the form body. Every POST here uses the same wrapping.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);

    }

    /**
     * 快捷登录
     */
    private void codeLogin() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.forum.example/index.php/api/User/CodeLogin", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // A null result means the response did not parse as Login. A non-200 code shows
                // the server's message instead.
                Login login = MyTool.GsonToBean(s, Login.class);
                // the response carries tokens and the password, so only the result code is logged
                CINAPP.getInstance().logE("Login", login == null ? "null" : "" + login.getCode());
                if (login == null) {
                    Toast.makeText(getApplicationContext(), "结果解析出错！", Toast.LENGTH_SHORT).show();
                } else if (login.getCode() == 200) {
                    // Only a 200 code proceeds. setData then finishes the activity, so no code
                    // after it should touch the views.
                    setData(login.getData());
                } else {
                    Toast.makeText(getApplicationContext(), login.getMsg(), Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("aaa", volleyError.toString());
                Toast.makeText(getApplicationContext(), "登录失败,请重试", Toast.LENGTH_SHORT).show();
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();

                map.put("mobile", etPhone.getText().toString());
                map.put("code", etSend.getText().toString());
                // Concatenating with "" turns the device id into a string, and yields "null" if
                // getUniqueId returns null.
                map.put("deviceno", "" + SystemUtil.getUniqueId(LoginBandPhoneActivity.this));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        requestQueue.add(stringRequest);
    }

    /**
     * 绑定手机号
     */
    private void bindMobile() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.forum.example/index.php/api/User/bind_mobile", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("Login", s);
                ReturnData mReturnData = MyTool.GsonToBean(s, ReturnData.class);
                if (mReturnData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else if (mReturnData.getCode() == 200) {
                    Toast.makeText(getApplicationContext(), mReturnData.getMsg(), Toast.LENGTH_SHORT).show();
                    // The bound number is stored in CINAPP only after the server confirms with
                    // 200. Failures leave the stored mobile unchanged.
                    CINAPP.getInstance().setMobile(etPhone.getText().toString());
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), mReturnData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("aaa", volleyError.toString());
                Toast.makeText(getApplicationContext(), "绑定失败,请重试", Toast.LENGTH_SHORT).show();
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();

                // Binding targets the account already held in CINAPP, so this mode needs a prior
                // login that set the UId.
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("mobile", etPhone.getText().toString());
                map.put("code", etSend.getText().toString());

                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    private void setData(Login.DataBean mData) {
        // Order matters here: the cache save runs first using the raw response object, and the UId
        // must be set before setJPush, which reads it to build the alias.
        CINAPP.getInstance().setTongbu(false);
        save(mData);
        // Picks uid when it is positive and falls back to id otherwise. For example, uid 0 and id
        // 57 stores 57, while uid 12 and id 57 stores 12.
        if (mData.getUid() > 0) {
            CINAPP.getInstance().setUId(mData.getUid());
        } else {
            CINAPP.getInstance().setUId(mData.getId());
        }
        CINAPP.getInstance().setMobile(mData.getMobile());
        CINAPP.getInstance().setUserName(mData.getUsername());
        CINAPP.getInstance().setHeadImg(mData.getAvatar());
        CINAPP.getInstance().setToken(mData.getToken());
        CINAPP.getInstance().setNickName(mData.getNickname());
        CINAPP.getInstance().setSign(mData.getSign_text());
        CINAPP.getInstance().setAccessToken(mData.getAccessToken());
        CINAPP.getInstance().setAcessSecret(mData.getAccessSecret());
        CINAPP.getInstance().setPassword(mData.getPassword());

        Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();

        setJPush();

        userapiforh5();
        intent = new Intent();
        // Result code 222 with an empty intent lets the calling activity detect a completed login.
        // finish only takes effect after this method returns, so the event below is still posted.
        setResult(222, intent);
        finish();
        EventBus.getDefault().post(new FirstEvent("refresh", "000"));
    }

    /**
     * 请求下载应用奖励接口
     */
    private void awardDownApp() {
        // Builds the query string by hand, appending the user id, version name and device id
        // unencoded. It is then passed through CINAPP.getMethodGETUrl for both the log and the
        // request.
        String downssz = "https://app.forum.example/index.php/api/Client/awardDownApp" + "?platform=" + "android" + "&user_id=" + CINAPP.getInstance().getUId() + "&versionid=" + VersionUtils.getVerName(this) + "&deviceno=" + SystemUtil.getUniqueId(this);

        CINAPP.getInstance().logE("awardDownApp url = ", CINAPP.getInstance().getMethodGETUrl(downssz));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(downssz), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("awardDownApp", s);
                ReturnData mReturnData = MyTool.GsonToBean(s, ReturnData.class);
                if (mReturnData.getCode() == 200) {

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("awardDownApp", volleyError.toString());
            }
        });
        requestQueue.add(stringRequest);

    }

    /**
     * Adds the account to the cached "userData" list unless an entry with the same id is already
     * there, keeping one entry per id.
     */
    public void save(Login.DataBean mData) {

        List<Login.DataBean> userList = new ArrayList<Login.DataBean>();
        List<Login.DataBean> upLoadActivityData = new ArrayList<Login.DataBean>();

        int tag = 0;


        List<Login.DataBean> user = null;
        user = (List<Login.DataBean>) CINAPP.getInstance().getCatch("userData");

        // With no list, or an empty one, a fresh single-entry list is saved. The loop below would
        // never reach its last index on an empty list.
        if (user == null || user.isEmpty()) {
            userList.add(mData);
            CINAPP.getInstance().saveCatch("userData", (Serializable) userList);
        } else {


            for (int i = 0; i < user.size(); i++) {
                if (mData.getId() == user.get(i).getId()) {//某个数值的唯一标识键值，即以该值为标准，相同过滤。
                    tag = 1;
                }

                // The decision is made only on the last pass, after every entry has been compared.
                // For cached ids [3, 5], id 5 sets tag at i = 1 and nothing is saved, while id 7
                // leaves tag at 0 and the list becomes [3, 5, 7].
                if (i == user.size() - 1) {
                    if (tag == 1) {
                        CINAPP.getInstance().logE("aaa", "有保存记录,不再保存");
                    } else {
                        // Appends to the list returned by getCatch and saves it back under the
                        // same key.
                        user.add(mData);
                        CINAPP.getInstance().saveCatch("userData", (Serializable) user);
                        CINAPP.getInstance().logE("aaa", "保存完了");
                    }
                }
            }
        }

    }

    public void setJPush() {
        // Runs only when a user id is set (not -1) and the alias flag is 0. Once a registration
        // succeeds the flag becomes 1, so later logins skip re-registering.
        if (CINAPP.getInstance().getUId() != -1 && CINAPP.getInstance().getAlias() == 0) {
            JPushInterface.setAlias(LoginBandPhoneActivity.this, "" + CINAPP.getInstance().getUId(), new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    // JPush reports 0 for success. Any other result leaves the flag at 0, so the
                    // next call tries again.
                    if (i == 0) {
                        CINAPP.getInstance().setAlias(1);
                        String RegistrationId = JPushInterface.getRegistrationID(LoginBandPhoneActivity.this);
                        CINAPP.getInstance().setRegistrationID(RegistrationId);
                        // The registration ID is read only after the alias is set. It is stored
                        // locally and also sent to the server with the user id.
                        addinfo(RegistrationId);
                    }
                }
            });
        }
    }

    private void addinfo(final String RegistrationId) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.forum.example/index.php/api/User/addinfo", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                CINAPP.getInstance().logE("addinfo", s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("addinfo aaa", volleyError.toString());
            }
        }) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();

                map.put("user_id", "" + CINAPP.getInstance().getUId());
                // The alias sent matches the one set in setJPush: the user id as a string.
                map.put("alias", "" + CINAPP.getInstance().getUId());
                map.put("registrationId", RegistrationId);
                // getMethodPostMap is called once for this log line and again for the return
                // value. The logged map and the sent one therefore come from separate calls.
                CINAPP.getInstance().logE("addinfo", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));

                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);

    }
}
