/*
 * Edits one work-experience entry and either saves or deletes it through the resume API. When the
 * starting intent carries an ExperienceBean as "data", setData copies it into the form, records
 * its id in experience_id and shows the delete button; otherwise experience_id stays -1 and the
 * save posts a new entry. A shared TextWatcher and the month picker both call alter, which enables
 * the save view only while company, job, entry month, exit month and description are all filled.
 * Both requests close the screen with result 444 on code 200 and report any other outcome in a
 * toast.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.qqtheme.framework.picker.DatePicker;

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
import com.example.oceanpowerchemical.json.GetPersonalResume;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Adds a work experience to the resume, or edits and deletes the one passed as "data".
 */
public class AddWorkExperienceActivity extends SlidingActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_determine)
    TextView tvDetermine;
    @BindView(R.id.ed_company_name)
    EditText edCompanyName;
    @BindView(R.id.ed_job_name)
    EditText edJobName;
    @BindView(R.id.tv_in_time)
    TextView tvInTime;
    @BindView(R.id.tv_out_time)
    TextView tvOutTime;
    @BindView(R.id.ed_content)
    EditText edContent;
    @BindView(R.id.btn_delete)
    Button btnDelete;

    private RequestQueue requestQueue;
    /**
     * The entry being edited, or null when adding a new one; it is read once in onCreate.
     */
    private GetPersonalResume.DataBean.ExperienceBean data;
    private Intent intent = new Intent();
    /**
     * -1 marks a new entry: addExperience leaves out experience_id while it holds this value, and
     * setData replaces it with the entry's id.
     */
    private int experience_id = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_work_experience);
        ButterKnife.bind(this);
        // Must be read before init, because init calls setData only when this is non-null.
        data = (GetPersonalResume.DataBean.ExperienceBean) getIntent().getSerializableExtra("data");
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue created in init so its dispatcher threads end with the screen.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    private void init() {
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        tvTitle.setText("工作经历");
        tvDetermine.setText("保存");
        // The save view starts disabled and grey; alter is the only place that turns it back on.
        tvDetermine.setClickable(false);
        tvDetermine.setTextColor(getResources().getColor(R.color.grey));
        // One watcher serves the three edit texts; the two month views are not watched, so setData
        // and the picker call alter themselves after changing them.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                alter();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        edCompanyName.addTextChangedListener(watcher);
        edJobName.addTextChangedListener(watcher);
        edContent.addTextChangedListener(watcher);
        if (data != null) {
            setData();
        }
    }

    public void setData() {
        experience_id = data.getId();
        edCompanyName.setText(data.getCompany_name());
        edJobName.setText(data.getJob_name());
        tvInTime.setText(data.getIn_time());
        tvOutTime.setText(data.getOut_time());
        edContent.setText(data.getContent());
        // Made visible here, when an existing entry is being edited.
        btnDelete.setVisibility(View.VISIBLE);
        // Re-evaluates the save view once all five values are in place, so the result does not
        // depend on whether a watched field changed after the month views were set.
        alter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_determine:
                addExperience();
                break;
            case R.id.tv_in_time:
                onYearMonthPicker(1);
                break;
            case R.id.tv_out_time:
                onYearMonthPicker(2);
                break;
            case R.id.btn_delete:
                delete_experience();
                break;
        }
    }

    public void alter() {
        // All five texts must be non-empty; for example, a filled form with no exit month keeps
        // the save view grey and not clickable.
        if (TextUtils.isEmpty(edCompanyName.getText().toString()) || TextUtils.isEmpty(edJobName.getText().toString()) || TextUtils.isEmpty(tvInTime.getText().toString()) || TextUtils.isEmpty(tvOutTime.getText().toString()) || TextUtils.isEmpty(edContent.getText().toString())) {
            tvDetermine.setClickable(false);
            tvDetermine.setTextColor(getResources().getColor(R.color.grey));
        } else {
            tvDetermine.setClickable(true);
            tvDetermine.setTextColor(getResources().getColor(R.color.main_color));
        }
    }

    /**
     * type 1 writes the chosen month to the entry view; any other value writes it to the exit
     * view.
     */
    public void onYearMonthPicker(final int type) {
        Calendar c = Calendar.getInstance();
        DatePicker picker = new DatePicker(this, DatePicker.YEAR_MONTH);
        picker.setRangeStart(1950, 1, 1);
        // Calendar months start at 0, so the +1 turns the current month into the picker's 1-based
        // month; in March, MONTH is 2 and the range ends at month 3 of this year.
        picker.setRangeEnd(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 1);
        // The picker opens on the current year and month, not on the value already shown in the
        // view.
        picker.setSelectedItem(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        picker.setTopLineColor(0xff33b5e5);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
            @Override
            public void onDatePicked(String year, String month) {
                if (type == 1) {
                    // The stored text is the year, a dot, then the month, and this string is
                    // posted unchanged as in_time or out_time.
                    tvInTime.setText(year + "." + month);
                } else {
                    tvOutTime.setText(year + "." + month);
                }
                alter();
            }
        });
        picker.show();
    }

    private void addExperience() {
        String url = "https://app.forum.example/index.php/api/Resume/do_experience";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("do_experience", arg0);
                        ReturnData data = MyTool.GsonToBean(arg0, ReturnData.class);
                        if (data == null) {
                            Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        } else if (data.getCode() == 200) {
                            setResult(444, intent);
                            Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), data.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        CINAPP.getInstance().logE("aaa", arg0.toString());
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                // The id is sent only when editing, and that is the only difference between an
                // update of the passed entry and a new one in this request.
                if (experience_id != -1) {
                    map.put("experience_id", "" + experience_id);
                }
                map.put("company_name", edCompanyName.getText().toString());
                map.put("job_name", edJobName.getText().toString());
                map.put("in_time", tvInTime.getText().toString());
                map.put("out_time", tvOutTime.getText().toString());
                map.put("content", edContent.getText().toString());
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    private void delete_experience() {
        String url = "https://app.forum.example/index.php/api/Resume/delete_experience";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("delete_experience", arg0);
                        ReturnData data = MyTool.GsonToBean(arg0, ReturnData.class);
                        if (data == null) {
                            Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        } else if (data.getCode() == 200) {
                            // Deletion returns the same 444 code as a save, so the caller cannot
                            // tell the two apart from the result.
                            setResult(444, intent);
                            Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), data.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                        CINAPP.getInstance().logE("aaa", arg0.toString());
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                // Sends experience_id as it is; the delete button that starts this request is
                // shown by setData, which also sets the id.
                map.put("experience_id", "" + experience_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }
}
