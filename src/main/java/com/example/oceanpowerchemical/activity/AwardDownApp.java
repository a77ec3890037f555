/*
 * Shows an upgrade-reward screen: the installed version name, the latest version fetched from the
 * server at start, a button to claim a reward and a button to update. getAppVersion fills
 * mDataBean, which the update button needs; until a fetch succeeds with code 200, that button only
 * shows an error toast. A reward claim is sent only when the version stored as already claimed
 * differs from the installed one, and awardDownApp stores the installed version after a successful
 * claim. Every claim outcome is shown in one AlertDialog whose title view is rewritten before each
 * show.
 */
package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.AwardData;
import com.example.oceanpowerchemical.json.DetAppVersionData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.SystemUtil;
import com.example.oceanpowerchemical.utils.VersionUtils;

public class AwardDownApp extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_new_version)
    TextView tv_new_version;
    @BindView(R.id.imageView3)
    ImageView imageView3;
    @BindView(R.id.downLoad)
    TextView downLoad;
    @BindView(R.id.tv_version_detect)
    TextView tv_version_detect;

    private RequestQueue requestQueue;
    private Intent intent;
    /**
     * dialog and dialog_title are created together by dialogInit; each user null-checks dialog and
     * rebuilds both before setting the title.
     */
    AlertDialog dialog;
    TextView dialog_title;

    /**
     * Stays null until getAppVersion receives code 200, including when that request fails.
     */
    DetAppVersionData.DataBean mDataBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award);
        ButterKnife.bind(this);

        init();
        // Builds the dialog before the fetch starts, so the click handlers normally find it ready;
        // they still rebuild it if it is null.
        dialogInit();
        getAppVersion();
    }

    private void init() {
        tvTitle.setText("升级有奖");
        tvVersion.setText("当前版本：" + VersionUtils.getVerName(this));
        // Shows the installed version until getAppVersion replaces it with the server's version.
        tv_new_version.setText("" + VersionUtils.getVerName(this));
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Example: if the stored claimed version is "2.0" and the installed one is "2.1",
                // the claim request is sent; if both are "2.1", only the dialog is shown.
                if(!CINAPP.getInstance().getAwardDownApp().equals(VersionUtils.getVerName(AwardDownApp.this))){
                    awardDownApp();
                }else{
                    if (dialog == null) {
                        dialogInit();
                    }
                    dialog_title.setText("你已经领取过奖励了");
                    dialog.show();
                }
            }
        });

        downLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(mDataBean == null){
                    Toast toast = Toast.makeText(getApplicationContext(), "获取版本出错！", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }else {
                    // When isNewVersion returns false, the update dialog gets the server's
                    // version, summary and download URL; when it returns true, only a centered
                    // toast appears.
                    if (!MyTool.isNewVersion(getApplicationContext(), mDataBean.getVersion())) {
                        MyTool.showUpdataDialog(getApplicationContext(), mDataBean.getVersion(), mDataBean.getSummary(), mDataBean.getUrl());
                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), "当前已经是最新的版本", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1111 with result 3333 closes this screen; other results are ignored.
        if (requestCode == 1111 && resultCode == 3333) {
            finish();
        }
    }

    /**
     * Sends a GET with the installed version name in the query, first passing the URL through
     * getMethodGETUrl, which is called again for the log line. A reply that does not parse, or one
     * with a code other than 200, shows a toast. A network error is only logged, and mDataBean
     * keeps its old value.
     */
    private void getAppVersion(){
        String url = "https://versions.example/index.php/api/Client/getVersion?platform=android&getsummary=1&appversion=" + VersionUtils.getVerName(getApplicationContext()) + "&plat_type=android";
        CINAPP.getInstance().logE("getAppVersion url = ", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("getAppVersion", arg0);
                DetAppVersionData versionData = MyTool.GsonToBean(arg0, DetAppVersionData.class);
                if (versionData == null) {
                    Toast.makeText(getApplicationContext(), "获取最新版本出错", Toast.LENGTH_SHORT).show();
                } else {
                    if (versionData.getCode() == 200) {
                        mDataBean = versionData.getData();
                        tv_new_version.setText(""+mDataBean.getVersion());
                        CINAPP.getInstance().logE("getAppVersion isNewVersion",""+versionData.getData().getVersion());
                    } else {
                        Toast.makeText(getApplicationContext(), "获取最新版本出错", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("getAppVersion", arg0.toString());
            }
        });
        requestQueue.add(stringRequest);
    }

    private void awardDownApp(){
        // The query carries the user id, the installed version name as versionid, and the device
        // id from SystemUtil.getUniqueId.
        String url = "https://versions.example/index.php/api/Client/awardDownApp?platform=android&user_id=" + CINAPP.getInstance().getUId() + "&versionid=" + VersionUtils.getVerName(this) + "&deviceno=" + SystemUtil.getUniqueId(this);
        CINAPP.getInstance().logE("awardDownApp url = ", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("awardDownApp", arg0);
                AwardData mReturnData = MyTool.GsonToBean(arg0, AwardData.class);
                if (mReturnData == null) {
                    if (dialog == null) {
                        dialogInit();
                    }
                    dialog_title.setText("返回数据出错！");
                    dialog.show();
                } else {
                    if (mReturnData.getCode() == 200) {
                        // The version is stored only on code 200, so a refused or failed claim can
                        // be tried again from the same install.
                        CINAPP.getInstance().setAwardDownApp(VersionUtils.getVerName(AwardDownApp.this));
                        if (dialog == null) {
                            dialogInit();
                        }
                        // getData is shown as the amount in the success message.
                        dialog_title.setText("恭喜您，已经领取"+mReturnData.getData()+"财富");
                        dialog.show();
                    } else {
                        if (dialog == null) {
                            dialogInit();
                        }
                        dialog_title.setText(""+mReturnData.getMsg());
                        dialog.show();
                    }

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("awardDownApp", arg0.toString());
                Toast.makeText(getApplicationContext(), "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
        // 5500 ms timeout, 3 retries and multiplier 1.0. Volley adds timeout times multiplier
        // after each retry, so the attempts wait 5500, 11000, 22000 and 44000 ms. getAppVersion
        // keeps Volley's default policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Each call builds a new dialog and overwrites both fields, so any earlier dialog is no longer
     * referenced. The cancel button only dismisses it.
     */
    private void dialogInit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = LayoutInflater.from(this).inflate(R.layout.dalog_alert, null);
        dialog_title = (TextView) v.findViewById(R.id.dialog_title);
        TextView dialog_btn_cancel = (TextView) v.findViewById(R.id.dialog_btn_cancel);
        builder.setView(v);
        dialog = builder.create();
        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
