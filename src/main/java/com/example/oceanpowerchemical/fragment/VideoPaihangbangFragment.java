/*
 * Shows three ranking lists of videos behind a radio group, one panel per button, each fetched
 * page by page from the same getRankingList endpoint with a different cycle value. Each list has
 * its own parallel set of state: data list, adapter, page counter, refresh mode, empty-state text
 * and pull-to-refresh layout. getRankingList, getRankingList1 and getRankingList2 each touch only
 * their own set. Pull-to-refresh resets a list to page 1 and replaces its contents, while
 * scrolling to the end raises the page and appends. A list is fetched on selection only while it
 * is empty, and pending requests are cancelled when the view is destroyed.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.PaihangBangAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.VideoBaseFragment;
import com.example.oceanpowerchemical.json.PaihangbangData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.leelay.freshlayout.verticalre.VRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class VideoPaihangbangFragment extends VideoBaseFragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * Root of the last inflated layout. It is kept across view re-creation so it can be detached
     * from its old parent.
     */
    View inflaterView;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.btn_zhou)
    RadioButton btn_zhou;
    @BindView(R.id.btn_yue)
    RadioButton btn_yue;
    @BindView(R.id.btn_total)
    RadioButton btn_total;
    @BindView(R.id.no_date)
    TextView no_date;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    @BindView(R.id.fl_zhou)
    FrameLayout fl_zhou;

    @BindView(R.id.no_date1)
    TextView no_date1;
    @BindView(R.id.rv_list1)
    RecyclerView rvList1;
    @BindView(R.id.refresh_layout1)
    VRefreshLayout mRefreshLayout1;
    @BindView(R.id.fl_yue)
    FrameLayout fl_yue;

    @BindView(R.id.no_date2)
    TextView no_date2;
    @BindView(R.id.rv_list2)
    RecyclerView rvList2;
    @BindView(R.id.refresh_layout2)
    VRefreshLayout mRefreshLayout2;
    @BindView(R.id.fl_total)
    FrameLayout fl_total;
    /**
     * Adapter for the first list; paihangBangAdapter1 and paihangBangAdapter2 serve the other two
     * lists in the same way.
     */
    private PaihangBangAdapter paihangBangAdapter;
    /**
     * Created anew in each initViews call and stopped in onDestroyView, so each view lifetime has
     * its own queue.
     */
    private RequestQueue requestQueue;
    /**
     * Refresh mode is 1 to replace the list with the fetched page and 2 to append it. It is set
     * before each request, which keeps that value for its response.
     */
    private int refreshType = 1;
    /**
     * Same replace-or-append modes as refreshType, for the second and third lists.
     */
    private int refreshType1 = 1;
    private int refreshType2 = 1;

    /**
     * Next page to request for each list, starting at 1. Load-more raises it, refresh resets it,
     * and a failed load-more steps it back.
     */
    private int page = 1;
    private int page1 = 1;
    private int page2 = 1;

    /**
     * Items of each list. These are fragment fields, so they survive onDestroyView: the rebuilt
     * adapters start from them, and a non-empty list is not refetched when its tab is selected
     * again.
     */
    private List<PaihangbangData.DatanumBean> mData = new ArrayList<>();
    private List<PaihangbangData.DatanumBean> mData1 = new ArrayList<>();
    private List<PaihangbangData.DatanumBean> mData2 = new ArrayList<>();

    private PaihangBangAdapter paihangBangAdapter1;
    private PaihangBangAdapter paihangBangAdapter2;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // An earlier root that is still attached to a parent is detached before the field is
        // replaced by a new inflation.
        if (inflaterView != null) {
            ViewGroup parent = (ViewGroup) inflaterView.getParent();
            if (parent != null) {
                parent.removeView(inflaterView);
            }
        }

        // Inflated with no parent; the fragment machinery adds the returned view to the container.
        inflaterView = inflater.inflate(R.layout.activity_tab_viewpager_paihangbang, null);
        ButterKnife.bind(this, inflaterView);

        initViews();
        // Must come after initViews, which installs the check listener. If this changes the
        // selection, onCheckedChanged shows the third panel and loads its list when that list is
        // empty.
        btn_total.setChecked(true);
        return inflaterView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (requestQueue != null) {
            // The filter accepts every request, so all queued and in-flight requests are cancelled
            // and their listeners do not touch views that are going away. The queue is then
            // stopped, and initViews builds a new one for the next view.
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            requestQueue.stop();
        }
    }
    private void initViews() {

        // Only the first panel starts visible; onCheckedChanged resets visibility on every
        // selection.
        fl_zhou.setVisibility(View.VISIBLE);
        fl_yue.setVisibility(View.GONE);
        fl_total.setVisibility(View.GONE);
        requestQueue = Volley.newRequestQueue(getActivity());
        radioGroup.setOnCheckedChangeListener(this);

        paihangBangAdapter = new PaihangBangAdapter(mData);
        // Load-more for the first list switches to append mode and asks for the next page. rvList
        // is the list the trigger is attached to.
        paihangBangAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                CINAPP.getInstance().logE("onLoadMoreRequested", "jifen_JiluAdapter");
                refreshType = 2;
                page++;
                getRankingList();
            }
        }, rvList);

        // Pull-to-refresh hides the empty text, returns to page 1 in replace mode and refetches.
        mRefreshLayout.addOnRefreshListener(new VRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CINAPP.getInstance().logE("onRefresh", "mRefreshLayout");
                no_date.setVisibility(View.GONE);
                refreshType = 1;
                page = 1;
                getRankingList();
            }
        });

        // The second and third lists repeat the same two listeners, each on its own fields.
        paihangBangAdapter1 = new PaihangBangAdapter(mData1);
        paihangBangAdapter1.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                CINAPP.getInstance().logE("onLoadMoreRequested", "jifen_JiluAdapter");
                refreshType1 = 2;
                page1++;
                getRankingList1();
            }
        }, rvList1);

        mRefreshLayout1.addOnRefreshListener(new VRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CINAPP.getInstance().logE("onRefresh", "mRefreshLayout");
                no_date1.setVisibility(View.GONE);
                refreshType1 = 1;
                page1 = 1;
                getRankingList1();
            }
        });
        paihangBangAdapter2 = new PaihangBangAdapter(mData2);
        paihangBangAdapter2.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                CINAPP.getInstance().logE("onLoadMoreRequested", "jifen_JiluAdapter");
                refreshType2 = 2;
                page2++;
                getRankingList2();
            }
        }, rvList2);

        mRefreshLayout2.addOnRefreshListener(new VRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                CINAPP.getInstance().logE("onRefresh", "mRefreshLayout");
                no_date2.setVisibility(View.GONE);
                refreshType2 = 1;
                page2 = 1;
                getRankingList2();
            }
        });

        // Each list uses a single-column vertical layout.
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList1.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList2.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setAdapter(paihangBangAdapter);
        rvList1.setAdapter(paihangBangAdapter1);
        rvList2.setAdapter(paihangBangAdapter2);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        CINAPP.getInstance().logE("onCheckedChanged" + radioGroup.getCheckedRadioButtonId());
        // All three panels are hidden first, then only the checked one is shown. A fetch happens
        // only when that tab's list is empty; otherwise its items and page stay as they were.
        // Example: selecting the first tab with 0 items requests page 1 in replace mode, while
        // selecting it later with 20 items fetches nothing.
        fl_zhou.setVisibility(View.GONE);
        fl_yue.setVisibility(View.GONE);
        fl_total.setVisibility(View.GONE);
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.btn_zhou:
                fl_zhou.setVisibility(View.VISIBLE);
                if (mData != null && mData.size() != 0) {
                    break;
                }
                no_date.setVisibility(View.GONE);
                refreshType = 1;
                page = 1;
                getRankingList();
                break;
            case R.id.btn_yue:
                fl_yue.setVisibility(View.VISIBLE);
                if (mData1 != null && mData1.size() != 0) {
                    break;
                }
                no_date1.setVisibility(View.GONE);
                refreshType1 = 1;
                page1 = 1;
                getRankingList1();
                break;
            case R.id.btn_total:
                fl_total.setVisibility(View.VISIBLE);
                if (mData2 != null && mData2.size() != 0) {
                    break;
                }
                no_date2.setVisibility(View.GONE);
                refreshType2 = 1;
                page2 = 1;
                getRankingList2();
                break;
        }
    }


    /**
     * Fetches one page of the first list. type and requestPage copy the fields at send time
     * because the fields can change before the response arrives, e.g. a load-more sets page to 3
     * and a refresh then sets it back to 1.
     */
    private void getRankingList() {

        String url = "https://appapi.forum.example/index.php/api/video/getRankingList?cycle=2&vtype=1&page=" + page;
        final int type = refreshType;
        final int requestPage = page;

        CINAPP.getInstance().logE("getRankingList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        // The URL is passed through getMethodGETUrl before sending, and the response body is
        // parsed as PaihangbangData.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getRankingList ", response);
                PaihangbangData returnData = MyTool.GsonToBean(response, PaihangbangData.class);

                // A body that does not parse shows a failure toast and leaves the list unchanged.
                if (returnData == null) {
                    Toast.makeText(getActivity().getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                } else if (returnData.getCode() == 200) {
                    // Replace mode clears the list and fills it with this page. Append mode adds
                    // the page to the adapter and ends the current loading state.
                    if (type == 1) {
                        mData.clear();
                        mData.addAll(returnData.getDatanum());
                        paihangBangAdapter.setNewData(mData);
                    } else {
                        paihangBangAdapter.addData(returnData.getDatanum());
                        paihangBangAdapter.loadMoreComplete();
                    }
                    // An empty page puts load-more into its end state, so the list stops asking
                    // for pages. A non-200 code ends load-more the same way.
                    if (returnData.getDatanum().size() == 0) {
                        paihangBangAdapter.loadMoreEnd(false);
                    }
                } else {
                    paihangBangAdapter.loadMoreEnd(false);
                }
                // Whatever the outcome, the empty text is shown when the adapter holds no items.
                // refreshComplete then ends the pull spinner on every path.
                if (paihangBangAdapter.getData().size() == 0)
                    no_date.setVisibility(View.VISIBLE);

                mRefreshLayout.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                // On error the empty text is shown whatever the list currently holds.
                no_date.setVisibility(View.VISIBLE);
                // Only a failed load-more rolls back. page drops by one only if no later refresh
                // or load-more has moved it, so 3 becomes 2 and the next load-more asks for 3
                // again. A failed refresh leaves page at 1.
                if (type == 2) {
                    if (page == requestPage)
                        page--;
                    paihangBangAdapter.loadMoreFail();
                }
                mRefreshLayout.refreshComplete();
            }
        });
        requestQueue.add(stringRequest);
    }
    /**
     * Same flow as getRankingList for the second list with cycle=1, using page1, refreshType1,
     * mData1, paihangBangAdapter1, no_date1 and mRefreshLayout1.
     */
    private void getRankingList1() {

        String url = "https://appapi.forum.example/index.php/api/video/getRankingList?cycle=1&vtype=1&page=" + page1;
        final int type = refreshType1;
        final int requestPage = page1;

        CINAPP.getInstance().logE("getRankingList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getRankingList ", response);
                PaihangbangData returnData = MyTool.GsonToBean(response, PaihangbangData.class);

                if (returnData == null) {
                    Toast.makeText(getActivity().getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                } else if (returnData.getCode() == 200) {
                    if (type == 1) {
                        mData1.clear();
                        mData1.addAll(returnData.getDatanum());
                        paihangBangAdapter1.setNewData(mData1);
                    } else {
                        paihangBangAdapter1.addData(returnData.getDatanum());
                        paihangBangAdapter1.loadMoreComplete();
                    }
                    if (returnData.getDatanum().size() == 0) {
                        paihangBangAdapter1.loadMoreEnd(false);
                    }
                } else {
                    paihangBangAdapter1.loadMoreEnd(false);
                }
                if (paihangBangAdapter1.getData().size() == 0)
                    no_date1.setVisibility(View.VISIBLE);

                mRefreshLayout1.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                no_date1.setVisibility(View.VISIBLE);
                if (type == 2) {
                    if (page1 == requestPage)
                        page1--;
                    paihangBangAdapter1.loadMoreFail();
                }
                mRefreshLayout1.refreshComplete();
            }
        });
        requestQueue.add(stringRequest);
    }
    /**
     * Same flow for the third list with cycle=0 and the fields ending in 2. This is the list for
     * the button checked when the view is created.
     */
    private void getRankingList2() {

        String url = "https://appapi.forum.example/index.php/api/video/getRankingList?cycle=0&vtype=1&page=" + page2;
        final int type = refreshType2;
        final int requestPage = page2;

        CINAPP.getInstance().logE("getRankingList", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getRankingList ", response);
                PaihangbangData returnData = MyTool.GsonToBean(response, PaihangbangData.class);

                if (returnData == null) {
                    Toast.makeText(getActivity().getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                } else if (returnData.getCode() == 200) {
                    if (type == 1) {
                        mData2.clear();
                        mData2.addAll(returnData.getDatanum());
                        paihangBangAdapter2.setNewData(mData2);
                    } else {
                        paihangBangAdapter2.addData(returnData.getDatanum());
                        paihangBangAdapter2.loadMoreComplete();
                    }
                    if (returnData.getDatanum().size() == 0) {
                        paihangBangAdapter2.loadMoreEnd(false);
                    }
                } else {
                    paihangBangAdapter2.loadMoreEnd(false);
                }
                if (paihangBangAdapter2.getData().size() == 0)
                    no_date2.setVisibility(View.VISIBLE);

                mRefreshLayout2.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                no_date2.setVisibility(View.VISIBLE);
                if (type == 2) {
                    if (page2 == requestPage)
                        page2--;
                    paihangBangAdapter2.loadMoreFail();
                }
                mRefreshLayout2.refreshComplete();
            }
        });
        requestQueue.add(stringRequest);
    }

}
