/*
 * Shows the video section of the home screen: a row of channel tabs fetched from the server and,
 * below it, one child fragment for the selected channel, plus fixed shortcut buttons and a user
 * avatar. onCreateView registers with EventBus and runs init, which creates the Volley queue and
 * calls getVideoTopItem. Its response feeds initTopItem, which rebuilds the tabs and calls
 * changeFragment. Child fragments are cached in mVideoFragments by channel type, and
 * channelSelectType remembers the current type across tab rebuilds, which also happen each time
 * the fragment is shown again. EventBus events can trigger a QR code login POST or an avatar
 * refresh.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.example.oceanpowerchemical.activity.WebDealing_JiangTangActivity;
import com.example.oceanpowerchemical.activity.ZixunListActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.VideoBaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.interfaces.OnHeadlineSelectedListener;
import com.example.oceanpowerchemical.json.ChannelEntity;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.GetVideoMenuData;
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
 * The host activity must implement OnHeadlineSelectedListener, which onAttach enforces; the
 * shortcut views all route their clicks through the single onClick switch below.
 */
public class VideoNewFragment extends Fragment implements View.OnClickListener{

    //下拉刷新
    private ClassicsHeader mClassicsHeader;
    private int refreshType;

    /**
     * Host activity, cast in onAttach; the avatar click passes 4 to its onArticleSelected.
     */
    private OnHeadlineSelectedListener mCallback;

    private int imgwidth;
    private VideoPaihangbangFragment mVideoPaihangbangFragment;

    private Intent intent;
    /**
     * Created anew by initDialog for each QR login and dismissed by both callbacks of CodeLogin.
     */
    private ProgressDialog pd;

    private long time;
    /**
     * One Volley queue per fragment, created in init only if absent and stopped in onDestroy;
     * every request in this class goes through it.
     */
    private RequestQueue requestQueue;

    @BindView(R.id.tab_4)
    LinearLayout tab_4;

    @BindView(R.id.img_qr_code)
    TextView img_qr_code;

    @BindView(R.id.tv_seek)
    TextView tvSeek;

    @BindView(R.id.tab_2)
    LinearLayout tab_2;

    @BindView(R.id.tab_3)
    LinearLayout tab_3;

    @BindView(R.id.tab_5)
    LinearLayout tab_5;

    @BindView(R.id.tab_6)
    LinearLayout tab_6;

    @BindView(R.id.tab_7)
    LinearLayout tab_7;


    @BindView(R.id.img_right)
    RoundImageView imgRight;

    /**
     * Scroll container for the server channel row; made visible in init and again whenever
     * initTopItem gets a non-empty list.
     */
    @BindView(R.id.hs_net)
    HorizontalScrollView hs_net;

    @BindView(R.id.hs_local)
    HorizontalScrollView hs_local;

    //带分类布局的
    @BindView(R.id.ll_dir)
    LinearLayout ll_dir;
    @BindView(R.id.tv_dir)
    TextView tv_dir;
    @BindView(R.id.tv_add_direction)
    TextView tv_add_direction;

    /**
     * Container into which changeFragment adds the child fragment for the selected type.
     */
    @BindView(R.id.fragment_channel)
    FrameLayout fragment_channel;

    /**
     * Row inside hs_net that initTopItem clears and refills with one tab view per channel.
     */
    @BindView(R.id.tab_more)
    LinearLayout tab_more;

    private ConsultingListFragment_ChannelFragment consultingChannelFragment;
    private ConsultingListFragment_MainFragment consultingMainFragment;

