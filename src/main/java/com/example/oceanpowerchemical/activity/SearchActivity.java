/*
 * Shows a two-page search screen: a ViewPager with a SearchContentFragment at index 0, labelled
 * "搜索全部", and a SearchTitleFragment at index 1, labelled "仅搜索标题", with tab bars kept in step with
 * the pager. The starting tab and keyword come from the launching Intent's "action", "currentTab"
 * and "key" extras, read in onCreate and again in onNewIntent when the activity is reused. The
 * shared fields key and currentTab drive the screen. The search box, tab taps and page swipes
 * update them and then call selectTab, which recolors the tabs, moves the pager and passes key to
 * a fragment's searchTitle. A separate button posts the displayed keyword to the server as a
 * keyword the user follows.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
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
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.SearchContentFragment;
import com.example.oceanpowerchemical.fragment.SearchTitleFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.searchview.ICallBack;
import com.example.oceanpowerchemical.widget.searchview.SearchDirectionView;
import com.example.oceanpowerchemical.widget.searchview.bCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener so all three tab layouts share the single onClick handler.
 */
public class SearchActivity extends SlidingActivity implements View.OnClickListener {
    /**
     * ButterKnife fills these view fields in onCreate; they stay null until ButterKnife.bind runs,
     * and they must not be private for the generated binder to assign them.
     */
    @BindView(R.id.search_view)
    SearchDirectionView searchView;
    @BindView(R.id.key_word)
    TextView key_word;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.tab_1)
    LinearLayout tab_1;
    @BindView(R.id.tab_2)
    LinearLayout tab_2;
    @BindView(R.id.tab_3)
    LinearLayout tab_3;
    @BindView(R.id.tv_title1)
    TextView tv_title1;
    @BindView(R.id.tv_title2)
    TextView tv_title2;
    @BindView(R.id.tv_title3)
    TextView tv_title3;
    @BindView(R.id.tv_guanzhu)
    TextView tv_guanzhu;

    /**
     * Created in initDatas and stopped in onDestroy; only addKeywordByUser queues requests on it.
     */
    private RequestQueue requestQueue;
    private FragmentPagerAdapter mAdapter;
    /**
     * List order fixes the pager positions: index 0 is the content fragment, index 1 the title
     * fragment.
     */
    private List<Fragment> mFragments;//页面集合
    /**
     * Tab index: 0 selects the content page, 1 the title page, and 2 is tab_3, which initViews
     * hides.
     */
    private int currentTab = 0;//默认指针在第一
    /**
     * Despite the names, mainPictureFragment is the title-only page at index 1 and
     * myMessageFragment is the full search page at index 0.
     */
    private SearchTitleFragment mainPictureFragment;
    private SearchContentFragment myMessageFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        // Registered before anything else so sticky FirstEvent posts reach onEventPost;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        // "action" wins over "currentTab"; when both extras are present, only "action" sets the
        // starting tab.
        if (getIntent().hasExtra("action")){
            messageNotificationOpen(getIntent());
        }else if (getIntent().hasExtra("currentTab")){
            currentTab = getIntent().getIntExtra("currentTab",0);
        }
        // Read before initDatas so the keyword lands in the search box, the key_word label and the
        // content fragment's argument bundle.
        if (getIntent().hasExtra("key")){
            key = getIntent().getStringExtra("key");
        }
        // Order matters: initDatas creates both fragments, and selectTab calls searchTitle on
        // them, so selectTab must run after initDatas.
        initViews();
        initEvents();
        initDatas();
        selectTab(currentTab);
        isCreated = true;
        CINAPP.getInstance().logE("MainActivity MyMessageFragment onCreateView "+" end");
    }
    /**
     * Set to true only at the end of onCreate; other code can query or reset it through isCreated
     * and setCreated.
     */
    private boolean isCreated = false;

    public boolean isCreated() {
        return isCreated;
    }

    public void setCreated(boolean created) {
        isCreated = created;
    }

    @Override
    public void onResume() {
        super.onResume();
        CINAPP.getInstance().logE("MainActivity MyMessageFragment onResume "+" currentTab ="+currentTab);
    }


    private void initViews() {

        tv_title2.setText("仅搜索标题");
        tv_title1.setText("搜索全部");
        // With tab_3 gone, only two tabs can be tapped, matching the two fragments in the pager.
        tab_3.setVisibility(View.GONE);

        searchView.setOnClickBack(new bCallBack() {
            @Override
            public void BackAciton() {
                finish();
            }
        });
        searchView.setOnClickSearch(new ICallBack() {
            @Override
            public void SearchAciton(String string) {

                // Hides the keyboard, then takes the box text as the new key; key_word shows it,
                // and tv_guanzhu later reads it from there.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(SearchActivity.this.searchView.getEditSearch().getWindowToken(), 0);
                key = SearchActivity.this.searchView.getEditSearch().getText().toString();
                key_word.setText(key);

                // Only tab 1 goes to the title fragment; any other value, 0 or 2, refreshes the
                // content fragment. For example, with currentTab 0 the full search page reloads
                // with the new key.
                if (currentTab ==1) {
                    //刷新选中页面
                    mainPictureFragment.searchTitle(key);
                } else {
                    //刷新选中页面
                    myMessageFragment.searchTitle(key);
                }
                //调用searchTitle方法刷新对应页面
            }
        });

        tv_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the keyword last shown in key_word, which came from the last search or the
                // Intent, not any unsubmitted text in the box.
                String keyword = key_word.getText().toString();
                if (TextUtils.isEmpty(keyword)){
                    Toast.makeText(getApplicationContext(),"请输入关键词并搜索。",Toast.LENGTH_SHORT).show();
                }else {
                    addKeywordByUser(keyword);
                }
            }
        });
        mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    //3个tab的点击监听
    private void initEvents() {
        // All three tabs route to this activity's onClick, which maps each view id to a tab index.
        tab_1.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        tab_3.setOnClickListener(this);
    }

    /**
     * Starts empty; onCreate, onNewIntent and each search submission overwrite it, and selectTab
     * always passes the current value to a fragment.
     */
    String key = "";
    private void initDatas() {
        // Fills the box and label only when a keyword arrived with the Intent.
        if(!TextUtils.isEmpty(key)){
            searchView.getEditSearch().setText(key);
            key_word.setText(key);
        }
        requestQueue = Volley.newRequestQueue(this);
        // Only the content fragment gets the key as an argument; the title fragment receives the
        // key through the searchTitle calls from selectTab.
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        mainPictureFragment = new SearchTitleFragment();
        myMessageFragment = new SearchContentFragment();
        myMessageFragment.setArguments(bundle);
        mFragments = new ArrayList<Fragment>();
        //将fragment加入集合中
        mFragments.add(myMessageFragment);
        mFragments.add(mainPictureFragment);

        //初始化适配器
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                CINAPP.getInstance().logE("getItem", "" + position);


                // For a null slot, a new fragment is built with the current key as its argument
                // and inserted into mFragments at that position before being returned.
                switch (position) {
                    case 0:
                        if (mFragments.get(position) == null){
                            myMessageFragment = new SearchContentFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("key", key);
                            myMessageFragment.setArguments(bundle);
                            mFragments.add(position, myMessageFragment);
                            CINAPP.getInstance().logE("getItem", position + " == null");
                        }
                        break;
                    case 1:
                        if (mFragments.get(position) == null){
                            mainPictureFragment = new SearchTitleFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("key", key);
                            mainPictureFragment.setArguments(bundle);
                            mFragments.add(position, mainPictureFragment);
                            CINAPP.getInstance().logE("getItem", position + " == null");
                        }
                        break;

                }

                return mFragments.get(position);
            }
        };
        //绑定适配器
        mViewpager.setAdapter(mAdapter);
        //设置缓存的页面数量
        mViewpager.setOffscreenPageLimit(2);
        //设置页面监听
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Swiping stores the new index in currentTab and calls selectTab, which recolors the
            // tabs and refreshes that page with key.
            @Override
            public void onPageSelected(int i) {
                mViewpager.setCurrentItem(i);
                currentTab = i;
                selectTab(currentTab);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    //tab的点击监听
    @Override
    public void onClick(View view) {
        // Maps each tab view to its index, stores it in currentTab, then applies it through
        // selectTab.
        switch (view.getId()){
            case R.id.img_back:
                finish();
            case R.id.tab_1:
                currentTab = 0;

                selectTab(currentTab);
                break;
            case R.id.tab_2:
                currentTab = 1;
                selectTab(currentTab);
                break;
            case R.id.tab_3:
                currentTab = 2;
                selectTab(currentTab);
                break;
            default:
                break;
        }
    }

    //选中tab的转换
    public void selectTab(int i) {

        // Resets both visible tabs to transparent with grey text, so only the tab chosen below is
        // highlighted.
        reSetTabTitle();
        // Example: i = 1 colors tab_2 red with white text and refreshes the title fragment; i = 2
        // highlights nothing.
        switch (i) {
            case 0:
                tab_1.setBackgroundColor(getResources().getColor(R.color.color_F9595B));
                tv_title1.setTextColor(getResources().getColor(R.color.white));
                //刷新选中页面
                myMessageFragment.searchTitle(key);
                break;
            case 1:
                tab_2.setBackgroundColor(getResources().getColor(R.color.color_F9595B));
                tv_title2.setTextColor(getResources().getColor(R.color.white));
                //刷新选中页面
                mainPictureFragment.searchTitle(key);
                break;

            default:
                break;
        }
        // When i differs from the shown page, this fires onPageSelected, which sets currentTab to
        // i and runs selectTab once more for the same index.
        mViewpager.setCurrentItem(i);

        // This step picks the fragment by the currentTab field, not by the argument i.
        if (currentTab ==1) {
            //刷新选中页面
            mainPictureFragment.searchTitle(key);
        } else {
            //刷新选中页面
            myMessageFragment.searchTitle(key);
        }
        //调用searchTitle方法刷新对应页面
    }

    //重置所有的tab
    private void reSetTabTitle() {
        tab_1.setBackgroundColor(getResources().getColor(R.color.transparent));
        tab_2.setBackgroundColor(getResources().getColor(R.color.transparent));

        tv_title1.setTextColor(getResources().getColor(R.color.color_67));
        tv_title2.setTextColor(getResources().getColor(R.color.color_67));
    }


    /************************************* EventBus *******************************************/

    @Override
    public void onDestroy() {
        // requestQueue is created during onCreate, so it exists by the time the activity is
        // destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        requestQueue.stop();
    }

    /**
     * Sticky subscriber on the posting thread: after the base class handles the event, it only
     * logs the message and code.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        super.onEventPost(event);
        String msg = event.getMsg();
        String code = event.getCode();
        CINAPP.getInstance().logE("MyMessageFragment onEventPost", "msg = " + msg + ",code = " + code);

    }
    /**
     * Posts user_id and keyword. A null parse shows "操作失败", code 200 shows a long toast centered
     * on screen, and any other code shows the server's message. Network errors are only logged.
     */
    private void addKeywordByUser(final String keyword) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/push_news/addKeywordByUser",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ReturnData getList = MyTool.GsonToBean(response, ReturnData.class);
                        if (getList == null) {
                            Toast.makeText(getApplicationContext(),"操作失败",Toast.LENGTH_SHORT).show();
                        } else if(getList.getCode() == 200){
                            Toast toast = Toast.makeText(getApplicationContext(),"关注成功，系统将会在首页为您推送相关内容",Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0,0);
                            toast.show();
                        }else{
                            Toast.makeText(getApplicationContext(),getList.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CINAPP.getInstance().logE("aaa", volleyError.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The "" + concatenation turns the user id into a string; both entries then go
                // through CINAPP.getMethodPostMap, whose result becomes the request body.
                map.put("user_id",""+CINAPP.getInstance().getUId());
                map.put("keyword",""+keyword);
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        requestQueue.add(stringRequest);

    }


    /**
     * Does not write currentTab itself; selectTab applies tab to the colors and pager, and
     * onPageSelected updates currentTab if the page actually changes.
     */
    public void changeTab(final int tab){

        // selectTab(tab) runs once, after the next layout pass; the listener then removes itself.
        tv_title1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv_title1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                selectTab(tab);
            }
        });

    }


    @Override
    protected void onNewIntent(Intent intent) {
        if (intent.hasExtra("action")){
            messageNotificationOpen(intent);
        }else if (intent.hasExtra("currentTab")){
            currentTab = intent.getIntExtra("currentTab",0);
        }
        if (intent.hasExtra("key")){
            key = intent.getStringExtra("key");
            searchView.getEditSearch().setText(key);
            key_word.setText(key);
        }
        selectTab(currentTab);
    }
    /**
     * Treats the "action" extra as a tab index; the default of -1 applies only when the extra is
     * not an int.
     */
    private void messageNotificationOpen(Intent intent) {
        currentTab = intent.getIntExtra("action",-1);
    }
}
