/*
 * Shows the detail of one message by hosting MyMessageDetailFragment in fl_message_detail. The
 * fragment gets the "url" and "title" extras as its arguments, and the header title is set from
 * the same title.
 */
package com.example.oceanpowerchemical.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.fragment.MyMessageDetailFragment;

/**
 * 消息详情：hosts MyMessageDetailFragment for the "url" extra, titled by the "title" extra.
 */
public class MessageDetailActivity extends SlidingActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        // Runs only on a fresh start. After the activity is recreated, the fragment manager
        // restores the earlier fragment, and adding another one would stack a second copy on top
        // of it.
        if (savedInstanceState == null) {
            MyMessageDetailFragment fragment = new MyMessageDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", getIntent().getStringExtra("url"));
            bundle.putString("title", title);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_message_detail, fragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }
}
