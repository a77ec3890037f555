/*
 * Shows the points rules: a fixed list of string arrays from Constant.JIFEN_GUIZE in a
 * RecyclerView, beneath a hint rendered from HTML markup in a string resource. onCreateView binds
 * the views, registers with EventBus once, takes the application-wide request queue and calls
 * init. init sets up the layout manager and divider at once but attaches the adapter only 500 ms
 * later through a Handler.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.Jifen_GuizeAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.application.Constant;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.widget.RecyclerViewDivider;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 积分
 */
public class MyJifen_Guize_Fragment extends Fragment {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.jifen_hint)
    TextView jifen_hint;
    // 所有View
    View inflaterView;
    private RequestQueue requestQueue;
    private Jifen_GuizeAdapter jifen_GuizeAdapter;
    /**
     * Refers to the shared Constant list itself, so the adapter shows the same array objects and
     * any change to that list shows up here.
     */
    private List<String[]> mData = Constant.JIFEN_GUIZE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflaterView = inflater.inflate(R.layout.fragment_my_jifen_guize, null);
        ButterKnife.bind(this, inflaterView);
        //注册订阅者
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        requestQueue = CINAPP.getInstance().getRequestQueue();
        init();
        return inflaterView;
    }

    public void init() {
        // Html.fromHtml turns the markup in the string resource into styled text for the hint.
        jifen_hint.setText(Html.fromHtml(getString(R.string.jifen_guize_hint)));
        jifen_GuizeAdapter = new Jifen_GuizeAdapter(mData);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Transparent divider 30 units high, so the rules are spaced apart with nothing drawn
        // between them.
        rvList.addItemDecoration(new RecyclerViewDivider(getContext(),
                1, 30, ContextCompat.getColor(getContext(), R.color.transparent)));
        // The rules appear 500 ms after the view is created; the Runnable runs on the Handler's
        // thread, the one that called init.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rvList.setAdapter(jifen_GuizeAdapter);
            }
        }, 500);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收Event事件
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onEventPost(FirstEvent event) {
        String toastMsg = "onEventMainThread收到了消息" + " PostMessage：" + event.getMsg();
        CINAPP.getInstance().logE("onEventPost", toastMsg);
    }
}
