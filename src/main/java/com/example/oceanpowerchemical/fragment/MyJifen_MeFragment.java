/*
 * Shows the signed-in user's level and credit counts, plus a fixed list of rows, on one screen.
 * onCreateView inflates and binds the views, registers with EventBus and calls init. init fills
 * the hint texts from HTML string resources, wires the three buttons that open other activities,
 * and attaches the list adapter after a delay. Each onResume calls userInfo, which sends a Volley
 * GET, parses the JSON reply and passes the data to initData to update the numbers. The sticky
 * EventBus subscriber only logs what it receives.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.JiFenDuihuanActivity;
import com.example.oceanpowerchemical.activity.WebDealingChongZhiActivity;
import com.example.oceanpowerchemical.adapter.Jifen_MeAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.UserInfoData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.SimpleDividerItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyJifen_MeFragment extends Fragment {

    /**
     * Root view from onCreateView; ButterKnife binds the fields below against it.
     */
    View inflaterView;
    /**
     * These view fields stay null until ButterKnife.bind runs in onCreateView, so init, initData
     * and the click handlers can only work after that call.
     */
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.jifen_hint)
    TextView jifen_hint;
    @BindView(R.id.tv_chongzhi)
    TextView tv_chongzhi;
    @BindView(R.id.tv_chongzhi1)
    TextView tv_chongzhi1;
    @BindView(R.id.tv_dengji)
    TextView tv_dengji;
    @BindView(R.id.tv_jifen)
    TextView tv_jifen;
    @BindView(R.id.tv_caifu_num)
    TextView tv_caifu_num;
    @BindView(R.id.tv_tieshu_num)
    TextView tv_tieshu_num;
    @BindView(R.id.tv_weiwang_num)
    TextView tv_weiwang_num;
    @BindView(R.id.tv_meili_num)
    TextView tv_meili_num;
    @BindView(R.id.tv_gongxian_num)
    TextView tv_gongxian_num;
    @BindView(R.id.tv_haichuanbi_num)
    TextView tv_haichuanbi_num;
    @BindView(R.id.tv_xianhua_num)
    TextView tv_xianhua_num;
    @BindView(R.id.tv_jifen_duihuan)
    TextView tv_jifen_duihuan;

    private Jifen_MeAdapter jifen_MeAdapter;


    //请求volley
    private RequestQueue requestQueue;
    /**
     * Points to the same list object as Constant.JIFEN_XIANGXI, so a change made through either
     * reference is seen through both.
     */
    private List<String[]> mData = Constant.JIFEN_XIANGXI;
    /**
     * Holds the user data from the last successful userInfo reply; it is null until the first
     * reply with code 200 arrives.
     */
    private UserInfoData.InfoBean extBean;


    /**
     * 初始化layout布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root element's layout_ attributes are not
        // resolved against the container.
        inflaterView = inflater.inflate(R.layout.fragment_my_jifen_me, null);
        ButterKnife.bind(this, inflaterView);
        // onCreateView can run again on the same fragment instance while onDestroy runs only once,
        // and EventBus throws if an already registered subscriber registers again, so the check is
        // needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // userInfo uses this queue, and it is set before onResume first calls userInfo.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        //初始化控件
        init();
        return inflaterView;
    }


    /**
     * 初始化控件的显示
     */
    public void init() {
        // Html.fromHtml turns the markup in these string resources into styled text.
        jifen_hint.setText(Html.fromHtml(getString(R.string.jifen_me_hint)));
        tv_chongzhi.setText(Html.fromHtml(getString(R.string.jifen_me_chongzhi)));
        tv_chongzhi1.setText(Html.fromHtml(getString(R.string.jifen_me_chongzhi1)));
        // Both recharge buttons open the same page, built with the current uid, with request code
        // 0; only the title extra differs. Coming back to this screen runs onResume, which reloads
        // the figures.
        tv_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String URL = "https://forum.example/plugin.php?id=it618_credits:wap&dotype=recharge&uid=" + CINAPP.getInstance().getUId();

                Intent intent = new Intent(getActivity(), WebDealingChongZhiActivity.class);
                intent.putExtra("url", URL);
                intent.putExtra("title", "充值财富");
                startActivityForResult(intent, 0);
            }
        });
        tv_chongzhi1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String URL = "https://forum.example/plugin.php?id=it618_credits:wap&dotype=recharge&uid=" + CINAPP.getInstance().getUId();

                Intent intent = new Intent(getActivity(), WebDealingChongZhiActivity.class);
                intent.putExtra("url", URL);
                intent.putExtra("title", "充值海川币");
                startActivityForResult(intent, 0);
            }
        });
        // The adapter is built here, but the RecyclerView only gets it in the delayed Runnable
        // below.
        jifen_MeAdapter = new Jifen_MeAdapter(mData);
        tv_jifen_duihuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), JiFenDuihuanActivity.class);
                // Request code 123 sets this launch apart from the recharge launches, which use 0.
                startActivityForResult(intent, 123);
            }
        });
        //线性布局-从上到下
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        //线性分割装饰
        rvList.addItemDecoration(new SimpleDividerItemDecoration(
                getActivity().getApplicationContext(),
                ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.line_hongbao_divider),
                2,
                WindowUtils.dp2px(getActivity().getApplicationContext(), 10)));
        // The Handler is created on the main thread, so the Runnable runs there and sets the
        // adapter after 500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rvList.setAdapter(jifen_MeAdapter);
            }
        }, 500);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 事件总线接收消息
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent user) {
        String str = "onEventMainThread收到了消息" + " PostMessage：" + user.getMsg();
        CINAPP.getInstance().logE("onEventPost", str);
    }

    /**
     * 获取用户信息
     */
    private void userInfo(int user_id) {
        // A uid of 0 sends no request and only shows an error toast.
        if (user_id == 0) {
            Toast.makeText(getActivity(), "获取用户信息出错！", Toast.LENGTH_SHORT).show();
        } else {
            // When onResume calls this, user_id and from_uid are the same value, the current uid.
            String url = "https://api.example/index.php/api/User/userInfo?user_id=" + user_id + "&from_uid=" + CINAPP.getInstance().getUId();
            CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + CINAPP.getInstance().getMethodGETUrl(url));
            // The URL that is logged and the URL that is requested both go through
            // getMethodGETUrl.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    CINAPP.getInstance().logE("UserInfoActivity userInfo", response);
                    // The screen may have been left before the answer came.
                    if (!isAdded()) return;
                    // The reply is parsed twice, first as ReturnData to check the status code,
                    // then as UserInfoData to read the payload.
                    ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                    // A reply that cannot be parsed (null) or any code other than 200 shows the
                    // to_json_error toast and leaves the views unchanged.
                    if (returnData != null && returnData.getCode() == 200) {
                        UserInfoData mUserInfoData = MyTool.GsonToBean(response, UserInfoData.class);

                        extBean = mUserInfoData.getData();

                        //初始化数据
                        initData(extBean);
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), getString(R.string.to_json_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or HTTP failure is only logged, so the views keep their earlier
                    // values.
                    CINAPP.getInstance().logE("UserInfoActivity userInfo", error.toString());
                }
            });
            // 加入到请求队列中
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Writes the level title and the credit counts into the bound views. It runs on the main
     * thread from the Volley callback, after the isAdded check.
     */
    public void initData(UserInfoData.InfoBean mExtBean) {
        //显示用户等级
        tv_dengji.setText("现有等级：" + mExtBean.getGrouptitle());

        //显示用户积分
        tv_jifen.setText("" + mExtBean.getCredits());
        tv_tieshu_num.setText("" + mExtBean.getExtcredits1());
        tv_weiwang_num.setText("" + mExtBean.getExtcredits2());
        tv_caifu_num.setText("" + mExtBean.getExtcredits3());
        tv_meili_num.setText("" + mExtBean.getExtcredits4());
        tv_gongxian_num.setText("" + mExtBean.getExtcredits5());
        tv_haichuanbi_num.setText("" + mExtBean.getExtcredits6());
        tv_xianhua_num.setText("" + mExtBean.getExtcredits8());

    }

    @Override
    public void onResume() {
        super.onResume();
        // The data is fetched on every resume, so the numbers refresh after returning from the
        // recharge or exchange screens.
        userInfo(CINAPP.getInstance().getUId());
    }
}
