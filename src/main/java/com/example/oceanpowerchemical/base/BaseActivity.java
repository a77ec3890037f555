/*
 * Base activity that reacts to session events. An EventBus subscriber shows a non-cancelable
 * dialog when a "unique_login" event carries this device's id. Either dialog button broadcasts
 * "close_dialog", resets the user state held in the CINAPP singleton through exit, and opens
 * LoginActivity. exit also clears WebView cookies and asks JPush to drop the push alias. logout
 * performs the same reset, but only after the server's logout endpoint answers with code 200. Back
 * presses go to HandleBackUtil first, and pausing hands the Jzvd player its pause hook.
 */
package com.example.oceanpowerchemical.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jzvd.JzvdStd;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.LoginActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.HandleBackUtil;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.SystemUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created lazily on the first matching event and reused after that, so a second matching event
     * on this activity never builds or stacks another dialog.
     */
    AlertDialog uniqueLoginDialog; //账号在其他设备登录时弹出的提示框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 接收EventBus事件，处理账号在其他设备登录的提示及提示框的关闭
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("SlidingActivity onEventPost", "onEventMainThread收到了消息：" + " getMsg = " + event.getMsg() + ", getCode = " + event.getCode());
        // Both conditions must hold: the message is "unique_login" and the code equals the string
        // form of SystemUtil.getUniqueId for this context. For example, an id of 42 needs code
        // "42"; any other code is ignored.
        if (event.getMsg().equals("unique_login") && event.getCode().equals("" + SystemUtil.getUniqueId(this))) {

            if (uniqueLoginDialog == null) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage("您的账号由另一台手机登录了，如非本人操作，则密码可能已泄漏，建议尽快修改密码。");
                dialog.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Posted before the reset so that registered subscribers showing this
                        // dialog, this one included through the close_dialog branch below, dismiss
                        // it.
                        EventBus.getDefault().post(new FirstEvent("close_dialog", "0"));
                        exit();
                        startActivity(new Intent(BaseActivity.this, LoginActivity.class));
                    }
                });
                dialog.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        EventBus.getDefault().post(new FirstEvent("close_dialog", "0"));
                        exit();
                        startActivity(new Intent(BaseActivity.this, LoginActivity.class));
                    }
                });
                // Blocks closing by back press or outside tap, so the user must pick a button and
                // go through the reset and LoginActivity.
                dialog.setCancelable(false);
                uniqueLoginDialog = dialog.create();
            }
            // Keeps a second matching event from calling show again while the dialog is already
            // up.
            if (!uniqueLoginDialog.isShowing()) {
                uniqueLoginDialog.show();
            }

        } else if (event.getMsg().equals("close_dialog") && uniqueLoginDialog != null && uniqueLoginDialog.isShowing()) {
            uniqueLoginDialog.dismiss();
        }
    }

    /**
     * Builds a new Volley queue on each call and posts user_id through CINAPP.getMethodPostMap.
     * The session is cleared only on code 200. A body that parses to null shows the generic error
     * toast. Network errors are only logged and leave the session as it was.
     */
    private void logout() {
        CINAPP.getInstance().logE("logout enter");
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://appapi.board.example/index.php/api/User/logout",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("logout", response);
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData == null) {
                            Toast.makeText(BaseActivity.this, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (returnData.getCode() == 200) {

                            exit();
                            startActivity(new Intent(BaseActivity.this, LoginActivity.class));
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

        // Resets every session field kept in CINAPP: uid and the two alert values to -1, text
        // fields to empty, the alias flag to 0 and the two choose flags to false.
        CINAPP.getInstance().setUId(-1);
        CINAPP.getInstance().setSign("");
        CINAPP.getInstance().setMobile("");
        CINAPP.getInstance().setUserName("");
        CINAPP.getInstance().setHeadImg("");
        CINAPP.getInstance().setToken("");
        CINAPP.getInstance().setNickName("");
        CINAPP.getInstance().setAccessToken("");
        CINAPP.getInstance().setAcessSecret("");
        CINAPP.getInstance().setAlias(0);

        CINAPP.getInstance().setIs_alert(-1);
        CINAPP.getInstance().setAlert_refresh_num(-1);

        CINAPP.getInstance().setChooseInit(false);
        CINAPP.getInstance().setChooseDirection(false);

        // Clears WebView cookies so that pages loaded later do not send the previous user's
        // cookies.
        removeCookie();

        //清除别名
        JPushInterface.setAlias(this, "", new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                // Only a result of 0 counts as success; any other result changes nothing, because
                // the alias flag was already reset above.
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
        // createInstance must come first, because CookieSyncManager.getInstance throws
        // IllegalStateException when no instance has been created.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        // Pushes the cookie removal to storage now instead of waiting for the periodic sync.
        CookieSyncManager.getInstance().sync();
    }


    @Override
    public void onBackPressed() {
        // HandleBackUtil gets the first chance; only when it returns false does the default back
        // behaviour run.
        if (!HandleBackUtil.handleBackPress(this)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets the Jzvd standard player react to the activity leaving the foreground; subclasses
        // that override onPause must call super to keep this.
        JzvdStd.goOnPlayOnPause();
    }
}
