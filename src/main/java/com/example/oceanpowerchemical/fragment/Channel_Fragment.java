/*
 * Lets the user arrange channels in a four-column grid built by ChannelAdapter. The grid holds the
 * user's own channels and the other channels, and ItemTouchHelper provides drag reordering.
 * onCreateView builds the grid and then calls getMyChannel, which fills items and otherItems from
 * the server. Tapping one of the user's channels returns its id and type to the calling activity
 * and finishes it. Every modification the adapter reports sends the current ids in items back to
 * the server through updateMyChannel. The request queue must be set before getMyChannel runs, and
 * its callback relies on the adapter that init creates.
 */
package com.example.oceanpowerchemical.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.ChannelAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.helper.ItemDragHelperCallback;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ChannelEntity;
import com.example.oceanpowerchemical.json.ChannelsData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Channel_Fragment extends Fragment {
    private RecyclerView mRecy;
    private ChannelAdapter adapter;
    /**
     * The user's channels, replaced by the first list of the server response. The click handler
     * reads it by position, and the update request reads the ids in order.
     */
    private List<ChannelEntity> items = new ArrayList<>();
    /**
     * Channels not yet chosen, replaced by the second list of the response.
     */
    private List<ChannelEntity> otherItems = new ArrayList<>();
    private RequestQueue requestQueue;
    private View inflaterView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflaterView = inflater.inflate(R.layout.activity_channel, null);
        ButterKnife.bind(this, inflaterView);
        // Registered only once per instance, as the view may be created again before onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//订阅者注册
        }
        mRecy = (RecyclerView) inflaterView.findViewById(R.id.recy);

        init();
        // Must come before getMyChannel, which adds its request to this queue.
        requestQueue = CINAPP.getInstance().getRequestQueue();

        getMyChannel();

        return inflaterView;

    }


    private void init() {
        // With four spans a channel cell takes a quarter of a row, so four channels fit per row
        // and every other row type fills the whole row.
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        mRecy.setLayoutManager(manager);
        ItemDragHelperCallback callback = new ItemDragHelperCallback();
        final ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mRecy);

        adapter = new ChannelAdapter(getActivity(), helper, items, otherItems);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                // channel items take one cell, all other rows span the full width
                return (viewType == 1 || viewType == 3) ? 1 : 4;
            }
        });
        mRecy.setAdapter(adapter);
        adapter.setOnMyChannelItemClickListener(new ChannelAdapter.OnMyChannelItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent();
                // The position is an index into items, the user's channel list, as reported by the
                // adapter's my-channel callback.
                intent.putExtra("tagid", items.get(position).getId());
                intent.putExtra("type",items.get(position).getType());
                // Result code 1 carries extras named tagid and type.
                getActivity().setResult(1, intent);
                getActivity().finish();
            }

            @Override
            public void onItemModify() {
                // Each reorder, add or remove reported by the adapter sends the whole current
                // list, not a change set.
                updateMyChannel();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解订阅
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        // Only logs the message; no event changes this screen.
        String msg = "onEventMainThread收到了消息 PostMessage：" + event.getMsg();
        CINAPP.getInstance().logE("onEventPost", msg);
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    private void getMyChannel() {
        String url = "https://appapi.example/index.php/api/push_news/getMyChannel?user_id=" + CINAPP.getInstance().getUId();
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("getMyChannel", response);
                        ChannelsData mChannelData = MyTool.GsonToBean(response, ChannelsData.class);

                        if (mChannelData == null) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();

                        } else {
                            if (mChannelData.getCode() == 200) {
                                List<List<ChannelEntity>> mDate = mChannelData.getData();
                                // The response must hold at least two lists: the first is the
                                // user's channels and the second the others. With fewer lists the
                                // grid keeps its current contents.
                                if (mDate != null && mDate.size() > 1) {
                                    items = mDate.get(0);
                                    otherItems = mDate.get(1);
                                    adapter.setNewData(items, otherItems);
                                }
                            } else {
                                // A code other than 200 shows the server's message.
                                Toast.makeText(getActivity(), "" + mChannelData.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("getMyChannel", error.toString());
            }
        });
        // Volley's DefaultRetryPolicy: a 5500 ms timeout, up to 3 retries, and a backoff
        // multiplier of 1, so every attempt keeps the same 5500 ms timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1));
        requestQueue.add(stringRequest);
    }

    private void updateMyChannel() {
        String url = "https://appapi.example/index.php/api/push_news/updateMyChannel";
        CINAPP.getInstance().logE("updateMyChannel ", "url = " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("updateMyChannel", response);
                        ReturnData mReturnData = MyTool.GsonToBean(response, ReturnData.class);

                        if (mReturnData == null) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        } else {
                            if (mReturnData.getCode() != 200) {
                                Toast.makeText(getActivity(), mReturnData.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("updateMyChannel", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Builds a comma-separated list of channel ids in their current order, skipping
                // any id that is not positive. For example, ids 3, 0 and 7 give "3,0,7," minus the
                // 0, which is "3,7,", trimmed to "3,7". An empty list gives an empty string.
                String pics = "";
                CINAPP.getInstance().logE("updateMyChannel", items.size() + "");
                if (items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {

                        if (items.get(i).getId() > 0) {
                            pics += items.get(i).getId() + ",";
                        }
                    }
                }

                if (pics.length() > 0) {
                    // Drops the trailing comma left by the loop.
                    pics = pics.substring(0, pics.length() - 1);
                }


                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("tagid", pics);

                CINAPP.getInstance().logE("updateMyChannel", MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                // The map passed through getMethodPostMap is what gets posted, not the raw map
                // with user_id and tagid.
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
//         Add the request to the RequestQueue.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5500, 3, 1));
        requestQueue.add(stringRequest);
    }
}
