/*
 * Shows a list of exchange packages fetched from a server, lets a logged-in user pick one, and
 * submits that pick as an exchange. onCreate binds views, sets up the list and request queue in
 * init, then calls exchangeList, whose response fills mData, the balance labels and the adapter. A
 * tap on a list item updates checkedPosition. The exchange button opens dialogShow(0), whose
 * confirm button calls exchange; its response reloads the list and reopens the same reused dialog
 * as a success or failure message. mData, checkedPosition and the Volley queue are shared by all
 * of these, and Volley delivers the callbacks on the main thread.
 */
package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.ExchangeListAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.ExchangeListData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.FullyGridLayoutManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangeListActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_caifu)
    TextView tv_caifu;
    @BindView(R.id.tv_haichuanbi)
    TextView tv_haichuanbi;
    @BindView(R.id.tv_duihuan)
    TextView tv_duihuan;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    //适配器
    ExchangeListAdapter mAdapter;
    /**
     * The server list currently shown. It is null until the first successful load, then replaced
     * wholesale on each reload.
     */
    List<ExchangeListData.ExchangeList> mData;
    private RequestQueue requestQueue;
    /**
     * Reused for login intents; the recharge branches declare a local variable of the same name
     * instead.
     */
    private Intent intent;

    /**
     * Index in mData of the selected package, or -1 for none. The successful load that replaces
     * mData also resets it to -1, so it never points into an old list.
     */
    private int checkedPosition = -1;

    /**
     * Built lazily on the first dialogShow call and reused afterwards; the text views and layouts
     * below belong to its layout.
     */
    Dialog dialog;
    TextView dialog_title, dialog_btn_chongzhi, dialog_btn_close, dialog_close;
    LinearLayout ll_btn_chongzhi, ll_btn_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchangelist);
        ButterKnife.bind(this);
        init();
        // The first load is sent at creation, so the queue created in init must exist before this
        // call.
        exchangeList();
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so queued requests are not processed after the
        // activity goes away.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * 初始化
     */
    private void init(){
        tvTitle.setText("兑换播放点");
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        // mData is still null here; the adapter receives real rows only when exchangeList calls
        // setNewData.
        mAdapter = new ExchangeListAdapter(mData);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(mContext, 2,
                1, false);
        rv_list.setLayoutManager(manager);
        rv_list.setAdapter(mAdapter);
        rv_list.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A user id of -1 is treated as logged out, and such taps open the login screen
                // instead of changing the selection.
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(ExchangeListActivity.this.mContext,
                            LoginActivity.class));
                } else{
                    // Tapping the already checked item changes nothing, so there is no way to
                    // deselect. Otherwise the previous item is unchecked first, keeping at most
                    // one check. Example: with item 2 checked, tapping item 5 clears item 2, sets
                    // checkedPosition to 5 and redraws.
                    if( !mData.get(position).isCheck() ){
                        if( checkedPosition != -1 )
                            mData.get(checkedPosition).setCheck(false);
                        checkedPosition = position;
                        mData.get(position).setCheck(true);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            // Sends a logged-in user to the recharge web page with the user id in the query, and
            // anyone else to login.
            case R.id.tv_chongzhi:
                if (CINAPP.getInstance().getUId() != -1) {
                    String URL = "https://bbs.forum.example/plugin.php?id=it618_credits:wap&dotype=recharge&uid="
                            + CINAPP.getInstance().getUId();
                    Intent intent = new Intent(mContext, WebDealingChongZhiActivity.class);
                    intent.putExtra("url", URL);
                    intent.putExtra("title", "充值财富");
                    startActivityForResult(intent, 0);
                } else {
                    intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, 111);
                }
                break;
            case R.id.tv_duihuan:
                // Exchanging needs a selection; without one only a toast is shown.
                if( checkedPosition == -1 ){
                    Toast.makeText(mContext, "请选择兑换套餐", Toast.LENGTH_SHORT).show();
                } else{
                    dialogShow(0);
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen only for request code 1111 with result 3333; results for the requests
        // started here with codes 0 and 111 fall through.
        if( requestCode == 1111 && resultCode == 3333){
            finish();
        }
    }

    private void exchangeList(){

        // The user id goes into the query, and is -1 when logged out. The URL is passed through
        // getMethodGETUrl for both the log line and the request itself.
        final String url =
                "https://api.forum.example/index.php/api/User/exchangeList?user_id="+
                        CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("exchangeList url = ",
                CINAPP.getInstance().getMethodGETUrl(url));

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>(){

            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("exchangeList", arg0);

                ExchangeListData result = MyTool.GsonToBean(arg0, ExchangeListData.class);
                // An unparseable response leaves the list and balances unchanged and shows the
                // generic error text.
                if( result == null ){
                    Toast.makeText(mContext, getResources().getString(R.string.error_message),
                            Toast.LENGTH_SHORT).show();
                }
                else {
                    if (result.getCode() == 200){
                        // A 200 code replaces the list, clears the selection and shows both
                        // balances with a 点 suffix, so a value of 120 becomes "120点".
                        mData = result.getData().getExchangeList();
                        checkedPosition = -1;
                        tv_caifu.setText(result.getData().getCaifu()+"点");
                        tv_haichuanbi.setText(result.getData().getHaichuanbi()+"点");
                        mAdapter.setNewData(mData);
                    }else {

                        // Any other code shows the server's message; a null message prints as
                        // "null".
                        Toast toast = Toast.makeText(getApplicationContext(),"" + result.getMsg(), Toast.LENGTH_SHORT);
                        toast.show();
                   }

                }

            }
        }, new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Network failures are only logged and nothing on screen changes.
                CINAPP.getInstance().logE("exchangeList", arg0.toString());

            }
        });
        requestQueue.add(stringRequest);
    }

    private void exchange(){

        // Disabling the button blocks repeat submissions while this request is pending; both
        // listeners enable it again.
        tv_duihuan.setClickable(false);

        String url = "https://api.forum.example/index.php/api/User/exchange";
        CINAPP.getInstance().logE("duihuan", " url = " + url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("duihuan", arg0);
                ReturnData reData = MyTool.GsonToBean(arg0, ReturnData.class);
                // Only a parsed response with code 200 counts as success. It reloads the list,
                // which also resets the selection, and shows the success dialog. Every other
                // response, including one that fails to parse, shows the type 2 dialog.
                if( reData != null && reData.getCode() == 200 ){
                    exchangeList();
                    dialogShow(1);
                } else{
                    dialogShow(2);
                }
                tv_duihuan.setClickable(true);
            }
        }, new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("duihuan", arg0.toString());
                tv_duihuan.setClickable(true);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("eid", "" + mData.get(checkedPosition).getEid());
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                CINAPP.getInstance().logE("duihuan", MyTool.MapToString(map));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * dialog_type = 0 兑换
     *               1 成功
     *               2 失败
     * @param dialog_type
     */
    private void dialogShow(int dialog_type){
        // The dialog and its views are created once. Later calls change only the title, the
        // confirm button's text and listener, and the visibility of the second button row, while
        // both close controls just dismiss.
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View v = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_exchange, null);
            dialog_title = (TextView) v.findViewById(R.id.dialog_title);

            dialog_close = (TextView) v.findViewById(R.id.dialog_close);
            dialog_btn_chongzhi = (TextView) v.findViewById(R.id.dialog_btn_chongzhi);
            dialog_btn_close = (TextView) v.findViewById(R.id.dialog_btn_close);
            ll_btn_chongzhi = (LinearLayout) v.findViewById(R.id.ll_btn_chongzhi);
            ll_btn_close = (LinearLayout) v.findViewById(R.id.ll_btn_close);

            dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            dialog_btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            builder.setView(v);
            dialog = builder.create();
        }
        if( dialog_type == 0 ) {
            ll_btn_close.setVisibility(View.VISIBLE);
            String s = mData.get(checkedPosition).getTitle();
            // Keeps the title up to and including the three-character marker. Example: "100播放点套餐"
            // has the marker at index 3, so substring(0, 6) gives "100播放点". If the marker is
            // absent, indexOf gives -1 and only the first two characters remain.
            dialog_title.setText("确认要兑换" + s.substring(0, s.indexOf("播放点")+3) + "？");
            dialog_btn_chongzhi.setText("确认");
            // The confirm listener is replaced on every call so it always matches the current
            // dialog type; here it dismisses and submits the exchange.
            dialog_btn_chongzhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    exchange();
                }
            });
        } else if( dialog_type == 1 ){
            // The success and failure variants hide the second button row and leave only the
            // confirm button.
            ll_btn_close.setVisibility(View.GONE);
            dialog_title.setText("恭喜您兑换成功\n您可以观看知识点视频啦");
            dialog_btn_chongzhi.setText("好的");
            dialog_btn_chongzhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } else{
            ll_btn_close.setVisibility(View.GONE);
            dialog_title.setText("抱歉您的财富（海川币）不足\n请充值之后再来兑换");
            dialog_btn_chongzhi.setText("去充值");
            // Repeats the recharge-or-login routing of the tv_chongzhi click.
            dialog_btn_chongzhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (CINAPP.getInstance().getUId() != -1) {
                        String URL = "https://bbs.forum.example/plugin.php?id=it618_credits:wap&dotype=recharge&uid="
                                + CINAPP.getInstance().getUId();
                        Intent intent = new Intent(mContext, WebDealingChongZhiActivity.class);
                        intent.putExtra("url", URL);
                        intent.putExtra("title", "充值财富");
                        startActivityForResult(intent, 0);
                    } else {
                        intent = new Intent(mContext, LoginActivity.class);
                        startActivityForResult(intent, 111);
                    }
                }
            });
        }
        dialog.show();
    }

}
