/*
 * Shows a web-rendered list of cloud-disk files and, when opened with type 1, a two-level category
 * filter above it. onCreate reads the page URL and type from the intent; init fetches the category
 * tree into all_lists and starts loading the page. Each filter button opens a popup grid of
 * categories, and the popup's confirm or reset button rewrites fassort_id and assort_id and
 * reloads the page with both appended as query parameters. dismissType carries the popup's outcome
 * to onDismiss. The page can call back through a JavaScript bridge named attach to open a file's
 * detail screen.
 */
package com.example.oceanpowerchemical.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.AccessorPopAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.GetAttachAssortList;
import com.example.oceanpowerchemical.json.ReturnData;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 云盘三条展示列表
 */

public class DataListActivity extends SlidingActivity implements View.OnClickListener,PopupWindow.OnDismissListener {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.wv_content)
    WebView webView;
    @BindView(R.id.btn_brand)
    TextView btnBrand;
    @BindView(R.id.btn_type)
    TextView btnType;
    @BindView(R.id.ll_showpop)
    LinearLayout llShowpop;
    @BindView(R.id.main_darkview)
    View mainDarkview;
    /**
     * Recreated on every showPopupWindow call; the listeners and onDismiss act on the latest one.
     */
    private PopupWindow popupWindow;
    private GridView gv_items;
    private RequestQueue requestQueue;
    /**
     * Base list URL from the intent. Filters are appended to it with '&', so it needs to already
     * hold a query string, as both URLs passed from DiskActivity do.
     */
    private String url = "";
    private Intent intent;
    private AccessorPopAdapter accessorPopAdapter;

    private int type;// 0今日推荐 1全部资料
    private int screenWidth;
    /**
     * One third of the display height, set in initScreenWidth.
     */
    private int screenHeight;

    /**
     * Category tree from attach_assort. It stays empty until that request succeeds, so before then
     * the first-level popup has no items and the second-level button finds no parent.
     */
    private List<GetAttachAssortList.DataBean> all_lists = new ArrayList<>();
    /**
     * Children of the selected first-level category, refilled each time the second-level button is
     * tapped.
     */
    private List<GetAttachAssortList.DataBean.SonBean> son_lists = new ArrayList<>();
    private String assortName;
    private String fassortName;
    /**
     * Grid positions last tapped in the first- and second-level popups; they are read only when
     * the matching confirm button is pressed.
     */
    private int all_num;
    private int son_num;
    /**
     * Filter ids sent with the page URL; an empty value means no filter at that level.
     */
    private String fassort_id="";
    private String assort_id="";
    private Animation animIn;
    private Animation animOut;
    /**
     * Outcome of the open popup: 0 means nothing was tapped, 888 means an item was tapped but not
     * committed, 1 or 2 means reset on level one or two, and 3 or 4 means confirmed on level one
     * or two. onDismiss acts only on 1 and 2.
     */
    private int dismissType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_web);
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("url");
        // A missing extra yields 0, the recommendation view without the filter bar.
        type = getIntent().getIntExtra("type", 0);
        init();
    }

    private void init() {
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        initScreenWidth();
        // Any type other than 0 or 1 leaves the title and visibilities as the layout defines them.
        if (type == 0) {
            tvTitle.setText("今日推荐");
            webView.setVisibility(View.VISIBLE);
            llShowpop.setVisibility(View.GONE);
        } else if (type == 1) {
            tvTitle.setText("全部资料");
            webView.setVisibility(View.VISIBLE);
            llShowpop.setVisibility(View.VISIBLE);
        }
        animIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_anim);
        animOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out_anim);
        // The category request is asynchronous, so the page starts loading before the categories
        // arrive.
        attach_assort();
        initWebiew();
    }

    private void initScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        dm = getResources().getDisplayMetrics();
        // Stores a third of the height: a 1920 px tall screen gives 640.
        screenHeight = dm.heightPixels/3;
        screenWidth =dm.widthPixels;
        Log.v("屏幕宽高","宽度"+screenWidth+"高度"+screenHeight);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_brand:
                btnBrand.setTextColor(getResources().getColor(R.color.main_color));
                showPopupWindow(1);
                break;
            case R.id.btn_type:
                // The button shows its placeholder until a first-level category has been
                // confirmed, so the second level cannot open before that.
                if (btnBrand.getText().toString().equals("一级分类")) {
                    Toast.makeText(getApplicationContext(), "请先选择一级分类", Toast.LENGTH_SHORT).show();
                } else {
                    // Finds the parent by matching the button's text against the titles. If the
                    // categories have not loaded or no title matches, no popup opens.
                    for (int i = 0; i < all_lists.size(); i++) {
                        if (btnBrand.getText().toString().equals(all_lists.get(i).getTitle())) {
                            son_lists.clear();
                            son_lists.addAll(all_lists.get(i).getSon());
                            btnType.setTextColor(getResources().getColor(R.color.main_color));
                            showPopupWindow(2);
                        }
                    }
                }
                break;
        }
    }

    private void attach_assort() {
        String url = "https://app.board.example/index.php/yunpan/attach/attach_assort";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("attach_assort", arg0);
                Gson gson = new Gson();
                // The body is parsed twice: first only for the status code, then as the full
                // category list.
                ReturnData returnData = gson.fromJson(arg0, ReturnData.class);
                // Non-200 responses and network errors leave all_lists empty, and nothing requests
                // the categories again.
                if (returnData.getCode() == 200) {
                    GetAttachAssortList data = gson.fromJson(arg0, GetAttachAssortList.class);
                    all_lists.addAll(data.getData());
                }
            }

        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("aaa", arg0.toString());

            }
        });
        requestQueue.add(stringRequest);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebiew() {
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAppCacheEnabled(true);
        // The HTML app cache goes to the application's disk cache directory.
        webView.getSettings().setAppCachePath(CINAPP.getInstance().getDiskCacheDir().getAbsolutePath());
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links on the page's own host load here, with the bridges; others open in an outside app.
                String host = Uri.parse(DataListActivity.this.url).getHost();
                // The host comes from the field, not from the parameter of the same name. A page
                // URL without a host sends every link out of the app.
                if (host != null && host.equalsIgnoreCase(Uri.parse(url).getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        // Opens the link in whatever app handles it; if none is installed, the
                        // error is only logged.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        CINAPP.getInstance().logE("DataListActivity", e.toString());
                    }
                }
                // Returning true in both branches keeps the WebView from also navigating on its
                // own.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webView.loadUrl("");
            }

        });
        // Exposed to page script as attach; the page calls attach.getdetail(aid, title) to open
        // one file's detail screen.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void getdetail(int aid, String title) {
                intent = new Intent(getApplicationContext(), DataDetailsActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("id", aid);
                // The detail URL combines the current user id and the file id: user 12 and file 34
                // give a query ending in user_id=12&id=34.
                intent.putExtra("url","https://files.portal.example/index.php/yunpan/user_attach/getInfo?user_id=" + CINAPP.getInstance().getUId() + "&id=" + aid);
                startActivity(intent);
            }
        }, "attach");
    }




    public void showPopupWindow(int flag) {
        // Starts at 0 so that closing the popup without a tap leaves the filters untouched.
        dismissType = 0;
        // A new window, grid and adapter are built on each call. Flag 1 lists the first-level
        // categories and flag 2 lists the children in son_lists.
        popupWindow = new PopupWindow(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_view, null);
        gv_items = (GridView) contentView.findViewById(R.id.gv_items);
        tv_resetting = (TextView) contentView.findViewById(R.id.tv_resetting);
        tv_define = (TextView) contentView.findViewById(R.id.tv_define);
        switch (flag) {
            case 1:
                accessorPopAdapter = new AccessorPopAdapter(getApplicationContext(), 1, all_lists, son_lists, btnBrand.getText().toString());
                break;
            case 2:
                accessorPopAdapter = new AccessorPopAdapter(getApplicationContext(), 2, all_lists, son_lists, btnBrand.getText().toString());
                break;
        }
        gv_items.setAdapter(accessorPopAdapter);
        gv_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Marks that a choice was made. The choice takes effect only if confirm or reset
                // follows, because onDismiss ignores 888.
                dismissType = 888;
                switch (flag) {
                    case 1:
                        all_num = i;
                        // Passes the tapped title to the adapter; the position stays in all_num
                        // for the confirm button.
                        accessorPopAdapter.upData(all_lists.get(i).getTitle());
                        break;
                    case 2:
                        son_num = i;
                        accessorPopAdapter.upData(son_lists.get(i).getTitle());
                        break;
                }
            }
        });
        tv_resetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing tapped, reset only closes the window and clears nothing.
                if(dismissType == 0){
                    popupWindow.dismiss();
                }else{
                    // Sets 1 or 2 so that onDismiss clears the matching level and reloads; the
                    // clearing happens there, not here.
                    if(flag == 1){
                        dismissType = 1;
                    }else{
                        dismissType = 2;
                    }
                    popupWindow.dismiss();
                }
            }
        });

        tv_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm without a tap just closes the window and keeps the current filters.
                if(dismissType == 0){
                    popupWindow.dismiss();
                }else {
                    if (flag == 1) {
                        dismissType = 3;
                        fassort_id = all_lists.get(all_num).getId();
                        fassortName = all_lists.get(all_num).getTitle();
                        // Picking a different parent clears the child id and label, so a child of
                        // the old parent is never sent with the new one. Re-confirming the same
                        // parent keeps the child.
                        if(!btnBrand.getText().toString().equals(fassortName)){
                            assort_id = "";
                            assortName = "二级分类";
                            btnType.setText(assortName);
                        }
                        btnBrand.setText(fassortName);
                    } else {
                        // Uses the position tapped in this popup; the parent id is unchanged.
                        assort_id = son_lists.get(son_num).getId();
                        assortName = son_lists.get(son_num).getTitle();
                        dismissType = 4;
                        btnType.setText(assortName);
                    }
                    // Reloads with both filters: parent 5 and no child give url +
                    // "&fassort_id=5&assort_id=".
                    webView.loadUrl(url + "&fassort_id="+fassort_id+"&assort_id="+assort_id);
                    popupWindow.dismiss();
                }
            }
        });

        // The activity itself is the dismiss listener, so one onDismiss serves both popups.
        popupWindow.setOnDismissListener(this);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(screenWidth);
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background is what lets outside touches and the back key dismiss the window
        // on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Passing -1 keeps the platform's default window animation.
        popupWindow.setAnimationStyle(-1);
        // Anchored under the filter bar and as wide as the screen.
        popupWindow.showAsDropDown(findViewById(R.id.ll_showpop));
        popupWindow.update();
        // The dim overlay fades in here and fades out in onDismiss.
        mainDarkview.startAnimation(animIn);
        mainDarkview.setVisibility(View.VISIBLE);
    }

    /**
     * Rebound to the current popup's buttons on each showPopupWindow call.
     */
    private TextView tv_resetting;
    private TextView tv_define;

    @Override
    public void onDismiss() {
        // Runs on every dismissal, including outside touches. Only resets (1, 2) change state
        // here; confirms (3, 4) have already reloaded the page.
        switch (dismissType){
            case 1:
                // Resetting the first level clears both levels, since a child cannot stand without
                // its parent.
                fassort_id = "";
                fassortName = "一级分类";
                btnBrand.setText(fassortName);
                assort_id = "";
                assortName = "二级分类";
                btnType.setText(assortName);
                webView.loadUrl(url + "&fassort_id="+fassort_id+"&assort_id="+assort_id);
                break;
            case 2:
                // Resetting the second level keeps the chosen parent.
                assort_id = "";
                assortName = "二级分类";
                btnType.setText(assortName);
                webView.loadUrl(url + "&fassort_id="+fassort_id+"&assort_id="+assort_id);
                break;
        }
        mainDarkview.startAnimation(animOut);
        mainDarkview.setVisibility(View.GONE);
        // Both buttons return to the normal colour, whichever one opened the popup.
        btnBrand.setTextColor(getResources().getColor((R.color.tv_main)));
        btnType.setTextColor(getResources().getColor((R.color.tv_main)));
    }


    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so that requests still queued are not processed after the
        // activity is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
