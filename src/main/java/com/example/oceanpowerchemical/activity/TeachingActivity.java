/*
 * Runs a form for submitting a teaching request and posts its fields to a server through the app's
 * shared Volley queue. onClick checks the fields and calls addPost, which on a success code opens
 * a closing dialog with a five-second countdown. During that countdown a background thread and the
 * main-thread handler share recLen, btn_close, dialog and myThread, and showPop must set all of
 * these before the thread starts. A second dialog offers a QQ chat and two dial intents, and
 * doNext reuses the same numbers to place direct calls.
 */
package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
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
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class TeachingActivity extends SlidingActivity implements View.OnClickListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_post)
    TextView tvPost;
    @BindView(R.id.post_title)
    TextView post_title;
    @BindView(R.id.post_name)
    TextView post_name;
    @BindView(R.id.post_contact)
    TextView post_contact;
    @BindView(R.id.post_description)
    EditText post_description;
    @BindView(R.id.teaching_hint)
    TextView teaching_hint;
    @BindView(R.id.contact_spinner)
    Spinner contact_spinner;
    /**
     * Fed from R.array.contact; the first entry of that array is compared again in getParams to
     * decide where the contact text goes.
     */
    private ArrayAdapter adapter;
    @BindView(R.id.btn_post)
    Button btn_post;
    private InputMethodManager imm;
    private RequestQueue requestQueue;
    private int tid;
    private String title = "";
    private String ACTION = "";
    private ProgressDialog pd;
    private boolean isPdCancel = false;
    private PopupWindow photoPop;
    @BindView(R.id.btn_online)
    Button btn_online;
    private LinearLayout ll_popup;
    private AlertDialog onlineDialog;
    public static final int CALL_PHONE_REQUEST_CODE1 = 300;
    public static final int CALL_PHONE_REQUEST_CODE2 = 301;
    private AlertDialog dialog;
    private Button btn_close;
    private Thread myThread;

    /**
     * Seconds left on the close button. Only the handler changes it, and its starting value of 5
     * matches the "5s" label set in showPop.
     */
    private int recLen = 5;
    /**
     * Built as an activity field, so it binds to the main thread's Looper and may touch views.
     * Each what==1 message is one tick: recLen goes from 5 to 4 and the button label shows "4s".
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    recLen--;
                    btn_close.setText(getString(R.string.close_dialog, recLen+"s"));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching);
        ButterKnife.bind(this);
        // Both extras may be null; init treats a null or empty title as an empty heading.
        title = getIntent().getStringExtra("title");
        ACTION = getIntent().getStringExtra("ACTION");

        init();

    }


    /**
     * initDialog runs first, and the spinner adapter must be set before getParams reads the
     * selected item.
     */
    private void init() {
        initDialog();
        requestQueue = CINAPP.getInstance().getRequestQueue();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        btn_post.setOnClickListener(this);
        btn_online.setOnClickListener(this);

        tvPost.setVisibility(View.GONE);
        teaching_hint.setText(Html.fromHtml(getString(R.string.teaching_hint)));
        adapter = ArrayAdapter.createFromResource(this, R.array.contact, R.layout.spinner_item);
        contact_spinner.setAdapter(adapter);

        if (TextUtils.isEmpty(title)) {
            tvTitle.setText("");
        } else {
            tvTitle.setText(title);
        }
        imm.showSoftInput(post_description, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                imm.hideSoftInputFromWindow(post_description.getWindowToken(), 0);
                finish();
                break;
            case R.id.btn_online:
                imm.hideSoftInputFromWindow(post_description.getWindowToken(), 0);
                showPopOnline();
                break;
            case R.id.btn_post:
                // Disabling the button guards against duplicate submissions while a request is in
                // flight. Each validation failure, server rejection and network error turns it
                // back on. Success leaves it off because the countdown ends by finishing the
                // activity.
                btn_post.setClickable(false);
                // Fields are checked in order: title, then name, then contact; the first empty one
                // stops submission. The description may be empty.
                if (TextUtils.isEmpty(post_title.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入课程标题", Toast.LENGTH_SHORT).show();
                    btn_post.setClickable(true);
                    return;
                } else if (TextUtils.isEmpty(post_name.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入主讲人姓名", Toast.LENGTH_SHORT).show();
                    btn_post.setClickable(true);
                    return;
                } else if (TextUtils.isEmpty(post_contact.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请输入联系方式", Toast.LENGTH_SHORT).show();
                    btn_post.setClickable(true);
                    return;
                }
                imm.hideSoftInputFromWindow(post_description.getWindowToken(), 0);
                addPost();
                break;
            default:
                break;
        }
    }

    /**
     * The server reply is parsed by Gson into ReturnData. Code 200 opens showPop; any other code
     * shows the server's msg and turns the post button back on.
     */
    private void addPost() {
        String url = "https://app.teaching-forum.example/index.php/api/User/teachReq";
        CINAPP.getInstance().logE("addPost ", "url = " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("addPost", response);
                        Gson gson = new Gson();
                        ReturnData returnData = gson.fromJson(response, ReturnData.class);
                        if (returnData.getCode() == 200 ) {
                            showPop();

                        } else {
                            Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            btn_post.setClickable(true);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                btn_post.setClickable(true);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("title", post_title.getText().toString());
                map.put("username", post_name.getText().toString());
                map.put("uid", CINAPP.getInstance().getUId() + "");
                CINAPP.getInstance().logE("contact_spinner = "+contact_spinner.getSelectedItem().toString());
                // If the spinner shows the first array entry, the contact counts as QQ; any other
                // entry sends it as mobile.
                if(getResources().getStringArray(R.array.contact)[0].equals(contact_spinner.getSelectedItem().toString())){
                    map.put("qq", post_contact.getText().toString());
                    map.put("mobile", "");
                }else{
                    map.put("qq", "");
                    map.put("mobile", post_contact.getText().toString());
                }
                map.put("desc", post_description.getText().toString());
                CINAPP.getInstance().logE("addTeaching ", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("requestCode= " + requestCode, " resultCode = " + resultCode);


    }


    /**
     * Sets up the progress dialog without showing it. Touch-outside is off, so only a back press
     * cancels it and sets isPdCancel.
     */
    private void initDialog() {
        pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isPdCancel = true;
            }
        });
        pd.setMessage("上传中...");
    }








    /**
     * The dialog is not cancelable, so only the close button or the end of the countdown closes
     * it.
     */
    private void showPop() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.popup_view, null);
        builder.setView(view);
        builder.setCancelable(false);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_content = view.findViewById(R.id.tv_content);
         // Kept in a field so the handler can relabel the button on each tick.
         btn_close = view.findViewById(R.id.btn_close);

        tv_title.setText(getString(R.string.title_postteaching));
        tv_content.setText(getString(R.string.content_postteaching));
        btn_close.setText(getString(R.string.close_dialog,"5s"));




        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Interrupting the thread makes its sleep throw, so the thread returns through the
                // catch and does not dismiss or finish a second time.
                dialog.dismiss();
                myThread.interrupt();
                finish();
            }
        });

        // dialog must be assigned before the thread starts, because the thread dismisses it after
        // the last tick.
        dialog = builder.show();

        myThread = new Thread(new MyThread());
        myThread.start();
    }
    /**
     * Background countdown. It sleeps one second per tick and posts a message, and the handler
     * does the decrement. The loop ends after as many ticks as recLen held when it started.
     */
    public class MyThread implements Runnable {


        @Override
        public void run() {
            while (true){
                try
                {

                    // With recLen at 5, this runs five ticks about one second apart, and the
                    // handler moves the label from 4s down to 0s before dismiss and finish.
                    for (int left = recLen; left > 0; left--){
                        Thread.sleep(1000); //暂停1s
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);//向Handler发送消息，通知其更新UI
                    }
                    dialog.dismiss();
                    finish();
                    return;
                }
                catch (Exception e)
                {
                    // interrupted by the close button: stop counting down
                    return;
                }
            }
        }

    }
    /**
     * Cancelable, unlike showPop. onlineDialog is kept in a field so the button handlers and
     * doNext can dismiss it.
     */
    private void showPopOnline() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.popup_view_teaching, null);
        builder.setView(view);
        builder.setCancelable(true);
        Button btn_qq = view.findViewById(R.id.btn_qq);
        Button btn_zuoji = view.findViewById(R.id.btn_zuoji);
        Button btn_phone = view.findViewById(R.id.btn_phone);

        btn_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlineDialog.dismiss();
                // Opens the mqqwpa scheme, so it resolves only if an app handles that URI.
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + "10000000";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        btn_zuoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlineDialog.dismiss();
                // ACTION_DIAL only fills in the dialer, so it needs no call permission.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:010-5555 0100")));
            }
        });
        btn_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlineDialog.dismiss();
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:13800000000")));
            }
        });

        onlineDialog = builder.show();
    }

    @Override
    protected void doNext() {
        if (code == CALL_PHONE_REQUEST_CODE1) {
            onlineDialog.dismiss();
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:010-5555 0100")));
        } else {
            onlineDialog.dismiss();
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:13800000000")));
        }
    }


}
