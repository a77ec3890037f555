/*
 * Runs one screen for three phone-based account actions: logging in with an SMS code, binding a
 * phone to the current account, and registering a new account. The "type" extra picks the
 * login-panel mode, and two panels are swapped by showLogin and showZhuce. onClick checks the
 * input and calls one request method, which posts a form map built through CINAPP.getMethodPostMap
 * on the shared Volley queue. Each reply is parsed into ReturnData; on code 200 the login and
 * register paths parse it again as Login. setData or setzhuceData then copies the account into the
 * CINAPP singleton, caches it via save, sets the JPush alias, sets result 222, finishes and posts
 * an EventBus refresh. Shared state is the is_login flag kept by a text watcher, the type, and two
 * countdown timers tied to the send buttons.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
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
 * Implements View.OnClickListener so that one switch in onClick, keyed on view id, handles every
 * button on both panels.
 */
public class Login_PhoneActivity extends SlidingActivity implements View.OnClickListener{
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_send)
    TextView btnSend;
    @BindView(R.id.et_send)
    EditText etSend;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_confirmpassword)
    EditText etConfirmpassword;
    @BindView(R.id.btn_zhuce)
    TextView btn_zhuce;
    @BindView(R.id.et_zhuce_phone)
    EditText zhuce_etPhone;
    @BindView(R.id.et_zhuce_send)
    EditText zhuce_etSend;
    @BindView(R.id.btn_zhuce_send)
    TextView zhuce_btnSend;
    @BindView(R.id.btn_zhuce_login)
    Button zhuce_btnLogin;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.tv_zhuce)
    TextView tv_zhuce;
    @BindView(R.id.ll_login)
    LinearLayout ll_login;
    @BindView(R.id.ll_zhuce)
    LinearLayout ll_zhuce;

    /**
     * Reused for screen navigation and as the empty result Intent passed to setResult.
     */
    private Intent intent;//意图管理
    /**
     * Read once from the launching Intent, 0 when absent; 1 sets up binding, 2 sets up code login,
     * and any other value leaves the login button with no action in onClick.
     */
    private int type;
    /**
     * Taken from the "loginData" extra; getSerializableExtra yields null when the extra is
     * missing.
     */
    private Login.DataBean loginData;
    /**
     * Built in init around btnSend and started by sendCode; zhuce_countTimer does the same for the
     * register panel's send button.
     */
    private MyCountTimer countTimer;
    private MyCountTimer zhuce_countTimer;
    /**
     * Shared queue from the CINAPP singleton, so these requests go through the same queue as the
     * app's other requests.
     */
    private RequestQueue requestQueue;
    /**
     * 1 only while etPhone holds a number that CommonUtils.isMobileNO accepts; it starts at 0, so
     * the login button does nothing until a valid number is typed.
     */
    private int is_login;
    /**
     * 0 while the login panel is shown, 1 for the register panel; only showLogin and showZhuce
     * change it.
     */
    int select = 0;//默认登录界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        // Must run before init, because init and showLogin use the bound views, which would still
        // be null without it.
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type",0);
        loginData = (Login.DataBean)getIntent().getSerializableExtra("loginData");
        // init sets up titles, timers and the watcher first, then showLogin chooses the panel that
        // starts visible.
        init();
        showLogin();
    }

    private void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        btnLogin.setBackground(getResources().getDrawable(R.drawable.login_bg));
        // Bind mode relabels the title, hint and button, and hides the register link; type 2 only
        // changes the title.
        if (type == 1){
            tvTitle.setText("绑定手机号");
            etPhone.setHint("请输入手机号");
            btnLogin.setText("绑定");
            btn_zhuce.setVisibility(View.GONE);
        }else if (type == 2){
            tvTitle.setText("手机登录");
        }
        // Html.fromHtml turns the <u> markup into an underline, so the link text shows as
        // underlined.
        btn_zhuce.setText(Html.fromHtml("<u>没有帐号？去注册</u>"));
        // Each timer is given its own send button, so the login and register countdowns run
        // separately.
        countTimer = new MyCountTimer(btnSend);
        zhuce_countTimer = new MyCountTimer(zhuce_btnSend);

        // Only onTextChanged does work; it rereads the whole field on every edit, so is_login
        // always matches the current text.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!CommonUtils.isMobileNO(etPhone.getText().toString())){
                    is_login = 0;
                }else {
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
        // Dispatches on the id of the clicked view; ids not listed here are ignored.
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_send:
                // Only an empty phone field is rejected here; the number's format is not checked
                // before the code request.
                if (TextUtils.isEmpty(etPhone.getText().toString())){
                    Toast.makeText(getApplicationContext(),"请输入手机号",Toast.LENGTH_SHORT).show();
                    return;
                }
                sendCode();
                break;
            case R.id.btn_login:
                // The button runs bindMobile for type 1 and codeLogin for type 2, and only when
                // is_login is 1; otherwise the click is dropped with no message.
                switch (type){
                    case 1:
                        if (is_login == 1) {
                            bindMobile();
                        }
                        break;
                    case 2:
                        if (is_login == 1){
                            codeLogin();
                        }
                        break;
                }
                break;
            case R.id.tv_login:
                showLogin();
                break;
            case R.id.tv_zhuce:
                showZhuce();
                break;
            // Register checks run in order, and the first failure shows a toast and returns:
            // username, password, matching confirmation, phone format, code. For example,
            // passwords "abc" and "abd" stop at the third check, even when the phone is also
            // wrong.
            case R.id.btn_zhuce_login:
                if (TextUtils.isEmpty(etAccount.getText().toString())){
                    Toast.makeText(getApplicationContext(),"请填写用户名",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(etPassword.getText().toString())){
                    Toast.makeText(getApplicationContext(),"请填写密码",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!etPassword.getText().toString().equals(etConfirmpassword.getText().toString())){
                    Toast.makeText(getApplicationContext(),"两次密码输入有误,请检查后重新输入",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!CommonUtils.isMobileNO(zhuce_etPhone.getText().toString())){
                    Toast.makeText(getApplicationContext(),"请输入正确的手机号",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(zhuce_etSend.getText().toString())){
                    Toast.makeText(getApplicationContext(),"请输入验证码",Toast.LENGTH_SHORT).show();
                    return;
                }
                regUser();
                break;
            // The register-side code request goes out with no checks on zhuce_etPhone.
            case R.id.btn_zhuce_send:
                zhuce_sendCode();
                break;
            case R.id.btn_zhuce:
                // Opens RegisteredUserActivity with type 1 and closes this screen, so going back
                // does not return here.
                intent = new Intent(getApplicationContext(), RegisteredUserActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
                finish();
                break;
        }
    }
    /**
     * Shows the login panel and marks its tab with the login color at 18dip, while the other tab
     * goes back to the main text color at 16dip; showZhuce does the reverse.
     */
    private void showLogin() {
        ll_login.setVisibility(View.VISIBLE);
        ll_zhuce.setVisibility(View.GONE);
        select = 0;
        tv_login.setTextColor(getResources().getColor(R.color.color_login));
        tv_login.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        tv_zhuce.setTextColor(getResources().getColor(R.color.tv_main));
        tv_zhuce.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
    }

    private void showZhuce() {
        ll_login.setVisibility(View.GONE);
        ll_zhuce.setVisibility(View.VISIBLE);
        select = 1;
        tv_login.setTextColor(getResources().getColor(R.color.tv_main));
        tv_login.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        tv_zhuce.setTextColor(getResources().getColor(R.color.color_login));
        tv_zhuce.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
    }
    /**
     * Clears any old code and focuses the code field, then starts the countdown before sending, so
     * the timer runs whether or not the request succeeds.
     */
    private void sendCode(){
        etSend.setText("");
        etSend.requestFocus();
        countTimer.start();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.app.example/index.php/api/User/sendCode", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("Login",response);
                ReturnData returnData = MyTool.GsonToBean(response,ReturnData.class);
                // GsonToBean giving null means the reply could not be read as ReturnData, so the
                // generic error string is shown.
                if (returnData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else if (returnData.getCode() == 200) {
                    Toast.makeText(getApplicationContext(),returnData.getMsg(),Toast.LENGTH_SHORT).show();
                } else if (returnData.getCode() == -1001){
                    zhuceDialog();
                }else{
                    Toast.makeText(getApplicationContext(),returnData.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa",error.toString());
                Toast.makeText(getApplicationContext(),"获取失败,请重新获取",Toast.LENGTH_SHORT).show();
            }
        }){
            // Volley calls getParams when it builds the request body, so the phone number is read
            // from the field at send time.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                map.put("mobile",etPhone.getText().toString());
                // The is_login form value depends on the mode: type 1 sends "2" and type 2 sends
                // "1"; any other type sends only the mobile.
                if (type == 1){
                    map.put("is_login","2");
                }else if (type == 2){
                    map.put("is_login","1");
                }
                // The plain map goes through CINAPP.getMethodPostMap, and the map it returns
                // becomes the POST body.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }
    /**
     * Same flow as sendCode, but it uses the register panel's fields and timer, always sends
     * is_login "0", and has no -1001 branch.
     */
    private void zhuce_sendCode(){
        zhuce_etSend.setText("");
        zhuce_etSend.requestFocus();
        zhuce_countTimer.start();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.app.example/index.php/api/User/sendCode", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("Login",response);
                ReturnData returnData = MyTool.GsonToBean(response,ReturnData.class);
                if (returnData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else if (returnData.getCode() == 200) {
                    Toast.makeText(getApplicationContext(),returnData.getMsg(),Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getApplicationContext(),returnData.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa",error.toString());
                Toast.makeText(getApplicationContext(),"获取失败,请重新获取",Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                map.put("mobile",zhuce_etPhone.getText().toString());
                map.put("is_login","0");
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }
    private void regUser() {
        // On code 200 the same reply is parsed again as Login and passed to setzhuceData; other
        // codes show the server message, and a network error is only logged.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.app.example/index.php/api/User/regUser", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("regUser",response);
                Gson gson = new Gson();
                ReturnData returnData = MyTool.GsonToBean(response,ReturnData.class);
                if (returnData == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else if (returnData.getCode() == 200) {
                    // Parsed with a plain Gson, because ReturnData holds only the code and
                    // message, while Login carries the account data.
                    Login login = gson.fromJson(response,Login.class);
                    Toast.makeText(getApplicationContext(),returnData.getMsg(),Toast.LENGTH_SHORT).show();
                    setzhuceData(login);
                    finish();
                }else{
                    Toast.makeText(getApplicationContext(),returnData.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa",error.toString());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                map.put("username",etAccount.getText().toString());
                map.put("password",etPassword.getText().toString());
                map.put("repassword",etConfirmpassword.getText().toString());
                map.put("mobile",zhuce_etPhone.getText().toString());
                map.put("email",etEmail.getText().toString());
                map.put("code",zhuce_etSend.getText().toString());
                // Adding "" to the front turns getUniqueId's result into the String the form map
                // needs.
                map.put("deviceno",""+SystemUtil.getUniqueId(mContext));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }
    /**
     * Stores the newly registered account in the app the same way setData does for a login, then
     * closes the screen.
     */
    private void setzhuceData(Login login) {
        CINAPP.getInstance().setTongbu(false);
        save(login.getData());
        // The stored user id prefers uid and falls back to id when uid is 0 or less; for example
        // uid 0 with id 57 stores 57.
        if (login.getData().getUid() > 0){
            CINAPP.getInstance().setUId(login.getData().getUid());
        }else {
            CINAPP.getInstance().setUId(login.getData().getId());
        }
        CINAPP.getInstance().setMobile(login.getData().getMobile());
        CINAPP.getInstance().setUserName(login.getData().getUsername());
        CINAPP.getInstance().setHeadImg(login.getData().getAvatar());
        CINAPP.getInstance().setToken(login.getData().getToken());
        CINAPP.getInstance().setNickName(login.getData().getNickname());
        CINAPP.getInstance().setSign(login.getData().getSign_text());
        CINAPP.getInstance().setAccessToken(login.getData().getAccessToken());//h5 access_token
        CINAPP.getInstance().setAcessSecret(login.getData().getAccessSecret());//access_secret
        // Sets the alias flag to 0 so that setJPush's alias == 0 test passes and the alias is
        // registered for this new uid.
        CINAPP.getInstance().setAlias(0);
        setJPush();//设置极光别名
        userapiforh5();//同步h5
        intent = new Intent();
        // Returns result code 222 with an empty Intent to the Activity that started this one.
        setResult(222,intent);
        finish();
        EventBus.getDefault().post(new FirstEvent("refresh","000"));
        EventBus.getDefault().post(new FirstEvent("refresh","000"));//刷新个人信息的界面

    }

    /**
     * Builds a GET URL whose query carries the platform, the current uid, the version name and the
     * device id, and passes it through getMethodGETUrl. The reply is only logged.
     */
    private void awardDownApp() {
        String url = "https://api.app.example/index.php/api/Client/awardDownApp"+"?platform=android&user_id="+CINAPP.getInstance().getUId()+"&versionid="
                +VersionUtils.getVerName(this)+"&deviceno="+SystemUtil.getUniqueId(this);
        CINAPP.getInstance().logE("awardDownApp url = ",CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("awardDownApp",response);
                ReturnData mReturnData = MyTool.GsonToBean(response,ReturnData.class);
                if(mReturnData != null && mReturnData.getCode() == 200){
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("awardDownApp",error.toString());
            }
        });
        requestQueue.add(stringRequest);
    }
    private void codeLogin() {
        // Code 200 hands the parsed Login data to setData; code 1000 shows the message and goes to
        // RegisteredUserActivity with no type extra; any other code only shows the message.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.app.example/index.php/api/User/CodeLogin", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("Login",response);
                Gson gson = new Gson();
                ReturnData returnData = MyTool.GsonToBean(response,ReturnData.class);
                if (returnData == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else if (returnData.getCode() == 200) {
                    Login login = gson.fromJson(response,Login.class);
                    setData(login.getData());
                }else if(returnData.getCode() == 1000){
                    Toast.makeText(getApplicationContext(),returnData.getMsg(),Toast.LENGTH_SHORT).show();
                    intent = new Intent(getApplicationContext(), RegisteredUserActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    Toast.makeText(getApplicationContext(),returnData.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa",error.toString());
                // A network failure shows the same generic error string as a reply that cannot be
                // parsed.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                map.put("mobile",etPhone.getText().toString());
                map.put("code",etSend.getText().toString());
                map.put("deviceno",""+SystemUtil.getUniqueId(Login_PhoneActivity.this));
                // Logs the plain map before getMethodPostMap processes it.
                CINAPP.getInstance().logE("Login",CINAPP.getInstance().transMapToString(map));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    private void bindMobile() {
        // Sends the uid already stored in CINAPP with the typed phone and code. On code 200 only
        // the stored mobile is updated before the screen closes; no new account data is read.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.app.example/index.php/api/User/bind_mobile", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("Login",response);
                ReturnData returnData = MyTool.GsonToBean(response,ReturnData.class);
                if (returnData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                    } else if (returnData.getCode() == 200) {
                    Toast.makeText(getApplicationContext(),returnData.getMsg(),Toast.LENGTH_SHORT).show();
                    CINAPP.getInstance().setMobile(etPhone.getText().toString());
                    finish();
                }else{
                    Toast.makeText(getApplicationContext(),returnData.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa",error.toString());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                map.put("user_id",""+CINAPP.getInstance().getUId());
                map.put("mobile",etPhone.getText().toString());
                map.put("code",etSend.getText().toString());
                map.put("deviceno",""+SystemUtil.getUniqueId(Login_PhoneActivity.this));
                // The logged map comes from a separate call to getMethodPostMap, not from the map
                // object that is returned.
                CINAPP.getInstance().logE("Login",CINAPP.getInstance().transMapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Login counterpart of setzhuceData. It shows its own success toast, leaves the alias flag as
     * it is, and posts a single refresh event.
     */
    private void setData(Login.DataBean data) {
        CINAPP.getInstance().setTongbu(false);
        save(data);
        // Same uid rule as registration: uid when positive, otherwise id.
        if (data.getUid() > 0){
            CINAPP.getInstance().setUId(data.getUid());
        }else {
            CINAPP.getInstance().setUId(data.getId());
        }
        CINAPP.getInstance().setMobile(data.getMobile());
        CINAPP.getInstance().setUserName(data.getUsername());
        CINAPP.getInstance().setHeadImg(data.getAvatar());
        CINAPP.getInstance().setToken(data.getToken());
        CINAPP.getInstance().setNickName(data.getNickname());
        CINAPP.getInstance().setSign(data.getSign_text());
        CINAPP.getInstance().setAccessToken(data.getAccessToken());//h5 access_token
        CINAPP.getInstance().setAcessSecret(data.getAccessSecret());//access_secret
        Toast.makeText(getApplicationContext(),"登录成功",Toast.LENGTH_SHORT).show();
        // Because the alias flag is not reset here, setJPush registers the alias only if the flag
        // is still 0.
        setJPush();
        userapiforh5();//同步h5
        intent = new Intent();
        setResult(222,intent);
        finish();
        // The event is posted after finish(), so any subscriber that is still registered, such as
        // a profile screen, can refresh itself.
        EventBus.getDefault().post(new FirstEvent("refresh","000"));//刷新个人信息的界面

    }
    /**
     * Keeps the cached "userData" list free of duplicate ids. With no cache yet, or an empty one,
     * a one-entry list is stored. Otherwise the new account is appended and the list is saved
     * again, but only if no cached entry shares its id.
     */
    public void save(Login.DataBean mData){
        // userList is used only when there is no cache yet; a cache that already has entries is
        // appended to in place.
        List<Login.DataBean> userList = new ArrayList<>();
        List<Login.DataBean> user = new ArrayList<>();
        // getCatch returns an Object, so the cast assumes "userData" was stored as a list of
        // Login.DataBean by this method.
        user = (List<Login.DataBean>)CINAPP.getInstance().getCatch("userData");
        boolean tag = false;//是否有被保存
        // A missing cache and an empty list are handled the same way: a new one-entry list is
        // written.
        if (user == null || user.isEmpty()){
            userList.add(mData);
            CINAPP.getInstance().saveCatch("userData", (Serializable) userList);
        }else {
            // The loop finishes checking all entries before deciding; the write happens only on
            // the last index, after tag has seen every id. For example, cached ids [3, 5] with a
            // new id 7 are saved as [3, 5, 7], while a new id 5 is skipped.
            for (int i = 0;i<user.size();i++){
                // Ids are compared with ==, so getId must return a primitive number for the match
                // to be by value.
                if (mData.getId() == user.get(i).getId()){
                    tag = true;
                }
                if (i == user.size()-1){
                    if (tag){
                        CINAPP.getInstance().logE("aaa","有保存记录,不再保存");
                    }else {
                        user.add(mData);
                        CINAPP.getInstance().saveCatch("userData", (Serializable) user);
                        CINAPP.getInstance().logE("aaa","保存完了");
                    }
                }
            }
        }
    }


    /**
     * 设置极光别名,相当于id
     */
    public void setJPush() {
        // Runs only when a uid is stored (not -1) and the alias flag is 0, so repeated logins do
        // not register the alias again unless the flag was reset.
        if (CINAPP.getInstance().getUId() != -1 && CINAPP.getInstance().getAlias() == 0) {
            // The uid, turned into a string, is used as the JPush alias.
            JPushInterface.setAlias(this, CINAPP.getInstance().getUId() + "", new TagAliasCallback() {
                @Override//0代表成功
                public void gotResult(int i, String s, Set<String> set) {
                    // On success the flag is set to 1 to block later calls, and the device's JPush
                    // registration id is stored and then reported to the server through addinfo.
                    if (i == 0) {
                        CINAPP.getInstance().setAlias(1);
                        String id = JPushInterface.getRegistrationID(Login_PhoneActivity.this);
                        CINAPP.getInstance().setRegistrationID(id);
                        addinfo(id);
                    }
                }
            });
        }
    }
    /**
     * Posts the uid both as user_id and as alias, together with the JPush registration id; the
     * reply and any error are only logged.
     */
    private void addinfo(final String id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.app.example/index.php/api/User/addinfo", new Response.Listener<String>() {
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
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("alias", "" + CINAPP.getInstance().getUId());
                map.put("registrationId", id);
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Built lazily on the first -1001 reply and reused afterwards, so its view and buttons are
     * inflated only once.
     */
    private Dialog ignoreDialog;
    TextView btn_ignore_close;//去注册
    TextView tv_ignore_close;//取消
    private void zhuceDialog() {
        // The view, the cancel listener and the Dialog are created only on the first call;
        // touching outside does not close it.
        if (ignoreDialog == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_weizhuce_phone, null);
            btn_ignore_close = (TextView) view.findViewById(R.id.btn_close);
            tv_ignore_close = (TextView) view.findViewById(R.id.tv_close);
            tv_ignore_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ignoreDialog.dismiss();
                }
            });
            ignoreDialog = new Dialog(mContext, R.style.DialogTheme);
            ignoreDialog.setContentView(view);
            ignoreDialog.setCanceledOnTouchOutside(false);
        }
        // Set again on every call, outside the null check; it switches to the register panel and
        // then closes the dialog.
        btn_ignore_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showZhuce();
                ignoreDialog.dismiss();
            }
        });
        // The isShowing check keeps a second -1001 reply from calling show on a dialog that is
        // already visible.
        if (!ignoreDialog.isShowing()) {
            ignoreDialog.show();
        }
    }

}
