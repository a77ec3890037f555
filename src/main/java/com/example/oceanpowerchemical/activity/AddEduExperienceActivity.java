/*
 * Edits one education entry of the user's resume. It creates a new entry, or, when an
 * EducationBean arrives in the "data" extra, updates or deletes that entry. The text watchers and
 * both pickers call alter, which enables and colors the save button only while school, major,
 * entry date, graduation date and education level are all non-empty. Saving posts the fields to
 * do_edu, including edu_id only when editing, and deleting posts the id to delete_edu. Either
 * request, on a 200 code, sets result 444 and finishes.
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
import cn.qqtheme.framework.picker.OptionPicker;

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

public class AddEduExperienceActivity extends SlidingActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_determine)
    TextView tvDetermine;
    @BindView(R.id.ed_school_name)
    EditText edSchoolName;
    @BindView(R.id.ed_major_name)
    EditText edMajorName;
    @BindView(R.id.tv_in_year)
    TextView tvInYear;
    @BindView(R.id.tv_out_year)
    TextView tvOutYear;
    @BindView(R.id.tv_edu)
    TextView tvEdu;
    @BindView(R.id.btn_delete)
    Button btnDelete;

    private RequestQueue requestQueue;
    /**
     * The entry being edited, or null when adding a new one. It is read once in onCreate.
     */
    private GetPersonalResume.DataBean.EducationBean data;
    private Intent intent = new Intent();
    /**
     * -1 marks a new entry. setData replaces it with the existing entry's id, and addEdu sends
     * edu_id only when it is not -1.
     */
    private int edu_id = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edu_experience);
        ButterKnife.bind(this);
        data = (GetPersonalResume.DataBean.EducationBean) getIntent().getSerializableExtra("data");
        // init must follow ButterKnife.bind, since it configures the bound views and may fill them
        // from data.
        init();
    }

    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }

    private void init() {
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        tvTitle.setText("教育经历");
        tvDetermine.setText("保存");
        // Save starts disabled and grey, and only alter turns it on.
        tvDetermine.setClickable(false);
        tvDetermine.setTextColor(getResources().getColor(R.color.grey));
        // Only the two EditTexts get watchers. The three TextViews are set by the pickers, which
        // call alter themselves.
        edMajorName.addTextChangedListener(new TextWatcher() {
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
        });
        edSchoolName.addTextChangedListener(new TextWatcher() {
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
        });
        // The watchers are registered before setData, so setting the school and major text runs
        // alter.
        if (data != null) {
            setData();
        }
    }

    public void setData() {
        edu_id = data.getId();
        edSchoolName.setText(data.getSchool_name());
        edMajorName.setText(data.getMajor_name());
        // Server years are shown with the same suffix the picker appends, so addEdu can strip it
        // the same way whichever source filled the field.
        tvInYear.setText(data.getIn_year() + "入学");
        tvOutYear.setText(data.getOut_year() + "毕业");
        tvEdu.setText(data.getEdu());
        // The delete button is made visible only here, alongside the real edu_id.
        btnDelete.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_determine:
                addEdu();
                break;
            case R.id.tv_edu:
                onOptionPicker();
                break;
            case R.id.tv_in_year:
                onYearMonthPicker(1);
                break;
            case R.id.tv_out_year:
                onYearMonthPicker(2);
                break;
            case R.id.btn_delete:
                delete_edu();
                break;
        }
    }

    /**
     * Recomputes the save-button state from the current text of all five fields; any single empty
     * field disables it.
     */
    public void alter() {
        if (TextUtils.isEmpty(edMajorName.getText().toString()) || TextUtils.isEmpty(edSchoolName.getText().toString()) || TextUtils.isEmpty(tvInYear.getText().toString()) || TextUtils.isEmpty(tvEdu.getText().toString()) || TextUtils.isEmpty(tvOutYear.getText().toString())) {
            tvDetermine.setClickable(false);
            tvDetermine.setTextColor(getResources().getColor(R.color.grey));
        } else {
            tvDetermine.setClickable(true);
            tvDetermine.setTextColor(getResources().getColor(R.color.main_color));
        }
    }

    /**
     * A type of 1 fills the entry-date field; any other value fills the graduation field.
     */
    public void onYearMonthPicker(final int type) {
        Calendar c = Calendar.getInstance();
        DatePicker picker = new DatePicker(this, DatePicker.YEAR_MONTH);
        picker.setRangeStart(1950, 1, 1);
        // Calendar.MONTH is zero-based, hence the +1. In March it returns 2, so the range ends at
        // the current year and month 3, which is also the initial selection.
        picker.setRangeEnd(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,1);//结束日期为当前年月
        picker.setSelectedItem(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        picker.setTopLineColor(0xff33b5e5);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
            @Override
            public void onDatePicked(String year, String month) {
                if (type == 1) {
                    // The picked year and month are joined with a dot, e.g. year "2015" and month
                    // "09" become "2015.09" plus the suffix.
                    tvInYear.setText(year + "." + month + "入学");
                } else {
                    tvOutYear.setText(year + "." + month + "毕业");
                }
                alter();
            }
        });
        picker.show();
    }

    public void onOptionPicker() {
        // The chosen item text itself is shown in tvEdu and later sent unchanged as edu.
        String[] options = new String[]{"博士", "硕士", "本科", "大专", "中专", "高中", "初中", "小学", "其他"};
        OptionPicker picker = new OptionPicker(this, options);
        picker.setCycleDisable(true);
        picker.setLineVisible(true);//显示上下内容线
        picker.setTextSize(16);
        picker.setTopLineColor(0xff33b5e5);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                tvEdu.setText(item);
                alter();
            }
        });
        picker.show();
    }

    /**
     * Creates or updates the entry depending on whether edu_id is sent. getParams runs when Volley
     * builds the body, so the views are read at send time.
     */
    private void addEdu() {
        String url = "https://app.forum.example/index.php/api/Resume/do_edu";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("getMyResume", arg0);
                        ReturnData data = MyTool.GsonToBean(arg0, ReturnData.class);
                        // An unparsable body shows the generic error message. A non-200 code shows
                        // the server's message and keeps the screen open for another try.
                        if (data == null) {
                            Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        } else if (data.getCode() == 200) {
                            // The same result code, 444, is set after a save here and after a
                            // delete in delete_edu.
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
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                if (edu_id != -1) {
                    map.put("edu_id", "" + edu_id);
                }
                map.put("school_name", edSchoolName.getText().toString());
                map.put("major_name", edMajorName.getText().toString());
                // Strips the display suffix, e.g. "2015.09入学" is sent as "2015.09"; the graduation
                // field is handled the same way.
                map.put("in_year", tvInYear.getText().toString().replace("入学", ""));
                map.put("out_year", tvOutYear.getText().toString().replace("毕业", ""));
                map.put("edu", tvEdu.getText().toString());
                return map;
            }

        };
        requestQueue.add(stringRequest);
    }

    /**
     * Deletes by edu_id, which setData set when it revealed btnDelete. Success and failure are
     * handled the same way as in addEdu.
     */
    private void delete_edu() {
        String url = "https://app.forum.example/index.php/api/Resume/delete_edu";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("getMyResume", arg0);
                        ReturnData data = MyTool.GsonToBean(arg0, ReturnData.class);
                        if (data == null) {
                            Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        } else if (data.getCode() == 200) {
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
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                // Sent unconditionally, unlike addEdu, so a -1 here would reach the server as
                // "-1".
                map.put("edu_id", "" + edu_id);
                return map;
            }

        };
        requestQueue.add(stringRequest);
    }

}
