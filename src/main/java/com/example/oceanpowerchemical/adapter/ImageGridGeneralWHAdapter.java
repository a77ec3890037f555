/*
 * Shows the same kind of URL grid as the square variant, but sizes each cell to a separate width
 * and height, uses its own item layout and has no video handling. With type 1 every URL is shown
 * and a tap opens ImagePagerActivity at that index with the whole list. Other types show at most
 * three cells and do nothing on tap.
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
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.imagepager.ImagePagerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageGridGeneralWHAdapter extends BaseAdapter {
	private List<String> images=new ArrayList<>();
    private int imgwidth;
	private int imgheight;
	private int type;
	private Context context;

	public ImageGridGeneralWHAdapter(Context context, List<String> imageList, int imgwidth, int imgheight, int type) {
		this.context = context;
		this.images = imageList;
		this.imgwidth = imgwidth;
		this.imgheight = imgheight;
		this.type = type;
	}
	/**
	 * Replaces the reference outright and redraws; the old list is not kept.
	 */
	public void updata(List<String> imageList) {
		images = imageList;
		notifyDataSetChanged();
	}

	public int getCount() {
		// Example: four URLs with type 1 give four cells; with type 0 they give three.
		int count=3;
		if (type == 1) {
			count=images.size();
		} else {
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
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder=new ViewHolder();
			convertView= LayoutInflater.from(context).inflate(R.layout.item_image_grid_wh_layout, null);
			viewHolder.image= (ImageView) convertView.findViewById(R.id.img_main);
			viewHolder.del= (ImageView) convertView.findViewById(R.id.item_grida_del);
			convertView.setTag(viewHolder);
		}else{
			viewHolder= (ViewHolder) convertView.getTag();
		}

		// Hidden on every bind because a recycled view may come from any position.
		viewHolder.del.setVisibility(View.GONE);
		
		// Keeps the margins of the image's current params while setting width to imgwidth and
		// height to imgheight, in the pixel values the caller passed in.
		ViewGroup.MarginLayoutParams margin_9 = new ViewGroup.MarginLayoutParams(viewHolder.image.getLayoutParams());
		RelativeLayout.LayoutParams layoutParams_9 = new RelativeLayout.LayoutParams(margin_9);
		layoutParams_9.height=imgheight;
		layoutParams_9.width=imgwidth;
		viewHolder.image.setLayoutParams(layoutParams_9);
		
		ImageLoader.getInstance().displayImage(images.get(position),viewHolder.image, MyTool.getImageOptions());
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (type == 1) {
					Intent imageIntent = new Intent(context, ImagePagerActivity.class);
					// Requires images to be an ArrayList; otherwise this cast throws
					// ClassCastException when the cell is tapped.
					imageIntent.putStringArrayListExtra("image_urls", (ArrayList<String>) images);
					imageIntent.putExtra("image_index", position);
					context.startActivity(imageIntent);
				}

			}
		});
		return convertView;
	}
}
