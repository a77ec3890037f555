/*
 * Backs a grid of picked images. Each cell either shows a local image loaded from its path along
 * with a delete control, or shows the add-image icon when the entry's id is empty. The adapter
 * holds the caller's list by reference, so a delete in a cell changes that same list. After a
 * delete it redraws the grid and posts a "DelImg" event on the default EventBus so other
 * components can react.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ImageGridData;
import com.example.oceanpowerchemical.utils.MyTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImageGridAdapter extends BaseAdapter {
	private List<ImageGridData.Images> images=new ArrayList<>();

	private Context context;

	public ImageGridAdapter(Context context, List<ImageGridData.Images> imageList) {
		this.context = context;
		// Keeps the caller's list itself rather than a copy, so removals made in getView are
		// visible to whoever passed it in.
		images = imageList;
	}
	public void update(List<ImageGridData.Images> imageList) {
		images = imageList;
		notifyDataSetChanged();
	}

	public int getCount() {
		CINAPP.getInstance().logE("aaa","imgs.size()====="+images.size());
		// Both branches yield images.size(), so the grid shows one cell per entry.
		return images.size() == 9 ? 9 : images.size();
	}

	public Object getItem(int i) {
		return null;
	}

	public long getItemId(int i) {
		return 0;
	}

	public class ViewHolder {
		ImageView image;
		ImageView item_grida_del;
		LinearLayout ll_del;
	}

	@Override
	public synchronized View getView(int position, View convertView,
			ViewGroup parent) {
		// A new item view is inflated on every call and convertView is not reused, so each cell
		// gets fresh listeners bound to its own position.
		convertView = LayoutInflater.from(context).inflate(R.layout.item_image_grid_layout, parent, false);
		final ViewHolder holder = new ViewHolder();
		holder.image = (ImageView) convertView
				.findViewById(R.id.img_main);
		holder.item_grida_del = (ImageView) convertView
				.findViewById(R.id.item_grida_del);
		holder.ll_del = (LinearLayout) convertView
				.findViewById(R.id.ll_del);

		if (position >= 9) {
			holder.image.setVisibility(View.GONE);
		}
		if (!images.get(position).getImgId().equals("")) {
			try {
				// If decoding throws IOException or OutOfMemoryError, the error is only printed
				// and the image view keeps what the layout gives it, but the delete control below
				// is still shown.
				holder.image.setImageBitmap(MyTool.getImage(images.get(position).getImgPath()));
			} catch (IOException e) {
				e.printStackTrace();
			}catch (OutOfMemoryError e){
				e.printStackTrace();
			}
			holder.ll_del.setVisibility(View.VISIBLE);
		}else{
			// an entry without an id is the "add image" placeholder
			holder.image.setImageResource(R.mipmap.ic_add_image);
			holder.ll_del.setVisibility(View.GONE);
		}

		// Both the delete container and the delete icon remove the entry at the position captured
		// when this cell was bound, then redraw so every cell is rebound with positions that match
		// the shortened list.
		holder.ll_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				images.remove(position);
				notifyDataSetChanged();
				EventBus.getDefault().post(new FirstEvent("DelImg","0"));
			}
		});
		holder.item_grida_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				images.remove(position);
				notifyDataSetChanged();
				EventBus.getDefault().post(new FirstEvent("DelImg","0"));
			}
		});
		
		return convertView;
	}
}
