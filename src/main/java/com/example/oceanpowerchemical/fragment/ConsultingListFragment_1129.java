/*
 * Builds a home screen with fixed shortcut tabs, a channel strip loaded from the server, and a
 * child container that swaps between a main fragment and a channel fragment. onCreateView binds
 * views, registers for EventBus events and calls init, which starts getTopItem; its Volley
 * response feeds initTopItem, which rebuilds the strip and picks the highlighted item. Taps on
 * tabs and strip items launch other activities, post FirstEvent messages, or call changeFragment
 * to hide one child and show the other. The fields selectecd, oldView, new_selectecd_View and
 * channelSelectId are shared by initTopItem, its click handlers and onActivityResult to keep the
 * highlight and the shown fragment in step. A sticky FirstEvent can start a code login through
 * CodeLogin or refresh the avatar.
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
import android.support.v4.app.FragmentPagerAdapter;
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
 * Must be attached to an activity that implements OnHeadlineSelectedListener; onAttach enforces
 * this, and the avatar tap reports index 4 through that callback.
 */
public class ConsultingListFragment_1129 extends Fragment implements View.OnClickListener {
    private String url_zixun = "https://www.board.example/plugin.php?id=wq_wechatcollecting&mod=list&displayorder=4&mobile=2";

    private String url_new = "https://app.board.example/index.php/topic/topic_post/getPostList/type/1/page/1/display/1";
    @BindView(R.id.img_qr_code)
    TextView img_qr_code;
    @BindView(R.id.tv_seek)
    TextView tvSeek;
    @BindView(R.id.tv_add_direction)
    TextView tv_add_direction;
    @BindView(R.id.img_right)
    RoundImageView imgRight;

    @BindView(R.id.hs_local)
    HorizontalScrollView hs_local;
    @BindView(R.id.hs_net)
    HorizontalScrollView hs_net;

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
     * Reused by every launch path in onClick, the strip click handler and onActivityResult; it
     * only ever holds the most recently built Intent.
     */
    private Intent intent;
    private OnHeadlineSelectedListener mCallback;
    private RequestQueue requestQueue;
    /**
     * Created anew by initDialog for each code login and dismissed by both CodeLogin callbacks.
     */
    private ProgressDialog pd;
    private int imgwidth;
    private int page = 0;
    private List<ConsultingList_Index_DataBean> newDatas = new ArrayList<>();

    List<ConsultingList_Index_DataBean> oldZhiDing = new ArrayList<>();


    /**
     * Channel whose fragment is currently shown from the strip. A null value means the main
     * fragment is shown, which is the state after a type 2 tap. Type 6 taps and the post-rebuild
     * selection in initTopItem set it.
     */
    ChannelEntity selectecd = null;

    /**
     * Set during initTopItem to the inflated view whose entity id equals channelSelectId. It is
     * restyled as highlighted and cleared to null at the end of that call.
     */
    View new_selectecd_View = null;
    /**
     * The strip view currently drawn highlighted. Both click handlers and the end of initTopItem
     * set it back to black before highlighting a new view.
     */
    View oldView = null;

    /**
     * Channel id to select on the next strip rebuild: -1 adds no selection, -100 selects the last
     * entry, and a positive value selects the entry with that id. It is set from the picker result
     * and never reset, so each later rebuild reapplies it.
     */
    int channelSelectId = -1;

    @BindView(R.id.tv_dir)
    TextView tv_dir;
    @BindView(R.id.ll_dir)
    LinearLayout ll_dir;

    private FragmentManager fragmentManager;


    private ConsultingListFragment_ChannelFragment consultingChannelFragment;
    private ConsultingListFragment_MainFragment consultingMainFragment;

    @BindView(R.id.fragment_channel)
    FrameLayout fragment_channel;

    private List<Fragment> mFragments = new ArrayList<>();
    private FragmentPagerAdapter mAdapter;

