/*
 * Shows totals fetched from the server, rule texts filled with server numbers, and a list of
 * entries that each have an expiration. onCreate binds the views and init creates the Volley
 * queue. Each onResume calls getVideoFrequency, whose listener parses the JSON and passes it to
 * setData. setData fills the texts and, through initTotalNumShort, rebuilds one row per short-term
 * entry. onClick closes the screen, opens the exchange list (or LoginActivity when no user id is
 * set), or shows a toast; onDestroy stops the queue.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.example.oceanpowerchemical.json.VideoFrequency;
import com.example.oceanpowerchemical.utils.MyTool;

import java.util.ArrayList;
import java.util.List;

public class VideoFrequencyActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_totalNum)
    TextView tv_totalNum;

    @BindView(R.id.tv_totalNum_long)
    TextView tv_totalNum_long;

    @BindView(R.id.tv_vipName)
    TextView tv_vipName;

    @BindView(R.id.tv_guize1)
    TextView tv_guize1;

    @BindView(R.id.tv_guize2)
    TextView tv_guize2;

    @BindView(R.id.tv_guize3)
    TextView tv_guize3;

    @BindView(R.id.tv_guize4)
    TextView tv_guize4;

    @BindView(R.id.tv_guize5)
    TextView tv_guize5;

    @BindView(R.id.tv_duihuan)
    TextView tv_duihuan;

    @BindView(R.id.tv_govip)
    TextView tv_govip;

    @BindView(R.id.ll_totalNum_short_all)
    LinearLayout ll_totalNum_short_all;

    /**
     * The rows built by initTotalNumShort are added here, and it is emptied before each rebuild.
     */
    @BindView(R.id.ll_daily_randomised)
    LinearLayout ll_daily_randomised;

    /**
     * Starts empty and is replaced, not appended to, by setData; it can become null when the
     * response has no list, which setData checks before using it.
     */
    List<VideoFrequency.TotalNumShortBean> totalNumShortList = new ArrayList<>();

    private Intent intent;

    private LinearLayout ll_popup;

    private PopupWindow photoPop;

    /**
     * Created in init and stopped in onDestroy; every getVideoFrequency request goes through it.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videofrequency);
        // bind must follow setContentView because it looks the annotated views up in that layout;
        // init then uses tvTitle and ll_totalNum_short_all.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is sent again, with whatever user id CINAPP then holds, each time the
        // activity returns to the foreground, including after LoginActivity closes.
        getVideoFrequency();
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue first halts its dispatcher threads, so requests still waiting are not
        // processed once the activity is gone.
        requestQueue.stop();
        super.onDestroy();
    }

    private void init() {
        requestQueue = Volley.newRequestQueue(this);
        tvTitle.setText("知识播放点");
        // Hidden until setData receives a non-empty short-term list. setData hides it again when a
        // later list is empty or missing.
        ll_totalNum_short_all.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_duihuan:
                //兑换
                if (CINAPP.getInstance().getUId() != -1) {
                    intent = new Intent(mContext, ExchangeListActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, 111);
                }
                break;
            case R.id.tv_govip:
                Toast.makeText(mContext, "开通VIP功能正在开发中。", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private void setData(VideoFrequency info) {
        tv_vipName.setText(info.getData().getVipName());
        // Example: a total of 120 is shown as "120点".
        tv_totalNum.setText(info.getData().getTotalNum() + "点");
        // Appending "" makes a String, so the CharSequence form of setText is used rather than the
        // int form, which takes a resource id.
        tv_totalNum_long.setText(info.getData().getTotalNum_long() + "");
        String guize1 = getResources().getString(R.string.guize1);
        String guize2 = getResources().getString(R.string.guize2);
        String guize3 = getResources().getString(R.string.guize3);
        String guize4 = getResources().getString(R.string.guize4);
        // guize1 is formatted with three daily values and then parsed as HTML so markup in the
        // resource is rendered; guize2 and guize3 are formatted but shown as plain text.
        tv_guize1.setText(Html.fromHtml(String.format(guize1, info.getData().getDaily_randomised(), info.getData().getEach_day(), info.getData().getEach_num())));
        tv_guize2.setText(String.format(guize2, info.getData().getVideo_share_num(), info.getData().getTop_ip()));
        tv_guize3.setText(String.format(guize3, info.getData().getUpload_original(), info.getData().getUpload_notoriginal()));
        tv_guize4.setText(Html.fromHtml(guize4));
        totalNumShortList = info.getData().getTv_totalNum_short();
        // A null list and an empty list both hide the section, which also hides rows left over
        // from an earlier response.
        if (totalNumShortList != null && totalNumShortList.size() > 0) {
            ll_totalNum_short_all.setVisibility(View.VISIBLE);
            initTotalNumShort();
        } else {
            ll_totalNum_short_all.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the result; any reload after login comes from onResume, which runs when this
        // activity returns to the front.
        CINAPP.getInstance().logE("requestCode= " + requestCode, " resultCode = " + resultCode);
    }

    private void getVideoFrequency() {
        // The user id is sent as is, including -1, and the URL passes through
        // CINAPP.getMethodGETUrl before sending.
        String url = "https://api.forum.example/index.php/api/User/getVideoFrequency?user_id=" + CINAPP.getInstance().getUId();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("getVideoFrequency", arg0);
                        // The body is parsed twice: first as ReturnData only to read code, then,
                        // when code is 200, as the full VideoFrequency. Any other code leaves the
                        // screen as it was.
                        ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                        if (returnData.getCode() == 200) {
                            VideoFrequency info = MyTool.GsonToBean(arg0, VideoFrequency.class);
                            // Volley delivers responses on the main thread, so setData can update
                            // views directly.
                            setData(info);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Failures are only logged; the views keep what they showed before.
                CINAPP.getInstance().logE("getVideoFrequency", arg0.toString());
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * 初始化每日随机获得短期积分
     */
    public void initTotalNumShort() {
        CINAPP.getInstance().logE("initTotalNumShort" + totalNumShortList.size());
        // Removing the old rows first stops repeated onResume refreshes from stacking duplicate
        // rows.
        ll_daily_randomised.removeAllViews();
        for (int i = 0; i < totalNumShortList.size(); i++) {
            // Inflating against the parent with attachToRoot false gives the row the container's
            // layout params without adding it; addView below attaches it.
            View view = getLayoutInflater().inflate(
					R.layout.item_totalnum_short, ll_daily_randomised, false);
            TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
			TextView tv_expiration_time = (TextView) view.findViewById(R.id.tv_expiration_time);
			tv_num.setText(totalNumShortList.get(i).getNum() + "");
			// Example: an entry with num 5 and expiration text E gives a row showing "5" and "有效期至
			// E".
			tv_expiration_time.setText("有效期至 " + totalNumShortList.get(i).getExpiration_time());
            ll_daily_randomised.addView(view);
        }
    }

}
