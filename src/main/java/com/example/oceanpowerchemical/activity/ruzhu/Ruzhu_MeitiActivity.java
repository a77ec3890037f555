/*
 * Collects a media-entry application and posts it with Volley: the user selects one of three type
 * buttons or types a custom type, fills contact fields, may verify the phone with a code, and must
 * tick the agreement box. On creation it fetches the user's authentication data; a stored mobile
 * prefills the phone and drops the code requirement, while an empty one shows the code row and
 * requires the code. type_checked (-1 for none, 0 to 2 per button) is shared by the buttons, the
 * type watcher and the submit parameters. Submitting disables tv_ok; a failed reply re-enables it,
 * and a successful one opens a confirmation dialog.
 */
package com.example.oceanpowerchemical.activity.ruzhu;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.example.oceanpowerchemical.json.RenZhengInfoData;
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

/**
 * Implements View.OnClickListener itself, so a single onClick dispatches every handled view by its
 * id. mContext and the onEventPost overridden below come from the superclass hierarchy.
 */
public class Ruzhu_MeitiActivity extends SlidingActivity implements View.OnClickListener {

    /**
     * ButterKnife.bind in onCreate injects these views, so no field here may be touched before
     * that call.
     */
    @BindView(R.id.tv_renzheng_weixin) TextView tv_renzheng_weixin;
    @BindView(R.id.tv_renzheng_toutiao) TextView tv_renzheng_toutiao;
    @BindView(R.id.tv_renzheng_wangzhan) TextView tv_renzheng_wangzhan;
    @BindView(R.id.img_back) ImageView imgBack;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.img_right) ImageView img_right;
    @BindView(R.id.tv_right) TextView tv_right;
    @BindView(R.id.et_type) EditText et_type;
    @BindView(R.id.et_content) EditText et_content;
    @BindView(R.id.et_phone) EditText et_phone;
    @BindView(R.id.et_meiti_name) EditText et_meiti_name;
    @BindView(R.id.tv_ok) TextView tv_ok;
    @BindView(R.id.rl_meiti_name) RelativeLayout rl_meiti_name;
    @BindView(R.id.rl_name) RelativeLayout rl_name;
    @BindView(R.id.rl_dizhi) RelativeLayout rl_dizhi;
    @BindView(R.id.et_dizhi) EditText et_dizhi;
    @BindView(R.id.et_name) EditText et_name;
    @BindView(R.id.tv_ruzhuxieyi) TextView tv_ruzhuxieyi;
    @BindView(R.id.rb_rule) CheckBox rb_rule;
    @BindView(R.id.rl_code) RelativeLayout rl_code;
    @BindView(R.id.et_code) EditText et_code;
    @BindView(R.id.btn_getcode) TextView btn_getcode;
    @BindView(R.id.imageView1) ImageView imageView1;



    /**
     * Read from the launch intent, and -1 when the extra is absent.
     */
    private int tid;
    /**
     * Selected type button: 0, 1 or 2 for tv_renzheng_weixin, tv_renzheng_toutiao and
     * tv_renzheng_wangzhan, or -1 when none is selected. It is sent as the "type" parameter
     * unchanged, so a typed custom type goes out as "-1".
     */
    private int type_checked = -1;
    /**
     * onCreate overwrites this with the ACTION extra. getStringExtra yields null when that extra
     * is missing, so the "" default does not survive that case.
     */
    private String ACTION = "";

    /**
     * Countdown bound to btn_getcode and started by sendCode. init sets its tick and end labels to
     * the same text.
     */
    private MyCountTimer countTimer;

    /**
     * Obtained in init. onClick and onResume both use it, so init must run before either of them.
     */
    private InputMethodManager imm;
    /**
     * Shared Volley queue taken from CINAPP. All three requests go through it, and getRenZhengInfo
     * skips its request while the queue is null.
     */
    private RequestQueue requestQueue;
    /**
     * Screen width as returned by WindowUtils, used only to size imageView1.
     */
    private int imgwidth;


    /**
     * The order matters: bind views, register with EventBus (a sticky FirstEvent can arrive during
     * this call), read extras, then fetch the queue before init and getRenZhengInfo need it. The
     * first type button is preselected only after init has installed the text watcher.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruzhu_meiti);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        tid = getIntent().getIntExtra("tid", -1);
        ACTION = getIntent().getStringExtra("ACTION");
        requestQueue = CINAPP.getInstance().getRequestQueue();
        imgwidth = WindowUtils.getAndroiodScreenWidth(mContext);
        // Clears both ImageLoader caches as a whole, not just the banner's entry, so the banner
        // below is fetched again.
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        init();
        // The request is asynchronous, and its reply later sets isCodeNeed and may fill et_phone.
        // A submit made before the reply arrives is validated with isCodeNeed still false.
        getRenZhengInfo();

        // Preselects the first button by setting type_checked directly rather than through
        // onClick, so et_type is not cleared here.
        type_checked = 0;
        tv_renzheng_weixin.setBackgroundResource(R.drawable.btn_ruzhu_bg_on);
        tv_renzheng_weixin.setTextColor(getResources().getColor(R.color.white));
        tv_renzheng_toutiao.setBackgroundResource(R.drawable.btn_ruzhu_bg);
        tv_renzheng_toutiao.setTextColor(getResources().getColor(R.color.color_5b));
        tv_renzheng_wangzhan.setBackgroundResource(R.drawable.btn_ruzhu_bg);
        tv_renzheng_wangzhan.setTextColor(getResources().getColor(R.color.color_5b));

        rl_meiti_name.setVisibility(View.VISIBLE);
        rl_dizhi.setVisibility(View.GONE);
        rl_name.setVisibility(View.GONE);

        // Gives the banner full screen width and a 750:603 width-to-height ratio. For a width of
        // 1080, the height is 1080*603/750 = 651240/750 = 868 after integer division. The cast
        // requires imageView1's parent to be a LinearLayout.
        LinearLayout.LayoutParams mParams1 = (LinearLayout.LayoutParams) imageView1.getLayoutParams();
        mParams1.width = imgwidth;
        mParams1.height =  imgwidth*603/750;
        imageView1.setLayoutParams(mParams1);
        // FIT_XY stretches the bitmap to exactly these bounds, so an image with a different ratio
        // is distorted rather than cropped.
        imageView1.setScaleType(ImageView.ScaleType.FIT_XY);

        // Loads asynchronously using MyTool's shared display options.
        ImageLoader.getInstance().displayImage("https://images.forum.example/2017/mtrz_02.png",  imageView1,  MyTool.getImageOptions());

    }

    /**
     * Sets the title, hides the right-hand toolbar items, prepares the countdown and the keyboard
     * service, and installs the type watcher. onCreate relies on this running before the first
     * button is preselected.
     */
    private void init() {
        tvTitle.setText("行业自媒体免费入驻");
        img_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.GONE);


        countTimer = new MyCountTimer(btn_getcode) ;
        countTimer.setEndStr("验证码");
        countTimer.setOnTickStr("验证码");

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        rl_meiti_name.setVisibility(View.VISIBLE);
        rl_dizhi.setVisibility(View.GONE);
        rl_name.setVisibility(View.GONE);
        // Typing a custom type deselects every button. The button handlers' et_type.setText("")
        // fires this watcher as well, but the empty text fails the check. So tapping
        // tv_renzheng_toutiao sets type_checked to 1, and the following setText("") leaves it at
        // 1.
        et_type.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(et_type.getText().toString())) {
                    tv_renzheng_weixin.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                    tv_renzheng_weixin.setTextColor(getResources().getColor(R.color.color_5b));
                    tv_renzheng_toutiao.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                    tv_renzheng_toutiao.setTextColor(getResources().getColor(R.color.color_5b));
                    tv_renzheng_wangzhan.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                    tv_renzheng_wangzhan.setTextColor(getResources().getColor(R.color.color_5b));

                    // With a typed type, type_checked is -1, so the submit check passes only
                    // because the text is non-empty.
                    type_checked = -1;
                    // Also restores the default rows, hiding the two rows that only the third
                    // button shows.
                    rl_meiti_name.setVisibility(View.VISIBLE);
                    rl_dizhi.setVisibility(View.GONE);
                    rl_name.setVisibility(View.GONE);
                }
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });
        // SHOW_FORCED opens the keyboard for et_type, and onResume hides it again half a second
        // later.
        imm.showSoftInput(et_type, InputMethodManager.SHOW_FORCED);
    }

    @Override protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first start, so the keyboard forced open in init is
        // closed after 500 ms. The Handler is created on the main thread, so the Runnable also
        // runs there.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                imm.hideSoftInputFromWindow(et_type.getWindowToken(), 0);

            }
        }, 500);
    }

    /**
     * Ids without a case fall to default and do nothing.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Uses et_type's window token to hide the keyboard, whichever field currently has
                // focus.
                imm.hideSoftInputFromWindow(et_type.getWindowToken(), 0);
                finish();
                break;

            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // place the call.
            case R.id.tv_do_phone:
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "000-0000 0000")));
                break;

            case R.id.tv_ok:
                imm.hideSoftInputFromWindow(et_type.getWindowToken(), 0);
                // The checks run in order and stop at the first failure, so only one toast shows:
                // type (typed text or a selected button), then phone, then the code only when
                // isCodeNeed, then the agreement box.
                if (TextUtils.isEmpty(et_type.getText().toString()) && type_checked == -1) {
                    Toast.makeText(getApplicationContext(), "请选择或填写媒体类型！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入手机号码！", Toast.LENGTH_SHORT).show();
                } else if (isCodeNeed && TextUtils.isEmpty(et_code.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入手机验证码！", Toast.LENGTH_SHORT).show();
                } else if (!rb_rule.isChecked()) {
                    Toast.makeText(getApplicationContext(), "请已阅读并同意《入驻服务协议》！", Toast.LENGTH_SHORT).show();
                } else {
                    // Blocks repeated submits while the request is pending. addPost's failure
                    // paths make it clickable again, and success leaves it disabled.
                    tv_ok.setClickable(false);
                    addPost();
                }
                break;

            case R.id.tv_qq:
                // Opens a custom-scheme URI. If no app handles it, startActivity throws
                // ActivityNotFoundException, which is only logged, so the tap has no visible
                // effect.
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=100000000";
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    CINAPP.getInstance().logE(e.toString());
                }
                break;

            case R.id.btn_getcode:
                // Only emptiness is checked, so any non-empty text is sent as the mobile number.
                if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    sendCode();
                }
                break;


            case R.id.tv_ruzhuxieyi:
                // Opens a bundled asset page in WebDealing_BasicActivity. Its result comes back to
                // onActivityResult with request code 0.
                Intent intent = new Intent(mContext, WebDealing_BasicActivity.class);
                intent.putExtra("url", "file:///android_asset/ruzuxieyi.html");
                intent.putExtra("title", "认证服务协议");
                intent.putExtra("type", 1);
                intent.putExtra("ishash", 1);
                startActivityForResult(intent, 0);
                break;

            case R.id.tv_renzheng_weixin:
                // Each type button toggles: tapping the selected one clears the selection, while
                // tapping another selects it, recolours all three and clears et_type. Values 0 and
                // 1 keep rl_meiti_name shown, and only value 2 swaps it for rl_dizhi and rl_name.
                if (type_checked == 0) {  // 取消选中
                    tv_renzheng_weixin.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                    tv_renzheng_weixin.setTextColor(getResources().getColor(R.color.color_5b));
                    tv_renzheng_toutiao.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                    tv_renzheng_toutiao.setTextColor(getResources().getColor(R.color.color_5b));
                    tv_renzheng_wangzhan.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                    tv_renzheng_wangzhan.setTextColor(getResources().getColor(R.color.color_5b));

                    // Once the selection is cleared, submit refuses with the type toast unless
                    // et_type holds text.
                    type_checked = -1;
                    rl_meiti_name.setVisibility(View.VISIBLE);
                    rl_dizhi.setVisibility(View.GONE);
                    rl_name.setVisibility(View.GONE);
                } else {
                    tv_renzheng_weixin.setBackgroundResource(R.drawable.btn_ruzhu_bg_on);
                    tv_renzheng_weixin.setTextColor(getResources().getColor(R.color.white));
                    tv_renzheng_toutiao.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                    tv_renzheng_toutiao.setTextColor(getResources().getColor(R.color.color_5b));
                    tv_renzheng_wangzhan.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                    tv_renzheng_wangzhan.setTextColor(getResources().getColor(R.color.color_5b));

                    // Set before et_type.setText("") so the watcher, which resets only on
                    // non-empty text, cannot undo it.
                    type_checked = 0;
                    rl_meiti_name.setVisibility(View.VISIBLE);
                    rl_dizhi.setVisibility(View.GONE);
                    rl_name.setVisibility(View.GONE);
                    et_type.setText("");
                }
                break;

            case R.id.tv_renzheng_toutiao:
                if (type_checked == 1) {  // 取消选中
                    tv_renzheng_weixin.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                    tv_renzheng_toutiao.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                    tv_renzheng_weixin.setTextColor(getResources().getColor(R.color.color_5b));
                    tv_renzheng_toutiao.setTextColor(getResources().getColor(R.color.color_5b));
                    tv_renzheng_wangzhan.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                    tv_renzheng_wangzhan.setTextColor(getResources().getColor(R.color.color_5b));

                    type_checked = -1;
                    rl_meiti_name.setVisibility(View.VISIBLE);
                    rl_dizhi.setVisibility(View.GONE);
                    rl_name.setVisibility(View.GONE);
                } else {
                    tv_renzheng_weixin.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                    tv_renzheng_toutiao.setBackgroundResource(R.drawable.btn_ruzhu_bg_on);
                    tv_renzheng_weixin.setTextColor(getResources().getColor(R.color.color_5b));
                    tv_renzheng_toutiao.setTextColor(getResources().getColor(R.color.white));
                    tv_renzheng_wangzhan.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                    tv_renzheng_wangzhan.setTextColor(getResources().getColor(R.color.color_5b));

                    type_checked = 1;
                    rl_meiti_name.setVisibility(View.VISIBLE);
                    rl_dizhi.setVisibility(View.GONE);
                    rl_name.setVisibility(View.GONE);
                    et_type.setText("");
                }
                break;

            case R.id.tv_renzheng_wangzhan:
                if (type_checked == 2) {  // 取消选中
                    tv_renzheng_weixin.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                    tv_renzheng_weixin.setTextColor(getResources().getColor(R.color.color_5b));
                    tv_renzheng_toutiao.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                    tv_renzheng_toutiao.setTextColor(getResources().getColor(R.color.color_5b));
                    tv_renzheng_wangzhan.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                    tv_renzheng_wangzhan.setTextColor(getResources().getColor(R.color.color_5b));

                    type_checked = -1;
                    rl_meiti_name.setVisibility(View.VISIBLE);
                    rl_dizhi.setVisibility(View.GONE);
                    rl_name.setVisibility(View.GONE);
                } else {
                    tv_renzheng_weixin.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                    tv_renzheng_weixin.setTextColor(getResources().getColor(R.color.color_5b));
                    tv_renzheng_toutiao.setBackgroundResource(R.drawable.btn_ruzhu_bg);
                    tv_renzheng_toutiao.setTextColor(getResources().getColor(R.color.color_5b));
                    tv_renzheng_wangzhan.setBackgroundResource(R.drawable.btn_ruzhu_bg_on);
                    tv_renzheng_wangzhan.setTextColor(getResources().getColor(R.color.white));

                    type_checked = 2;
                    // Hidden rows keep their text, and addPost sends every field regardless of
                    // which rows are visible.
                    rl_meiti_name.setVisibility(View.GONE);
                    rl_dizhi.setVisibility(View.VISIBLE);
                    rl_name.setVisibility(View.VISIBLE);
                    et_type.setText("");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts the countdown before the request is queued, and neither reply path stops it, so it
     * runs whatever the outcome.
     */
    private void sendCode() {
        // Clears any earlier code and moves focus to the code field, so the new code is typed
        // there.
        et_code.setText("");
        et_code.requestFocus();
        countTimer.start();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://appapi.forum.example/index.php/api/User/sendCode", new Response.Listener<String>() {
            @Override public void onResponse(String response) {
                CINAPP.getInstance().logE("Login", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                // null means the body did not parse into ReturnData. A parsed reply shows the
                // server message whether or not its code is 200.
                if (returnData == null) {
                    Toast.makeText(mContext, getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                } else if (returnData.getCode() == 200) {
                    Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                Toast.makeText(getApplicationContext(), "获取失败,请重新获取", Toast.LENGTH_SHORT).show();

            }
        }) {
            // Volley calls this when it builds the request body, so et_phone is read after
            // sendCode has returned, not at the tap.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("mobile", et_phone.getText().toString());
                map.put("is_login", "2");
                // The map passes through CINAPP's getMethodPostMap, and whatever that returns
                // becomes the body.
                map = CINAPP.getInstance().getMethodPostMap(map);
                return map;
            }
        };
        //请求添加到队列
        requestQueue.add(stringRequest);

    }

    /**
     * Posts every form field. From here on, the reply handlers decide when tv_ok becomes clickable
     * again.
     */
    private void addPost() {
        //Post请求
        String url = "https://appapi.forum.example/index.php/api/enterprise_entry/addEnterMedia";

        CINAPP.getInstance().logE("addEnterMedia ", "url = " + url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override public void onResponse(String response) {
                CINAPP.getInstance().logE("addEnterMedia", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                // Success requires both a parsed body and code 200. In every other case a toast
                // shows and tv_ok is restored.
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
                    tv_ok.setClickable(true);
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are only logged, with no toast, and tv_ok becomes clickable again so
            // the user can retry.
            @Override public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("addEnterMedia", error.toString());
                tv_ok.setClickable(true);
            }
        }) {
            // Read when Volley builds the body, so the fields hold their values at send time.
            @Override protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("user_id", "" + CINAPP.getInstance().getUId());
                // For example, "0" for the first button, or "-1" when only a typed type exists, in
                // which case typename carries the text.
                params.put("type", "" + type_checked);
                params.put("enterprise_name", et_meiti_name.getText().toString());

                params.put("typename", et_type.getText().toString() );
                params.put("name",  et_content.getText().toString());
                params.put("mobile", et_phone.getText().toString() );
                params.put("website_title", et_name.getText().toString());
                params.put("website_address", et_dizhi.getText().toString());
                params.put("code", et_code.getText().toString());

                // The logged map comes from its own getMethodPostMap call, separate from the one
                // returned on the next line.
                CINAPP.getInstance().logE("addEnterMedia", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(params)));
                return CINAPP.getInstance().getMethodPostMap(params);
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the request and result codes; the agreement screen's result changes no state
        // here.
        CINAPP.getInstance().logE("requestCode= " + requestCode, " resultCode = " + resultCode);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky subscription: registering in onCreate delivers the latest sticky FirstEvent at once,
     * and its handling is left to the superclass.
     */
    @Override @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        super.onEventPost(event);
    }


    //获取当前用户的认证数据
    public void getRenZhengInfo() {
        // Sends a GET for the current user's authentication data, with CINAPP's user id in the
        // query. The URL passes through getMethodGETUrl before it is sent.
        if (requestQueue != null) {
            String url = "https://appapi.forum.example/index.php//api/User/getAuthentication" + "?user_id=" + CINAPP.getInstance().getUId();
            CINAPP.getInstance().logE("getRenZhengInfo", CINAPP.getInstance().getMethodGETUrl(url));
            StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url), new Response.Listener<String>() {
                @Override public void onResponse(String response) {
                    CINAPP.getInstance().logE("getRenZhengInfo ReturnData", response);
                    RenZhengInfoData returnData = MyTool.GsonToBean(response, RenZhengInfoData.class);
                    // Only a parsed 200 reply changes the form. On any other reply or an error,
                    // rl_code keeps its current visibility and isCodeNeed stays false.
                    if (returnData != null && returnData.getCode() == 200) {
                        String mobile = returnData.getInfo().getMobile();
                        // A stored mobile fills et_phone and hides the code row, so submit skips
                        // the code check. An empty one shows the row and makes the code required.
                        if (!TextUtils.isEmpty(mobile)) {
                            et_phone.setText(mobile);
                            rl_code.setVisibility(View.GONE);
                            isCodeNeed = false;
                        } else {
                            rl_code.setVisibility(View.VISIBLE);
                            isCodeNeed = true;
                        }

                    }
                }
            }, new Response.ErrorListener() {
                @Override public void onErrorResponse(VolleyError error) {
                    CINAPP.getInstance().logE("getRenZhengInfo", error.toString());
                }
            });
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Built on the first successful submit and reused after that.
     */
    private AlertDialog dialog;
    private Button btn_close;
    /**
     * Read by the submit checks and set only by getRenZhengInfo's reply.
     */
    private boolean isCodeNeed = false;
    /**
     * Builds a non-cancelable dialog from popup_ruzhu, so back and outside taps do not close it.
     * btn_ok dismisses it and finishes the activity, while btn_close and tv_close only dismiss it,
     * leaving tv_ok disabled.
     */
    private void showPop() {
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.popup_ruzhu, null);
            builder.setView(view);
            builder.setCancelable(false);
            TextView tv_close = (TextView) view.findViewById(R.id.tv_close);
            TextView btn_ok = (TextView) view.findViewById(R.id.btn_ok);
             btn_close = (Button) view.findViewById(R.id.btn_close);
            // Html.fromHtml turns the <u> tag into an underline span on the label.
            btn_close.setText(Html.fromHtml("<u>取消</u>"));
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog = builder.create();
        }
        // Shows the same instance on every call.
        dialog.show();
    }
}
