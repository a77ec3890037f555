/*
 * Shows a screen of three full-width images, each sized to the screen width with a fixed aspect
 * ratio and loaded from a remote URL. A click on an image opens Ruzhu_QiyeActivity with a type of
 * 0, 1 or 2 and a matching title. A click on the header's right-hand text opens a contact dialog
 * whose three buttons launch an external chat link or the dialer. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy, and it empties both ImageLoader caches before
 * the images load, so none of them can come from cache.
 */
package com.example.oceanpowerchemical.activity.ruzhu;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公司入驻
 */

public class Ruzhu_QiyeMainActivity extends SlidingActivity implements View.OnClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.img_right)
    ImageView img_right;

    @BindView(R.id.tv_right)
    TextView tv_right;

    @BindView(R.id.imageView1)
    ImageView imageView1;
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.imageView3)
    ImageView imageView3;

    /**
     * Holds the dialog from the latest showPopOnline call so its button listeners can dismiss it;
     * those listeners only fire after builder.show() has assigned it.
     */
    private AlertDialog onlineDialog;

    private int imgwidth;
    /**
     * Shared by the three image cases in onClick; each click overwrites it with a new Intent.
     */
    Intent intent=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruzhu_qiye_main);
        ButterKnife.bind(this);
        // Read before init() because every image height there is derived from this width.
        imgwidth = WindowUtils.getAndroiodScreenWidth(this);

        // Must stay paired with the unregister in onDestroy; EventBus throws if the same
        // subscriber is registered twice.
        EventBus.getDefault().register(this);
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();

        init();
    }

    private void init() {
        tvTitle.setText("公司入驻");
        img_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("联系客服");

        // The cast assumes each image's parent is a LinearLayout; any other parent makes this
        // throw ClassCastException.
        LinearLayout.LayoutParams mParams1 = (LinearLayout.LayoutParams) imageView1.getLayoutParams();
        mParams1.width = imgwidth;
        // Height keeps a 750:524 ratio using integer division; on a 1080 px wide screen, 1080 *
        // 524 / 750 = 754 (754.56 truncated).
        mParams1.height = imgwidth * 524 / 750;
        imageView1.setLayoutParams(mParams1);
        // FIT_XY stretches the bitmap to fill the box computed above, so the ratio comes from the
        // layout params, not the image.
        imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage("https://images.example/2017/rz_02_01.png", imageView1, MyTool.getImageOptions());

        LinearLayout.LayoutParams mParams2 = (LinearLayout.LayoutParams) imageView2.getLayoutParams();
        mParams2.width = imgwidth;
        // Same sizing at a 750:680 ratio; a 1080 px width gives 1080 * 680 / 750 = 979.
        mParams2.height = imgwidth * 680 / 750;
        imageView2.setLayoutParams(mParams2);
        imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage("https://images.example/2017/rz_02_02.png", imageView2, MyTool.getImageOptions());

        LinearLayout.LayoutParams mParams3 = (LinearLayout.LayoutParams) imageView3.getLayoutParams();
        mParams3.width = imgwidth;
        // Same sizing at a 750:686 ratio; a 1080 px width gives 987.
        mParams3.height = imgwidth * 686 / 750;
        imageView3.setLayoutParams(mParams3);
        imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage("https://images.example/2017/rz_02_03.png", imageView3, MyTool.getImageOptions());
    }


    @Override
    protected void onResume() {
        super.onResume();


    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids not listed fall through and do nothing.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.tv_right:
                showPopOnline();
                break;

            case R.id.imageView1:
                // All three image cases use request code 200, so only the "type" extra (0, 1 or 2)
                // tells the next screen which option was chosen.
                intent = new Intent(getApplicationContext(), Ruzhu_QiyeActivity.class);
                intent.putExtra("type",0);
                intent.putExtra("title","标准企业入驻");
                startActivityForResult(intent,200);
                break;

            case R.id.imageView2:
                intent = new Intent(getApplicationContext(), Ruzhu_QiyeActivity.class);
                intent.putExtra("type",1);
                intent.putExtra("title","VIP企业入驻");
                startActivityForResult(intent,200);
                break;

            case R.id.imageView3:
                intent = new Intent(getApplicationContext(), Ruzhu_QiyeActivity.class);
                intent.putExtra("type",2);
                intent.putExtra("title","VIP PLUS企业入驻");
                startActivityForResult(intent,200);
                break;

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

    }

    /**
     * EventBus回调
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    @Override
    public void onEventPost(FirstEvent event) {
        // The sticky subscription delivers the most recent sticky FirstEvent as soon as register
        // runs, on the posting thread; handling is left to the superclass.
        super.onEventPost(event);

    }

    private void showPopOnline() {
        AlertDialog.Builder builder = null;
        // mContext comes from the superclass.
        builder = new AlertDialog.Builder(mContext);
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.popup_view_teaching, null);
        builder.setView(view);
        builder.setCancelable(true);
        Button btn_qq = (Button) view.findViewById(R.id.btn_qq);
        Button btn_zuoji = (Button) view.findViewById(R.id.btn_zuoji);
        Button btn_phone = (Button) view.findViewById(R.id.btn_phone);
        btn_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first, so it is gone whether or not the launch below
                // succeeds.
                onlineDialog.dismiss();

                String url = "mqqwpa://im/chat?chat_type=wpa&uin=100000001";
                // No installed app may handle this URI scheme; the ActivityNotFoundException is
                // only logged and the tap has no further effect.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    CINAPP.getInstance().logE(e.toString());
                }
            }
        });
        btn_zuoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onlineDialog.dismiss();

                // ACTION_DIAL only opens the dialer with the number filled in and places no call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0000-5550 0100"));
                startActivity(callIntent);
            }
        });
        btn_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onlineDialog.dismiss();

                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10000000000"));
                startActivity(callIntent);
            }
        });
        // show() both builds and displays the dialog; each tap on the right-hand text makes a new
        // one and replaces this reference.
        onlineDialog = builder.show();
    }


}
