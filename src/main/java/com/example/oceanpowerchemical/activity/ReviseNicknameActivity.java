/*
 * Edits the signed-in user's signature text. The field is prefilled from the signature held in
 * CINAPP, and an empty field is refused on submit. Otherwise the text is posted to set_sign with
 * the user id, access token and access secret; a 200 reply stores the same text back in CINAPP and
 * closes the screen. setNick follows the same request pattern for the username, taking the new
 * name from the AlterData reply. Requests go through a queue owned by this activity and stopped in
 * onDestroy.
 */
package com.example.oceanpowerchemical.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.example.oceanpowerchemical.json.AlterData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

// 修改签名
public class ReviseNicknameActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_revise)
    Button btnRevise;

    /**
     * Belongs to this screen only, so onDestroy can stop it without affecting requests from other
     * screens.
     */
    private RequestQueue requestQueue;
    @BindView(R.id.et_nickname)
    EditText etNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revise_nickname);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so requests still waiting are not run after
        // the screen is gone. The null check covers destruction before init has run.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private void init() {
        requestQueue = Volley.newRequestQueue(this);
        tvTitle.setText("修改签名");
        etNickname.setText(CINAPP.getInstance().getSign());
        // Only the submit button is registered here as a click source for this listener.
        btnRevise.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_revise:
                // Only empty text is refused; text made only of spaces passes TextUtils.isEmpty
                // and is sent.
                if (TextUtils.isEmpty(etNickname.getText().toString())){
                    Toast.makeText(getApplicationContext(), "请输入您的签名", Toast.LENGTH_LONG).show();
                } else {
                    setSign();
                }
                break;
            default:
                break;
        }
    }

    // 修改用户昵称
    private void setNick() {
        String url = "https://app.forum.example/index.php/api/User/setNick";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("USER_SETNICK ", response);
                        Gson gson = new Gson();
                        // Parsed with plain Gson, and code is read before any data is touched. On
                        // 200 the body is parsed again as AlterData, and its username, not the
                        // typed text, becomes the stored name.
                        ReturnData returnData = gson.fromJson(response, ReturnData.class);
                        if (returnData.getCode() == 200) {
                            AlterData login = gson.fromJson(response, AlterData.class);
                            CINAPP.getInstance().setUserName(login.getData().getUsername());
                            Toast.makeText(getApplicationContext(),"修改成功",Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Failures are only logged here, without the toast that setSign shows.
                CINAPP.getInstance().logE("USER_SETNICK onErrorResponse ", arg0.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                map.put("username", etNickname.getText().toString());
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    // 修改用户签名
    private void setSign() {
        String url = "https://app.forum.example/index.php/api/user/set_sign";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("Login", response);
                        Gson gson = new Gson();
                        ReturnData returnData = gson.fromJson(response, ReturnData.class);
                        if (returnData.getCode() == 200) {
                            // The stored signature is the field text read when the reply arrives,
                            // not a value taken from the response.
                            CINAPP.getInstance().setSign(etNickname.getText().toString());
                            Toast.makeText(getApplicationContext(),"修改成功",Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("aaa", arg0.toString());
                Toast.makeText(getApplicationContext(), "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                // The same field holds the signature here; setNick sends it as username instead.
                map.put("sign", etNickname.getText().toString());
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }
}