    private FragmentManager fragmentManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consulting_list, null);
        // Binding comes before EventBus registration because a sticky FirstEvent is delivered
        // during register, and the refresh branch of onEventPost touches imgRight.
        ButterKnife.bind(this, view);
        //注册event事件
        EventBus.getDefault().register(this);

        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());
        // Stores the installed app version code in the application singleton for other code to
        // read.
        CINAPP.getInstance().setVersonCode(VersionUtils.getVerCode(getActivity()));
        init();
        // -1 matches no case in changeFragment, so this commits a transaction that adds nothing;
        // mVideoFragments is still empty here, so nothing is removed either, and the container
        // stays empty until the channel list arrives.
        changeFragment(-1);
        return view;
    }

    private Drawable mDrawableProgress;

    /**
     * Creates requestQueue before getVideoTopItem uses it, so this order must be kept. The
     * category bar ll_dir is wired for clicks but hidden at once.
     */
    private void init() {
        fragmentManager = getChildFragmentManager();
        hs_net.setVisibility(View.VISIBLE);


        // Created only once per instance, so repeated init calls share the same queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        mVideoPaihangbangFragment = new VideoPaihangbangFragment();
        // Starts the asynchronous channel fetch; tabs and the child fragment appear only when it
        // answers.
        getVideoTopItem();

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

        ll_dir.setVisibility(View.GONE);

        // A user id of -1 means nobody is logged in, and the avatar then shows the default wd
        // image; a logged-in user with an empty head image URL keeps whatever the layout set.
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
        // Fails fast at attach time with a message naming the activity, rather than later on the
        // first avatar click.
        try {
            mCallback = (OnHeadlineSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    /**
     * Every branch that needs an account first checks for user id -1 and sends the user to
     * LoginActivity instead. Request codes 999 (QR scan), 124 (channel editing) and 0 reach
     * onActivityResult, which only logs them.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The scanner is started with type 1 and request code 999.
            case R.id.img_qr_code:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), CaptureActivity.class);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 999);
                }
                break;
            case R.id.img_right:
                mCallback.onArticleSelected(4);
                break;
            // The category bar and its label both open ChannelActivity on tab 0, while
            // tv_add_direction opens tab 1; both use request code 124.
            case R.id.tv_dir:
            case R.id.ll_dir:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), ChannelActivity.class);
                    intent.putExtra("currentTab", 0);
                    startActivityForResult(intent, 124);
                }
                break;
            case R.id.tv_add_direction:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), ChannelActivity.class);
                    intent.putExtra("currentTab", 1);
                    startActivityForResult(intent, 124);
                }
                break;
            case R.id.tab_2:
                intent = new Intent(getActivity(), ZixunListActivity.class);
                intent.putExtra("title", "资讯");
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_seek:
                intent = new Intent(getActivity(), SeekPostActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.tab_3:
                intent = new Intent(getActivity(), WebDealingActivity.class);
                // url_new is the field declared further down.
                intent.putExtra("url", url_new);
                intent.putExtra("title", "最新主题");
                startActivityForResult(intent, 0);
                break;
            // tab_4 and tab_6 only post a FirstEvent; EventBus delivers it to every registered
            // FirstEvent subscriber, including onEventPost of this fragment.
            case R.id.tab_4:
                EventBus.getDefault().post(new FirstEvent("video", "video"));
                break;
            // Builds the login intent from the application context, unlike the other branches; the
            // sign-in page opens in WebDealingLiveActivity only for logged-in users.
            case R.id.tab_5:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity().getApplicationContext(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), WebDealingLiveActivity.class);
                    intent.putExtra("url", "https://bbs.forum.example/plugin.php?id=k_misign:sign");
                    intent.putExtra("title", "签到");
                    startActivity(intent);
                }
                break;
            case R.id.tab_6:
                EventBus.getDefault().post(new FirstEvent("topic", "topic"));
                break;
            case R.id.tab_7:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), MyFollowPostActivity.class);
                    intent.putExtra("title", "关注");
                    startActivityForResult(intent, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a progress dialog with the login message. Touches outside do not dismiss it, the back
     * key can still cancel it, and the cancel listener does nothing, so an in-flight login request
     * keeps running.
     */
    private void initDialog() {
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

    /**
     * Unregisters from EventBus so no event reaches a destroyed fragment, and stops the queue's
     * dispatcher threads.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * POSTING runs the handler on whatever thread posted the event, so the view and dialog work
     * here happens on that thread. Sticky means the last posted sticky FirstEvent is delivered as
     * soon as register is called in onCreateView.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {
        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        Log.d("aaa", msg);
        // Shows the progress dialog before the request because both CodeLogin callbacks dismiss
        // pd.
        if (event.getMsg().equals("codeConsulting")) {
            initDialog();
            CodeLogin(event.getCode());
        }
        // Repeats the avatar logic of init, so logging in or out updates imgRight without
        // rebuilding the view.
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
     * Posts the scanned code together with the stored token as form fields; getParams supplies
     * them when Volley builds the body. The dialog is closed in both callbacks, so initDialog must
     * have run first.
     */
    private void CodeLogin(final String code) {
        final String path = "https://app.forum.example/index.php/Company/Qrlogin/login";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, path, new Response.Listener<String>() {
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("Login", arg0);
                ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                // Both branches show the server message; a response that fails to parse gives null
                // and no toast, but the dialog is still dismissed.
                if (returnData != null && returnData.getCode() == 200) {
                    Toast.makeText(getActivity(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                } else if (returnData != null) {
                    Toast.makeText(getActivity(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                }
                pd.dismiss();
            }
        }, new Response.ErrorListener() {
            // Only the error path checks getActivity, so its toast is skipped when the fragment is
            // detached.
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("aaa", arg0.toString());
                pd.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //在这里设置需要post的参数
                HashMap<String, String> map = new HashMap<>();
                map.put("token", CINAPP.getInstance().getToken());
                map.put("code", code);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Opened by tab_3 in WebDealingActivity.
     */
    private String url_new = "https://app.forum.example/index.php/topic/topic_post/getPostList/type/1/page/1/display/1";
    private int page = 0;
    private List<ConsultingList_Index_DataBean> newDatas = new ArrayList<>();
    List<ConsultingList_Index_DataBean> oldZhiDing = new ArrayList<>();

    /**
     * 视频的上部的分类
     */
    private void getVideoTopItem() {
        // The URL passes through getMethodGETUrl both for logging and for the request, so the
        // logged value is exactly what is fetched.
        String url = "https://appapi.forum.example/index.php/api/Video/directionListUser";
        CINAPP.getInstance().logE("getVideoTopItem url", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("getVideoTopItem", s);
                        // A response that arrives after the fragment has left its activity is
                        // dropped, since initTopItem inflates through getActivity.
                        if (getActivity() == null) {
                            return;
                        }
                        GetVideoMenuData getVideoMenuData = MyTool.GsonToBean(s, GetVideoMenuData.class);
                        // Only code 200 rebuilds the tabs, and it also keeps the list in mDataBean
                        // so getData can later find the web channel's URL. Other codes, and
                        // network errors, leave the current tabs and child fragment untouched.
                        if (getVideoMenuData != null && getVideoMenuData.getCode() == 200) {
                            mDataBean = getVideoMenuData.getData();
                            initTopItem(getVideoMenuData.getData());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("getVideoTopItem", volleyError.toString());
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Last channel list from the server, read by getData; null until the first successful
     * response.
     */
    List<ChannelEntity> mDataBean;

    /**
     * Rebuilds the tab row and resets the fragment cache on every successful channel fetch.
     * Example: with types 1, 2, 5, 7 and nothing chosen yet, the type 2 tab is highlighted,
     * channelSelectType becomes 2 and changeFragment(2) creates the short-video fragment. Tapping
     * type 5 opens the lecture page and keeps the selection; tapping type 7 calls
     * changeFragment(7), which reads the web URL through getData.
     */
    public void initTopItem(List<ChannelEntity> listDataBean) {
        tab_more.removeAllViews();
        // Removes every cached child from the container before the cache is dropped, so old
        // instances do not stay attached beside new ones.
        FragmentTransaction oldTransaction = fragmentManager.beginTransaction();
        hideFragments(oldTransaction);
        oldTransaction.commitAllowingStateLoss();

        // Fills indexes 0 to 7 with null so that changeFragment can get and set by channel type.
        // This discards the cached children, so every rebuild creates them anew.
        mVideoFragments.clear();
        for (int i = 0; i <= 7; i++) {
            mVideoFragments.add(i, null);
        }
        // Each entry becomes one tab view, inflated against the row's parent for layout params but
        // added to tab_more by hand.
        for (ChannelEntity dateBean : listDataBean) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_top_firstpage,
                    (ViewGroup) tab_more.getParent(), false);
            TextView tv_subject = (TextView) view.findViewById(R.id.tv_subject);
            TextView tv_line = (TextView) view.findViewById(R.id.tv_line);
            ImageView img_subject = (ImageView) view.findViewById(R.id.img_subject);
            img_subject.setVisibility(View.GONE);
            tv_line.setVisibility(View.GONE);
            tv_subject.setTextColor(getActivity().getResources().getColor(R.color.black));
            tv_subject.setVisibility(View.VISIBLE);
            // When no type was remembered, the first type 2 entry gets the default highlight.
            // Otherwise any tab whose type equals the remembered channelSelectType is highlighted,
            // and oldView follows it so the next click can reset its color. If the remembered type
            // is missing from the new list, no tab is highlighted.
            if (channelSelectType < 0 && dateBean.getType() == 2) {
                //默认选中 type 为 2 的栏目
                channelSelectType = 2;
                selectecd = dateBean;
                tv_subject.setTextColor(getActivity().getResources().getColor(R.color.color_login));
                oldView = view;
            } else if (channelSelectType == dateBean.getType()) {
                //上一次记住的位置
                tv_subject.setTextColor(getActivity().getResources().getColor(R.color.color_login));
                oldView = view;
            }
            tv_subject.setText(dateBean.getName());
            // Type 7 shows the channel logo in place of its name.
            if (dateBean.getType() == 7) {
                //以图片显示
                tv_subject.setVisibility(View.GONE);
                img_subject.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(dateBean.getLogo(), img_subject, MyTool.getImageOptions());
            }
            // The tag carries the entity, so the click logic below reads the tapped channel back
            // from the view it receives.
            view.setTag(dateBean);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChannelEntity dateBean = (ChannelEntity) v.getTag();
                    // Type 5 never becomes the selection: it only launches the lecture activity,
                    // leaving the highlight and child fragment as they were.
                    if (dateBean.getType() == 5) {
                        //打开大讲堂页面
                        intent = new Intent(getActivity(), WebDealing_JiangTangActivity.class);
                        intent.putExtra("url", "https://bbs.forum.example/chemedu.html");
                        intent.putExtra("title", "论坛大讲堂");
                        startActivity(intent);
                    } else {
                        if (oldView != null) {
                            ((TextView) oldView.findViewById(R.id.tv_subject)).setTextColor(getActivity().getResources().getColor(R.color.black));
                        }
                        ((TextView) v.findViewById(R.id.tv_subject)).setTextColor(getActivity().getResources().getColor(R.color.color_login));
                        oldView = v;
                        // Re-tapping the current tab only recolors it; the child fragment is
                        // switched only when the type changes.
                        if (channelSelectType != dateBean.getType()) {
                            changeFragment(dateBean.getType());
                        }
                        channelSelectType = dateBean.getType();
                        selectecd = dateBean;
                    }
                }
            });
            tab_more.addView(view);
        }
        // An empty list leaves the current layout as it was, with no child shown.
        // Otherwise type 2 is shown when nothing has been chosen yet.
        if (listDataBean != null && listDataBean.size() > 0) {
            hs_local.setVisibility(View.GONE);
            hs_net.setVisibility(View.VISIBLE);
            // If the list has no type 2 entry and nothing was chosen, channelSelectType still
            // becomes 2, so the short-video fragment is shown with no tab highlighted.
            if (channelSelectType < 0) {
                channelSelectType = 2;
            }
            changeFragment(channelSelectType);
        }
    }

    /**
     * 记录当前选的栏目
     **/
    ChannelEntity selectecd = null;
    View new_selectecd_View = null;
    /**
     * oldView is the tab view currently drawn in the highlight color; the click handler resets it
     * to black before highlighting the new tab.
     */
    View oldView = null;

    /**
     * 记录当前分栏的type
     **/
    int channelSelectType = -1;

    /**
     * Results from QR scanning and channel editing are only logged; nothing here reloads the
     * channel list from them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("onActivityResult tv_add_direction requestCode =", requestCode + ", resultCode =" + resultCode);
    }

    /**
     * Cache of child fragments indexed by channel type, 0 to 7 after initTopItem; empty before the
     * first successful fetch.
     */
    List<VideoBaseFragment> mVideoFragments = new ArrayList<>();

    /**
     * Despite its name, this removes rather than hides every cached child in the given
     * transaction; the caller commits.
     */
    private void hideFragments(FragmentTransaction transaction) {
        for (VideoBaseFragment mBaseFragment: mVideoFragments){
            if (mBaseFragment!=null){
                transaction.remove(mBaseFragment);
            }
        }
    }

    /**
     * 按栏目 type 切换显示的子 Fragment
     */
    public void changeFragment(int tagId) {
        // Removes every cached child, then adds the one for tagId, creating and caching it on
        // first use, all in a single commit so the container never holds two children. Types with
        // no case leave the container empty after the removal. A handled type indexes
        // mVideoFragments directly, so initTopItem must have filled it first.
        CINAPP.getInstance().logE("changeFragment =", "tagId = " + tagId);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (tagId) {
            case 1:
                //关注
                VideoBaseFragment special1 = mVideoFragments.get(1);
                // Type 1 gets type 1 and id 8 as arguments; reLoad is called on both a new and a
                // cached instance each time it is shown.
                if (special1 == null) {
                    special1 = new ConsultingListFragment_GuanzhuFragment();
                    Bundle bundle4 = new Bundle();
                    bundle4.putInt("type", 1);
                    bundle4.putInt("id", 8);    //关注
                    special1.setArguments(bundle4);
                    mVideoFragments.set(1, special1);
                    transaction.add(R.id.fragment_channel, special1);
                    special1.reLoad();
                } else {
                    transaction.add(R.id.fragment_channel, special1);
                    special1.reLoad();
                }
                break;
            // Type 2 is built by newInstance(1, -1) and reloaded each time it is shown.
            case 2:
                //推荐
                VideoBaseFragment special2 = mVideoFragments.get(2);
                if (special2 == null) {
                    special2 = new Video_ShortVideosFragment();
                    special2 = Video_ShortVideosFragment.newInstance(1, -1);
                    mVideoFragments.set(2, special2);
                    transaction.add(R.id.fragment_channel, special2);
                    special2.reLoad();
                } else {
                    transaction.add(R.id.fragment_channel, special2);
                    special2.reLoad();
                }
                break;
            case 3:
                // Type 3 passes id 7 when created and reloads only then; a cached instance gets
                // setTagId(7) instead.
                VideoBaseFragment special3 = mVideoFragments.get(3);
                if (special3 == null) {
                    special3 = new Video_SmallVideosFragment();
                    Bundle bundle3 = new Bundle();
                    bundle3.putInt("type", 1);
                    bundle3.putInt("id", 7);
                    special3.setArguments(bundle3);
                    mVideoFragments.set(3, special3);
                    transaction.add(R.id.fragment_channel, special3);
                    special3.reLoad();
                } else {
                    transaction.add(R.id.fragment_channel, special3);
                    ((Video_SmallVideosFragment) special3).setTagId(7);
                }
                break;
            // Type 4 is created with type 1 and id 0 and is not reloaded here when shown again.
            case 4:
                //排行榜
                VideoBaseFragment special4 = mVideoFragments.get(4);
                if (special4 == null) {
                    special4 = new VideoPaihangbangFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("type", 1);
                    bundle1.putInt("id", 0);
                    special4.setArguments(bundle1);
                    mVideoFragments.set(4, special4);

                    transaction.add(R.id.fragment_channel, special4);
                } else {
                    transaction.add(R.id.fragment_channel, special4);
                }
                break;
            // Type 7 needs the web URL from the latest channel list; if mDataBean has no type 7
            // entry, the case breaks early and the container stays empty after the removals.
            case 7:
                //web视图
                VideoBaseFragment special7 = mVideoFragments.get(7);
                if (special7 == null) {
                    if (getData(7) == null) {
                        break;
                    }
                    special7 = new WebDealingFragment();
                    Bundle bundle7 = new Bundle();
                    bundle7.putString("url", getData(7).getUrl());
                    special7.setArguments(bundle7);
                    mVideoFragments.set(7, special7);
                    transaction.add(R.id.fragment_channel, special7);
                } else {
                    transaction.add(R.id.fragment_channel, special7);
                }

                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets the switch run even after the activity has saved its state,
        // as can happen from a late network callback, at the cost of the change being lost if that
        // state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Each time the fragment becomes visible again the channel list is fetched anew, which
     * rebuilds the tabs and recreates the child for channelSelectType.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getVideoTopItem();
        }
    }

    /**
     * Posting defers the read of getLeft until after layout, when the tab's position is known,
     * then scrolls the channel row to bring that tab to its left edge.
     */
    private void scrollToPosition(final View view) {
        view.post(new Runnable() {
            @Override
            public void run() {
                int x = view.getLeft();
                hs_net.smoothScrollTo(x, 0);
            }
        });
    }

    /**
     * Linear search over the last fetched channels; returns the first entry of that type, or null
     * when none matches.
     */
    private ChannelEntity getData(int type) {
        for (ChannelEntity dateBean : mDataBean) {
            if (type == dateBean.getType()) {
                return dateBean;
            }
        }
        return null;
    }
}
