/*
 * Shows a splash screen that fetches a list of ad image URLs, shows each for SPLASH_LENGTH
 * milliseconds, then opens GuideActivity or MainActivity depending on CINAPP.isIsFirstApp().
 * onCreate resets some CINAPP flags and starts the request. The response listener stores the URLs
 * in data, shows the first one and posts showAd, which steps count forward until the list is used
 * up. When the request fails, the code is not 200 or the list is empty, showAd is posted after
 * SPLASH_SHORT and leaves at once. onDestroy drops the pending runnable and the queued requests so
 * nothing fires after the screen is gone.
 */
package com.example.oceanpowerchemical.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.oceanpowerchemical.MainActivity;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.AdData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

public class WelcomeActivity extends AppCompatActivity{

    /**
     * 启动页显示时间
     **/
    private final long SPLASH_LENGTH = 5000;
    /**
     * Delay used when there is no ad to show, so the screen leaves after half a second.
     */
    private final long SPLASH_SHORT = 500;

    private ImageView imageView_ad;

    private RequestQueue mQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        imageView_ad = (ImageView)findViewById(R.id.imageView_ad);
        CINAPP.getInstance().setFirstApp_160(true);
        CINAPP.getInstance().setTongbu(false);
        CINAPP.getInstance().setSignDate("");
        getLoadAdInfo();
    }

    @Override
    protected void onDestroy() {
        // Without this, a pending showAd could still start the next activity after this one is
        // destroyed.
        handler.removeCallbacks(showAd);
        if (mQueue != null) {
            // The filter matches every request, so an in-flight ad request cannot reach onResponse
            // and post showAd again.
            mQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            mQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * 按比例缩放图片
     *
     * @param view
     * @param ID   资源id
     */
    public static void scaleImage(final AppCompatActivity activity,final View view, int ID) {
        //屏幕尺寸
        final Point outSize = new Point();
        activity.getWindow().getWindowManager().getDefaultDisplay().getSize(outSize);
        Bitmap scaledBitmap=null;
        // 解码资源图片
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), ID);

        if (bitmap != null) {
            // Keeps the aspect ratio at full screen width, e.g. width 1080 and a 540x960 bitmap
            // give 1080*960/540 = 1920.
            int bitmapHeight = Math.round(outSize.x * bitmap.getHeight() * 1.0f / bitmap.getWidth());
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, outSize.x, bitmapHeight, false);

            final Bitmap finalScaledBitmap = scaledBitmap;
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if(!finalScaledBitmap.isRecycled()) {
                        // 按控件高度上下居中裁剪
                        int viewHeight = view.getMeasuredHeight();
                        // Centre crop: a 1920-high bitmap in a 1600-high view gives viewTop 160
                        // and a 1600-high result; a taller view clamps viewTop to 0 and keeps the
                        // whole bitmap.
                        int viewTop = Math.max(0, (finalScaledBitmap.getHeight() - viewHeight)/2);
                        Bitmap finallyBitmap = Bitmap.createBitmap(finalScaledBitmap, 0, viewTop, finalScaledBitmap.getWidth(), finalScaledBitmap.getHeight() - viewTop * 2);

                        // createBitmap can return the source itself when the crop covers all of
                        // it, and recycling it then would break the drawable set below.
                        if (!finallyBitmap.equals(finalScaledBitmap)) {
                            finalScaledBitmap.recycle();
                            System.gc();
                        }

                        view.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), finallyBitmap));
                    }

                    // Returning true lets the draw go ahead; once the source has been recycled,
                    // the isRecycled check makes later passes do nothing.
                    return true;
                }
            });
        }

    }

    private String[] data;
    Handler handler = new Handler();
    int count = 0;
    Runnable showAd = new Runnable() {
        @Override
        public void run() {
            // Incremented first because onResponse has already shown data[0]; with 3 URLs, the
            // runs show 1 and 2, then count 3 leaves, about 15 seconds in all.
            count++;
            // A null or empty list also leaves here, since count starts at 1.
            if(data==null || count>=data.length){
                if (CINAPP.getInstance().isIsFirstApp()) {
                    Intent intent = new Intent(WelcomeActivity.this, GuideActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                finish();
            }else {
                CINAPP.getInstance().logE("getLoadAdInfo",count+", data[count]"+data[count]);
                ImageLoader.getInstance().displayImage(data[count], imageView_ad);
                handler.postDelayed(showAd,SPLASH_LENGTH);
            }
        }
    };

    private void getLoadAdInfo(){
        mQueue = Volley.newRequestQueue(this);
        String url = "https://appapi.board.example/index.php/api/other_base/getLoadAdInfo";
        StringRequest mStringRequest = new StringRequest(Request.Method.GET,
                CINAPP.getInstance().getMethodGETUrl(url),new Response.Listener<String>(){
            @Override
            public void onResponse(String response) {
                CINAPP.getInstance().logE("getLoadAdInfo",response);

                // Parsed once only to read the status code; the same text is parsed again as
                // AdData for the URL array.
                ReturnData versionData = MyTool.GsonToBean(response, ReturnData.class);

                if (versionData.getCode() == 200) {
                    AdData result = MyTool.GsonToBean(response, AdData.class);
                    data = result.getData();
                    // Reset so showAd starts after the first image, which is shown just below.
                    count=0;
                    if(data!=null && data.length>0) {
                        ImageLoader.getInstance().displayImage(data[count], imageView_ad);
                        handler.postDelayed(showAd,SPLASH_LENGTH);
                    }else{
                        handler.postDelayed(showAd,SPLASH_SHORT);
                    }
                }else{
                    handler.postDelayed(showAd,SPLASH_SHORT);
                }
            }
        },new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                // Still schedules showAd so that a network failure cannot leave the user stuck on
                // the splash screen.
                handler.postDelayed(showAd,SPLASH_SHORT);
                CINAPP.getInstance().logE("getLoadAdInfo",error.toString());
            }
        });
        mQueue.add(mStringRequest);
    }

}
