/*
 * Profile-editing screen: it binds the layout's views, lets each of five section headers collapse
 * or expand its section, and lets the user replace the avatar. Picking an avatar opens a gallery
 * with request code 1011, and onActivityResult passes each chosen crop path to upload. upload
 * posts the file with Volley and, on code 200, hands the returned id to setAvatar, whose success
 * stores the new URL in the CINAPP singleton and redraws it through setData. Other clicks open
 * related screens, and logout asks for confirmation before posting a Logout event on EventBus and
 * finishing. Both network calls share one RequestQueue made in init.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.AlterData;
import com.example.oceanpowerchemical.json.UploadReturn;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MultipartRequest;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.RoatAnimUtil;
import com.example.oceanpowerchemical.widget.RoundImageView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhl.cbdialog.CBDialogBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑资料
 */
public class EditInfoActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rl_set_headimg)
    RelativeLayout rlSetHeadimg;

    @BindView(R.id.jiben_more)
    ImageView jiben_more;//基本信息右侧三角
    @BindView(R.id.img_geren_info)
    ImageView img_geren_info;//个人信息右侧三角
    @BindView(R.id.img_jiaoyu)
    ImageView img_jiaoyu;//教育背景右侧三角
    @BindView(R.id.img_contact)
    ImageView img_contact;//联系方式右侧三角
    @BindView(R.id.img_experience)
    ImageView img_experience;//工作经验右侧三角
    @BindView(R.id.ll_jiben)
    LinearLayout ll_jiben;//基本信息布局
    @BindView(R.id.rl_jiben)
    RelativeLayout rl_jiben;//基本信息标题布局
    @BindView(R.id.ll_geren_info)
    LinearLayout ll_geren_info;//个人信息布局
    @BindView(R.id.rl_geren_info)
    RelativeLayout rl_geren_info;//个人信息标题布局
    @BindView(R.id.ll_jiaoyu)
    LinearLayout ll_jiaoyu;//教育背景布局
    @BindView(R.id.rl_jiaoyu)
    RelativeLayout rl_jiaoyu;//教育背景标题布局
    @BindView(R.id.ll_contact)
    LinearLayout ll_contact;//联系方式布局
    @BindView(R.id.rl_contact)
    RelativeLayout rl_contact;//联系方式标题布局
    @BindView(R.id.ll_experience)
    LinearLayout ll_experience;//工作经验布局
    @BindView(R.id.rl_experience)
    RelativeLayout rl_experience;//工作经验标题布局

    @BindView(R.id.img_head)
    RoundImageView imgHead;
    @BindView(R.id.et_nicheng)
    EditText et_nicheng;
    @BindView(R.id.et_sign)
    EditText et_sign;
    @BindView(R.id.et_xingbie)
    EditText et_xingbie;
    @BindView(R.id.et_xingqu)
    EditText et_xingqu;
    @BindView(R.id.et_birth)
    EditText et_birth;
    @BindView(R.id.et_diqu)
    EditText et_diqu;

    @BindView(R.id.et_school)
    EditText et_school;
    @BindView(R.id.et_edu)
    EditText et_edu;
    @BindView(R.id.et_specialty)//专业
            EditText et_specialty;
    @BindView(R.id.et_profession)
    EditText et_profession;
    @BindView(R.id.et_work_experience)
    EditText et_work_experience;

    @BindView(R.id.et_tel)
    EditText et_tel;//手机
    @BindView(R.id.et_qq)
    EditText et_qq;
    @BindView(R.id.et_mail)
    EditText et_mail;//邮箱
    @BindView(R.id.et_phone)
    EditText et_phone;//座机

    /**
     * Collapse flags, one per section: 0 means the header handler last left the section shown, 1
     * that it hid it, and each header click flips the flag together with the visibility.
     */
    int direct_jiben = 0;
    int direct_info = 0;
    int direct_jiaoyu = 0;
    int direct_contact = 0;
    int direct_experience = 0;

    private PopupWindow photoPop;

    private LinearLayout ll_popup;
    /**
     * Reused for whichever screen onClick launches next.
     */
    private Intent intent;
    /**
     * Filled from CINAPP only in the tv_instructions branch.
     */
    private String id,tid;
    private RequestQueue requestQueue;
    private InputMethodManager imm;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        ButterKnife.bind(this);
        // init dereferences tvTitle, tv_right and rlSetHeadimg, so it must follow
        // ButterKnife.bind.
        init();

        imm = (InputMethodManager) getSystemService(Context
                .INPUT_METHOD_SERVICE);
        // Forces the keyboard up for the nickname field; onResume hides it again 500 ms after each
        // resume.
        imm.showSoftInput(et_nicheng, InputMethodManager.SHOW_FORCED);

        // Header toggle: on flag 0 the arrow rotates in and the section is hidden; otherwise the
        // flag resets, the section reappears and the arrow rotates back. The next four headers
        // repeat the pattern for their own arrow, layout and flag.
        rl_jiben.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(direct_jiben ==0){
                    RoatAnimUtil.startAnimation90In(jiben_more);
                    ll_jiben.setVisibility(View.GONE);
                    direct_jiben =1;
                }else {
                    direct_jiben =0;
                    ll_jiben.setVisibility(View.VISIBLE);
                    RoatAnimUtil.startAnimation90Out(jiben_more);
                }
            }
        });

        rl_geren_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(direct_info ==0){
                    RoatAnimUtil.startAnimation90In(img_geren_info);
                    ll_geren_info.setVisibility(View.GONE);
                    direct_info =1;
                }else {
                    direct_info =0;
                    RoatAnimUtil.startAnimation90Out(img_geren_info);
                    ll_geren_info.setVisibility(View.VISIBLE);
                }
            }
        });

        rl_jiaoyu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(direct_jiaoyu ==0){
                    RoatAnimUtil.startAnimation90In(img_jiaoyu);
                    ll_jiaoyu.setVisibility(View.GONE);
                    direct_jiaoyu =1;
                }else {
                    direct_jiaoyu =0;
                    RoatAnimUtil.startAnimation90Out(img_jiaoyu);
                    ll_jiaoyu.setVisibility(View.VISIBLE);
                }
            }
        });

        rl_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(direct_contact ==0){
                    RoatAnimUtil.startAnimation90In(img_contact);
                    ll_contact.setVisibility(View.GONE);
                    direct_contact =1;
                }else {
                    direct_contact =0;
                    RoatAnimUtil.startAnimation90Out(img_contact);
                    ll_contact.setVisibility(View.VISIBLE);
                }
            }
        });

        rl_experience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(direct_experience ==0){
                    RoatAnimUtil.startAnimation90In(img_experience);
                    ll_experience.setVisibility(View.GONE);
                    direct_experience =1;
                }else {
                    direct_experience =0;
                    RoatAnimUtil.startAnimation90Out(img_experience);
                    ll_experience.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A Handler created here posts to the thread that called onResume, the main thread, so the
        // delayed hide runs on the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //隐藏软键盘
                imm.hideSoftInputFromWindow(et_nicheng.getWindowToken(), 0);
            }
        }, 500);
        // Runs on every resume, so an avatar URL changed in CINAPP shows when the user returns to
        // this screen.
        setData();
    }

    private void init() {
        // The one queue that both upload and setAvatar add their requests to.
        requestQueue = Volley.newRequestQueue(this);
        tvTitle.setText("编辑资料");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("完成");
        // Only the avatar row is wired to this activity's onClick here; the section headers get
        // their own listeners in onCreate.
        rlSetHeadimg.setOnClickListener(this);
    }

    public void setData() {
        // TextUtils.isEmpty is true for null as well as "", so a missing URL leaves whatever
        // imgHead already shows.
        if(!TextUtils.isEmpty(CINAPP.getInstance().getHeadImg())){
            ImageLoader.getInstance().displayImage(
                    CINAPP.getInstance().getHeadImg(),
                    imgHead);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_set_headimg:
                // 1011 is the request code that onActivityResult matches to read the chosen
                // images.
                MyTool.openGallery(
                        EditInfoActivity.this,
                        1,
                        1,
                        1,
                        1011,
                        true,
                        true,
                        1, 0);
                break;
            case R.id.rl_set_username:
                startActivity(new Intent(EditInfoActivity.this, ReviseNicknameActivity.class));
                break;
            case R.id.tv_binding:
                // A UId of -1 is treated as no user: a signed-in user gets LoginFastActivity with
                // type 1, anyone else goes to LoginActivity with request code 111.
                if (CINAPP.getInstance().getUId() != -1) {
                    intent = new Intent(EditInfoActivity.this, LoginFastActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                } else {
                    intent = new Intent(EditInfoActivity.this, LoginActivity.class);
                    startActivityForResult(intent,111);
                }
                break;
            case R.id.tv_switch:
                // The same -1 test, inverted: without a user the login screen opens instead of
                // account switching.
                if (CINAPP.getInstance().getUId() == -1) {
                    startActivity(new Intent(EditInfoActivity.this, LoginActivity.class));
                } else
                {
                    intent = new Intent(EditInfoActivity.this, SwitchAccountActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_modify_sec:
                intent = new Intent(this, ModifyPwdActivity.class);
                intent.putExtra("title", "修改密码");
                startActivity(intent);
                break;
            case R.id.tv_inviteFriends:
                // Inviting friends needs a user; otherwise LoginActivity opens with request code
                // 111.
                if (CINAPP.getInstance().getUId() != -1) {
                    intent = new Intent(EditInfoActivity.this, InviteFriendsActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(EditInfoActivity.this, LoginActivity.class);
                    startActivityForResult(intent,111);
                }
                break;
            case R.id.tv_directions:
                intent = new Intent(EditInfoActivity.this, ChooseDirectionActivity.class);
                intent.putExtra("Action","modify");
                startActivity(intent);
                break;
            case R.id.tv_instructions:
                // Both values must be numeric strings other than "0", because parseInt throws on
                // anything else. For id "12" and tid "34", PostInfoActivity gets pid 12 and tid
                // 34; if either is "0", nothing opens.
                id = CINAPP.getInstance().getUserinfoId();
                tid = CINAPP.getInstance().getUserinfoTid();
                if (!id.equals("0") && !tid.equals("0")) {
                    intent = new Intent(EditInfoActivity.this, PostInfoActivity.class);
                    intent.putExtra("pid", Integer.parseInt(id));
                    intent.putExtra("tid", Integer.parseInt(tid));
                    intent.putExtra("title", "使用说明");
                    startActivity(intent);
                }
                break;
            case R.id.tv_logout:
                // Logging out happens only after the dialog's confirm button.
                showDialog();
                break;
        }
    }

    // 上传
    private void upload(String head)
    {
        // No form fields are added to this map before it is passed along with the file.
        Map<String, String> fileMap = new HashMap<>();

        // The crop path is turned into a File; a missing file stops the upload with a toast before
        // any request is queued.
        File file = FileUtils.saveBitmapFile(head);
        if (!file.exists()) {
            Toast.makeText(getApplicationContext(), "图片不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // The request uses the part name "file" and the empty map. Its retry policy gives a 600000
        // ms initial timeout, up to 3 retries and a backoff multiplier of 1.0. In Volley, that
        // multiplier adds the current timeout to itself on each retry, giving 600000, 1200000,
        // 2400000 and 4800000 ms.
        MultipartRequest multipartRequest = new MultipartRequest(CINAPP.getInstance().getMethodGETUrl("https://app.forum-host.example/index.php/api/Upload/upload"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("aaa", "success,response = "+response);
                        // A null parse result gets a generic message, while a parsed code other
                        // than 200 shows the server's own msg.
                        UploadReturn getUserAvatar = MyTool.GsonToBean(response, UploadReturn.class);
                        if (getUserAvatar == null) {
                            Toast.makeText(EditInfoActivity.this.getApplicationContext(), "返回参数出错！", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (getUserAvatar.getCode() == 200) {
                            // On code 200, the returned file id becomes the avatarId that
                            // setAvatar posts, the second step of the change.
                            setAvatar(getUserAvatar.getData().getId());
                        } else {
                            Toast.makeText(EditInfoActivity.this.getApplicationContext(), getUserAvatar.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures after the retries only log and toast; no state changes.
                        CINAPP.getInstance().logE("aaa", "error,response = "+error.getMessage());
                        Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
                    }
                }, "file", file, fileMap);
        //延长上传超时时间
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 60 * 1000, 3, 1.0f));
        //请求添加到队列
        requestQueue.add(multipartRequest);
    }

    // 设置头像
    private void setAvatar(final String avatar_id)
    {
        // The POST body comes from getParams below, so user_id and avatarId are read when Volley
        // builds the request.
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://appapi.forum-host.example/index.php/api/User/setAvatar",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("setAvatar", response);
                        AlterData login = MyTool.GsonToBean(response, AlterData.class);
                        if (login == null) {
                            Toast.makeText(EditInfoActivity.this.getApplicationContext(), "返回参数出错！", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (login.getCode() == 200) {
                            // The new URL is stored in CINAPP before setData runs, so this refresh
                            // and later resumes load it.
                            CINAPP.getInstance().setHeadImg(login.getData().getAvatar());
                            setData();
                            Toast.makeText(EditInfoActivity.this.getApplicationContext(), "修改成功", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(EditInfoActivity.this.getApplicationContext(), login.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors here are only logged, so the user sees no message if this second
                        // step fails after a successful upload.
                        CINAPP.getInstance().logE("aaa", error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // POST参数
                Map<String, String> params = new HashMap<String, String>();
                // UId is appended to "" to form a string; a value of -1 would be sent as "-1".
                params.put("user_id", CINAPP.getInstance().getUId() + "");
                params.put("avatarId", avatar_id);
                CINAPP.getInstance().logE("setAvatar", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                // The map actually sent is whatever getMethodPostMap returns for these two fields.
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        requestQueue.add(postRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("requestCode= " + requestCode, " resultCode = " + resultCode);
        List<LocalMedia> seletList;
        // Only request code 1011 is handled; results for other codes, such as 111 from the login
        // screen, are only logged above.
        switch (requestCode) {
            case 1011:
                // A cancelled pick leaves resultCode other than RESULT_OK and is ignored.
                if (resultCode == RESULT_OK) {
                    seletList = PictureSelector.obtainMultipleResult(data);
                    // Each selected item starts its own upload with its crop path, so several
                    // selections would run several upload-and-set chains.
                    for (LocalMedia selectMedia : seletList) {
                        upload(selectMedia.getCutPath());
                    }
                }
                break;
        }
    }

    public void showDialog() {
        CBDialogBuilder cbDialogBuilder = new CBDialogBuilder(this);
        // Touching outside cancels the dialog without logging out.
        cbDialogBuilder.setTouchOutSideCancelable(true)
                .showCancelButton(true)
                .showIcon(false)
                .setTitle("提示")
                .setMessage("确定要退出吗?")
                .setConfirmButtonText("确认")
                .setCancelButtonText("取消")
                .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_NORMAL)
                .setDialoglocation(10)
                .setButtonClickListener(true, new CBDialogBuilder.onDialogbtnClickListener() {
                    @Override
                    public void onDialogbtnClick(Context context, Dialog dialog, int whichBtn) {
                        // whichBtn 0 is the confirm button; any other value leaves the activity
                        // open.
                        switch (whichBtn) {
                            // 确认按钮
                            case 0:
                                // The Logout event is posted before finish so that subscribers
                                // elsewhere can react; this screen only closes itself.
                                EventBus.getDefault().post(new FirstEvent("Logout", ""));
                                finish();
                                break;
                        }
                    }
                })
                .create()
                .show();

    }
}
