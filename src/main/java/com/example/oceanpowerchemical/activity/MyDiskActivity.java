/*
 * Shows one level of the user's cloud disk as an expandable list, where each folder or file is a
 * group whose single child row holds move, rename and delete actions. The level is picked by the
 * "pid" extra, with "0" as the default. get_Folder fetches that level with Volley, fills
 * list_folders and the usage labels, and reloads after each successful delete or rename, each
 * pull-to-refresh and each result from a child screen. Tapping a folder row starts a new instance
 * of this activity with that folder's id as pid, while tapping a file row opens a details screen.
 * list_folders and each entry's type flag are shared by the adapter and the request callbacks, and
 * the status toggle uses the flag so that at most one group stays open.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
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
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.json.GetFolderData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.google.gson.Gson;
import com.leelay.freshlayout.verticalre.VRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description：我的云盘
 */
public class MyDiskActivity extends SlidingActivity implements View.OnClickListener, VRefreshLayout.OnRefreshListener {

    /**
     * ButterKnife.bind in onCreate fills the annotated fields below through the generated binding
     * class, so they are null before that call and must not be used earlier.
     */
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_addnew)
    LinearLayout imgAddnew;
    @BindView(R.id.img_sorting)
    LinearLayout imgSorting;
    @BindView(R.id.tv_size)
    TextView tvSize;
    @BindView(R.id.tv_rest_size)
    TextView tvRestSize;
    @BindView(R.id.progress)
    ProgressBar mProgressbar;
    @BindView(R.id.rv_list)
    ExpandableListView expandableListView;
    @BindView(R.id.refresh_layout)
    VRefreshLayout mRefreshLayout;
    /**
     * Created once in init and used for every request this screen sends.
     */
    private RequestQueue requestQueue;
    /**
     * Id of the folder whose contents are listed, with "0" when no pid extra is given. It is sent
     * with the listing, rename and file-delete requests and passed on to the add and move screens.
     */
    private String pid = "0";
    /**
     * Backing list for the adapter. Each successful listing clears and refills it in place, so the
     * adapter keeps holding the same reference.
     */
    private List<GetFolderData.DataBean> list_folders = new ArrayList<>();
    private MyExpandableListAdapter myExpandableListAdapter;
    /**
     * Last intent started from this screen; onActivityResult hands it back through setResult for
     * request code 1111.
     */
    private Intent intent;
    private TextView btnNo, btnConfirm;
    /**
     * The dialog and its text field are replaced each time showGrageDialog builds a new dialog,
     * and Edit_folder dismisses whichever dialog is current when a rename succeeds.
     */
    private Dialog renamedialog;
    private EditText ed_name;
    private int refreshType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_disk);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(MyDiskActivity.this);
        // A null or empty extra, as on the top-level screen, falls back to "0" just below.
        pid = getIntent().getStringExtra("pid");
        if (TextUtils.isEmpty(pid)) {
            pid = "0";
        }
        init();
    }

    /**
     * The request queue and adapter are created before the first get_Folder because its response
     * callback writes into both list_folders and the adapter.
     */
    private void init() {
        tvTitle.setText("我的云盘");
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        mRefreshLayout.addOnRefreshListener(this);
        myExpandableListAdapter = new MyExpandableListAdapter();
        expandableListView.setAdapter(myExpandableListAdapter);
        get_Folder();
    }

    /**
     * Back closes this screen. Add-new opens AddFolderActivity for the current pid with request
     * code 0, so its result triggers a reload in onActivityResult. Sorting opens the popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_addnew:
                intent = new Intent(MyDiskActivity.this, AddFolderActivity.class);
                intent.putExtra("pid", pid);
                startActivityForResult(intent, 0);
                break;
            case R.id.img_sorting:
                showPop();

                break;
        }
    }

    /**
     * Pull-to-refresh only reloads; get_Folder's success or error callback stops the indicator.
     */
    @Override
    public void onRefresh() {
        refreshType=1;
        get_Folder();
    }

    /**
     * Fetches the current level with a GET that carries uid and pid in the query string. On
     * success the labels show the used and remaining sizes, and the progress bar gets the rate
     * times 100, truncated: a rate of 0.257 gives 25.
     */
    private void get_Folder() {
        String url = "https://app.cloudforum.example/index.php/yunpan/disk/get_folder?uid=" + CINAPP.getInstance().getUId() + "&pid=" + pid;
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        CINAPP.getInstance().logE("get_folder", s);
                        Gson gson = new Gson();
                        // The body is parsed twice: first as ReturnData to check the code, then as
                        // GetFolderData only on 200. Any other code leaves the list and the size
                        // labels unchanged; the refresh indicator stops either way.
                        ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                        if (returnData != null && returnData.getCode() == 200) {
                            GetFolderData getLists = gson.fromJson(s, GetFolderData.class);
                            tvSize.setText("已使用：" + getLists.getExt().getSize());
                            tvRestSize.setText("剩余：" + getLists.getExt().getRest_size());
                            mProgressbar.setProgress((int) (getLists.getExt().getRate() * 100));
                            // Refilling in place keeps the adapter's reference. The loop then
                            // clears every entry's flag and collapses its group, since expand
                            // state is kept by position and would otherwise carry over onto
                            // different data.
                            list_folders.clear();
                            list_folders.addAll(getLists.getData());
                            for (int i = 0; i < list_folders.size(); i++) {
                                list_folders.get(i).setType(false);
                                expandableListView.collapseGroup(i);
                            }
                            myExpandableListAdapter.notifyDataSetChanged();

                        }
                        mRefreshLayout.refreshComplete();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network and HTTP errors are only logged, so the list keeps its previous
                        // content.
                        CINAPP.getInstance().logE("aaa", volleyError.toString());
                        mRefreshLayout.refreshComplete();
                    }
                });
        requestQueue.add(stringRequest);
    }


    /**
     * Deletes a folder with a POST form whose only field is id. A 200 answer reloads the list; a
     * failed request is only logged, with no toast.
     */
    private void Delete_folder(final String id) {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://app.cloudforum.example/index.php/yunpan/disk/delete_folder",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        CINAPP.getInstance().logE("Delete_folder", s);
                        ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                        // Success and failure both show the server's msg (an unreadable answer the
                        // error message); only success reloads the list.
                        if (returnData == null) {
                            Toast.makeText(MyDiskActivity.this.getApplicationContext(), R.string.error_message, Toast.LENGTH_SHORT).show();
                        } else if (returnData.getCode() == 200) {
                            Toast.makeText(MyDiskActivity.this.getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            get_Folder();
                        } else {
                            Toast.makeText(MyDiskActivity.this.getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CINAPP.getInstance().logE("aaa", volleyError.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("id", id);
                return map;
            }
        };
        requestQueue.add(stringRequest);

    }

    /**
     * Deletes a file. Unlike the folder request, it also sends the user id as uid and the current
     * folder as yid. The response is handled exactly as in Delete_folder.
     */
    private void Delete_File(final String id) {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://app.cloudforum.example/index.php/yunpan/disk/delete_file",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        CINAPP.getInstance().logE("Delete_folder", s);
                        ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                        if (returnData == null) {
                            Toast.makeText(MyDiskActivity.this.getApplicationContext(), R.string.error_message, Toast.LENGTH_SHORT).show();
                        } else if (returnData.getCode() == 200) {
                            Toast.makeText(MyDiskActivity.this.getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            get_Folder();
                        } else {
                            Toast.makeText(MyDiskActivity.this.getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CINAPP.getInstance().logE("aaa", volleyError.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The user id is turned into text by concatenation, so its string form is what
                // gets sent.
                map.put("uid", CINAPP.getInstance().getUId() + "");
                map.put("id", id);
                map.put("yid", pid);
                return map;
            }
        };
        requestQueue.add(stringRequest);

    }

    /**
     * Builds a new rename dialog on each call, fills it with the current name and stores it in
     * renamedialog. Confirming with an empty field shows a toast and keeps the dialog open;
     * otherwise Edit_folder runs. Only a successful rename closes the dialog, so after a failed
     * one the user can edit and try again.
     */
    private void showGrageDialog(final String id, String name) {
        renamedialog = new Dialog(MyDiskActivity.this, R.style.MyDialogStyle);
        renamedialog.setContentView(R.layout.rename_dialog);
        ed_name = (EditText) renamedialog.findViewById(R.id.ed_name);
        ed_name.setText(name);
        btnNo = (TextView) renamedialog.findViewById(R.id.btnNo);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                renamedialog.dismiss();
            }
        });
        btnConfirm = (TextView) renamedialog.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(ed_name.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请填写文件夹名称", Toast.LENGTH_SHORT).show();
                } else {
                    Edit_folder(id, ed_name.getText().toString());
                }
            }
        });
        renamedialog.show();
    }

    /**
     * Renames folder id to title inside the current pid. On code 200 it reloads the list and
     * closes the dialog opened by showGrageDialog.
     */
    private void Edit_folder(final String id, final String title) {
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                "https://app.cloudforum.example/index.php/yunpan/disk/edit_folder",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        CINAPP.getInstance().logE("Edit_folder", s);
                        ReturnData returnData = MyTool.GsonToBean(s, ReturnData.class);
                        if (returnData == null) {
                            Toast.makeText(MyDiskActivity.this.getApplicationContext(), R.string.error_message, Toast.LENGTH_SHORT).show();
                        } else if (returnData.getCode() == 200) {
                            Toast.makeText(MyDiskActivity.this.getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                            get_Folder();
                            renamedialog.dismiss();
                        } else {
                            Toast.makeText(MyDiskActivity.this.getApplicationContext(), returnData.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CINAPP.getInstance().logE("aaa", volleyError.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("id", id);
                map.put("pid", pid);
                map.put("title", title);
                return map;
            }
        };
        requestQueue.add(stringRequest);

    }

    /**
     * Which popup option is highlighted. Value 2 marks tv_scan and 1 marks tv_moneypay; the chosen
     * option is drawn in main_color and the other in white.
     */
    private int sortingtype = 2;
    private PopupWindow popupWindow;

    /**
     * Inflates a new popup on each call, colours its two options from sortingtype and shows it
     * near imgSorting. Tapping an option only records the choice and dismisses the popup, so the
     * new highlight appears the next time it opens; nothing here reloads or reorders the list.
     */
    public void showPop() {
        CINAPP.getInstance().logE("aaa", "弹出视图");
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_tips_view,
                null);
        TextView tv_scan = (TextView) contentView.findViewById(R.id.tv_scan);
        TextView tv_moneypay = (TextView) contentView.findViewById(R.id.tv_moneypay);
        if (sortingtype == 1) {
            tv_scan.setTextColor(getResources().getColor(R.color.white));
            tv_moneypay.setTextColor(getResources().getColor(R.color.main_color));
        } else if (sortingtype == 2) {
            tv_scan.setTextColor(getResources().getColor(R.color.main_color));
            tv_moneypay.setTextColor(getResources().getColor(R.color.white));
        }
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // With focus and touch enabled, a background drawable is commonly needed for touches
        // outside the popup to dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //父控件宽高
        imgSorting.measure(0, 0);
        // Filled below with the screen x and y of imgSorting, but only y is used. The popup goes
        // to x = width / 5 and y = top + (top / 3 - 5) in integer arithmetic, so a width of 100
        // and a top of 150 give (20, 195).
        int[] location = new int[2];
        // measure(0, 0) above passes UNSPECIFIED specs, so this is the width the view asks for,
        // and it is available even before layout.
        int imgWidth = imgSorting.getMeasuredWidth();
        CINAPP.getInstance().logE("aaa", imgWidth + "img_sorting.getMeasuredWidth()");
        //控件位置
        imgSorting.getLocationOnScreen(location);

        //显示
        popupWindow.showAtLocation(imgSorting,
                Gravity.NO_GRAVITY, imgWidth / 5, location [1] + (location [1] / 3 - 5));

        tv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortingtype = 2;
                popupWindow.dismiss();
            }
        });
        tv_moneypay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortingtype = 1;
                popupWindow.dismiss();
            }
        });
    }
    /**
     * Request code 0, from the add-new and move screens, and request code 1111 both reload the
     * list. resultCode is not checked, so a cancelled child also causes a reload. For 1111, code
     * 1111 is passed on to this screen's own caller along with the last started intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0||requestCode==1111) {
            get_Folder();
            if(requestCode==1111){
                setResult(1111, intent);
            }
        }
    }

    /**
     * Adapter over list_folders in which every entry is a group with exactly one child, the action
     * row. Ids are positions and are not stable, so view state follows positions; this is why the
     * list is collapsed whenever it is refilled.
     */
    public class MyExpandableListAdapter extends BaseExpandableListAdapter {


        @Override
        public int getGroupCount() {
            return list_folders.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Every group has exactly one child: the row of move, rename and delete actions.
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Returns the position, not the entry; callers read list_folders directly.
            return groupPosition;
        }


        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Reuses convertView through a GroupViewHolder kept in its tag. Folders (dir_type 1) get
         * the fixed folder icon, and anything else loads its cover through ImageLoader. The
         * listeners are set again on every call because a recycled view may now show a different
         * entry.
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
                        if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = LayoutInflater.from(MyDiskActivity.this).inflate(R.layout.item_file_name, parent, false);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.btn_status = (CheckBox) convertView.findViewById(R.id.btn_status);
                holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
                holder.ll_status = (LinearLayout) convertView.findViewById(R.id.ll_status);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();

            }
            // The listeners below capture this entry, so they act on whatever sat at this position
            // when the view was last bound.
            final GetFolderData.DataBean data = list_folders.get(groupPosition);
            holder.ll_status.setVisibility(View.VISIBLE);

            if (data.getDir_type() == 1) {
                holder.img_icon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_small_folder));
            } else {
                ImageLoader.getInstance().displayImage(data.getCover(), holder.img_icon, MyTool.getImageOptions());
            }

            holder.tv_name.setText(data.getTitle());

            if (isExpanded) {
                holder.btn_status.setChecked(true);
            } else {
                holder.btn_status.setChecked(false);
            }
            // The position is stored as the tag and read back inside the listener as j.
            holder.ll_status.setTag(groupPosition);
            // Toggles this group based on the entry's type flag rather than the list's own
            // expanded state, and collapses and clears every other group. Tapping A and then B
            // leaves only B open; tapping B again collapses it.
            holder.ll_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int j = (int) v.getTag();
                    boolean type = data.getType();
                    for (int i = 0; i < list_folders.size(); i++) {
                        if (j == i) {
                            if (type) {

                                expandableListView.collapseGroup(i);
                                list_folders.get(i).setType(false);
                            } else {

                                expandableListView.expandGroup(i);
                                list_folders.get(i).setType(true);
                            }

                        } else {
                            list_folders.get(i).setType(false);
                            expandableListView.collapseGroup(i);
                        }

                    }
                }
            });
            //点击条目
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A folder opens another MyDiskActivity with the folder as its pid. It is
                    // started without a result, so coming back does not reload this screen. Any
                    // other type opens DataDetailsActivity with the id parsed as an int, so that
                    // id must be numeric.
                    if (data.getDir_type() == 1) {
                        intent = new Intent(MyDiskActivity.this.getApplicationContext(), MyDiskActivity.class);
                        intent.putExtra("pid", data.getId());
                        startActivity(intent);
                    } else {//打开详情
                        intent = new Intent(MyDiskActivity.this.getApplicationContext(), DataDetailsActivity.class);
                        intent.putExtra("id", Integer.parseInt(data.getId()));
                        intent.putExtra("title", data.getTitle());
                        intent.putExtra("url", "http://files.cloudforum.example/index.php/yunpan/user_attach/getInfo?user_id="
                                + CINAPP.getInstance().getUId() + "&id=" + Integer.parseInt(data.getId()));
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    }

                    // After navigating away, every group is collapsed and its flag cleared, so the
                    // list is closed on return.
                    for (int i = 0; i < list_folders.size(); i++) {
                        list_folders.get(i).setType(false);
                        expandableListView.collapseGroup(i);


                    }

                }
            });
            return convertView;
        }


        /**
         * Builds the action row for a group, reusing its holder as getGroupView does. Rename is
         * shown only for folders (dir_type 1). Each button keeps the group position as its tag and
         * looks up the entry in list_folders when clicked, so it acts on the list as it is at that
         * moment.
         */
        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = LayoutInflater.from(MyDiskActivity.this).inflate(R.layout.item_file_operation, parent, false);
                holder.btn_mobile = (TextView) convertView.findViewById(R.id.btn_mobile);
                holder.btn_rename = (TextView) convertView.findViewById(R.id.btn_rename);
                holder.btn_delete = (TextView) convertView.findViewById(R.id.btn_delete);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            if (list_folders.get(groupPosition).getDir_type() == 1) {
                holder.btn_rename.setVisibility(View.VISIBLE);
            } else {
                holder.btn_rename.setVisibility(View.GONE);
            }

            holder.btn_mobile.setTag(groupPosition);
            holder.btn_mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (int) v.getTag();

                    // Opens MobileFileActivity with the entry's id and dir_type, "0" as pid and
                    // the current folder as yid; request code 0 makes the list reload on return.
                    intent = new Intent(MyDiskActivity.this.getApplicationContext(), MobileFileActivity.class);
                    intent.putExtra("id", list_folders.get(i).getId());
                    intent.putExtra("pid", "0");
                    intent.putExtra("yid", pid);
                    intent.putExtra("dir_type", list_folders.get(i).getDir_type());
                    startActivityForResult(intent, 0);

                }
            });
            holder.btn_rename.setTag(groupPosition);
            holder.btn_rename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (int) v.getTag();
                    showGrageDialog(list_folders.get(i).getId(), list_folders.get(i).getTitle());

                }
            });
            holder.btn_delete.setTag(groupPosition);
            holder.btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (int) v.getTag();
                    // dir_type 1 is deleted as a folder and 2 as a file, and any other value sends
                    // no request. The flag is cleared at once, but the list reloads only when the
                    // server answers 200.
                    if (list_folders.get(i).getDir_type() == 1) {
                        Delete_folder(list_folders.get(i).getId());
                    } else if (list_folders.get(i).getDir_type() == 2) {
                        Delete_File(list_folders.get(i).getId());
                    }
                    list_folders.get(i).setType(false);
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are not selectable; the action buttons handle their own clicks.
            return false;
        }

        /**
         * The holders cache the looked-up views so recycled rows skip findViewById.
         */
        class GroupViewHolder {
            TextView tv_name;
            CheckBox btn_status;
            ImageView img_icon;
            LinearLayout ll_status;
        }

        class ChildViewHolder {
            TextView btn_mobile;
            TextView btn_rename;
            TextView btn_delete;
        }


    }
}
