package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.PostCommentAdapter;
import com.example.oceanpowerchemical.adapter.PostInfoImageGridGeneralAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.ConsultingList_Index_DataBean;
import com.example.oceanpowerchemical.json.FujianData;
import com.example.oceanpowerchemical.json.GetCheckPower;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.NoScrollGridView;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.WebView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for one forum post. It fetches the post body and the current user's moderation rights for
 * post_id, and fills two sets of author and time views from the same data.
 */
public class PostInfoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_web_collect)
    TextView tv_web_collect;
    @BindView(R.id.tv_menu_manager)
    TextView  tv_menu_manager;
    @BindView(R.id.tv_menu_manager_line)
    View tv_menu_manager_line;
    TextView tv_post_zan;
    TextView ic_post_zan;
    @BindView(R.id.tv_web_zan)
    TextView tv_web_zan;
    @BindView(R.id.tv_web_comment_num)
    TextView tv_web_comment_num;

    private WebView webView;
    private EditText post_title;
    private TextView tv_time;
    private TextView tv_auther;
    private TextView tv_content;
    private TextView tv_focus;
    private TextView tv_comment;
    private TextView tv_dashang;
    @BindView(R.id.main_img_main)
    RoundImageView main_img_main;
    private RoundImageView img_main;
    @BindView(R.id.main_tv_auther)
    TextView main_tv_auther;
    @BindView(R.id.main_tv_time)
    TextView main_tv_time;
    @BindView(R.id.main_tv_focus)
    TextView main_tv_focus;

    private Intent intent;
    private RequestQueue requestQueue;
    private PostCommentAdapter mPostCommentAdapter;
    private int t_id;
    private int post_id;
    FrameLayout fl_content;

    /**
     * These start as empty beans rather than null, so code that reads them before the first
     * response arrives does not dereference null.
     */
    private GetPostContent.DataBean content = new GetPostContent.DataBean();
    private GetPostContent.DataBean extBean = new GetPostContent.DataBean();
    private GetCheckPower.CheckPowerDataBean permissionsData = new GetCheckPower.CheckPowerDataBean();
    private int load_more = 0;
    private int imgwidth;
    private NoScrollGridView gv_img;
    int[] titleLocation = new int[2];
    private RelativeLayout rl_tag;
    private TextView havefile_hint;
    private RelativeLayout rl_havefile;
    /**
     * When this already holds a non-empty message, getPostInfo leaves the post body alone and only
     * refreshes the surrounding views.
     */
    public ConsultingList_Index_DataBean mInitPostData = new ConsultingList_Index_DataBean();
    private ImageView img_video;
    private RelativeLayout ll_video;
    private int scrWidth;
    private LinearLayout ll_fujians;
    List<FujianData> fujianDataList = new ArrayList<>();
    /**
     * Loads the post identified by post_id and populates the screen. The web container is shown
     * first, and the response then decides whether the plain TextView replaces it.
     */
    private void getPostInfo() {
        tv_content.setVisibility(View.GONE);
        fl_content.setVisibility(View.VISIBLE);
        String url = "https://appapi.forum.example/index.php/api/topic_post/postInfo" + "?user_id=" + CINAPP.getInstance().getUId() + "&tid=" + post_id + "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret();
        // the request url carries the access token and secret, so only the post id is logged
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getPostInfo tid =", "" + post_id);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getPostInfo result=", response);
                // The response is parsed twice. ReturnData supplies a message when the body cannot
                // be read as GetPostContent.
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                GetPostContent getContent = MyTool.GsonToBean(response, GetPostContent.class);
                if (getContent == null) {
                    if (returnData != null) {
                        showDialog(returnData.getMsg());
                    } else {
                        showDialog("读取数据出错");
                    }
                } else {
                    // Any code other than 200 shows the server's message and leaves every view as
                    // it was.
                    if (getContent.getCode() == 200) {

                        content = getContent.getData();
                        extBean = getContent.getData();
                        initRenZhengInfo(content);
                        if (content.getContent() == null) {
                            showDialog("此帖不存在");
                        }
                        t_id = content.getFid();
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ", t_id + "=t_id ,getPostInfo getHas_reward=", extBean.getHas_reward() + ", titleLocation[0]==   " + titleLocation[0] + ", titleLocation[1]==  " + titleLocation[1] + ", getIfcommonattach ==  " + content.getIfcommonattach());
                        tvTitle.setText(content.getTitle());
                        post_title.setText(content.getTitle());
                        tv_auther.setText(content.getAuthor());
                        main_tv_auther.setText(content.getAuthor());
                        tv_time.setText(content.getCtime() + " ･ 阅" + content.getReadcount() + " ･ 评" + content.getPcounts());
                        ImageLoader.getInstance().displayImage(content.getAvatar(), img_main, MyTool.getImageOptions());

                        main_tv_time.setText(content.getCtime() + " ･ 阅" + content.getReadcount() + " ･ 评" + content.getPcounts());
                        ImageLoader.getInstance().displayImage(content.getAvatar(), main_img_main, MyTool.getImageOptions());

                        // A null body becomes "", so the toString and length checks below work. An
                        // empty body then takes the TextView path, because its length 0 is under
                        // 500 and it has no <img.
                        if (content.getContent() == null) {
                            content.setContent("");
                        }
                        String content_text = content.getContent().toString();
                        if(mInitPostData.getMessage()==null||TextUtils.isEmpty(mInitPostData.getMessage())) {
                            // Short plain text goes to the TextView with clickable links. Anything
                            // of 500 characters or more, or anything containing an image tag, goes
                            // to the WebView. For example, 120 characters without <img is shown as
                            // text.
                            if (content_text.length() < 500 && !content_text.contains("<img")) {
                                tv_content.setText(getClickableHtmlInfo(content_text));
                                tv_content.setVisibility(View.VISIBLE);
                                fl_content.setVisibility(View.GONE);
                                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "tv_content ", " load");
                                tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                            } else {
                                // The WebView loads with a null base URL, so relative forum.php
                                // and home.php links would not resolve. They are rewritten to
                                // absolute URLs first.
                                content_text = content_text.replaceAll("href=\"forum.php", "href=\"https://app.forum.example/forum.php");
                                content_text = content_text.replaceAll("href=\"home.php", "href=\"https://app.forum.example/home.php");
                                String css_text = MyTool.readAssetsFile(PostInfoActivity.this, "style_1_common.css");
                                // The stylesheet text is put in front of the body before
                                // getHtmlData wraps it. Image extraction below therefore sees the
                                // CSS as well in this branch.
                                content_text = css_text + content_text;
                                webView.loadDataWithBaseURL(null, getHtmlData(content_text), "text/html", "utf-8", null);
                            }
                            // In the TextView branch this receives the unmodified body. In the
                            // WebView branch it receives the rewritten body with the CSS
                            // prepended.
                            getPicsFromContent(content_text);
                            CINAPP.getInstance().logE("-- PostInfoActivity -- ", "load  loadDataWithBaseURL = ");
                        }

                        webView.setVisibility(View.VISIBLE);
                        load_more = 1;

                        if (extBean.getIs_saved() == 1) {
                            tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.web_star_on), null, null, null);
                        } else {
                            tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.web_star), null, null, null);
                        }
                        if (extBean.getIs_focus() == 1) {
                            tv_focus.setText("已收听");
                            main_tv_focus.setText("已收听");
                        } else {
                            tv_focus.setText("收听");
                            main_tv_focus.setText("收听");
                        }

                        tv_dashang.setVisibility(View.VISIBLE);
                        if (content.getClosed() == 1) {
                            tv_comment.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_lock_all), null);
                        } else {
                            tv_comment.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        }
                        havefile_hint.setText(Html.fromHtml(getString(R.string.hava_file, content.getTid() + "")));
                        // The common-attachment hint appears only when ifcommonattach is 1. A
                        // non-empty attachment list below hides it again and shows the itemised
                        // list instead.
                        if (content.getIfcommonattach() == 1) {
                            rl_havefile.setVisibility(View.VISIBLE);
                        } else {
                            rl_havefile.setVisibility(View.GONE);
                        }
                        if (content.getFujian() != null && content.getFujian().size()>0) {
                            rl_havefile.setVisibility(View.GONE);
                            ll_fujians.setVisibility(View.VISIBLE);
                            fujianDataList = content.getFujian();
                            initFujianItem();
                        } else {
                            ll_fujians.setVisibility(View.GONE);
                        }
                        // The comment badge is hidden when there are zero comments, and shows the
                        // raw count otherwise.
                        if (content.getPcounts() > 0) {
                            tv_web_comment_num.setVisibility(View.VISIBLE);
                            tv_web_comment_num.setText(content.getPcounts() + "");
                        } else {
                            tv_web_comment_num.setVisibility(View.GONE);
                        }

                        tv_web_comment_num.setText(content.getPcounts() + "");

                        //video begin
                        if (content.getVid() > 0) {
                            ll_video.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) img_video.getLayoutParams();
                            // The thumbnail is sized 2:1 from the screen width. For example,
                            // scrWidth 1080 gives 1080 x 540.
                            mParams.height = scrWidth / 2;
                            mParams.width = scrWidth;
                            img_video.setLayoutParams(mParams);
                            // The first video picture, when present, replaces the server
                            // thumbnail.
                            if(content.getPics_vedio().size()>0){
                                content.setThumbnail(content.getPics_vedio().get(0));
                            }
                            ImageLoader.getInstance().displayImage(content.getThumbnail(), img_video, MyTool.getImageOptions());
                            ll_video.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // content is read again at click time, so the click uses the
                                    // vid of the most recent successful load.
                                    intent = new Intent(PostInfoActivity.this, VideoSwitchActivity.class);
                                    intent.putExtra("position", 0);
                                    intent.putExtra("classid", 7);
                                    intent.putExtra("FromDeepLink", 1);
                                    intent.putExtra("playid", content.getVid());
                                    startActivity(intent);

                                }
                            });
                        } else {
                            ll_video.setVisibility(View.GONE);
                        }
                        //video end

                        if (content.getPics().size() > 0) {
                            gv_img.setVisibility(View.VISIBLE);
                            PostInfoImageGridGeneralAdapter imageGridGeneralAdapter = new PostInfoImageGridGeneralAdapter(PostInfoActivity.this, content.getPics(), imgwidth, 1);
                            gv_img.setAdapter(imageGridGeneralAdapter);
                        } else {
                            gv_img.setVisibility(View.GONE);
                        }

                        if (content.getTags() != null && content.getTags().size() > 0) {
                            rl_tag.setVisibility(View.VISIBLE);
                            initTopItem(content.getTags());
                        } else {
                            rl_tag.setVisibility(View.GONE);
                        }

                        // One ifzan flag drives both like icons, keeping the toolbar and the
                        // in-body icon in step.
                        if (content.getIfzan() == 1) {
                            tv_web_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan_on), null, null, null);
                            ic_post_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan_on), null, null, null);
                        } else {
                            tv_web_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan), null, null, null);
                            ic_post_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan), null, null, null);
                        }
                        tv_post_zan.setText(content.getZannum() + "");
                    } else {
                        showDialog(getContent.getMsg());
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getPostInfo", error.toString());
            }
        });
        //置一个新的超时时间
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 0, 0f));
        // With the policy set above, the request has a 60-second timeout, zero retries and no
        // backoff, so a timed-out load is never sent again.
        requestQueue.add(stringRequest);
    }
    /**
     * Asks the server which management actions the current user may take on this post. The manager
     * menu is shown only if at least one of edit, top, delete or digest is granted.
     */
    private void check_power() {
        String url = "https://appapi.forum.example/index.php/api/User/check_power" + "?user_id=" + CINAPP.getInstance().getUId() + "&tid=" + post_id;
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "check_power", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "check_power", response);
                // Permissions are rebuilt from scratch on every response, so rights from an
                // earlier call never carry over. If parsing fails, the bean stays empty and the
                // menu is hidden.
                permissionsData = new GetCheckPower.CheckPowerDataBean();
                GetCheckPower getCheckPower = MyTool.GsonToBean(response, GetCheckPower.class);
                if (getCheckPower == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else {
                    if (getCheckPower.getCode() == 200) {

                        List<GetCheckPower.DataBean> mDataBeanList = getCheckPower.getData();
                        // The comment adapter receives the permissions only when the list is
                        // non-empty. An empty list leaves the adapter with whatever it held
                        // before.
                        if (mDataBeanList != null && mDataBeanList.size() > 0) {
                            // If the same type appears more than once, the later entry overwrites
                            // the earlier one. Types not matched below are ignored.
                            for (GetCheckPower.DataBean mDataBean : mDataBeanList) {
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
                            mPostCommentAdapter.setPermissionsData(permissionsData);
                            mPostCommentAdapter.notifyDataSetChanged();
                        }
                        if (permissionsData.getEdit() != null) {

                        } else if (permissionsData.getTop() != null) {

                        } else if (permissionsData.getDelete() != null) {

                        } else if (permissionsData.getDigest() != null) {

                        }
                    }
                }
                // A closed permission on its own does not reveal the manager menu. Only edit, top,
                // delete or digest do.
                if (permissionsData==null || (permissionsData.getEdit() == null && permissionsData.getTop() == null && permissionsData.getDelete() == null && permissionsData.getDigest() == null)) {
                  tv_menu_manager.setVisibility(View.GONE);
                  tv_menu_manager_line.setVisibility(View.GONE);
                } else {
                    tv_menu_manager.setVisibility(View.VISIBLE);
                    tv_menu_manager_line.setVisibility(View.VISIBLE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Permission failures are only logged, and the menu keeps its current visibility.
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "aaa", error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // These are the same user_id and tid values already placed in the query string.
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("tid", "" + post_id);
                CINAPP.getInstance().logE("aaa permissions", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

}
