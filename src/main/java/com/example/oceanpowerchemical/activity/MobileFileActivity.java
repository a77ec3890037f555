/*
 * Lets the user pick a destination folder and then move a folder or a file there, one folder level
 * per screen. Each level loads its child folders with a GET request keyed by pid and shows them in
 * the list. Tapping a folder opens another instance of this screen for that folder. Confirm sends
 * the move for the current pid, and on success every stacked level finishes in turn through the
 * shared result code 1111. The create-folder button opens AddFolderActivity for the current pid
 * and reloads the list when that screen returns.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.adapter.MyListviewAdapter;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.GetMoveFolderData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobileFileActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.btnConfirm)
    TextView btnConfirm;
    @BindView(R.id.btnNo)
    TextView btnNo;
    private MyListviewAdapter myListviewAdapter;
    private RequestQueue requestQueue;
    /**
     * The adapter is built on this same list object, so each reload clears and refills it in place
     * rather than replacing it.
     */
    private List<GetMoveFolderData.DataBean> movelists = new ArrayList<>();
    /**
     * Folder whose children are listed here; it is also sent as pid in the move request, so the
     * folder being viewed is the destination.
     */
    private String pid;
    /**
     * Id of the item being moved; it is passed unchanged down every level of the stack.
     */
    private String id;
    private String yid;
    /**
     * Chooses what confirm sends: 1 moves a folder, 2 moves a file. Any other value, including the
     * default 0 when the extra is absent, makes confirm do nothing.
     */
    private int dir_type;
    /**
     * Reassigned by each navigation; whatever it holds at that moment is also the data intent
     * passed to setResult.
     */
    private Intent intent = new Intent();
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_back)
    ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_file);
        id = getIntent().getStringExtra("id");
        pid = getIntent().getStringExtra("pid");
        yid = getIntent().getStringExtra("yid");
        dir_type = getIntent().getIntExtra("dir_type", 0);
        CINAPP.getInstance().logE("aaa", pid + "==pid//+" + id + "==id//" + yid + "==yid//" + dir_type + "==dir_type");
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue keeps pending requests from being dispatched after the screen is
        // gone.
        requestQueue.stop();
        super.onDestroy();
    }

    private void init() {
        requestQueue = Volley.newRequestQueue(getApplicationContext());

        rvList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        myListviewAdapter = new MyListviewAdapter(movelists);
        rvList.setAdapter(myListviewAdapter);
        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Going one level deeper: the child gets the tapped folder's id as its pid, while
                // id, yid and dir_type stay the same. For example, tapping folder 42 opens a
                // screen that lists folder 42's children, and confirming there moves the item into
                // 42.
                intent = new Intent(getApplicationContext(), MobileFileActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("pid", movelists.get(position).getId());
                intent.putExtra("yid", yid);
                intent.putExtra("dir_type", dir_type);
                // onActivityResult finishes this level only when the child returns result 1111
                // after a move, not on a plain back press in the child.
                startActivityForResult(intent, 1111);
            }
        });
        // First load for the pid received in the extras.
        GetMove_Folderlist();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirm:
                if (dir_type == 1) {

                    Move_Folder();
                } else if (dir_type == 2) {
                    Move_Attach();

                }

                break;
            case R.id.btnNo:

                // A new folder is created under the folder currently shown; request code 0 is what
                // onActivityResult uses to reload the list afterwards.
                intent = new Intent(this, AddFolderActivity.class);
                intent.putExtra("pid", pid);
                startActivityForResult(intent, 0);
                break;

            case R.id.img_back:
                finish();
                break;
        }
    }

    //获取网盘目录列表（用于移动文件夹目标目录选择）
    public void GetMove_Folderlist() {
        // The query carries the current user's id, the folder to list (pid) and the item being
        // moved (id).
        String url = "https://app.forum.example/index.php/yunpan/disk/move_folderlist?uid=" + CINAPP.getInstance().getUId() + "&pid=" + pid + "&id=" + id;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("GetMove_Folderlist", response);
                Gson gson = new Gson();
                // The response is parsed twice: first as ReturnData to read the status code, then
                // as GetMoveFolderData for the list. Any code other than 200 leaves the current
                // list and shows nothing.
                ReturnData returnData = gson.fromJson(response, ReturnData.class);
                if (returnData.getCode() == 200) {
                    GetMoveFolderData data = gson.fromJson(response, GetMoveFolderData.class);
                    movelists.clear();
                    movelists.addAll(data.getData());
                    myListviewAdapter.setNewData(movelists);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network failures are only logged; the list keeps its previous contents.
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        });

        requestQueue.add(stringRequest);

    }

    //网盘内文件夹移动
    public void Move_Folder() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.forum.example/index.php/yunpan/disk/move_folder", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("Delete_folder", response);
                Gson gson = new Gson();
                ReturnData returnData = gson.fromJson(response, ReturnData.class);
                // On success the result is set before finish so that the parent level's
                // onActivityResult sees 1111 and closes as well.
                if (returnData.getCode() == 200) {
                    setResult(1111, intent);
                    Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // Folder moves send only the item id and the destination pid.
                map.put("id", id);
                map.put("pid", pid);
                return map;
            }
        };
        requestQueue.add(stringRequest);

    }

    //网盘内文件移动
    public void Move_Attach() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.forum.example/index.php/yunpan/disk/move_attach", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("Delete_folder", response);
                Gson gson = new Gson();
                ReturnData returnData = gson.fromJson(response, ReturnData.class);
                if (returnData.getCode() == 200) {

                    setResult(1111, intent);
                    Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("aaa", error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();

                // File moves also send yid alongside id and the destination pid.
                map.put("id", id);
                map.put("yid", yid);
                map.put("pid", pid);

                return map;
            }
        };
        requestQueue.add(stringRequest);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any return from AddFolderActivity, including a cancel, because the result
        // code is not checked.
        if (requestCode == 0) {
            GetMove_Folderlist();
        }
        // Passes the success result upward and closes this level, so one successful move collapses
        // the whole chain of folder screens.
        if (requestCode == 1111 && resultCode == 1111) {
            setResult(1111, intent);
            finish();
        }

    }
}
