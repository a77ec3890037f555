/*
 * Hosts a three-page pager of topic lists (followed, topics, newest) beneath a header with search,
 * QR scan, add-topic and avatar controls. onCreateView binds the views and records the app version
 * code in CINAPP. It then runs, in order, the header and underline setup (init), the tab taps
 * (initEvents) and the pages (initDatas), and finally selects tab selectTabNum. Tab taps and page
 * swipes both go through selectTab, which recolours the titles and moves the pager. The fragment
 * also subscribes to sticky FirstEvent posts; a "codeConsulting" message opens a progress dialog
 * and CodeLogin posts the event's code for QR login.
 */
package com.example.oceanpowerchemical.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;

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
import com.example.oceanpowerchemical.activity.SeekPostActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.BaseFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.VersionUtils;
import com.example.oceanpowerchemical.widget.MuiltViewPager;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopicListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root of the inflated layout, returned from onCreateView.
     */
    private View decorView;

    /**
     * Pages in tab order: index 0 followed, 1 topics, 2 newest.
     */
    private List<Fragment> mFragments;
    private FragmentPagerAdapter mAdapter;
    @BindView(R.id.tv_add_direction)
    TextView tv_add_direction;

    @BindView(R.id.tab_1)
    LinearLayout tab_1;
    @BindView(R.id.tab_2)
    LinearLayout tab_2;
    @BindView(R.id.tab_3)
    LinearLayout tab_3;
    @BindView(R.id.tab_4)
    LinearLayout tab_4;
    @BindView(R.id.tab_5)
    LinearLayout tab_5;

    @BindView(R.id.tv_title1)
    TextView tv_title1;
    @BindView(R.id.tv_title2)
    TextView tv_title2;
    @BindView(R.id.tv_title3)
    TextView tv_title3;
    @BindView(R.id.tv_title4)
    TextView tv_title4;
    @BindView(R.id.tv_title5)
    TextView tv_title5;

    /**
     * Starts at 1, so the middle page (TopicsFragment) opens first with its title highlighted.
     */
    private int selectTabNum = 1;

    @BindView(R.id.tv_seek)
    TextView tvSeek;


    @BindView(R.id.viewpager)
    MuiltViewPager mViewpager;

    @BindView(R.id.img_qr_code)
    TextView img_qr_code;

    @BindView(R.id.img_right)
    RoundImageView imgRight;
    @BindView(R.id.tab_title)
    RelativeLayout tab_title;
    @BindView(R.id.tv_line)
    TextView tvLine;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        decorView = inflater.inflate(R.layout.fragment_topic_list, null);
        ButterKnife.bind(this, decorView);

        // The version code is computed from the host activity each time the view is created.
        CINAPP.getInstance().setVersonCode(VersionUtils.getVerCode(getActivity()));

        init();
        // onCreateView can run again for the same instance while unregistering happens only in
        // onDestroy; the check stops a second register call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initEvents();
        initDatas();

        // Needs the adapter from initDatas, otherwise setCurrentItem has no pages to move to.
        selectTab(selectTabNum);

        return decorView;
    }


    /**
     * This fragment's own Volley queue, created once and stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    private ProgressDialog pd;

    private void init() {
        // The null check keeps one queue when the view is recreated.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }

        img_qr_code.setOnClickListener(this);
        tv_add_direction.setOnClickListener(this);
        tvSeek.setOnClickListener(this);

        imgRight.setOnClickListener(this);
        // Guests see a fixed icon; a logged-in user with no head image keeps whatever the layout
        // provides.
        if (CINAPP.getInstance().getUId() == -1) {
            imgRight.setImageDrawable(getResources().getDrawable(R.mipmap.wd));
        } else {
            if (!TextUtils.isEmpty(CINAPP.getInstance().getHeadImg())) {
                ImageLoader.getInstance().displayImage(CINAPP.getInstance().getHeadImg(), imgRight);
            }
        }

        // Widths are 0 until layout has run, so the underline is sized in a one-shot global layout
        // callback.
        ViewTreeObserver vto = tab_title.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the sizing runs only once.
                tab_title.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int tab_title_width = tab_title.getWidth();
                // One third of the header width per page. For example, 1080 px gives 360, and if
                // current item 1 is shown the line starts at 360.
                lineWidth = tab_title_width / 3;
                layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
                layoutParams.width = lineWidth;
                layoutParams.leftMargin = mViewpager.getCurrentItem() * lineWidth;
                tvLine.setLayoutParams(layoutParams);
            }
        });

        // This listener only slides the underline; selecting the tab is left to the listener added
        // in initDatas.
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                layoutParams = (RelativeLayout.LayoutParams) tvLine.getLayoutParams();
                // An offset of 0 means the pager is at rest, so the margin stays where it was.
                if (layoutParams == null || offset == 0) {
                    return;
                }
                // The line follows the drag: position 0 at offset 0.5 with width 360 gives a left
                // margin of 180.
                layoutParams.leftMargin = (int) ((position + offset) * layoutParams.width);
                tvLine.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Set by the layout callback; one third of tab_title's width.
     */
    private int lineWidth;

    private void initEvents() {
        tab_1.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        tab_3.setOnClickListener(this);
        tab_4.setOnClickListener(this);
        tab_5.setOnClickListener(this);
    }

    /**
     * Shared by the layout callback and the scroll listener; both write through tvLine's current
     * params.
     */
    private RelativeLayout.LayoutParams layoutParams;

    private void initDatas() {
        mFragments = new ArrayList<Fragment>();
        mFragments.add(new ConsultingListFragment_GuanzhuFragment());//关注
        mFragments.add(new TopicsFragment());
        mFragments.add(new ConsultingListFragment_NewestFragment());//最新

        // Child fragment manager, so the pages belong to this fragment rather than to the
        // activity.
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int arg0) {
                return mFragments.get(arg0);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        mViewpager.setAdapter(mAdapter);
        // A limit equal to the page count (3) keeps every page alive, so none are rebuilt while
        // swiping.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.setPageMargin(5);

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {//设置viewpager滑动监听
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mViewpager.setCurrentItem(position);
                // Keeps the title colours and selectTabNum in step when the user swipes instead of
                // tapping a tab.
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Reused by each onClick branch; it holds the last intent built.
     */
    private Intent intent;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_qr_code:
                // Scanning and adding a topic require a login; search does not.
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), CaptureActivity.class);
                    intent.putExtra("type", 1);
                    // Request code 999; onActivityResult only logs it.
                    startActivityForResult(intent, 999);
                }
                break;

            case R.id.tab_1:
                selectTab(0);
                break;
            case R.id.tab_2:
                selectTab(1);
                break;
            case R.id.tab_3:
                selectTab(2);
                break;
            case R.id.tv_add_direction://添加话题
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), ChannelActivity.class);
                    intent.putExtra("currentTab", 1);
                    // Request code 124, also only logged in onActivityResult.
                    startActivityForResult(intent, 124);
                }
                break;
            case R.id.tv_seek://搜索
                intent = new Intent(getActivity(), SeekPostActivity.class);
                intent.putExtra("type", 1);//话题
                startActivity(intent);
                break;

        }
    }

    /**
     * Creates a new dialog on every call and stores it in pd, which CodeLogin's listeners dismiss.
     */
    private void initDialog() {
        pd = new ProgressDialog(getActivity());
        pd.setCanceledOnTouchOutside(false);//点击界面外部不可取消
        // Back still cancels the dialog, because only outside touches are blocked. Cancelling only
        // closes it; the request keeps running and its listener calls dismiss later.
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {//取消监听事件
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        pd.setMessage("登录中");//dialog的内容
        pd.show();//展示出来
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
        if (requestQueue != null) {
            // Stops the dispatchers of this fragment's own queue.
            requestQueue.stop();
        }
    }

    /**
     * Sticky, so a FirstEvent posted before registration is delivered as soon as this fragment
     * registers. POSTING runs the handler on the poster's thread, so posts that reach initDialog
     * must come from the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        Log.d("aaa", msg);

        // event.getMsg() must not be null, since equals is called on it.
        if (event.getMsg().equals("codeConsulting")) {
            initDialog();
            CodeLogin(event.getCode());
        }
    }

    /**
     * Posts the stored token and the scanned code. Both listeners dismiss pd, so initDialog must
     * have run before this call.
     */
    private void CodeLogin(final String code) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.chemforum.example/index.php/Company/Qrlogin/login",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("Login", response);

                        // A null result shows no toast, but the dialog is still dismissed below.
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData != null && returnData.getCode() == 200) {
                            // The server's message is shown for both a 200 and any other code.
                            Toast.makeText(getActivity(), returnData.getMsg(), Toast.LENGTH_SHORT).show();

                        } else if (returnData != null) {
                            Toast.makeText(getActivity(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        pd.dismiss();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("token", CINAPP.getInstance().getToken());
                map.put("code", code);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * 获取Activity回调的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for requests 999 and 124 are only logged; nothing in the UI changes.
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("onActivityResult tv_add_direction requestCode =",
                requestCode + ", resultCode =" + resultCode);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public boolean onBackPressed() {
        CINAPP.getInstance().logE("father = onBackPressed");
        // Jzvd.backPress() is true when the video player handles back itself; the fragment then
        // consumes the press.
        if (Jzvd.backPress()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        CINAPP.getInstance().logE("Videos comments", "setUserVisibleHint=" + isVisibleToUser);
    }

    /**
     * 切换到选中的标签页并高亮其标题
     *
     * @param position
     */
    private void selectTab(int position) {
        reSetTabTitle();//首先恢复所有控件的提示文字颜色
        //根据选中的位置，修改被点击的控件的文字颜色
        switch (position) {
            case 0:
                tv_title1.setTextColor(getResources().getColor(R.color.color_3BB2FF));
                break;
            case 1:
                tv_title2.setTextColor(getResources().getColor(R.color.color_3BB2FF));
                break;
            case 2:
                tv_title3.setTextColor(getResources().getColor(R.color.color_3BB2FF));
                break;
            default:
                break;

        }
        // Stored so a later onCreateView reselects the same tab.
        selectTabNum = position;
        mViewpager.setCurrentItem(position);
    }

    /**
     * 设置textView的字体颜色
     */
    private void reSetTabTitle() {
        // Only the first three titles are reset, matching the three pages; titles 4 and 5 keep
        // their colours.
        tv_title1.setTextColor(getResources().getColor(R.color.black));
        tv_title2.setTextColor(getResources().getColor(R.color.black));
        tv_title3.setTextColor(getResources().getColor(R.color.black));
    }
}
