package com.example.oceanpowerchemical.activity;
import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.PostCommentAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.AdvData;
import com.example.oceanpowerchemical.json.GetPostCommentList;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.RemainCreditData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.json.ThreadListData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.leelay.freshlayout.verticalre.VRefreshLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Post detail screen. It loads a post's comments page by page and handles closing the post, saving
 * it, following its author and the rating dialog. All network calls go through the shared Volley
 * queue held in requestQueue.
 */
public class PostInfoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_web_collect) TextView tv_web_collect;
    @BindView(R.id.main_tv_focus) TextView main_tv_focus;
    private KProgressHUD loading;
    private LinearLayout ll_nodata;

    TextView tv_nocommentdata;
    private PostCommentAdapter mPostCommentAdapter;
    /**
     * Both beans start out empty so that getters such as getUid() or getIs_focus() can be called
     * before the post details arrive.
     */
    private GetPostContent.DataBean content = new GetPostContent.DataBean();
    private GetPostContent.DataBean extBean = new GetPostContent.DataBean();
    private int post_id;
    private TextView tv_sort;
    private TextView tv_focus;
    private RequestQueue requestQueue;
    private List<ThreadListData.ThreadListBean> threadList = new ArrayList<>();
    /**
     * Any value above zero limits the comment list to the post author's replies, as
     * getPostCommentList adds user_id to the URL.
     */
    int ifhostonly = 0;
    private String dashang = "";

    private int page = 1;
    private int refreshType ;// 1下拉 2上拉 3全部刷新
    private List<GetPostCommentList.DataBean> mData = new ArrayList<>();

    /**
     * Posts the close request for this thread. The parameters are read from rb_tell, dates_spinner
     * and et_close_liyou, so those views must be bound before this runs.
     */
    private void set_close(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/topic_post/set_close_open", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "set_close", response);

                ReturnData reData = MyTool.GsonToBean(response, ReturnData.class);
                if (reData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                }else{
                    if(reData.getCode() == 200) {
                        Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                    }else {
                        try {
                            Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                }

                // The post and the permissions are reloaded after every response that arrives,
                // including an unparsable one or a non-200 code. A network error skips this
                // reload.
                getPostInfo();
                check_power();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "set_close", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId()+"");
                map.put("tid", post_id+"");
                // This request always sends "1" here. It does not take the argument that
                // addArticleCollections passes.
                map.put("is_collect", "1");
                if(rb_tell.isChecked()){
                    map.put("ifnotice", "1");
                }else{
                    map.put("ifnotice", "0");
                }
                // Spinner positions 0 to 3 set an expiry of 1, 7, 30 or 90 days after now. For
                // example, position 2 means today plus 30 days.
                switch (dates_spinner.getSelectedItemPosition()) {
                    case 0:
                        map.put("expiration", MyTool.getDateAfter(new Date(),1));
                        break;
                    case 1:
                        map.put("expiration", MyTool.getDateAfter(new Date(),7));
                        break;
                    case 2:
                        map.put("expiration", MyTool.getDateAfter(new Date(),30));
                        break;
                    case 3:
                        map.put("expiration", MyTool.getDateAfter(new Date(),90));
                        break;
                    // Any other position sends an empty expiration.
                    default:
                        map.put("expiration", "");
                        break;
                }

                map.put("reason", et_close_liyou.getText().toString());
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                // the logged copy leaves out the credentials
                Map<String, String> logMap = new HashMap<>(map);
                logMap.remove("accessToken");
                logMap.remove("accessSecret");
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "set_close = "+ MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(logMap)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        requestQueue.add(stringRequest);
    }

    /**
     * Saves the post when is_collect is 1 and unsaves it otherwise. The star icon and
     * extBean.is_saved change only when the server accepts the request.
     */
    private void addArticleCollections(final int is_collect) {
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "https://api.forum.example/index.php/api/topic_post/doCollect, addArticleCollections", "is_collect = " + is_collect + ", is_saved = " + extBean.getIs_saved());
        // 发送请求
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.forum.example/index.php/api/topic_post/doCollect", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "addArticleCollections", response);
                ReturnData reData = MyTool.GsonToBean(response, ReturnData.class);
                if (reData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                }else{
                    // The server may answer with 200 or 201, and both count as success.
                    if(reData.getCode() == 200 || reData.getCode() == 201) {
                        if(is_collect == 1){
                            extBean.setIs_saved(1);
                            tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.web_star_on), null, null, null);
                        }else {
                            extBean.setIs_saved(0);
                            tv_web_collect.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.web_star), null, null, null);
                        }
                    }else {
                        try {
                            Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "addArticleCollections", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", CINAPP.getInstance().getUId()+"");
                map.put("tid", post_id+"");
                // The branch below always overwrites this entry, so the raw argument is never
                // sent.
                map.put("is_collect", is_collect+"");
                // The server expects the opposite code to the local flag. A local 1 (save) is sent
                // as "2", and anything else is sent as "1".
                if(is_collect == 1) {
                    map.put("is_collect", "2");
                }else{
                    map.put("is_collect", "1");
                }
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "user_id = " + CINAPP.getInstance().getUId() + ", article_id = " + post_id + ", is_collect = " + is_collect);
                return CINAPP.getInstance().getMethodPostMap(CINAPP.getInstance().getMethodPostMap(map));
            }
        };

        // 添加请求到消息队列
        requestQueue.add(stringRequest);
    }

    private String sort;
    /**
     * Fetches one page of comments. refreshType decides whether the page replaces the list or is
     * appended to it.
     */
    private void getPostCommentList() {
        // This is the only place in this file that assigns requestQueue. The other request methods
        // use the field, so this must run before any of them.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        String getVideoListUrl ;
        // A full refresh always asks for page 1, whatever page holds. The log line below still
        // prints the field.
        if (refreshType == 3) {
            getVideoListUrl = "https://api.forum.example/index.php/api/post_comment/getCommentList"+"?accessToken="+ CINAPP.getInstance().getAccessToken()+"&accessSecret="+ CINAPP.getInstance().getAcessSecret()+"&my_user_id=" + CINAPP.getInstance().getUId() + "&tid=" + post_id + "&sort="+sort+"&page=1";
        } else {
            getVideoListUrl = "https://api.forum.example/index.php/api/post_comment/getCommentList"+"?accessToken="+ CINAPP.getInstance().getAccessToken()+"&accessSecret="+ CINAPP.getInstance().getAcessSecret()+"&my_user_id=" + CINAPP.getInstance().getUId() + "&tid=" + post_id + "&sort="+sort+"&page=" + page;
        }

        if(ifhostonly > 0) {
            // content has to be loaded first, or the author id comes from the empty placeholder
            // bean.
            getVideoListUrl += "&user_id="+content.getAuthorid();
        }

        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getPostCommentList", "tid=" + post_id + "&sort=" + sort + "&page=" + page + " , refreshType =" + refreshType );

        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(getVideoListUrl), new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getPostCommentList", response);
                GetPostCommentList resultData = MyTool.GsonToBean(response, GetPostCommentList.class);
                if (resultData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else {
                    if(resultData.getCode() == 200) {
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getPostCommentList    refreshType = "+refreshType);
                        // Pull-up loading (2) appends the new page. Pull-down (1) and full refresh
                        // (3) replace the current list with it.
                        if(refreshType == 2) {
                            mPostCommentAdapter.addData(resultData.getData());
                            mPostCommentAdapter.loadMoreComplete();
                        }else{
                            mData.clear();
                            mData.addAll(resultData.getData());
                            mPostCommentAdapter.setNewData(mData);
                        }
                        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getPostCommentList", resultData.getData().size()+" , resultData.getData().size() < CINAPP.page_size =" + (resultData.getData().size() < CINAPP.page_size));
                        // A page shorter than CINAPP.page_size is treated as the last one. For
                        // example, with a page size of 10, 7 rows end paging. The footers appear
                        // only when there is data to show in them.
                        if (resultData.getData().size() < CINAPP.page_size) {
                            mPostCommentAdapter.loadMoreEnd(true);
                            if(threadList != null && threadList.size() > 0) {
                                ll_footer_top.setVisibility(View.VISIBLE);
                            }
                            if(mAdvDataBean != null) {
                                ll_footer_adv.setVisibility(View.VISIBLE);
                            }
                        }
                        mRefreshLayout.refreshComplete();
                    }else {
                        // On a non-200 code, the local list is emptied only when the first page
                        // was requested. In every case paging is marked as ended.
                        if(page ==1) {
                            mData.clear();
                        }
                        if(threadList != null && threadList.size() > 0) {
                            ll_footer_top.setVisibility(View.VISIBLE);
                        }
                        if(mAdvDataBean != null) {
                            ll_footer_adv.setVisibility(View.VISIBLE);
                        }
                        mPostCommentAdapter.notifyDataSetChanged();
                        mPostCommentAdapter.loadMoreEnd(true);
                    }
                }
                if(mPostCommentAdapter.getData().size() == 0) {
                }

                // Sort "1" shows the descending icon and label. Every other value, including null,
                // shows ascending.
                if("1".equals(sort)) {
                    tv_sort.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.post_info_desc),null,null,null);
                    tv_sort.setText("倒序");
                }else{
                    tv_sort.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.post_info_asc),null,null,null);
                    tv_sort.setText("正序");
                }
                // This runs on every parsed or unparsed response, so the refresh spinner and the
                // loading HUD never stay up after a reply.
                mRefreshLayout.refreshComplete();
                loading.dismiss();

                // The empty-state view depends on what the adapter holds after the update, not on
                // the size of this page.
                if(mPostCommentAdapter.getData().size() == 0){
                    ll_nodata.setVisibility(View.VISIBLE);
                    tv_nocommentdata.setText(R.string.comment_nodata);
                }else{
                    ll_nodata.setVisibility(View.GONE);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "getPostCommentList", error.toString());
                mRefreshLayout.refreshComplete();
                loading.dismiss();
                // After a network error the existing rows stay. The empty view appears only if
                // nothing was loaded before.
                if(mPostCommentAdapter.getData().size() == 0){
                    ll_nodata.setVisibility(View.VISIBLE);
                    tv_nocommentdata.setText(R.string.comment_nodata);
                }else{
                    ll_nodata.setVisibility(View.GONE);
                }
            }
        });

        requestQueue.add(stringRequest);
    }

    /**
     * Toggles following of the post author, using extBean.is_focus as the current state. The
     * labels and the stored flag change only on 200 or 201.
     */
    private void addArticleFocus(final View v) {
        int is_focus = 1;
        if (extBean.getIs_focus() == 1) {
            is_focus = 0;
        } else {
            is_focus = 1;
        }

        String url = "https://api.forum.example/index.php/api/User/doFollow" ;
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "addArticleFocus","is_focus = " + is_focus+", url = " + url);
        final int finalIs_focus = is_focus;
        // 发送请求
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "addArticleFocus", response);
                ReturnData reData = MyTool.GsonToBean(response, ReturnData.class);
                if (reData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                }else{
                    if(reData.getCode() == 200 || reData.getCode() == 201) {
                        if (finalIs_focus == 1) {
                            main_tv_focus.setText("已收听");
                            tv_focus.setText("已收听");
                            extBean.setIs_focus(1);
                        } else {
                            main_tv_focus.setText("收听");
                            tv_focus.setText("收听");
                            extBean.setIs_focus(0);
                        }
                    }else {
                        try {
                            Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "addArticleFocus", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id",  CINAPP.getInstance().getUId()+"");
                map.put("to_uid",  content.getUid()+"");
                // Unfollowing (0) is sent as "1" and following (1) as "2".
                if(finalIs_focus == 0) {
                    map.put("is_collect", "1");
                }else{
                    map.put("is_collect", "2");
                }
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        // 添加请求到消息队列
        requestQueue.add(stringRequest);
    }

    private void pingfen() {
        showPingfenDialog(-1) ;
    }

    private void dashang(View view) {
        showDashangDialog();
    }

    private void pingfenList() {
        showPingfenListDialogDialog(content.getPid()) ;
    }

    private void dashangList(View view) {
        showDashangListDialogDialog();
    }

    private int pingfen_pid = -1;
    private int pingfen_to_uid = -1;
    public RemainCreditData.DataBean mRemainCreditData ;
    /**
     * Opens the rating dialog for a user. A negative uid, as passed by pingfen(), means rate the
     * post author. pingfen_pid is reset to -1 on every call.
     */
    private void showPingfenDialog(int uid) {
        pingfen_pid = -1 ;
        pingfen_to_uid = uid ;
        showPingfenDialog();
    }
    private Dialog pinfenDialog ;
    private String[] word = new String[]{"说得真好","不错，赞一个", "给力", "有才", "不错，支持下"};
    private TextView ping_hint;

    private void showPingfenDialog() {
        // The fallback to the author happens here, so a value left over from an earlier open is
        // not replaced unless it is negative.
        if(pingfen_to_uid<0) {
            pingfen_to_uid = content.getUid() ;
        }
        // The dialog and its views are built once and then reused. Later calls only refresh the
        // hint and clear the fields.
        if (pinfenDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_pingfen, null);
            ping_hint = (TextView) view.findViewById(R.id.ping_hint);
            et_pingfen = (EditText) view.findViewById(R.id.et_pingfen);
            et_liyou = (EditText) view.findViewById(R.id.et_liyou);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
            pingfen_tv_ok = (TextView) view.findViewById(R.id.tv_ok);
            TextView tv_suiji = (TextView) view.findViewById(R.id.tv_suiji);
            tv_suiji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fills in one of the preset reasons at random. nextInt(word.length) always
                    // gives a valid index.
                    Random rand = new Random();
                    int i = rand.nextInt(word.length);
                    et_liyou.setText(word[i]);
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imm.hideSoftInputFromWindow(et_liyou.getWindowToken(), 0);
                    pinfenDialog.dismiss();
                }
            });
            pingfen_tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pingfen(pingfen_pid, pingfen_to_uid);
                }
            });

            pinfenDialog = new Dialog(this, R.style.DialogTheme);
            pinfenDialog.setContentView(view);
            pinfenDialog.setCanceledOnTouchOutside(true);
        }
        // Without a credit record, an empty bean is used so the hint can still be formatted with
        // its default values.
        if(mRemainCreditData == null) {
            mRemainCreditData = new RemainCreditData.DataBean() ;
        }
        ping_hint.setText(getString(R.string.ping_hint,mRemainCreditData.getHighest() + "", mRemainCreditData.getLowest()  + "", mRemainCreditData.getUsed() + "", mRemainCreditData.getUserful() + ""));
        et_pingfen.setText("");
        et_liyou.setText("");
        // The show() call is skipped when the dialog is already visible, so a second call does not
        // stack another one.
        if (!pinfenDialog.isShowing())
            pinfenDialog.show();
    }


    private InputMethodManager imm ;
    private EditText et_liyou ;
    private EditText et_pingfen ;
    private TextView pingfen_tv_ok ;
    LinearLayout ll_footer_top,ll_footer_adv ;
    public AdvData.DataBean mAdvDataBean;
    CheckBox rb_tell ;
    Spinner dates_spinner ;
    EditText et_close_liyou ;
}
