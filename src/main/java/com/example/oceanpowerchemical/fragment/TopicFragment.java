/*
 * Shows a vertical list of topic boards passed in through the fragment's arguments, and lets the
 * user open a board or toggle following it. onCreateView reads the "data" list into mData. init
 * then builds a PartnerCircleAdapter over that same list, so the adapter rows and both click
 * handlers index one shared list by position. Tapping a row opens TopicPlateActivity for the row's
 * fid, except that a guest (uid -1) tapping fid 52 is sent to LoginActivity. Tapping the follow
 * control calls addFocus, which posts the new state and, on code 200 or 201, broadcasts a
 * "refresh" FirstEvent on EventBus instead of changing mData here.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.LoginActivity;
import com.example.oceanpowerchemical.activity.TopicPlateActivity;
import com.example.oceanpowerchemical.adapter.PartnerCircleAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetTopicListHome;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TopicFragment extends Fragment
{

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * Root view kept across onCreateView calls so the previous instance can be detached from its
     * old parent.
     */
    View view;

    /**
     * Replaced in onCreateView by the argument list; the adapter holds this same reference, and
     * click positions index into it.
     */
    private List<GetTopicListHome.DataBean.ListBean> mData = new ArrayList<>();

    private PartnerCircleAdapter partnerCircleAdapter;
    /**
     * Shared queue taken from CINAPP; this fragment never stops it.
     */
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If an earlier view exists, it is detached from its parent before a fresh one is
        // inflated, if it still has one.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }

        view = inflater.inflate(R.layout.fragment_topic, null);
        ButterKnife.bind(this, view);
        // Arguments with a "data" list must be set before the fragment is shown; getArguments()
        // would otherwise be null and this line would throw.
        mData = (List<GetTopicListHome.DataBean.ListBean>) getArguments().getSerializable("data");

        // Must run after ButterKnife.bind and after mData is assigned, because init reads both
        // rvList and mData.
        init(view);
        return view;
    }

    private void init(View view) {
        requestQueue = CINAPP.getInstance().getRequestQueue();
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter wraps the very list the click handlers read, so row positions and mData
        // indices stay aligned.
        partnerCircleAdapter = new PartnerCircleAdapter(mData);
        rvList.setAdapter(partnerCircleAdapter);

        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only fid 52 demands a login; a guest tapping any other board opens it directly.
                if (CINAPP.getInstance().getUId() == -1 && mData.get(position).getFid() == 52) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    intent = new Intent(getActivity(), TopicPlateActivity.class);
                    // The board's fid travels under the extra key "tid".
                    intent.putExtra("tid", mData.get(position).getFid());
                    startActivity(intent);
                }
            }
        });
        partnerCircleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public boolean onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_focus://关注
                        if (CINAPP.getInstance().getUId() == -1) {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            // Disabled so repeated taps do not send repeated requests while one is
                            // pending. The listeners in addFocus enable it again.
                            view.setEnabled(false);
                            // The current flag picks the target state: is_focus 1 sends 0
                            // (unfollow); any other value, such as 0, sends 1 (follow).
                            int is_focus = mData.get(position).getIs_focus();
                            if (is_focus == 1) {
                                addFocus(0, position, view);
                            } else {
                                addFocus(1, position, view);
                            }
                        }
                        break;
                }
                // Returning false leaves the event unconsumed by this handler.
                return false;
            }
        });
    }

    /**
     * Reused for each row tap; it holds the last intent started.
     */
    private Intent intent;

    /**
     * focus is the state to send (1 follow, 0 unfollow), position indexes mData, and view is the
     * control the caller disabled. The response listener and the error listener each re-enable it.
     */
    private void addFocus(final int focus, final int position, final View view) {
        CINAPP.getInstance().logE("addFocus URL= ", "https://appapi.chemforum.example/index.php/api/topic/doCollect");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://appapi.chemforum.example/index.php/api/topic/doCollect",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("addFocus", response);
                        Gson gson = new Gson();
                        ReturnData reData = gson.fromJson(response, ReturnData.class);
                        // Re-enabled before the code is checked, so success and server-side
                        // failure both free the control.
                        view.setEnabled(true);

                        // Only 200 and 201 count as success. This class does not update is_focus
                        // in mData; the only follow-up is the "refresh" event carrying the server
                        // message.
                        if (reData.getCode() == 200 || reData.getCode() == 201) {//关注成功
                            EventBus.getDefault().post(new FirstEvent("refresh", reData.getMsg()));
                        } else {//关注失败
                            // The response can arrive after the fragment has left its activity,
                            // when getActivity() is null; the catch keeps a failed toast from
                            // crashing the callback.
                            try {
                                Toast.makeText(getActivity(), reData.getMsg(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {

                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
                // Without this, a network error would leave the follow control disabled for good.
                view.setEnabled(true);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                // is_collect is the inverse pairing of focus: focus 1 sends is_collect "2", focus
                // 0 sends "1".
                if (focus == 1) {
                    map.put("is_collect", "2");
                } else {
                    map.put("is_collect", "1");
                }
                map.put("is_focus", focus + "");
                map.put("fid", mData.get(position).getFid() + "");
                map.put("accessToken", CINAPP.getInstance().getAccessToken());
                map.put("accessSecret", CINAPP.getInstance().getAcessSecret());
                CINAPP.getInstance().logE("addFocus", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                // What gets sent is the map after getMethodPostMap; the logged copy comes from a
                // separate call.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        // Volley delivers both listeners on the main thread, which lets them touch view and show
        // toasts.
        requestQueue.add(stringRequest);
    }
}
