/*
 * Shows the signed-in user's share-reward statistics as five counts, fetched once when the screen
 * opens. onCreate reads the title, username and action from the launching Intent. init then sets
 * the header and hint text. getMyShareAward sends a GET request through the application-wide queue
 * and, on success, writes the numbers into the bound text views. Failure cases are reported with a
 * toast and leave the views unchanged.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.ShareAwardData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.google.gson.Gson;

public class MyShareActivity extends SlidingActivity implements View.OnClickListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_post)
    TextView tvPost;
    @BindView(R.id.share_hint)
    TextView share_hint;
    @BindView(R.id.tv_numtotal)
    TextView tv_numtotal;
    @BindView(R.id.tv_yNum)
    TextView tv_yNum;
    @BindView(R.id.tv_yShareNum)
    TextView tv_yShareNum;
    @BindView(R.id.tv_bNum)
    TextView tv_bNum;
    @BindView(R.id.tv_bShareNum)
    TextView tv_bShareNum;
    private String title = ""; //标题
    private String username = "";
    private int tid;

    private String ACTION = "";
    private InputMethodManager imm;

    private RequestQueue requestQueue;
    private boolean isPdCancel = false;//是否取消弹窗

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_share);
        ButterKnife.bind(this);
        // Any of these extras is null if the launching Intent did not set it.
        title = getIntent().getStringExtra("title");
        username = getIntent().getStringExtra("username");
        ACTION = getIntent().getStringExtra("ACTION");
        init();
        getMyShareAward();
    }

    private void init() {
        // The queue comes from the application object and is shared, so this activity does not
        // stop it.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The post button in the shared header is hidden on this screen.
        tvPost.setVisibility(View.GONE);
        // TextUtils.isEmpty treats both null and "" as empty, so a missing title extra leaves the
        // header blank.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setText("");
        }else{
            tvTitle.setText(title);
        }
        // Html.fromHtml renders the markup in the string resource as styled text instead of
        // showing the tags.
        share_hint.setText(Html.fromHtml(getString(R.string.share_center_hint)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    //获取我的分享奖励统计
    private void getMyShareAward() {
        String url = "https://appapi.chemforum.example/index.php/api/User/getMyShareAward?uid="+ CINAPP.getInstance().getUId() ;
        CINAPP.getInstance().logE("addPost ", "url = "+CINAPP.getInstance().getMethodGETUrl(url));
        // The URL is passed through getMethodGETUrl before sending, and the log line above records
        // the same transformed URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getMyShareAward", response);
                        Gson gson = new Gson();
                        // The body is parsed as the generic wrapper first, and only a code of 200
                        // leads to parsing it as the full reward data.
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData != null && returnData.getCode() == 200) {
                            ShareAwardData mShareAwardData = MyTool.GsonToBean(response, ShareAwardData.class);
                            // Prefixing with "" turns each value into a String, so setText
                            // receives text; a bare int would select the overload that takes a
                            // string resource id.
                            tv_numtotal.setText(""+mShareAwardData.getData().getNumtotal());
                            tv_yNum.setText(""+mShareAwardData.getData().getyNum());
                            tv_yShareNum.setText(""+mShareAwardData.getData().getyShareNum());
                            tv_bNum.setText(""+mShareAwardData.getData().getbNum());
                            tv_bShareNum.setText(""+mShareAwardData.getData().getbShareNum());

                        } else if(returnData != null){
                            // A parsed body with any other code shows the server's own message.
                            Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        }else{
                            // A null wrapper means the body could not be parsed, so a fixed
                            // parse-error message is shown instead.
                            Toast.makeText(getApplicationContext(), "数据解析错误", Toast.LENGTH_SHORT).show();
                        }
                    }


                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getMyShareAward", error.toString());
                Toast.makeText(getApplicationContext(), "出错了！", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from launched activities are only logged, with no change to views or data.
        CINAPP.getInstance().logE("requestCode= " + requestCode, " resultCode = " + resultCode);
    }

}
