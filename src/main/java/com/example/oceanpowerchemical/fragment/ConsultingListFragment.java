/*
 * Shows a bar of channel tabs loaded from the server above a container that swaps between four
 * child list fragments, along with fixed shortcut tabs and buttons for scan, search, channel
 * editing and the user avatar. onCreateView binds the views, and init then creates the Volley
 * queue and requests the tab list; changeFragment(-1) shows the recommended fragment. The list
 * response goes to initTopItem, which rebuilds the tabs and uses the pending channelSelectId and
 * channelSelectType values to pick which child changeFragment shows. Those two fields, together
 * with selectecd and oldView, carry the current selection across rebuilds, which are triggered by
 * a ChannelActivity result or by the fragment being shown again. EventBus FirstEvent messages
 * start a login from a scanned code and refresh the avatar.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.oceanpowerchemical.activity.CaptureActivity;
import com.example.oceanpowerchemical.activity.ChannelActivity;
import com.example.oceanpowerchemical.activity.LoginActivity;
import com.example.oceanpowerchemical.activity.MyFollowPostActivity;
import com.example.oceanpowerchemical.activity.SeekPostActivity;
import com.example.oceanpowerchemical.activity.WebDealingActivity;
import com.example.oceanpowerchemical.activity.WebDealingLiveActivity;
import com.example.oceanpowerchemical.activity.ZixunListActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.interfaces.OnHeadlineSelectedListener;
import com.example.oceanpowerchemical.json.ChannelEntity;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.GetActiveMenuData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.VersionUtils;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener so the header buttons and fixed tabs share one onClick switch;
 * the server-built tabs get their own listener in initTopItem.
 */
public class ConsultingListFragment extends BaseFragment implements View.OnClickListener {


    /**
     * These fields are filled by ButterKnife.bind in onCreateView, so they stay null until that
     * call and must not be used before it.
     */
    @BindView(R.id.img_qr_code)
    TextView img_qr_code;
    @BindView(R.id.tv_add_direction)
    TextView tv_add_direction;
    @BindView(R.id.tv_seek)
    TextView tvSeek;
    @BindView(R.id.img_right)
    RoundImageView imgRight;
    @BindView(R.id.tab_2)
    LinearLayout tab_2;
    @BindView(R.id.tab_3)
    LinearLayout tab_3;
    @BindView(R.id.tab_4)
    LinearLayout tab_4;
    @BindView(R.id.tab_5)
    LinearLayout tab_5;
    @BindView(R.id.tab_6)
    LinearLayout tab_6;
    @BindView(R.id.tab_7)
    LinearLayout tab_7;
    @BindView(R.id.tab_more)
    LinearLayout tab_more;
    /**
     * hs_local holds the fixed tabs and stays visible until a non-empty channel list arrives;
     * hs_net then replaces it and holds tab_more, the row that initTopItem fills.
     */
    @BindView(R.id.hs_local)
    HorizontalScrollView hs_local;
    @BindView(R.id.hs_net)
    HorizontalScrollView hs_net;
    @BindView(R.id.tv_dir)
    TextView tv_dir;
    @BindView(R.id.ll_dir)
    LinearLayout ll_dir;

    /**
     * Taken from getChildFragmentManager in init, so the child lists belong to this fragment;
     * changeFragment needs it set first.
     */
    private FragmentManager fragmentManager;
    /**
     * Each child is created on first use by changeFragment and afterwards only hidden or shown,
     * never replaced, so its view and state survive switches between tabs.
     */
    private ConsultingListFragment_MainFragment consultingMainFragment;
    private ConsultingListFragment_ChannelFragment consultingChannelFragment;
    private ConsultingListFragment_GuanzhuFragment consultingGuanzhuFragment;
    private ConsultingListFragment_NewestFragment consultingNewestFragment;
    /**
     * Container that all four child fragments are added to.
     */
    @BindView(R.id.fragment_channel)
    FrameLayout fragment_channel;

