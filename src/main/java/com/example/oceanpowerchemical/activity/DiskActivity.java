/*
 * Shows the cloud-disk entry screen: a banner of slides fetched from the server, plus three
 * entries for today's recommendations, all files and the user's own disk. The two file entries
 * open DataListActivity with a per-user list URL; they differ in the getAll parameter and in type,
 * which decides whether that screen shows its category filter. The own-disk entry opens
 * MyDiskActivity directly when the application already records a disk; otherwise it asks the
 * server first and records the result. All network calls go through one Volley queue, created in
 * init and stopped in onDestroy.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.example.oceanpowerchemical.json.GetDiskSlide;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.widget.viewpagerlib.ADInfo;
import com.example.oceanpowerchemical.widget.viewpagerlib.CycleViewPager;
import com.example.oceanpowerchemical.widget.viewpagerlib.ViewFactory;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 云盘模块
 */

public class DiskActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_slide)
    LinearLayout llSlide;// 广告条
    @BindView(R.id.ll_recommended)
    LinearLayout llRecommended;//今日推荐
    @BindView(R.id.ll_all_data)
    LinearLayout llAllData;// 全部资料
    @BindView(R.id.ll_my_data)
    LinearLayout llMyData;// 我的云盘
    /**
     * Banner fragment from the layout; initialize gives it the slide images.
     */
    private CycleViewPager cycleViewPager;

    /**
     * Image views handed to the banner, with one extra at each end; see initialize.
     */
    private List<ImageView> views = new ArrayList<>();
    private List<ADInfo> infos = new ArrayList<>();

    private RequestQueue requestQueue;
    private Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disk);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        // Stops the dispatchers so that queued slide or disk requests are not processed after the
        // screen closes.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private void init() {
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        // Looked up once here; initialize uses it later, when the slide response arrives.
        cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.data_fragment_viewpager);
        getSlide();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_recommended:
                intent = new Intent(getApplicationContext(), DataListActivity.class);
                // No type extra is passed, so DataListActivity falls back to type 0 and hides its
                // filter bar.
                intent.putExtra("url", "https://files.portal.example/index.php/yunpan/user_attach/sub_attach?user_id=" + CINAPP.getInstance().getUId());
                startActivity(intent);
                break;
            case R.id.ll_all_data:
                intent = new Intent(getApplicationContext(), DataListActivity.class);
                // Type 1 turns on the category filter. This URL already has a query string, which
                // DataListActivity relies on when it appends its filter parameters with '&'.
                intent.putExtra("url", "https://files.portal.example/index.php/yunpan/user_attach/get_attach?user_id=" + CINAPP.getInstance().getUId() + "&getAll=1");
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.ll_my_data:
                getdisk();
                break;
        }
    }


    /**
     * 广告条信息接口
     */
    private void getSlide() {
        String url = "https://app.board.example/index.php/yunpan/User_attach/getslide";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("getslide", arg0);
                Gson gson = new Gson();
                ReturnData returnData = gson.fromJson(arg0, ReturnData.class);
                // A non-200 code hides the banner; a network error is only logged and leaves the
                // bar as the layout set it.
                if (returnData.getCode() == 200) {
                    GetDiskSlide getDiskSlide = gson.fromJson(arg0, GetDiskSlide.class);
                    llSlide.setVisibility(View.VISIBLE);
                    // initialize() skips entries without images and hides the bar if none remain.
                    // Only the first image of each entry is used.
                    initialize(getDiskSlide.getData());
                } else {
                    llSlide.setVisibility(View.GONE);
                }
            }

        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("aaa", arg0.toString());

            }
        });
        requestQueue.add(stringRequest);
    }

    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
        @Override
        public void onImageClick(int position, View imageView) {
            if (cycleViewPager.isCycle()) {
            }
        }
    };

    private void initialize(List<GetDiskSlide.DataBean> dataBeen) {
        infos.clear();
        // Skips entries with no image list. The label keeps the original index, so if only entries
        // 0 and 2 remain, their labels end in 0 and 2.
        for (int i = 0; i < dataBeen.size(); i++) {
            if (dataBeen.get(i).getImage() == null || dataBeen.get(i).getImage().isEmpty()) {
                continue;
            }
            ADInfo info = new ADInfo();
            info.setUrl(dataBeen.get(i).getImage().get(0));
            info.setContent("图片" + i);
            infos.add(info);
        }
        // If every entry was skipped, the banner is hidden and the pager is never given data.
        if (infos.isEmpty()) {
            llSlide.setVisibility(View.GONE);
            return;
        }
        views.clear();
        // views places the last image first and the first image last around the real ones: slides
        // A, B, C give C, A, B, C, A, two more views than infos.
        views.add(ViewFactory.getImageView(getApplicationContext(), infos.get(infos.size() - 1).getUrl()));
        for (int i = 0; i < infos.size(); i++) {
            views.add(ViewFactory.getImageView(getApplicationContext(), infos.get(i).getUrl()));
        }
        views.add(ViewFactory.getImageView(getApplicationContext(), infos.get(0).getUrl()));

        // setCycle and setWheel are enabled only for two or more slides; a single slide also hides
        // the indicator and turns scrolling off.
        if (infos.size() > 1) {
            cycleViewPager.setCycle(true);
            cycleViewPager.setWheel(true);
        } else {
            cycleViewPager.indicatorLayout.setVisibility(View.GONE);
            cycleViewPager.setScrollable(false);
            cycleViewPager.setCycle(false);
            cycleViewPager.setWheel(false);
        }
        cycleViewPager.setData(views, infos, mAdCycleViewListener);
        cycleViewPager.setTime(5000);
        cycleViewPager.setIndicatorCenter();
    }

    private void getdisk(){
        // Any stored value other than -1 counts as having a disk and skips the request.
        if(CINAPP.getInstance().getDisk() != -1){
            intent = new Intent(getApplicationContext(), MyDiskActivity.class);
            startActivity(intent);
        }else{
            String url = "https://app.board.example/index.php/yunpan/disk/getdisk";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String arg0) {
                    CINAPP.getInstance().logE("getslide", arg0);
                    Gson gson = new Gson();
                    ReturnData returnData = gson.fromJson(arg0, ReturnData.class);
                    if (returnData.getCode() == 200) {
                        // Records 1 so that later taps open MyDiskActivity without asking again.
                        // Other codes leave the flag at -1, and nothing opens.
                        CINAPP.getInstance().setDisk(1);
                        intent = new Intent(getApplicationContext(), MyDiskActivity.class);
                        startActivity(intent);
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    CINAPP.getInstance().logE("aaa", arg0.toString());
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("uid", CINAPP.getInstance().getUId()+ "");
                    return map;
                }
            };
            requestQueue.add(stringRequest);
        }
    }
}
