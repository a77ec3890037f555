/*
 * Screen for replacing the account's bound mobile number with a new one, talking to the server
 * through one Volley queue. Pressing the next-step button checks that the current number typed
 * matches the number stored in CINAPP, then validates the new number and calls sendCode to text a
 * code to it. The finish button sends the new number and code through bindMobile, which on success
 * stores the new number in CINAPP and closes the screen. A second path (codeLogin, setData, save,
 * setJPush, addinfo) turns a login response into app-wide user state, a cached account list and a
 * push alias registration. Every request method adds to requestQueue, so init must have run first.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Clicks are dispatched on view id in onClick, so each button's behaviour lives in one switch.
 */
public class BandPhoneModifyActivity extends SlidingActivity implements View.OnClickListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_send)
    EditText etSend;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.ll_step1)
    LinearLayout ll_step1;
    @BindView(R.id.ll_step2)
    LinearLayout ll_step2;
    @BindView(R.id.btn_zhuce)
    TextView btn_zhuce;
    @BindView(R.id.btn_finish)
    Button btn_finish;
    @BindView(R.id.clear)
    ImageView clear;
    @BindView(R.id.btn_send)
    TextView btnSend;
    /**
     * Created in init and stopped in onDestroy. Every request in this class is added here, so no
     * request method may run before onCreate has finished.
     */
    private RequestQueue requestQueue;
    /**
     * Reused for each navigation and for the result intent in setData. It holds no state between
     * calls.
     */
    private Intent intent;
    /**
     * Bound to btnSend in init. sendCode starts it on every call.
     */
    private MyCountTimer countTimer;
    private int is_login;
    /**
     * Read from the launching intent. The value is 0 when the caller passes no extra.
     */
    private int type;
    /**
     * Null when the launching intent carries no "loginData" extra.
     */
    private Login.DataBean loginData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bangding);
        ButterKnife.bind(this);
        // getIntExtra falls back to 0, and getSerializableExtra returns null, when the extra is
        // missing.
        type = getIntent().getIntExtra("type", 0);
        loginData = (Login.DataBean) getIntent().getSerializableExtra("loginData");
        init();
    }

    private void init() {
        // The queue must exist before any click handler can enqueue a request.
        requestQueue = Volley.newRequestQueue(this);
        btnLogin.setBackground(getResources().getDrawable(R.drawable.login_bg));
        tvTitle.setText("更换手机号");
        // The timer drives btnSend's countdown while a code is pending.
        countTimer = new MyCountTimer(btnSend);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatcher threads, so queued requests are not processed
        // after the screen is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.clear:
                etPhone.setText("");
                break;
            case R.id.btn_send:
                // The send button only checks that the new-number field is non-empty before
                // requesting a code.
                if (TextUtils.isEmpty(etSend.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    sendCode();
                }
                break;
            case R.id.btn_login:
                // Checks run in order and stop at the first failure, each with its own toast:
                // current number present, current number well formed, current number equal to the
                // stored mobile, new number present, new number well formed. For example, a
                // correct current number with an empty new-number field stops at the fourth check.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入当前绑定的手机号", Toast.LENGTH_SHORT).show();

                } else if (!CommonUtils.isMobileNO(etPhone.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "输入当前绑定的手机号格式不正确", Toast.LENGTH_SHORT).show();

                } else if(!CINAPP.getInstance().getMobile().equals(etPhone.getText().toString())){
                    Toast.makeText(getApplicationContext(), "输入当前绑定的手机号不正确", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(etSend.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入新手机号", Toast.LENGTH_SHORT).show();

                } else if (!CommonUtils.isMobileNO(etSend.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "输入新手机号格式不正确", Toast.LENGTH_SHORT).show();

                } else {
                    // Passing all five checks leads to the same code request as the send button,
                    // aimed at the new number in etSend.
                    sendCode();
                }
                break;
            case R.id.btn_zhuce:
                // Opens the registration screen with type 1 and closes this one, so back
                // navigation does not return here.
                intent = new Intent(getApplicationContext(), RegisteredUserActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_finish:
                // Binding needs a present, well-formed new number and a non-empty code. Only then
                // is bindMobile called.
                if (TextUtils.isEmpty(etSend.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入新手机号", Toast.LENGTH_SHORT).show();
                } else if (!CommonUtils.isMobileNO(etSend.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "输入新手机号格式不正确", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_code.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                } else {
                    bindMobile();
                }
                break;
        }
    }

    private void sendCode(){
        // The old code is cleared and focus moves to the code field. The countdown starts at once,
        // whatever the server later answers.
        et_code.setText("");
        et_code.requestFocus();
        countTimer.start();
        // The body is parsed into ReturnData. A null result means it could not be mapped and shows
        // the generic error string. Otherwise the server's message is shown whatever the code.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/index.php/api/User/sendCode", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("Login", response);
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
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                // A network failure only shows a toast. The countdown started above keeps running.
                Toast.makeText(getApplicationContext(), "获取失败,请重新获取", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the body, so the field values are those
                // present at send time. is_login is always sent as "2". getMethodPostMap
                // transforms the map before it is posted.
                Map<String, String> map = new HashMap<>();
                map.put("mobile", etSend.getText().toString());
                map.put("is_login", "2");
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Posts etPhone as mobile and etSend as code. A 200 response goes through setData, 1000 sends
     * the user to registration and closes this screen, and any other code shows the server
     * message.
     */
    private void codeLogin() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/index.php/api/User/CodeLogin", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("Login", response);
                Login mLogin = MyTool.GsonToBean(response, Login.class);
                if (mLogin == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else {
                    if (mLogin.getCode() == 200) {
                        setData(mLogin.getData());
                    } else if (mLogin.getCode() == 1000) {
                        Toast.makeText(getApplicationContext(), mLogin.getMsg(), Toast.LENGTH_SHORT).show();
                        intent = new Intent(getApplicationContext(), RegisteredUserActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), mLogin.getMsg(), Toast.LENGTH_SHORT).show();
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
                map.put("mobile", etPhone.getText().toString());
                map.put("code", etSend.getText().toString());
                // Concatenating with "" turns the device id into a string, so a null id is sent as
                // "null".
                map.put("deviceno", SystemUtil.getUniqueId(mContext) + "");
                CINAPP.getInstance().logE("Login", CINAPP.transMapToString(map));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }
    private void bindMobile() {
        // Posts the user id, new number, code and device id. Only a 200 response changes local
        // state.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/index.php/api/User/bind_mobile", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("Login", response);
                ReturnData mReturnData = MyTool.GsonToBean(response, ReturnData.class);
                if (mReturnData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else {
                    if (mReturnData.getCode() == 200) {
                        Toast.makeText(getApplicationContext(), mReturnData.getMsg(), Toast.LENGTH_SHORT).show();
                        // Storing the new number means a later visit compares the current-number
                        // field against it.
                        CINAPP.getInstance().setMobile(etSend.getText().toString());
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), mReturnData.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("mobile", etSend.getText().toString());
                map.put("code", et_code.getText().toString());
                map.put("deviceno", SystemUtil.getUniqueId(mContext) + "");
                // getMethodPostMap runs twice, once for the log and once for the body actually
                // returned.
                CINAPP.getInstance().logE("Login", CINAPP.transMapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Copies a successful login into CINAPP, caches the account, registers push, returns result
     * 222 and broadcasts a refresh event.
     */
    private void setData(Login.DataBean mData) {
        CINAPP.getInstance().setTongbu(false);
        save(mData);
        // Uid is preferred when positive, otherwise id is used. For example, uid 0 and id 57 store
        // 57.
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
        Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
        // setJPush reads the uid just stored, so it must come after the setUId call above.
        setJPush();
        userapiforh5();
        intent = new Intent();
        setResult(222, intent);
        finish();
        // finish only schedules the teardown, so the event is still posted from this method.
        EventBus.getDefault().post(new FirstEvent("refresh", "000"));
    }


    private void awardDownApp() {
        // Builds a GET query from the uid, version name and device id. The URL passes through
        // getMethodGETUrl for both the log and the request, and the response is only logged.
        String url = "https://api.example/index.php/api/Client/awardDownApp" + "?platform=android&user_id=" + CINAPP.getInstance().getUId()
                + "&versionid=" + VersionUtils.getVerName(mContext) + "&deviceno=" + SystemUtil.getUniqueId(mContext);
        CINAPP.getInstance().logE("awardDownApp url = ", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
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

    // Adds the user to the cached account list unless an entry with the same id is already there
    public void save(Login.DataBean mData) {
        List<Login.DataBean> userList = new ArrayList<>();
        List<Login.DataBean> User = new ArrayList<>();
        // A null or empty cache means no account was saved yet, so a new one-entry list is written.
        User = (List<Login.DataBean>) CINAPP.getInstance().getCatch("userData");
        if (User == null || User.isEmpty()) {
            userList.add(mData);
            CINAPP.getInstance().saveCatch("userData", (Serializable) userList);
        } else {
            boolean tag = false;
            // The add-or-skip decision is made only on the last index. An empty list is handled
            // above.
            for (int i = 0; i < User.size(); i++) {
                if (mData.getId() == User.get(i).getId()) {
                    tag = true;
                }
                // The add-or-skip decision waits until the whole list has been scanned. With
                // cached ids 3 and 5, an id of 5 sets tag and nothing is written, while an id of 7
                // is appended and the list saved again.
                if (i == User.size() - 1) {
                    if (tag == true) {
                        CINAPP.getInstance().logE("aaa", "有保存记录,不再保存");
                    } else {
                        User.add(mData);
                        CINAPP.getInstance().saveCatch("userData", (Serializable) User);
                        CINAPP.getInstance().logE("aaa", "保存完了");
                    }
                }
            }
        }
    }

    /**
     * The alias is set only when a uid is stored (not -1) and the alias flag is 0. A callback
     * result of 0 sets the flag to 1, so later calls skip registration, and the registration id is
     * then stored and reported through addinfo.
     */
    public void setJPush() {
        if (CINAPP.getInstance().getUId() != -1 && CINAPP.getInstance().getAlias() == 0) {
            JPushInterface.setAlias(this, CINAPP.getInstance().getUId() + "", new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    if (i == 0) {
                        CINAPP.getInstance().setAlias(1);
                        String id = JPushInterface.getRegistrationID(mContext);
                        CINAPP.getInstance().setRegistrationID(id);
                        addinfo(id);
                    }
                }
            });
        }

    }


    /**
     * Sends the uid as both user_id and alias, matching the alias given to JPush. The id is final
     * so the anonymous request can read it, and the response is only logged.
     */
    private void addinfo(final String id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/index.php/api/User/addinfo", new Response.Listener<String>() {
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
                map.put("alias", CINAPP.getInstance().getUId() + "");
                map.put("registrationId", id);
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }
}
