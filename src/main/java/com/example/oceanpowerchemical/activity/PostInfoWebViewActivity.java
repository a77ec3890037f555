/*
 * Shows one forum thread in a WebView and wires the page to native screens. onCreate reads the
 * post and thread ids either from a deep-link URI or from intent extras, then init builds the page
 * URL, loads it and separately fetches the post's JSON with getPostInfo to fill extBean, which
 * drives the collect button and the share content. Pages call back into the activity through four
 * JavaScript bridges that open comment, link, image-viewer and board screens. Several methods
 * share the post_id and t_id fields, the page URL in url, and one Volley queue that onDestroy
 * stops.
 */
package com.example.oceanpowerchemical.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.example.oceanpowerchemical.activity.imagetoview.MyPhotoImagePagerActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.OnCustomDialogListener;
import com.example.oceanpowerchemical.json.GetCheckPower;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.ItemLongClickedPopWindow;
import com.example.oceanpowerchemical.widget.MyDialog;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 详情页
 */
public class PostInfoWebViewActivity extends SlidingActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.img_back)
    ImageView imgBack;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;
    /**
     * Index of the tapped image, set by the image bridge and passed to the pager screen as the
     * starting index.
     */
    private int pagerPosition;

    /**
     * Small popup shown on a long press over an image; its save item downloads whatever imgurl
     * holds at that moment.
     */
    private ItemLongClickedPopWindow itemLongClickedPopWindow;

    @BindView(R.id.img_right)
    ImageView imgRight;

    @BindView(R.id.tv_admire)
    TextView tv_admire; // 收藏

    @BindView(R.id.webView)
    WebView webView;

    /**
     * URL of the image last long-pressed, read later by the popup's save action.
     */
    private String imgurl;
    private int page = 1;
    private RequestQueue requestQueue;
    /**
     * Sent to the server as the "tid" parameter in every request here; the comment bridge can
     * overwrite it with values the page supplies.
     */
    private int post_id;// 帖子id
    private int t_id;
    private Intent intent;
    private String title;

    /**
     * Zero means init builds the thread URL from post_id; any other value loads the url extra as
     * given.
     */
    private int type = 0;
    /**
     * Start as empty beans so clicks before getPostInfo answers read default values instead of a
     * null reference.
     */
    private GetPostContent.DataBean content = new GetPostContent.DataBean();
    private GetPostContent.ExtBean extBean = new GetPostContent.ExtBean();
    /**
     * Holds the first URL loaded; isPageHost compares every later link's host against this value.
     */
    private String url = "";
    private PopupWindow manage_pop = null;
    private LinearLayout ll_popup;
    /**
     * Built up by check_power from the server's permission list and read by manage to decide which
     * popup buttons to show.
     */
    private GetCheckPower.CheckPowerDataBean permissionsData = new GetCheckPower.CheckPowerDataBean();
    private List<String> imgs = new ArrayList<>();
    private ProgressDialog pd;
    /**
     * Created while the activity is built on the main thread, so messages run there; the image
     * bridge runs on a WebView thread and posts what 1 here to start the pager activity safely.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                CINAPP.getInstance().logE("aaa", imgs.get(0) + "==imgs//key==" + pagerPosition);
                // Copied into an ArrayList because putStringArrayListExtra needs that type and
                // Arrays.asList returns a different List.
                ArrayList<String> thumbs = new ArrayList<>(imgs);
                intent = new Intent(PostInfoWebViewActivity.this, MyPhotoImagePagerActivity.class);
                intent.putStringArrayListExtra("image_urls", thumbs);
                intent.putExtra("image_index", pagerPosition);
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_info_webview);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ButterKnife.bind(this);
        getIntent().getScheme();
        // A non-null data URI means the screen was opened from a link, and the ids come from its
        // query string.
        Uri uri = getIntent().getData();
        if (uri != null) {
            try {
                // Integer.parseInt throws NumberFormatException on a missing (null) or non-numeric
                // parameter, so a bad pid leaves post_id at 0 and a bad tid leaves t_id at 0; type
                // stays 0, so init still builds the thread URL.
                post_id = Integer.parseInt(uri.getQueryParameter("pid"));
                t_id = Integer.parseInt(uri.getQueryParameter("tid"));
            } catch (NumberFormatException e) {
                CINAPP.getInstance().logE("PostInfoWebViewActivity", "invalid uri " + uri);
            }
        } else {
            // Without a URI the ids come from extras: pid defaults to -1, tid and type to 0, and
            // url is null if the caller gave none.
            title = getIntent().getStringExtra("title");
            post_id = getIntent().getIntExtra("pid", -1);
            t_id = getIntent().getIntExtra("tid", 0);
            type = getIntent().getIntExtra("type", 0);
            url = getIntent().getStringExtra("url");
        }
        CINAPP.getInstance().logE("PostInfoWebViewActivity", post_id + "== post_id, " + t_id + "== t_id");
        init();
    }

    /**
     * Must run after ButterKnife.bind, because it uses the bound title and WebView.
     */
    private void init() {
        tvTitle.setText(title);
        // One queue serves every request of the screen and is built on the application context so
        // it does not hold the activity.
        requestQueue = Volley.newRequestQueue(this.getApplicationContext());
        // The two dp sizes are turned into pixels for the current screen density before the popup
        // is sized.
        itemLongClickedPopWindow = new ItemLongClickedPopWindow(this, 5, WindowUtils.dp2px(this.getApplicationContext(), 90),
                WindowUtils.dp2px(this.getApplicationContext(), 45));
        itemLongClickedPopWindow.getView(R.id.item_longclicked_viewImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemLongClickedPopWindow.dismiss();
            }
        });
        itemLongClickedPopWindow.getView(R.id.item_longclicked_saveImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemLongClickedPopWindow.dismiss();
                new FileUtils.SaveImage(imgurl).execute();
            }
        });
        // The dialog and the WebView settings must exist before loadUrl, since page callbacks
        // dismiss pd.
        initDialog();
        initWebiew();
        // For type 0 the page URL carries the user id, post_id as tid and the access pair, plus
        // display=1, and is passed through getMethodGETUrl before loading.
        if (type == 0) {
            url = "https://appapi.board.example/index.php/api/topic_post/postInfo?user_id=" + CINAPP.getInstance().getUId() +
                    "&tid=" + post_id + "&accessToken=" + CINAPP.getInstance().getAccessToken() +
                    "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&display=1";
            url = CINAPP.getInstance().getMethodGETUrl(url);
            CINAPP.getInstance().logE("PostInfoWebViewActivity url", url);
        }
        webView.loadUrl(url);
        CINAPP.getInstance().logE("PostInfoWebViewActivity shouldOverrideUrlLoading url", url);
        // Runs alongside the page load; the page itself does not fill extBean, so the collect
        // state and share data come only from this request.
        getPostInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The progress dialog is only shown by the share listener; page-finish and onPause dismiss it.
     */
    private void initDialog() {
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        // Cancelling only closes the dialog; nothing else is stopped.
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        pd.setMessage(getString(R.string.on_loading));
    }

    /**
     * Pull-to-refresh just reloads the current page; native data from getPostInfo is not fetched
     * again.
     */
    @Override
    public void onRefresh() {
        webView.reload();
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebiew() {
        // Mixed-content mode exists only from API 21, so older devices keep the WebView default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.setWebChromeClient(wvcc);
        // Exposed to page scripts as "topics"; the page passes its own thread and post ids as
        // strings.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void add_comment(String comment_id, String tid, String pid) {
                // A user id of -1 marks a signed-out user, who is sent to login with request code
                // 111 instead.
                if (CINAPP.getInstance().getUId() != -1) {
                    CINAPP.getInstance().logE("PostInfo add_comment", comment_id + "==comment_id");
                    // Both ids must be decimal strings, since parseInt throws otherwise; they
                    // replace the activity's fields, so later collect, comment and share calls use
                    // the page's ids.
                    t_id = Integer.parseInt(tid);
                    post_id = Integer.parseInt(pid);
                    intent = new Intent(getApplicationContext(), AddCommentsActivity.class);
                    intent.putExtra("t_id", t_id + "");
                    intent.putExtra("post_id", post_id + "");
                    intent.putExtra("comment_id", comment_id);
                    // Request code 321 is matched in onActivityResult; a result of 234 from the
                    // comment screen reloads this page.
                    startActivityForResult(intent, 321);
                } else {
                    intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivityForResult(intent, 111);
                }
            }
        }, "topics");
        // Exposed as "topic"; lets the page open an address with a title in the separate web
        // screen.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void go_url(String url, String title) {
                CINAPP.getInstance().logE("PostInfo", "go_url url=" + url);
                intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivityForResult(intent, 0);
            }
        }, "topic");
        // Exposed as "image"; receives every image URL of the post and the index tapped, then
        // hands off to the main-thread handler to start the viewer.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void img_preview(String[] images, int key) {
                imgs = Arrays.asList(images);
                pagerPosition = key;
                handler.sendEmptyMessage(1);
            }
        }, "image");
        // Exposed as "plate"; tid must be a decimal string, since it is parsed before being sent
        // to the board screen.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void go_plate(String tid) {
                intent = new Intent(getApplicationContext(), TopicPlateActivity.class);
                intent.putExtra("tid", Integer.parseInt(tid));
                startActivity(intent);
            }
        }, "plate");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link leaves the app only when it is neither a thread-view link nor on the same
                // host as url; the system picks an app for it, and if none exists the error is
                // only logged.
                if (url.indexOf("http://app.board.example/forum.php?mod=viewthread") == -1 && !isPageHost(url)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        CINAPP.getInstance().logE("PostInfoWebViewActivity", e.toString());
                    }
                    // Returning true tells the WebView that the link was handled here, so it does
                    // not load it itself.
                    return true;
                }
                // Same-host and thread-view links stay inside this WebView.
                view.loadUrl(url);
                CINAPP.getInstance().logE("PostInfoWebViewActivity shouldOverrideUrlLoading url", url);
                if (url.indexOf("http://app.board.example/forum.php?mod=viewthread") != -1) {
                    webView.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the progress dialog once any page finishes; calling dismiss on a dialog
                // that is not showing does nothing.
                pd.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webView.loadUrl("");
            }
        });
        // Long presses are read from the WebView's inner view, because the hit-test result says
        // what lies under the finger.
        webView.getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult result = webView.getHitTestResult();
                if (null == result)
                    return false;
                // This local type shadows the activity field of the same name and holds only the
                // hit-test kind.
                int type = result.getType();
                if (type == WebView.HitTestResult.UNKNOWN_TYPE)
                    return false;

                switch (type) {
                    // Only image hits are handled: the image URL is kept for saving and the popup
                    // opens centred on the view.
                    case WebView.HitTestResult.IMAGE_TYPE:
                        imgurl = result.getExtra();
                        itemLongClickedPopWindow.showAtLocation(v, Gravity.CENTER, 0, 10);
                        break;
                }

                // Returning false leaves the long press unconsumed, so the default handling still
                // runs after the popup opens.
                return false;
            }
        });
    }

    private boolean isPageHost(String link) {
        String host = Uri.parse(link).getHost();
        return host != null && url != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * Replaces the header title from the intent with whatever title each loaded page reports.
     */
    WebChromeClient wvcc = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            CINAPP.getInstance().logE("ANDROID_LAB", "TITLE=" + title);
            tvTitle.setText(title);

        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Back steps through the WebView history first and only closes the screen when
                // there is no earlier page.
                if (webView.canGoBack()) {
                    webView.goBack();
                    return;
                }
                finish();
                break;
            case R.id.ll_admire:
                // Signed-out users (uid -1) are sent to login and nothing is changed.
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    return;
                }
                // Sends the opposite of the current state: a saved value of 1 sends 0 to
                // uncollect, and any other value sends 1 to collect.
                int is_collect = extBean.getIs_saved() == 1 ? 0 : 1;
                addArticleCollections(is_collect);
                break;
            case R.id.ll_comment:
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    return;
                }

                // Unlike the page bridge, this opens the comment screen with no comment_id, using
                // the ids the activity holds now.
                intent = new Intent(getApplicationContext(), AddCommentsActivity.class);
                intent.putExtra("t_id", t_id + "");
                intent.putExtra("post_id", post_id + "");
                startActivityForResult(intent, 321);
                break;
            case R.id.ll_share:
                ToShare();
                break;
        }
    }

    /**
     * Shows a one-button notice whose confirm action closes the activity; getPostInfo uses it for
     * server code 1002.
     */
    private void showDialog(String message) {
        MyDialog myDialog = new MyDialog(this, R.style.MyDialogStyle, "提示",
                message, "", "确定", new OnCustomDialogListener() {
            @Override
            public void doPositive() {
                finish();
            }

            @Override
            public void doNegative() {

            }
        });
        myDialog.show();
    }

    /**
     * Builds the same post URL as init but without display=1, so the reply is JSON rather than a
     * page.
     */
    private void getPostInfo() {
        String url = "https://appapi.board.example/index.php/api/topic_post/postInfo?user_id="
                + CINAPP.getInstance().getUId() + "&tid=" + post_id + "&accessToken=" +
                CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret();

        CINAPP.getInstance().logE("getPostInfo url =", CINAPP.getInstance().getMethodGETUrl(url));

        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        CINAPP.getInstance().logE("getPostInfo", response);
                        // Parsed twice: first as ReturnData to read the code, then, only on 200,
                        // as GetPostContent for the data and ext parts.
                        ReturnData returnData = gson.fromJson(response, ReturnData.class);
                        if (returnData.getCode() == 200) {
                            GetPostContent getContent = gson.fromJson(response, GetPostContent.class);
                            content = getContent.getData();
                            extBean = getContent.getExt();
                            // An is_saved value of 1 shows the saved label and icon; any other
                            // value shows the unsaved ones.
                            if (extBean.getIs_saved() == 1) {
                                tv_admire.setText("解除收藏");
                                tv_admire.setCompoundDrawablesWithIntrinsicBounds(getResources().
                                        getDrawable(R.mipmap.ic_article_sc2), null, null, null);// 收藏状态
                            } else {
                                tv_admire.setText("收藏");
                                tv_admire.setCompoundDrawablesWithIntrinsicBounds(getResources().
                                        getDrawable(R.mipmap.ic_article_sc), null, null, null);// 未收藏状态
                            }
                        } else if (returnData.getCode() == 1002) {
                            showDialog(returnData.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getPostInfo", error.toString());
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Sends user_id and post_id as tid, then turns the server's typed entries into permissionsData
     * for the manage popup.
     */
    private void check_power() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://appapi.board.example/index.php/api/User/check_power",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        CINAPP.getInstance().logE("aaa", response);
                        ReturnData returnData = gson.fromJson(response, ReturnData.class);
                        if (returnData.getCode() == 200) {
                            GetCheckPower getCheckPower = gson.fromJson(response, GetCheckPower.class);
                            List<GetCheckPower.DataBean> mDataBeanList = getCheckPower.getData();
                            // An empty or missing list changes nothing; for repeated types the
                            // later entry wins, and unknown types are skipped.
                            if (mDataBeanList != null && mDataBeanList.size() > 0) {
                                for (GetCheckPower.DataBean mDataBean : mDataBeanList) {
                                    // Edit and delete entries keep only a title, while stick,
                                    // digest and closed entries also keep a status.
                                    if ("edit".equals(mDataBean.getType())) {
                                        GetCheckPower.EditBean mEditBean = new GetCheckPower.EditBean();
                                        mEditBean.setTitle(mDataBean.getTitle());
                                        permissionsData.setEdit(mEditBean);
                                    } else if ("delete".equals(mDataBean.getType())) {
                                        GetCheckPower.DeleteBean mDeleteBean = new GetCheckPower.DeleteBean();
                                        mDeleteBean.setTitle(mDataBean.getTitle());
                                        permissionsData.setDelete(mDeleteBean);
                                    } else if ("allowstickthread".equals(mDataBean.getType())) {
                                        GetCheckPower.TopBean mTopBean = new GetCheckPower.TopBean();
                                        mTopBean.setTitle(mDataBean.getTitle());
                                        mTopBean.setStatus(mDataBean.getStatus());
                                        permissionsData.setTop(mTopBean);
                                    } else if ("allowdigestthread".equals(mDataBean.getType())) {
                                        GetCheckPower.DigestBean mDigestBean = new GetCheckPower.DigestBean();
                                        mDigestBean.setTitle(mDataBean.getTitle());
                                        mDigestBean.setStatus(mDataBean.getStatus());
                                        permissionsData.setDigest(mDigestBean);
                                    } else if ("closed".equals(mDataBean.getType())) {
                                        GetCheckPower.ClosedBean mClosedBean = new GetCheckPower.ClosedBean();
                                        mClosedBean.setTitle(mDataBean.getTitle());
                                        mClosedBean.setStatus(mDataBean.getStatus());
                                        permissionsData.setClosed(mClosedBean);
                                    }
                                }
                            }
                            // The more button appears when any of edit, top, delete or digest
                            // exists; a closed entry alone does not show it. Entries stay set
                            // across calls because permissionsData is not cleared.
                            if (permissionsData.getEdit() != null || permissionsData.getTop() != null
                                    || permissionsData.getDelete() != null || permissionsData.getDigest() != null) {
                                imgRight.setImageResource(R.mipmap.ic_more);
                                imgRight.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("tid", post_id + "");
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Each call inflates a new bottom popup, and every button, the backdrop and cancel simply
     * dismiss it and stop the slide animation.
     */
    public void manage() {
        manage_pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.ipopwin_manage, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        manage_pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        manage_pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Giving the popup a background, together with focusable and outside-touchable, lets a tap
        // outside it close the popup on older platform versions.
        manage_pop.setBackgroundDrawable(new BitmapDrawable());
        manage_pop.setFocusable(true);
        manage_pop.setOutsideTouchable(true);
        manage_pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        TextView bt1 = (TextView) view.findViewById(R.id.btn1);
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        TextView bt2 = (TextView) view.findViewById(R.id.btn2);
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        TextView bt3 = (TextView) view.findViewById(R.id.btn3);
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        TextView bt4 = (TextView) view.findViewById(R.id.btn4);
        bt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        TextView btn_no = (TextView) view.findViewById(R.id.btn_no);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // Sticking and digest buttons show the titles sent by the server; delete and edit keep
        // their layout text and only change visibility.
        if (permissionsData.getTop() != null) {
            bt1.setVisibility(View.VISIBLE);
            bt1.setText(permissionsData.getTop().getTitle());
        } else {
            bt1.setVisibility(View.GONE);
        }
        if (permissionsData.getDigest() != null) {
            bt2.setVisibility(View.VISIBLE);
            bt2.setText(permissionsData.getDigest().getTitle());
        } else {
            bt2.setVisibility(View.GONE);
        }
        if (permissionsData.getDelete() != null) {
            bt3.setVisibility(View.VISIBLE);
        } else {
            bt3.setVisibility(View.GONE);
        }
        if (permissionsData.getEdit() != null) {
            bt4.setVisibility(View.VISIBLE);
        } else {
            bt4.setVisibility(View.GONE);
        }
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.activity_translate_in));
        // Anchored to the root layout so the popup slides up from the bottom of the screen.
        manage_pop.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Calls a ready-made permission URL; on 200 the permissions are fetched again and the page
     * reloads to show the change, while other codes only show the server message.
     */
    private void permissionsGo(String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        ReturnData returnData = gson.fromJson(response, ReturnData.class);
                        if (returnData.getCode() == 200) {
                            Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            check_power();
                            webView.reload();
                        } else {
                            Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * Posts a reply: tid carries post_id and pid carries the comment being replied to; on success
     * the page reloads so the new comment shows.
     */
    private void addComment(final String comment, final String comment_id) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://appapi.board.example/index.php/api/post_comment/addComment",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        ReturnData returnData = gson.fromJson(response, ReturnData.class);
                        if (returnData.getCode() == 200) {
                            Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            webView.reload();
                        } else {
                            Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("tid", post_id + "");
                map.put("content", comment);
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                map.put("pid", comment_id);
                CINAPP.getInstance().logE("aaa", "user_id=" + CINAPP.getInstance().getUId() + "/post_id=" +
                        post_id + "/tid=" + t_id + "/content=" + comment + "/comment_id=" + comment_id);
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the progress dialog before the activity loses focus, for example when a share app
        // opens.
        pd.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so no further queued request runs after the screen is
        // gone.
        requestQueue.stop();
    }

    /**
     * Runs when a platform is picked on the share board and builds the web card from the share
     * fields of extBean.
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {


        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            UMImage image;
            // An empty share picture falls back to the app icon as the thumbnail.
            if (!TextUtils.isEmpty(extBean.getShare_pic())) {
                image = new UMImage(PostInfoWebViewActivity.this, extBean.getShare_pic());
            } else {
                image = new UMImage(PostInfoWebViewActivity.this, R.mipmap.ic_launcher);
            }
            String url = extBean.getShare_url();
            // Without a share URL there is nothing to share, so the tap does nothing.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (url.indexOf("?") > 0) {
                url = url + "&shareuid=" + CINAPP.getInstance().getUId();
            } else {
                url = url + "?shareuid=" + CINAPP.getInstance().getUId();
            }
            UMWeb web = new UMWeb(url);
            web.setTitle(extBean.getShare_title());//标题
            web.setDescription(extBean.getShare_summary());//描述
            web.setThumb(image);

            new ShareAction(PostInfoWebViewActivity.this).setPlatform(share_media).withMedia(web)
                    .setCallback(new PostInfoWebViewActivity.CustomShareListener(PostInfoWebViewActivity.this)).share();
        }

    };

    /**
     * Reports the share result as short toasts; the weak reference lets the toast context be
     * collected if the activity is gone.
     */
    private class CustomShareListener implements UMShareListener {

        private WeakReference<PostInfoWebViewActivity> mActivity;

        private CustomShareListener(PostInfoWebViewActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Shows the progress dialog with the sharing message; onPause or the next page-finish
            // closes it.
            pd.setMessage(getString(R.string.Is_shard));
            pd.show();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mActivity.get(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
            Toast.makeText(mActivity.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mActivity.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only opens the board for the four listed platforms; the actual content is built in
     * shareBoardlistener when one is picked.
     */
    private void ToShare() {
        new ShareAction(this).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withText(extBean.getShare_title())
                .setShareboardclickCallback(shareBoardlistener)
                .open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK so its callbacks fire after a platform app
        // returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only a 234 result from the comment screen opened with code 321 reloads the page; other
        // results are left to the share SDK.
        if (requestCode == 321 && resultCode == 234) {
            webView.reload();
        }
    }

    /**
     * Posts the wanted state; codes 200 and 201 both count as success, and extBean is updated so
     * the next tap sends the opposite value.
     */
    private void addArticleCollections(final int is_collect) {
        CINAPP.getInstance().logE("https://appapi.board.example/index.php/api/topic_post/doCollect, addArticleCollections", "is_collect = " + is_collect +
                ", is_saved = " + extBean.getIs_saved());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://appapi.board.example/index.php/api/topic_post/doCollect",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("addArticleCollections", response);
                        Gson gson = new Gson();
                        ReturnData reData = gson.fromJson(response, ReturnData.class);
                        if (reData.getCode() == 200 || reData.getCode() == 201) {
                            // The label and icon follow the value sent, not a value from the
                            // reply.
                            if (is_collect == 1) {
                                tv_admire.setText("解除收藏");
                                extBean.setIs_saved(1);
                                tv_admire.setCompoundDrawablesWithIntrinsicBounds(getResources().
                                        getDrawable(R.mipmap.ic_article_sc2), null, null, null);
                            } else {
                                tv_admire.setText("收藏");
                                extBean.setIs_saved(0);
                                tv_admire.setCompoundDrawablesWithIntrinsicBounds(getResources().
                                        getDrawable(R.mipmap.ic_article_sc), null, null, null);
                            }
                        } else {
                            // Any exception while showing the failure toast is swallowed, so a
                            // failed toast never ends the callback with an error.
                            try {
                                Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("addArticleCollections", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The article id sent as tid is post_id, which the page bridge may have changed
                // since load.
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("tid", post_id + "");
                map.put("is_collect", is_collect + "");
                CINAPP.getInstance().logE("user_id = " + CINAPP.getInstance().getUId() + ", article_id = " + post_id +
                        ", is_collect = " + is_collect);
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

}
