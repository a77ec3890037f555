/*
 * Lets the user send a text suggestion: onClick checks that the input is not empty before
 * sendAdvice posts it with the user id and a platform tag. A code 200 reply shows the server
 * message and closes the screen; any other code shows the message and keeps the typed text. The
 * screen owns its own Volley queue, created in init and stopped in onDestroy.
 */
package com.example.oceanpowerchemical.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.example.oceanpowerchemical.json.ReturnData;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class SuggestionActivity extends SlidingActivity implements View.OnClickListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_go)
    TextView tvGo;
    @BindView(R.id.ed_addOpinion)
    EditText edAddOpinion;

    /**
     * A queue owned by this screen, unlike the shared application queue used elsewhere.
     */
    private RequestQueue requestQueue;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // A fresh queue for each instance; onDestroy stops it.
        requestQueue = Volley.newRequestQueue(this);
        tvTitle.setText("意见建议");
    }

    @Override
    protected void onDestroy() {
        // The queue is still null if onCreate did not reach init.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id: back closes the screen, and submit sends only after
        // the empty check.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_go:
                // Only zero length is rejected: text of three spaces passes and is sent.
                if (TextUtils.isEmpty(edAddOpinion.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "说点什么吧...", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    sendAdvice();
                }
                break;
            default:
                break;

        }
    }

    /**
     * 意见反馈
     */
    private void sendAdvice() {
        // POSTs the suggestion; the reply listener and error listener are both called back by the
        // queue.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.sample-forum.example/index.php/api/User/feedBack",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("sendAdvice", response);
                        Gson gson = new Gson();
                        // Parsed directly with Gson; a code of 200 means the server accepted the
                        // suggestion.
                        ReturnData returnData = gson.fromJson(response, ReturnData.class);
                        if (returnData.getCode() == 200) {
                            Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            // The screen closes only on success, so on failure the user can edit
                            // and send again.
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged; the user sees no message.
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");               //uid
                map.put("content", edAddOpinion.getText().toString());                  //content
                map.put("plat_type", "android");                                       //plat_type
                // The map is passed through getMethodPostMap before it is sent.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }
}
