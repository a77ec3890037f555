package com.example.oceanpowerchemical.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.MessageDetailActivity;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.WebDealingActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.interfaces.OnCustomDialogListener;
import com.example.oceanpowerchemical.interfaces.OnHeadlineSelectedListener;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.MoreDialog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InformationFragment extends Fragment  {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.webView)
    WebView webView;

    private RequestQueue requestQueue;
    private String url = "";
    private String title = "站内信";
    private OnHeadlineSelectedListener mCallback;

    private Intent intent;

    @BindView(R.id.mainLayout)
    LinearLayout mainLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_information, null);
        ButterKnife.bind(this, view);
        // Registration comes before init. A sticky "refresh" event is therefore handled here, with
        // the views bound but before init has built url.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册EventBus
        }
        init();
        return view;
    }

    private void init() {
        imgBack.setVisibility(View.GONE);
        imgRight.setImageResource(R.mipmap.ic_more);
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出对话框
                ShowMoreDialog();
            }
        });

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }

        tvTitle.setText(title); //设置title

        // The credentials travel in the query string. The URL is built once here and rebuilt on a
        // "refresh" event.
        url = "https://app.forum.example/index.php/api/user_message/pm_message?user_id="+ CINAPP.getInstance().getUId() +"&accessToken="+
                CINAPP.getInstance().getAccessToken() + "&accessSecret="+CINAPP.getInstance().getAcessSecret();

        initWebiew();
        webView.loadUrl(url);

    }

    /**
     * Fails fast with a descriptive ClassCastException if the host activity lacks the callback.
     * mCallback is used after marking all messages read.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mCallback = (OnHeadlineSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebiew(){
        //取消滑动条
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setAllowFileAccess(true); //设置可以访问文件


        webView.getSettings().setJavaScriptEnabled(true); //设置可以运行JS脚本

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口

        webView.getSettings().setDomStorageEnabled(true); //设置开启DOM存储模式
        webView.getSettings().setDatabaseEnabled(true); //设置开启Database存储模式

        //设置WebChromeClient类
        webView.setWebChromeClient(new WebChromeClient());

        //弹出系统消息 点击后跳转
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void go_url(String url, String title) {
                Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        }, "user");

        //跳转回复条目页面
        webView.addJavascriptInterface(new Object() {
            // Both arguments must be decimal integer strings, because Integer.parseInt throws
            // NumberFormatException otherwise.
            @JavascriptInterface
            public void post_info(String id, String tid) {
                intent = new Intent(getActivity(), PostInfoActivity.class);
                intent.putExtra("pid", Integer.parseInt(id));
                intent.putExtra("tid", Integer.parseInt(tid));
                startActivity(intent);
            }
        }, "topic_msg");

        //点击跳转h5
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void go_url(String url, String title) {
                intent = new Intent(getActivity(), WebDealingActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("type", 1);
                intent.putExtra("title", title);
                startActivityForResult(intent, 0);
            }
        }, "topic");


        // Always returns true, so the WebView never navigates by itself. Forum links load in
        // place, other http or https links go to an outside app, and any other scheme is dropped.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (isForumUrl(uri)) {
                    view.loadUrl(url);
                    if (url.indexOf("http://bbs.forum.example/forum.php?mod=viewthread") != -1) {
                        webView.loadUrl(url);
                    }
                } else if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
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
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webView.loadUrl("");
            }
        });
    }

    static boolean isForumUrl(Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.equals("forum.example") || host.endsWith(".forum.example");
    }

    private void ShowMoreDialog() {
        MoreDialog moreDialog = new MoreDialog(getActivity(), R.style.MyDialogStyle, "全部已读", "取消", new OnCustomDialogListener() {
            @Override
            public void doPositive() {
                setRead();
            }

            @Override
            public void doNegative() {
                //没有操作
            }
        },1);
        moreDialog.show();
    }

    /**
     * Marks all messages read. On code 200 it reloads the page and notifies the host. Any other
     * code only shows the server message, and network errors are only logged.
     */
    private void setRead() {
        CINAPP.getInstance().logE("MyMessage", "setRead = " + 1);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://appapi.forum.example/index.php/api/user_message/set_read",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                        if (returnData == null) {
                            Toast.makeText(getActivity(),getResources().getString(R.string.error_message),Toast.LENGTH_SHORT).show();
                        }else {
                            if (returnData.getCode() == 200) {
                                Toast.makeText(getActivity(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                                webView.reload();
                                mCallback.onArticleSelected(6);
                            }else{
                                Toast.makeText(getActivity(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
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
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id",""+CINAPP.getInstance().getUId());
                map.put("type","1");
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                // The parameters pass through getMethodPostMap before they are sent.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//反注册EventBus
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    // 在访问的方法上添加注解
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        String msg = "onEventMainThread收到了消息：" + event.getMsg();
        Log.d("aaa", msg);
        if (event.getMsg().equals("refresh")) {
            if (CINAPP.getInstance().getUId() != -1) {
                url = "https://app.forum.example/index.php/api/user_message/pm_message?user_id=" + CINAPP.getInstance().getUId() + "&accessToken=" +
                        CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret();
            }
            webView.loadUrl(url);
        }
    }
}
