/*
 * Signs a user in either with a phone number and password or with a QQ or WeChat profile fetched
 * through the Umeng share SDK, sending each attempt as a Volley POST on the app-wide request
 * queue. The password path runs onClick, Login, setData. The social path runs onClick,
 * umAuthListener.onComplete, thirdLogin, setData2, and for an unbound profile goes on to
 * showDialog and then either fastReg, which ends in setData, or the binding screen. Both success
 * paths cache the account through save, copy the profile into the CINAPP instance, register the
 * JPush alias and return result code 222 before closing. The profile fields filled in onComplete
 * are shared state that showDialog and fastReg read later, and the single dialog pd is shown and
 * dismissed across these callbacks.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.example.oceanpowerchemical.json.GetThirdLogin;
import com.example.oceanpowerchemical.json.Login;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.SystemUtil;
import com.example.oceanpowerchemical.utils.VersionUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhl.cbdialog.CBDialogBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends SlidingActivity implements View.OnClickListener {


    @BindView(R.id.img_back)
    ImageView imgBack;


    @BindView(R.id.et_phone)
    EditText etPhone;



    @BindView(R.id.et_send)
    EditText etSend;

    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.btn_registered)
    Button btn_registered;

    @BindView(R.id.tv_quick)
    TextView tvQuick;



//    微信登陆
    @BindView(R.id.img_wxLogin)
    ImageView imgWxLogin;

    /**
     * Shared by every navigation and result branch; each branch assigns a fresh Intent before
     * using it, so extras never carry over from one branch to another.
     */
    private Intent intent;

    /**
     * Taken from the CINAPP instance in init, so every request on this screen goes through that
     * shared queue.
     */
    private RequestQueue requestQueue;
    /**
     * Gate for the login button: 1 while the phone field holds text and 0 otherwise. Only the
     * phone TextWatcher sets it, and it starts at 0, so the button does nothing until something is
     * typed.
     */
    private int is_login;
    /**
     * One progress dialog, created in initDialog and shared by the password, social and
     * quick-registration flows; each flow's failure branch dismisses it.
     */
    private ProgressDialog pd;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Profile from the last social authorization, written in umAuthListener.onComplete and read
     * later by showDialog and fastReg. The QQ branch never assigns unionid, so it keeps its
     * previous value, which is the empty string on first use.
     */
    private String platformname = "";
    private String openid = "";
    private String headimgurl = "";
    private String nickname ="";
    private String unionid="";
    private String accessToken="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must run before init, because init dereferences the bound views and they are
        // null until bound.
        ButterKnife.bind(this);

        init();
    }



    private void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        tvTitle.setText("登录");
        btnLogin.setOnClickListener(this);
        btn_registered.setOnClickListener(this);
        // The dialog must exist before any click can reach Login or the auth listener, since both
        // call pd.show().
        initDialog();

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field rather than s; both hold the same text. Example: typing "1" sets
                // is_login to 1 and the login_bg background, and clearing the field restores 0 and
                // login_bg2. Only the phone field is watched, so the password may still be empty
                // when Login runs.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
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
        switch (v.getId()) {
            case R.id.btn_login:
                // A press while the phone field is empty is ignored without any message.
                if (is_login == 1) {
                  Login();
                }
                break;
            case R.id.btn_registered:
                intent = new Intent(getApplicationContext(), RegisteredUserActivity.class);
                startActivity(intent);
                // Closing this screen means pressing back from registration does not return here.
                finish();
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.img_phoneLogin:
                case R.id.tv_quick:
                    intent = new Intent(getApplicationContext(), Login_PhoneActivity.class);
                    // Starts the phone-login screen with a type extra of 2.
                    intent.putExtra("type", 2);
                    startActivity(intent);
                    finish();
                    break;
            case R.id.img_qqLogin:
                try {
                    // Clears any stored QQ authorization before asking for the profile. An
                    // exception from the clear is swallowed so that the profile request below
                    // still runs.
                    CINAPP.getUMShareAPI().deleteOauth(this, SHARE_MEDIA.QQ, null);
                } catch (Exception e) {

                }
                // The result arrives asynchronously in umAuthListener, which relies on
                // onActivityResult forwarding the platform's result.
                CINAPP.getUMShareAPI().getPlatformInfo(this, SHARE_MEDIA.QQ, umAuthListener);
                CINAPP.getInstance().logE("QQ登录");
                break;
            case R.id.img_wxLogin:
                try {
                    // Same clear-then-request sequence as the QQ branch, for WeChat.
                    CINAPP.getUMShareAPI().deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
                } catch (Exception e) {

                }
                CINAPP.getUMShareAPI().getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                CINAPP.getInstance().logE("微信登录");
                break;
        }
    }



    private void Login() {
        // The dialog stays up until setData finishes, or until a parse failure, a non-200 code or
        // a network error dismisses it.
        pd.show();
        CINAPP.getInstance().logE("Login up_login Constant.USER_UPLOGIN= ", "https://api.forum.example/index.php/api/User/up_login");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/User/up_login", new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("up_login", arg0);
                Login login = MyTool.GsonToBean(arg0, Login.class);
                if (login == null) {
                    Toast.makeText(getApplicationContext(), "结果解析出错！", Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                } else {
                    if (login.getCode() == 200) {
                        setData(login);
                    } else {
                        Toast.makeText(getApplicationContext(), login.getMsg(), Toast.LENGTH_SHORT).show();
                        pd.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("up_login", arg0.toString());
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("username", etPhone.getText().toString());
                map.put("password", etSend.getText().toString());
                // Concatenating with "" turns the id into a string and yields "null" instead of
                // throwing if it is null.
                map.put("deviceno", "" + SystemUtil.getUniqueId(LoginActivity.this));
                // The map returned by getMethodPostMap replaces the local one, so that returned
                // map is both logged and sent.
                map = CINAPP.getInstance().getMethodPostMap(map);
                // Only a scrubbed copy reaches the log; the map handed back to Volley still
                // carries the password.
                CINAPP.getInstance().logE("Login up_login ", CINAPP.transMapToString(withoutSecrets(map)));
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    // 日志用的参数副本，去掉密码和令牌
    private static Map<String, String> withoutSecrets(Map<String, String> map) {
        // Copies into a new map, so removing keys leaves the caller's map untouched; a null input
        // yields an empty map. Example: {username, password, deviceno} becomes {username,
        // deviceno}.
        Map<String, String> copy = new HashMap<>();
        if (map != null) {
            copy.putAll(map);
        }
        // Removing an absent key does nothing, so maps without these keys pass through whole.
        copy.remove("password");
        copy.remove("accessToken");
        return copy;
    }

    //保存登录返回数据

    private void setData(Login login) {
        CINAPP.getInstance().setTongbu(false);
        // The account is cached before the session fields are set; save compares only getId, so an
        // account that is already cached is not updated.
        save(login.getData());
        // Uses uid when it is positive and falls back to id. Example: uid 0 and id 42 store 42;
        // uid 7 and id 42 store 7.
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
        CINAPP.getInstance().setPassword(login.getData().getPassword());

        // Resetting the flag to 0 lets setJPush's getAlias()==0 check pass, so every password or
        // quick-registration login registers the alias again.
        CINAPP.getInstance().setAlias(0);
        Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();

        userapiforh5();
        setJPush();

        intent = new Intent();
        // Code 222 tells the launching screen that login succeeded; the Intent carries no extras.
        setResult(222, intent);
        finish();
        pd.dismiss();
        // The "refresh" event with payload "000" is posted after all session fields are already
        // stored.
        EventBus.getDefault().post(new FirstEvent("refresh", "000"));
    }


    /**
     *      请求安装应用奖励
     */

    private void awardDownApp() {

        // Builds the query from the platform, the current uid, the version name and the device id.
        // The uid is read at call time, and the URL returned by getMethodGETUrl is both logged and
        // requested.
        String url = "https://api.forum.example/index.php/api/Client/awardDownApp" + "?platform=android&user_id=" + CINAPP.getInstance().getUId() + "&versionid=" + VersionUtils.getVerName(this) + "&deviceno=" + SystemUtil.getUniqueId(this);

        CINAPP.getInstance().logE("awardDownApp url = ", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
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
     * Keeps a cached list under "userData" of accounts that logged in on this device, matched by
     * getId. A record whose id is already present is neither added nor replaced.
     */
    public void save(Login.DataBean mData) {
        int tag = 0;

        List<Login.DataBean> userList = new ArrayList<>();
        List<Login.DataBean> user = new ArrayList<>();

        user = (List<Login.DataBean>) CINAPP.getInstance().getCatch("userData");
        // A missing or empty cache starts a new list that holds only this record.
        if (user == null || user.isEmpty()) {
            userList.add(mData);
            CINAPP.getInstance().saveCatch("userData", (Serializable) userList);
        } else {
            CINAPP.getInstance().logE("Login up_login CATCH_KEY_USERDATA user.size()" + user.size());
            // The add happens only on the last pass, after every id has been compared. An empty
            // list is handled above.
            for (int i = 0; i < user.size(); i++) {
                // Example: with cached ids [5, 7] and an incoming id of 9, tag stays 0, so on i =
                // 1 the record is appended and the three-item list saved. With an incoming id of
                // 7, tag becomes 1 on i = 1 and nothing is saved.
                if (mData.getId() == user.get(i).getId()) {
                    tag = 1;//有保存记录,不再保存
                }
                if (i == user.size() - 1) {
                    if (tag == 1) {
                        CINAPP.getInstance().logE("CATCH_KEY_USERDATA", "有保存记录,不再保存 user.size()= " + user.size());
                    } else {
                        user.add(mData);
                        CINAPP.getInstance().saveCatch("userData", (Serializable) user);
                        CINAPP.getInstance().logE("CATCH_KEY_USERDATA", "保存完了  user.size()= " + user.size());
                    }
                }
            }
        }
    }

    public void setJPush() {
        // Skips when no user id is set (-1) or when the alias flag is already 1.
        if (CINAPP.getInstance().getUId() != -1 && CINAPP.getInstance().getAlias() == 0) {
            JPushInterface.setAlias(this, CINAPP.getInstance().getUId() + "",
                    new TagAliasCallback() {
                        @Override
                        public void gotResult(int responseCode,
                                              String alias, Set<String> tags) {
                            // Only response code 0 marks the alias as done and forwards the
                            // registration id to addinfo. Any other code leaves the flag at 0, so
                            // a later call to setJPush tries again.
                            if (responseCode == 0) {
                                CINAPP.getInstance().setAlias(1);
                                String registrationID = JPushInterface
                                        .getRegistrationID(LoginActivity.this);
                                CINAPP.getInstance().setRegistrationID(registrationID);
                                addinfo(registrationID);
                            }
                        }
                    });
        }
    }


    /***
     * 添加login info
     * @param id
     */

    private void addinfo(final String id) {
        // Sends the uid as both user_id and alias, matching the alias set in setJPush, together
        // with the push registration id; the response and any error are only logged.
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/User/addinfo", new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                CINAPP.getInstance().logE("addinfo", jsonObject);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("addinfo aaa", volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("alias", "" + CINAPP.getInstance().getUId());
                params.put("registrationId", id);
                // getMethodPostMap is called twice, once for the log line and once for the map
                // that is returned.
                CINAPP.getInstance().logE("addinfo", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        requestQueue.add(request);
    }

    /**
     * 友盟登录
     */


    private UMAuthListener umAuthListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */

        @Override
        public void onStart(SHARE_MEDIA platform) {
            // This dialog is dismissed by onError, onCancel, the catch in onComplete, or the
            // thirdLogin response and error callbacks.
            pd.show();
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {


            if (data != null) {
                CINAPP.getInstance().logE(data.toString());
                try {
                    // Any platform other than WEIXIN takes the QQ branch, which reads the id from
                    // "uid" instead of "openid".
                    if (platform.name().equals("WEIXIN")) {
                        platformname = "weixin";
                        // A missing key makes get return null, and toString then throws; the catch
                        // below turns that into the login-failure toast.
                        openid = data.get("openid").toString();
                        unionid = data.get("unionid").toString();
                        // replace strips every "wx" in the name, not just a prefix: "wxAlice"
                        // becomes "Alice" and "wxbwx" becomes "b".
                        nickname = data.get("name").toString().replace("wx","");
                        headimgurl = data.get("iconurl").toString();
                        accessToken= data.get("accessToken").toString();
                    } else {
                        platformname = "qq";
                        openid = data.get("uid").toString();
                        headimgurl = data.get("iconurl").toString();
                        // Likewise strips every "qq_": "qq_Bob" becomes "Bob".
                        nickname = data.get("name").toString().replace("qq_","");
                        accessToken= data.get("accessToken").toString();
                    }
                    // The values go to thirdLogin as arguments and also stay in the fields, where
                    // showDialog and fastReg read them later.
                    thirdLogin(openid, headimgurl, platformname, nickname,unionid,accessToken);

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                }
            }

        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */


        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            CINAPP.getInstance().logE("授权失败, action = " + action + ", Throwable = " + t.toString());
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
            // A failed authorization ends the flow here; no request is sent.
            pd.dismiss();
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
            pd.dismiss();
        }


    };

    private void initDialog() {
        pd = new ProgressDialog(this);
        // Touching outside cannot dismiss the dialog, and the cancel listener does nothing more,
        // so a cancel only hides the dialog while any queued request carries on.
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        // fastReg replaces this message, and no code sets it back.
        pd.setMessage("登录中");
    }


    /***
     * 第三方登录
     */
    private void thirdLogin(final String openid, final String headimgurl, final String platformname, final String nickname,final String unionid,final String accessToken) {


        // The parameters shadow the fields of the same names, so getParams sends the values passed
        // in. On code 200, pd is dismissed before setData2 runs, because setData2 never dismisses
        // it.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/User/thirdLogin", new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("Login", arg0);
                GetThirdLogin login = MyTool.GsonToBean(arg0, GetThirdLogin.class);
                if (login == null) {
                    Toast.makeText(getApplicationContext(), "结果解析出错！", Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                } else {
                    if (login.getCode() == 200) {
                        pd.dismiss();
                        setData2(login);
                    } else {
                        Toast.makeText(getApplicationContext(), login.getMsg(), Toast.LENGTH_SHORT).show();
                        pd.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("onErrorResponse", arg0.toString());
                Toast.makeText(getApplicationContext(), "登录失败", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("open_id", openid);
                map.put("nick_name", nickname);
                map.put("avatar", headimgurl);
                map.put("platform", platformname);
                map.put("unionid",unionid);
                map.put("accessToken",accessToken);
                // deviceno is sent here but not in the fastReg request.
                map.put("deviceno", "" + SystemUtil.getUniqueId(LoginActivity.this));
                map = CINAPP.getInstance().getMethodPostMap(map);
                CINAPP.getInstance().logE("thirdLogin", CINAPP.transMapToString(withoutSecrets(map)));
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }






    //保存登录返回数据

    private void setData2(GetThirdLogin login) {
        CINAPP.getInstance().setTongbu(false);
        // When getExt().getBind() is 0, nothing is cached or stored and the user picks between
        // quick registration and binding in showDialog; any other value completes the login at
        // once.
        if (login.getExt().getBind() == 0) {
            showDialog();
        } else {
            // Only id, mobile, avatar, username, token, accessToken and accessSecret go into the
            // cached record; nickname, sign text and password reach only the CINAPP instance
            // below.
            Login.DataBean data = new Login.DataBean();
            data.setId(login.getData().getId());
            data.setMobile(login.getData().getMobile());
            data.setAvatar(login.getData().getAvatar());
            data.setUsername(login.getData().getUsername());
            data.setToken(login.getData().getToken());
            data.setAccessToken(login.getData().getAccessToken());
            data.setAccessSecret(login.getData().getAccessSecret());
            save(data);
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
            CINAPP.getInstance().setPassword(login.getData().getPassword());

            Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();

            userapiforh5();
            // Unlike setData, this path does not reset the alias flag, so setJPush registers only
            // if the stored flag is still 0.
            setJPush();

            intent = new Intent();
            setResult(222, intent);
            finish();
            EventBus.getDefault().post(new FirstEvent("refresh", "000"));
        }

    }


    public void showDialog() {
        CBDialogBuilder cbDialogBuilder = new CBDialogBuilder(this);
        cbDialogBuilder.setTouchOutSideCancelable(true).showCancelButton(true).showIcon(false)
                .setTitle("提示").setMessage("是否绑定已有账户？")
                .setConfirmButtonText("快速注册")
                .setCancelButtonText("绑定账户")
                .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_NORMAL)
                .setDialoglocation(10)
                .setButtonClickListener(true, new CBDialogBuilder.onDialogbtnClickListener() {
                    @Override
                    public void onDialogbtnClick(Context context, Dialog dialog, int whichBtn) {
                        // Both branches read the profile fields set in onComplete, which always
                        // runs before thirdLogin, and so before this dialog appears.
                        switch (whichBtn) {
                            case 0: // 确认按钮：快速注册
                                fastReg();
                                break;
                            case 1: // 取消按钮：绑定账户
                                intent = new Intent(getApplicationContext(), BindingAccountActivity.class);
                                // The binding screen receives openid, unionid, accessToken and
                                // platformname, but not the nickname or avatar.
                                intent.putExtra("openid",openid);
                                intent.putExtra("unionid",unionid);
                                intent.putExtra("accessToken",accessToken);

                                intent.putExtra("platformname", platformname);
                                startActivity(intent);
                                finish();
                                break;
                        }
                    }
                })
                .create()
                .show();
    }



    /***
     * 快速注册
     */

    private void fastReg() {
        // Reads the profile fields instead of taking parameters. Success goes through setData, as
        // a password login does, so the new account is cached and its alias registered.
        pd.setMessage("注册中...");
        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/User/fastReg", new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("fastReg    ", arg0);
                Login login = MyTool.GsonToBean(arg0, Login.class);
                if (login == null) {
                    Toast.makeText(getApplicationContext(), "结果解析出错！", Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                } else {
                    if (login.getCode() == 200) {
                        setData(login);
                    } else {
                        Toast.makeText(getApplicationContext(), login.getMsg(), Toast.LENGTH_SHORT).show();
                        pd.dismiss();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("aaa", arg0.toString());
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("open_id", openid);
                map.put("nick_name", nickname);
                map.put("avatar", headimgurl);
                map.put("platform", platformname);
                map.put("unionid",unionid);
                map.put("accessToken",accessToken);
                map = CINAPP.getInstance().getMethodPostMap(map);
                CINAPP.getInstance().logE("fastReg", CINAPP.transMapToString(withoutSecrets(map)));
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }


    /**
     * 友盟授权结果回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the Umeng SDK finish the QQ or WeChat authorization and deliver the
        // outcome to umAuthListener.
        CINAPP.getUMShareAPI().get(this).onActivityResult(requestCode, resultCode, data);
    }


}
