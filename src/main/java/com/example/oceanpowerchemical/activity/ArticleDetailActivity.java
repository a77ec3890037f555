/*
 * Shows one article in a WebView, loaded from a detail endpoint with the article id from the
 * launching intent and the app token appended. The page's script reaches the activity through a
 * bridge named "article": for a logged-in user its add_comment call opens a bottom popup, and
 * sending from it posts the comment with Volley, then reloads the page on code 200. A user who is
 * not logged in is sent to LoginActivity for a result, and a reply of 222 reloads the page with
 * the token read again. Same-host links stay in the WebView; other links go to an outside app.
 */
package com.example.oceanpowerchemical.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;

import java.util.HashMap;
import java.util.Map;

public class ArticleDetailActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.webView_d)
    WebView webViewD;


    /**
     * Base detail URL ending in "id=", so appending the id and "&token=" forms the query.
     * shouldOverrideUrlLoading also takes its host from here, through ArticleDetailActivity.this
     * because its own parameter has the same name.
     */
    private String url = "https://content.example/index.php/api/Article/detail?id=";
    private RequestQueue requestQueue;
    /**
     * Defaults to 0 when the intent has no "id" extra; used both in the page URL and as article_id
     * in the comment post.
     */
    private int id;
    /**
     * Built on the first showCommentDialog call and reused afterwards; et_comment is set in the
     * same step, so the keyboard helper and the dismiss listener depend on that call having run.
     */
    private PopupWindow popWindow;
    private EditText et_comment;
    /**
     * Created when the activity is constructed on the main thread, so runnables posted to it run
     * on the UI thread.
     */
    private Handler mHandler = new Handler();
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        ButterKnife.bind(this);
        id = getIntent().getIntExtra("id",0);
        init();
    }

    private void init() {
        requestQueue = Volley.newRequestQueue(this);
        imgBack.setOnClickListener(this);
        // The settings, bridge and clients must be in place before the first loadUrl, or the first
        // page would load without the bridge.
        initWebiew();
        webViewD.loadUrl(url + id + "&token=" + CINAPP.getInstance().getToken());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * Turns on JavaScript, DOM storage, database and file access (and mixed content on API 21 and
     * up), then registers the bridge object and the page clients.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebiew() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webViewD.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webViewD.setVerticalScrollBarEnabled(false);
        webViewD.getSettings().setAllowFileAccess(true);
        webViewD.getSettings().setJavaScriptEnabled(true);
        webViewD.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webViewD.getSettings().setDomStorageEnabled(true);
        webViewD.getSettings().setDatabaseEnabled(true);
        webViewD.setWebChromeClient(new WebChromeClient());
        //绑定JavaScript
        webViewD.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void add_comment(int pid, int article_id) {

                CINAPP.getInstance().logE("aaa","pid==="+pid+"|||||article_id=="+article_id);

                // A user id of -1 is taken as not logged in.
                if (CINAPP.getInstance().getUId() != -1) {
                    // The page calls this on the WebView's own thread; the popup is built on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showCommentDialog();
                        }
                    });
                } else {
                    // Request code 111 is what onActivityResult checks for before reloading.
                    intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivityForResult(intent, 111);
                }
            }
        }, "article");
        webViewD.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links on the page's own host load here, with the bridges; others open in an outside app.
                String host = Uri.parse(ArticleDetailActivity.this.url).getHost();
                if (host != null && host.equalsIgnoreCase(Uri.parse(url).getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        CINAPP.getInstance().logE("ArticleDetailActivity", e.toString());
                    }
                }
                // Returning true in both branches means the WebView never navigates on its own.
                // For example, a link on the detail URL's host goes through view.loadUrl, while a
                // link on another host fires ACTION_VIEW. If no app handles that intent, the
                // exception is only logged and nothing opens. A link with no host fails the
                // comparison and takes the outside branch.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // After a load error the view is pointed at an empty URL.
                webViewD.loadUrl("");
            }
        });
    }

    /**
     * Posts user_id, article_id and the comment as form fields, passing the map through
     * getMethodPostMap, whose result is what gets sent. A reply that does not parse shows the
     * generic error toast. Code 200 reloads the page and shows a success toast; any other code
     * shows the server's msg. Network errors are only logged, with no toast.
     */
    private void addComment(final String comment) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://comments.example/index.php/api/article_comment/addComment", new Response.Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("aaa", arg0);
                ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);

                if (returnData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else {
                    if (returnData.getCode() == 200) {
                        webViewD.reload();
                        Toast.makeText(getApplicationContext(), "发布成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("aaa", arg0.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("article_id", "" + id);
                map.put("comment", comment);
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * On the first call, inflates the comment layout and builds the popup; later calls reuse it.
     * The settings, listeners and bottom anchoring on mainLayout are applied again on every call,
     * and the dismiss listener clears the text so each opening starts empty.
     */
    private void showCommentDialog() {
        if (popWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.dialog_comment,
                    null);
            et_comment = (EditText) view.findViewById(R.id.et_e_c_name);
            Button btnOk = (Button) view.findViewById(R.id.dialog_save);
            btnOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Empty input shows a prompt toast and leaves the popup open; otherwise the
                    // text is posted and the popup closes.
                    if (TextUtils.isEmpty(et_comment.getText().toString())) {
                        Toast.makeText(getApplicationContext(), "说点什么吧", Toast.LENGTH_SHORT).show();
                    } else {
                        addComment(et_comment.getText().toString());
                        popWindow.dismiss();
                    }
                }
            });
            // The focusable flag passed here lets the EditText take keyboard input.
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(false);
        popWindow.setBackgroundDrawable(new ColorDrawable(0x40000000));
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                et_comment.setText("");
            }
        });

        popWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets every touch pass on to the popup's normal handling.
                return false;
            }
        });
        popupInputMethodWindow();
    }

    /**
     * 弹出输入法窗口
     */
    private void popupInputMethodWindow() {
        // A zero delay still defers the toggle until after the current message, so it runs once
        // the popup is on screen. toggleSoftInput flips the keyboard, showing it when it is
        // hidden.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) et_comment.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 111 with result 222 reloads. The token is fetched again, so a token
        // obtained by logging in goes into the new page URL.
        if (requestCode == 111 && resultCode == 222) {
            webViewD.loadUrl(url + id + "&token=" + CINAPP.getInstance().getToken());
        }
    }
}
