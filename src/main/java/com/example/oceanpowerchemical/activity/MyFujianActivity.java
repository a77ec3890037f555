/*
 * Lists the attachments passed in the Intent, one inflated row each, and lets the user open a
 * downloaded file or request a download. Tapping a row that has no local file path shows a cost
 * dialog. Confirming it posts the user id and attachment id to the server. On success the row gets
 * progress callbacks and the download manager starts; code -1002 opens the recharge dialog, and
 * other failures show an alert that closes the screen. The rows, fujianDataList and downloadDatas
 * share one index, held in each row's tag, and onFinish stores the local path so a later tap opens
 * the file.
 */
package com.example.oceanpowerchemical.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.interfaces.OnCustomDialogListener;
import com.example.oceanpowerchemical.json.FujianData;
import com.example.oceanpowerchemical.json.RemainCreditData;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.MyDialog;
import com.othershe.dutil.callback.DownloadCallback;
import com.othershe.dutil.data.DownloadData;
import com.othershe.dutil.db.Db;
import com.othershe.dutil.download.DownloadManger;
import com.othershe.dutil.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Attachment list screen that uses a sliding base activity.
 */
public class MyFujianActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.ll_fujians)
    LinearLayout ll_fujians;
    /**
     * Replaced in onCreate by the "fujian" extra, which initFujianItem iterates, so that extra
     * must be present.
     */
    List<FujianData> fujianDataList=new ArrayList<>();
    /**
     * Entry i is the download record for row i and for fujianDataList entry i; setListener and
     * getDownLoadUrl look it up by the row's tag.
     */
    List<DownloadData> downloadDatas=new ArrayList<>();

    /**
     * Both dialogs are built on first use and then reused, so their child views are looked up only
     * once.
     */
    Dialog chongZhiDialog, downDialog ;
    LinearLayout ll_btn_chongzhi1,ll_btn_close1;
    TextView chongZhidialog_title, chongZhidialog_close, chongZhidialog_btn_chongzhi,
            chongZhidialog_btn_close;
    DownloadManger mDownloadManger;

    /**
     * Child views of downDialog, cached together with it and refilled on each show.
     */
    TextView dialog_close2, dialog_btn_chongzhi2, dialog_btn_close2;
    TextView dialog_sys_price,dialog_price,dialog_all;
    int tid;
    /**
     * Owned by this activity and stopped in onDestroy; getDownLoadUrl falls back to the
     * application queue if this is null.
     */
    private RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fujian);
        ButterKnife.bind(this);
        // Registers this activity as a subscriber; the matching unregister is in onDestroy.
        // Because the subscriber is sticky, the latest sticky FirstEvent is delivered right away.
        EventBus.getDefault().register(this);
        // Built on the application context, so the queue does not keep a reference to this
        // activity.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        fujianDataList= (List<FujianData>) getIntent().getSerializableExtra("fujian");
        tid=getIntent().getIntExtra("tid",0);
        initViews();
        initFujianItem();
    }
    private void initViews() {
        img_right.setImageResource(R.mipmap.ic_friend_more_white);
        img_right.setVisibility(View.GONE);
        tvTitle.setText("附件");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the queue so pending download-URL replies are not delivered to a finished
        // activity.
        requestQueue.stop();
    }
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent firstEvent) {
        super.onEventPost(firstEvent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CINAPP.getInstance().logE("onActivityResult ", "requestCode = " + requestCode);
    }

    /**
     * Rebuilds every row from fujianDataList and gets the shared download manager used later by
     * setListener and getDownLoadUrl.
     */
    public void initFujianItem() {
        mDownloadManger = DownloadManger.getInstance(this);
        // Clearing the rows and the record list first keeps rows, records and tags in step if this
        // runs again.
        ll_fujians.removeAllViews();
        downloadDatas=new ArrayList<>();
        for (int i = 0; i < fujianDataList.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.item_activity_fujian,ll_fujians,false);
            TextView tv_name=view.findViewById(R.id.tv_name);
            TextView tv_size=view.findViewById(R.id.tv_size);
            TextView tv_num=view.findViewById(R.id.tv_num);
            TextView download_size=view.findViewById(R.id.download_size);
            TextView percentage=view.findViewById(R.id.percentage);
            TextView tv_type_icon=view.findViewById(R.id.tv_type_icon);
            TextView tv_readperm=view.findViewById(R.id.tv_readperm);
                    TextView tv_price=view.findViewById(R.id.tv_price);
                    TextView tv_price_title=view.findViewById(R.id.tv_price_title);
            ProgressBar progress_bar=view.findViewById(R.id.progress_bar);
            // The progress bar stays hidden until setListener shows it when a download is
            // requested.
            progress_bar.setVisibility(View.INVISIBLE);
            download_size.setVisibility(View.VISIBLE);
            percentage.setVisibility(View.GONE);
            tv_name.setText(""+ fujianDataList.get(i).getTitle());
            tv_size.setText(""+ fujianDataList.get(i).getFilesize());
            download_size.setText(""+ fujianDataList.get(i).getFilesize());
            tv_num.setText("下载次数 "+ fujianDataList.get(i).getDownload());
            tv_type_icon.setText("."+ fujianDataList.get(i).getExt());
            tv_readperm.setText(""+ fujianDataList.get(i).getReadperm());
            // The price and its title are shown only for a positive price, for example 5 shows "5"
            // followed by the unit text; zero or negative hides both.
            if (fujianDataList.get(i).getPrice()>0){
                tv_price.setVisibility(View.VISIBLE);
                tv_price_title.setVisibility(View.VISIBLE);
                tv_price.setText(fujianDataList.get(i).getPrice()+"财富");
            }else {
                tv_price.setVisibility(View.GONE);
                tv_price_title.setVisibility(View.GONE);
            }

            DownloadData mDownloadData;
            // Reuses a stored record keyed by the attachment URL so an earlier download keeps its
            // state. Otherwise a new record targets the download folder and uses the title as the
            // file name.
            if (Db.getInstance(this).getData(fujianDataList.get(i).getUrl()) != null) {
                mDownloadData = Db.getInstance(this).getData(fujianDataList.get(i).getUrl());
            } else {
                mDownloadData = new DownloadData(fujianDataList.get(i).getUrl(), FileUtils.getDownloadPath(), fujianDataList.get(i).getTitle());

            }
            // The list starts empty and i rises by one each pass, so this insert always appends at
            // the row's index.
            downloadDatas.add(i,mDownloadData);
            // The tag is the only link from a row back to its attachment and download record.
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    // An empty or null file path means nothing has been downloaded yet; otherwise
                    // the stored local file is opened.
                    if (TextUtils.isEmpty(fujianDataList.get(position).getFilepath())){

                        downDialoghow(v,fujianDataList.get(position),position);
                    }else {
                        FileUtils.openFiles(MyFujianActivity.this,fujianDataList.get(position).getFilepath());
                    }
                }
            });
            CINAPP.getInstance().logE("initFujianItem  getFilesize = "+fujianDataList.get(i).getFilesize());
            ll_fujians.addView(view);
        }
    }
    /**
     * Binds download callbacks to the record at the row's tag. The callbacks capture this row's
     * views, so progress updates only this row.
     */
    private void setListener(View view) {
        int position = (int)view.getTag();
        DownloadData downloadData=downloadDatas.get(position);
        TextView download_size=view.findViewById(R.id.download_size);
        TextView percentage=view.findViewById(R.id.percentage);
        ProgressBar progress_bar=view.findViewById(R.id.progress_bar);
        progress_bar.setVisibility(View.VISIBLE);
        download_size.setVisibility(View.VISIBLE);
        percentage.setVisibility(View.GONE);
        // Set before start in getDownLoadUrl so the first callbacks are not missed.
        mDownloadManger.setOnDownloadCallback(downloadData, new DownloadCallback() {
            @Override
            public void onStart(long currentSize, long totalSize, float progress) {

                progress_bar.setVisibility(View.VISIBLE);

            }

            @Override
            public void onProgress(long currentSize, long totalSize, float progress) {
                // Shows formatted sizes as current/total.
                download_size.setText(Utils.formatSize(currentSize) + "/" + Utils.formatSize(totalSize));
                percentage.setText(progress+"%");
                // The float progress is cast to int, so a value such as 42.7 becomes 42.
                progress_bar.setProgress((int) progress);
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFinish(File file) {
                CINAPP.getInstance().logE("initFujianItem  = file.getPath()= "+file.getPath());
                // Stores the path only in the in-memory list; after this, tapping the row opens
                // the file instead of the dialog.
                fujianDataList.get(position).setFilepath(file.getPath());
            }

            @Override
            public void onWait() {

            }

            @Override
            public void onError(String msg) {
                Toast.makeText(getApplicationContext(), "文件下载出错！", Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Builds the cost dialog once, then refills its prices and confirm action for the tapped
     * attachment on each call.
     */
    private void downDialoghow(View view,FujianData fujianData,int position) {
        if (downDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View v = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_downloadfile, null);
            dialog_close2 = (TextView) v.findViewById(R.id.dialog_close);
            dialog_btn_chongzhi2 = (TextView) v.findViewById(R.id.dialog_btn_chongzhi);
            dialog_btn_close2 = (TextView) v.findViewById(R.id.dialog_btn_close);
            dialog_sys_price = (TextView) v.findViewById(R.id.dialog_sys_price);
            dialog_price = (TextView) v.findViewById(R.id.dialog_price);
            dialog_all = (TextView) v.findViewById(R.id.dialog_all);

            dialog_close2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downDialog.dismiss();
                }
            });
            dialog_btn_close2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downDialog.dismiss();
                }
            });

            builder.setView(v);
            downDialog = builder.create();
        }

        // Absolute values are shown, so a negative stored deduction is displayed as a positive
        // amount.
        dialog_sys_price.setText(Math.abs(fujianData.getSysDeuction())+"财富");
        dialog_price.setText(Math.abs(fujianData.getPrice())+"财富");
        // The two ints are added before the text is appended. For example, a deduction of -2 and a
        // price of 5 show 7.
        dialog_all.setText(Math.abs(fujianData.getSysDeuction())+Math.abs(fujianData.getPrice())+"财富");

        // Replaced on every show so confirming acts on the row just tapped; the close buttons are
        // set once because they only dismiss.
        dialog_btn_chongzhi2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downDialog.dismiss();
                getDownLoadUrl(view ,fujianData,position);

            }
        });
        downDialog.show();
    }
    /**
     * Posts user_id and aid, passed through the application's POST map builder, and reacts to the
     * returned code.
     */
    public void getDownLoadUrl(final View view, final FujianData fujianData , final int position){

        if (requestQueue == null)
            requestQueue = CINAPP.getInstance().getRequestQueue();
        String url = "https://appapi.forum.example/index.php/api/topic_post/downloadAttachment";
        CINAPP.getInstance().logE("getDownLoadUrl",url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getDownLoadUrl ReturnData",response);
                // A parse or runtime failure here is only printed, and no dialog is shown.
                try {
                    RemainCreditData returnData = MyTool.GsonToBean(response, RemainCreditData.class);
                    // A reply that cannot be parsed shows the error dialog, which closes the
                    // screen when confirmed or cancelled.
                    if (returnData == null){
                        showDialog(getResources().getString(R.string.error_message));
                    }else {
                        if (returnData.getCode() == 200) {
                            // The server must return a non-empty URL before any download begins.
                            String downloadurl=returnData.getData().getDownloadurl();
                            if (!TextUtils.isEmpty(downloadurl)){
                                setListener(view);
                                // The URL from the local download record takes precedence; the
                                // server URL is used only when that record has no URL.
                                if (!TextUtils.isEmpty(downloadDatas.get(position).getUrl())){
                                    downloadurl=downloadDatas.get(position).getUrl();
                                }
                                mDownloadManger.start(downloadurl);
                            }else {
                                showDialog(getResources().getString(R.string.error_message));

                            }
                        }else if (returnData.getCode() == -1002) {
                            // not enough credits: offer a recharge
                            chongZhiDialogShow();
                        }
                        else {
                            // Any other code shows the server message in the closing alert dialog.
                            showDialog(returnData.getMsg());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged, and the user sees no message.
                CINAPP.getInstance().logE("getDownLoadUrl",error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                map.put("aid", fujianData.getAid()+"");
                CINAPP.getInstance().logE("getDownLoadUrl" , MyTool.MapToString(CINAPP.getInstance().getMethodPostMap(map)));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };
        requestQueue.add(stringRequest);
    }
    /**
     * Both confirming and cancelling this dialog finish the activity; the negative action does
     * nothing.
     */
    private void showDialog(String str) {
        MyDialog dialog = new MyDialog(this, R.style.MyDialogStyle,"提示",
                str, "", "确定", new OnCustomDialogListener() {

            @Override
            public void doPositive() {
                finish();
            }

            @Override
            public void doNegative() {

            }
        });
        dialog.show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
    }
    /**
     * Recharge prompt, built once and refreshed each time it is shown.
     */
    private void chongZhiDialogShow() {
        if (chongZhiDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            View v = LayoutInflater.from(mContext).inflate(R.layout.dalog_item_exchange, null);
            chongZhidialog_title = (TextView) v.findViewById(R.id.dialog_title);
            chongZhidialog_close = (TextView) v.findViewById(R.id.dialog_close);
            chongZhidialog_btn_chongzhi = (TextView) v.findViewById(R.id.dialog_btn_chongzhi);
            chongZhidialog_btn_close = (TextView) v.findViewById(R.id.dialog_btn_close);
            ll_btn_chongzhi1=(LinearLayout)v.findViewById(R.id.ll_btn_chongzhi);
            ll_btn_close1=(LinearLayout)v.findViewById(R.id.ll_btn_close);
            chongZhidialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chongZhiDialog.dismiss();
                }
            });
            chongZhidialog_btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chongZhiDialog.dismiss();
                }
            });
            builder.setView(v);
            chongZhiDialog = builder.create();
        }
        // Makes sure the close button row is visible each time the prompt is shown.
        ll_btn_close1.setVisibility(View.VISIBLE);
        chongZhidialog_title.setText("抱歉您的财富（论坛币）不足\n请充值");
        chongZhidialog_btn_chongzhi.setText("去充值");
        // Set on each show. It checks the user id at tap time: -1 opens login with request code
        // 111, and any other id opens the recharge page with request code 0. onActivityResult only
        // logs either result.
        chongZhidialog_btn_chongzhi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chongZhiDialog.dismiss();
                if (CINAPP.getInstance().getUId() != -1) {
                    String URL = "https://bbs.forum.example/plugin.php?id=it618_credits:wap&dotype=recharge&uid=" + CINAPP.getInstance().getUId();
                    Intent intent = new Intent(mContext, WebDealingChongZhiActivity.class);
                    intent.putExtra("url", URL);
                    intent.putExtra("title", "充值财富");
                    startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, 111);
                }
            }
        });
        chongZhiDialog.show();
    }
}
