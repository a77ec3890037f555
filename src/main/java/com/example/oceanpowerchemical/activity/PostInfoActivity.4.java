package com.example.oceanpowerchemical.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.imagetoview.MyPhotoImagePagerActivity;
import com.example.oceanpowerchemical.adapter.PostCommentAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.interfaces.OnCustomDialogListener;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.ImageGridData;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.ItemLongClickedPopWindow;
import com.example.oceanpowerchemical.widget.MyDialog;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PostInfoActivity extends SlidingAllActivity implements View.OnClickListener
        ,SwipeRefreshLayout.OnRefreshListener{

@BindView(R.id.tv_right1)    TextView tv_right1;
@BindView(R.id.rv_list)       RecyclerView rvList;
private PostCommentAdapter mPostCommentAdapter;

@BindView(R.id.tv_web_share)     TextView tv_web_share;
@BindView(R.id.tv_web_zan)   TextView tv_web_zan;

@BindView(R.id.tv_web_comment)   TextView tv_web_comment;
@BindView(R.id.tv_web_collect)   TextView tv_web_collect;

@BindView(R.id.more_menu_bg)   RelativeLayout more_menu_bg;

    Dialog dialog;
    TextView ic_post_zan;
    private String imgurl;
    private Intent intent;
    private ItemLongClickedPopWindow itemLongClickedPopWindow;
    LinearLayout ll_post_dashang;
    LinearLayout ll_post_ping;
    LinearLayout ll_post_weixin;
    LinearLayout ll_post_zan;
    private int pagerPosition;
    private int post_id;
    private int t_id;
    private String title;
    TextView tv_post_zan;
    private WebView webView;
    private int type = 0;
    private GetPostContent.DataBean content = new GetPostContent.DataBean();
    private GetPostContent.DataBean extBean = new GetPostContent.DataBean();
    private String url = "";
    private List<String> imgs = new ArrayList<>();
    public ConsultingList_Index_DataBean mInitPostData = new ConsultingList_Index_DataBean();
    private int mTopPosition = 0;
    private List<String> picsFromContent = new ArrayList<>();
    public List<ImageGridData.Images> images = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
    }

    private ProgressDialog pd;

    private void initDialog() {
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        pd.setMessage("正在加载中...");
    }


    @Override
    public void onRefresh() {
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "onRefresh", "TITLE=" + title);
        mInitPostData.setMessage("");

        getPostInfo();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebiew(WebView webView) {
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(2);
        }
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollbarOverlay(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.setHorizontalScrollBarEnabled(false);

        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.setWebChromeClient(wvcc);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void resize(final float height){
                PostInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PostInfoActivity.this, ""+height,Toast.LENGTH_LONG).show();
                        webView.setLayoutParams(new FrameLayout.LayoutParams( getResources().getDisplayMetrics().widthPixels,(int)((height+5+5)*getResources().getDisplayMetrics().density)));
                    }
                });
            }
        },"App");
        webView.addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void add_comment(String comment_id, String tid, String pid){
                if (CINAPP.getInstance().getUId()!=-1){
                    CINAPP.getInstance().logE("-- PostInfoActivity -- ", "PostInfo add_comment", comment_id+"==comment_id");
                    if (content.getClosed() == 1){
                        dialog.show();
                    }else {
                        t_id = Integer.parseInt(tid);
                        post_id = Integer.parseInt(pid);
                        addComment(post_id+"",t_id+"",comment_id+"");
                    }

                }else {
                    intent = new Intent(getApplicationContext(),LoginActivity.class);
                    startActivityForResult(intent,111);
                }
            }
        },"topics");
        webView.addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void go_url(String url,String title){
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "PostInfo", "go_url url="+url);
                intent = new Intent(getApplicationContext(),WebDealingActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("title",title);
                startActivityForResult(intent,0);
            }
        },"topic");
        webView.addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void img_preview(String []images, int key){
                imgs = Arrays.asList(images);
                pagerPosition = key;
                handler.sendEmptyMessage(1);
            }
        },"image");
        webView.addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void go_plate(String tid){
                intent = new Intent(getApplicationContext(),TopicPlateActivity.class);
                intent.putExtra("tid",Integer.parseInt(tid));
                startActivity(intent);

            }
        },"plate");


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", " shouldOverrideUrlLoading url", url);

                int index = getPicsPosition(url);

                if (index>-1){
                    intent = new Intent(PostInfoActivity.this, MyPhotoImagePagerActivity.class);
                    intent.putStringArrayListExtra("image_urls", (ArrayList<String>) picsFromContent);
                    intent.putExtra("image_index", index);
                    startActivity(intent);
                }else {
                    Uri uri = null;
                    if (url.indexOf("forum-site.example")!=-1||url.indexOf("live.video-host.example")!=-1){
                        uri = Uri.parse(url);

                        String mod = uri.getQueryParameter("mod") ;
                        String s_tid = uri.getQueryParameter("tid") ;
                        String s_uid = uri.getQueryParameter("uid") ;
                        if (mod != null&&"viewthread".equals(mod) &&s_tid != null ){
                            int tid = Integer.parseInt(s_tid);
                            intent = new Intent(PostInfoActivity.this,PostInfoActivity.class);
                            intent.putExtra("pid",tid);
                            startActivity(intent);
                        }else if (mod != null&&"space".equals(mod) &&s_uid != null){
                            int uid = Integer.parseInt(s_uid);
                            Intent intent = new Intent(PostInfoActivity.this,UserInfoActivity.class);
                            intent.putExtra("user_id",uid);
                            intent.putExtra("title","主页");
                            startActivity(intent);
                        }else {
                            if ((url.indexOf("bbs.forum-site.example/thread-") > 0) && (url.endsWith("-1-1.html"))) {
                                int index_tid_start = url.indexOf("bbs.forum-site.example/thread-") + "bbs.forum-site.example/thread-".length();

                                int index_tid_end = url.indexOf("-1-1.html");
                                String m_tid = url.substring(index_tid_start, index_tid_end);
                                if ((m_tid != null) && (m_tid.length() > 0)) {
                                    int tid = Integer.parseInt(m_tid);
                                    if (tid > 0) {
                                        intent = new Intent(PostInfoActivity.this, PostInfoActivity.class);
                                        intent.putExtra("pid", tid);
                                        startActivity(intent);
                                        CINAPP.getInstance().logE("-- PostInfoActivity -- ", " shouldOverrideUrlLoading url m_tid =", m_tid);
                                        return true;
                                    }
                                }
                            } else if ((url.indexOf("bbs.forum-site.example/thread-") > 0) && (url.endsWith("-2-1.html"))) {
                                int index_tid_start = url.indexOf("bbs.forum-site.example/thread-") + "bbs.forum-site.example/thread-".length();

                                int index_tid_end = url.indexOf("-2-1.html");
                                String m_tid = url.substring(index_tid_start, index_tid_end);
                                if ((m_tid != null) && (m_tid.length() > 0)) {
                                    int tid = Integer.parseInt(m_tid);
                                    if (tid > 0) {
                                        intent = new Intent(PostInfoActivity.this, PostInfoActivity.class);
                                        intent.putExtra("pid", tid);
                                        startActivity(intent);
                                        CINAPP.getInstance().logE("-- PostInfoActivity -- ", " shouldOverrideUrlLoading url m_tid =", m_tid);
                                        return true;
                                    }
                                }
                            }
                            intent = new Intent(PostInfoActivity.this, WebDealingActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("title", "");
                            startActivityForResult(intent, 0);
                        }
                    }
                }

                return  true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    mTopPosition = rvList.getChildAt(1).getTop();

                    pd.dismiss();

                    int height = view.getMeasuredHeight();
                    CINAPP.getInstance().logE("-- PostInfoActivity -- ",WindowUtils.dp2px(PostInfoActivity.this, 350)+"=dp2px , onPageFinished", ""+view.getContentHeight()+" = getContentHeight, height = " + height);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webView.loadUrl("");
            }

        });
        webView.getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = PostInfoActivity.this.webView.getHitTestResult();
                if (result == null) return false;
                    switch (result.getType()) {
                        case WebView.HitTestResult.IMAGE_TYPE: // 获取图片
                            imgurl = result.getExtra();
                            itemLongClickedPopWindow.showAtLocation(v, Gravity.CENTER,0,10);
                            break;
                    }
                    return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_web_comment:
                if (mPostCommentAdapter.getData()!=null&&mPostCommentAdapter.getData().size()>0){
                    int index = rvList.getChildLayoutPosition(rvList.getChildAt(0));
                    if (index>=1){
                        smoothMoveToPosition(rvList, 0);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                smoothMoveToPosition(rvList, 0);
                            }
                        },500);
                    }else {
                        smoothMoveToPosition(rvList, 1);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                smoothMoveToPosition(rvList, 1);
                            }
                        },500);
                    }


                }else {
                    smoothMoveToPosition(rvList, 0);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            smoothMoveToPosition(rvList, 0);
                        }
                    },500);
                }
                break;
            case R.id.tv_right1:
                intent = new Intent(this,SeekPostActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
                break;
            case R.id.tv_right2:
                if (CINAPP.getInstance().getUId()==-1){
                    startActivity(new Intent(getApplicationContext(),LoginActivity.class));
                }else {
                    addArticleCollections(extBean.getIs_saved()==1?0: 1);
                }
                break;

            case R.id.img_back:
                if (webView.canGoBack())
                    webView.goBack();
                else finish();
                   break;
            case R.id.ic_post_ping:
            case R.id.ll_post_ping:
            case R.id.tv_post_ping:
                if (CINAPP.getInstance().getUId()!=-1){
                    pingfen();
                }else {
                    intent = new Intent(getApplicationContext(),LoginActivity.class);
                    startActivityForResult(intent,111);
                }
                break;

            case R.id.ic_post_shang:
            case R.id.ll_post_dashang:
            case R.id.tv_post_shang:
                if (CINAPP.getInstance().getUId()!=-1){
                    showDashangDialog();
                }else {
                    intent = new Intent(getApplicationContext(),LoginActivity.class);
                    startActivityForResult(intent,111);
                }
                break;
            case R.id.ic_post_wixin:
            case R.id.ll_post_weixin:
            case R.id.tv_post_wixin:
                ToShareWeixin();
                break;

            case R.id.ic_post_zan:
            case R.id.ll_post_zan:
            case R.id.tv_post_zan:
            case R.id.tv_web_zan:

                if (content.getAuthorid()<=0){
                    Toast.makeText(getApplicationContext(),"请稍候操作",Toast.LENGTH_SHORT).show();
                }else {
                    addTopicZan(content.getAuthorid(),content.getPid(), null,content.getZannum());
                }

                break;
            case R.id.img_right:
                more_menu_bg.setVisibility(View.VISIBLE);
                rootView.setCanClose(false);
                break;
            case R.id.rl_comment:
                if (CINAPP.getInstance().getUId()==-1)
                    startActivity(new Intent(getApplicationContext(),LoginActivity.class));
                else {
                    if (content.getClosed() == 1) {
                        dialog.show();
                    }else {
                        addComment(post_id+"",t_id+"","");
                    }
                }

                break;
            case R.id.tv_web_collect:
                if (CINAPP.getInstance().getUId()==-1){
                    startActivity(new Intent(getApplicationContext(),LoginActivity.class));
                }else {
                    addArticleCollections( extBean.getIs_saved()==1?0: 1);
                }
                break;
            case R.id.tv_web_share:
                ToShare();
                break;
        }
    }


    private void showDialog(String msg) {

        MyDialog dialog = new MyDialog(this,R.style.MyDialogStyle,"提示",msg,"","确定",
                new OnCustomDialogListener() {
                               @Override
                               public void doPositive() {
                                  finish();
                               }

                               @Override
                               public void doNegative() {

                               }
                    });
        dialog.show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }


}
