/*
 * Screen where a company applies to join: it shows banner images scaled to the screen width,
 * collects contact and company details, checks them, posts them to the server and, on success,
 * shows a confirmation dialog. onCreate reads the "type" and "title" extras, clears both image
 * caches and then calls init, which sizes and loads the images. A tap on tv_ok runs the checks,
 * disables the button and calls addPost, whose callbacks either open the dialog via showPop or
 * re-enable the button. The activity is registered with EventBus for its whole life, from onCreate
 * to onDestroy.
 */
package com.example.oceanpowerchemical.activity.ruzhu;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.WebDealing_BasicActivity;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.MyCountTimer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Ruzhu_QiyeActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.et_type)
    EditText et_type;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.tv_ok)
    TextView tv_ok;
    @BindView(R.id.btn_getcode)
    TextView btn_getcode;
    @BindView(R.id.rb_rule)
    CheckBox rb_rule;
    @BindView(R.id.tv_renzheng_weixin)
    TextView tv_renzheng_weixin;
    @BindView(R.id.tv_renzheng_toutiao)
    TextView tv_renzheng_toutiao;
    @BindView(R.id.tv_ruzhuxieyi)
    TextView tv_ruzhuxieyi;

    @BindView(R.id.imageView1)
    ImageView imageView1;
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.imageView3)
    ImageView imageView3;
    @BindView(R.id.imageView4)
    ImageView imageView4;
    @BindView(R.id.et_qiye_name)
    EditText et_qiye_name;
    @BindView(R.id.et_zhuying)
    EditText et_zhuying;
    @BindView(R.id.et_zhiwu)
    EditText et_zhiwu;

    /**
     * Built lazily on the first showPop and reused for every later one.
     */
    private AlertDialog dialog;
    private RequestQueue requestQueue;
    private InputMethodManager imm;
    private MyCountTimer countTimer;
    private Button btn_close;
    /**
     * Screen width in pixels, the base for every image size set in init, so it must be set before
     * init runs.
     */
    private int imgwidth;
    private int type_checked = -1;
    /**
     * Defaults to 0 when the extra is absent; 0 and 1 each pick their own top image in init, and
     * every other value picks the third. It is also sent as the "type" parameter in addPost.
     */
    private int type;//用户类型，由 Intent 传入
    private String title = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruzhu_qiye);
        ButterKnife.bind(this);
        // Must come before init, which multiplies this width into every image height.
        imgwidth = WindowUtils.getAndroiodScreenWidth(mContext);
        // Paired with the unregister in onDestroy; onEventPost is the subscriber that receives
        // events.
        EventBus.getDefault().register(this);
        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");
        requestQueue = CINAPP.getInstance().getRequestQueue();
        // 清除SD卡中的缓存
        ImageLoader.getInstance().clearDiskCache();
        // 清除内存中的缓存
        ImageLoader.getInstance().clearMemoryCache();
        // Runs after ButterKnife.bind, because init reads the bound views.
        init();
    }

    private void init() {
        tvTitle.setText(title);
        img_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.GONE);

        // The timer is tied to btn_getcode, with both its end and tick labels set to the same
        // text.
        countTimer = new MyCountTimer(btn_getcode);
        countTimer.setEndStr("验证码");
        countTimer.setOnTickStr("验证码");

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_type, 2); //强制显示键盘

        // Each image is stretched to the full screen width, and its height keeps the ratio of a
        // 750-wide design. For example, a width of 1080 gives 1080 * 774 / 750 = 1114 after
        // integer division. Multiplying before dividing keeps that precision.
        LinearLayout.LayoutParams mParams1 = (LinearLayout.LayoutParams) imageView2.getLayoutParams();
        mParams1.width = imgwidth;
        mParams1.height = imgwidth * 774 / 750;
        imageView2.setLayoutParams(mParams1);
        // FIT_XY fills the exact box set above, so the aspect ratio comes only from these params.
        imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage("https://assets.forum.example/2017/rzwz_003_01.png", imageView2,
                MyTool.getImageOptions());

        LinearLayout.LayoutParams mParams3 = (LinearLayout.LayoutParams) imageView3.getLayoutParams();
        mParams3.width = imgwidth;
        mParams3.height = imgwidth * 980 / 750;
        imageView3.setLayoutParams(mParams3);
        imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage("https://assets.forum.example/2017/rzwz_003_02.png", imageView3,
                MyTool.getImageOptions());


        LinearLayout.LayoutParams mParams4 = (LinearLayout.LayoutParams) imageView4.getLayoutParams();
        mParams4.width = imgwidth;
        mParams4.height = imgwidth * 898 / 750;
        imageView4.setLayoutParams(mParams4);
        imageView4.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage("https://assets.forum.example/2017/rzwz_003_03.png", imageView4,
                MyTool.getImageOptions());

        LinearLayout.LayoutParams mParams2 = (LinearLayout.LayoutParams) imageView1.getLayoutParams();
        String url = "";
        // The top image and its ratio depend on type. For example, with a width of 1080 and type 1
        // the height is 1080 * 687 / 750 = 989; type 0 gives 737, and any other value gives 1195.
        if (type == 0) {
            url = "https://assets.forum.example/2017/rzhc_002.png";
            mParams2.width = imgwidth;
            mParams2.height = imgwidth * 512 / 750;
        } else if (type == 1) {
            url = "https://assets.forum.example/2017/rzhc_003.png";
            mParams2.width = imgwidth;
            mParams2.height = imgwidth * 687 / 750;
        } else {
            url = "https://assets.forum.example/2017/rzhc_001.png";
            mParams2.width = imgwidth;
            mParams2.height = imgwidth * 830 / 750;
        }
        imageView1.setLayoutParams(mParams2);
        imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(url, imageView1, MyTool.getImageOptions());

    }

    protected void onResume() {
        super.onResume();


        // Runs on every resume, so the keyboard that init asked to show is hidden half a second
        // after the screen appears. The Handler is made on the main thread, so the hide also runs
        // there.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                imm.hideSoftInputFromWindow(et_type.getWindowToken(), 0);
            }
        }, 500);
    }

    /**
     * Dispatches by view id. tv_qq and tv_do_phone are handled by id alone, with no bound field in
     * this class.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                imm.hideSoftInputFromWindow(et_type.getWindowToken(), 0);
                finish();
                break;
            case R.id.tv_qq:
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=10000000";
                // If no installed app handles this URI scheme, the exception is only logged and
                // the screen stays as it is.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    CINAPP.getInstance().logE("tv_qq", e.toString());
                }
                break;
            case R.id.tv_ruzhuxieyi:
                Intent intent = new Intent(mContext, WebDealing_BasicActivity.class);
                intent.putExtra("url", "file:///android_asset/ruzuxieyi.html");
                intent.putExtra("title", "认证服务协议");
                intent.putExtra("type", 1);
                intent.putExtra("ishash", 1);
                // Uses request code 0; onActivityResult only logs whatever comes back.
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_ok:
                imm.hideSoftInputFromWindow(et_type.getWindowToken(), 0);
                // The checks run in order: name, then phone (read from et_content), then the
                // agreement box. The first one that fails shows a toast and returns, leaving tv_ok
                // clickable.
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入联系人姓名！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(et_content.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入您的联系电话！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!rb_rule.isChecked()) {
                    Toast.makeText(getApplicationContext(), "请已阅读并同意《入驻服务协议》！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Disabled before posting to block a second submit. The non-200 and error
                // callbacks turn it back on; on success it stays off.
                tv_ok.setClickable(false);
                addPost();
                break;
            case R.id.tv_do_phone:
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "000-0000 0000")));
                break;

        }

    }

    /**
     * Sends the form as a POST through the shared queue. getParams is called by Volley when it
     * sends the request, so the fields are read at send time rather than when the request is
     * built.
     */
    private void addPost() {
        String url = "https://appapi.forum.example/index.php/api/enterprise_entry/addEnterprise";
        CINAPP.getInstance().logE("addEnterprise ", "url = " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("addEnterprise", arg0);// 正常数据
                        ReturnData returnData = MyTool.GsonToBean(arg0,
                                ReturnData.class);
                        // Success needs both a parsed reply and code 200. An unparsable reply and
                        // a server error both fall to the else branch.
                        if (returnData != null && returnData.getCode() == 200) {
                            // A reply that comes after the screen closed shows no dialog: its window is gone.
                            if (!isFinishing()) {
                                showPop();
                            }

                        } else {
                            if (returnData != null) {
                                Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "返回结果解析失败！", Toast.LENGTH_SHORT).show();
                            }
                            // Lets the user submit again after a refused or unparsable reply.
                            tv_ok.setClickable(true);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                CINAPP.getInstance().logE("addEnterprise", arg0.toString()); // 打印错误信息
                // Network failures are only logged, with no toast, but the button is re-enabled so
                // a retry is possible.
                tv_ok.setClickable(true);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // Appending "" turns the user id into the string the map needs.
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("type", type + "");//用户类型
                map.put("mobile", et_content.getText().toString());//联系手机
                map.put("post", et_zhiwu.getText().toString());//联系人职务
                map.put("name", et_name.getText().toString());//联系人姓名
                map.put("enterprise_name", et_qiye_name.getText().toString());//企业名称
                map.put("business_scope", et_zhuying.getText().toString());//主营业务
                // Both the log line and the returned value pass the map through getMethodPostMap,
                // so what is logged matches what is sent.
                CINAPP.getInstance().logE("addEnterprise", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));//打印提交参数
                return CINAPP.getInstance().getMethodPostMap(map);// 返回参数列表
            }
        };
        // Volley delivers both listeners on the main thread, so they may touch views directly.
        requestQueue.add(stringRequest);

    }



    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("requestCode= " + requestCode, " resultCode = " + resultCode);
    }

    /**
     * 取消事件监听。
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the register in onCreate so the destroyed activity receives no further events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because it is sticky, the last sticky FirstEvent is delivered as soon as registration
     * happens. POSTING runs it on the thread that posted the event. Handling is passed to
     * SlidingActivity.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {
        super.onEventPost(event);
    }


    /**
     * 获得认证信息设置
     */
    public void getRenZhengInfo() {
        // Nothing is sent while requestQueue is null, which is the case until onCreate has set it.
        if (requestQueue != null) {
            String url = "https://bbs.forum.example/plugin.php?id=nimba_verify:appconfig&do=info&uid=" + CINAPP.getInstance().getUId();
            CINAPP.getInstance().logE("getRenZhengInfo", CINAPP.getInstance().getMethodGETUrl(url));
            // The uid URL is passed through getMethodGETUrl both for the log line and for the
            // request itself. A reply is only logged and parsed.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String arg0) {
                            CINAPP.getInstance().logE("getRenZhengInfo ReturnData", arg0);// 正常数据
                            ReturnData returnData = MyTool.GsonToBean(arg0,
                                    ReturnData.class);
                            if (returnData != null && returnData.getCode() == 200) {
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    CINAPP.getInstance().logE("getRenZhengInfo", arg0.toString()); // 打印错误信息
                }
            });
            requestQueue.add(stringRequest);
        }
    }

    private void showPop() {
        // The view, listeners and dialog are made once; later calls only show the same dialog
        // again.
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final View view = LayoutInflater.from(this).inflate(R.layout.popup_ruzhu, null);
            builder.setView(view);
            // Not cancelable, so the back key and outside taps leave it open; only its three
            // controls close it.
            builder.setCancelable(false);
            TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
            TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);
            btn_close = (Button) view.findViewById(R.id.btn_close);
            btn_close.setText(Html.fromHtml("<u>取消</u>"));
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only btn_ok also closes the screen. The two close controls just dismiss the
                    // dialog, leaving tv_ok disabled after the successful submit.
                    dialog.dismiss();
                    finish();
                }
            });
            btn_close.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            tv_close.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog = builder.create();
        }
        dialog.show();
    }

}
