/*
 * Binds video-feed rows, giving each one a video player, author details, a follow label and an
 * original or network badge, and registers tappable children. For items whose iforiginal value is
 * above zero, entering the playing state sends a POST to spend video points. The server's answer
 * sets that item's useVideoPoints flag in the shared list. A pause listener, attached once
 * playback starts, pauses the player again and posts a "VideoPointsShow" event while that flag is
 * still false. The row index is read from the item view's tag, and the flag is written to the list
 * entry at that index.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetVideoNewDetialData;
import com.example.oceanpowerchemical.json.ReturnData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.widget.MyJzvdStd;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class VideoNewAdapter extends BaseQuickAdapter<GetVideoNewDetialData.DataBean, BaseViewHolder> {

    /**
     * The same list is handed to the base adapter, and useVideoPoints reads and writes its entries
     * by index, so this list's order must match the rows on screen.
     */
    List<GetVideoNewDetialData.DataBean> data;
    private RequestQueue requestQueue; //使用Volley框架实现网络请求

    /**
     * useVideoPoints requests go through the app-wide shared Volley queue.
     */
    public VideoNewAdapter(Context mContext, List<GetVideoNewDetialData.DataBean> data) {
        super(R.layout.item_new_videos, data);
        this.data = data;
        requestQueue = CINAPP.getInstance().getRequestQueue();
    }

    @Override
    protected void convert(final BaseViewHolder helper, GetVideoNewDetialData.DataBean data) {
        // The tag must already hold an Integer when convert runs; a missing tag makes this
        // unboxing cast throw a NullPointerException.
        final int position = (int) helper.convertView.getTag();
        final View rl_video = helper.getView(R.id.rl_video);
        int height = CINAPP.getInstance().getVideoHeight();

        // A height of zero or less keeps the layout's own height; a positive value is forced onto
        // the container so every row uses it, which requires the container's parent to be a
        // LinearLayout.
        if (height > 0) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rl_video.getLayoutParams(); //取控件当前的布局参数
            linearParams.height = height; // 控件的高强制设成
            rl_video.setLayoutParams(linearParams);
        }

        final MyJzvdStd jzvdStd = helper.getView(R.id.videoplayer);
        jzvdStd.setmOnStateChangeListener(new MyJzvdStd.OnStateChangeListener() {
            @Override
            public void onStatePlaying() {
                helper.setVisible(R.id.tv_duration, false);
                // This runs on every entry into the playing state, so resuming after a pause sends
                // another request for the same item.
                if (data.getIforiginal() > 0) {
                    useVideoPoints(jzvdStd, position);
                }
                // The pause listener is installed only after playback first starts and is replaced
                // on each later play; because it reads the flag at pause time, a request still in
                // flight counts as not yet used.
                jzvdStd.setmOnUnConnectListener(new MyJzvdStd.OnUnConnectListener() {
                    @Override
                    public void onStatePause() {
                        // Non-original items never reach the pause and event, and once a request
                        // has returned 200 or 201 the user's pauses pass through untouched.
                        if (data.getIforiginal() > 0 && !data.isUseVideoPoints()) {
                            jzvdStd.statePause();
                            EventBus.getDefault().post(new FirstEvent("VideoPointsShow", ""));
                        }
                    }
                });
            }

            @Override
            public void onStatePause() {
                // The duration label is visible in every state except playing, so pause, error and
                // normal all restore it.
                helper.setVisible(R.id.tv_duration, true);
            }

            @Override
            public void onStateAutoComplete() {
            }

            @Override
            public void onStatePreparing() {
            }

            @Override
            public void onStateError() {
                helper.setVisible(R.id.tv_duration, true);
            }

            @Override
            public void onStateNormal() {
                helper.setVisible(R.id.tv_duration, true);
            }
        });
        //这里的adapter会在复用的时候 设置数值  不然会有复用问题
        helper.setText(R.id.main_tv_auther, data.getUsername())
                .setText(R.id.tv_support, "" + data.getReplies())
                .setText(R.id.tv_duration, "" + data.getDuration())
                .setText(R.id.tv_title, data.getTitle())
                .setText(R.id.tv_views, data.getViews() + "次播放");
        // The title text is filled but kept hidden; the player receives the same title through
        // setUp below.
        helper.setVisible(R.id.tv_title, false);
        ImageLoader.getInstance().displayImage(data.getAvatar(),
                (ImageView) helper.getView(R.id.main_img_main), MyTool.getImageOptions());
        jzvdStd.setUp(data.getPlay_url(), data.getTitle(), 1);
        // This is a static Jzvd flag, so each bind turns off saved playback positions for every
        // player in the app, not just this row.
        Jzvd.SAVE_PROGRESS = false;
        Glide.with(jzvdStd.getContext()).load(data.getPic()).into(jzvdStd.thumbImageView);
        if (data.getIs_verify() > 0) {
            helper.setVisible(R.id.main_img_sign, true);
        } else {
            helper.setVisible(R.id.main_img_sign, false);
        }
        //认证
        if (TextUtils.isEmpty(data.getVerify_title())) {
            helper.setVisible(R.id.tv_top_renzheng1, false);
        } else {
            helper.setVisible(R.id.tv_top_renzheng1, true);
            helper.setText(R.id.tv_top_renzheng1, data.getVerify_title());
        }
        // Both the text and the colour are set in each branch, because a recycled holder would
        // otherwise keep the previous row's values.
        if (data.getIs_focus() > 0) {
            helper.setText(R.id.main_tv_focus, "已关注");
            helper.setTextColor(R.id.main_tv_focus, rl_video.getResources().getColor(R.color.color_7d));
        } else {
            helper.setText(R.id.main_tv_focus, "关注");
            helper.setTextColor(R.id.main_tv_focus, rl_video.getResources().getColor(R.color.color_F9595B));
        }

        TextView tv_yuanchuan = helper.getView(R.id.tv_yuanchuan);
        if (data.getIforiginal() > 0) {
            //设置左上右下图片
            tv_yuanchuan.setCompoundDrawablesWithIntrinsicBounds(null, null, tv_yuanchuan.getResources().getDrawable(R.mipmap.yuanchuang), null);
        } else {
            tv_yuanchuan.setCompoundDrawablesWithIntrinsicBounds(null, null, tv_yuanchuan.getResources().getDrawable(R.mipmap.wangluo), null);
        }
        //添加点击事件
        helper.addOnClickListener(R.id.main_tv_focus);
        helper.addOnClickListener(R.id.main_rl_auther_top);
        helper.addOnClickListener(R.id.tv_more);
    }

    /**
     * 使用视频积分
     */
    private void useVideoPoints(final MyJzvdStd jzvdStd, final int position) {
        String url = "https://appapi.forum.example/index.php/api/User/useVideoPoints";
        CINAPP.getInstance().logE("useVideoPoints", " url = " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CINAPP.getInstance().logE("useVideoPoints", response);
                        ReturnData reData = MyTool.GsonToBean(response,
                                ReturnData.class);

                        // Codes 200 and 201 both count as success. A null parse result or any
                        // other code, such as 500, clears the flag, so the next pause shows the
                        // points prompt again.
                        if (reData != null && (reData.getCode() == 200 || reData.getCode() == 201)) {
                            data.get(position).setUseVideoPoints(true);
                        } else {
                            data.get(position).setUseVideoPoints(false);
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CINAPP.getInstance().logE("useVideoPoints", error.toString());
                // A network or server error also clears the flag, with the same effect as a
                // refused request.
                data.get(position).setUseVideoPoints(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The body carries the tid of the entry at the captured position and the current
                // user id; getMethodPostMap builds the final parameter map from them.
                Map<String, String> map = new HashMap<String, String>();
                map.put("tid", data.get(position).getTid() + "");
                map.put("user_id", CINAPP.getInstance().getUId() + "");
                CINAPP.getInstance().logE("useVideoPoints", MyTool.MapToString(map));
                return CINAPP.getInstance().getMethodPostMap(map);
            }
        };

        // The request runs asynchronously, and Volley delivers the callbacks on the main thread,
        // so the flag keeps its old value until a response arrives.
        requestQueue.add(stringRequest);
    }
}
