/*
 * Shows the five expected-job fields, prefilled from the starting intent, and on confirm posts
 * them with the user id to the resume do_hope_job endpoint. The form fields are read only when
 * Volley asks for the request body, so the values sent are the ones in the fields at that moment.
 * A code 200 reply sets result 444 with an empty intent and closes the screen. Other replies,
 * parse failures and network errors show a toast and keep the form open.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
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
 * Edits the expected job of the resume; the current values come in as hope_job... extras.
 */
public class AddHopeJobActivity extends SlidingActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ed_hope_job)
    EditText edHopeJob;
    @BindView(R.id.ed_hope_job_type)
    EditText edHopeJobType;
    @BindView(R.id.ed_hope_job_city)
    EditText edHopeJobCity;
    @BindView(R.id.ed_hope_job_salary)
    EditText edHopeJobSalary;
    @BindView(R.id.ed_hope_job_remark)
    EditText edHopeJobRemark;

    private RequestQueue requestQueue;
    /**
     * Empty intent passed back with result code 444; nothing is ever put into it.
     */
    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_hope_job);
        ButterKnife.bind(this);
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        tvTitle.setText("期望工作");
        // A missing extra gives null, which setText shows as an empty field.
        edHopeJob.setText(getIntent().getStringExtra("hope_job"));
        edHopeJobType.setText(getIntent().getStringExtra("hope_job_type"));
        edHopeJobCity.setText(getIntent().getStringExtra("hope_job_city"));
        edHopeJobSalary.setText(getIntent().getStringExtra("hope_job_salary"));
        edHopeJobRemark.setText(getIntent().getStringExtra("hope_job_remark"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_determine:
                // Only the job title is required, and because it is trimmed, a value made only of
                // spaces is rejected; the other four fields may be empty.
                if (edHopeJob.getText().toString().trim().length() == 0) {
                    Toast.makeText(getApplicationContext(), "请填写期望职位", Toast.LENGTH_SHORT).show();
                } else {
                    saveHopeJob();
                }
                break;
        }
    }

    private void saveHopeJob() {
        String url = "https://app.forum.example/index.php/api/Resume/do_hope_job";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("do_hope_job", arg0);
                        ReturnData data = MyTool.GsonToBean(arg0, ReturnData.class);
                        // A reply that does not parse into ReturnData shows the generic error
                        // string from resources.
                        if (data == null) {
                            Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        } else if (data.getCode() == 200) {
                            // 444 is the success code the caller receives; the other resume
                            // editors here return the same value.
                            setResult(444, intent);
                            Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), data.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        // Network failures are logged under the tag "aaa" and reported with the
                        // same generic error text as an unparseable reply.
                        CINAPP.getInstance().logE("aaa", arg0.toString());
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("hope_job", edHopeJob.getText().toString());
                map.put("hope_job_type", edHopeJobType.getText().toString());
                map.put("hope_job_city", edHopeJobCity.getText().toString());
                map.put("hope_job_salary", edHopeJobSalary.getText().toString());
                map.put("hope_job_remark", edHopeJobRemark.getText().toString());
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue created in onCreate so its dispatcher threads end with the screen.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
