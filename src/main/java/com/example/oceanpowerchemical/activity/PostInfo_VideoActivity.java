/*
 * Shows one video post. The starting intent's extras fill the header and the player at once. Then
 * getPostInfo replaces them with the server's copy, which is kept in content, and
 * getPostCommentList pages the comments into the RecyclerView. When the intent brought no play
 * address, the post's vid is resolved through getVideoDetial and the player is set up later.
 * Actions that change server state go through post(), which adds user_id and runs its callback
 * only on code 200 or 201. Reads go through get(), which ends the pull-to-refresh on any network
 * error. Many actions need a login or a loaded content. Coming back from the login screen or the
 * comment editor reloads the page.
 */
package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.PingfenListAdapter;
import com.example.oceanpowerchemical.adapter.PostCommentAdapter;
import com.example.oceanpowerchemical.adapter.VideoDashangListAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.GetCheckPower;
import com.example.oceanpowerchemical.json.GetPostCommentList;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.GetPostPingfenList;
import com.example.oceanpowerchemical.json.GetReportingTypeListData;
import com.example.oceanpowerchemical.json.GetVideoDaShangList;
import com.example.oceanpowerchemical.json.GetVideoDetialData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.MyJzvdStd;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.leelay.freshlayout.verticalre.VRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频帖详情：播放帖子的视频，显示作者和评论，可点赞、收藏、关注、分享、评论、举报，查看评分和打赏。
 * Started with the post's tid as "pid"; the list extras ("title", "username", "avatar", "ctime",
 * "views", "replies", "lay_url", "thumbnail" ...) fill the screen until the post has loaded.
 */
