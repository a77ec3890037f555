/*
 * Shows a grid of ImgObj entries by loading each object's URL with Universal Image Loader into a
 * square cell whose side is imgwidth. Type 1 shows every entry, and any other type shows at most
 * the first three. The delete icon is always hidden, and the click listener's body is empty.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.ImgObj;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageGridObjectAdapter extends BaseAdapter {

	private List<ImgObj> images=new ArrayList<>();
    private int imgwidth,type;
	private Context context;

	public ImageGridObjectAdapter(Context context, List<ImgObj> imageList, int imgwidth, int type) {
		this.context = context;
		this.images = imageList;
		this.imgwidth = imgwidth;
		this.type = type;
	}
	public void updata(List<ImgObj> imageList) {
		images = imageList;
		notifyDataSetChanged();
	}

	/**
	 * Example: seven objects with type 2 give three cells; with type 1 all seven are shown.
	 */
	public int getCount() {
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
			convertView= LayoutInflater.from(context).inflate(R.layout.item_image_grid_layout, null);
			viewHolder.image= (ImageView) convertView.findViewById(R.id.img_main);
			viewHolder.del= (ImageView) convertView.findViewById(R.id.item_grida_del);
			convertView.setTag(viewHolder);
		}else{
			viewHolder= (ViewHolder) convertView.getTag();
		}

		// Item views are reused through the tag holder, so the delete icon is hidden again on
		// every bind.
		viewHolder.del.setVisibility(View.GONE);

		// Copies the existing margins and sets both sides to imgwidth, so each cell is a square of
		// that many pixels.
		ViewGroup.MarginLayoutParams margin_9 = new ViewGroup.MarginLayoutParams(viewHolder.image.getLayoutParams());
		RelativeLayout.LayoutParams layoutParams_9 = new RelativeLayout.LayoutParams(margin_9);
		layoutParams_9.height=imgwidth;
		layoutParams_9.width=imgwidth;
		viewHolder.image.setLayoutParams(layoutParams_9);

		// Each entry must be non-null, since its URL is read here; the loader applies the shared
		// display options from MyTool.
		ImageLoader.getInstance().displayImage(images.get(position).getUrl(),viewHolder.image, MyTool.getImageOptions());
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		return convertView;
	}
}