    private int refreshType;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    private long time;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consulting_list, null);

        // Views are bound before registering because the subscriber is sticky: a stored FirstEvent
        // can be delivered during register, and its refresh branch touches imgRight.
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);

        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());
        CINAPP.getInstance().setVersonCode(VersionUtils.getVerCode(getActivity()));


        init();

        // Starts with the main child fragment; -1 is not positive, so changeFragment takes the
        // main branch.
        changeFragment(-1);

        return view;
    }


    private void init() {
        // Children go into fragment_channel inside this fragment's own view, so they belong to the
        // child manager rather than the activity's manager.
        fragmentManager = getChildFragmentManager();

        // The fixed tab row stays visible until a non-empty channel list arrives; initTopItem then
        // swaps to hs_net.
        hs_local.setVisibility(View.VISIBLE);
        hs_net.setVisibility(View.GONE);

        // The queue must exist before getTopItem adds its request just below.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }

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


        // A user id of -1 is treated as logged out throughout: the avatar falls back to a bundled
        // icon and gated actions open LoginActivity. When logged in with an empty head image URL,
        // the view keeps whatever it already showed.
        if (CINAPP.getInstance().getUId() == -1) {
            imgRight.setImageDrawable(getResources()
                    .getDrawable(R.mipmap.wd));
        } else {
            if (!TextUtils.isEmpty(CINAPP.getInstance().getHeadImg())) {
                ImageLoader.getInstance().displayImage(CINAPP.getInstance()
                        .getHeadImg(), imgRight);
            }
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception.

        try {
            mCallback = (OnHeadlineSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    /**
     * Dispatches the fixed controls. Actions that need an account check for the -1 user id first
     * and open LoginActivity instead. The channel picker opens with currentTab 0 from the
     * direction label and with currentTab 1 from the add button, under different request codes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_right:

                mCallback.onArticleSelected(4);
                break;

            case R.id.tv_dir:
            case R.id.ll_dir:

                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }


                intent = new Intent(getActivity(), ChannelActivity.class);

                intent.putExtra("currentTab", 0);
                // onActivityResult acts only on request codes 123 and 124, so a result for 125 is
                // just logged there.
                startActivityForResult(intent, 125);
                break;

            case R.id.tv_seek:
                intent = new Intent(getActivity(), SeekPostActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;

            case R.id.tab_2:
                intent = new Intent(getActivity(), ZixunListActivity.class);
                intent.putExtra("title", "资讯");
                startActivityForResult(intent, 0);
                break;

            case R.id.tab_3:
                intent = new Intent(getActivity(), WebDealingActivity.class);
                intent.putExtra("url", url_new);
                intent.putExtra("title", "最新主题");
                startActivityForResult(intent,
                        0);
                break;

            case R.id.tab_4:
                // onEventPost here reacts only to codeConsulting and refresh messages, so posting
                // video causes no change in this fragment.
                EventBus.getDefault().post(new FirstEvent("video", "video"));
                break;

            case R.id.tab_5:

                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity().getApplicationContext(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), WebDealingLiveActivity.class);
                    intent.putExtra("url", "https://www.board.example/plugin.php?id=k_misign:sign");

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
                    startActivityForResult(intent,
                            0);
                }
                break;

            case R.id.img_qr_code:

                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), CaptureActivity.class);
                    intent.putExtra("type", 1);
                    // A result for request code 999 is only logged by onActivityResult.
                    startActivityForResult(intent, 999);
                }

                break;

            case R.id.tv_add_direction:

                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }


                intent = new Intent(getActivity(), ChannelActivity.class);

                intent.putExtra("currentTab", 1);
                // Request code 124 is the one onActivityResult turns into a channel selection and
                // a strip reload.
                startActivityForResult(intent, 124);

                break;
        }
    }


    /**
     * Sticky with POSTING mode: a stored event is delivered at registration, and later events run
     * on whichever thread posted them, where this method shows dialogs and updates views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {

        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        Log.d("aaa", msg);

        // A codeConsulting message carries a login code. The progress dialog is shown before the
        // request so that both CodeLogin callbacks have a dialog to dismiss.
        if (event.getMsg().equals("codeConsulting")) {
            initDialog();
            CodeLogin(event.getCode());
        }

        // Re-applies init's avatar rule so the icon follows the current login state.
        if (event.getMsg().equals("refresh")) {

            if (CINAPP.getInstance().getUId() == -1) {
                imgRight.setImageDrawable(getResources()
                        .getDrawable(R.mipmap.wd));
            } else {
                if (!TextUtils.isEmpty(CINAPP.getInstance().getHeadImg())) {
                    ImageLoader.getInstance().displayImage(CINAPP.getInstance()
                            .getHeadImg(), imgRight);
                }
            }
        }
    }


    /**
     * Each call creates a new dialog and overwrites pd. Outside touches do not cancel it; a back
     * press can, and the empty cancel listener leaves the request running.
     */
    private void initDialog() {
        pd = new ProgressDialog(getActivity());

        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
            }
        });

        pd.setMessage("登录中");
        pd.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only requests tagged with this fragment are cancelled, which covers getTopItem; the
        // CodeLogin request carries no tag.
        requestQueue.cancelAll(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (requestQueue != null) {
            // Stopping halts the queue's dispatcher threads, ending pending work for this
            // fragment.
            requestQueue.stop();
        }
    }


    /**
     * Posts the stored token and the given code as form parameters, after passing the map through
     * CINAPP.getMethodPostMap. Both outcomes dismiss pd, so initDialog must run before this.
     */
    private void CodeLogin(final String code) {


        String urls = "https://app.board.example/index.php/Company/Qrlogin/login";


        StringRequest request = new StringRequest(
                Request.Method.POST,
                urls,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("Login", response);

                        // If the parsed result is null, no toast is shown, but the dialog is still
                        // dismissed below.
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData != null) {
                            // The server message is shown for code 200 and for any other code
                            // alike; no local state changes here.
                            if (returnData.getCode() == 200) {
                                Toast.makeText(getActivity(), returnData.getMsg(), Toast.LENGTH_SHORT).show();


                            } else {
                                Toast.makeText(getActivity(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }


                        pd.dismiss();
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("aaa", error.toString());
                        Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
                        pd.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("token", CINAPP.getInstance().getToken());
                params.put("code", code);


                // The map actually sent is whatever getMethodPostMap returns for these two
                // entries.
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };

        requestQueue.add(request);
    }


    /**
     * Requests the user's channel list with type 2, using the current user id even when it is -1.
     * The URL goes through getMethodGETUrl before sending. Only a parsed reply with code 200
     * reaches initTopItem; failures are logged and the fixed tab row stays visible.
     */
    private void getTopItem() {
        String url = "https://appapi.board.example/index.php/api/push_news/directionListUser?user_id=" +
                CINAPP.getInstance().getUId() + "&type=2";


        StringRequest request = new StringRequest(
                Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getTopItem", response);

                        GetActiveMenuData getActiveMenuData = MyTool.GsonToBean(response, GetActiveMenuData.class);

                        if (getActiveMenuData != null) {
                            if (getActiveMenuData.getCode() == 200) {
                                initTopItem(getActiveMenuData.getData());

                            }
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CINAPP.getInstance().logE("getTopItem", error.toString());
                    }
                }
        );

        // The tag lets onDestroyView cancel this request when the view goes away.
        request.setTag(this);
        requestQueue.add(request);
    }

    /**
     * Rebuilds the channel strip from getActives, wires each item's tap, then resolves which item
     * is highlighted and which child fragment shows. A null list returns before touching the
     * strip. Example: for entries [type 2 id 10, type 6 id 21, type 6 id 22] with channelSelectId
     * 22 and selectecd null, the loop highlights the type 2 view and records the third view.
     * Afterwards changeFragment(22) runs, selectecd becomes entry 22, the first view turns black
     * and the third is highlighted.
     */
    public void initTopItem(final List<ChannelEntity> getActives) {

        if (getActives == null) {
            return;
        }

        // Old items are dropped so repeated calls, such as the reload after onActivityResult, do
        // not append duplicates.
        tab_more.removeAllViews();

        for (final ChannelEntity mDataBean : getActives) {
            // The parent is passed only so layout params are generated; false keeps the view
            // unattached until addView below.
            final View view = getActivity().getLayoutInflater().inflate(R.layout.item_top_firstpage, (ViewGroup) tab_more.getParent(), false);

            // The view is only remembered here and restyled after the loop, once the final
            // selection is known.
            if (channelSelectId == mDataBean.getId()) {
                new_selectecd_View = view;
            }

            TextView tv_subject = (TextView) view.findViewById(R.id.tv_subject);
            TextView tv_line = (TextView) view.findViewById(R.id.tv_line);
            ImageView img_subject = (ImageView) view.findViewById(R.id.img_subject);

            // Each item starts with image and underline hidden and black text; the switch then
            // turns on what its type needs.
            img_subject.setVisibility(View.GONE);
            tv_line.setVisibility(View.GONE);

            tv_subject.setTextColor(getActivity().getResources().getColor(R.color.black));

            switch (mDataBean.getType()) {
                case 1:
                    tv_subject.setVisibility(View.VISIBLE);
                    tv_subject.setText(mDataBean.getName());
                    break;

                case 2:
                    tv_subject.setVisibility(View.VISIBLE);
                    // The type 2 item shows as selected unless a type 6 channel is the current
                    // selection.
                    if (selectecd == null) {
                        tv_line.setVisibility(View.VISIBLE);
                        tv_subject.setTextColor(getActivity().getResources().getColor(R.color.color_login));
                    } else {
                        if (selectecd.getType() == 6) {

                        } else {
                            tv_line.setVisibility(View.VISIBLE);
                            tv_subject.setTextColor(getActivity().getResources().getColor(R.color.color_login));
                        }

                    }
                    // oldView is set to this view whatever its styling, so the next highlight move
                    // resets it to black.
                    oldView = view;


                    tv_subject.setText(mDataBean.getName());
                    break;

                case 3:
                    tv_subject.setVisibility(View.VISIBLE);
                    tv_subject.setText(mDataBean.getName());
                    break;

                case 4:
                    tv_subject.setVisibility(View.VISIBLE);
                    tv_subject.setText(mDataBean.getName());
                    break;

                case 5:
                    tv_subject.setVisibility(View.VISIBLE);

                    tv_subject.setText(mDataBean.getName());
                    break;

                case 6:
                    tv_subject.setVisibility(View.VISIBLE);

                    if (selectecd == null) {
                    } else {
                        // A type 6 item is highlighted only when it matches the channel already
                        // selected, which keeps the highlight across a rebuild.
                        if (selectecd.getId() == mDataBean.getId()) {
                            tv_line.setVisibility(View.VISIBLE);
                            tv_subject.setTextColor(getActivity().getResources().getColor(R.color.color_login));

                            oldView = view;
                        } else {

                        }

                    }

                    tv_subject.setText(mDataBean.getName());
                    break;


                //网址
                case 7:
                    // Type 7 items show only a logo loaded from the entity. A type outside 1 to 7
                    // keeps the defaults set above, with its text left as inflated.
                    tv_subject.setVisibility(View.GONE);

                    img_subject.setVisibility(View.VISIBLE);

                    ImageLoader.getInstance().displayImage(mDataBean.getLogo(), img_subject, MyTool.getImageOptions());

                    break;
            }

            // The entity travels on the view tag, and the listener reads it back from the tapped
            // view.
            view.setTag(mDataBean);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChannelEntity dateBean = (ChannelEntity) v.getTag();

                    switch (dateBean.getType()) {
                        case 1:

                            // Type 1 behaves like tab_7: logged-out users go to LoginActivity.
                            if (CINAPP.getInstance().getUId() == -1) {
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                return;
                            }

                            intent = new Intent(getActivity(), MyFollowPostActivity.class);
                            intent.putExtra("title", "关注");
                            startActivityForResult(intent,
                                    0);
                            break;

                        // Type 2 acts as the main tab: the highlight moves from oldView to the
                        // tapped view.
                        case 2:
                            ((TextView) oldView.findViewById(R.id.tv_subject)).setTextColor
                                    (getActivity().getResources().getColor(R.color.black));
                            oldView.findViewById(R.id.tv_line).setVisibility(View.GONE);

                            ((TextView) v.findViewById(R.id.tv_subject)).setTextColor
                                    (getActivity().getResources().getColor(R.color.color_login));
                            v.findViewById(R.id.tv_line).setVisibility(View.VISIBLE);
                            oldView = v;


                            // The main fragment is brought back only when a non-type-2 channel was
                            // shown. If selectecd is null, the main fragment is already visible
                            // and nothing is switched.
                            if (selectecd != null) {
                                if (selectecd.getType() == 2) {

                                } else {
                                    changeFragment(-1);
                                }
                            }

                            selectecd = null;

                            break;

                        case 3:
                            //资讯
                            intent = new Intent(getActivity(), ZixunListActivity.class);
                            intent.putExtra("title", "资讯");
                            startActivityForResult(intent,
                                    0);
                            break;

                        case 4:
                            //视频
                            EventBus.getDefault().post(new FirstEvent("video", "video"));
                            break;

                        case 5:
                            //签到

                            if (CINAPP.getInstance().getUId() == -1) {
                                startActivity(new Intent(getActivity().getApplicationContext(), LoginActivity.class));
                            } else {
                                intent = new Intent(getActivity(), WebDealingLiveActivity.class);
                                intent.putExtra("url", "https://www.board.example/plugin.php?id=k_misign:sign");

                                intent.putExtra("title", "签到");
                                startActivity(intent);
                            }
                            break;

                        // Type 6 opens a channel inside this screen. The highlight moves as for
                        // type 2, and changeFragment runs only when the id differs from the
                        // current selection, so tapping the active channel again leaves the
                        // fragments alone.
                        case 6:

                            ((TextView) oldView.findViewById(R.id.tv_subject)).setTextColor
                                    (getActivity().getResources().getColor(R.color.black));
                            oldView.findViewById(R.id.tv_line).setVisibility(View.GONE);

                            ((TextView) v.findViewById(R.id.tv_subject)).setTextColor
                                    (getActivity().getResources().getColor(R.color.color_login));
                            v.findViewById(R.id.tv_line).setVisibility(View.VISIBLE);
                            oldView = v;

                            if (selectecd != null) {
                                if (selectecd.getId() == dateBean.getId()) {

                                } else {
                                    changeFragment(dateBean.getId());
                                }
                            } else {
                                changeFragment(dateBean.getId());
                            }

                            selectecd = dateBean;
                            break;

                        case 7:
                            //网址
                            intent = new Intent(getActivity(), WebDealingActivity.class);
                            // Type 7 opens the entity's own URL, with no title extra, unlike
                            // tab_3.
                            intent.putExtra("url", dateBean.getUrl());
                            startActivityForResult(intent,
                                    0);
                            break;
                    }
                }
            });

            tab_more.addView(view);
        }

        if (getActives != null) {
            if (getActives.size() > 0) {
                // A non-empty list replaces the fixed row with the server strip.
                hs_local.setVisibility(View.GONE);
                hs_net.setVisibility(View.VISIBLE);


                // -100 picks the last entry. For a list of 5, index 4 is shown and its view is
                // recorded for highlighting.
                if (channelSelectId == -100) {
                    changeFragment(getActives.get(getActives.size() - 1).getId());
                    new_selectecd_View = tab_more.getChildAt(getActives.size() - 1);
                    selectecd = getActives.get(getActives.size() - 1);

                } else if (channelSelectId > 0) {
                    // For a positive id the fragment switches even if no entry matched; selectecd
                    // is updated only when the loop found a matching view.
                    changeFragment(channelSelectId);
                    if (new_selectecd_View != null) {
                        selectecd = (ChannelEntity) new_selectecd_View.getTag();
                    }
                }
            }
        }


        // Finishes the pending selection by moving the highlight from oldView to the recorded
        // view, then clears the marker so the next rebuild starts without one.
        if (new_selectecd_View != null) {
            ((TextView) oldView.findViewById(R.id.tv_subject)).setTextColor
                    (getActivity().getResources().getColor(R.color.black));
            oldView.findViewById(R.id.tv_line).setVisibility(View.GONE);

            ((TextView) new_selectecd_View.findViewById(R.id.tv_subject)).setTextColor
                    (getActivity().getResources().getColor(R.color.color_login));
            new_selectecd_View.findViewById(R.id.tv_line).setVisibility(View.VISIBLE);
            oldView = new_selectecd_View;

            new_selectecd_View = null;
        }
    }


    /**
     * Request 123 with result 1 returns to the main fragment. Request 124 is the add-direction
     * picker: with result 1 and data, it stores the chosen tagid and may launch a screen by type.
     * For every 124 result the strip is reloaded so initTopItem can apply channelSelectId.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        CINAPP.getInstance().logE("onActivityResult tv_add_direction requestCode =", requestCode + ", resultCode =" + resultCode + "");

        if (requestCode == 123 && resultCode == 1) {
            changeFragment(-1);
        } else if (requestCode == 124) {

            if (resultCode == 1) {
                if (data != null) {
                    // A missing tagid yields -1, so the rebuild adds no selection; -100 or a
                    // positive id is applied by initTopItem.
                    channelSelectId = data.getIntExtra("tagid", -1);

                    int type = data.getIntExtra("type", -1);

                    // Types 2, 6 and 7 have no case here; they rely on channelSelectId during the
                    // reload below.
                    switch (type) {
                        case 1:
                            //关注

                            if (CINAPP.getInstance().getUId() == -1) {
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                                break;
                            }

                            intent = new Intent(getActivity(), MyFollowPostActivity.class);
                            intent.putExtra("title", "关注");
                            startActivityForResult(intent,
                                    0);
                            break;

                        case 3:
                            //资讯
                            intent = new Intent(getActivity(), ZixunListActivity.class);
                            intent.putExtra("title", "资讯");
                            startActivityForResult(intent,
                                    0);
                            break;

                        case 4:
                            //视频
                            EventBus.getDefault().post(new FirstEvent("video", "video"));
                            break;

                        case 5:

                            if (CINAPP.getInstance().getUId() == -1) {
                                startActivity(new Intent(getActivity().getApplicationContext(), LoginActivity.class));
                            } else {
                                intent = new Intent(getActivity(), WebDealingLiveActivity.class);
                                intent.putExtra("url", "https://www.board.example/plugin.php?id=k_misign:sign");

                                intent.putExtra("title", "签到");
                                startActivity(intent);
                            }
                            break;
                    }

                    CINAPP.getInstance().logE("onActivityResult type =", "type = " + type + ", channelSelectId =" + channelSelectId + "");

                }
            }
            // Runs for any result code under 124, including a cancelled picker, so the strip is
            // refetched from the server after returning.
            getTopItem();
        }
    }


    //隐藏所有的Fragment
    private void hideFragments(FragmentTransaction transaction) {

        // The null checks matter because changeFragment creates each child only on first use.
        if (consultingMainFragment != null) {
            transaction.hide(consultingMainFragment);
        }
        if (consultingChannelFragment != null) {
            transaction.hide(consultingChannelFragment);
        }
    }

    /**
     * Shows the channel fragment for a positive tag id, otherwise the main fragment.
     *
     * @param position tag id of the channel
     */
    public void changeFragment(int position) {
        // Every switch hides both children first, then adds or shows exactly one, so at most one
        // is visible after the commit.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);


        CINAPP.getInstance().logE("changeFragment =", "tagId = " + position + "");
        if (position > 0) {
            // The first channel fragment gets its id through arguments because it is not yet
            // attached. Later switches reuse the same instance and pass the id through setTagId.
            // Example: changeFragment(22) then changeFragment(35) creates one channel fragment
            // with tagId 22, then retargets it to 35.
            if (consultingChannelFragment == null) {
                consultingChannelFragment = new ConsultingListFragment_ChannelFragment();
                transaction.add(R.id.fragment_channel, consultingChannelFragment);
                Bundle bundle = new Bundle();
                bundle.putInt("tagId", position);
                consultingChannelFragment.setArguments(bundle);
            } else {
                transaction.show(consultingChannelFragment);
                consultingChannelFragment.setTagId(position);
            }
        } else {
            if (consultingMainFragment == null) {
                consultingMainFragment = new ConsultingListFragment_MainFragment();
                transaction.add(R.id.fragment_channel, consultingMainFragment);
            } else {
                transaction.show(consultingMainFragment);
                // Reshowing the main fragment also asks it to refresh.
                consultingMainFragment.refresh();
            }
        }

        // State loss is allowed because this runs from network callbacks and onActivityResult,
        // possibly after the host saved its state; such a commit may not be restored.
        transaction.commitAllowingStateLoss();
    }

}
