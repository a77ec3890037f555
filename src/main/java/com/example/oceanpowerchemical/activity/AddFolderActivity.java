/*
 * Collects a folder name and posts it, with the current user id and the parent id "pid", to the
 * cloud disk add_folder endpoint through a Volley queue that belongs to this screen. onCreate must
 * run first: it reads pid, falls back to "0" when the extra is missing or empty, and builds the
 * queue that Add_folder and onDestroy use. A click on the confirm view sends the request. A reply
 * with code 200 returns RESULT_OK to the caller and closes the screen, while any other parsed
 * reply only shows the server message.
 */
package com.example.oceanpowerchemical.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates a cloud disk folder under the folder given as "pid".
 */
public class AddFolderActivity extends SlidingActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_determine)
    TextView tvDetermine;
    @BindView(R.id.ed_name)
    EditText edName;

    private RequestQueue requestQueue;
    private String pid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_folder);
        ButterKnife.bind(this);
        pid = getIntent().getStringExtra("pid");
        // A missing or empty extra becomes "0", so getParams never posts a null pid.
        if (TextUtils.isEmpty(pid)) {
            pid = "0";
        }
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        tvTitle.setText("新建文件夹");
        tvDetermine.setText("确定");
    }

    @Override
    protected void onDestroy() {
        // Stops the queue created in onCreate so its dispatcher threads end with the screen.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_determine:
                // The name is not trimmed, so a name made only of spaces passes this check and is
                // posted.
                if (TextUtils.isEmpty(edName.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请填写文件夹名称", Toast.LENGTH_SHORT).show();
                } else {
                    Add_folder(edName.getText().toString());
                }
                break;
        }
    }

    /**
     * The title is captured when the button is clicked, so edits made while the request is pending
     * are not sent.
     */
    private void Add_folder(final String title) {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://app.cloudforum.example/index.php/yunpan/disk/add_folder",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("Add_folder", s);
                        ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                        // A body that does not parse into ReturnData is dropped with no message;
                        // the server message is shown for every parsed reply, success or not.
                        if (returnData == null) {
                            return;
                        }
                        Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        if (returnData.getCode() == 200) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network failures are only logged; the user sees no toast and the screen
                        // stays open.
                        CINAPP.getInstance().logE("aaa", volleyError.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("uid", CINAPP.getInstance().getUId() + "");
                map.put("pid", pid);
                map.put("title", title);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }
}
