/*
 * Links a third-party login to an existing account and then signs the user in. bind posts the
 * typed account and password, the values received in the starting intent and the device id through
 * the application's shared request queue. A code 200 reply goes to setData, which adds the
 * returned user to the saved-account list and the application state, registers the push alias,
 * returns result 222 and posts a refresh event. The push step continues asynchronously: the
 * callback in setJPush fetches the registration id, and addinfo reports it to the server.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.Login;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.SystemUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import org.greenrobot.eventbus.EventBus;

/**
 * Binds a QQ/WeChat login to an existing account: the account's username and password are posted
 * with the platform's openid, unionid and access token; on success the session is stored as
 * after a login.
 */
public class BindingAccountActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.btn_bind)
    Button btnBind;

    /**
     * These four come from the starting intent and are posted unchanged; a missing extra is null
     * here.
     */
    private String openid;
    private String unionid;
    private String accessToken;
    private String platformname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_account);
        ButterKnife.bind(this);
        tvTitle.setText("绑定账户");
        openid = getIntent().getStringExtra("openid");
        unionid = getIntent().getStringExtra("unionid");
        accessToken = getIntent().getStringExtra("accessToken");
        platformname = getIntent().getStringExtra("platformname");
        btnBind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_bind:
                // Both fields are checked only for emptiness, with no trimming, before the request
                // is sent.
                if (TextUtils.isEmpty(etAccount.getText().toString()) || TextUtils.isEmpty(etPassword.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入账号和密码", Toast.LENGTH_SHORT).show();
                } else {
                    bind();
                }
                break;
        }
    }

    private void bind() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.USER_BIND_USER_PWD, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("bind_user_pwd", arg0);
                Login login = MyTool.GsonToBean(arg0, Login.class);
                if (login == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else if (login.getCode() == 200) {
                    setData(login.getData());
                } else {
                    Toast.makeText(getApplicationContext(), login.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Network failures are only logged; no toast is shown and the form stays as it is.
                CINAPP.getInstance().logE("bind_user_pwd", arg0.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("username", etAccount.getText().toString());
                map.put("password", etPassword.getText().toString());
                map.put("open_id", openid);
                map.put("unionid", unionid);
                map.put("accessToken", accessToken);
                map.put("platform", platformname);
                // The device id is added to the credentials, and the whole map goes through
                // getMethodPostMap before it becomes the body.
                map.put("deviceno", "" + SystemUtil.getUniqueId(BindingAccountActivity.this));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        // Uses the application-wide queue, so nothing here stops it when the screen closes.
        CINAPP.getInstance().getRequestQueue().add(stringRequest);
    }

    private void setData(Login.DataBean data) {
        CINAPP.getInstance().setTongbu(false);
        save(data);
        // Uses uid when it is positive and falls back to id otherwise; for example, uid 0 and id
        // 57 store 57.
        CINAPP.getInstance().setUId(data.getUid() > 0 ? data.getUid() : data.getId());
        CINAPP.getInstance().setMobile(data.getMobile());
        CINAPP.getInstance().setUserName(data.getUsername());
        CINAPP.getInstance().setHeadImg(data.getAvatar());
        CINAPP.getInstance().setToken(data.getToken());
        CINAPP.getInstance().setNickName(data.getNickname());
        CINAPP.getInstance().setSign(data.getSign_text());
        CINAPP.getInstance().setAccessToken(data.getAccessToken());
        CINAPP.getInstance().setAcessSecret(data.getAccessSecret());
        CINAPP.getInstance().setPassword(data.getPassword());
        // Resetting the alias flag to 0 before setJPush is what lets setJPush register the alias
        // again for this user; if the flag stayed 1, no alias would be set.
        CINAPP.getInstance().setAlias(0);
        Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
        setJPush();
        // Result 222 tells the caller the bind and login succeeded; the event below is still
        // posted because finish only schedules the screen to close.
        setResult(222, new Intent());
        finish();
        // Subscribers to FirstEvent receive the "refresh" event, with "000" as its second value.
        EventBus.getDefault().post(new FirstEvent("refresh", "000"));
    }

    /**
     * Adds the account to the saved accounts ("userData") that SwitchAccountActivity lists, unless
     * one with the same id is there.
     */
    private void save(Login.DataBean data) {
        // The cache holds a serializable list; when nothing is stored yet, a fresh list is
        // started.
        List<Login.DataBean> user = (List<Login.DataBean>) CINAPP.getInstance().getCatch("userData");
        if (user == null) {
            user = new ArrayList<>();
        }
        for (Login.DataBean saved : user) {
            // Matching is by id only, so an account already saved keeps its earlier stored data
            // and the new data is not written.
            if (saved.getId() == data.getId()) {
                return;
            }
        }
        user.add(data);
        // The whole list is written back under the same key after the append.
        CINAPP.getInstance().saveCatch("userData", (Serializable) user);
    }

    /**
     * Registers the user id as the push alias and reports the registration id, as a login does.
     */
    private void setJPush() {
        // Registers only when a user id is set and the alias flag is 0; a uid of -1 skips push
        // setup entirely.
        if (CINAPP.getInstance().getUId() != -1 && CINAPP.getInstance().getAlias() == 0) {
            JPushInterface.setAlias(this, CINAPP.getInstance().getUId() + "", new TagAliasCallback() {
                @Override
                public void gotResult(int code, String alias, Set<String> tags) {
                    // Code 0 means success: the flag is then set to 1 so a later call does not
                    // register again, and the registration id is saved and reported. Other codes
                    // leave the flag at 0 and report nothing.
                    if (code == 0) {
                        CINAPP.getInstance().setAlias(1);
                        String id = JPushInterface.getRegistrationID(BindingAccountActivity.this);
                        CINAPP.getInstance().setRegistrationID(id);
                        addinfo(id);
                    }
                }
            });
        }
    }

    private void addinfo(final String id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.USER_ADDINFO, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("addinfo", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("addinfo", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The user id is sent both as user_id and as the alias, matching the alias set in
                // setJPush; the reply is only logged.
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("alias", "" + CINAPP.getInstance().getUId());
                map.put("registrationId", id);
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        CINAPP.getInstance().getRequestQueue().add(stringRequest);
    }
}
