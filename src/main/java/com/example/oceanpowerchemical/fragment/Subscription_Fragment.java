/*
 * Shows channels in a four-column grid whose items can be moved by dragging. onCreateView inflates
 * the channel layout, binds the hint, finds the grid and calls init. init sets the layout manager
 * and attaches an ItemTouchHelper driven by ItemDragHelperCallback. getMyChannel requests the
 * channel lists and splits the reply into items and otherItems before notifying the adapter.
 */
package com.example.oceanpowerchemical.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.example.oceanpowerchemical.utils.MyTool;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Subscription_Fragment extends Fragment {

    private View inflaterView;
    @BindView(R.id.hint)
    TextView hint;
    private RecyclerView mRecy;
    private ChannelAdapter adapter;

    private RequestQueue requestQueue;

    /**
     * First list of the channel reply.
     */
    private List<ChannelEntity> items = new ArrayList<>();

    /**
     * Second list of the channel reply.
     */
    private List<ChannelEntity> otherItems = new ArrayList<>();

    public Subscription_Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflaterView = inflater.inflate(R.layout.activity_channel, null);
        ButterKnife.bind(this, inflaterView);
        // The guard avoids a second registration when the view is created again before onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The grid is looked up by id rather than bound, and it must be found before init sets its
        // layout manager.
        mRecy = (RecyclerView) inflaterView.findViewById(R.id.recy);
        init();
        // getMyChannel sends its request through this queue.
        requestQueue = CINAPP.getInstance().getRequestQueue();
        return inflaterView;
    }

    private void init() {
        hint.setVisibility(View.VISIBLE);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        mRecy.setLayoutManager(manager);

        ItemDragHelperCallback callback = new ItemDragHelperCallback();
        // The helper passes drag gestures on the grid to ItemDragHelperCallback.
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mRecy);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        String msg = "onEventMainThread收到了消息 PostMessage：" + event.getMsg();
        CINAPP.getInstance().logE("onEventPost", msg);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void getMyChannel() {
        String url = "https://api.chemboard.example/index.php/api/push_news/getMyChannel";
        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, CINAPP.getInstance().getMethodGETUrl(url),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        CINAPP.getInstance().logE("getMyChannel", arg0);
                        ChannelsData data = MyTool.GsonToBean(arg0, ChannelsData.class);
                        if (data == null) {
                            // When the parse yields null, the app's generic error string is shown.
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        } else {
                            if (data.getCode() == 200) {
                                List<List<ChannelEntity>> mDate = data.getData();
                                // Both lists are replaced only when the reply holds at least two
                                // lists; a reply with one list or none leaves the old lists in
                                // place.
                                if (mDate != null && mDate.size() > 1) {
                                    items = mDate.get(0);
                                    otherItems = mDate.get(1);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // Other codes show the server message; prefixing an empty string
                                // turns a null message into the text null.
                                Toast.makeText(getActivity(), "" + data.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Network errors are only logged, and the grid is left unchanged.
                CINAPP.getInstance().logE("getMyChannel", arg0.toString());
            }
        });
        requestQueue.add(stringRequest);
    }
}
