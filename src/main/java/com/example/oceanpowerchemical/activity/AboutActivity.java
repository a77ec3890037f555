/*
 * Shows the about screen with the current version name and lets the user check for a newer
 * version. onCreate binds views and calls init(), which sets the texts and creates the Volley
 * queue that onDestroy stops. A click on the version-detect view runs getAppVersion(), which sends
 * a GET request. On a 200 reply it either opens the update dialog or shows a centered toast; other
 * outcomes only log or show an error toast.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.DetAppVersionData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.VersionUtils;

public class AboutActivity extends SlidingActivity implements View.OnClickListener{
    private Intent intent;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_version_detect)
    TextView tv_version_detect;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding must happen before init(), which writes to tvTitle and tvVersion.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue before teardown so its dispatchers don't keep processing queued
        // requests; requestQueue is only set in init(), so this relies on onCreate having run.
        requestQueue.stop();
        super.onDestroy();
    }

    private void init(){
        tvTitle.setText("关于晨光");
        tvVersion.setText("当前版本："+VersionUtils.getVerName(this));
        // Uses the application context so the queue doesn't hold on to this activity.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
    }

    @Override
    public void onClick(View v) {
        // Only the back and version-detect ids are handled; clicks on any other view do nothing.
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_version_detect:
                // 检测新版本
                getAppVersion();
                break;
        }
    }

    // 子页面以约定的结果码返回时，一并关闭本页面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1111 && resultCode == 3333){
            finish();
        }
    }

    private void getAppVersion() {
        // The installed version name is sent as appversion, and the URL goes through
        // getMethodGETUrl before use, both for the log line and for the request.
        String urlPath = "https://appapi.forum.example/index.php/api/Client/getVersion"
                + "?platform=android&getsummary=1&appversion=" +
                VersionUtils.getVerName(getApplicationContext()) + "&plat_type=android";
        CINAPP.getInstance().logE("getAppVersion url = " , CINAPP.getInstance().getMethodGETUrl(urlPath));
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(urlPath),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("getAppVersion", s);
                        DetAppVersionData appVersionData = MyTool.GsonToBean(s,
                                DetAppVersionData.class);
                        // A null parse result from GsonToBean shows the generic error message.
                        if (appVersionData == null) {
                            Toast.makeText(mContext, getResources().getString(R.string
                                    .error_message), Toast.LENGTH_SHORT).show();
                        } else {
                            // Any code other than 200 is ignored without feedback.
                            if (appVersionData.getCode() == 200) {
                                CINAPP.getInstance().logE("getAppVersion isNewVersion",
                                        appVersionData.getData().getVersion() + "");
                                // When isNewVersion returns false, the dialog receives the
                                // version, summary and URL from the reply; when it returns true,
                                // only a toast is shown.
                                boolean isNewVersion = MyTool.isNewVersion(getApplicationContext(),
                                        appVersionData.getData().getVersion());
                                if (!isNewVersion) {
                                    // "当前不是最新的版本"，有新的版本，弹出提示信息
                                    MyTool.showUpdataDialog(getApplicationContext(),
                                            appVersionData.getData().getVersion(),
                                            appVersionData.getData().getSummary(),
                                            appVersionData.getData().getUrl());
                                } else {
                                    // "当前已经是最新的版本"
                                    Toast toast = Toast.makeText(getApplicationContext(),
                                            "当前已经是最新的版本", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or server failures are only logged; the user sees no message.
                CINAPP.getInstance().logE("getAppVersion", volleyError.toString());
            }
        });
        // Volley delivers the callbacks above on the main thread, so they can show toasts
        // directly.
        requestQueue.add(stringRequest);
    }
}
