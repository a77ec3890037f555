/*
 * Lists the user's posts with a plain ListView adapter, caching each row's views in a
 * PingfenListData holder stored as the row's tag. getView fills the row from datas, showing either
 * a single video thumbnail or the post's picture grid. It also sets a click listener that opens
 * the post by its tid. setDatas swaps the list and asks the view to redraw.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.PostInfoActivity;
import com.example.oceanpowerchemical.json.GetMyPostList_new;
import com.example.oceanpowerchemical.json.ImgObj;
import com.example.oceanpowerchemical.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class UserInfo_MyPostListAdapter  extends BaseAdapter{



	private LayoutInflater mInflater;
	private ImageGridGeneralAdapter imageGridGeneralAdapter = null;
	private Context mContext;
	/**
	 * Replaced by the constructor argument; getCount and getView read whatever list this field
	 * holds when they run.
	 */
	private List<GetMyPostList_new.DataBean> datas = new ArrayList<>();
	private int imgwidth;

	public UserInfo_MyPostListAdapter(Context context, List<GetMyPostList_new.DataBean> datas , int imgwidth){
		this.mInflater = LayoutInflater.from(context);
		this.datas = datas;
		this.mContext = context;
		this.imgwidth = imgwidth;
	}

	public List<GetMyPostList_new.DataBean> getDatas() {
		return datas;
	}

	/**
	 * The list is taken as given, not copied, and notifyDataSetChanged makes the view rebind its
	 * rows.
	 */
	public void setDatas(List<GetMyPostList_new.DataBean> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int arg0) {
		return datas.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the item id.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PingfenListData holder;

		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// kept in the tag.
		if(convertView == null){
			holder = new PingfenListData();
			convertView = mInflater.inflate(R.layout.item_userinfo_my_post, null);
			holder.gv_img = (NoScrollGridView) convertView.findViewById(R.id.gv_img);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_reply_num = (TextView) convertView.findViewById(R.id.tv_reply_num);
			holder.tv_reading_num = (TextView) convertView.findViewById(R.id.tv_reading_num);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);

		}else{
			holder = (PingfenListData) convertView.getTag(); 
		}

		// A non-empty video thumbnail wins over pictures: the grid gets an empty list plus the
		// thumbnail as its one image object. Every branch sets the grid's visibility because a
		// recycled row may still carry its previous state.
		if(TextUtils.isEmpty(datas.get(position).getVthumbnail())){
			if(datas.get(position).getPic().size() > 0){
				holder.gv_img.setVisibility(View.VISIBLE);
				imageGridGeneralAdapter = new ImageGridGeneralAdapter(mContext, datas.get(position).getPic(), imgwidth, 0);
				holder.gv_img.setAdapter(imageGridGeneralAdapter);
			}else{
				holder.gv_img.setVisibility(View.GONE);
			}
		}else{
			holder.gv_img.setVisibility(View.VISIBLE);
			imageGridGeneralAdapter = new ImageGridGeneralAdapter(mContext, new ArrayList<>(), imgwidth, 0);
			holder.gv_img.setAdapter(imageGridGeneralAdapter);
			ImgObj imgObj = new ImgObj(0, datas.get(position).getVthumbnail());
			imageGridGeneralAdapter.setImgObj(imgObj);
		}

		holder.tv_content.setText(datas.get(position).getTitle());
		holder.tv_reply_num.setText(datas.get(position).getPcounts() + "评论");
		holder.tv_reading_num.setText(datas.get(position).getReadcount() + "阅读");
		// Clearing the compound drawables removes any icons beside the counts, whose text already
		// carries its own label.
		holder.tv_reply_num.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		holder.tv_reading_num.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		holder.tv_time.setText(datas.get(position).getUtime());

		// The listener reads datas when clicked, so the tid comes from whatever list is current at
		// that position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, PostInfoActivity.class);
				intent.putExtra("pid", datas.get(position).getTid());
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Holder for one row's views, kept as that row's tag.
	 */
	public final class PingfenListData{
		public NoScrollGridView gv_img;
		public TextView tv_content;
		public TextView tv_reply_num;
		public TextView tv_reading_num;
		public TextView tv_time;

	}


}
