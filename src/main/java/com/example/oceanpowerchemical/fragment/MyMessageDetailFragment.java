/*
 * Shows one message or post page in a web view and links the page's scripts to native screens.
 * onCreateView binds the view, reads the arguments and then calls init, which builds the request
 * queue, configures the web view and loads the page. Four JavaScript bridge objects open detail,
 * post, comment and web screens from inside the page. A custom web view client keeps forum links
 * inside the view, hands other links to outside apps, and serves some requests from bundled
 * assets. showCommentDialog opens a bottom popup whose text addComment posts to the server,
 * reloading the page on success.
 */
package com.example.oceanpowerchemical.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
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
import com.example.oceanpowerchemical.activity.AddCommentsActivity;
import com.example.oceanpowerchemical.activity.MessageDetailActivity;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.activity.WebDealingActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.GetAssetsFiles;
import com.example.oceanpowerchemical.widget.ScrollWebView;
import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Lifecycle order matters: getMyArguments must run before init, because init loads the url field
 * it fills.
 */
public class MyMessageDetailFragment extends Fragment {

    @BindView(R.id.webView)
    ScrollWebView webView;

    /**
     * Root layout kept so showCommentDialog can find mainLayout to anchor its popup.
     */
    View inflaterView;
    /**
     * Shared by the post_info, add_comment and topic bridge methods, each of which overwrites it
     * before starting an activity.
     */
    private Intent intent;
    private String url = "";
    private String title = "";
    private int type;

