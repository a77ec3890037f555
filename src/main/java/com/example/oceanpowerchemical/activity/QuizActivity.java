/*
 * First of the question steps: takes a title, refuses a blank one, and opens QuizActivity2 with it
 * under request 1111. When that step comes back with result 3333, this page passes 3333 on to its
 * own caller and closes. Any other result leaves the title page open so it can be edited and sent
 * again.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.base.SlidingActivity;

/**
 * 提问：填写问题标题，之后是问题描述（QuizActivity2）和标签（QuizActivity3）
 */
public class QuizActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_determine)
    TextView tvDetermine;
    @BindView(R.id.ed_title)
    EditText edTitle;

    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        // Binding must follow setContentView so the @BindView fields find their views, and init
        // must follow binding because it uses tvTitle and tvDetermine.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        tvTitle.setText("提问");
        tvDetermine.setText("下一步");
        tvDetermine.setOnClickListener(this);
        // The keyboard service is kept so the keyboard can be hidden before this page is left.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                imm.hideSoftInputFromWindow(edTitle.getWindowToken(), 0);
                finish();
                break;
            case R.id.tv_determine:
                if (TextUtils.isEmpty(edTitle.getText().toString().trim()))
                    Toast.makeText(getApplicationContext(), "请填写问题标题", Toast.LENGTH_SHORT).show();
                else {
                    // The keyboard is hidden against edTitle's window before the next page covers
                    // it.
                    imm.hideSoftInputFromWindow(edTitle.getWindowToken(), 0);
                    Intent intent = new Intent(getApplicationContext(), QuizActivity2.class);
                    intent.putExtra("title", edTitle.getText().toString());
                    // 1111 is the request code that onActivityResult matches before it forwards
                    // 3333.
                    startActivityForResult(intent, 1111);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3333：问题已发布，三步页面一起关闭
        if (requestCode == 1111 && resultCode == 3333) {
            // Forwarding 3333 lets this page's own caller close as well.
            setResult(3333, new Intent());
            finish();
        }
    }
}
