package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 扫一扫：stands in for the camera scanner. The scanned text is typed in (or comes as the "result"
 * extra); confirming posts it as a "codeConsulting" event for the QR login and returns it as the
 * "result" extra.
 */
public class CaptureActivity extends SlidingActivity implements View.OnClickListener {

    private EditText etResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((TextView) findViewById(R.id.tv_title)).setText("扫一扫");
        etResult = (EditText) findViewById(R.id.et_result);
        if (getIntent().hasExtra("result")) {
            etResult.setText(getIntent().getStringExtra("result"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_ok:
                String result = etResult.getText().toString().trim();
                if (TextUtils.isEmpty(result)) {
                    Toast.makeText(this, "请输入二维码内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                EventBus.getDefault().post(new FirstEvent("codeConsulting", result));
                Intent intent = new Intent();
                intent.putExtra("result", result);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
