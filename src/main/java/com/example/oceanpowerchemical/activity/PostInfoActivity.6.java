package com.example.oceanpowerchemical.activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingAllActivity;
import com.example.oceanpowerchemical.json.GetCheckPower;
import com.example.oceanpowerchemical.json.GetPostContent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostInfoActivity extends SlidingAllActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    //次变量较为重要，用于获取完整的文本，刷新
    private GetPostContent.DataBean content = new GetPostContent.DataBean();
    /**
     * Source of the share title, summary, picture and URL.
     */
    private GetPostContent.DataBean extBean = new GetPostContent.DataBean();
    //权限
    private PopupWindow manage_pop = null;
    private LinearLayout ll_popup;
    /**
     * Read only when the manage popup is built; a new fetch shows when the popup is opened again.
     */
    private GetCheckPower.CheckPowerDataBean permissionsData = new GetCheckPower.CheckPowerDataBean();
    //无限滚动
    private int page = 1;
    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;
    //关闭帖子的选项
    CheckBox rb_tell;
    Spinner dates_spinner;
    EditText et_close_liyou;
    // 文件上传的数量
    private int uploadCount = 0;
    // 多张图片 ，视频，文件上传时的 挂断对话框
    private boolean isPdCancel = false;
    // 文件上传成功后的 结果集
    private List<SelectMediaData> selectFileList = new ArrayList<>();
    Dialog dialog;
    private Intent intent;
    LinearLayout ll_footer_top;
    private RelativeLayout parent;
    private ProgressDialog pd;
    private int post_id;
    private int refreshType;
    private RequestQueue requestQueue;
    private int t_id;
    private WebView webView;


    /**
     * A new popup is built on each call, so button labels and visibility follow permissionsData as
     * it is at that moment.
     */
    public void manage() {
        manage_pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.ipopwin_manage, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        manage_pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        manage_pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable and outside-touchable lets a touch outside
        // the popup close it.
        manage_pop.setBackgroundDrawable(new BitmapDrawable());
        manage_pop.setFocusable(true);
        manage_pop.setOutsideTouchable(true);
        manage_pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        TextView tv_btn_ping = (TextView) view.findViewById(R.id.tv_btn_ping);
        TextView tv_btn_ping_list = (TextView) view.findViewById(R.id.tv_btn_ping_list);
        tv_btn_ping.setVisibility(View.GONE);
        tv_btn_ping_list.setVisibility(View.GONE);
        tv_btn_ping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user id of -1 means not logged in; the login screen is opened with request
                // code 111 instead of the action.
                if (CINAPP.getInstance().getUId() != -1) pingfen();
                else {
                    intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivityForResult(intent, 111);
                }
                // Every action closes the popup and clears the slide-in animation started when it
                // was shown.
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        tv_btn_ping_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CINAPP.getInstance().getUId() != -1) pingfenList();
                else {
                    intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivityForResult(intent, 111);
                }
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        TextView bt1 = (TextView) view.findViewById(R.id.btn1);
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTop(permissionsData.getTop().getStatus());
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        TextView bt2 = (TextView) view.findViewById(R.id.btn2);
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                digestPost(permissionsData.getDigest().getStatus());
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        TextView bt3 = (TextView) view.findViewById(R.id.btn3);
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(PostInfoActivity.this);
                // 设置对话框提示内容
                dialog.setMessage("确定要删除本帖吗?");
                // Deletion runs only from the confirm button; the popup is closed right away while
                // the dialog stays.
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 点击确定按钮的处理
                        deletePost();
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 点击取消按钮的处理
                    }
                });
                dialog.show();
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        TextView bt4 = (TextView) view.findViewById(R.id.btn4);
        bt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The signature from getSignGETUrl is appended after all path segments.
                String editUrl = "https://appapi.forum.example/index.php/api/post_comment/edit_comment/user_id/" + CINAPP.getInstance().getUId() + "/tid/" + post_id + "/pid/" + content.getPid() + "/fid/" + content.getFid() + "/first/1/accessToken/" + CINAPP.getInstance().getAccessToken() + "/accessSecret/" + CINAPP.getInstance().getAcessSecret() + CINAPP.getInstance().getSignGETUrl();
                intent = new Intent(getApplicationContext(), WebDealingActivity.class);
                intent.putExtra("url", editUrl);
                intent.putExtra("title", "编辑帖子");
                startActivityForResult(intent, 0);
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        TextView bt5 = (TextView) view.findViewById(R.id.btn5);
        // A missing closed entry or a status of 1 shows the 关闭 label; any other status shows 打开.
        if (permissionsData.getClosed() != null && permissionsData.getClosed().getStatus() != 1) {
            bt5.setText("打开");
            bt5.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_un_lock), null, null);
        } else {
            bt5.setText("关闭");
            bt5.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_lock), null, null);
        }
        bt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other buttons, this one leaves the popup open when its dialog is
                // shown.
                showCloseDialog();
            }
        });

        TextView btn_no = (TextView) view.findViewById(R.id.btn_no);

        // Tapping the root layout or 取消 closes the popup without any action.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manage_pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        //权限显示
        if (permissionsData.getTop() != null) {
            bt1.setVisibility(View.VISIBLE);
            bt1.setText(permissionsData.getTop().getTitle());
        } else bt1.setVisibility(View.GONE);

        if (permissionsData.getDigest() != null) {
            bt2.setVisibility(View.VISIBLE);
            bt2.setText(permissionsData.getDigest().getTitle());
        } else bt2.setVisibility(View.GONE);

        if (permissionsData.getDelete() != null) {
            bt3.setVisibility(View.VISIBLE);
        } else bt3.setVisibility(View.GONE);

        // The edit permission controls both the edit and the open/close buttons.
        if (permissionsData.getEdit() != null) {
            bt4.setVisibility(View.VISIBLE);
            bt5.setVisibility(View.VISIBLE);
        } else {
            bt4.setVisibility(View.GONE);
            bt5.setVisibility(View.GONE);
        }

        // The slide-in starts before the popup is shown so it plays as the popup appears.
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        manage_pop.showAtLocation(findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
    }


    /***
     * 权限操作处理
     */
    private void permissionsGo(final String url) {
        // On code 200 the permissions are fetched again and the page reloaded, so both reflect the
        // change; network errors are only logged.
        String methodGETUrl = CINAPP.getInstance().getMethodGETUrl(url);
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "权限处理 aaa", methodGETUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, methodGETUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ReturnData reData = MyTool.GsonToBean(response, ReturnData.class);
                // A null result means the reply could not be read, and a generic error message is
                // shown.
                if (reData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else {
                    if (reData.getCode() == 200) {
                        Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        check_power();
                        webView.reload();
                    } else Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "aaa", error.toString());
            }
        });
        requestQueue.add(stringRequest);
    }
    /***
     * 添加回复
     */
    private void addComment(final String comment, final String comment_id) {

        // The reply id goes as pid, so a reply can target another comment; the page reloads on
        // success only.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://appapi.forum.example/index.php/api/post_comment/addComment", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ReturnData reData = MyTool.GsonToBean(response, ReturnData.class);
                if (reData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else {
                    if (reData.getCode() == 200) {
                        Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        webView.reload();
                    } else Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "aaa", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("tid", "" + post_id);
                map.put("content", comment);
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                map.put("pid",comment_id);
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "aaa", "user_id=" + CINAPP.getInstance().getUId() + "/post_id=" + post_id + "/tid=" + t_id + "/content=" + comment + "/comment_id="+comment_id);
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Volley removes queued requests whose tag equals this activity.
        pd.dismiss();
        requestQueue.cancelAll(this);

    }

    /***
     * 分享
     */
    private void ToShare() {
        new ShareAction(this).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).withText(extBean.getShare_title()).setShareboardclickCallback(shareBoardlistener).open();
    }

    /***
     * 微信分享
     */
    private void ToShareWeixin() {
        UMImage image;
        //内容数据
        if (!TextUtils.isEmpty(extBean.getShare_pic())) {
            image = new UMImage(this, extBean.getShare_pic());
        } else {
            image = new UMImage(this, R.mipmap.ic_launcher);
        }
        String share_url = extBean.getShare_url();
        // With no share URL nothing is shared, only a message is shown.
        if (TextUtils.isEmpty(share_url)){
            Toast.makeText(mContext, "获取分享地址失败", Toast.LENGTH_SHORT).show();
        } else {
            if (share_url.indexOf("?") > 0) {
                share_url = share_url + "&shareuid=" + CINAPP.getInstance().getUId();
            } else {
                share_url = share_url + "?shareuid=" + CINAPP.getInstance().getUId();
            }
            UMWeb web = new UMWeb(share_url);
            web.setTitle(extBean.getShare_title());//标题
            web.setDescription(extBean.getShare_summary());//描述
            web.setThumb(image);

            new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform).withMedia(web)//分享内容
                    .setCallback(new CustomShareListener(this))
                    .share();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("-- PostInfoActivity -- ", "onActivityResult", "requestCode = " + requestCode);
        // The share SDK gets every result before the request-code checks, so its own login and
        // share results are handled whatever code they carry.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // 444 reloads comments from page 1; 321 with result 234 also hides the footer and reloads
        // the post; 123 reloads the post only.
        if (requestCode == 444) {
            refreshType = 1;
            page = 1;
            getPostCommentList();
        } else if (requestCode == 321 && resultCode == 234) {
            refreshType = 1;
            page = 1;
            getPostCommentList();
            ll_footer_top.setVisibility(View.GONE);
            getPostInfo();
        } else if (requestCode == 123) {
            getPostInfo();
        } else if (requestCode == 1011) {
            if (resultCode == RESULT_OK) {
                // Counter and cancel flag are reset before each batch so a new upload does not
                // inherit the state of the last one.
                uploadCount = 0;
                isPdCancel = false;
                // Each picked item is counted and uploaded as type 2, so uploadCount ends equal to
                // the number of picks; an empty pick starts no upload and leaves the count at 0.
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia m : result) {
                    uploadCount += 1;
                    uploadOssFile(null, new SelectMediaData(2, m));
                }
            }
        } else if (requestCode == 333) {
            if (resultCode == RESULT_OK) {
                // oldSelectList is the same list object as selectFileList, not a copy, so entries
                // added below can be matched by later paths in the same loop.
                List<String> list = data.getStringArrayListExtra("paths");
                List<SelectMediaData> oldSelectList = selectFileList;

                uploadCount = 0;
                isPdCancel = false;
                for (String s : list) {
                    CINAPP.getInstance().logE("LeonFilePicker", s);
                    LocalMedia m = new LocalMedia(s, 0L, 0, "");
                    SelectMediaData mySelectMediaData = MyTool.isInSelectList(oldSelectList, m);
                    // Only paths not already in the selection are counted and uploaded as type 4;
                    // known ones are appended again without a new upload.
                    if (mySelectMediaData == null) {
                        uploadCount++;
                        uploadOssFile(null, new SelectMediaData(4, m));
                    } else {
                        selectFileList.add(mySelectMediaData);
                    }
                }
            }
        }
    }


    /***
     * 关闭、开启功能
     */
    private void set_open() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://appapi.forum.example/index.php/api/topic_post/set_close_open", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "set_open", response);
                ReturnData reData = MyTool.GsonToBean(response, ReturnData.class);
                if (reData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else {
                    if (reData.getCode() == 200) {
                        Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                    } else
                        try {
                            Toast.makeText(getApplicationContext(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                        }
                }
                // Post and permissions are fetched again after any reply, success or not, so the
                // lock label in the popup follows the server state.
                getPostInfo();
                check_power();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "set_open", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", "" + CINAPP.getInstance().getUId());
                map.put("tid", "" + post_id);
                map.put("is_collect", "2");

                // The notice flag goes as "1" when checked and "0" otherwise, never absent.
                if (rb_tell.isChecked()) {
                    map.put("ifnotice", "1");
                } else {
                    map.put("ifnotice", "0");
                }

                // Spinner positions 0 to 3 give 1, 7, 30 and 90 days from now; any other position
                // gives an empty value.
                switch (dates_spinner.getSelectedItemPosition()) {
                    case 0:
                        map.put("expiration", MyTool.getDateAfter(new Date(), 1));
                        break;
                    case 1:
                        map.put("expiration", MyTool.getDateAfter(new Date(), 7));
                        break;
                    case 2:
                        map.put("expiration", MyTool.getDateAfter(new Date(), 30));
                        break;
                    case 3:
                        map.put("expiration", MyTool.getDateAfter(new Date(), 90));
                        break;
                    default:
                        map.put("expiration", "");
                        break;
                }
                map.put("expiration", "");
                map.put("reason", et_close_liyou.getText().toString());
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                // 日志中不输出令牌
                Map<String, String> logMap = new HashMap<>(CINAPP.getInstance().getMethodPostMap(map));
                logMap.remove("accessToken");
                logMap.remove("accessSecret");
                CINAPP.getInstance().logE("-- PostInfoActivity -- ", "set_open = " + MyTool.MapToString(logMap));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }
}