    /**
     * Created on the thread that constructs the fragment, so the posted keyboard toggle runs on
     * that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * popWindow and et_comment are set only by showCommentDialog, so the dismiss listener, the OK
     * button and popupInputMethodWindow depend on that method having run first.
     */
    private PopupWindow popWindow;
    private EditText et_comment;

    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from a container are not applied to the
        // root.
        inflaterView = inflater.inflate(R.layout.fragment_message_detail, null);
        ButterKnife.bind(this, inflaterView);
        getMyArguments();
        init();
        return inflaterView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue means requests still queued when the fragment is destroyed are not
        // dispatched, so their callbacks do not run.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    protected void getMyArguments() {
        Bundle bundle = getArguments();
        // With no arguments the defaults stay in place; with a bundle, a missing key gives null
        // for url or title and 0 for type.
        if (bundle != null) {
            url = bundle.getString("url");
            title = bundle.getString("title");
            type = bundle.getInt("type");
        }
        CINAPP.getInstance().logE("aaa", "url=" + url + "/title=" + title);
    }

    protected void init() {
        if (requestQueue == null) {
            // Created once and kept in the field, built on the application context so the queue
            // does not hold the activity.
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        initWebiew();
        webView.loadUrl(url);
        CINAPP.getInstance().logE("MyMessageDetailFragment", "url=" + url + "/title=" + title);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initWebiew() {
        if (Build.VERSION.SDK_INT >= 21) {
            // 设置https,http可以混合显示
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setVerticalScrollBarEnabled(false);

        // 设置WebView支持手势缩放
        webView.getSettings().setSupportZoom(true);
        // 设置webview可以访问文件
        webView.getSettings().setAllowFileAccess(true);
        // 设置WebView支持JS
        webView.getSettings().setJavaScriptEnabled(true);
        // Lets page scripts open windows without a user tap.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 适应DOM Storage
        webView.getSettings().setDomStorageEnabled(true);
        // 设置数据库可用
        webView.getSettings().setDatabaseEnabled(true);
        // 设置支持缩放
        webView.getSettings().setBuiltInZoomControls(true);
        // 让WebView能够支持<meta>标签里的view port属性
        webView.getSettings().setUseWideViewPort(true);
        // 设置WebView是否使用预览模式加载界面。
        webView.getSettings().setLoadWithOverviewMode(true);
        // 保存密码和表单数据
        webView.getSettings().setSavePassword(true);
        webView.getSettings().setSaveFormData(true);

        webView.setWebChromeClient(new WebChromeClient());
        // 实现js与JAVA的交互 js通过调用JAVA的方法实现一些操作
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void go_url(String url, String title) {
                Intent intent = new Intent(getActivity().getApplicationContext(), MessageDetailActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        }, "user");
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void post_info(String id, String tid) {
                CINAPP.getInstance().logE("aaa", id + "==post_id" + tid + "==t_id");
                intent = new Intent(getActivity().getApplicationContext(), PostInfoActivity.class);
                intent.putExtra("pid", Integer.parseInt(id));
                intent.putExtra("tid", Integer.parseInt(tid));
                startActivity(intent);
            }
        }, "topic_msg");
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void add_comment(long comment_id, long tid, long post_id) {
                CINAPP.getInstance().logE("aaa", tid + "==tid" + post_id + "==post_id" + comment_id + "==comment_id");
                intent = new Intent(getActivity().getApplicationContext(), AddCommentsActivity.class);
                intent.putExtra("t_id", tid + "");
                intent.putExtra("post_id", post_id + "");
                intent.putExtra("comment_id", comment_id + "");
                startActivityForResult(intent, 321);
            }
        }, "topics");

        // Same method name as the "user" bridge, but this one opens WebDealingActivity with type 1
        // and request code 0.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void go_url(String url, String title) {
                intent = new Intent(getActivity().getApplicationContext(), WebDealingActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("type", 1);
                intent.putExtra("title", title);
                startActivityForResult(intent, 0);
            }
        }, "topic");
        // 设置WebViewClient
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Forum links stay in this web view; links to other sites open in an outside app.
                if (!isOwnPage(url)) {
                    try {
                        // Opening an outside link can fail when no installed app handles the URI;
                        // the exception is caught and the link is still reported as handled.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                view.loadUrl(url);
                // A link containing the thread-view address is passed to loadUrl again through the
                // webView field, after view.loadUrl.
                if (url.indexOf("http://bbs.forum.example/forum.php?mod=viewthread") != -1) {
                    webView.loadUrl(url);
                }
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

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                InputStream stream = null;
                WebResourceResponse response = null;
                String postfix1;// 后缀名
                String filePath;
                String mimeType;// 类型
                int index = url.lastIndexOf("/");// 使用filePath首先判断这个文件是否存在
                postfix1 = url.substring(index + 1);
                filePath = url.replace("https://app.forum.example/", "");
                // Asset lookup is attempted only when the URL contains a slash.
                if (index != -1) {
                    File file = GetAssetsFiles.getFileIsExists(getActivity().getApplicationContext(), filePath);
                    if (null != file) {
                        // The MIME type comes from the file extension only; any extension not
                        // listed is served as text/html.
                        if (postfix1.endsWith(".js")) {
                            mimeType = "text/javascript";
                        } else if (postfix1.endsWith(".css")) {
                            mimeType = "text/css";
                        } else if (postfix1.endsWith(".png")) {
                            mimeType = "image/png";
                        } else if (postfix1.endsWith(".jpg")) {
                            mimeType = "image/jpg";
                        } else if (postfix1.endsWith(".gif")) {
                            mimeType = "image/gif";
                        } else {
                            mimeType = "text/html";
                        }
                        try {
                            // The stream is opened from the assets by the same relative path that
                            // was checked, and is handed to the web view inside the response.
                            stream = getActivity().getAssets().open(filePath);
                            CINAPP.getInstance().logE("shouldInterceptRequest", "有: " + filePath);
                            response = new WebResourceResponse(mimeType, "UTF-8", stream);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Null, returned when no asset matches or opening fails, lets the web view fetch
                // the resource from the network.
                return response;
            }
        });
        webView.setOnScrollListener(new ScrollWebView.IScrollListener() {
            @Override
            public void onScrollChanged(int scrollY) {
                CINAPP.getInstance().logE("webView.setOnScrollListener scrollY = ", scrollY + "");
                // Reloads the page each time the scroll position reaches the very top.
                if (0 == scrollY) {
                    webView.reload();
                }
            }
        });
    }

    /**
     * Builds the comment popup and shows it at the bottom of mainLayout; the tid, post_id and
     * comment_id are captured for the OK button's call to addComment.
     */
    protected void showCommentDialog(final long tid, final long post_id, final long comment_id) {
        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vPopWindow = mLayoutInflater.inflate(R.layout.dialog_comment, null);
        et_comment = (EditText) vPopWindow.findViewById(R.id.et_e_c_name);

        Button btnOk = (Button) vPopWindow.findViewById(R.id.dialog_save);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text only shows a prompt and leaves the popup open; non-empty text is sent
                // and the popup is closed.
                if (TextUtils.isEmpty(et_comment.getText().toString())) {
                    Toast.makeText(getActivity().getApplicationContext(), "说点什么吧", Toast.LENGTH_SHORT).show();
                } else {
                    addComment(tid, post_id, et_comment.getText().toString(), comment_id);
                    popWindow.dismiss();
                }
            }
        });
        // The last argument makes the popup focusable so the EditText can receive keyboard input.
        popWindow = new PopupWindow(vPopWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        // A popup needs a background drawable for outside touches and the back key to be delivered
        // to it; this one is a translucent black.
        popWindow.setBackgroundDrawable(new ColorDrawable(0x40000000));
        // Resizes the popup when the keyboard appears, keeping the input above the keyboard.
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.showAtLocation((View) inflaterView.findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing on dismiss means the next popup starts empty, whether it closed after
                // sending or was dismissed.
                et_comment.setText("");
            }
        });

        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false passes every touch on to the popup's normal handling.
                return false;
            }
        });
        popupInputMethodWindow();

    }

    /**
     * Posted even with a zero delay, so the toggle runs after the current message, once the popup
     * has been shown.
     */
    protected void popupInputMethodWindow() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) et_comment.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state; when it is hidden, as after the popup
                // opens, it is shown.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }

    protected void addComment(final long tid, final long post_id, final String comment,
                              final long comment_id) {
        String addressurlString = "https://appapi.forum.example/index.php/api/post_comment/addComment";
        // Form POST whose parameters come from getParams; the response body is parsed as JSON into
        // ReturnData.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, addressurlString,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        Gson gson = new Gson();
                        CINAPP.getInstance().logE("aaa", arg0);
                        ReturnData returnData = gson.fromJson(arg0, ReturnData.class);
                        // Code 200 shows the server message and reloads the page so the new
                        // comment appears; any other code shows the message only.
                        if (returnData.getCode() == 200) {
                            Toast.makeText(getActivity().getApplicationContext(),
                                    returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            webView.reload();
                        } else {
                            Toast.makeText(getActivity().getApplicationContext(),
                                    returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("aaa", arg0.toString());
                // The error toast is skipped once the fragment is no longer attached to an
                // activity.
                if (getActivity() != null) {
                    Toast.makeText(getActivity().getApplicationContext(),
                            getActivity().getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                // The server's tid field is filled from post_id and pid from comment_id; the tid
                // argument is used only in the log line below.
                map.put("tid", post_id + "");
                map.put("content", comment);
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                map.put("pid", comment_id + "");
                CINAPP.getInstance().logE("aaa",
                        tid + "==tid" + post_id + "==post_id" + comment_id + "==comment_id");
                // The finished map goes through CINAPP's getMethodPostMap, and whatever that
                // returns is the form body that is sent.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        requestQueue.add(stringRequest);
    }

    protected void reLoad() {
    }

    private boolean isOwnPage(String link) {
        Uri uri = Uri.parse(link);
        String host = uri.getHost();
        return host == null || (url != null && host.equals(Uri.parse(url).getHost()))
                || InformationFragment.isForumUrl(uri);
    }
}
