/*
 * Shows a post's image thumbnails as square cells in a grid, optionally followed by one video cell
 * that setImgObj appends as the last URL. With type 1, every image is shown: tapping a photo opens
 * the full-screen pager, and tapping the video cell opens the video screen. Any other type shows
 * at most three cells and ignores taps. getItem and getItemId return fixed placeholders and are
 * not used for binding.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.VideoSwitchActivity;
import com.example.oceanpowerchemical.activity.imagetoview.MyPhotoImagePagerActivity;
import com.example.oceanpowerchemical.json.ImgObj;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PostInfoImageGridGeneralAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor and updata keep the caller's list itself, so setImgObj appends to that same
     * list.
     */
    private List<String> images = new ArrayList<>();
    private int imgwidth;
    private int type;
    private ImgObj imgObj;

    public PostInfoImageGridGeneralAdapter(Context context,List<String> images, int imgwidth,int type) {
        this.context = context;
        this.images = images;
        this.imgwidth = imgwidth;
        this.type = type;
    }

    public void updata(List<String> data) {
        this.images = data;
        notifyDataSetChanged();
    }

    public ImgObj getImgObj() {
        return imgObj;
    }

    /**
     * Appends the video's URL as the last image. Calling this again appends another URL, and only
     * the final entry is treated as the video.
     */
    public void setImgObj(ImgObj imgObj) {
        if(images == null){
            images = new ArrayList<>();
        }
        this.imgObj = imgObj;
        images.add(imgObj.getUrl());
        notifyDataSetChanged();
    }

    /**
     * Type 1 shows every entry; other types show at most three. For example, five images under
     * type 0 give 3, and two give 2.
     */
    @Override
    public int getCount() {
        int s = 3;
        if(type ==1){
            s = images.size();
        }else{
            if(images.size()<=s){
                s = images.size();
            }
        }
        return s;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // New rows inflate the layout and cache their views in a ViewHolder tag; recycled rows
        // reuse that holder.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_image_grid_layout, null);
            viewHolder.image = (ImageView) view.findViewById(R.id.img_main);
            viewHolder.del = (ImageView) view.findViewById(R.id.item_grida_del);
            viewHolder.img_video = (ImageView) view.findViewById(R.id.img_video);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Recycled rows may carry visible delete or video icons, so both are hidden before
        // binding.
        viewHolder.del.setVisibility(View.GONE);

        viewHolder.img_video.setVisibility(View.GONE);

        // Copies the image's current margins into fresh RelativeLayout params, then forces a
        // square of imgwidth pixels.
        RelativeLayout.MarginLayoutParams margin9 = new RelativeLayout.MarginLayoutParams(viewHolder.image.getLayoutParams());
        RelativeLayout.LayoutParams layoutParams9 = new RelativeLayout.LayoutParams(margin9);

        layoutParams9.height = imgwidth;//设置当前控件布局的高度
        layoutParams9.width = imgwidth;
        viewHolder.image.setLayoutParams(layoutParams9);

        String imgPath = images.get(i);
        // Requests a 320-pixel-wide resized copy unless the URL already mentions resize. For
        // example, "a.jpg" becomes "a.jpg?x-oss-process=image/resize,w_320".
        if(!imgPath.contains("resize")){
            imgPath = imgPath + "?x-oss-process=image/resize,w_320";
        }

        ImageLoader.getInstance().displayImage(imgPath, viewHolder.image, MyTool.getImageOptions());

        // Only the last position gets the video overlay, and only when a video was set.
        if(imgObj != null && i == images.size()-1){
            viewHolder.img_video.setVisibility(View.VISIBLE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing unless type is 1.
                if(type == 1) {

                    if(imgObj != null){
                        if(i == images.size()-1){

                            Intent intent = new Intent(context, VideoSwitchActivity.class);
                            intent.putExtra("position", 0);
                            intent.putExtra("classid", 7);
                            intent.putExtra("FromDeepLink", 1);
                            intent.putExtra("playid", imgObj.getId());
                            context.startActivity(intent);

                        }else{
                            // The pager gets the photos without the trailing video URL. Index i
                            // stays valid because the video is always last.
                            ArrayList<String> newUrl = new ArrayList<>();
                            newUrl.addAll(images);
                            newUrl.remove(images.size()-1);

                            Intent intent = new Intent(context, MyPhotoImagePagerActivity.class);
                            intent.putStringArrayListExtra("image_urls", newUrl);
                            intent.putExtra("image_index", i);
                            context.startActivity(intent);
                        }

                    }else{
                        Intent intent = new Intent(context, MyPhotoImagePagerActivity.class);
                        // The cast requires the list held in images to be an ArrayList.
                        intent.putStringArrayListExtra("image_urls", (ArrayList<String>) images);
                        intent.putExtra("image_index", i);
                        context.startActivity(intent);
                    }
                }

            }
        });

        return view;
    }


    /**
     * Caches one row's three ImageViews so rebinding skips findViewById.
     */
    public class ViewHolder {
        public ImageView image;
        public ImageView del;
        public ImageView img_video;

    }

}