    private ClassicsHeader mClassicsHeader;
    private ProgressDialog pd;
    private int refreshType;
    private Intent intent;
    private long time;
    private int imgwidth;
    private RequestQueue requestQueue;
    private String url_zixun = "https://bbs.chemforum.example/plugin.php?id=wq_wechatcollecting&mod=list&displayorder=4&mobile=2";
    private String url_new = "https://app.chemforum.example/index.php/topic/topic_post/getPostList/type/1/page/1/display/1";
    private Drawable mDrawableProgress;
    private int page = 0;
    private List<ConsultingList_Index_DataBean> newDatas = new ArrayList<>();
    List<ConsultingList_Index_DataBean> oldZhiDing = new ArrayList<>();
    private OnHeadlineSelectedListener mCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consulting_list, null);
        // Must run before init, which calls methods on the bound views.
        ButterKnife.bind(this, view);
        //注册事件
        EventBus.getDefault().register(this);
        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());
        CINAPP.getInstance().setVersonCode(VersionUtils.getVerCode(getActivity()));
        // init has to come first because changeFragment uses the fragmentManager that init
        // assigns.
        init();
        changeFragment(-1);
        return view;
    }

    private void init() {
        fragmentManager = getChildFragmentManager();
        // The fixed tabs show until getTopItem returns a list; a failed request leaves them in
        // place.
        hs_local.setVisibility(View.VISIBLE);
        hs_net.setVisibility(View.GONE);
        // A new queue is made for each view; onDestroyView cancels and stops it, and the next
        // onCreateView calls init again to build a fresh one.
        requestQueue = Volley.newRequestQueue(getActivity());
        // The request is asynchronous, so the tab bar is filled later, from the response callback.
        getTopItem();
        img_qr_code.setOnClickListener(this);
        tv_add_direction.setOnClickListener(this);
        tvSeek.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        tab_3.setOnClickListener(this);
        tab_4.setOnClickListener(this);
        tab_5.setOnClickListener(this);
        tab_6.setOnClickListener(this);
        tab_7.setOnClickListener(this);

        ll_dir.setOnClickListener(this);
        tv_dir.setOnClickListener(this);

        // A UId of -1 is treated as signed out and gets the default avatar; a signed-in user with
        // an empty head image URL keeps whatever image the view already has.
        if (CINAPP.getInstance().getUId() == -1) {
            imgRight.setImageDrawable(getResources().getDrawable(R.mipmap.wd));
        } else {
            if (!TextUtils.isEmpty(CINAPP.getInstance().getHeadImg())) {
                ImageLoader.getInstance().displayImage(CINAPP.getInstance().getHeadImg(), imgRight);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // mCallback is used only by the avatar button, which passes index 4 to the host.
            mCallback = (OnHeadlineSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onClick(View v) {
        // Routes each header button and fixed tab. Destinations that need an account check for UId
        // -1 and open LoginActivity instead. Only request code 124 leads to further work in
        // onActivityResult; results for 999 and 0 are logged there and then ignored.
        switch (v.getId()) {
            case R.id.img_qr_code://扫一扫，如果没有登录就需要先登录
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), CaptureActivity.class);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 999);
                }
                break;
            case R.id.img_right://我的界面
                mCallback.onArticleSelected(4);
                break;
            case R.id.ll_dir:
            case R.id.tv_dir:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), ChannelActivity.class);
                    // The same ChannelActivity is opened from tv_add_direction with currentTab 1
                    // instead of 0. Both use request code 124, so the channel the user picks comes
                    // back through onActivityResult.
                    intent.putExtra("currentTab", 0);
                    startActivityForResult(intent, 124);
                }
                break;
            case R.id.tv_add_direction://添加频道

                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), ChannelActivity.class);
                    intent.putExtra("currentTab", 1);
                    startActivityForResult(intent, 124);
                }
                break;
            case R.id.tab_2://资讯
                intent = new Intent(getActivity(), ZixunListActivity.class);
                intent.putExtra("title", "资讯");
                startActivityForResult(intent, 0);
                break;
            case R.id.tab_3://最新主题
                intent = new Intent(getActivity(), WebDealingActivity.class);
                intent.putExtra("url", url_new);
                intent.putExtra("title", "最新主题");
                startActivityForResult(intent, 0);
                break;
            case R.id.tab_4://直播
                // Posted to every FirstEvent subscriber, this fragment included; its own handler
                // ignores the "video" message.
                EventBus.getDefault().post(new FirstEvent("video", "video"));
                break;
            case R.id.tab_5://签到
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity().getApplicationContext(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), WebDealingLiveActivity.class);
                    intent.putExtra("url", "https://bbs.chemforum.example/plugin.php?id=k_misign:sign");
                    intent.putExtra("title", "签到");
                    startActivity(intent);
                }
                break;
            case R.id.tab_6://话题
                // Same as the live tab: the "topic" message is handled by other subscribers, not
                // by onEventPost.
                EventBus.getDefault().post(new FirstEvent("topic", "topic"));
                break;
            case R.id.tab_7://关注
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), MyFollowPostActivity.class);
                    intent.putExtra("title", "关注");
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.tv_seek://找帖子
                intent = new Intent(getActivity(), SeekPostActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;

        }
    }

    private void initDialog() {
        // Touches outside the dialog do not close it. Back still cancels it, and the empty
        // listener means cancelling has no effect on the request already queued; CodeLogin
        // dismisses the dialog in both of its callbacks.
        pd = new ProgressDialog(getActivity());
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        pd.setMessage("登录中");
        pd.show();
    }

    @Override
    public void onDestroy() {
        // Unregistering here matches the register call in onCreateView and stops events from
        // reaching a destroyed fragment.
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (requestQueue != null) {
            // A filter that accepts every request cancels all pending ones, so Volley delivers
            // none of their responses to listeners that would touch views that are already gone.
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            // Stops the queue's dispatchers; init builds a new queue if the view is created again.
            requestQueue.stop();
        }
    }

    /**
     * Because the subscription is sticky, the most recent FirstEvent posted with postSticky is
     * delivered as soon as the fragment registers. POSTING runs the handler synchronously on the
     * thread that posted the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {

        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        Log.d("aaa", msg);
        // The dialog is created first, so pd exists by the time CodeLogin's callbacks dismiss it.
        if (event.getMsg().equals("codeConsulting")) {
            initDialog();
            CodeLogin(event.getCode());
        }
        // Applies the same avatar rule as init, for example after the user signs in or out.
        if (event.getMsg().equals("refresh")) {
            if (CINAPP.getInstance().getUId() == -1) {
                imgRight.setImageDrawable(getResources().getDrawable(R.mipmap.wd));
            } else {
                if (!TextUtils.isEmpty(CINAPP.getInstance().getHeadImg())) {
                    ImageLoader.getInstance().displayImage(CINAPP.getInstance().getHeadImg(), imgRight);
                }
            }
        }

    }

    /**
     * 二维码扫描获取code后登录
     */
    private void CodeLogin(final String code) {
        // Volley calls the getParams override below to build the form body of this POST.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.chemforum.example/index.php/Company/Qrlogin/login",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("Login", arg0);
                        ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                        // Both branches show the server's message. A response that cannot be
                        // parsed into ReturnData shows no toast but still closes the dialog.
                        if (returnData != null && returnData.getCode() == 200) {
                            Toast.makeText(getActivity(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        } else if (returnData != null) {
                            Toast.makeText(getActivity(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // The dialog is dismissed on every success response and also in the error
                        // listener, so it does not stay on screen.
                        pd.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("aaa", arg0.toString());
                pd.dismiss();
                Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The session token and the scanned code go in the map, and getMethodPostMap
                // returns the map that is actually sent.
                map.put("token", CINAPP.getInstance().getToken());
                map.put("code",code);

                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * 获取首页顶部分类的标签
     */
    private void getTopItem() {
        // When signed out the user_id sent is -1.
        String url = "https://appapi.chemforum.example/index.php/api/push_news/directionListUser?user_id=" + CINAPP.getInstance().getUId() + "&type=2";
        CINAPP.getInstance().logE("getTopItem url", CINAPP.getInstance().getMethodGETUrl(url));
        // The URL passed through getMethodGETUrl is used both for the log line and for the
        // request, so the two match.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {

                        CINAPP.getInstance().logE("getTopItem", arg0);
                        GetActiveMenuData data = MyTool.GsonToBean(arg0, GetActiveMenuData.class);
                        // The tabs are rebuilt only for code 200. Any other code or an error keeps
                        // the current bar, and on first load hs_local stays visible.
                        if (data != null && data.getCode() == 200) {
                            initTopItem(data.getData());
                            CINAPP.getInstance().setIs_alert(data.getExt().getIs_alert());
                            // alert_refresh_num arrives as a string and is skipped when empty;
                            // otherwise Integer.parseInt needs plain decimal digits such as "5".
                            if (!TextUtils.isEmpty(data.getExt().getAlert_refresh_num())) {
                                CINAPP.getInstance().setAlert_refresh_num(Integer.parseInt(data.getExt().getAlert_refresh_num()));
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Errors are only logged, so the bar keeps its previous contents.
                CINAPP.getInstance().logE("getTopItem", arg0.toString());
            }
        });
        requestQueue.add(stringRequest);
    }

    ChannelEntity selectecd = null;
    /**
     * oldView is the highlighted tab, and its text is turned black on the next selection.
     * new_selectecd_View is the tab found for a pending channel choice while the bar is being
     * rebuilt.
     */
    View new_selectecd_View = null, oldView = null;

    /**
     * Pending choice from ChannelActivity: -1 means none, -100 means select the last entry, and a
     * positive value is a channel id. Both fields are set in onActivityResult and consumed by
     * initTopItem.
     */
    int channelSelectId = -1;
    int channelSelectType = -1;

    /**
     * 填充子标签主页上部用户自定义的频道
     */
    public void initTopItem(List<ChannelEntity> listDataBean) {
        // The response can arrive after the fragment is detached; the inflater and resources below
        // come from the activity, so the rebuild is skipped then.
        if (getActivity() == null) {
            return;
        }
        // Clearing first means each entry's index equals its child index in tab_more, which the
        // -100 branch relies on.
        tab_more.removeAllViews();
        //选择了推荐或关注频道时，重置当前选中的频道
        if (channelSelectType == 2 || channelSelectType == 1) {
            // Clearing the old selection stops a previously chosen type 4 or 6 tab from being
            // highlighted again when the pending choice is followed or recommended.
            selectecd = null;
        }
        for (ChannelEntity mDataBean : listDataBean) {
            // Inflated with tab_more's parent so the layout params resolve, but not attached yet;
            // each view is added at the end of its loop pass.
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_top_firstpage,
                    (ViewGroup) tab_more.getParent(), false);

            // Remembers the tab that matches a pending positive id; it is highlighted after the
            // loop, once changeFragment has run.
            if (channelSelectId > 0 && channelSelectId == mDataBean.getId()) {
                new_selectecd_View = view;
            }

            TextView tv_subject = (TextView) view.findViewById(R.id.tv_subject);
            TextView tv_line = (TextView) view.findViewById(R.id.tv_line);
            ImageView img_subject = (ImageView) view.findViewById(R.id.img_subject);
            img_subject.setVisibility(View.GONE);
            tv_line.setVisibility(View.GONE);
            // Every tab starts black with no image or underline, and the switch below recolors
            // only the selected one.
            tv_subject.setTextColor(getActivity().getResources().getColor(R.color.black));

            // The type decides whether a tab shows text or an image and whether it starts
            // highlighted. For example, with selectecd being type 6 id 5 and a list of [type 2,
            // type 6 id 5]: the type 2 tab stays black but becomes oldView, then the id 5 tab
            // turns color_login and replaces it. oldView therefore ends on the highlighted tab.
            switch (mDataBean.getType()) {
                case 1://关注
                    tv_subject.setVisibility(View.VISIBLE);
                    tv_subject.setText(mDataBean.getName());
                    if (channelSelectType == 1) {
                        oldView = view;
                        tv_subject.setTextColor(getActivity().getResources().getColor(R.color.color_login));
                    }
                    break;
                case 2://推荐
                    tv_subject.setVisibility(View.VISIBLE);
                    // The recommended tab is highlighted unless the selection is a type 6, 1 or 4
                    // tab. oldView is set either way, so the next click resets this tab.
                    if (selectecd == null || (selectecd.getType() != 6 && selectecd.getType() != 1 && selectecd.getType() != 4)) {
                        tv_subject.setTextColor(getActivity().getResources().getColor(R.color.color_login));
                    }
                    oldView = view;
                    tv_subject.setText(mDataBean.getName());
                    break;
                case 3://资讯
                    tv_subject.setVisibility(View.VISIBLE);
                    tv_subject.setText(mDataBean.getName());
                    break;
                case 4://最新
                    tv_subject.setVisibility(View.VISIBLE);
                    tv_subject.setText(mDataBean.getName());
                    if (channelSelectType == 4 || (selectecd != null && selectecd.getType() == 4)) {
                        oldView = view;
                        tv_subject.setTextColor(getActivity().getResources().getColor(R.color.color_login));
                    }
                    break;
                case 5://签到
                    tv_subject.setVisibility(View.VISIBLE);
                    tv_subject.setText(mDataBean.getName());
                    break;
                case 6://主题
                    tv_subject.setVisibility(View.VISIBLE);
                    // Type 6 tabs are matched by id because several of them can appear in one
                    // list.
                    if (selectecd != null && selectecd.getId() == mDataBean.getId()) {
                        tv_subject.setTextColor(getActivity().getResources().getColor(R.color.color_login));
                        oldView = view;
                    }
                    tv_subject.setText(mDataBean.getName());
                    break;
                case 7://图片
                    tv_subject.setVisibility(View.GONE);
                    img_subject.setVisibility(View.VISIBLE);
                    // Type 7 is the only kind that shows its logo image instead of a text label.
                    ImageLoader.getInstance().displayImage(mDataBean.getLogo(), img_subject, MyTool.getImageOptions());
                    break;
            }

            // The entity is stored as the tag so the shared listener can read back which channel
            // was tapped.
            view.setTag(mDataBean);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The parameter shadows the loop's view; here it is the tab that was clicked.
                    ChannelEntity dateBean = (ChannelEntity) view.getTag();
                    switch (dateBean.getType()) {
                        case 1://关注
                            // A signed-out tap opens login and leaves both the highlight and
                            // selectecd unchanged.
                            if (CINAPP.getInstance().getUId() == -1) {
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                return;
                            }
                            ((TextView) (oldView.findViewById(R.id.tv_subject))).setTextColor(getActivity().getResources().getColor(R.color.black));
                            ((TextView) (view.findViewById(R.id.tv_subject))).setTextColor(getActivity().getResources().getColor(R.color.color_login));
                            // Becoming oldView means this tab is the one turned black by the next
                            // selection.
                            oldView = view;
                            // The followed list (-11) is shown only when switching away from
                            // another kind of tab, so tapping it again does not rerun the
                            // transaction.
                            if (selectecd == null || selectecd.getType() != 1) {
                                changeFragment(-11);
                            }
                            selectecd = dateBean;
                            break;
                        case 2://推荐
                            ((TextView) (oldView.findViewById(R.id.tv_subject))).setTextColor(getActivity().getResources().getColor(R.color.black));
                            ((TextView) (view.findViewById(R.id.tv_subject))).setTextColor(getActivity().getResources().getColor(R.color.color_login));
                            oldView = view;
                            // changeFragment(-1) runs only when leaving a type 1, 4 or 6
                            // selection; with selectecd null the tap only logs.
                            if (selectecd != null && selectecd.getType() != 2) {
                                changeFragment(-1);
                            } else {
                                CINAPP.getInstance().logE("selectecd==null || selectecd.getType()==2");
                            }
                            // Null marks the recommended tab as the current selection.
                            selectecd = null;


                            break;
                        // Types 3, 5 and 7 open another screen and do not change the highlight or
                        // selectecd.
                        case 3://资讯
                            intent = new Intent(getActivity(), ZixunListActivity.class);
                            intent.putExtra("title", "资讯");
                            startActivityForResult(intent, 0);
                            break;
                        case 4://最新
                            ((TextView) (oldView.findViewById(R.id.tv_subject))).setTextColor(getActivity().getResources().getColor(R.color.black));
                            ((TextView) (view.findViewById(R.id.tv_subject))).setTextColor(getActivity().getResources().getColor(R.color.color_login));
                            oldView = view;
                            // Same rule as the followed tab, but for the newest list (-12).
                            if (selectecd == null || selectecd.getType() != 4) {
                                changeFragment(-12);
                            }
                            selectecd = dateBean;
                            break;
                        case 5://签到
                            if (CINAPP.getInstance().getUId() == -1) {
                                startActivity(new Intent(getActivity().getApplicationContext(), LoginActivity.class));
                            } else {
                                intent = new Intent(getActivity(), WebDealingLiveActivity.class);
                                intent.putExtra("url", "https://bbs.chemforum.example/plugin.php?id=k_misign:sign");
                                intent.putExtra("title", "签到");
                                startActivity(intent);
                            }
                            break;
                        case 6://主题
                            ((TextView) (oldView.findViewById(R.id.tv_subject))).setTextColor(getActivity().getResources().getColor(R.color.black));
                            ((TextView) (view.findViewById(R.id.tv_subject))).setTextColor(getActivity().getResources().getColor(R.color.color_login));
                            oldView = view;
                            // Tapping the same channel id again does nothing; a different id is
                            // positive, so changeFragment routes it to the channel fragment.
                            if (selectecd == null || selectecd.getId() != dateBean.getId()) {
                                changeFragment(dateBean.getId());
                            }
                            selectecd = dateBean;
                            break;
                        case 7://图片
                            intent = new Intent(getActivity(), WebDealingActivity.class);
                            intent.putExtra("url", dateBean.getUrl());
                            startActivityForResult(intent, 0);
                            break;
                    }
                }
            });
            // One child is added per entry, in list order.
            tab_more.addView(view);
        }
        // The network bar replaces the fixed tabs only when at least one entry arrived.
        if (listDataBean != null && listDataBean.size() > 0) {
            hs_local.setVisibility(View.GONE);
            hs_net.setVisibility(View.VISIBLE);

            // -100 selects the last entry. For example, with five entries whose last id is 42,
            // changeFragment(42) runs and child 4 becomes the tab to highlight.
            if (channelSelectId == -100) {
                changeFragment(listDataBean.get(listDataBean.size() - 1).getId());

                new_selectecd_View = tab_more.getChildAt(listDataBean.size() - 1);
                channelSelectId = -1;
            } else if (channelSelectId > 0) {
                changeFragment(channelSelectId);
                channelSelectId = -1;
            } else if (channelSelectType == 2) {
                // At this point channelSelectId is neither positive nor -100, so changeFragment
                // shows the recommended fragment unless the value is -11 or -12.
                changeFragment(channelSelectId);
                channelSelectType = -1;
            } else if (channelSelectType == 1) {
                changeFragment(-11);
                channelSelectType = -1;
            } else if (channelSelectType == 4) {
                changeFragment(-12);
                channelSelectType = -1;
            }
        }

        // oldView is the tab the loop last highlighted, and every type-2 entry sets it. It is
        // turned back to black before the chosen tab is marked, and the chosen channel becomes
        // selectecd. new_selectecd_View is cleared afterwards, so the next rebuild highlights
        // again only when an id matches.
        if (new_selectecd_View != null) {

            ((TextView) (oldView.findViewById(R.id.tv_subject))).setTextColor(getActivity().getResources().getColor(R.color.black));
            ((TextView) (new_selectecd_View.findViewById(R.id.tv_subject))).setTextColor(getActivity().getResources().getColor(R.color.color_login));

            // Scrolls only after recoloring, so the highlighted tab is the one brought into view.
            scrollToPosition(new_selectecd_View);

            oldView = new_selectecd_View;
            // The tag was set to the entity when the tab was built, so selectecd becomes the
            // chosen channel.
            selectecd = (ChannelEntity) new_selectecd_View.getTag();

            // Cleared so the next rebuild highlights a tab here only if a new pending id matches.
            new_selectecd_View = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("onActivityResult tv_add_direction requestCode =", requestCode + ", resultCode =" + resultCode);
        // Request code 123 with result 1 returns to the recommended fragment.
        if (requestCode == 123 && resultCode == 1) {
            changeFragment(-1);
        } else if (requestCode == 124) {
            if (resultCode == 1) {
                if (data != null) {
                    // Missing extras default to -1, which leaves nothing pending.
                    channelSelectId = data.getIntExtra("tagid", -1);
                    channelSelectType = data.getIntExtra("type", -1);
                    // Types 3 and 5 open their screen right away. Other types stay pending until
                    // getTopItem's response reaches initTopItem.
                    switch (channelSelectType) {
                        case 3://资讯
                            intent = new Intent(getActivity(), ZixunListActivity.class);
                            intent.putExtra("title", "资讯");
                            startActivityForResult(intent, 0);
                            break;
                        case 5:
                            if (CINAPP.getInstance().getUId() == -1) {
                                startActivity(new Intent(getActivity().getApplicationContext(), LoginActivity.class));
                            } else {
                                intent = new Intent(getActivity(), WebDealingLiveActivity.class);
                                intent.putExtra("url", "https://bbs.chemforum.example/plugin.php?id=k_misign:sign");
                                intent.putExtra("title", "签到");
                                startActivity(intent);
                            }
                            break;
                    }
                    CINAPP.getInstance().logE("onActivityResult type =", "type = " + channelSelectType + ", channelSelectId =" + channelSelectId);
                }
            }
            // Runs for every result of request 124, including a cancel, so channel edits made in
            // ChannelActivity show up in the bar.
            getTopItem();
        }

    }

    /**
     * 隐藏Fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Null children are skipped because they are created lazily; hiding rather than removing
        // keeps their views alive.
        if (consultingMainFragment != null) {
            transaction.hide(consultingMainFragment);
        }
        if (consultingChannelFragment != null) {
            transaction.hide(consultingChannelFragment);
        }
        if (consultingGuanzhuFragment != null) {
            transaction.hide(consultingGuanzhuFragment);
        }
        if (consultingNewestFragment != null) {
            transaction.hide(consultingNewestFragment);
        }
    }

    /**
     * @param tagId if tagId -1 推荐 -11 关注 -12 最新
     */
    public void changeFragment(int tagId) {
        CINAPP.getInstance().logE("changeFragment =", "tagId = " + tagId);
        // All changes go into one transaction: hide every child, then add or show the target, then
        // commit.
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        hideFragments(beginTransaction);
        // Positive ids are channels, -11 is the followed list, -12 is the newest list, and any
        // other value, such as -1, is the recommended list.
        if (tagId > 0) {
            if (consultingChannelFragment == null) {
                consultingChannelFragment = new ConsultingListFragment_ChannelFragment();
                beginTransaction.add(R.id.fragment_channel, consultingChannelFragment);
                Bundle bundle = new Bundle();
                bundle.putInt("tagId", tagId);
                // setArguments happens before the commit, so the new fragment reads tagId from its
                // arguments when it is created.
                consultingChannelFragment.setArguments(bundle);
            } else {
                beginTransaction.show(consultingChannelFragment);
                // A channel fragment that already exists is reused and given the new id. For
                // example, changeFragment(7) creates it with tagId 7, and a later
                // changeFragment(9) shows it and calls setTagId(9).
                consultingChannelFragment.setTagId(tagId);
            }
        } else {
            if (tagId == -11) {//关注频道
                if (consultingGuanzhuFragment == null) {
                    consultingGuanzhuFragment = new ConsultingListFragment_GuanzhuFragment();
                    beginTransaction.add(R.id.fragment_channel, consultingGuanzhuFragment);
                } else {
                    beginTransaction.show(consultingGuanzhuFragment);
                }
            } else if (tagId == -12) {//最新频道
                if (consultingNewestFragment == null) {
                    consultingNewestFragment = new ConsultingListFragment_NewestFragment();
                    beginTransaction.add(R.id.fragment_channel, consultingNewestFragment);
                } else {
                    beginTransaction.show(consultingNewestFragment);
                }
            } else {//主页推荐频道
                if (consultingMainFragment == null) {
                    consultingMainFragment = new ConsultingListFragment_MainFragment();
                    beginTransaction.add(R.id.fragment_channel, consultingMainFragment);
                } else {
                    beginTransaction.show(consultingMainFragment);
                    // refresh is called only when an existing main fragment is shown again, not on
                    // its first creation.
                    consultingMainFragment.refresh();
                }
            }
        }
        // commitAllowingStateLoss lets this run from network callbacks even after the host has
        // saved its state; a change made then may be lost if that state is restored.
        beginTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The channel list is fetched again each time this fragment is shown after being
            // hidden, so tabs changed elsewhere appear.
            getTopItem();
        }
    }

    /**
     * @param view 选中的频道标签
     */
    private void scrollToPosition(final View view) {
        //在post里滚动，保证标签布局完成后getLeft()取到的位置有效
        view.post(new Runnable() {
            @Override
            public void run() {
                // Scrolls so the tab's left edge, measured within its parent, lines up with the
                // start of the scroll view; HorizontalScrollView clamps the value to its scroll
                // range.
                hs_net.smoothScrollTo(view.getLeft(), 0);
            }
        });
    }
}
