/*
 * Lets the user pick directions from a three-column grid loaded from the server, then submits the
 * chosen ids. onCreate binds views, sets up the grid and its listeners in init, takes the app-wide
 * request queue, and loads the list with directionlist. The list items is shared by the adapter,
 * the item click listener and the submit handler. Tapping tv_post joins the ids of items whose
 * is_select is 1 and posts them through updatedirection, which on code 200 marks the choice in
 * CINAPP, sets result 1 and finishes. tv_nomore also marks the choice in CINAPP but closes without
 * posting.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.DirectionAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.DirectionData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseDirectionActivity extends Activity {
    @BindView(R.id.tv_close)
    TextView tv_close;
    @BindView(R.id.recy)
    RecyclerView mRecy;
    private RequestQueue requestQueue;
    private DirectionAdapter adapter;
    /**
     * The adapter is built over this same list. directionlist refills it in place with clear and
     * addAll.
     */
    private List<DirectionData.DataBean> items = new ArrayList<>();

    @BindView(R.id.tv_post)
    TextView tv_post;

    @BindView(R.id.tv_nomore)
    TextView tv_nomore;

    @BindView(R.id.rl_progressBar)
    RelativeLayout rl_progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_direction_dialog);
        ButterKnife.bind(this);
        init();
        // The queue comes from the application object, not from this activity.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // This must run after init and after requestQueue is set, because the response calls
        // adapter.setNewData and the request is added to requestQueue.
        directionlist();
    }

    private void init() {

        tv_nomore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mRecy.setLayoutManager(manager);

        adapter = new DirectionAdapter(this, items);
        // Every item takes one of the three spans, so each row holds three directions.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });

        mRecy.setAdapter(adapter);

        adapter.setOnMyChannelItemClickListener(new DirectionAdapter.OnMyChannelItemClickListener() {
            @Override
            public void onItemClick(View v, int postion) {
                // A tap only shows the item's title. Selection is read from each item's is_select
                // flag when tv_post is tapped.
                Toast.makeText(ChooseDirectionActivity.this, items.get(postion).getTitle(), Toast.LENGTH_SHORT).show();
            }

        });

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChooseDirectionActivity.this.finish();
            }
        });

        tv_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selected ids are joined with commas and the trailing comma is cut. For example,
                // items 3, 7 and 9 with 3 and 9 selected give "3,9," and then "3,9".
                String pics = "";
                CINAPP.getInstance().logE("updatedirection", items.size() + "");
                if (items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getIs_select() == 1) {
                            pics += items.get(i).getId() + ",";
                        }
                    }
                }
                if (pics.length() > 0) {
                    pics = pics.substring(0, pics.length() - 1);
                }
                // The string is empty when nothing is selected or the list is empty. In that case
                // a centred toast asks the user to choose a direction and nothing is sent.
                if (TextUtils.isEmpty(pics)) {
                    Toast toast = Toast.makeText(ChooseDirectionActivity.this, "请选择方向！", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    updatedirection(pics);
                }
            }
        });
        tv_nomore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This sets the same CINAPP flag as a successful submit, but no result is set and
                // no request is sent.
                CINAPP.getInstance().setChooseDirection(true);
                ChooseDirectionActivity.this.finish();
            }
        });
    }

    private void directionlist() {
        // The user id goes in the query, and the whole URL is passed through getMethodGETUrl
        // before it is sent and logged.
        String url = "https://appapi.forum.example/index.php/api/push_news/directionList?&user_id=" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("directionlist", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("directionlist", response);
                        DirectionData result = MyTool.GsonToBean(response, DirectionData.class);
                        // A reply that fails to parse shows the error toast. A parsed reply with
                        // any code other than 200 leaves the list unchanged and shows nothing.
                        if (result == null) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        } else {
                            if (result.getCode() == 200) {
                                if (result != null) {
                                    items.clear();
                                    items.addAll(result.getData());
                                    adapter.setNewData(items);
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("directionlist", error.toString());
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(stringRequest);
    }


    private void updatedirection(final String pics) {
        // The progress overlay is shown and tv_post is disabled while the request runs. Both
        // listeners undo this, so further taps are ignored until a reply or error arrives.
        rl_progressBar.setVisibility(View.VISIBLE);
        tv_post.setClickable(false);
        String url = "https://appapi.forum.example/index.php/api/push_news/directionSubmit";
        CINAPP.getInstance().logE("updatedirection", ", url = " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("updatedirection", response);
                        ReturnData reData = MyTool.GsonToBean(response, ReturnData.class);
                        if (reData == null) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        } else {
                            if (reData.getCode() == 200) {
                                CINAPP.getInstance().setChooseDirection(true);
                                ChooseDirectionActivity.this.setResult(1);
                                ChooseDirectionActivity.this.finish();
                            } else {
                                // If showing the server message throws, a fixed fallback message
                                // is shown instead.
                                try {
                                    Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    Toast.makeText(getApplicationContext(), "返回出错！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        // This runs after every parsed or unparsed reply. On success it runs after
                        // finish() has been called.
                        tv_post.setClickable(true);
                        rl_progressBar.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only restores the button and hides the overlay. No toast is
                // shown.
                tv_post.setClickable(true);
                rl_progressBar.setVisibility(View.GONE);
                CINAPP.getInstance().logE("updatedirection", error.toString());
            }
        }) {
            // The form body holds user_id and the comma-joined ids as tagid. The map is passed
            // through getMethodPostMap, both for the log and for the request.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("tagid", pics);
                CINAPP.getInstance().logE("updatedirection", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        // The timeout starts at 5500 ms with up to 3 retries. With a multiplier of 1.0, Volley
        // doubles the timeout on each retry, giving 5500, 11000, 22000 and 44000 ms, so the POST
        // may be sent up to 4 times.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1.0f));
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //设置返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes without calling setResult, unlike a successful submit, which sets
            // result 1.
            finish();
        }
        return false;
    }
}
