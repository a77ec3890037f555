/*
 * Shows a list of videos as swipeable full-screen pages and fetches more pages from the server
 * when the user drags past the last one. onCreate builds the starting list either from a JSON page
 * passed in the intent or, for a deep link, from a single video id. initView turns each entry into
 * a VideoSwitchFragment held by a ViewPager. mData and mFragments grow together: a successful
 * fetch appends to mData, then updateView appends matching fragments and refreshes the adapter.
 * The lifecycle methods stop, restart, replay and release the static aliyunVodPlayer on
 * VideoSwitchFragment.
 */
package com.example.oceanpowerchemical.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.BaseActivity;
import com.example.oceanpowerchemical.fragment.VideoSwitchFragment;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.interfaces.OnHeadlineSelectedListener;
import com.example.oceanpowerchemical.json.GetVideoDetialData;
import com.example.oceanpowerchemical.json.GetVideoListData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.ViewFindUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频播放
 */

public class VideoSwitchActivity extends BaseActivity {

    /**
     * Holds one fragment per entry of mData, at the same index. getPageTitle reads mData with the
     * adapter's position, so both lists must keep the same length and order.
     */
    private List<VideoSwitchFragment> mFragments = new ArrayList<>();
    @BindView(R.id.title)
    SlidingTabLayout title;
    private FragmentStatePagerAdapter mAdapter;
    ViewPager mViewpager;
    private RequestQueue requestQueue;
    private List<GetVideoDetialData.DataBean> mData = new ArrayList<>();
    private RelativeLayout.LayoutParams layoutParams;
    private OnHeadlineSelectedListener mCallback;
    private Intent intent;
    /**
     * Index of the page being shown; it comes from the intent first and is updated on every page
     * change.
     */
    private int currentTab = 0;
    private int classid;
    /**
     * Stays -1 in list mode. Any other value comes from the FromDeepLink extra and turns off
     * paging and the extra fragment arguments.
     */
    private int isFromDeepLink = -1;
    private int playid = -1;

    /**
     * Together these three flags gate loadMore: a request starts only while the last page is
     * showing, the user is dragging, and no earlier request is pending.
     */
    private boolean isLastPage = false;//是否最后一个
    private boolean isDragPage = false;   //是否拖动viewpager
    private boolean canJumpPage = true;    //加载成功之前滑动viewpager要是多次判断会执行多次网络请求

