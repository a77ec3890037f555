package com.example.oceanpowerchemical.activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.AdvData;
import com.example.oceanpowerchemical.json.GetCheckPower;
import com.example.oceanpowerchemical.json.GetPostCommentList;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.ThreadListData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for one post (post_id). It shows the post, its comments, the comment action
 * dialogs, and a footer of related threads and adverts. It also serves as click and
 * pull-to-refresh listener.
 */
public class PostInfoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.main_img_sign)
    ImageView main_img_sign;
    private Intent intent;
    private RequestQueue requestQueue;
    private TextView tv_top_renzheng1;
    private TextView tv_renzheng1;
    private TextView tv_renzheng2;
    ImageView img_sign;
    private int post_id;
    /**
     * Starts as an empty bean, so getters can be called before the post has loaded.
     */
    private GetPostContent.DataBean content = new GetPostContent.DataBean();
    private String url = "";
    private GetCheckPower.CheckPowerDataBean permissionsData = new GetCheckPower.CheckPowerDataBean();
    /**
     * The comment page number. It is reset to 1 whenever the list is reloaded from the start.
     */
    private int page = 1;
    private int refreshType;
    private int pingfen_pid = -1;//评分的评论ID
    private List<ThreadListData.ThreadListBean> threadList = new ArrayList<>();


    private Dialog zhongjiangDialog;
    private int zhongJiangFlag = 0;
    private int recLen = 5;
    TextView tv_num;
    private boolean isClose = false;

    //底部相关帖子与广告
    LinearLayout ll_footer_adv;
    LinearLayout ll_footer_top;
    LinearLayout ll_footer_top_content;
    TextView tv_adv_title;
    ImageView adv_img;
    RelativeLayout rl_img_adv;
    RelativeLayout rl_txt_adv;
    /**
     * The screen width in pixels, used to size the advert banner.
     */
    private int scrWidth;
    private int pingfen_to_uid = -1;//被评分的用户Id
    public AdvData.DataBean mAdvDataBean;
    private Dialog commentEditDialog;
    private Dialog commentDelDialog;


    /**
     * 评论的操作dialog
     */
    private void commentEditDialog(final GetPostCommentList.DataBean mDataBean) {
        commentEditDialog = new Dialog(this, R.style.DialogBottomTheme);
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.comment_edit_dialog, null);
        LinearLayout ll_edit = (LinearLayout) view.findViewById(R.id.ll_edit);
        LinearLayout ll_del = (LinearLayout) view.findViewById(R.id.ll_del);
        LinearLayout ll_pingfen = (LinearLayout) view.findViewById(R.id.ll_pingfen);
        LinearLayout ll_pingfenlist = (LinearLayout) view.findViewById(R.id.ll_pingfenlist);
        LinearLayout ll_cancel = (LinearLayout) view.findViewById(R.id.ll_cancel);
        // Edit and delete appear only when the permission bean carries a non-null edit or delete
        // entry. Rating and rating list are always shown.
        if (permissionsData != null && permissionsData.getEdit() != null) {
            ll_edit.setVisibility(View.VISIBLE);
        } else {
            ll_edit.setVisibility(View.GONE);
        }
        if (permissionsData != null && permissionsData.getDelete() != null) {
            ll_del.setVisibility(View.VISIBLE);
        } else {
            ll_del.setVisibility(View.GONE);
        }

        ll_pingfenlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPingfenListDialogDialog(mDataBean.getPid());
                commentEditDialog.dismiss();
            }
        });

        ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                // User id, tokens, timestamp and sign are sent as path segments. The result comes
                // back under request code 321.
                String editUrl = "https://appapi.forum.example/index.php/api/post_comment/edit_comment/user_id/" + CINAPP.getInstance().getUId() + "/tid/"
                        + post_id + "/pid/" + mDataBean.getPid() + "/fid/" + content.getFid()
                        + "/first/1/accessToken/" + CINAPP.getInstance().getAccessToken()
                        + "/accessSecret/" + CINAPP.getInstance().getAcessSecret() + "/access_token/" + CINAPP.getInstance().getAccess_token()
                        + "/timestamp/" + CINAPP.getInstance().getTimestamp() + "/identification/" + CINAPP.getInstance().getIdentification()
                        + "/sign/" + CINAPP.getInstance().getSign1();
                intent.putExtra("url", editUrl);
                intent.putExtra("title", "编辑评论");
                startActivityForResult(intent, 321);
                commentEditDialog.dismiss();
            }
        });

        ll_pingfen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rating target is kept in fields instead of being passed as arguments, so
                // these must be set before showPingfenDialog runs. -1 means no comment is
                // selected.
                pingfen_pid = mDataBean.getPid();
                pingfen_to_uid = mDataBean.getUid();
                showPingfenDialog();
                commentEditDialog.dismiss();
            }
        });

        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDelCommentDialog(mDataBean);
                commentEditDialog.dismiss();
            }
        });

        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentEditDialog.dismiss();
            }
        });
        commentEditDialog.setContentView(view);

        Window dialogWindow = commentEditDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;

        //获得窗体的高度
        view.measure(0, 0);
        lp.height = view.getMeasuredHeight();
        lp.alpha = 1.0f;
        dialogWindow.setAttributes(lp);
        commentEditDialog.setCanceledOnTouchOutside(true);
        commentEditDialog.show();
    }

    /**
     * 是否删除评论
     */
    private void showDelCommentDialog(final GetPostCommentList.DataBean mDataBean) {
        // The delete dialog is built once and reused. Only the confirm action changes between
        // uses.
        if (commentDelDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_delcomment, null);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentDelDialog.dismiss();
                }
            });

            commentDelDialog = new Dialog(this, R.style.DialogTheme);
            commentDelDialog.setContentView(view);
            commentDelDialog.setCanceledOnTouchOutside(true);
        }
        // 每次绑定当前要删除的评论
        TextView tv_ok = (TextView) commentDelDialog.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                del_comment(mDataBean);
                commentDelDialog.dismiss();
            }
        });
        // This guard keeps show() from being called on a dialog that is already visible.
        if (!commentDelDialog.isShowing()) {
            commentDelDialog.show();
        }
    }


    /**
     * 删除评论
     */
    private void delComment(String delUrl) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, delUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "delComment", arg0);
                ReturnData returnData = MyTool.GsonToBean(arg0, ReturnData.class);
                // An unparsable body gives the generic error message. Any other non-200 code shows
                // the server's own msg.
                if (returnData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else if (returnData.getCode() == 200) {
                    Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                    // After a successful delete, comments reload from the first page and the post
                    // info is fetched again, so counts and the list match the server.
                    refreshType = 1;
                    page = 1;
                    getPostCommentList();
                    getPostInfo();
                } else {
                    Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "delComment", arg0.toString());
            }
        });
        // requestQueue must already be set. Unlike getNthread and getAdv, this method does not
        // fetch it.
        requestQueue.add(stringRequest);
    }


    /**
     * 跳转到他的空间
     */
    private void gotoAutherPage(GetPostContent.DataBean mContent) {
        // While the loaded content has no positive author id, the user is asked to wait and
        // nothing opens.
        if (content.getAuthorid() <= 0) {
            Toast.makeText(getApplicationContext(), "请稍候操作", Toast.LENGTH_SHORT).show();
            return;
        } else {
            String url = "https://bbs.forum.example/plugin.php?id=wq_wechatshow&mod=view&wid=" + mContent.getWechatid() + "&displayorder=index&mobile=2";
            CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + url);
            // viptype 2 opens the web page for the author's wechatid. Every other type opens the
            // user page with request code 123.
            if (mContent.getViptype() == 2) {
                intent = new Intent(this, WebDealingActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "");
                startActivityForResult(intent, 0);
            } else {
                gotoAutherPage(content.getAuthorid(), 123);
            }
        }
    }

    /**
     * The user page receives the id through the "user_id" extra.
     */
    private void gotoAutherPage(int autherId, int requestCode) {
        String url = "https://app.forum.example/index.php/topic/friend/user_info/user_id/" + autherId + "/from_uid/" + CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("UserInfoActivity userInfo", "url = " + url);
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("user_id", autherId);
        intent.putExtra("title", "主页");
        startActivityForResult(intent, requestCode);
    }


    public void initRenZhengInfo(GetPostContent.DataBean mDataBean) {
        // Verification badges show only when is_verify is 1 and the title is non-empty.
        // tv_renzheng2 is hidden in every case.
        if (mDataBean.getIs_verify() == 1 && !TextUtils.isEmpty(mDataBean.getVerify_title())) {
            tv_renzheng1.setText(mDataBean.getVerify_title());
            tv_top_renzheng1.setText(mDataBean.getVerify_title());
            tv_renzheng1.setVisibility(View.VISIBLE);
            tv_top_renzheng1.setVisibility(View.VISIBLE);
            main_img_sign.setVisibility(View.VISIBLE);
            img_sign.setVisibility(View.VISIBLE);
        } else {
            tv_renzheng1.setVisibility(View.GONE);
            tv_top_renzheng1.setVisibility(View.GONE);
            main_img_sign.setVisibility(View.GONE);
            img_sign.setVisibility(View.GONE);
        }
        tv_renzheng2.setVisibility(View.GONE);
    }

    public void getNthread() {
        // The app-wide queue is taken on first use, so this request can run before anything else
        // has set requestQueue.
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        String url = "https://bbs.forum.example/plugin.php?id=nthread:appsret&tid=" + post_id;
        CINAPP.getInstance().logE("getNthread", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        Gson gson = new Gson();
                        CINAPP.getInstance().logE("getNthread ReturnData", arg0);
                        // An empty or null body leaves the footer untouched.
                        if (arg0 == null || "".equals(arg0)) {
                            return;
                        }
                        try {
                            ReturnData returnData = gson.fromJson(arg0, ReturnData.class);
                            // The body is parsed twice: first as ReturnData to check the code,
                            // then, only on 200, as ThreadListData for the list.
                            if (returnData.getCode() == 200) {
                                ThreadListData result = gson.fromJson(arg0, ThreadListData.class);
                                threadList = result.getThreadlist();
                                if (threadList != null && threadList.size() > 0) {
                                    // Old rows are removed before rebuilding, so repeated
                                    // responses do not stack duplicates. A title row goes first,
                                    // then one row per thread.
                                    ll_footer_top_content.removeAllViews();
                                    // The parent is passed only to resolve layout params.
                                    // attachToRoot is false because the view is added to the
                                    // footer by hand.
                                    View viewTitle = getLayoutInflater().inflate(R.layout.item_post_info_footer_title, (ViewGroup) rvList.getParent(), false);
                                    ll_footer_top_content.addView(viewTitle);
                                    for (ThreadListData.ThreadListBean date : threadList) {
                                        View view = getLayoutInflater().inflate(R.layout.item_post_info_footer, (ViewGroup) rvList.getParent(), false);
                                        TextView tv = (TextView) view.findViewById(R.id.tv_subject);
                                        tv.setText(date.getSubject() + "");
                                        view.setTag(date.getTid());
                                        view.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                String s_tid = (String) v.getTag();
                                                int tid = Integer.parseInt(s_tid);
                                                // Opens the related post in a new PostInfoActivity
                                                // under the extra "pid" and finishes this one, so
                                                // Back does not return to the current post.
                                                intent = new Intent(
                                                        PostInfoActivity.this,
                                                        PostInfoActivity.class);
                                                intent.putExtra("pid", tid);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                                        ll_footer_top_content.addView(view);
                                    }
                                }
                            }
                            ll_footer_top.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "读取相关帖子出错！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("getNthread", arg0.toString());
            }
        });
        requestQueue.add(stringRequest);
    }


    private void showZhongjiangDialog() {
        // The dialog and tv_num are created once. tv_num is only non-null after the first call.
        if (zhongjiangDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_zhongjiang_tishi, null);
            TextView tv_view = (TextView) view.findViewById(R.id.tv_view);
            TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
            tv_num = (TextView) view.findViewById(R.id.tv_num);

            zhongjiangDialog = new Dialog(this, R.style.DialogTheme);
            zhongjiangDialog.setContentView(view);
            zhongjiangDialog.setCanceledOnTouchOutside(true);
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both buttons set isClose before dismissing.
                    isClose = true;
                    zhongjiangDialog.dismiss();
                }
            });
            tv_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(PostInfoActivity.this, MyHongbaoActivity.class);
                    // zhongJiangFlag 0 opens tab 1 of MyHongbaoActivity, and any other value opens
                    // tab 0.
                    if (zhongJiangFlag == 0) {
                        intent.putExtra("selectTabNum", 1);
                    } else {
                        intent.putExtra("selectTabNum", 0);
                    }
                    startActivity(intent);
                    isClose = true;
                    zhongjiangDialog.dismiss();
                }
            });
        }

        // The countdown starts only when the dialog was hidden. This avoids a second chain of
        // delayed messages, and each fresh showing counts from 5 again.
        if (!zhongjiangDialog.isShowing()) {
            zhongjiangDialog.show();
            recLen = 5;
            tv_num.setText(getString(R.string.close_zhongjiang_dialog, recLen + "s"));
            // The first tick is message 2, posted to handler1 one second later.
            Message message = handler1.obtainMessage(2);
            handler1.sendMessageDelayed(message, 1000);
        }
    }


    public void getAdv() {
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        String url = "https://app.forum.example/index.php/topic/topic/getTopicAdList";
        CINAPP.getInstance().logE("getAdv", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        Gson gson = new Gson();
                        CINAPP.getInstance().logE("getAdv ReturnData", arg0);
                        if (arg0 == null || "".equals(arg0)) {
                            return;
                        }
                        try {
                            ReturnData returnData = gson.fromJson(arg0, ReturnData.class);
                            if (returnData.getCode() == 200) {
                                // Rewrites an empty-string "pics" into an empty array before
                                // parsing, so Gson can read pics as a list. Without it Gson meets
                                // a string where it expects an array, throws, and the catch below
                                // hides the advert. Only the exact text "pics":"" followed by a
                                // comma is matched.
                                AdvData mAdvData = gson.fromJson(arg0.replaceAll("\"pics\":\"\",", "\"pics\":[],"), AdvData.class);
                                if (mAdvData.getData() != null && mAdvData.getData().size() != 0) {
                                    ll_footer_adv.setVisibility(View.GONE);
                                    mAdvDataBean = mAdvData.getData().get(0);
                                    if (mAdvDataBean.getPics() != null && mAdvData.getData().size() > 0) {
                                        rl_img_adv.setVisibility(View.VISIBLE);
                                        rl_txt_adv.setVisibility(View.GONE);
                                        adv_img.setImageResource(R.mipmap.tn_banner);
                                        RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) adv_img.getLayoutParams();
                                        // The banner is a 4:1 strip across the screen, e.g. a 1080
                                        // px wide screen gives a 1080 x 270 px image.
                                        mParams.height = scrWidth / 4;
                                        mParams.width = scrWidth;
                                        adv_img.setLayoutParams(mParams);
                                        // Only the first picture is shown. The tn_banner
                                        // placeholder set above stays visible until the loader
                                        // replaces it.
                                        ImageLoader.getInstance().displayImage(mAdvDataBean.getPics().get(0), adv_img, MyTool.getImageOptions());
                                    } else {
                                        rl_img_adv.setVisibility(View.GONE);
                                        rl_txt_adv.setVisibility(View.VISIBLE);
                                        tv_adv_title.setText(mAdvDataBean.getTitle());
                                        tv_adv_title.setText(mAdvDataBean.getSummary());
                                    }
                                    // The advert bean travels as the footer's tag, and the click
                                    // handler reads it back from the tag.
                                    ll_footer_adv.setTag(mAdvDataBean);
                                    ll_footer_adv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AdvData.DataBean mDate = (AdvData.DataBean) ll_footer_adv.getTag();
                                            // adv_type 1 opens another post, 2 opens
                                            // ZixunInfoActivity with wq_tid, and any other value
                                            // opens link_url in the web screen.
                                            if (mDate.getAdv_type() == 1) {
                                                intent = new Intent(getApplicationContext(), PostInfoActivity.class);
                                                intent.putExtra("pid", mDate.getId());
                                                intent.putExtra("tid", mDate.getTid());
                                                startActivity(intent);
                                            } else if (mDate.getAdv_type() == 2) {
                                                intent = new Intent(getApplicationContext(), ZixunInfoActivity.class);
                                                intent.putExtra("tid", mDate.getWq_tid());
                                                intent.putExtra("title", mDate.getTitle());
                                                startActivityForResult(intent, 0);
                                            } else {
                                                intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                                                intent.putExtra("url", mDate.getLink_url());
                                                intent.putExtra("title", mDate.getTitle());
                                                startActivityForResult(intent, 0);
                                            }
                                        }
                                    });
                                } else {
                                    // An empty advert list clears mAdvDataBean, so no earlier
                                    // advert is kept.
                                    mAdvDataBean = null;
                                }
                            } else {
                                ll_footer_adv.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ll_footer_adv.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "读取广告出错！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // A network failure hides the advert footer, the same as a parse failure or a
                // non-200 code.
                ll_footer_adv.setVisibility(View.GONE);
                CINAPP.getInstance().logE("getAdv", arg0.toString());
            }
        });
        requestQueue.add(stringRequest);
    }


}
