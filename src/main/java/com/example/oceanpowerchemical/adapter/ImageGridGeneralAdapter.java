/*
 * Feeds a grid of image URLs, loaded through Universal Image Loader, into square cells of a fixed
 * pixel side. With type 1 every URL is shown and tapping a cell opens a full-screen pager. Any
 * other type caps the grid at three cells and ignores taps. setImgObj appends a video's URL as the
 * last entry and stores the object. From then on that last cell shows a video badge and opens the
 * video screen instead of the pager, so the list mixes picture URLs with one trailing video entry.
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

public class ImageGridGeneralAdapter extends BaseAdapter {
	private List<String> images=new ArrayList<>();
	private int imgwidth;
	private int type;
	private Context context;
	/**
	 * Non-null only after setImgObj; while set, the last entry of images is treated as the video
	 * cover.
	 */
	private ImgObj imgObj;

	public ImageGridGeneralAdapter(Context context, List<String> imageList, int imgwidth, int type) {
		this.context = context;
		this.images = imageList;
		this.imgwidth = imgwidth;
		this.type = type;
	}
	public void updata(List<String> imageList) {
		images = imageList;
		notifyDataSetChanged();
	}

	public ImgObj getImgObj() {
		return imgObj;
	}

	public void setImgObj(ImgObj imgObj) {
		if(images==null){
			images=new ArrayList<>();
		}
		this.imgObj = imgObj;
		// Appending puts the cover at index size-1, which the badge and click logic rely on; a
		// second call appends another URL, and only the newest last entry is treated as the video.
		images.add(imgObj.getUrl());
		notifyDataSetChanged();
	}

	public int getCount() {
		int count=3;
		if (type == 1) {
			count=images.size();
		} else {
			// Example: with five URLs and type 0 the grid shows three cells; with two URLs it
			// shows two.
			count=images.size()<=3?images.size():3;
		}
		return count;
	}

	public Object getItem(int i) {
		return null;
	}

	public long getItemId(int i) {
		return 0;
	}

	public class ViewHolder {
		public ImageView image;
		public ImageView del;
		public ImageView img_video;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder=new ViewHolder();
			convertView= LayoutInflater.from(context).inflate(R.layout.item_image_grid_layout, null);
			viewHolder.image= (ImageView) convertView.findViewById(R.id.img_main);
			viewHolder.del= (ImageView) convertView.findViewById(R.id.item_grida_del);
			viewHolder.img_video= (ImageView) convertView.findViewById(R.id.img_video);
			convertView.setTag(viewHolder);
		}else{
			viewHolder= (ViewHolder) convertView.getTag();
		}

		// Item views are recycled through the tag, so the delete icon and the badge are hidden on
		// every bind and the badge is turned back on only for the video cell.
		viewHolder.del.setVisibility(View.GONE);
		viewHolder.img_video.setVisibility(View.GONE);

		// Copies the margins from the image's current params and forces both width and height to
		// imgwidth, which makes each cell a square.
		ViewGroup.MarginLayoutParams margin_9 = new ViewGroup.MarginLayoutParams(viewHolder.image.getLayoutParams());
		RelativeLayout.LayoutParams layoutParams_9 = new RelativeLayout.LayoutParams(margin_9);
		layoutParams_9.height=imgwidth;
		layoutParams_9.width=imgwidth;
		viewHolder.image.setLayoutParams(layoutParams_9);

		ImageLoader.getInstance().displayImage(images.get(position),viewHolder.image, MyTool.getImageOptions());
		// when a video object is set, its cover is the last image
		if (imgObj != null) {
			if (position == images.size() - 1) {
				viewHolder.img_video.setVisibility(View.VISIBLE);
			}
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (type == 1) {
					if (imgObj != null) {
						if (position == images.size() - 1) {
							Intent intent = new Intent(context, VideoSwitchActivity.class);
							intent.putExtra("position", 0);
							intent.putExtra("classid", 7);
							intent.putExtra("FromDeepLink", 1);
							intent.putExtra("playid",imgObj.getId());
							context.startActivity(intent);
						}else {
							// The pager gets the URLs without the trailing cover. Example: with
							// four entries and a video, tapping index 1 opens a pager of three
							// URLs at index 1.
							ArrayList<String> newUrl=new ArrayList<>();
							newUrl.addAll(images);
							newUrl.remove(images.size()-1);
							Intent intent = new Intent(context, MyPhotoImagePagerActivity.class);
							intent.putStringArrayListExtra("image_urls", newUrl);
							intent.putExtra("image_index", position);
							context.startActivity(intent);
						}
					}else {
						Intent intent = new Intent(context, MyPhotoImagePagerActivity.class);
						// The cast requires the list passed in to be an ArrayList; any other List
						// type throws ClassCastException here on tap.
						intent.putStringArrayListExtra("image_urls", (ArrayList<String>) images);
						intent.putExtra("image_index", position);
						context.startActivity(intent);
					}

				}
			}
		});
		return convertView;
	}
}
