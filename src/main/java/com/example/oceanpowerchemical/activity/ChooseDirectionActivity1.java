/*
 * Shows the direction list in a grid and submits one direction as soon as it is tapped. onCreate
 * reads the "Action" extra and binds views; init then creates a private Volley queue and an
 * adapter over res, and directionlist fills res from the server. A tap sends the tapped item's id
 * to updatedirection as a GET query, and a reply with code 200 sets result 1 and finishes. Back
 * also sets result 1 and finishes, and onDestroy stops the queue.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.ChooseDirectionAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.DirectionData;
import com.example.oceanpowerchemical.json.GetTopicList;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.FullyGridLayoutManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ChooseDirectionActivity1 extends Activity {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private RequestQueue requestQueue;
    private ChooseDirectionAdapter chooseDirectionAdapter;
    private Dialog showNoticeDialog;

    private List<GetTopicList.DataBean> mData = new ArrayList<>();


    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_direction);

        // getStringExtra returns null when the extra is absent, which replaces the "" default.
        Action = getIntent().getStringExtra("Action");

        ButterKnife.bind(this);
        init();
        directionlist();

    }

    String Action = "";


    private void init() {
        // The queue is owned by this activity, which is why onDestroy stops it.
        requestQueue = Volley.newRequestQueue(this);

        FullyGridLayoutManager fullyGridLayoutManager = new FullyGridLayoutManager(this, 3, 1, false);
        rvList.setLayoutManager(fullyGridLayoutManager);
        // Field initialisers run at construction, so res is already a non-null list here even
        // though it is declared further down.
        chooseDirectionAdapter = new ChooseDirectionAdapter(res);
        rvList.setAdapter(chooseDirectionAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes res, the same list the adapter shows, so the tapped item's id
                // is what gets submitted.
                updatedirection(view, res.get(position).getId());
            }
        });
    }

    private ArrayList<DirectionData.DataBean> res = new ArrayList<>();

    private void directionlist() {
        String url = "https://appapi.forum.example/index.php/api/push_news/directionList?&user_id=" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("directionlist", "url==" + CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        // The reply is parsed twice, first as ReturnData to check the code and
                        // then as DirectionData for the list. A code other than 200 leaves res
                        // untouched with no message.
                        ReturnData returnData = gson.fromJson(response, ReturnData.class);
                        CINAPP.getInstance().logE("directionlist", response);
                        if (returnData.getCode() == 200) {
                            {
                                DirectionData result = MyTool.GsonToBean(response, DirectionData.class);
                                if (result != null) {
                                    res.clear();
                                    // res is refilled in place, so the adapter keeps working on
                                    // the same list object.
                                    res.addAll(result.getData());
                                    chooseDirectionAdapter.setNewData(res);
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

    private void showNoticeDialog() {
        // The dialog is inflated and wired once, then reused. Later calls only show it if it is
        // not already showing.
        if (showNoticeDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_direction_notice, null);
            showNoticeDialog = new Dialog(this, R.style.DialogTheme);
            showNoticeDialog.setContentView(view);
            // The dialog can be dismissed by its close text or by touching outside it.
            showNoticeDialog.setCanceledOnTouchOutside(true);

            TextView tv_close_btn = (TextView) view.findViewById(R.id.tv_close_btn);
            tv_close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showNoticeDialog.dismiss();
                }
            });
        }

        if (!showNoticeDialog.isShowing()) {
            showNoticeDialog.show();
        }
    }

    private void updatedirection(View view, final int theme_id) {
        // Unlike directionlist, this URL carries user_id and theme_id directly and is not passed
        // through getMethodGETUrl.
        String url = "https://appapi.forum.example/index.php/api/push_news/directionSubmit?user_id=" + CINAPP.getInstance().getUId() + "&theme_id=" + theme_id;
        CINAPP.getInstance().logE("updatedirection", ", url = " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("updatedirection", response);
                        Gson gson = new Gson();
                        ReturnData reData = gson.fromJson(response, ReturnData.class);
                        if (reData.getCode() == 200) {
                            setResult(1);
                            finish();

                        } else {
                            // Any exception while showing the server message is swallowed, so a
                            // failed submit can end with no feedback.
                            try {
                                Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {

                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error is only logged. The activity stays open with no message.
                CINAPP.getInstance().logE("updatedirection", error.toString());
            }
        });
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //设置返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sets the same result code 1 as a successful submit, so the caller cannot tell
            // the two apart from the code alone.
            setResult(1);
            finish();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers onDestroy being reached before init has created the queue.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
