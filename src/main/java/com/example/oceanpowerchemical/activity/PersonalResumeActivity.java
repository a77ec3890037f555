/*
 * Shows the signed-in user's resume and lets them change its avatar. Each onResume posts the user
 * id to the resume endpoint; getMyResume parses the JSON reply with Gson, keeps the result in
 * dataBean and hands it to setData. setData fills the text rows and switches each section between
 * its list and its "add" prompt. Editing screens are started with request code 333, and their
 * results are not examined here; the screen refreshes because returning to it runs onResume again.
 * An avatar change runs from the photo popup through the camera or gallery picker (request code
 * 1011), then upload, then setAvatar, which reloads the resume on success.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.TimelineAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.GetPersonalResume;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.UploadReturn;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MultipartRequest;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.ListViewForScrollView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements View.OnClickListener so that one onClick method handles its clicks by switching on
 * view ids.
 */
public class PersonalResumeActivity extends SlidingActivity implements View.OnClickListener {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_head)
    RoundImageView imgHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_edu)
    TextView tvEdu;
    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.tv_editor2)
    TextView tvEditor2;
    @BindView(R.id.tv_hope_job)
    TextView tvHopeJob;
    @BindView(R.id.tv_hopeType)
    TextView tvHopeType;
    @BindView(R.id.ll_hopeData)
    LinearLayout llHopeData;
    @BindView(R.id.lvEdu)
    ListViewForScrollView lvEdu;
    @BindView(R.id.ll_addEdu)
    LinearLayout llAddEdu;
    @BindView(R.id.lvExperience)
    ListViewForScrollView lvExperience;
    @BindView(R.id.ll_addExperience)
    LinearLayout llAddExperience;
    @BindView(R.id.ll_addBaseInfo)
    LinearLayout llAddBaseInfo;
    @BindView(R.id.tv_addHopeJob)
    TextView tvAddHopeJob;

    /**
     * Shared queue taken from the application singleton in init; every request this screen sends
     * goes through it.
     */
    private RequestQueue requestQueue;
    /**
     * Reused for each screen this activity opens, so it only ever holds the most recently built
     * Intent.
     */
    private Intent intent;
    private PopupWindow photoPop;
    private TimelineAdapter eduAdapter;
    private TimelineAdapter experienceAdapter;
    /**
     * Last resume stored by getMyResume from a 200 reply; onClick hands it, or values read from
     * it, to the editing screens.
     */
    private GetPersonalResume.DataBean dataBean;
    /**
     * Sliding panel inside the current popup, kept as a field so the dismiss handlers can clear
     * its entry animation.
     */
    private LinearLayout ll_popup;
    /**
     * Counts onResume calls so that the "no resume yet" redirect fires only on the first visit.
     */
    private int resumeCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_resume);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        tvTitle.setText("个人简历");
        // This has to be set before getMyResume runs; onCreate always comes before onResume, so
        // the queue is ready for the first request.
        requestQueue = CINAPP.getInstance().getRequestQueue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Incremented before the request, so getMyResume's 1002 branch sees 1 on the first visit.
        resumeCount++;
        // Reloading here also picks up changes made in the screens opened with request code 333,
        // since returning from them resumes this activity.
        getMyResume();
    }

    @Override
    public void onClick(View v) {
        // Every editor launch below uses request code 333, but onActivityResult only handles 1011,
        // so those results are ignored and the refresh comes from onResume.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_head:
                showPhotoPop();
                break;
            case R.id.tv_editor:
                intent = new Intent(getApplicationContext(), BasicInformationActivity.class);
                // Passes the whole current resume object so the basic-information screen receives
                // every stored field.
                intent.putExtra("data", dataBean);
                startActivityForResult(intent, 333);
                break;
            case R.id.ll_addEdu:
                intent = new Intent(getApplicationContext(), AddEduExperienceActivity.class);
                startActivityForResult(intent, 333);
                break;
            case R.id.ll_addExperience:
                intent = new Intent(getApplicationContext(), AddWorkExperienceActivity.class);
                startActivityForResult(intent, 333);
                break;
            case R.id.tv_addHopeJob:
                intent = new Intent(getApplicationContext(), AddHopeJobActivity.class);
                startActivityForResult(intent, 333);
                break;
            case R.id.tv_editor2:
                // Same target as tv_addHopeJob, but this path sends the five current hope-job
                // values as extras, while the add path sends none.
                intent = new Intent(getApplicationContext(), AddHopeJobActivity.class);
                intent.putExtra("hope_job", dataBean.getHope_job());
                intent.putExtra("hope_job_type", dataBean.getHope_job_type());
                intent.putExtra("hope_job_city", dataBean.getHope_job_city());
                intent.putExtra("hope_job_salary", dataBean.getHope_job_salary());
                intent.putExtra("hope_job_remark", dataBean.getHope_job_remark());
                startActivityForResult(intent, 333);
                break;
            default:
                break;


        }
    }

    /**
     * POSTs user_id as a form field and acts on the code in the reply: 200 stores and shows the
     * resume, 1002 means no resume exists yet, and any other code shows the server's msg. A
     * network failure is only logged.
     */
    private void getMyResume() {
        String url = "https://app.chemforum.example/index.php/api/Resume/getMyResume";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("getMyResume", s);
                        Gson gson = new Gson();
                        // Parsed first into the generic envelope to read code and msg; the full
                        // typed model is parsed only when the code is 200.
                        ReturnData returnData = gson.fromJson(s, ReturnData.class);
                        if (returnData.getCode() == 200) {
                            GetPersonalResume getPersonalResume = gson.fromJson(s, GetPersonalResume.class);
                            dataBean = getPersonalResume.getData();
                            // Stores the resume id on the application singleton, where other code
                            // can read it.
                            CINAPP.getInstance().setResume_id(dataBean.getId());
                            setData(dataBean);
                        } else if (returnData.getCode() == 1002) {
                            // Example: on the first visit resumeCount is 1, so the user gets a
                            // toast and is sent to BasicInformationActivity. If they return
                            // without saving, onResume makes it 2 and the prompt is not repeated,
                            // which prevents a loop between the two screens.
                            if (resumeCount == 1) {
                                Toast.makeText(getApplicationContext(), "您还没有简历,请填写简历", Toast.LENGTH_SHORT).show();
                                intent = new Intent(getApplicationContext(), BasicInformationActivity.class);
                                startActivityForResult(intent, 333);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("aaa", volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // Concatenating with an empty string turns the numeric user id into its decimal
                // text for the form body.
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Fills each row from the resume by prefixing the value with its label. Each of the three
     * lower sections either shows its content or shows its "add" entry, depending on whether data
     * is present.
     */
    public void setData(GetPersonalResume.DataBean getPersonalResume) {
        // The avatar is loaded only when the value is non-empty, so an empty value leaves whatever
        // image the view already shows.
        if (!TextUtils.isEmpty(getPersonalResume.getAvatar())) {
            ImageLoader.getInstance().displayImage(getPersonalResume.getAvatar(), imgHead);
        }
        tvName.setText("姓        名：" + getPersonalResume.getUsername());
        // Only the value 1 shows male; 0, 2 or any other value shows female.
        if (getPersonalResume.getSex() == 1) {
            tvSex.setText("性        别：男");
        } else {
            tvSex.setText("性        别：女");
        }
        tvEdu.setText("最高学历：" + getPersonalResume.getEdu());
        tvYear.setText("工作年限：" + getPersonalResume.getYear());
        tvBirthday.setText("出生年份：" + getPersonalResume.getBirthday());
        tvCity.setText("所在城市：" + getPersonalResume.getCity());
        tvMobile.setText("联系电话：" + getPersonalResume.getMobile());
        tvEmail.setText("联系邮箱：" + getPersonalResume.getEmail());
        tvIntroduce.setText("一句话描述：" + getPersonalResume.getIntroduce());
        // A non-empty list shows the timeline and hides the add prompt, and an empty list does the
        // reverse. This check needs getEducation() to return a list. A new adapter is built on
        // every load instead of updating the old one.
        if (getPersonalResume.getEducation().size() > 0) {
            llAddEdu.setVisibility(View.GONE);
            lvEdu.setVisibility(View.VISIBLE);
            // The education list goes in the adapter's first list slot, and the experience slot is
            // left null.
            eduAdapter = new TimelineAdapter(this, getPersonalResume.getEducation(), null, 1);
            lvEdu.setAdapter(eduAdapter);
        } else {
            llAddEdu.setVisibility(View.VISIBLE);
            lvEdu.setVisibility(View.GONE);
        }
        if (getPersonalResume.getExperience().size() > 0) {
            llAddExperience.setVisibility(View.GONE);
            lvExperience.setVisibility(View.VISIBLE);
            // The mirror of the education case: the experience list goes in the second slot and
            // the first slot is null.
            experienceAdapter = new TimelineAdapter(this, null, getPersonalResume.getExperience(), 2);
            lvExperience.setAdapter(experienceAdapter);
        } else {
            llAddExperience.setVisibility(View.VISIBLE);
            lvExperience.setVisibility(View.GONE);
        }
        // Example: with hope_job set and type A, city B and salary C, the block shows the job and
        // the line A/B/C. An empty hope_job hides the block and shows the add link instead.
        if (!TextUtils.isEmpty(getPersonalResume.getHope_job())) {
            llHopeData.setVisibility(View.VISIBLE);
            tvAddHopeJob.setVisibility(View.GONE);
            tvHopeJob.setText(getPersonalResume.getHope_job());
            tvHopeType.setText(getPersonalResume.getHope_job_type() + "/" + getPersonalResume.getHope_job_city() + "/" + getPersonalResume.getHope_job_salary());
        } else {
            llHopeData.setVisibility(View.GONE);
            tvAddHopeJob.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new popup on every tap with camera, gallery and cancel choices. Both pickers report
     * back through onActivityResult with request code 1011.
     */
    private void showPhotoPop() {
        photoPop = new PopupWindow(PersonalResumeActivity.this);
        View view = getLayoutInflater().inflate(
                R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        photoPop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        photoPop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        // The empty background drawable, together with focusable and outside-touchable, lets the
        // popup be dismissed by tapping outside it or pressing back.
        photoPop.setBackgroundDrawable(new BitmapDrawable());
        photoPop.setFocusable(true);
        photoPop.setOutsideTouchable(true);
        photoPop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);

        // Tapping the area around the panel closes the popup in the same way as the cancel button.
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                photoPop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                photoPop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                photoPop.dismiss();
                // 1011 must match the request code that onActivityResult checks, or the picked
                // image is never uploaded.
                MyTool.openCamera(PersonalResumeActivity.this, 1, 1, 1, 1011, true, 1, 0);
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                photoPop.dismiss();
                MyTool.openGallery(PersonalResumeActivity.this, 1, 1, 1, 1011, true, true, 1, 0);
            }
        });

        // The panel slides in while the popup is shown at the bottom edge of ll_main with no
        // offset.
        ll_popup.startAnimation(AnimationUtils.loadAnimation(PersonalResumeActivity.this,
                R.anim.activity_translate_in));
        photoPop.showAtLocation((View) findViewById(R.id.ll_main), Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results are handled here, and each selected item is uploaded separately
        // using its cropped path.
        if (requestCode == 1011 && resultCode == RESULT_OK) {
            for (LocalMedia selectMedia : PictureSelector.obtainMultipleResult(data)) {
                upload(selectMedia.getCutPath());
            }
        }
    }

    /**
     * Turns the picked image into a File through FileUtils, then sends it as the multipart part
     * named "file" with no extra fields. A 200 reply carries the stored file's id, which setAvatar
     * then attaches to the resume; other codes show the server's message.
     */
    private void upload(String path) {
        Map<String, String> params = new HashMap<>();

        File file = FileUtils.saveBitmapFile(path);
        // When the file is absent, the method shows a toast and sends no request.
        if (!file.exists()) {
            Toast.makeText(getApplicationContext(), "图片不存在", Toast.LENGTH_SHORT).show();
        } else {
            MultipartRequest request = new MultipartRequest(CINAPP.getInstance().getMethodGETUrl("https://app.chemforum.example/index.php/api/Upload/upload"), new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    CINAPP.getInstance().logE("aaa", "success,response = " + s);
                    Gson gson = new Gson();
                    ReturnData returnData = gson.fromJson(s, ReturnData.class);
                    if (returnData.getCode() == 200) {
                        UploadReturn uploadReturn = gson.fromJson(s, UploadReturn.class);
                        setAvatar(uploadReturn.getData().getId());
                    } else {
                        Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_LONG).show();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    CINAPP.getInstance().logE("aaa", "error,response = " + volleyError.getMessage());
                    Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
                }
            }, "file", file, params);
            requestQueue.add(request);
        }
    }

    /**
     * Second step of an avatar change: posts user_id and the uploaded file's id. On 200 it reloads
     * the resume so setData shows the new image; failures only show a toast.
     */
    private void setAvatar(final String avatar_id) {
        String url = "https://app.chemforum.example/index.php/api/Resume/setAvatar";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("Login", s);
                        Gson gson = new Gson();
                        ReturnData returnData = gson.fromJson(s, ReturnData.class);
                        if (returnData.getCode() == 200) {
                            // The reload is only queued here; the new avatar appears once the
                            // following getMyResume reply arrives.
                            getMyResume();
                            Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_LONG).show();

                        } else {
                            Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("aaa", volleyError.toString());
                Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("avatar", avatar_id);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }
}