public class PostInfo_VideoActivity extends SlidingActivity implements View.OnClickListener, VRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_top_back)
    ImageView img_top_back;
    @BindView(R.id.img_top_right)
    ImageView img_top_right;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right1)
    TextView tv_right1;
    @BindView(R.id.more_menu_bg)
    RelativeLayout more_menu_bg;
    @BindView(R.id.more_menu)
    LinearLayout more_menu;
    @BindView(R.id.tv_menu_share)
    TextView tv_menu_share;
    @BindView(R.id.tv_menu_manager)
    TextView tv_menu_manager;
    @BindView(R.id.tv_menu_pingfen_list)
    TextView tv_menu_pingfen_list;
    @BindView(R.id.tv_menu_dashang_list)
    TextView tv_menu_dashang_list;
    @BindView(R.id.tv_menu_jubao)
    TextView tv_menu_jubao;
    @BindView(R.id.tv_menu_manager_line)
    View tv_menu_manager_line;
    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.main_rl_auther)
    RelativeLayout main_rl_auther;
    @BindView(R.id.main_img_main)
    RoundImageView main_img_main;
    @BindView(R.id.main_tv_auther)
    TextView main_tv_auther;
    @BindView(R.id.main_tv_time)
    TextView main_tv_time;
    @BindView(R.id.main_tv_focus)
    TextView main_tv_focus;
    @BindView(R.id.tv_views)
    TextView tv_views;
    @BindView(R.id.main_img_sign)
    ImageView main_img_sign;
    @BindView(R.id.tv_web_comment)
    TextView tv_web_comment;
    @BindView(R.id.tv_web_comment_num)
    TextView tv_web_comment_num;
    @BindView(R.id.tv_web_zan)
    TextView tv_web_zan;
    @BindView(R.id.tv_web_collect)
    TextView tv_web_collect;
    @BindView(R.id.tv_web_share)
    TextView tv_web_share;
    @BindView(R.id.videoplayer)
    MyJzvdStd jzvdStd;
    @BindView(R.id.rl_videoplayer)
    RelativeLayout rl_videoplayer;

    /**
     * The post's tid, from the "pid" extra, or -1 when that extra is missing. Requests that name
     * the post send it as tid.
     */
    private int post_id;
    /**
     * Forum id of the loaded post. It stays 0 until getPostInfo succeeds and is passed to the
     * comment editor.
     */
    private int t_id;
    private String title;
    private String play_url;
    private String thumbnail;
    /**
     * Number of the comment page to fetch next, starting at 1.
     */
    private int page = 1;
    /**
     * 1 means the next comment response replaces the list, and 2 means it is appended. onRefresh
     * and onLoadMoreRequested set it before each fetch.
     */
    private int refreshType = 1;
    /**
     * The server's copy of the post, null until getPostInfo succeeds. Click handlers test it
     * before using it, and success callbacks update its flags so the next toggle reads the new
     * state.
     */
    private GetPostContent.DataBean content;
    /**
     * The list behind mPostCommentAdapter. Item click positions index into it.
     */
    private List<GetPostCommentList.DataBean> mData = new ArrayList<>();
    private PostCommentAdapter mPostCommentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_info_video);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        post_id = intent.getIntExtra("pid", -1);
        title = intent.getStringExtra("title");
        play_url = intent.getStringExtra("lay_url");
        thumbnail = intent.getStringExtra("thumbnail");
        tvTitle.setText(title);
        main_tv_auther.setText(intent.getStringExtra("username"));
        main_tv_time.setText(intent.getStringExtra("ctime"));
        // These values come from the screen that opened this one and are overwritten when
        // getPostInfo returns.
        tv_views.setText(intent.getIntExtra("views", 0) + "次播放");
        ImageLoader.getInstance().displayImage(intent.getStringExtra("avatar"), main_img_main, MyTool.getImageOptions());
        main_img_sign.setVisibility(intent.getIntExtra("is_verify", 0) > 0 ? View.VISIBLE : View.GONE);
        showCommentNum(intent.getIntExtra("replies", 0));
        // The menu and its delete entry start hidden. check_power shows the delete entry only when
        // the server grants it.
        more_menu_bg.setVisibility(View.GONE);
        tv_menu_manager.setVisibility(View.GONE);
        tv_menu_manager_line.setVisibility(View.GONE);
        setUpVideo();

        mRefreshLayout.addOnRefreshListener(this);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // Width of an image cell in the comment adapter: a third of the screen width less 60
        // pixels. For example, (1080 - 60) / 3 = 340.
        mPostCommentAdapter = new PostCommentAdapter(this, (WindowUtils.getAndroiodScreenWidth(this) - 60) / 3, mData);
        mPostCommentAdapter.setOnLoadMoreListener(this, rvList);
        rvList.setAdapter(mPostCommentAdapter);
        mPostCommentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.icon_comment:
                    case R.id.tv_user_name:
                        // Tapping a comment's avatar or name opens that commenter's page.
                        gotoAutherPage(mData.get(position).getUid());
                        break;
                    case R.id.tv_recomment:
                        // A reply passes the comment's pid so the editor posts under that comment.
                        // The bottom comment bar passes an empty id instead.
                        addComment(mData.get(position).getPid() + "");
                        break;
                    case R.id.tv_zan:
                        // Passes the comment's own tv_zan view and current count, so the callback
                        // can show the count plus one in place.
                        addTopicZan(mData.get(position).getUid(), mData.get(position).getPid(), (TextView) view, mData.get(position).getZannum());
                        break;
                }
                return false;
            }
        });

        getPostInfo();
        getPostCommentList();
        // Permissions are requested only when someone is logged in. A uid of -1 means nobody is.
        if (CINAPP.getInstance().getUId() != -1) {
            check_power();
        }
    }

    private void setUpVideo() {
        // Without a play address, the player stays unset. getVideoDetial calls this method again
        // once it finds an address.
        if (!TextUtils.isEmpty(play_url)) {
            jzvdStd.setUp(play_url, title, Jzvd.SCREEN_WINDOW_NORMAL);
            ImageLoader.getInstance().displayImage(thumbnail, jzvdStd.thumbImageView, MyTool.getImageOptions());
        }
    }

    private void showCommentNum(int num) {
        tv_web_comment_num.setText(num + "");
        // A count of 0 hides the badge.
        tv_web_comment_num.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * When nobody is logged in, opens the login screen with request code 111 and returns true, so
     * the caller can stop. onActivityResult reloads the page when the login screen returns.
     */
    private boolean needLogin() {
        if (CINAPP.getInstance().getUId() == -1) {
            startActivityForResult(new Intent(getApplicationContext(), LoginActivity.class), 111);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Every click closes the more menu first. img_right and img_top_right open it again
        // further down.
        more_menu_bg.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.img_back:
            case R.id.img_top_back:
                finish();
                break;
            case R.id.tv_right1:
                Intent intent = new Intent(this, SeekPostActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.img_right:
            case R.id.img_top_right:
                more_menu_bg.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_menu_share:
            case R.id.tv_web_share:
                // Sharing needs content for the share title, summary and address.
                if (content != null) {
                    toShare();
                }
                break;
            case R.id.tv_menu_manager:
                new AlertDialog.Builder(this).setMessage("确定删除该帖子吗？").setNegativeButton("取消", null)
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deletePost();
                            }
                        }).show();
                break;
            case R.id.tv_menu_pingfen_list:
                // needLogin is evaluated first, so it can open the login screen even when content
                // is still null.
                if (!needLogin() && content != null) {
                    pingfenList();
                }
                break;
            case R.id.tv_menu_dashang_list:
                dashangList();
                break;
            case R.id.tv_menu_jubao:
                if (!needLogin()) {
                    jubao();
                }
                break;
            case R.id.main_rl_auther:
                if (content != null) {
                    gotoAutherPage(content.getAuthorid());
                }
                break;
            case R.id.main_tv_focus:
                if (!needLogin() && content != null) {
                    addArticleFocus();
                }
                break;
            case R.id.tv_web_comment:
                addComment("");
                break;
            case R.id.tv_web_zan:
                if (!needLogin() && content != null) {
                    addTopicZan(content.getAuthorid(), content.getPid(), null, content.getZannum());
                }
                break;
            case R.id.tv_web_collect:
                if (!needLogin() && content != null) {
                    // Sends the opposite of the current saved flag: 1 saves the post and 0 removes
                    // it.
                    addArticleCollections(content.getIs_saved() == 1 ? 0 : 1);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        refreshType = 1;
        page = 1;
        getPostInfo();
        getPostCommentList();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page counter moves up before the request. The error path in getPostCommentList moves
        // it back down when the request fails.
        refreshType = 2;
        page++;
        getPostCommentList();
    }

    private void get(String url, Response.Listener<String> listener) {
        get(url, listener, null);
    }

    /**
     * Sends a GET through CINAPP.getMethodGETUrl and the shared queue. On a network error it logs,
     * ends any refresh animation and then runs onError if one was given. Success handlers must end
     * the refresh themselves.
     */
    private void get(String url, Response.Listener<String> listener, final Runnable onError) {
        CINAPP.getInstance().logE("PostInfo_VideoActivity", url);
        CINAPP.getInstance().getRequestQueue().add(new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("PostInfo_VideoActivity", error.toString());
                mRefreshLayout.refreshComplete();
                if (onError != null) {
                    onError.run();
                }
            }
        }));
    }

    /**
     * Sends a POST whose parameters are map plus user_id, passed through CINAPP.getMethodPostMap.
     * Codes 200 and 201 count as success: the server's msg is shown, or okToast when msg is empty
     * and okToast is not null, and then onOk runs. A response that cannot be parsed shows the
     * generic error, any other code shows the server's msg, and network errors are only logged.
     */
    private void post(String url, final Map<String, String> map, final String okToast, final Runnable onOk) {
        CINAPP.getInstance().getRequestQueue().add(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("PostInfo_VideoActivity", response);
                ReturnData reData = MyTool.GsonToBean(response, ReturnData.class);
                if (reData == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else if (reData.getCode() == 200 || reData.getCode() == 201) {
                    if (okToast != null) {
                        Toast.makeText(getApplicationContext(), TextUtils.isEmpty(reData.getMsg()) ? okToast : reData.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    onOk.run();
                } else {
                    Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("PostInfo_VideoActivity", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // user_id is added here, so callers only put the fields of their action into map.
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        });
    }

    private void getPostInfo() {
        get("https://appapi.forum.example/index.php/api/topic_post/postInfo?user_id=" + CINAPP.getInstance().getUId() + "&tid=" + post_id
                + "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                GetPostContent getContent = MyTool.GsonToBean(response, GetPostContent.class);
                if (getContent == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else if (getContent.getCode() == 200 && getContent.getData() != null) {
                    // From here on, content, t_id and title come from the server and replace the
                    // values from the intent.
                    content = getContent.getData();
                    t_id = content.getFid();
                    title = content.getTitle();
                    tvTitle.setText(title);
                    main_tv_auther.setText(content.getAuthor());
                    main_tv_time.setText(content.getCtime());
                    tv_views.setText(content.getReadcount() + "次播放");
                    ImageLoader.getInstance().displayImage(content.getAvatar(), main_img_main, MyTool.getImageOptions());
                    main_img_sign.setVisibility(content.getIs_verify() > 0 ? View.VISIBLE : View.GONE);
                    main_tv_focus.setText(content.getIs_focus() == 1 ? "已关注" : "关注");
                    tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(content.getIs_saved() == 1 ? R.mipmap.web_star_on : R.mipmap.web_star), null, null, null);
                    tv_web_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(content.getIfzan() == 1 ? R.mipmap.ic_postinfo_zan_on : R.mipmap.ic_postinfo_zan), null, null, null);
                    tv_web_zan.setText(content.getZannum() + "");
                    showCommentNum(content.getPcounts());
                    // A thumbnail from the intent takes priority. The post's thumbnail is used
                    // only when none was passed.
                    if (TextUtils.isEmpty(thumbnail)) {
                        thumbnail = content.getThumbnail();
                    }
                    // A vid above 0 with no play address from the intent starts the second
                    // request, which supplies the video.
                    if (TextUtils.isEmpty(play_url) && content.getVid() > 0) {
                        getVideoDetial(content.getVid());
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getContent.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // Ends the refresh after every parsed outcome, because get() ends it only on
                // network errors.
                mRefreshLayout.refreshComplete();
            }
        });
    }

    /**
     * Looks up the play address for the post's vid, and the thumbnail if one is still missing,
     * then sets up the player.
     */
    private void getVideoDetial(int vid) {
        get("https://appapi.forum.example/index.php/api/video/getVideoDetial?play_id=" + vid + "&user_id=" + CINAPP.getInstance().getUId(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                // The response is parsed twice: first as ReturnData to read the code, then as
                // GetVideoDetialData to read the payload.
                if (returnData != null && returnData.getCode() == 200) {
                    GetVideoDetialData detial = MyTool.GsonToBean(response, GetVideoDetialData.class);
                    if (detial.getData() != null) {
                        play_url = detial.getData().getPlay_url();
                        if (TextUtils.isEmpty(thumbnail)) {
                            thumbnail = detial.getData().getThumbnail();
                        }
                        setUpVideo();
                    }
                }
            }
        });
    }

    /**
     * Fetches comment page number page with sort=0. How the result is merged depends on
     * refreshType.
     */
    private void getPostCommentList() {
        get("https://appapi.forum.example/index.php/api/post_comment/getCommentList?accessToken=" + CINAPP.getInstance().getAccessToken()
                + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&my_user_id=" + CINAPP.getInstance().getUId()
                + "&tid=" + post_id + "&sort=0&page=" + page, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                GetPostCommentList resultData = MyTool.GsonToBean(response, GetPostCommentList.class);
                if (resultData == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else if (resultData.getCode() == 200) {
                    // A load-more appends to the adapter. A refresh empties mData and refills it,
                    // so no rows from before the refresh are left.
                    if (refreshType == 2) {
                        mPostCommentAdapter.addData(resultData.getData());
                        mPostCommentAdapter.loadMoreComplete();
                    } else {
                        mData.clear();
                        mData.addAll(resultData.getData());
                        mPostCommentAdapter.setNewData(mData);
                    }
                    // A short page ends paging. For example, if page_size is 10, a page of 7 rows
                    // means no page follows, and the load-more footer stops.
                    if (resultData.getData().size() < CINAPP.page_size) {
                        mPostCommentAdapter.loadMoreEnd(true);
                    }
                } else {
                    // Any code other than 200 ends paging. On page 1 it also clears the comments
                    // on screen.
                    if (page == 1) {
                        mData.clear();
                        mPostCommentAdapter.notifyDataSetChanged();
                    }
                    mPostCommentAdapter.loadMoreEnd(true);
                }
                mRefreshLayout.refreshComplete();
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Only a failed load-more undoes the page increment, so the retry asks for the
                // same page. A failed refresh leaves page at 1.
                if (refreshType == 2) {
                    page--;
                    mPostCommentAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * Asks the server which management actions this user has on the post.
     */
    private void check_power() {
        get("https://appapi.forum.example/index.php/api/User/check_power?user_id=" + CINAPP.getInstance().getUId() + "&tid=" + post_id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                GetCheckPower getCheckPower = MyTool.GsonToBean(response, GetCheckPower.class);
                if (getCheckPower != null && getCheckPower.getCode() == 200 && getCheckPower.getData() != null) {
                    // Only entries of type "delete" are used, and the server supplies the label
                    // for the menu entry.
                    for (GetCheckPower.DataBean mDataBean : getCheckPower.getData()) {
                        if ("delete".equals(mDataBean.getType())) {
                            tv_menu_manager.setText(mDataBean.getTitle());
                            tv_menu_manager.setVisibility(View.VISIBLE);
                            tv_menu_manager_line.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    private void addComment(String c_comment_id) {
        if (needLogin()) {
            return;
        }
        // A closed post blocks new comments. When content has not loaded yet, this check is
        // skipped.
        if (content != null && content.getClosed() == 1) {
            Toast.makeText(getApplicationContext(), "该帖已关闭评论", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(getApplicationContext(), PostCommentActivity.class);
        // The ids are sent as strings. The editor's result, under request code 444, triggers a
        // full refresh.
        intent.putExtra("c_post_id", post_id + "");
        intent.putExtra("c_t_id", t_id + "");
        intent.putExtra("c_comment_id", c_comment_id);
        startActivityForResult(intent, 444);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 444 is the comment editor and 111 is the login screen, and both reload the post and its
        // comments. Code 123 from the author page is not acted on.
        if (requestCode == 444 || requestCode == 111) {
            onRefresh();
        }
    }

    private void gotoAutherPage(int autherId) {
        // An id of 0 or less means the data is not ready yet, so the user is asked to try again
        // shortly.
        if (autherId <= 0) {
            Toast.makeText(getApplicationContext(), "请稍候操作", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("user_id", autherId);
        intent.putExtra("title", "主页");
        startActivityForResult(intent, 123);
    }

    private void addArticleFocus() {
        // The new follow state is the opposite of the current one. The server gets is_collect "1"
        // when unfollowing (new state 0) and "2" when following (new state 1).
        final int is_focus = content.getIs_focus() == 1 ? 0 : 1;
        Map<String, String> map = new HashMap<>();
        map.put("to_uid", content.getAuthorid() + "");
        map.put("is_collect", is_focus == 0 ? "1" : "2");
        post("https://appapi.forum.example/index.php/api/User/doFollow", map, null, new Runnable() {
            @Override
            public void run() {
                content.setIs_focus(is_focus);
                main_tv_focus.setText(is_focus == 1 ? "已关注" : "关注");
            }
        });
    }

    private void addArticleCollections(final int is_collect) {
        Map<String, String> map = new HashMap<>();
        map.put("tid", post_id + "");
        // Maps the requested saved state to the server's code: saving (1) sends "2" and unsaving
        // (0) sends "1".
        map.put("is_collect", is_collect == 1 ? "2" : "1");
        post("https://appapi.forum.example/index.php/api/topic_post/doCollect", map, null, new Runnable() {
            @Override
            public void run() {
                content.setIs_saved(is_collect);
                tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(is_collect == 1 ? R.mipmap.web_star_on : R.mipmap.web_star), null, null, null);
            }
        });
    }

    /**
     * Likes the post (view null) or one comment (its tv_zan).
     */
    private void addTopicZan(int autherid, int pid, final TextView view, final int num) {
        Map<String, String> map = new HashMap<>();
        map.put("commentauthorid", autherid + "");
        map.put("tid", post_id + "");
        map.put("pid", pid + "");
        post("https://appapi.forum.example/index.php/api/post_comment/addTopicZan", map, "已赞", new Runnable() {
            @Override
            public void run() {
                // A like on the post updates the bottom bar and content. A like on a comment only
                // repaints that comment's TextView. Either way a count of 4 shows as 5.
                TextView zan = view == null ? tv_web_zan : view;
                zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(view == null ? R.mipmap.ic_postinfo_zan_on : R.mipmap.z), null, null, null);
                zan.setText((num + 1) + "");
                if (view == null) {
                    content.setIfzan(1);
                    content.setZannum(num + 1);
                }
            }
        });
    }

    private void deletePost() {
        Map<String, String> map = new HashMap<>();
        map.put("tid", post_id + "");
        // Closes the screen only after the server confirms the delete.
        post("https://appapi.forum.example/index.php/api/topic_post/delete_post", map, "已删除", new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * Opens the share board with the post's share title. The share address is built only when a
     * platform is picked.
     */
    private void toShare() {
        new ShareAction(this).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withText(content.getShare_title()).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // Checked at tap time, because the server may send no address. shareuid is
                // appended with "?" when the address has no query yet and with "&" otherwise.
                String shareUrl = content.getShare_url();
                if (TextUtils.isEmpty(shareUrl)) {
                    Toast.makeText(getApplicationContext(), "获取分享地址失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                shareUrl += (shareUrl.indexOf("?") > 0 ? "&" : "?") + "shareuid=" + CINAPP.getInstance().getUId();
                UMWeb web = new UMWeb(shareUrl);
                web.setTitle(content.getShare_title());
                web.setDescription(content.getShare_summary());
                // Falls back to the launcher icon when the post has no share picture.
                web.setThumb(TextUtils.isEmpty(content.getShare_pic()) ? new UMImage(PostInfo_VideoActivity.this, R.mipmap.ic_launcher)
                        : new UMImage(PostInfo_VideoActivity.this, content.getShare_pic()));
                new ShareAction(PostInfo_VideoActivity.this).setPlatform(share_media).withMedia(web).share();
            }
        }).open();
    }

    /**
     * Shows a list adapter in a plain dialog with a close button. Used by both the score list and
     * the reward list.
     */
    private void showListDialog(String dialogTitle, BaseAdapter adapter) {
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        new AlertDialog.Builder(this).setTitle(dialogTitle).setView(listView).setPositiveButton("关闭", null).show();
    }

    /**
     * Needs content for the post's pid, which the caller checks before calling.
     */
    private void pingfenList() {
        get("https://appapi.forum.example/index.php/api/topic_post/scoreList?pid=" + content.getPid(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ReturnData reData = MyTool.GsonToBean(response, ReturnData.class);
                GetPostPingfenList result = MyTool.GsonToBean(response, GetPostPingfenList.class);
                // Parsed twice, as in getVideoDetial. An empty list and any failure both give the
                // same "no scores" toast.
                if (reData != null && reData.getCode() == 200 && result.getData() != null && result.getData().size() > 0) {
                    showListDialog("评分列表", new PingfenListAdapter(PostInfo_VideoActivity.this, result.getData()));
                } else {
                    Toast.makeText(getApplicationContext(), "暂无评分", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Unlike the score list, this one is open to users who are not logged in, and it is looked up
     * by tid rather than pid.
     */
    private void dashangList() {
        get("https://appapi.forum.example/index.php/api/topic_post/get_reward_history?tid=" + post_id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ReturnData reData = MyTool.GsonToBean(response, ReturnData.class);
                GetVideoDaShangList result = MyTool.GsonToBean(response, GetVideoDaShangList.class);
                if (reData != null && reData.getCode() == 200 && result.getData() != null && result.getData().size() > 0) {
                    showListDialog("打赏列表", new VideoDashangListAdapter(PostInfo_VideoActivity.this, result.getData()));
                } else {
                    Toast.makeText(getApplicationContext(), "暂无打赏", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches the report reasons, lets the user pick one and then posts a report for this post.
     */
    private void jubao() {
        get("https://appapi.forum.example/index.php/api/Video/reportingTypeList", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                final GetReportingTypeListData types = MyTool.GsonToBean(response, GetReportingTypeListData.class);
                if (types == null || types.getCode() != 200 || types.getData() == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog items are the type names in the server's order, so which indexes
                // straight back into types.getData().
                String[] names = new String[types.getData().size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = types.getData().get(i).getName();
                }
                new AlertDialog.Builder(PostInfo_VideoActivity.this).setTitle("举报").setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, String> map = new HashMap<>();
                        map.put("type", types.getData().get(which).getId() + "");
                        map.put("title", types.getData().get(which).getName());
                        map.put("tid", post_id + "");
                        // pid is 0 when the post has not loaded. The empty callback means a
                        // successful report only shows the toast.
                        map.put("pid", (content == null ? 0 : content.getPid()) + "");
                        post("https://appapi.forum.example/index.php/api/post_comment/addReporting", map, "举报成功", new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }).show();
            }
        });
    }
}
