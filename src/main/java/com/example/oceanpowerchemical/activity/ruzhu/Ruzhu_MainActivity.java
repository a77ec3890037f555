/*
 * Shows an entry landing screen with two full-width banner images sized by fixed aspect ratios,
 * two rows that open further entry screens, and a support button that opens a contact chooser.
 * onCreate binds the views, reads the screen width, registers with EventBus and clears the image
 * caches, then init sizes and loads the banners. onClick routes taps by view id. The chooser's
 * buttons each dismiss the dialog held in onlineDialog, then open a chat link or the dialer. The
 * EventBus registration made in onCreate is undone in onDestroy.
 */
package com.example.oceanpowerchemical.activity.ruzhu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.base.SlidingActivity;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhl.cbdialog.CBDialogBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Ruzhu_MainActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.img_right)
    ImageView img_right;
    @BindView(R.id.imageView1)
    ImageView imageView1;
    @BindView(R.id.imageView2)
    ImageView imageView2;

    @BindView(R.id.rl_qiye)
    RelativeLayout rl_qiye;
    @BindView(R.id.rl_meiti)
    RelativeLayout rl_meiti;
    /**
     * Screen width as returned by WindowUtils, read once in onCreate; both banner sizes are
     * derived from it.
     */
    private int imgwidth;
    /**
     * Reused by both navigation branches in onClick; each tap overwrites it.
     */
    Intent intent;
    /**
     * Holds the most recent chooser dialog so its button handlers can dismiss it.
     */
    private AlertDialog onlineDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruzhu_main);
        // Binding has to come before init, which dereferences the bound views.
        ButterKnife.bind(this);
        imgwidth = WindowUtils.getAndroiodScreenWidth(this);
        EventBus.getDefault().register(this);
        // Both caches are emptied before init, so the banners are fetched again rather than served
        // from earlier copies.
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        init();
    }

    private void init() {
        tvTitle.setText("企业入驻");
        img_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("联系客服");

        // The cast assumes the image sits in a LinearLayout. The height keeps a 750:389
        // width-to-height ratio, and multiplying before dividing keeps integer precision: a width
        // of 1080 gives 1080 * 389 / 750 = 560.
        LinearLayout.LayoutParams mParams1 = (LinearLayout.LayoutParams) imageView1.getLayoutParams();
        mParams1.width = imgwidth;
        mParams1.height = imgwidth * 389 / 750;
        imageView1.setLayoutParams(mParams1);
        // FIT_XY stretches the image to fill the box exactly, so the on-screen aspect comes only
        // from the computed size.
        imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage("https://images.example/2017/rz-qt1.png", imageView1, MyTool.getImageOptions());
        LinearLayout.LayoutParams mParams2 = (LinearLayout.LayoutParams) imageView2.getLayoutParams();
        mParams2.width = imgwidth;
        // Same scheme with a 750:530 ratio, so a width of 1080 becomes 763.
        mParams2.height = imgwidth * 530 / 750;
        imageView2.setLayoutParams(mParams2);
        imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage("https://images.example/2017/rz-qt2.png", imageView2, MyTool.getImageOptions());
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_right:
                showPopOnline();
                break;
            case R.id.rl_qiye:
                intent = new Intent(getApplicationContext(), Ruzhu_QiyeMainActivity.class);
                // Both entry screens use request code 200, so a returned result cannot tell which
                // one was opened.
                startActivityForResult(intent, 200);
                break;
            case R.id.rl_meiti:
                intent = new Intent(getApplicationContext(), Ruzhu_MeitiActivity.class);
                startActivityForResult(intent, 200);
                break;
            default:

                break;

        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, the last sticky FirstEvent is delivered as soon as
     * onCreate registers. It runs on the posting thread, and all handling is left to the base
     * class.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventPost(FirstEvent event) {
        super.onEventPost(event);

    }

    /**
     * Builds a confirm dialog that shows the support number and uses the application context.
     */
    public void showCallDialog() {
        CBDialogBuilder cbDialogBuilder = new CBDialogBuilder(getApplicationContext());
        cbDialogBuilder.setTouchOutSideCancelable(true)
                .showCancelButton(true)
                .showIcon(false)
                .setTitle("提示")
                .setMessage("0000-0000 0000")
                .setConfirmButtonText("呼叫")
                .setCancelButtonText("取消")
                .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_NORMAL)
                .setDialoglocation(10)
                .setButtonClickListener(true, new CBDialogBuilder.onDialogbtnClickListener() {
                    @Override
                    public void onDialogbtnClick(Context context, Dialog dialog, int whichBtn) {
                        switch (whichBtn) {
                            // Only button value 0 starts the dialer; any other value does nothing
                            // here.
                            case 0:
                                ///拨打电话
                                Ruzhu_MainActivity.this.startActivity(
                                        new Intent("android.intent.action.DIAL",
                                                Uri.parse("tel:" + "0000-0000 0000")));
                                break;
                        }
                    }
                }).create().show();
    }


    /**
     * Inflates a new view and builds a new dialog on every call, replacing whatever onlineDialog
     * held before.
     */
    private void showPopOnline() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.popup_view_teaching, null);
        builder.setView(view);
        builder.setCancelable(true);
        Button btn_qq = (Button) view.findViewById(R.id.btn_qq);
        Button btn_zuoji = (Button) view.findViewById(R.id.btn_zuoji);
        Button btn_phone = (Button) view.findViewById(R.id.btn_phone);
        btn_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handlers read onlineDialog only when a button is tapped, which is after the
                // assignment at the end of showPopOnline.
                onlineDialog.dismiss();
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=10000";//uin是发送过去的qq号码
                try {
                    Ruzhu_MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    CINAPP.getInstance().logE(e.toString());
                }
            }
        });
        btn_zuoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlineDialog.dismiss();
                startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + "0000-0000 0000")));
            }
        });
        btn_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onlineDialog.dismiss();
                // Same dialer path as the landline button, but with the mobile number.
                startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + "10000000000")));
            }
        });
        onlineDialog = builder.show();
    }
}
