/*
 * Hosts a news web page in a WebView and turns its JavaScript calls into app navigation, while
 * toolbar views open search, login or the profile section. The page address lives in the url
 * field: init builds it from the user's id and tokens, a refresh event rebuilds it, and isAppHost
 * checks link hosts against it. Bridges and the handler forward some actions to the host activity
 * through mCallback, which onAttach requires, or post FirstEvent messages on EventBus. A
 * codeConsulting event shows a progress dialog and sends a code login whose callbacks dismiss it.
 */
package com.example.oceanpowerchemical.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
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
import com.example.oceanpowerchemical.activity.ArticleDetailActivity;
import com.example.oceanpowerchemical.activity.LoginActivity;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.SeekPostActivity;
import com.example.oceanpowerchemical.activity.WebDealingActivity;
import com.example.oceanpowerchemical.activity.ZixunActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.interfaces.OnHeadlineSelectedListener;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.CommonUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.VersionUtils;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 资讯页面
 */
public class ConsultingFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.img_code)
    ImageView imgCode;
    @BindView(R.id.tv_seek)
    TextView tvSeek;
    @BindView(R.id.img_right)
    RoundImageView imgRight;
    /**
     * init and onEventPost rewrite this address's query, and isAppHost takes its host to decide
     * which links stay inside the WebView.
     */
    private String url = "https://app.chemforum.example/index.php/api/Article/index_adapter";
    private ProgressDialog pd;
    private RequestQueue requestQueue;
    /**
     * Shared by every navigation path below; each one assigns a fresh Intent before starting an
     * activity.
     */
    private Intent intent;
    private OnHeadlineSelectedListener mCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consulting, null);
        ButterKnife.bind(this, view);
        // Registers once per fragment instance even if the view is recreated; because the
        // subscriber is sticky, a FirstEvent posted earlier is delivered during this call, after
        // the views are bound.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        CINAPP.getInstance().setVersonCode(VersionUtils.getVerCode(getActivity()));
        init();
        return view;
    }

    private void init() {
        // The queue outlives view recreation and is stopped only in onDestroy.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        imgCode.setOnClickListener(this);
        tvSeek.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        initWebiew();
        // A user id of -1 means signed out; otherwise any existing query is cut at the first ? and
        // user_id, accessToken and accessSecret are appended, as in
        // base?user_id=5&accessToken=...&accessSecret=....
        if (CINAPP.getInstance().getUId() != -1) {
            url = url.split("\\?")[0] + "?user_id=" + CINAPP.getInstance().getUId() + "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret();
        }

        webView.loadUrl(url);
        if (CINAPP.getInstance().getUId() == -1) {
            imgRight.setImageDrawable(getResources().getDrawable(R.mipmap.wd));
        } else {
            // With no head image set, the view keeps whatever image it already shows.
            if (!TextUtils.isEmpty(CINAPP.getInstance().getHeadImg()))
                ImageLoader.getInstance().displayImage(CINAPP.getInstance().getHeadImg(), imgRight);
        }

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host activity that does not implement the listener fails here, at attach time, with a
        // message naming the activity.
        try {
            mCallback = (OnHeadlineSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_right:
                // Asks the host activity to switch to section 4; the jobs bridge asks for section
                // 1 through the handler.
                mCallback.onArticleSelected(4);
                break;

            case R.id.tv_seek:
                // Search needs a signed-in user; otherwise the login screen opens instead.
                if (CINAPP.getInstance().getUId() == -1){
                   startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    intent = new Intent(getActivity(), SeekPostActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 初始化webiew
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebiew() {

        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Only warns; the page still loads, and with the cache mode below a cached copy can show
        // while offline.
        if (!CommonUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "请检查您的网络连接！", Toast.LENGTH_SHORT).show();
        }
        // Uses a cached resource whenever one exists, even an expired one, and goes to the network
        // only when none does.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 设置缓存
        webView.getSettings().setDomStorageEnabled(true); // 开启 DOM storage API
        // 功能
        webView.getSettings().setDatabaseEnabled(true);
        // 开启 database storage API 功能
        webView.getSettings().setAppCacheEnabled(true); // 开启 Application Caches
        // 功能
        File diskCacheDir = CINAPP.getInstance().getDiskCacheDir();
        // A missing directory is created first; with no directory at all the app cache path stays
        // unset.
        if (diskCacheDir != null) {
            if (!diskCacheDir.exists()) {
                diskCacheDir.mkdirs();
            }
            webView.getSettings().setAppCachePath(diskCacheDir.getAbsolutePath());

        }


        // Each object below is exposed to the page's JavaScript under the name given to
        // addJavascriptInterface, and only its @JavascriptInterface methods can be called.
        final Object article = new Object() {

            @JavascriptInterface
            public void article_detail(int id) {
                intent = new Intent(getActivity(), ArticleDetailActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        };

        webView.addJavascriptInterface(article, "article");

        final Object articles = new Object() {

            @JavascriptInterface
            public void go_url(String url, String title) {  //资讯跳转到外网
                intent = new Intent(getActivity(), WebDealingActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                // Started with request code 0; the zixun bridge below has the same method name and
                // code but opens ZixunActivity with a fixed title.
                startActivityForResult(intent, 0);
            }
        };

        webView.addJavascriptInterface(articles, "articles");

        final Object topics = new Object() {

            @JavascriptInterface
            public void post_info(String id, String tid) {
                CINAPP.getInstance().logE("aaa", id + "==post_id" + tid + "==t_id");
                intent = new Intent(getActivity(), PostInfoActivity.class);
                // Both ids arrive as strings and must be decimal integers, since parseInt throws
                // on anything else.
                intent.putExtra("pid", Integer.parseInt(id));
                intent.putExtra("tid", Integer.parseInt(tid));
                startActivity(intent);
            }
        };

        webView.addJavascriptInterface(topics, "topics");

        final Object zixun = new Object() {

            @JavascriptInterface
            public void go_url(String url, String title) {  //资讯跳转到外网
                intent = new Intent(getActivity(), ZixunActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "资讯");
                startActivityForResult(intent, 0);
            }
        };

        webView.addJavascriptInterface(zixun, "zixun");


        final Object subject = new Object() {

            @JavascriptInterface
            public void go_video() {  //专题
                // The subject and video bridges post the same kind of event and differ only in the
                // second constructor argument.
                EventBus.getDefault().post(new FirstEvent("video", "subject"));
            }
        };

        webView.addJavascriptInterface(subject, "subject");

        final Object video = new Object() {

            @JavascriptInterface
            public void go_video() {  //视频
                EventBus.getDefault().post(new FirstEvent("video", "video"));
            }
        };

        webView.addJavascriptInterface(video, "video");


        final Object jobs = new Object() {

            @JavascriptInterface
            public void go_job() {  //职位招聘
                // Goes through the handler instead of calling mCallback directly, so the section
                // switch runs on the handler's looper thread and not on the thread that delivers
                // JavaScript calls.
                handler.sendEmptyMessage(1);
            }
        };

        webView.addJavascriptInterface(jobs, "jobs");


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri target = Uri.parse(url);
                String scheme = target.getScheme();
                // Links with any scheme other than http or https are consumed and nothing opens.
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    return true;
                }
                // Same-host links load inside the WebView, and all others go to an external
                // viewer, where a missing handler is only logged; returning true means the WebView
                // never loads a link by itself.
                if (isAppHost(target.getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, target));
                    } catch (ActivityNotFoundException e) {
                        CINAPP.getInstance().logE("aaa", e.toString());
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webView.loadUrl("");
            }
        });
    }

    private boolean isAppHost(String host) {
        // Compared case-insensitively with the host of the current url field, so the allowed host
        // follows url after a refresh; a null host on either side counts as foreign.
        String appHost = Uri.parse(url).getHost();
        return host != null && appHost != null && host.equalsIgnoreCase(appHost);
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1, which the jobs bridge sends, is handled.
            if (msg.what == 1) {
                mCallback.onArticleSelected(1);
            }
        }
    };


    private void initDialog() {
        // A new dialog is stored in pd on each call, and CodeLogin's callbacks dismiss it;
        // touching outside it does not close it.
        pd = new ProgressDialog(getActivity());
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        pd.setMessage("登录中");
        pd.show();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only here, which matches the once-per-instance registration in onCreateView.
        EventBus.getDefault().unregister(this);
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * POSTING mode runs this on the posting thread, and sticky delivery replays the last
     * FirstEvent when the fragment registers.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {

        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        Log.d("aaa", msg);
        if (event.getMsg().equals("codeConsulting")) {
            // The dialog is created first so that pd exists by the time CodeLogin's callbacks
            // dismiss it.
            initDialog();
            CodeLogin(event.getCode());
        }
        if (event.getMsg().equals("refresh")) {
            if (CINAPP.getInstance().getUId() != -1) {
                // Signed in: switches to a different page path than the initial one and appends
                // the id and tokens. Signed out: drops the query and keeps whatever path url
                // already had.
                url = "https://app.chemforum.example/index.php/api/Article/index";
                url += "?user_id=" + CINAPP.getInstance().getUId() + "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret();
            } else {
                url = url.split("\\?")[0];
            }
            webView.loadUrl(url);
            if (CINAPP.getInstance().getUId() == -1) {
                imgRight.setImageDrawable(getResources().getDrawable(R.mipmap.wd));
            } else {
                if (!TextUtils.isEmpty(CINAPP.getInstance().getHeadImg()))
                    ImageLoader.getInstance().displayImage(CINAPP.getInstance().getHeadImg(), imgRight);
            }
        }
    }


    /**
     * 登录
     */
    private void CodeLogin(final String code) {


        // Sends the scanned code to the login endpoint; every outcome shows a toast and dismisses
        // pd.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.chemforum.example/index.php/Company/Qrlogin/login", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("Login", response);
                ReturnData codes = MyTool.GsonToBean(response, ReturnData.class);
                // Null means the body could not be parsed; otherwise the server's message is shown
                // whether or not code is 200.
                if (codes == null) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else if (codes.getCode() == 200) {
                    Toast.makeText(getActivity(), codes.getMsg(), Toast.LENGTH_SHORT).show();


                } else {
                    Toast.makeText(getActivity(), codes.getMsg(), Toast.LENGTH_SHORT).show();
                }
                pd.dismiss();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                Toast.makeText(getActivity(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The token and code pass through getMethodPostMap, and the map it returns becomes
                // the form body.
                Map<String, String> map = new HashMap<>();
                map.put("token", CINAPP.getInstance().getToken());
                map.put("code", code);
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }


}
