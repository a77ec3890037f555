package com.example.oceanpowerchemical.activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.exception.FMException;
import cn.tongdun.android.shell.inter.FMCallback;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.ruzhu.Ruzhu_TouxianActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.FujianData;
import com.example.oceanpowerchemical.json.RemainCreditData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.othershe.dutil.data.DownloadData;
import com.othershe.dutil.download.DownloadManger;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostInfoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    //网络请求参数
    private RequestQueue requestQueue;
    //网络请求地址
    private String url = "";
    //附件
    //下载
    DownloadManger mDownloadManger;
    /**
     * Indexed by attachment position; getDownLoadUrl reads the entry at that position.
     */
    List<DownloadData> downloadDatas = new ArrayList<>();
    //弹出显示附件价格的editText
    EditText editText;
    //弹出显示附件价格的dialog
    Dialog filePriceDialog;
    TextView dialog_close;
    TextView dialog_btn_chongzhi;
    TextView dialog_btn_close;
    TextView dialog_btn_chongzhi1;
    TextView dialog_btn_close1;
    private InputMethodManager imm;


    //附件
    //判断下载弹出对话框
    Dialog downDialog;
    TextView dialog_all;
    TextView dialog_close2;
    TextView dialog_btn_chongzhi2;
    TextView dialog_btn_close2;
    TextView dialog_sys_price;
    TextView dialog_price;
    //下载判断财富不足弹出对话框
    LinearLayout ll_btn_chongzhi;
    LinearLayout ll_btn_close;
    LinearLayout ll_btn_chongzhi1;
    LinearLayout ll_btn_close1;
    TextView chongZhidialog_close;
    TextView chongZhidialog_title;
    TextView chongZhidialog_btn_chongzhi;
    TextView chongZhidialog_btn_close;
    //充值判断的财富不足dialog
    Dialog chongZhiDialog;
    private Intent intent;


    //同盾设备指纹id
    String tdBlackBox;
    private ProgressDialog pd;


    /**
     * Starts device fingerprint collection. The result arrives later through onEvent, so
     * tdBlackBox can be read before it is set.
     */
    private void initTongDun() {
        try {
            /* 初始化同盾(TD)设备指纹(Fp)采集(C)类(Fmagent) 并设置回调函数*/
            FMAgent.initWithCallback(this, FMAgent.ENV_PRODUCTION, new FMCallback() {
                /**
                 * 如果出错，会回调此函数，blackbox返null。
                 * 如果成功采集，会回调此函数，返回非null，应当送后台数据调用后台接口
                 * @param blackbox
                 */
                @Override
                public void onEvent(String blackbox) {
                    tdBlackBox = blackbox;
                    CINAPP.getInstance().logE("callback_blackbox: " + blackbox);
                }
            });
        } catch (FMException e) {
            // On FMException only the message is logged, and tdBlackBox stays null.
            CINAPP.getInstance().logE("callback_blackbox: " + e.getMessage());
        }
    }


    /**
     * 设置超链接可点击内部跳转
     * @param clickableHtmlBuilder
     * @param urlSpan
     */
    private void setLinkInfoClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan, boolean isend) {
        // The URLSpan stays on the builder; the click span is added over the same start, end and
        // flags.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        // Routing order: when "mod" is present only space, redirect, viewthread and spacecp are
        // tried; "id"/"m" are checked only when "mod" is absent. A branch that matches but lacks
        // its parameter still falls through to the in-app web page at the end.
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                // Do something with span.getURL() to handle the link click...
                String url = urlSpan.getURL();
                CINAPP.getInstance().logE("url = " + url);
                Uri uri = Uri.parse(url);
                String mod = uri.getQueryParameter("mod");
                String goto_s = uri.getQueryParameter("goto");
                String id = uri.getQueryParameter("id");
                String m = uri.getQueryParameter("m");
                if(mod!=null){
                    if("space".equals(mod)){
                        String uid_s = uri.getQueryParameter("uid");
                        if(uid_s!=null&&!"".equals(uid_s)){
                            String s = "https://app.sample-forum.example/index.php/topic/friend/user_info/user_id/" + uid_s + "/from_uid/" + CINAPP.getInstance().getUId();
                            Intent intent = new Intent(mContext, UserInfoActivity.class);
                            // The uid is passed as an int extra, so it must be numeric for
                            // Integer.parseInt.
                            intent.putExtra("user_id", Integer.parseInt(uid_s));
                            intent.putExtra("title", "主页");
                            mContext.startActivity(intent);
                            return;
                        }
                    }else if("redirect".equals(mod)){
                        if("findpost".equals(goto_s)){
                            // The redirect link's "ptid" is sent under the "pid" extra, the same
                            // key the viewthread branch uses for "tid".
                            String pid  = uri.getQueryParameter("ptid");
                            if(pid!=null&&!"".equals(pid)){
                                Intent intent = new Intent(mContext, PostInfoActivity.class);
                                intent.putExtra("pid", Integer.parseInt(pid));
                                mContext.startActivity(intent);
                                return;
                            }
                        }
                    }else if("viewthread".equals(mod)){
                        String tid = uri.getQueryParameter("tid");
                        if(tid!=null&&!"".equals(tid)){
                            Intent intent = new Intent(mContext, PostInfoActivity.class);
                            intent.putExtra("pid", Integer.parseInt(tid));
                            mContext.startActivity(intent);
                            return;
                        }
                    }else if("spacecp".equals(mod)){
                        // The "&id=nimba_verify:config" text must occur after the first character
                        // of the URL; a match at index 0 does not count.
                        if(url.indexOf("&id=nimba_verify:config")>0){
                            String nimba_do = uri.getQueryParameter("do");
                            if(nimba_do!=null){
                                // For do=com the click does nothing at all, not even the web
                                // fallback below.
                                if("com".equals(nimba_do)){
                                    //返回入住头衔
                                    return;
                                }
                            }
                            //入住头衔
                            Intent intent = new Intent(mContext, Ruzhu_TouxianActivity.class);
                            mContext.startActivity(intent);
                            return;

                        }
                    }
                }else{
                    if(id!=null&&m!=null){
                        // Only links with id=fn_video and m=play and a non-empty playid open the
                        // video screen; other id/m pairs use the web fallback.
                        if("fn_video".equals(id)&&"play".equals(m)){
                            String playid  = uri.getQueryParameter("playid");
                            if(playid!=null&&!"".equals(playid)){
                                Intent intent = new Intent(mContext, VideoSwitchActivity.class);
                                intent.putExtra("position", 0);
                                intent.putExtra("classid", 7);
                                intent.putExtra("FromDeepLink", 1);
                                intent.putExtra("playid", Integer.parseInt(playid));
                                mContext.startActivity(intent);
                                return;
                            }
                        }
                    }
                }
                // Fallback for every link that no branch above consumed.
                Intent intent = new Intent(mContext, WebDealingActivity.class);
                intent.putExtra("url", url);
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {// 重写此方法可以更新样式
                ds.setColor(mContext.getResources().getColor(R.color.color_login));// 链接颜色
                ds.setUnderlineText(true);// 链接是否有下划线
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    /**
     * 设置html文本内的超链接点击事件
     * @param html
     * @return
     */
    private CharSequence getClickableHtmlInfo(String html) {
        // HTML without links yields no URLSpans, and the builder is returned with no click spans
        // added.
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (int i = 0; i < urls.length; i++) {
            if(i<urls.length-1){
                setLinkInfoClickable(clickableHtmlBuilder, urls[i], false);
            }else{
                // Only the last span gets true.
                setLinkInfoClickable(clickableHtmlBuilder, urls[i], true);
            }
        }
        return clickableHtmlBuilder;
    }

    /**
     * 附件金额
     */
    private void filePriceDialogShow(final String imgs, final String c_post_id, final String c_t_id, final String c_comment_id) {
        // Built once and reused; the view fields stay bound to that first layout.
        if(filePriceDialog==null){
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            final View v = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_uploadfile,null);
            editText = (EditText) v.findViewById(R.id.editText);
            dialog_close = (TextView) v.findViewById(R.id.dialog_close);
            dialog_btn_chongzhi1 = (TextView) v.findViewById(R.id.dialog_btn_chongzhi);
            dialog_btn_close1 = (TextView) v.findViewById(R.id.dialog_btn_close);
            builder.setView(v);
            filePriceDialog = builder.create();
        }
        // 每次显示时重新绑定，使回调使用本次的评论参数
        dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both close paths clear editText and still post the comment; only the confirm
                // button keeps what was typed.
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
                filePriceDialog.dismiss();
                editText.setText("");
                addComment(imgs, c_post_id, c_t_id, c_comment_id);
            }
        });
        dialog_btn_close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
                filePriceDialog.dismiss();
                editText.setText("");
                addComment(imgs, c_post_id, c_t_id, c_comment_id);
            }
        });
        dialog_btn_chongzhi1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
                filePriceDialog.dismiss();
                addComment(imgs, c_post_id, c_t_id, c_comment_id);
            }
        });
        // Cleared before each show so an earlier entry does not carry over.
        editText.setText("");
        filePriceDialog.show();
    }

    /**
     * 下载之前弹出dialog
     * @param view
     * @param fujianData
     * @param position
     */
    private void downDialoghow(final View view, final FujianData fujianData, final int position) {
        // The dialog and its views are built once and kept in fields. The close buttons capture
        // nothing per call, so they are bound here only once.
        if(downDialog==null){
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            final View v = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_downloadfile,null);
            dialog_close2 = (TextView) v.findViewById(R.id.dialog_close);
            dialog_btn_chongzhi2 = (TextView) v.findViewById(R.id.dialog_btn_chongzhi);
            dialog_btn_close2 = (TextView) v.findViewById(R.id.dialog_btn_close);
            dialog_sys_price = (TextView) v.findViewById(R.id.dialog_sys_price);
            dialog_price = (TextView) v.findViewById(R.id.dialog_price);
            dialog_all = (TextView) v.findViewById(R.id.dialog_all);
            dialog_close2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downDialog.dismiss();
                }
            });
            dialog_btn_close2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downDialog.dismiss();
                }
            });
            builder.setView(v);
            downDialog = builder.create();
        }
        // 每次显示时刷新当前附件的价格
        dialog_sys_price.setText(Math.abs(fujianData.getSysDeuction()) + "财富");
        dialog_price.setText(Math.abs(fujianData.getPrice()) + "财富");
        // The inner parentheses add before string concatenation; without them 2 and 5 would print
        // as "25财富".
        dialog_all.setText((Math.abs(fujianData.getSysDeuction()) + Math.abs(fujianData.getPrice())) + "财富");
        // Rebound on every show because it captures this call's view, attachment and position.
        dialog_btn_chongzhi2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request starts; the response may later open
                // another dialog.
                downDialog.dismiss();
                getDownLoadUrl(view, fujianData, position);
            }
        });
        downDialog.show();
    }

    /**
     * 附件加载URL
     *
     * @param view
     * @param fujianData
     * @param position
     */
    public void getDownLoadUrl(final View view, final FujianData fujianData, final int position) {
        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        String url = "https://api.sample-forum.example/index.php/api/topic_post/downloadAttachment";
        CINAPP.getInstance().logE("getDownLoadUrl", url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getDownLoadUrl ReturnData", response);
                        try {
                            RemainCreditData returnData = MyTool.GsonToBean(response, RemainCreditData.class);
                            if (returnData == null) {
                                showDialog(getResources().getString(R.string.error_message));
                            } else {
                                // Code 200 with a non-empty downloadurl starts a download; an
                                // empty URL is shown as the generic error.
                                if (returnData.getCode() == 200) {
                                    String downloadurl = returnData.getData().getDownloadurl();
                                    if (TextUtils.isEmpty(downloadurl)) {
                                        showDialog(getResources().getString(R.string.error_message));
                                    } else {
                                        // The listener is set for this view before the download
                                        // starts.
                                        setListener(view);
                                        CINAPP.getInstance().logE("getDownLoadUrl downloadurl = ", downloadurl);
                                        CINAPP.getInstance().logE("getDownLoadUrl downloadDatas.get(position).getUrl() = ", downloadDatas.get(position).getUrl());
                                        // A non-empty URL already stored in downloadDatas at this
                                        // position replaces the one from the server. position must
                                        // be a valid index into downloadDatas.
                                        if (!TextUtils.isEmpty(downloadDatas.get(position).getUrl())) {
                                            downloadurl = downloadDatas.get(position).getUrl();
                                        }
                                        mDownloadManger.start(downloadurl);
                                    }
                                } else {
                                    // -1002 opens the recharge dialog; any other code shows the
                                    // server message.
                                    if (returnData.getCode() == -1002) {
                                        chongZhiDialogShow();
                                    } else {
                                        showDialog(returnData.getMsg());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is only logged; nothing is shown to the user.
                CINAPP.getInstance().logE("getDownLoadUrl", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley reads these parameters when it builds the POST body. Only user_id and aid
                // are set here; the map returned is the one from getMethodPostMap.
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("aid", "" + fujianData.getAid());
                CINAPP.getInstance().logE("getDownLoadUrl",
                        MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }
    /**
     * 财富不足，去充值dialog
     */
    private void chongZhiDialogShow() {
        // Built once; the title, button text, close row visibility and the recharge listener are
        // set again on each show.
        if(chongZhiDialog==null){
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            final View v = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_exchange,null);
            chongZhidialog_title = (TextView) v.findViewById(R.id.dialog_title);
            chongZhidialog_close = (TextView) v.findViewById(R.id.dialog_close);
            chongZhidialog_btn_chongzhi = (TextView) v.findViewById(R.id.dialog_btn_chongzhi);
            chongZhidialog_btn_close = (TextView) v.findViewById(R.id.dialog_btn_close);
            ll_btn_chongzhi1 = (LinearLayout) v.findViewById(R.id.ll_btn_chongzhi);
            ll_btn_close1 = (LinearLayout) v.findViewById(R.id.ll_btn_close);
            chongZhidialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chongZhiDialog.dismiss();
                }
            });
            chongZhidialog_btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chongZhiDialog.dismiss();
                }
            });
            builder.setView(v);
            chongZhiDialog = builder.create();
        }
        ll_btn_close1.setVisibility(View.VISIBLE);
        chongZhidialog_title.setText("抱歉您的财富（海川币）不足\n请充值");
        chongZhidialog_btn_chongzhi.setText("去充值");
        chongZhidialog_btn_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chongZhiDialog.dismiss();
                //需要返回的,所以使用startActivityForResult
                if (CINAPP.getInstance().getUId() != -1) {
                    String URL =
                            "https://www.sample-forum.example/plugin.php?id=it618_credits:wap&dotype=recharge&uid=" + CINAPP.getInstance().getUId();
                    Intent intent = new Intent(mContext, WebDealingChongZhiActivity.class);
                    intent.putExtra("url", URL);
                    intent.putExtra("title", "充值财富");
                    startActivityForResult(intent, 0);
                } else {
                    // This reuses the activity's intent field instead of a local variable.
                    intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, 111);
                }
            }
        });
        chongZhiDialog.show();
    }

    /**
     * 自定义回调
     */
    private class CustomShareListener implements UMShareListener {

        /**
         * Held weakly for the Toast context; get() returns null once the activity has been
         * collected.
         */
        private WeakReference<PostInfoActivity> mActivity;

        private CustomShareListener(PostInfoActivity activity) {
            mActivity = new WeakReference<PostInfoActivity>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

            // Uses the outer activity's pd, which must exist before a share starts.
            pd.setMessage(getString(R.string.Is_shard));
            pd.show();

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The platform's toString value is placed at the start of the message.
            Toast.makeText(mActivity.get(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // t may be null, so only a non-null error is logged.
            if (t != null) {
                com.umeng.socialize.utils.Log.d("throw", "throw:" + t.getMessage());
            }
            Toast.makeText(mActivity.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mActivity.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }
}
