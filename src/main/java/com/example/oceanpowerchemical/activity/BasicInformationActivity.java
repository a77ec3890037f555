/*
 * Shows the resume's personal fields, prefilled from a DataBean passed as "data" when one is
 * present, and posts them all with the user id to the do_resume endpoint. Sex is kept as the
 * number 1 or 2 in the sex field, set from the incoming data or from the option picker, while
 * education is kept only as the picked text. Name and mobile are the only required fields. A code
 * 200 reply sets result 444 and closes the screen, and every other outcome shows a toast.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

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

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the resume's basic information, or edits the resume passed as "data".
 */
public class BasicInformationActivity extends SlidingActivity implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ed_username)
    EditText edUsername;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_edu)
    TextView tvEdu;
    @BindView(R.id.ed_year)
    EditText edYear;
    @BindView(R.id.ed_birthday)
    EditText edBirthday;
    @BindView(R.id.ed_city)
    EditText edCity;
    @BindView(R.id.ed_mobile)
    EditText edMobile;
    @BindView(R.id.ed_email)
    EditText edEmail;
    @BindView(R.id.ed_introduce)
    EditText edIntroduce;

    private RequestQueue requestQueue;
    private Intent intent = new Intent();
    /**
     * 1 stands for the first picker option and 2 for the second; the label starts as the first
     * option to match this default.
     */
    private int sex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_information);
        ButterKnife.bind(this);
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        tvTitle.setText("基本信息");
        tvSex.setText("男");
        GetPersonalResume.DataBean data = (GetPersonalResume.DataBean) getIntent().getSerializableExtra("data");
        if (data != null) {
            edUsername.setText(data.getUsername());
            // Any stored value other than 1 is shown and later posted as 2, so for example 0 or 3
            // becomes the second option.
            sex = data.getSex() == 1 ? 1 : 2;
            tvSex.setText(sex == 1 ? "男" : "女");
            tvEdu.setText(data.getEdu());
            edYear.setText(data.getYear());
            edBirthday.setText(data.getBirthday());
            edCity.setText(data.getCity());
            edMobile.setText(data.getMobile());
            edEmail.setText(data.getEmail());
            edIntroduce.setText(data.getIntroduce());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue created in onCreate so its dispatcher threads end with the screen.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_sex:
                onOptionPicker(tvSex, new String[]{"男", "女"});
                break;
            case R.id.tv_edu:
                // Education is chosen from a fixed list of nine labels, and the chosen label text
                // itself is what gets posted.
                onOptionPicker(tvEdu, new String[]{"博士", "硕士", "本科", "大专", "中专", "高中", "初中", "小学", "其他"});
                break;
            case R.id.tv_determine:
                // Neither value is trimmed, so text made only of spaces counts as filled.
                if (TextUtils.isEmpty(edUsername.getText().toString()) || TextUtils.isEmpty(edMobile.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请填写姓名和联系电话", Toast.LENGTH_SHORT).show();
                } else {
                    saveResume();
                }
                break;
        }
    }

    /**
     * The same picker helper serves both choice views; only a pick on the sex view also updates
     * the numeric sex value.
     */
    public void onOptionPicker(final TextView view, String[] options) {
        OptionPicker picker = new OptionPicker(this, options);
        picker.setCycleDisable(true);
        picker.setLineVisible(true);
        picker.setTextSize(16);
        picker.setTopLineColor(0xff33b5e5);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                view.setText(item);
                if (view == tvSex) {
                    // Indexes start at 0, so the first option gives 1 and the second gives 2,
                    // matching the values read from the incoming data.
                    sex = index + 1;
                }
            }
        });
        picker.show();
    }

    private void saveResume() {
        String url = "https://app.forum.example/index.php/api/Resume/do_resume";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("do_resume", arg0);
                        ReturnData data = MyTool.GsonToBean(arg0, ReturnData.class);
                        if (data == null) {
                            // An unparseable reply shows the generic error text from resources.
                            Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        } else if (data.getCode() == 200) {
                            // Result 444, with the field's empty intent, tells the caller the save
                            // succeeded.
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
                        // Network failures are logged and reported with the same generic error
                        // text.
                        CINAPP.getInstance().logE("aaa", arg0.toString());
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("username", edUsername.getText().toString());
                // The number, not the label, is posted for sex.
                map.put("sex", "" + sex);
                map.put("edu", tvEdu.getText().toString());
                map.put("year", edYear.getText().toString());
                map.put("birthday", edBirthday.getText().toString());
                map.put("city", edCity.getText().toString());
                map.put("mobile", edMobile.getText().toString());
                map.put("email", edEmail.getText().toString());
                map.put("introduce", edIntroduce.getText().toString());
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }
}
