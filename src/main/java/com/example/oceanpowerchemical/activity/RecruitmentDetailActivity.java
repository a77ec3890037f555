/*
 * Shows one job posting fetched from the server and lets the user send their resume to it.
 * onCreate reads the job id from the launching Intent, then init sets up the WebView and starts a
 * GET request. When the server returns a 200 code, the response is parsed into the shared data
 * field and setData fills the views. setData also sets is_send, which onClick checks before
 * send_resume posts the application. On success, send_resume sets is_send to 1 so the send button
 * is not posted again.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.example.oceanpowerchemical.json.GetJobDatailData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class RecruitmentDetailActivity extends SlidingActivity implements View.OnClickListener {
    @BindView(R.id.img_back)
    ImageView       imgBack;
    @BindView(R.id.job_name)
    TextView        jobName;
    @BindView(R.id.job_salary)
    TextView        jobSalary;
    @BindView(R.id.job_type)
    TextView        jobType;
    @BindView(R.id.job_person)
    TextView        jobPerson;
    @BindView(R.id.job_edu)
    TextView        jobEdu;
    @BindView(R.id.job_city)
    TextView        jobCity;
    @BindView(R.id.img_arrow)
    RoundImageView  imgArrow;
    @BindView(R.id.tv_companyName)
    TextView        tvCompanyName;
    @BindView(R.id.tv_introduce)
    TextView        tvIntroduce;
    @BindView(R.id.wv_content)
    WebView         wvContent;
    @BindView(R.id.ll_main)
    RelativeLayout  llMain;
    @BindView(R.id.tv_title)
    TextView        tvTitle;
    @BindView(R.id.job_year)
    TextView        jobYear;
    @BindView(R.id.ll_send)
    RelativeLayout  llSend;

    /**
     * Job id from the launching Intent, sent as the id query parameter of the detail request; it
     * stays -1 when the extra is absent.
     */
    private int                               id;
    private RequestQueue                      requestQueue;
    /**
     * Detail returned by the last successful fetch; it stays null until then, and onClick and
     * send_resume read it.
     */
    private GetJobDatailData.DataBean         data;
    private Intent                            intent;
    /**
     * 1 when the user has already applied, from the server detail or a successful send; it blocks
     * further sends and greys the send button.
     */
    private int                               is_send;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruitment_detail);
        ButterKnife.bind(this);
        // A missing "id" extra yields -1, which is still sent to the server rather than rejected
        // here.
        id = getIntent().getIntExtra("id", -1);
        init();
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers so queued requests are not processed after the
        // Activity goes away.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private void init() {
        // The queue uses the application context, so it does not hold a reference to this
        // Activity.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        // The WebView is configured before the request starts, so its client is in place before
        // setData loads the job HTML.
        initWebView();
        getJobDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_company:
                intent=new Intent(getApplicationContext(),CompanyWebActivity.class);
                intent.putExtra("company_id",data.getCompany_id());
                startActivity(intent);
                break;
            case R.id.ll_send:
                // Once the resume has been sent, taps on the send button do nothing.
                if (is_send==1){
                    return;
                }
                // A resume id of -1 from CINAPP is treated as having no resume; a toast is shown
                // and no request is made.
                if (CINAPP.getInstance().getResume_id()==-1){
                    Toast.makeText(getApplicationContext(),"您还没简历,请去添加您的简历",Toast.LENGTH_SHORT).show();
                    return;
                }
                send_resume();
                break;
        }
    }

    private void getJobDetail() {
        // The job id and the current user id go in the query string, so the server can report
        // is_send for this user.
        String url="https://jobs.sample.example/index.php/api/Job/detail?id="+id+"&user_id="+CINAPP.getInstance().getUId();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson              gson = new Gson();
                // The response is parsed twice: first as the generic ReturnData to read code and
                // msg, then as the typed detail only when the code is 200.
                ReturnData returnData = gson.fromJson(response, ReturnData.class);
                if (returnData.getCode() == 200) {
                    GetJobDatailData jobdata = gson.fromJson(response, GetJobDatailData.class);
                    data=jobdata.getData();
                    setData(data);
                } else {
                    Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged, so the views keep their layout defaults.
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Copies the detail fields into the views and colours the send button by is_send: grey when
     * already sent, otherwise the main colour.
     */
    public void setData(GetJobDatailData.DataBean data) {
        is_send=data.getIs_send();
        if (is_send==1){
            llSend.setBackground(getResources().getDrawable(R.color.grey));
        }else {
            llSend.setBackground(getResources().getDrawable(R.color.main_color));
        }
        jobName.setText(data.getJob_name());
        jobSalary.setText(data.getJob_salary());
        jobType.setText(data.getJob_type());
        jobPerson.setText(data.getJob_person() + "人");
        jobEdu.setText(data.getJob_edu());
        jobYear.setText(data.getJob_year());
        jobCity.setText("上班地点: " + data.getJob_city());
        ImageLoader.getInstance().displayImage(data.getLogo(), imgArrow, MyTool.getImageOptions());
        tvCompanyName.setText(data.getName());
        // Joins the company size and categories, skipping empty parts; for example size "100-499",
        // parent "Chemical" and child "Coatings" give "100-499|Chemical/Coatings", and an empty
        // parent gives "100-499|/Coatings".
        String introduce ="";
        if (!TextUtils.isEmpty(data.getSize())){
            introduce+=data.getSize()+"|";
        }
        if (!TextUtils.isEmpty(data.getPcate_name())){
            introduce+=data.getPcate_name();
        }
        if (!TextUtils.isEmpty(data.getCate_name())){
            introduce+="/"+data.getCate_name();
        }

        tvIntroduce.setText(introduce);

        // The job description arrives as an HTML string and is rendered directly as UTF-8
        // text/html with no base URL.
        wvContent.loadDataWithBaseURL(null, data.getJob_detail(), "text/html", "UTF-8", null);
    }

    public void initWebView(){
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wvContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        wvContent.getSettings().setDefaultTextEncodingName("utf-8");
        // TEXT_AUTOSIZING is used only from API 19; older devices fall back to NORMAL layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wvContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            wvContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        wvContent.setVerticalScrollBarEnabled(false);
        wvContent.setVerticalScrollbarOverlay(false);
        wvContent.setHorizontalScrollBarEnabled(false);
        wvContent.setHorizontalScrollbarOverlay(false);
        wvContent.getSettings().setJavaScriptEnabled(true);

        wvContent.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // llMain is set to visible only here, when a page finishes loading in the WebView.
                llMain.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                wvContent.loadUrl("");
            }
        });

    }

    /**
     * Posts an application for the loaded job with the user, job, company and resume ids. On a 200
     * code it sets is_send to 1 and greys the button. The server message is shown as a toast in
     * both outcomes.
     */
    private void send_resume() {
        String url="https://jobs.sample.example/index.php/api/Resume/send_resume";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson              gson = new Gson();
                ReturnData returnData = gson.fromJson(response, ReturnData.class);
                if (returnData.getCode() == 200) {
                    is_send=1;
                    llSend.setBackground(getResources().getDrawable(R.color.grey));
                    Toast.makeText(getApplicationContext(),returnData.getMsg(),Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getApplicationContext(),returnData.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("job_id", "" + data.getId());
                map.put("company_id", "" + data.getCompany_id());
                map.put("resume_id",CINAPP.getInstance().getResume_id()+"");
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }
}
