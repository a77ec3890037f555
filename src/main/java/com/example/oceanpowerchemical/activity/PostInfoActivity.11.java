package com.example.oceanpowerchemical.activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.LittleImageGridAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetImageId;
import com.example.oceanpowerchemical.json.GetPostCommentList;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.ImageGridData;
import com.example.oceanpowerchemical.json.RemainCreditData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MultipartRequest;
import com.example.oceanpowerchemical.utils.MyTool;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostInfoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private int page = 1;

    private int post_id;

    private int t_id;

    private int refreshType;

    private String url = "";

    TextView tv_post_zan;
    TextView ic_post_zan;
    @BindView(R.id.tv_web_zan) TextView tv_web_zan;

    TextView dialog_btn_cancel;

    Dialog noNetDialog;

    private TextView tvGo;

    private EditText etContent;
    public  RemainCreditData.DataBean mRemainCreditData;
    private GetPostContent.DataBean content = new GetPostContent.DataBean();

    private int zhongJiangFlag = 0;


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent firstEvent) {
        super.onEventPost(firstEvent);
        if (firstEvent.getMsg().equals("ZhongJiang")) {
            if (firstEvent.getCode().equals("suipian")) {
                zhongJiangFlag = 0;
            } else if(firstEvent.getCode().equals("haichuanbi")) {
                zhongJiangFlag = 1;
            }
            showZhongjiangDialog();

        } else if (firstEvent.getMsg().equals("DelImg")) {
            if (images != null && images.size() > 0) {
                ll_noScrollgridview.setVisibility(View.VISIBLE);
                tvGo.setEnabled(true);
            } else {
                ll_noScrollgridview.setVisibility(View.GONE);
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    tvGo.setEnabled(false);
                } else {
                    tvGo.setEnabled(true);
                }
            }
        }
    }

    /**
     * 网络连接判断
     */
    private void showNoNetDialog() {
        if (noNetDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View v = LayoutInflater.from(this).inflate(R.layout.dalog_alert, null);
            ((TextView) v.findViewById(R.id.dialog_title)).setText("当前网络不可用");
            TextView dialog_btn_cancel = (TextView) v.findViewById(R.id.dialog_btn_cancel);
            dialog_btn_cancel.setText("重试");
            builder.setView(v);
            noNetDialog = builder.create();

            dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noNetDialog.dismiss();
                    if (!MyTool.isNetworkConnected(PostInfoActivity.this)) {
                        showNoNetDialog();
                    } else {
                        getPostInfo();
                        getPostCommentList();
                        getNthread();
                        getAdv();
                        showLoading();
                    }
                }
            });
        }

        noNetDialog.show();
    }

    /* 网络处理*/

    public void getScoreBase(){
        if (requestQueue == null) {
            requestQueue = CINAPP.getInstance().getRequestQueue();
        }
        String url = "https://api.forum.example/index.php/api/topic_post/getScoreBase?pid=" + post_id + "&user_id="+CINAPP.getInstance().getUId();
        CINAPP.getInstance().logE("getScoreBase", CINAPP.getInstance().getMethodGETUrl(url));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("getScoreBase ReturnData", arg0);
                try {
                    RemainCreditData returnData = MyTool.GsonToBean(arg0, RemainCreditData.class);

                    if (returnData != null) {
                        if (returnData.getCode() == 200) {
                            mRemainCreditData = returnData.getData();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("getScoreBase", arg0.toString());
            }
        });
        requestQueue.add(stringRequest);
    }

    /**
     * 帖子点赞
     * view 为 null 时赞的是主帖，否则赞的是该评论条目
     */
    private void addTopicZan(final int autherid, final int pid, final View view, final int num) {
        String url = "https://api.forum.example/index.php/api/post_comment/addTopicZan";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "addTopicZan", arg0);
                new Gson();
                ReturnData reData = MyTool.GsonToBean(arg0, ReturnData.class);
                if (reData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else {
                    if (reData.getCode() == 200) {
                        Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        if (view == null) {
                            tv_web_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan_on), null, null, null);
                            ic_post_zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_postinfo_zan_on), null, null, null);
                            tv_post_zan.setText("" + (content.getZannum() + 1));
                        } else {
                            TextView zan = (TextView) view.findViewById(R.id.tv_zan);
                            zan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.z), null, null, null);
                            zan.setText("" + (num + 1));
                        }
                    } else {
                        try {
                            Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "addTopicZan", arg0.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();

                map.put("commentauthorid", "" + autherid);
                map.put("tid", post_id + "");
                map.put("pid", "" + pid);
                map.put("user_id", "" + CINAPP.getInstance().getUId());

                CINAPP.getInstance().logE("addTopicZan", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));

                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        requestQueue.add(stringRequest);
    }

    /**
     * 设置置顶
     */
    private void setTop(final int is_collect) {
        String url = "https://api.forum.example/index.php/api/topic_post/set_top";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "setTop", arg0);
                ReturnData reData = MyTool.GsonToBean(arg0, ReturnData.class);
                if (reData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else {
                    if (reData.getCode() == 200) {
                        Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                }

                check_power();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "setTop", arg0.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();

                map.put("tid", post_id + "");
                if (is_collect == 1) {
                    map.put("is_collect", "2");
                } else {
                    map.put("is_collect", "1");
                }
                map.put("user_id", "" + CINAPP.getInstance().getUId());

                CINAPP.getInstance().logE("setTop ", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));

                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        requestQueue.add(stringRequest);
    }

    /**
     * 设置加精
     */
    private void digestPost(final int is_collect) {
        String url = "https://api.forum.example/index.php/api/topic_post/digest_post";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "setTop", arg0);
                ReturnData reData = MyTool.GsonToBean(arg0, ReturnData.class);
                if (reData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else {
                    if (reData.getCode() == 200) {
                        Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                }
                check_power();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "setTop", arg0.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();

                map.put("tid", post_id + "");
                if (is_collect == 1) {
                    map.put("is_collect", "2");
                } else {
                    map.put("is_collect", "1");
                }
                map.put("user_id", "" + CINAPP.getInstance().getUId());

                CINAPP.getInstance().logE("setTop ", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));

                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        requestQueue.add(stringRequest);
    }

    /**
     * 删除帖子
     */
    private void deletePost() {

        String url = "https://api.forum.example/index.php/api/topic_post/delete_post";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "deletePost", arg0);
                ReturnData reData = MyTool.GsonToBean(arg0, ReturnData.class);
                if (reData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else {
                    if (reData.getCode() == 200) {
                        Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        try {
                            Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "deletePost", arg0.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();

                map.put("tid", post_id + "");
                map.put("user_id", "" + CINAPP.getInstance().getUId());

                CINAPP.getInstance().logE("deletePost ", "map = " + MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));

                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        requestQueue.add(stringRequest);
    }

    //删除评论
    private void del_comment(final GetPostCommentList.DataBean mDataBean) {
        String url = "https://api.forum.example/index.php/api/post_comment/del_comment";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "del_comment", arg0);
                ReturnData reData = MyTool.GsonToBean(arg0, ReturnData.class);
                if (reData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else {
                    if (reData.getCode() == 200) {
                        Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        refreshType = 1;
                        page = 1;
                        getPostCommentList();
                        getPostInfo();
                    } else {
                        Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "del_comment", arg0.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("tid", mDataBean.getTid() + "");
                map.put("pid", mDataBean.getPid() + "");
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());


                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "del_comment tid = " + mDataBean.getTid() + ", pid = " + mDataBean.getPid());
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);

    }

    private RequestQueue requestQueue;
    private LittleImageGridAdapter imageGridAdapter;
    private LinearLayout ll_noScrollgridview;


    private ProgressDialog pdUpload;
    private int uploadCount = 0;
    private boolean isPdCancel = false;

    public List<ImageGridData.Images> images = new ArrayList<>();
    private void upload(final String path) {
        pdUpload.show();
        String url = "";
        Map<String, String> params = new HashMap<>();
        File file = FileUtils.saveBitmapFile(path);
        if (!file.exists()) {
            Toast.makeText(getApplicationContext(), "图片不存在", Toast.LENGTH_SHORT).show();
            return;
        } else {
            url = "https://api.forum.example/index.php/api/upload_topic/upload?tid=" + t_id + "&accessToken=" + CINAPP.getInstance().getAccessToken() + "&accessSecret=" + CINAPP.getInstance().getAcessSecret() + "&dir=images";

            MultipartRequest request = new MultipartRequest(CINAPP.getInstance().getMethodGETUrl(url),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            CINAPP.getInstance().logE("YanZi", "success,response = " + response);
                            ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                            if (returnData != null) {
                                if (returnData.getCode() == 200) {
                                    GetImageId getImageId = MyTool.GsonToBean(response, GetImageId.class);
                                    ImageGridData.Images image = new ImageGridData.Images();
                                    image.setImgId(getImageId.getData().getId());
                                    image.setImgPath(path);
                                    images.add(image);
                                    imageGridAdapter.update(images);
                                }
                            }
                            if (images != null && images.size() > 0) {
                                ll_noScrollgridview.setVisibility(View.VISIBLE);
                                tvGo.setEnabled(true);
                            }
                            uploadCount--;
                            if ((uploadCount <= 0 || !isPdCancel) && uploadCount <= 0) {
                                pdUpload.cancel();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            uploadCount--;
                            if (uploadCount <= 0 || !isPdCancel) {
                                if (uploadCount <= 0) {
                                    pdUpload.cancel();
                                }
                                CINAPP.getInstance().logE("aaa", "error,response = " + error.getMessage());
                            }
                        }
                    }, "file", file, params);

            requestQueue.add(request);
        }

    }

}