    /**
     * Number of the last page loaded. loadMore raises it before requesting, and a failed request
     * lowers it again.
     */
    private int page = 1;
    private int type = 0;
    /**
     * Set once the server returns a short page or an error code; after that loadMore does nothing.
     */
    private boolean isPageEnd = false;
    /**
     * Shared by showDialog, dismisDialog and the 3-second timer. Whichever comes second, the timer
     * or the request's end, sees it true and closes the dialog.
     */
    private boolean isPdCancel=false;
    private ProgressDialog pd;
    private Handler handler=new Handler();
    /**
     * The dialog cannot be cancelled by touch or the back key, so it closes only through
     * dismisDialog, the timer, or onDestroy.
     */
    private void initDialog() {
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isPdCancel=true;
            }
        });
        pd.setMessage("正在加载...");
    }

      /**
       * Keeps the dialog up for at least 3 seconds. Example: a reply after 1 s finds the flag
       * false and only sets it, and the timer dismisses the dialog at 3 s. A reply after 5 s finds
       * the flag already set by the timer and dismisses at once.
       */
      private void showDialog(){
          if(pd!=null&&!pd.isShowing()){
              pd.show();
              isPdCancel=false;
              handler.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                      if(isPdCancel&&pd.isShowing()){
                          pd.dismiss();
                      }
                      isPdCancel=true;
                  }
              },3000);
          }
      }

      /**
       * Closes the dialog only if the 3-second timer has already run; otherwise it marks the
       * request as done and leaves closing to the timer. It needs initDialog to have run first.
       */
      private void dismisDialog(){
          if(isPdCancel&&pd.isShowing()){
              pd.dismiss();
          }
          isPdCancel=true;
      }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before setContentView, so the full-screen setup
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏电池条
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_switch);
        ButterKnife.bind(this);
        // Registering needs the @Subscribe method below; onDestroy unregisters to match.
        EventBus.getDefault().register(this);    //消息订阅
        requestQueue = CINAPP.getInstance().getRequestQueue();
        Gson gson = new Gson();

        Bundle bundle = getIntent().getExtras();
        currentTab = bundle.getInt("position");  //当前播放
        classid = bundle.getInt("classid");  //视频分区
        // A deep link carries only a video id, so the list becomes one entry with just vid set.
        if (bundle.containsKey("FromDeepLink")) {
            isFromDeepLink = bundle.getInt("FromDeepLink");
            playid = bundle.getInt("playid");
            List<GetVideoDetialData.DataBean> mListDate = new ArrayList<>();
            GetVideoDetialData.DataBean mDateBean = new GetVideoDetialData.DataBean();
            mDateBean.setVid(playid);
            mListDate.add(mDateBean);
            mData = mListDate;
        } else {
            isFromDeepLink = -1;
            // page is the page already held in the gs JSON, so the first loadMore asks for the
            // page after it.
            page = bundle.getInt("page");
            type = bundle.getInt("type");
            action = bundle.getString("action");
            String mListData = bundle.getString("gs");
            GetVideoListData getVideoListData = gson.fromJson(mListData, GetVideoListData.class);
            mData = getVideoListData.getData();
        }
        CINAPP.getInstance().logE("VideoSwitchActivity", "currentTab = " + currentTab + ", mData.size() = " + mData.size() + ", classid = " + classid+", page = "+page+", type = "+type);
        // initDialog runs after initView. pd is still set before any request, because a request
        // can only start from a later drag.
        initView();
        initDialog();
    }

    private void initView() {
        //创建若干个fragment
        mFragments.clear();
        for (int i = 0; i < mData.size(); i++) {
            // Each fragment gets its video id and index. The cover, play, video-id and detail
            // fields are added only in list mode, since a deep-link entry has none of them.
            VideoSwitchFragment videosFragment = VideoSwitchFragment.newInstance(i);
            Bundle bundle = new Bundle();
            bundle.putInt("videoId", mData.get(i).getVid());
            bundle.putInt("position", i);
            if (isFromDeepLink < 0) {
                bundle.putString("coverurl", mData.get(i).getThumbnail());
                bundle.putString("play_url", mData.get(i).getPlay_url());
                bundle.putString("videoAliyunId", mData.get(i).getVideoid());
                bundle.putString("detailurl", mData.get(i).getDetailurl());
            }
            videosFragment.setArguments(bundle);
            mFragments.add(i, videosFragment);
        }
        mViewpager = ViewFindUtils.find(getWindow().getDecorView(), R.id.viewpager);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewpager.setAdapter(mAdapter);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                CINAPP.getInstance().logE("onPageScrolled isLastPage =", isLastPage + " ,  isDragPage = " + isDragPage + ", positionOffsetPixels =  " + positionOffsetPixels);
                // Dragging on the last page starts one load. canJumpPage stays false until the
                // request's success or error callback resets it, so repeated scroll callbacks
                // during one drag send no more requests.
                if (isLastPage && isDragPage && canJumpPage) {  //停在最后一页并且正在拖动时加载下一页
                    canJumpPage = false;
                    if (isFromDeepLink < 0) {
                        loadMore();
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                CINAPP.getInstance().logE("onPageScrolled position =", "" + position);
                mViewpager.setCurrentItem(position);
                currentTab = position;
                // This is compared against mData's current size, so after a fetch appends items
                // the same position no longer counts as last.
                isLastPage = (position == mData.size() - 1) ? true : false;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 1 is ViewPager.SCROLL_STATE_DRAGGING. Settling and idle both clear the flag, so
                // only a user drag can trigger a load.
                isDragPage = (state == 1) ? true : false;
            }
        });

        // Keeps up to five pages on each side of the current one alive instead of letting the
        // adapter destroy them.
        mViewpager.setOffscreenPageLimit(5);
        mViewpager.setPageMargin(5);
        mViewpager.setCurrentItem(currentTab);
    }


    //每次增加一页
    private void updateView(List<GetVideoDetialData.DataBean> data) {
        // The position argument is the index within this batch, not within mData. The caller must
        // append the same items to mData first so that titles stay aligned.
        for (int i = 0; i < data.size(); i++) {
            VideoSwitchFragment videosFragment = VideoSwitchFragment.newInstance(i);
            Bundle bundle = new Bundle();
            bundle.putInt("videoId", data.get(i).getVid());
            bundle.putInt("position", i);
            bundle.putString("coverurl", data.get(i).getThumbnail());
            bundle.putString("play_url", data.get(i).getPlay_url());
            bundle.putString("videoAliyunId", data.get(i).getVideoid());
            bundle.putString("detailurl", data.get(i).getDetailurl());
            videosFragment.setArguments(bundle);
            mFragments.add(videosFragment);
        }
        mAdapter.notifyDataSetChanged();
    }

    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        private FragmentManager fm;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mData.get(position).getTitle();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged drop every page and request it again from
         * getItem. That is how the appended fragments appear, and it also rebuilds the existing
         * pages.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is a static field shared by the fragments. Releasing it and nulling the
        // reference keeps the other lifecycle methods here from using it afterwards.
        if (VideoSwitchFragment.aliyunVodPlayer != null) {
            VideoSwitchFragment.aliyunVodPlayer.release();
            VideoSwitchFragment.aliyunVodPlayer = null;
        }
        EventBus.getDefault().unregister(this);
        // Drops any pending 3-second dialog timer so it cannot run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CINAPP.getInstance().logE("aliyunVodPlayer activity  &onResume--->");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        CINAPP.getInstance().logE("aliyunVodPlayer activity  &onRestart--->");
        // Pairs with onStop: playback stopped when the activity leaves the screen is started again
        // when it returns.
        if (VideoSwitchFragment.aliyunVodPlayer != null)
            VideoSwitchFragment.aliyunVodPlayer.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (VideoSwitchFragment.aliyunVodPlayer != null)
            VideoSwitchFragment.aliyunVodPlayer.stop();
    }


    /**
     * Sticky delivery means an event posted before registration in onCreate is still received.
     * POSTING runs the handler on the thread that posted the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    @Override
    public void onEventPost(FirstEvent event) {
        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        CINAPP.getInstance().logE("aaa", msg);

        if (event.getMsg().equals("RefreshVideoSupport")) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        CINAPP.getInstance().logE("aliyunVodPlayer VideoSwitchActivity requestCode= " + requestCode, " resultCode = " + resultCode);
        // Coming back from another activity calls replay on the shared player, if one exists.
        if (VideoSwitchFragment.aliyunVodPlayer != null) {
            CINAPP.getInstance().logE("aliyunVodPlayer replay VideoSwitchFragment.aliyunVodPlayer != null");
            VideoSwitchFragment.aliyunVodPlayer.replay();
        }
    }

    /**
     * Each call moves on one page, so the request below fetches the next page. Once the list has
     * ended nothing is requested, and canJumpPage stays false.
     */
    public void loadMore() {
        CINAPP.getInstance().logE("loadMore", "isPageEnd = " + isPageEnd + ", page = " + page);
        if (!isPageEnd) {
            page++;
            getVideoList();
        }
    }

    protected void getVideoList() {
        // MYVIDEOS switches to the user's own uploads, and NOMORE sends no request at all. Any
        // other action, including none, loads the class list using classid, type and page.
        if ("MYVIDEOS".equals(action)) {   //我的视频
            getMyVideoList();
        } else if (!"NOMORE".equals( action)) {
            showDialog();
            String getVideoListUrl = "https://api.videoforum.example/index.php/api/video/getVideoList?user_id=" + CINAPP.getInstance().getUId() + "&classid=" + classid+ "&type=" + type+ "&page=" + page + "&page_size=" + CINAPP.page_size;
            CINAPP.getInstance().logE("getVideoListUrl", CINAPP.getInstance().getMethodGETUrl(getVideoListUrl));
            StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(getVideoListUrl), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Gson gson = new Gson();
                    CINAPP.getInstance().logE("getVideoList", response);
                    // The body is parsed twice: first as ReturnData for the code and message,
                    // then, on code 200, as GetVideoListData for the items.
                    ReturnData returnData = gson.fromJson(response, ReturnData.class);
                    if (returnData.getCode() == 200) {
                        //加载成功
                        isPageEnd = false;
                        isLastPage = false;
                        canJumpPage = true;
                        GetVideoListData getVideoListData = gson.fromJson(response, GetVideoListData.class);
                        // mData grows before updateView so fragment and title indexes match.
                        // Example: with a page size of 10, a reply of 4 items adds four pages and
                        // sets isPageEnd, so the next drag on the last page requests nothing.
                        mData.addAll(getVideoListData.getData());

                        updateView(getVideoListData.getData());
                        if (getVideoListData.getData().size() < CINAPP.page_size) {
                            isPageEnd = true;

                        }
                    } else {
                        // Any non-200 code ends paging. canJumpPage is not reset here, so dragging
                        // starts no further loads.
                        isPageEnd = true;
                        Toast.makeText(VideoSwitchActivity.this, returnData.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    dismisDialog();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CINAPP.getInstance().logE("getVideoList", error.toString());
                    // Undoes the increment from loadMore so the next drag retries the same page,
                    // and reopens canJumpPage for that retry.
                    page--;
                    canJumpPage = true;
                    dismisDialog();
                }
            });
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Set from the intent in list mode; left null for a deep link.
     */
    String action;
    protected void getMyVideoList() {
        showDialog();
        // Same flow as getVideoList, but for the current user's uploads, with no class, type or
        // page size in the query.
        String getVideoListUrl = "https://api.videoforum.example/index.php/api/video/getPushVideoList?user_id=" + CINAPP.getInstance().getUId() + "&authorid=" + CINAPP.getInstance().getUId() + "&vtype=0" + "&page=" + page;
        CINAPP.getInstance().logE("getMyVideoList", CINAPP.getInstance().getMethodGETUrl(getVideoListUrl));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(getVideoListUrl), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                CINAPP.getInstance().logE("getMyVideoList", response);
                ReturnData returnData = gson.fromJson(response, ReturnData.class);
                // Success and failure handling match getVideoList, so the same flags, the page
                // rollback and the dialog timing apply here too.
                if (returnData.getCode() == 200) {
                    //加载成功
                    isPageEnd = false;
                    isLastPage = false;
                    canJumpPage = true;
                    GetVideoListData getVideoListData = gson.fromJson(response, GetVideoListData.class);
                    mData.addAll(getVideoListData.getData());
                    updateView(getVideoListData.getData());
                    if (getVideoListData.getData().size() < CINAPP.page_size) {
                        isPageEnd = true;

                    }
                } else {
                    isPageEnd = true;
                    Toast.makeText(VideoSwitchActivity.this, returnData.getMsg(), Toast.LENGTH_SHORT).show();
                }
                dismisDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getMyVideoList", error.toString());
                page--;
                canJumpPage = true;
                dismisDialog();
            }
        });
        requestQueue.add(stringRequest);
    }

}
