/*
 * Lists the current user's collected posts in pages and supports an edit mode for removing several
 * at once. Item taps either toggle a row's check flag, which is stored on the data item itself, or
 * open a detail screen. Edit mode is entered, left and acted on through FirstEvent messages from
 * EventBus: most are handled only when the event code is "1", and "refresh" is handled for any
 * code. A delete posts the checked tids joined by commas, and on success reloads page 1 and leaves
 * edit mode. The public methods expose edit-mode state, the checked count and bulk check or
 * uncheck to the host.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.LoginActivity;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.PostInfo_VideoActivity;
import com.example.oceanpowerchemical.adapter.MyCollectionAdapter_new;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.GetArticleCollectList;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyArticleCollectionFragment extends Fragment implements VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.no_date)
    TextView no_date;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    private RequestQueue requestQueue;
    /**
     * Starts at 0, so the first load started from init goes through the append branch of the
     * response handler and adds page 1 to the empty list.
     */
    private int refreshType; //refreshType数据刷新状态,1刷新,2加载更多
    private int page = 1;  //获取数据的页码
    /**
     * Screen measurement from WindowUtils, passed to the adapter.
     */
    private int imgwidth;
    private List<ConsultingList_Index_DataBean> datas = new ArrayList<>();
    private MyCollectionAdapter_new myCollectionAdapter;
    /**
     * Remembers the last select-all decision so that a partly checked list toggles relative to it.
     */
    private boolean isDelAll = false;//是否已全选（编辑状态下）
    private KProgressHUD loading;
    /**
     * Set once the HUD has been shown for a page-1 load; the HUD is not shown again until a
     * successful delete resets this flag.
     */
    private boolean isFirstTime = false;//是否第一次获取数据

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_collection_new, null);
        ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        imgwidth = WindowUtils.getAndroiodScreenProperty(getActivity());
        initLoading();
        init();
        return view;
    }

    private void initLoading() {
        loading = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(getString(R.string.on_loading))
                .setDimAmount(0.5f);
    }

    private void init() {
        no_date.setVisibility(View.GONE);
        // The queue is built once per instance and stopped in onDestroy.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        mRefreshLayout.addOnRefreshListener(this);
        myCollectionAdapter = new MyCollectionAdapter_new(datas, imgwidth);
        myCollectionAdapter.setMain(false);
        myCollectionAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.addItemDecoration(new RecyclerViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 10, ContextCompat.getColor(getActivity(), R.color.transparent)));
        rvList.setAdapter(myCollectionAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // In edit mode a tap flips both the visible CheckBox and the flag on the matching
                // data item, so getCheckedNum and delCollections see the change.
                if (myCollectionAdapter.isDel()) {
                    CheckBox checkBox = view.findViewById(R.id.checkBox);
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        datas.get(i).setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                        datas.get(i).setChecked(true);
                    }
                    // Posted with code "1", but this class's own handler has no branch for
                    // "CheckedChange" and only logs it.
                    EventBus.getDefault().post(new FirstEvent("CheckedChange", "1"));
                } else {
                    // A user id of -1 sends the user to login instead of opening the post.
                    if (CINAPP.getInstance().getUId() == -1) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        Intent intent;
                        // A positive is_vedio value selects the video detail screen; zero or below
                        // selects the plain post screen.
                        if (datas.get(i).getIs_vedio() > 0) {
                            intent = new Intent(getActivity().getApplicationContext(), PostInfo_VideoActivity.class);
                        } else {
                            intent = new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
                        }
                        intent.putExtra("title", datas.get(i).getTitle());
                        intent.putExtra("message", datas.get(i).getMessage());
                        intent.putExtra("replies", datas.get(i).getReplies());
                        intent.putExtra("views", datas.get(i).getViews());
                        intent.putExtra("username", datas.get(i).getUsername());
                        intent.putExtra("avatar", datas.get(i).getAvatar());
                        intent.putExtra("ctime", datas.get(i).getCtime());
                        intent.putExtra("is_verify", datas.get(i).getIs_verify());
                        intent.putExtra("verify_title", datas.get(i).getVerify_title());
                        // The post's tid travels under the key "pid".
                        intent.putExtra("pid", datas.get(i).getTid());
                        startActivityForResult(intent, 222);
                    }
                }
            }
        });
        myCollectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                return false;
            }
        });
        myCollect();
    }

    @Override
    public void onRefresh() {
        no_date.setVisibility(View.GONE);

        refreshType = 1;
        page = 1;
        myCollect();
    }

    @Override
    public void onLoadMoreRequested() {
        refreshType = 2;
        page++;
        myCollect();
    }

    private void myCollect() {
        // The HUD is shown only for the first page-1 load; later refreshes rely on the
        // pull-to-refresh indicator.
        if (!isFirstTime && page == 1) {
            loading.show();
            isFirstTime = true;
        }
        String url = "https://appapi.chemforum.example/index.php/api/topic_post/myCollectThread?"
                + "user_id=" + CINAPP.getInstance().getUId() + "&page=" + page + "&type=1";
        CINAPP.getInstance().logE("MYCOLLECT url", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("我收藏的帖子", arg0);
                Gson gson = new Gson();
                // The body is parsed twice: first as ReturnData to read the code, then as
                // GetArticleCollectList for the rows.
                ReturnData returnData = gson.fromJson(arg0, ReturnData.class);
                if (returnData.getCode() == 200) {
                    GetArticleCollectList getLists = gson.fromJson(arg0, GetArticleCollectList.class);

                    if (refreshType == 1) {
                        datas.clear();
                        datas.addAll(getLists.getData());
                        myCollectionAdapter.setNewData(datas);
                    } else {
                        myCollectionAdapter.addData(getLists.getData());
                        myCollectionAdapter.loadMoreComplete();
                    }
                    // A page with fewer than 10 rows is taken as the last one; for example, 7 rows
                    // end load-more even though the append succeeded.
                    if (getLists.getData().size() < 10) {
                        myCollectionAdapter.loadMoreEnd(false);
                    }
                } else {
                    //数据加载结束，隐藏加载更多View
                    myCollectionAdapter.loadMoreEnd(false);
                }
                // Unlike the error path, a response also hides the empty-state text once any rows
                // are present.
                if (myCollectionAdapter.getData().size() == 0) {
                    no_date.setVisibility(View.VISIBLE);
                } else {
                    no_date.setVisibility(View.GONE);
                }
                mRefreshLayout.refreshComplete();
                // Matches the page-1 condition used to show the HUD.
                if (page == 1) {
                    loading.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("aaa", arg0.toString());
                no_date.setVisibility(View.VISIBLE);
                mRefreshLayout.refreshComplete();

                if (page == 1) {
                    loading.dismiss();
                }
                // Undoes the increment made in onLoadMoreRequested so the failed page is requested
                // again next time.
                if (refreshType == 2) {
                    page--;
                    myCollectionAdapter.loadMoreFail();
                }
            }
        });
        requestQueue.add(stringRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        CINAPP.getInstance().logE("onEventPost MyVideoCollectionFragment", "msg = " + event.getMsg() + ", getCode = " + event.getCode());

        // "refresh" is handled whatever the code is; the remaining messages need code "1".
        if (event.getMsg().equals("refresh")) {
            refreshType = 1;
            page = 1;
            myCollect();
        }
        if ("1".equals(event.getCode())) {
            if (event.getMsg().equals("ArticleCollection_Refresh")) {//刷新
                refreshType = 1;
                page = 1;
                myCollect();
            }
            if (event.getMsg().equals("SHOW_DEL")) {//编辑
                // Entering edit mode starts with every row unchecked.
                checkAll(false);
                myCollectionAdapter.setDel(true);
            } else if (event.getMsg().equals("SHOW_DEL_ALL")) {//全部选中
                boolean isDelAll_temp = isDelAll;
                // isAllChecked returns 0 when every row is checked, 1 when none is and 2 when some
                // are. All checked leads to unchecking all, none checked leads to checking all,
                // and a mix flips the previous choice, so if isDelAll was true the mixed list is
                // cleared.
                switch (isAllChecked()) {
                    case 0:
                        isDelAll = false;
                        break;
                    case 1:
                        isDelAll = true;
                        break;
                    case 2:
                        isDelAll = isDelAll_temp ? false : true;
                        break;
                    default:
                        isDelAll = isDelAll_temp ? false : true;
                        break;
                }
                checkAll(isDelAll);
                myCollectionAdapter.setDel(true);
            } else if (event.getMsg().equals("HIDE_DEL")) {//取消编辑
                myCollectionAdapter.setDel(false);
            } else if (event.getMsg().equals("DEL")) {//删除
                // Sends the delete request for the rows currently flagged as checked.
                delCollections();
            }
        }
    }

    private void delCollections() {
        String posturl = "https://appapi.chemforum.example/index.php/api/topic_post/doCollect";
        CINAPP.getInstance().logE("delCollections", posturl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, posturl, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("delCollections", arg0);
                Gson gson = new Gson();
                ReturnData reData = gson.fromJson(arg0, ReturnData.class);
                // Codes 200 and 201 both count as success: the list reloads from page 1 with the
                // HUD allowed again, and edit mode is switched off.
                if (reData.getCode() == 200 || reData.getCode() == 201) {//成功
                    refreshType = 1;
                    page = 1;
                    isFirstTime = false;
                    myCollect();
                    myCollectionAdapter.setDel(false);
                } else {
                    // Any exception thrown while showing the toast is swallowed inside the
                    // listener.
                    try {
                        Toast.makeText(getActivity(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("delCollections", arg0.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Built each time Volley asks for the parameters, from the check flags at that
                // moment; with tids 5 and 9 checked this gives "5,9," and the trailing comma is
                // removed below.
                String ids = "";
                if (datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).isChecked()) {
                            ids = ids + datas.get(i).getTid() + ",";
                        }
                    }
                }
                // If nothing is checked, ids stays empty and an empty tid is sent.
                if (ids.length() > 0) {
                    ids = ids.substring(0, ids.length() - 1);
                }
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("tid", ids);
                map.put("is_collect", "1");
                CINAPP.getInstance().logE("delCollections" + " = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                // The same processed map that was logged is what gets posted.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * 0代表全选中，1代表全未选中，2代表有部分选中
     *
     * @return
     */
    private int isAllChecked() {
        // An empty list counts as none checked, so select-all on an empty list sets isDelAll to
        // true and checks nothing.
        if (datas.isEmpty()) {
            return 1;
        }
        // The first row's flag decides which loop runs, and each loop stops at the first row that
        // differs; for example, [checked, checked, unchecked] breaks on the third row and falls
        // through to 2.
        boolean isCheckedAll = datas.get(0).isChecked(); //假设全部选中
        if (isCheckedAll) {//假设全部选中
            for (ConsultingList_Index_DataBean data : datas) {
                if (isCheckedAll && data.isChecked()) {
                    isCheckedAll = true;
                } else {
                    isCheckedAll = false;
                    break;
                }
            }
            if (isCheckedAll) {
                return 0;
            }
        } else {//否则假设全未选中
            for (ConsultingList_Index_DataBean data : datas) {
                if (!isCheckedAll && !data.isChecked()) {//前面全未选中
                    isCheckedAll = false;
                } else {
                    isCheckedAll = true;
                    break;
                }
            }
            if (!isCheckedAll) {
                return 1;
            }
        }
        return 2;
    }

    public boolean isCheckedShow() {
        // Returns false before init has created the adapter.
        return myCollectionAdapter == null ? false : myCollectionAdapter.isDel();
    }

    /**
     * Counts the flags stored on the data items, which the tap handler and checkAll keep up to
     * date.
     */
    public int getCheckedNum() {
        int num = 0;
        for (ConsultingList_Index_DataBean data : datas) {
            if (data.isChecked()) {
                num++;
            }
        }
        return num;
    }

    /**
     * Only the data flags change here; this method makes no adapter notify call.
     */
    public void checkAll(boolean isCheck) {
        for (ConsultingList_Index_DataBean data : datas) {
            data.setChecked(isCheck);
        }
    }


}
