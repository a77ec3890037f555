/*
 * Shows a user's profile details and point totals in a header view, with a collapsible basic-info
 * section and a collapsible statistics section. onCreateView inflates the layout, reads user_id
 * from the arguments, registers with EventBus and calls init to look up every view and attach the
 * two collapse toggles. The host then passes the user JSON to initDate(String), which parses it
 * into extBean and fills the views. The contact rows are shown only when user_id matches the app's
 * current user. initDate must therefore run after onCreateView, because it writes to the view
 * fields that init assigns. myCollect fetches pages of a video collection list and either replaces
 * or appends the adapter data, depending on refreshType.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.MyVideoCollectionAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetVideoCollectList;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.UserInfoData;
import com.google.gson.Gson;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the refresh and load-more listener interfaces so the fragment itself can be handed to
 * a VRefreshLayout or BaseQuickAdapter as the callback target.
 */
public class UserInfo_ziliaoFragment extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    private View headView;

    private  int user_id;
    /**
     * Chooses how myCollect merges a page: 1 replaces the list contents, and any other value
     * appends to the adapter.
     */
    private int refreshType;
    /**
     * Page number sent in the myCollect query; it starts at 1.
     */
    private int page = 1;
    private RequestQueue requestQueue;
    private MyVideoCollectionAdapter myCollectionAdapter;
    /**
     * Backing list that myCollect clears and refills on a replace, then passes to setNewData.
     */
    private List<GetVideoCollectList.DataBean> datas = new ArrayList<>();

    private TextView tv_SetUp2;
    private TextView tv_qianming;
    private TextView tv_birthday;
    private TextView tv_chushengdi;
    private TextView tv_jizhudi;
    private TextView tv_real_name;
    private TextView tv_sexual;
    private TextView tv_xueli;
    private TextView tv_user_team;
    private TextView tv_telephone;
    private TextView tv_email;
    private TextView tv_qq;
    private TextView tv_zhuanye;
    private TextView tv_graduate_institutions;
    private TextView tv_like;

    private TextView tv_tongji_info;
    private TextView tv_post_num;
    private TextView tv_jifen;
    private TextView tv_weiwang;
    private TextView tv_caifu;
    private TextView tv_meili;
    private TextView tv_haichuanbi;
    private TextView tv_xianhua;
    private TextView tv_gongxiandian;

    private LinearLayout ll_basic_info;
    private LinearLayout ll_tongji_info;
    private View sep;

    private LinearLayout ll_real_name;
    private LinearLayout ll_telephone;
    private LinearLayout ll_jizhudi;
    private LinearLayout ll_email;
    private LinearLayout ll_qq;

    private View v_real_name;
    private View v_telephone;
    private View v_jizhudi;
    private View v_email;
    private View v_qq;


    /**
     * user_id is kept in this field and in the fragment arguments. It decides whether the
     * private rows are shown, so it must be set before initDate runs.
     */
    public static UserInfo_ziliaoFragment newInstance(int user_id){
        UserInfo_ziliaoFragment newFragment = new UserInfo_ziliaoFragment();
        newFragment.user_id = user_id;
        Bundle args = new Bundle();
        // Fragments are rebuilt through the no-arg constructor on recreation, so the argument copy
        // is what brings user_id back in onCreateView.
        args.putInt("user_id", user_id);
        newFragment.setArguments(args);
        return newFragment;
    }

    /**
     * Last parsed profile; initDate() dereferences it without a check, so it must be assigned
     * first by initDate(String).
     */
    private UserInfoData.InfoBean extBean;
    /**
     * Parses the JSON with Gson, keeps its data object and then fills the views; call only after
     * onCreateView has run init.
     */
    public void initDate(String dataBeanListStr){
        CINAPP.getInstance().logE(user_id+"=user_id, UserInfo_MyArticleFragment initDate ",dataBeanListStr);

        Gson gson = new Gson();
        UserInfoData mUserInfoData = gson.fromJson(dataBeanListStr, UserInfoData.class);
        extBean = mUserInfoData.getData();

        initDate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout is not attached here; the fragment machinery
        // adds the returned view to its container.
        View view = inflater.inflate(R.layout.fragment_userinfo_ziliao_header, null);
        ButterKnife.bind(this, view);
        if (getArguments() != null) {
            // The field value is the default, so a user_id set by newInstance survives if the key
            // is absent.
            user_id = getArguments().getInt("user_id", user_id);
        }
        // 注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        init(view);

        return view;
    }

    private void init(View view) {
        tv_SetUp2 = (TextView) view.findViewById(R.id.tv_SetUp2);
        tv_qianming = (TextView) view.findViewById(R.id.tv_qianming);
        tv_birthday = (TextView) view.findViewById(R.id.tv_birthday);
        tv_chushengdi = (TextView) view.findViewById(R.id.tv_chushengdi);
        tv_jizhudi = (TextView) view.findViewById(R.id.tv_jizhudi);
        tv_real_name = (TextView) view.findViewById(R.id.tv_real_name);
        tv_sexual = (TextView) view.findViewById(R.id.tv_sexual);
        tv_xueli = (TextView) view.findViewById(R.id.tv_xueli);
        tv_user_team = (TextView) view.findViewById(R.id.tv_user_team);
        tv_telephone = (TextView) view.findViewById(R.id.tv_telephone);
        tv_email = (TextView) view.findViewById(R.id.tv_email);
        tv_qq = (TextView) view.findViewById(R.id.tv_qq);
        tv_zhuanye = (TextView) view.findViewById(R.id.tv_zhuanye);
        tv_graduate_institutions = (TextView) view.findViewById(R.id.tv_graduate_institutions);
        tv_like = (TextView) view.findViewById(R.id.tv_like);

        tv_tongji_info = (TextView) view.findViewById(R.id.tv_tongji_info);
        tv_jifen = (TextView) view.findViewById(R.id.tv_jifen);
        tv_weiwang = (TextView) view.findViewById(R.id.tv_weiwang);
        tv_caifu = (TextView) view.findViewById(R.id.tv_caifu);
        tv_meili = (TextView) view.findViewById(R.id.tv_meili);
        tv_haichuanbi = (TextView) view.findViewById(R.id.tv_haichuanbi);
        tv_xianhua = (TextView) view.findViewById(R.id.tv_xianhua);
        tv_gongxiandian = (TextView) view.findViewById(R.id.tv_gongxiandian);

        ll_basic_info = (LinearLayout) view.findViewById(R.id.ll_basic_info);
        ll_tongji_info = (LinearLayout) view.findViewById(R.id.ll_tongji_info);
        tv_post_num = (TextView) view.findViewById(R.id.tv_post_num);

        sep = view.findViewById(R.id.sep);

        ll_real_name = (LinearLayout)  view.findViewById(R.id.ll_real_name);
        ll_telephone = (LinearLayout)  view.findViewById(R.id.ll_telephone);
        ll_jizhudi = (LinearLayout)  view.findViewById(R.id.ll_jizhudi);
        ll_email = (LinearLayout)  view.findViewById(R.id.ll_email);
        ll_qq = (LinearLayout)  view.findViewById(R.id.ll_qq);

        v_real_name = view.findViewById(R.id.v_real_name);
        v_telephone = view.findViewById(R.id.v_telephone);
        v_jizhudi = view.findViewById(R.id.v_jizhudi);
        v_email = view.findViewById(R.id.v_email);
        v_qq = view.findViewById(R.id.v_qq);


        tv_SetUp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any state other than GONE, INVISIBLE included, counts as expanded and collapses.
                // Collapsing shows the separator and the down icon, and expanding hides the
                // separator and shows the arrow icon.
                if(ll_basic_info.getVisibility() !=View.GONE){
                    ll_basic_info.setVisibility(View.GONE);
                    sep.setVisibility(View.VISIBLE);
                    tv_SetUp2.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.mipmap.ic_down), null);
                }else{
                    ll_basic_info.setVisibility(View.VISIBLE);
                    sep.setVisibility(View.GONE);
                    tv_SetUp2.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.mipmap.ic_arrow), null);
                }
            }
        });
        tv_tongji_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle as the basic-info section but without a separator; the visibility
                // test again treats only GONE as collapsed.
                if(ll_tongji_info.getVisibility() !=View.GONE){
                    ll_tongji_info.setVisibility(View.GONE);
                    tv_tongji_info.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.mipmap.ic_down), null);
                }else{
                    ll_tongji_info.setVisibility(View.VISIBLE);
                    tv_tongji_info.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.mipmap.ic_arrow), null);
                }

            }
        });
    }

    private void initDate() {

        // The signature view is always blanked and is never filled from the data.
        tv_qianming.setText("");
        tv_birthday.setText(extBean.getHp_birthday());
        tv_chushengdi.setText(extBean.getPlace_birth());
        tv_jizhudi.setText(extBean.getPlace_live());
        tv_real_name.setText(extBean.getRealname());
        // Gender 0 maps to "女"; every other value, including 1 or 2, maps to "男".
        String sexual = extBean.getGender()== 0 ?"女":"男";
        tv_sexual.setText(sexual);
        tv_xueli.setText(extBean.getEducation());
        tv_user_team.setText(extBean.getGrouptitle());
        tv_telephone.setText(extBean.getMobile());
        tv_email.setText(extBean.getEmail());
        tv_qq.setText(extBean.getQq());
        tv_zhuanye.setText(extBean.getOccupation());
        tv_graduate_institutions.setText(extBean.getGraduateschool());
        tv_like.setText(extBean.getInterest());

        // Appending "" turns each number into a String; TextView.setText(int) would instead look
        // the number up as a string resource id.
        tv_jifen.setText(extBean.getCredits()+"");
        // The extcredits indexes do not follow view order: 1 fills the post count, 5 fills
        // tv_gongxiandian, 6 fills tv_haichuanbi and 8 fills tv_xianhua.
        tv_post_num.setText(extBean.getExtcredits1()+"");
        tv_weiwang.setText(extBean.getExtcredits2()+"");
        tv_caifu.setText(extBean.getExtcredits3()+"");
        tv_meili.setText(extBean.getExtcredits4()+"");
        tv_haichuanbi.setText(extBean.getExtcredits6()+"");
        tv_xianhua.setText(extBean.getExtcredits8()+"");
        tv_gongxiandian.setText(extBean.getExtcredits5()+"");

        // 只有本人才能看到私人资料
        if(user_id == CINAPP.getInstance().getUId()){
            ll_real_name.setVisibility(View.VISIBLE);
            ll_telephone.setVisibility(View.VISIBLE);
            ll_jizhudi.setVisibility(View.VISIBLE);
            ll_email.setVisibility(View.VISIBLE);
            ll_qq.setVisibility(View.VISIBLE);

            v_real_name.setVisibility(View.VISIBLE);
            v_telephone.setVisibility(View.VISIBLE);
            v_jizhudi.setVisibility(View.VISIBLE);
            v_email.setVisibility(View.VISIBLE);
            v_qq.setVisibility(View.VISIBLE);
        }else{
            ll_real_name.setVisibility(View.GONE);
            ll_telephone.setVisibility(View.GONE);
            ll_jizhudi.setVisibility(View.GONE);
            ll_email.setVisibility(View.GONE);
            ll_qq.setVisibility(View.GONE);

            v_real_name.setVisibility(View.GONE);
            v_telephone.setVisibility(View.GONE);
            v_jizhudi.setVisibility(View.GONE);
            v_email.setVisibility(View.GONE);
            v_qq.setVisibility(View.GONE);
        }



    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMoreRequested() {

    }

    private void myCollect() {
        // The query uses the app's current user id rather than the user_id field, along with the
        // current page, a page size of 20 and type=1.
        String url = "https://api.forum.example/index.php/api/Video/myCollectVZ?user_id=" + CINAPP.getInstance().getUId() + "&page="+ page +"&page_size=20&type=1";

        CINAPP.getInstance().logE("MyVideoCollectionFragment MYCOLLECT url", CINAPP.getInstance().getMethodGETUrl(url));
        // The same wrapped URL from getMethodGETUrl is both logged and requested.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,  CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("我收藏的 MyVideoCollectionFragment 帖子", response);
                        Gson gson = new Gson();
                        // The response is first parsed into the light ReturnData just to read the
                        // code; the full list type is parsed only on a 200.
                        ReturnData returnData = gson.fromJson(response, ReturnData.class);


                        if (returnData.getCode() == 200) {
                            GetVideoCollectList getLists = gson.fromJson(response, GetVideoCollectList.class);
                            // On a replace, datas is cleared and refilled before setNewData;
                            // otherwise the page is appended and the pending load-more is marked
                            // complete.
                            if (refreshType == 1) {
                                datas.clear();
                                datas.addAll(getLists.getData());
                                myCollectionAdapter.setNewData(datas);
                            } else {
                                myCollectionAdapter.addData(getLists.getData());
                                myCollectionAdapter.loadMoreComplete();
                            }

                            // A page with 9 or fewer items ends paging, for example 7 items
                            // triggers loadMoreEnd, while 10 or more leave load-more active.
                            if (getLists.getData().size() < 10) {
                                myCollectionAdapter.loadMoreEnd(false);
                            }

                        } else {
                            // A non-200 code also ends paging, so the load-more footer does not
                            // keep spinning.
                            myCollectionAdapter.loadMoreEnd(false);
                        }

                        if (myCollectionAdapter.getData().size() == 0) {
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, and the adapter's load-more state is left as it was.
                CINAPP.getInstance().logE("MyVideoCollectionFragment", error.toString());
            }
        });

        // Volley runs the request off the main thread and delivers both callbacks on the main
        // thread, which lets them touch the adapter directly.
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView and runs once per fragment instance.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, registering also delivers the most recent FirstEvent
     * posted before registration. POSTING runs the handler on the thread that posted the event,
     * and the handler only logs the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());
    }
}
