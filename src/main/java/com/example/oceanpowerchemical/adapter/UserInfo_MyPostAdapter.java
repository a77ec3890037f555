/*
 * Binds rows of the user's posts: title, time, read and reply counts, and an image grid shown only
 * when the post has pictures.
 */
package com.example.oceanpowerchemical.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetMyPostList;
import com.example.oceanpowerchemical.widget.NoScrollGridView;

import java.util.List;

public class UserInfo_MyPostAdapter extends BaseQuickAdapter<GetMyPostList.DataBean, BaseViewHolder>  {

	private ImageGridGeneralAdapter imageGridGeneralAdapter = null;
	private int imgwidth;
	public UserInfo_MyPostAdapter(List<GetMyPostList.DataBean>  datas , int imgwidth){
		super(R.layout.item_userinfo_my_post, datas);
		this.imgwidth = imgwidth;
	}


	@Override
	protected void convert(final BaseViewHolder helper, GetMyPostList.DataBean data) {

		// getPic() must not be null. A new grid adapter is built for each bound row, and the field
		// only keeps the latest one.
		if(data.getPic().size() > 0){
			helper.setVisible(R.id.gv_img, true);
			NoScrollGridView gv_img = (NoScrollGridView) helper.getView(R.id.gv_img);
			imageGridGeneralAdapter = new ImageGridGeneralAdapter(mContext, data.getPic(), imgwidth, 0);
			gv_img.setAdapter(imageGridGeneralAdapter);

		}else{
			helper.setVisible(R.id.gv_img, false);
		}
		helper.setText(R.id.tv_time, data.getUtime());
		// Joining with an empty string makes each count a String, so it is set as text rather than
		// passed as a number.
		helper.setText(R.id.tv_reading_num, "" + data.getReadcount());
		helper.setText(R.id.tv_reply_num, "" + data.getPcounts());
		helper.setText(R.id.tv_content, data.getTitle());
	}
}
