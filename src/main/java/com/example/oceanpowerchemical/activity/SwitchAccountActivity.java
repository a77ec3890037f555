/*
 * Lists the accounts cached under "userData" and lets the user delete one, add one through the
 * footer (which opens LoginActivity) or switch to another. A switch starts when a sticky
 * OnClickEvent "UserAccountOnClick" arrives with a row position. That records user_id and asks for
 * confirmation, then exit(2) shows a progress dialog and posts message 2 to the handler, which
 * calls userInfo. On a code 200 reply, logout clears the session held in CINAPP, setData fills it
 * from the reply, registers the JPush alias, posts a FirstEvent "refresh" and finishes. Failures
 * post message 0, which dismisses the progress dialog, so showDialog must run before any request
 * result is handled.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.UserAccountAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.interfaces.OnClickEvent;
import com.example.oceanpowerchemical.json.Login;
import com.example.oceanpowerchemical.json.ReturnData;
import com.google.gson.Gson;
import com.zhl.cbdialog.CBDialogBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SwitchAccountActivity extends SlidingActivity implements View.OnClickListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * Progress dialog built by showDialog; both the handler's failure branch and setData dismiss
     * it.
     */
    private Dialog dialog;
    private UserAccountAdapter userAccountAdapter;
    /**
     * init replaces this with the cached list and hands that same instance to the adapter, so
     * removals from it are removals from the adapter's data.
     */
    private List<Login.DataBean> userList = new ArrayList<>();
    private View footView;
    private RequestQueue requestQueue;
    /**
     * Id of the account picked for switching; set in onEventPost and read by userInfo when it
     * builds the request URL.
     */
    private int user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_account);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        init();
    }

    private void init() {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        tvTitle.setText("切换账号");
        userList = (List<Login.DataBean>) CINAPP.getInstance().getCatch("userData");
        // Inflated against the RecyclerView's parent for layout params but not attached, because
        // addFooterView adds it to the list.
        footView = getLayoutInflater().inflate(R.layout.foot_account_view, (ViewGroup) rvList.getParent(), false);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Message 1 opens LoginActivity and finishes this screen, so another account can
                // be signed in.
                handler.sendEmptyMessage(1);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvList.setLayoutManager(linearLayoutManager);
        userAccountAdapter = new UserAccountAdapter(userList);
        rvList.setAdapter(userAccountAdapter);
        userAccountAdapter.addFooterView(footView);
        userAccountAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_delete:
                        // The row whose id equals the current uid is the logged-in account and is
                        // never removed.
                        if (CINAPP.getInstance().getUId() == userList.get(position).getId()) {
                            Toast.makeText(getApplicationContext(), "不可删除当前登录用户", Toast.LENGTH_SHORT).show();
                        } else {
                            userList.remove(position);
                            // Writes the shortened list back under the same cache key, so the
                            // deletion persists the next time this screen loads the list.
                            CINAPP.getInstance().saveCatch("userData", (Serializable) userList);
                            userAccountAdapter.setNewData(userList);
                            Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                        }
                        // Runs after either branch, so an open swipe menu closes even when
                        // deletion is refused.
                        if (userAccountAdapter.menuIsOpen()) {
                            userAccountAdapter.closeMenu();
                        }
                        break;
                }
                return false;
            }
        });
    }

    // 接收粘性事件
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(OnClickEvent event) {
        final String msg = "onEventMainThread收到了消息：" + event.getMsg();
        Log.d("aaa", msg);
        // Only "UserAccountOnClick" is handled; the event's position indexes userList. Tapping the
        // current account stores its id but shows no dialog.
        if (event.getMsg().equals("UserAccountOnClick")) {
            user_id = userList.get(event.getPosition()).getId();
            if (user_id != CINAPP.getInstance().getUId()) {
                showAccoutDialog();
            }
        }
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        super.onEventPost(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    public void showAccoutDialog() {
        CBDialogBuilder cbDialog = new CBDialogBuilder(this);
        cbDialog
                .setTouchOutSideCancelable(true)
                .showCancelButton(true)
                .showIcon(false)
                .setTitle("提示")
                .setMessage("是否切换账号?")
                .setConfirmButtonText("确认")
                .setCancelButtonText("取消")
                .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_NORMAL)
                .setDialoglocation(10)
                .setButtonClickListener(true, new CBDialogBuilder.onDialogbtnClickListener() {
                    @Override
                    public void onDialogbtnClick(Context context, Dialog dialog, int whichBtn) {
                        switch (whichBtn) {
                            // Only whichBtn 0, the confirm button, acts; it starts a switch with
                            // type 2.
                            case 0: // 确认按钮
                                exit(2);
                                break;
                        }
                    }
                })
                .create()
                .show();
    }

    public void showDialog() {
        // Not cancelable by outside touch; kept in the field so later steps can dismiss it.
        dialog = new CBDialogBuilder(this, CBDialogBuilder.DIALOG_STYLE_PROGRESS)
                .setTouchOutSideCancelable(false)
                .showCancelButton(true)
                .setMessage("正在切换请稍后...")
                .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_SLID_BOTTOM).create();
        dialog.show();
    }


    /**
     * Message codes: 1 goes to the login screen, 2 fetches the chosen user's info, and anything
     * else (userInfo posts 0) is a failed switch.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                finish();
            } else if (msg.what == 2) {
                userInfo();
            } else {
                // Relies on dialog having been created by showDialog in exit.
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "切换失败,请重试", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * type==1,退出到登陆页面
     * type==2,切换当前用户，不需跳转到登录页面
     *
     * @param type
     */
    private void exit(int type) {
        // Shown before the message is posted, so the dialog exists by the time any result
        // dismisses it.
        showDialog();
        if (type == 1) {
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(2);

        }
    }

    //退出登录当前账号
    private void logout() {
        // Resets every session field; setting alias to 0 is what lets setJPush pass its alias
        // check afterwards.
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
        // An empty alias clears the device's JPush alias; the result arrives later in the
        // callback.
        JPushInterface.setAlias(this, "", new TagAliasCallback() {
            @Override
            public void gotResult(int arg0, String arg1, Set<String> arg2) {
                // A result code of 0 means the alias call succeeded.
                if (arg0 == 0) {
                    CINAPP.getInstance().setAlias(0);
                    CINAPP.getInstance().logE("registrationId JPushInterface logout");
                }
            }
        });
    }

    private void userInfo() {
        // Builds the request from user_id. For example, user_id 42 with a current uid of 7 gives
        // "...user_id=42&from_uid=7". userInfo runs before logout, so the current uid is still set
        // here.
        String url = "https://appapi.forum.example/index.php/api/User/userInfo?user_id=" + user_id;

        if (CINAPP.getInstance().getUId() != -1) {
            url += "&from_uid=" + CINAPP.getInstance().getUId();
        }
        CINAPP.getInstance().logE("Login userInfo url=", url);
        // The URL is passed through getMethodGETUrl before sending.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("Login userInfo", arg0);
                Gson gson = new Gson();
                ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                // ReturnData reads only the status code. A null result from a body that won't
                // parse, or any code other than 200, posts message 0. On 200 the same body is
                // parsed again as Login.
                if (returnData != null && returnData.getCode() == 200) {
                    // The old session is cleared before the new data is written, so fields the
                    // reply doesn't cover (such as password) don't keep the old account's values.
                    logout();
                    Login login = gson.fromJson(arg0, Login.class);
                    setData(login);
                } else {
                    handler.sendEmptyMessage(0);
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("Login userInfo", arg0.toString());
                handler.sendEmptyMessage(0);
            }
        });
        requestQueue.add(stringRequest);
    }

    private void setData(Login login) {
        CINAPP.getInstance().setTongbu(false);
        // Prefers uid when positive, else falls back to id. For example, uid 0 and id 15 store 15.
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

        // The user_suggestion ids are stored as strings by concatenating them with an empty
        // string.
        CINAPP.getInstance().setUserinfoId("" + login.getData().getUser_suggestion().getId());
        CINAPP.getInstance().setUserinfoTid("" + login.getData().getUser_suggestion().getTid());
        // Called after setUId, so the alias uses the new account's uid.
        setJPush();
        userapiforh5();
        dialog.dismiss();
        // Lets subscribers of FirstEvent refresh for the new account before this screen closes.
        EventBus.getDefault().post(new FirstEvent("refresh", "000"));
        Toast.makeText(getApplicationContext(), "切换成功", Toast.LENGTH_SHORT).show();
        finish();
        CINAPP.getInstance().logE("Login userInfo  setData dialog.dismiss()");
    }

    public void setJPush() {
        // Registers only when a user is logged in (uid not -1) and no alias is recorded (alias 0),
        // which logout arranges.
        if (CINAPP.getInstance().getUId() != -1 && CINAPP.getInstance().getAlias() == 0) {
            JPushInterface.setAlias(this, CINAPP.getInstance().getUId() + "", new TagAliasCallback() {
                @Override
                public void gotResult(int arg0, String arg1, Set<String> arg2) {
                    if (arg0 == 0) {
                        CINAPP.getInstance().setAlias(1);
                        String registrationId = JPushInterface.getRegistrationID(SwitchAccountActivity.this);
                        CINAPP.getInstance().setRegistrationID(registrationId);
                        // The registration id reaches the server only after the alias was set
                        // successfully.
                        addinfo(registrationId);
                    }
                }
            });
        }
    }

    private void addinfo(final String id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://appapi.forum.example/index.php/api/User/addinfo", new Response.Listener<String>() {
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("addinfo", arg0);
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("aaa", arg0.toString());
            }
        }) {
            // Sends the current uid as both user_id and alias, together with the registration id,
            // after getMethodPostMap processes the map.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("alias", CINAPP.getInstance().getUId() + "");
                map.put("registrationId", id);
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from EventBus so it receives no more events after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
