/*
 * Shows a change-password form with a security question picked from a drop-down list. The question
 * list is built once from Constant.SECURITY_QUESTIONS. Both the question row and its label toggle
 * the same popup, and picking an entry stores it as the current selection. The submit button
 * checks the inputs in a fixed order and only then posts the form. A 200 reply closes the screen;
 * any other reply, or a reply that cannot be parsed, shows a message and keeps the form open.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.android.volley.toolbox.Volley;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.JifenJiluSelAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.RettypesData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.DownPopWindow;
import com.example.oceanpowerchemical.widget.MyCountTimer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifyPwdActivity extends SlidingActivity implements View.OnClickListener, JifenJiluSelAdapter.OnItemClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.et_old_pwd)
    EditText et_old_pwd;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_confirmpassword)
    EditText etConfirmpassword;
    @BindView(R.id.tv_question)
    TextView tv_question;
    @BindView(R.id.ll_question)
    RelativeLayout ll_question;
    @BindView(R.id.et_answer)
    EditText et_answer;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.btn_login)
    Button btnLogin;
    /**
     * One popup serves both question controls; type 11 marks it as currently showing the question
     * list.
     */
    private DownPopWindow mDownPopWindow;
    private Intent intent;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        ButterKnife.bind(this);
        init();
        initData();
    }

    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }

    private void init() {
        requestQueue = Volley.newRequestQueue(this);
        tvTitle.setText("修改密码");
        mDownPopWindow = new DownPopWindow(this);

        ll_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts as a toggle: a tap while the question list is open closes it. Otherwise the
                // popup is rebound with the current selection and opened below the row.
                if (mDownPopWindow.isShowing() && mDownPopWindow.getType() == 11) {
                    mDownPopWindow.dismiss();
                } else {
                    mDownPopWindow.setType(11);
                    mDownPopWindow.bindData(questions, questionItem);
                    mDownPopWindow.showAsDropDown(ll_question);
                    mDownPopWindow.setOnItemClickListener(ModifyPwdActivity.this);
                }
            }
        });

        // Same toggle as the row, anchored to the row so the popup appears in the same place
        // whichever control is tapped.
        tv_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDownPopWindow.isShowing() && mDownPopWindow.getType() == 11) {
                    mDownPopWindow.dismiss();
                } else {
                    mDownPopWindow.setType(11);
                    mDownPopWindow.bindData(questions, questionItem);
                    mDownPopWindow.showAsDropDown(ll_question);
                    mDownPopWindow.setOnItemClickListener(ModifyPwdActivity.this);
                }
            }
        });


    }

    /**
     * 初始安全提问数据
     */
    private List<RettypesData.ItemBean> questions = new ArrayList<>();

    public void initData() {
        questions.clear();
        RettypesData.ItemBean mQuestion;
        // Each entry is read as a pair: index 0 becomes the question id sent to the server, index
        // 1 the name shown in the list.
        for (String[] q : Constant.SECURITY_QUESTIONS) {
            mQuestion = new RettypesData.ItemBean();
            mQuestion.setId(q[0]);
            mQuestion.setName(q[1]);
            questions.add(mQuestion);
        }
    }

    /**
     * Stays null until the user picks a question; submit is refused while it is null.
     */
    private RettypesData.ItemBean questionItem = null;

    @Override
    public void onItemClick(int type, RettypesData.ItemBean selData) {
        questionItem = selData;
        tv_question.setText(questionItem.getName());
        if (mDownPopWindow.isShowing()) {
            mDownPopWindow.dismiss();
        }
    }

    private MyCountTimer countTimer;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_login:
                // Checks run in order and only the first failure is reported: old password, new
                // password, matching confirmation, chosen question, then the answer.
                if (TextUtils.isEmpty(et_old_pwd.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请填写旧密码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(etPassword.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请填写新密码", Toast.LENGTH_SHORT).show();
                } else if (!etPassword.getText().toString().equals(etConfirmpassword.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "两次密码输入有误,请检查后重新输入", Toast.LENGTH_SHORT).show();
                } else if (questionItem == null) {
                    Toast.makeText(getApplicationContext(), "请选择安全提问", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_answer.getText().toString()) && !"".equals(questionItem.getId()) && !"0".equals(questionItem.getId())) {
                    Toast.makeText(getApplicationContext(), "请输入安全提问答案", Toast.LENGTH_SHORT).show();
                } else {
                    changePassword();


                }
                break;


            case R.id.img_back:
                finish();
                break;

        }
    }


    //修改密码
    private void changePassword() {
        CINAPP.getInstance().logE("changePassword url = ", "https://bbs.forum.example/home_app.php?mod=changepassword");
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, "https://bbs.forum.example/home_app.php?mod=changepassword", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("changePassword", response);
                ReturnData returnData = MyTool.GsonToBean(response, ReturnData.class);
                // A null result from GsonToBean counts as a parse failure; the screen closes only
                // on code 200.
                if (returnData != null && returnData.getCode() == 200) {
                    Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                    finish();
                } else if (returnData != null) {
                    Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "解析数据错误", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged, so the user gets no message and the form stays
                // as it was.
                CINAPP.getInstance().logE("changePassword", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the request body, so the fields are read
                // at send time rather than at the moment of the tap. The confirmation is sent as
                // newpassword2 alongside the new password.
                Map<String, String> map = new HashMap<>();
                map.put("uid", "" + CINAPP.getInstance().getUId());
                map.put("username", CINAPP.getInstance().getUserName());
                map.put("oldpassword", et_old_pwd.getText().toString());
                map.put("newpassword", etPassword.getText().toString());
                map.put("newpassword2", etConfirmpassword.getText().toString());
                map.put("questionidnew", questionItem.getId());
                map.put("answernew", et_answer.getText().toString());
                // The map is passed through getMethodPostMap, and what that call returns becomes
                // the posted form.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(jsonObjectRequest);
    }
}
