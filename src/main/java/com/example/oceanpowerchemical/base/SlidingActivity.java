/*
 * Base for activities with swipe-to-exit. onCreate binds a SlidingLayout when enableSliding
 * returns true and takes the app-wide Volley queue from CINAPP. It adds a permission helper that
 * drops already granted permissions before requesting the rest, a fetch of temporary OSS
 * credentials into CINAPP, a signed user URL builder and a keyboard hider. It overrides the
 * unique-login handling with its own dialog field and its own exit, which also clears the stored
 * password. On pause it releases Jzvd videos and cancels requests tagged with this activity; back
 * presses go to Jzvd before the inherited handler.
 */
package com.example.oceanpowerchemical.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jzvd.Jzvd;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.oceanpowerchemical.activity.LoginActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.AliOssTokenData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.SystemUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class SlidingActivity extends BaseActivity {

    /**
     * Set only when enableSliding returns true; it stays null otherwise.
     */
    protected SlidingLayout rootView;

    /**
     * Kept so that onPause can cancel requests tagged with this activity in the shared queue.
     */
    private RequestQueue requestQueue;

    /**
     * Request code that subclasses can pass to checkPermissions.
     */
    public static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 300;

    /**
     * Refers to this activity once onCreate has run; it is null before that.
     */
    public Context mContext;

    /**
     * Separate from the BaseActivity field of the same name; only this class's onEventPost uses
     * it.
     */
    AlertDialog uniqueLoginDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called from inside onCreate, so an override must not depend on fields that the subclass
        // sets later in its own onCreate.
        if (enableSliding()) {
            rootView = new SlidingLayout(this);
            rootView.bindActivity(this);
        }
        mContext = this;
        requestQueue = CINAPP.getInstance().getRequestQueue();
    }

    protected boolean enableSliding() {
        return true;
    }

    /**
     * 检查权限，
     *
     * @param permissionList 权限列表，剔除已经申请了的权限
     * @param code           申请权限的序号，主要用于识别申请的是哪个权限
     */
    protected boolean checkPermissions(List<String> permissionList, int code) {
        // Changes the caller's list: granted entries are removed in place. The list must therefore
        // support Iterator.remove; a fixed-size list from Arrays.asList would throw
        // UnsupportedOperationException.
        this.code = code;
        Iterator<String> iterator = permissionList.iterator();
        while (iterator.hasNext()) {
            String permission = iterator.next();
            if (CINAPP.getInstance().selfPermissionGranted(permission)) {
                CINAPP.getInstance().logE(permission + "  = true");
                iterator.remove();
            } else {
                CINAPP.getInstance().logE(permission + "  = false");
            }
        }
        // For example, [CAMERA, RECORD_AUDIO] with CAMERA granted leaves [RECORD_AUDIO], which is
        // requested with the given code, and the method returns false. An empty or fully granted
        // list returns true without any request.
        if (!permissionList.isEmpty()) {//未授予的权限为空，表示都授予了
            String[] permissions = permissionList.toArray(new String[permissionList.size()]);//将List转为数组
            ActivityCompat.requestPermissions(SlidingActivity.this, permissions, code);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 权限申请返回结果
     *
     * @param requestCode  申请码
     * @param permissions  申请的权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only forwards to the superclass; subclasses read the results and can continue through
        // doNext.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 申请权限回调后，继续之后的操作，父类为空，子类若需要，单独设置
     */
    protected void doNext() {

    }

    // 从服务器获取阿里云OSS临时凭证
    public void getOssToken() {
        RequestQueue requestQueue = CINAPP.getInstance().getRequestQueue();
        final String options = "https://appapi.board.example/index.php/api/video/getAliOssToken";

        // The endpoint URL goes through CINAPP.getMethodGETUrl before the GET is sent.
        final StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(options),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String jsonString) {
                        CINAPP.getInstance().logE("getOssToken", jsonString);
                        Gson gson = new Gson();
                        AliOssTokenData data = MyTool.GsonToBean(jsonString, AliOssTokenData.class);
                        // Credentials are stored only for a parsed body with code 200. Otherwise,
                        // and on network errors, the values already in CINAPP stay unchanged.
                        if (data != null && data.getCode() == 200) {
                            CINAPP.getInstance().setAccessKeyId(data.getData().getAccessKeyId());
                            CINAPP.getInstance().setAccessKeySecret(data.getData().getAccessKeySecret());
                            CINAPP.getInstance().setSecurityToken(data.getData().getSecurityToken());
                            CINAPP.getInstance().setExpiration(data.getData().getExpiration());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getOssToken", error.toString());
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * 接收EventBus事件，处理账号在其他设备登录的提示及提示框的关闭
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("SlidingActivity onEventPost", "onEventMainThread收到了消息：" + " getMsg = " + event.getMsg() + ", getCode = " + event.getCode());
        // Matches events the same way as BaseActivity.onEventPost, but the buttons call this
        // class's exit, which also clears the password.
        if (event.getMsg().equals("unique_login") && event.getCode().equals("" + SystemUtil.getUniqueId(this))) {

            if (uniqueLoginDialog == null) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage("您的账号由另一台手机登录了，如非本人操作，则密码可能已泄漏，建议尽快修改密码。");
                dialog.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new FirstEvent("close_dialog", "0"));
                        exit();
                        startActivity(new Intent(SlidingActivity.this, LoginActivity.class));
                    }
                });
                dialog.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new FirstEvent("close_dialog", "0"));
                        exit();
                        startActivity(new Intent(SlidingActivity.this, LoginActivity.class));
                    }
                });
                dialog.setCancelable(false);
                uniqueLoginDialog = dialog.create();
            }
            if (!uniqueLoginDialog.isShowing()) {
                uniqueLoginDialog.show();
            }

        } else if (event.getMsg().equals("close_dialog") && uniqueLoginDialog != null && uniqueLoginDialog.isShowing()) {
            uniqueLoginDialog.dismiss();
        }
    }

    /**
     * Works like BaseActivity's logout: a new Volley queue per call, user_id sent through
     * getMethodPostMap, and a session reset with a jump to LoginActivity only on code 200. Network
     * errors are only logged.
     */
    private void logout() {
        CINAPP.getInstance().logE("logout enter");
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://appapi.board.example/index.php/api/User/logout",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("logout", response);
                        Gson gson = new Gson();
                        ReturnData returnData = gson.fromJson(response, ReturnData.class);
                        if (returnData.getCode() == 200) {

                            exit();
                            startActivity(new Intent(SlidingActivity.this, LoginActivity.class));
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
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * 清除用户数据
     */
    private void exit() {

        // Same reset as BaseActivity.exit, with the stored password also set to empty.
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

        // Runs before the asynchronous JPush alias reset, so the cookies are gone whatever that
        // call returns.
        removeCookie();

        //清除别名
        JPushInterface.setAlias(this, "", new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                // Only result 0 counts as success; any other result changes nothing, since the
                // alias flag was already reset above.
                if (i == 0) {
                    //成功
                    CINAPP.getInstance().setAlias(0);
                    CINAPP.getInstance().logE("registrationId JPushInterface logout");
                }
            }
        });
    }

    /**
     * 清除cookies
     */
    private void removeCookie() {
        // createInstance is required before CookieSyncManager.getInstance, which otherwise throws
        // IllegalStateException.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Empty hook for subclasses.
     */
    protected void userapiforh5() {
    }


    protected String getUserapiforh5Url() {
        // The hash is the MD5 of the uid's string form followed by a fixed suffix; for example,
        // uid 15 hashes "15" plus that suffix. The server can then match the hash against the uid
        // sent in plain text.
        String url = "https://bbs.board.example/userapiforh5.php?action=uid&uid=" + CINAPP.getInstance().getUId() + "&hash=" + MyTool.md5(CINAPP.getInstance().getUId() + "HASH_SALT_PLACEHOLDER");
        CINAPP.getInstance().logE("userapiforh5 url=", url);
        return url;
    }

    /**
     * Hides the keyboard attached to the view's window, then sets the window mode so the keyboard
     * stays hidden when focus changes later. HIDE_NOT_ALWAYS leaves a keyboard that was opened
     * with SHOW_FORCED in place. A null input manager skips only the first step.
     */
    public void hintPopInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        //软键盘始终隐藏
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Last request code passed to checkPermissions; it is 0 until the first call.
     */
    public int code;




    @Override
    protected void onPause() {
        super.onPause();

        // Exceptions from the video player are swallowed, so a failed release does not stop the
        // request cancellation below.
        try {
            Jzvd.releaseAllVideos();
        } catch (Exception e) {
        }

        // cancelAll(this) cancels only requests tagged with this activity; requests from other
        // screens in the shared queue keep running.
        if (requestQueue != null) {
            requestQueue.cancelAll(this);
        }

    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player consumed the press; otherwise BaseActivity's
        // handler runs and consults HandleBackUtil.
        if (!Jzvd.backPress()) {
            super.onBackPressed();
        }
    }
}
