/*
 * Registers a new forum account and then signs the user in on the device. The verification-code
 * button posts the phone number to sendCode and starts a countdown on that button. The submit
 * button checks the form fields in order and posts them to regUser. A 200 reply is parsed as
 * Login, and setData copies its user record into the CINAPP singleton, caches it in the local
 * account list, binds the user id as the push alias, sets result 222 and posts refresh events.
 * When the push service accepts the alias, addinfo reports the registration ID to the server.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

// 注册用户
public class RegisteredUserActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Holds the empty Intent passed with result code 222 in setData; nothing is put into it.
     */
    private Intent intent;
    private RequestQueue requestQueue;

    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_confirmpassword)
    EditText etConfirmpassword;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.btn_zhuce_login)
    Button zhuce_btnLogin;

    @BindView(R.id.et_zhuce_phone)
    EditText zhuce_etPhone;
    @BindView(R.id.btn_zhuce_send)
    TextView zhuce_btnSend;
    @BindView(R.id.et_zhuce_send)
    EditText zhuce_etSend;
    /**
     * Countdown tied to the send-code button; init builds it, and each send request starts it
     * before the server replies.
     */
    private MyCountTimer zhuce_countTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered_user);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Uses the app-wide Volley queue, so requests still sent after finish() (addinfo from the push
     * callback) go out and no per-screen queue is left running.
     */
    private void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        tvTitle.setText("注册");
        // Must run after ButterKnife.bind in onCreate, or zhuce_btnSend would still be null here.
        zhuce_countTimer = new MyCountTimer(zhuce_btnSend);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_zhuce_login:
                // The checks run in this order, and only the first one that fails shows a toast.
                // For example, username "a", password "abc" and confirmation "abd" stop at the
                // mismatch check, so the phone is never looked at. The email field is not checked
                // and may be sent empty.
                if (TextUtils.isEmpty(etAccount.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请填写用户名", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(etPassword.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请填写密码", Toast.LENGTH_SHORT).show();
                } else if (!etPassword.getText().toString().equals(etConfirmpassword.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "两次密码输入有误,请检查后重新输入", Toast.LENGTH_SHORT).show();
                } else if (!CommonUtils.isMobileNO(zhuce_etPhone.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(zhuce_etSend.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    regUser();
                }
                break;
            case R.id.btn_zhuce_send:
                zhuce_sendCode();
                break;
            default:
                break;
        }
    }

    // 发送验证码
    private void zhuce_sendCode() {
        // The code field is cleared and the countdown started before the request is queued, so the
        // button counts down even if the server rejects the number or the request fails.
        zhuce_etSend.setText("");
        zhuce_etSend.requestFocus();
        zhuce_countTimer.start();
        String url = "https://appapi.forum.example/index.php/api/User/sendCode";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("Login", response);
                        // A null result from MyTool.GsonToBean shows the generic error string.
                        // Otherwise the server's msg is toasted, whether or not the code is 200.
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData == null) {
                            Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        } else {
                            if (returnData.getCode() == 200) {
                                Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("aaa", arg0.toString());
                Toast.makeText(getApplicationContext(), "获取失败,请重新获取", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the POST body, so the phone text is read
                // at send time. What is sent is the map returned by CINAPP.getMethodPostMap, not
                // this map directly.
                Map<String, String> map = new HashMap<>();
                map.put("mobile", zhuce_etPhone.getText().toString());   //手机号
                map.put("is_login", "0");   //1.登录  0.注册
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    // 注册
    private void regUser() {
        String url = "https://appapi.forum.example/index.php/api/User/regUser";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("regUser", response);
                        Gson gson = new Gson();
                        // The body is parsed twice. First it is read as ReturnData, with a null
                        // check, to get code and msg. Only on code 200 is it read again with plain
                        // Gson as Login, to get the user record.
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData == null) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (returnData.getCode() == 200) {
                            Login login = gson.fromJson(response, Login.class);
                            Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            // finish() only schedules the close, so setData still runs in this
                            // callback with the activity as its context. setData also sets the
                            // result and finishes again.
                            finish();
                            setData(login);
                        } else {
                            Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("aaa", arg0.toString());
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("username", etAccount.getText().toString());
                map.put("password", etPassword.getText().toString());
                map.put("repassword", etConfirmpassword.getText().toString());
                map.put("mobile", zhuce_etPhone.getText().toString());
                map.put("email", etEmail.getText().toString());
                map.put("code", zhuce_etSend.getText().toString());
                // Concatenating with an empty string turns the id into text, so a null id would be
                // sent as the text "null".
                map.put("deviceno", SystemUtil.getUniqueId(RegisteredUserActivity.this) + "");
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Applies the user record from a successful registration to the app-wide session;
     * login.getData() must be non-null, since every step below reads it.
     */
    private void setData(Login login) {
        CINAPP.getInstance().setTongbu(false);
        // 缓存用户数据
        save(login.getData());
        // Prefers uid and falls back to id when uid is zero or negative. For example, uid 0 with
        // id 42 stores 42 as the session user id.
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
        CINAPP.getInstance().setAccessToken(login.getData().getAccessToken());
        CINAPP.getInstance().setAcessSecret(login.getData().getAccessSecret());
        // Alias 0 marks the push alias as not yet bound, which lets setJPush below go ahead; its
        // callback sets 1 on success.
        CINAPP.getInstance().setAlias(0);
        setJPush();
        userapiforh5();
        intent = new Intent();
        // Result code 222 goes back to the activity that started this screen for a result. The
        // refresh events go to EventBus subscribers.
        setResult(222, intent);
        finish();
        EventBus.getDefault().post(new FirstEvent("refresh", "000"));
        EventBus.getDefault().post(new FirstEvent("refresh", "000"));
    }

    // 下载送积分
    private void awardDownApp() {
        // The query string is built by hand from the user id, the app version name and the device
        // id. It is then passed through CINAPP.getMethodGETUrl, and that same transformed URL is
        // both logged and requested.
        String url = "https://appapi.forum.example/index.php/api/Client/awardDownApp?platform=android"
                + "&user_id=" + CINAPP.getInstance().getUId() + "&versionid=" + VersionUtils.getVerName(RegisteredUserActivity.this)
                + "&deviceno=" + SystemUtil.getUniqueId(RegisteredUserActivity.this);
        CINAPP.getInstance().logE("awardDownApp url = ", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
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
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("awardDownApp", arg0.toString());
            }
        });
        requestQueue.add(stringRequest);
    }

    // 本地保存用户信息
    public void save(Login.DataBean mData) {
        List<Login.DataBean> user = new ArrayList<>();
        List<Login.DataBean> us = new ArrayList<>();
        // The cached object is cast to a list without a check. The two lists created above are
        // only starting values: user is replaced here, and us is used only when nothing was
        // cached.
        user = (List<Login.DataBean>) CINAPP.getInstance().getCatch("userData");
        if (user == null || user.isEmpty()) {
            us.add(mData);
            CINAPP.getInstance().saveCatch("userData", (Serializable) us);
        } else {
            boolean tag = false;
            for (int i = 0; i < user.size(); i++) {
                if (mData.getId() == user.get(i).getId()) {
                    tag = true;
                }
                // The add-or-skip decision waits for the last index, so every entry has been
                // compared first.
                if (i == user.size() - 1) {
                    if (tag) {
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

    // 极光推送设置别名
    public void setJPush() {
        // Runs only when there is a known user (id not -1) and the alias is unbound, so a second
        // call after a successful bind does nothing. The alias is the user id as text.
        if (CINAPP.getInstance().getUId() != -1 && CINAPP.getInstance().getAlias() == 0) {
            JPushInterface.setAlias(this, CINAPP.getInstance().getUId() + "", new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    // Code 0 is success. Any other code leaves the alias at 0, so a later setJPush
                    // call tries again, and addinfo is not sent.
                    if (i == 0) { // 添加成功
                        CINAPP.getInstance().setAlias(1);
                        String id = JPushInterface.getRegistrationID(RegisteredUserActivity.this);
                        CINAPP.getInstance().setRegistrationID(id);
                        // 将别名和registrationID同步到自己的服务器
                        addinfo(id);
                    }
                }
            });
        }
    }

    // 极光推送 别名和registrationID同步到自己的服务器
    private void addinfo(final String registrationId) {
        // Sends the user id as both user_id and alias, matching the alias set in setJPush,
        // together with the push registration ID; the reply is only logged.
        String url = "https://appapi.forum.example/index.php/api/User/addinfo";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("addinfo", response);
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
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("alias", CINAPP.getInstance().getUId() + "");
                map.put("registrationId", registrationId);
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }
}
