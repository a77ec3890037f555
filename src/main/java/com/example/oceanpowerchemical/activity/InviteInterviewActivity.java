/*
 * Shows one interview invitation and lets the user accept or decline it. onCreate reads face_id
 * from the intent, then init creates the Volley queue and loads the details with a GET. The
 * response is parsed twice with Gson: first into ReturnData for its code and msg, then, on
 * success, into GetFaceDetail, whose data fills the labels. Accept and decline POST setFace with
 * status 2 or 4, and a successful reply closes the screen. Both requests share the one queue,
 * which is stopped in onDestroy.
 */
package com.example.oceanpowerchemical.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.example.oceanpowerchemical.json.GetFaceDetail;
import com.example.oceanpowerchemical.json.ReturnData;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class InviteInterviewActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_connect_person)
    TextView tvConnectPerson;
    @BindView(R.id.tv_connect_mobile)
    TextView tvConnectMobile;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.ll_below)
    LinearLayout llBelow;
    @BindView(R.id.tv_no)
    TextView tvNo;
    private int type;
    /**
     * Created in init before any request is added; both getDetail and setFace depend on it
     * existing.
     */
    private RequestQueue requestQueue;
    /**
     * Is -1 when the intent carries no face_id; that value is still sent to the server unchanged.
     */
    private int face_id;
    /**
     * Starts as an empty bean and is replaced by the parsed detail once the GET succeeds.
     */
    private GetFaceDetail.DataBean mData=new GetFaceDetail.DataBean();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_interview);
        ButterKnife.bind(this);
        face_id=getIntent().getIntExtra("face_id",-1);
        type=getIntent().getIntExtra("type",0);
        CINAPP.getInstance().logE("aaa",face_id+"=====face_id");
        init();
    }

    private void init() {
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        tvTitle.setText("邀约面试");
        getDetail();
    }

    @Override
    protected void onDestroy() {
        // Stopping halts the queue's dispatchers when the screen goes away.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
    //为布局配置数据
    public void setData(GetFaceDetail.DataBean data){
        tvTime.setText(data.getFacetime());
        tvAddress.setText(data.getFace_address());
        tvConnectPerson.setText(data.getConnect_person());
        tvConnectMobile.setText(data.getConnect_mobile());
        if (data.getStatus()==1){
            llBelow.setVisibility(View.VISIBLE);
        }else {
            llBelow.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v) {
        // Accept sends status 2 and decline sends status 4 to setFace.
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_ok:
                setFace(2);
                break;
            case R.id.tv_no:
                setFace(4);
                break;
        }
    }
    private void getDetail(){
        // The user id and face_id are concatenated into the query string as plain numbers.
        String url = "https://app.forum-host.example/index.php/api/face/getdetail?user_id=" + CINAPP.getInstance().getUId()+"&face_id="+face_id;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                CINAPP.getInstance().logE("getDetail", response);
                Gson gson = new Gson();
                // Parsing the generic envelope first reads code and msg before the full payload is
                // decoded. A body that is not valid JSON makes fromJson throw inside this
                // callback.
                ReturnData mReturnData = gson.fromJson(response, ReturnData.class);
                // Only code 200 fills the screen; otherwise the server's msg is shown and the
                // labels stay empty.
                if (mReturnData.getCode() == 200) {
                    GetFaceDetail getPost = gson.fromJson(response, GetFaceDetail.class);
                    mData = getPost.getData();
                        setData(mData);
                } else {
                    Toast.makeText(getApplicationContext(), mReturnData.getMsg(), Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed GET is only logged, so the user sees empty fields with no message.
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        });
        requestQueue.add(stringRequest);
    }
    /**
     * status is final so the anonymous request can capture it for getParams.
     */
    private void setFace(final int status) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.forum-host.example/index.php/api/face/setFace", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("setFace", response);
                Gson gson = new Gson();
                ReturnData mReturnData = gson.fromJson(response, ReturnData.class);
                if (mReturnData.getCode() == 200) {
                    Toast.makeText(getApplicationContext(), mReturnData.getMsg(), Toast.LENGTH_SHORT).show();
                        // The screen closes only on success; after a failure it stays open so the
                        // user can press the button again.
                        finish();
                } else {
                    Toast.makeText(getApplicationContext(), mReturnData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                Toast.makeText(getApplicationContext(), "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("face_id", face_id + "");
                map.put("status", status + "");
                // Whatever map getMethodPostMap returns is what is actually sent, not the raw map
                // built above.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }
}
