/*
 * Shows a list of accounts as rows that slide sideways to reveal a menu, keeping at most one menu
 * open at a time. Each bound row registers this adapter as its sliding listener, and a row that
 * reports its menu open is stored in mMenu. Touching another row, or tapping the content while a
 * menu is open, closes the stored menu first. A tap on content with no menu open posts a
 * "UserAccountOnClick" event carrying the row position on the default EventBus, while taps on
 * tv_delete go to the adapter's child-click listener.
 */
package com.example.oceanpowerchemical.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.OnClickEvent;
import com.example.oceanpowerchemical.json.Login;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.WindowUtils;
import com.example.oceanpowerchemical.widget.SlidingButtonView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserAccountAdapter extends BaseQuickAdapter<Login.DataBean, BaseViewHolder>  implements
		SlidingButtonView.IonSlidingButtonListener {


	/**
	 * The row whose menu is currently open, or null when none is.
	 */
	private SlidingButtonView mMenu = null;


	public UserAccountAdapter(List<Login.DataBean>  data) {
		super(R.layout.item_user_acconunt, data);


	}

	@Override
	protected void convert(final BaseViewHolder helper, Login.DataBean data) {
		((SlidingButtonView)helper.itemView).setSlidingButtonListener(UserAccountAdapter.this);
		helper.getView(R.id.layout_content).getLayoutParams().width = WindowUtils.getScreenWidth(mContext);
		helper.setText(R.id.tv_name, data.getUsername());
		ImageLoader.getInstance().displayImage(data.getAvatar(), (ImageView) helper.getView(R.id.img_main), MyTool.getImageOptions());

		// The tag marks the row of the current application user; both branches set visibility
		// because rows are reused for other accounts.
		if(data.getId() == CINAPP.getInstance().getUId()){
			helper.setVisible(R.id.tv_tag, true);
		}else{
			helper.setVisible(R.id.tv_tag, false);
		}
		helper.addOnClickListener(R.id.tv_delete);
		helper.getView(R.id.layout_content).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If any row's menu is open, the tap only closes it and posts no event.
				if(menuIsOpen()){
					closeMenu();
				}else{
					int position = helper.getLayoutPosition();
					EventBus.getDefault().post(new OnClickEvent("UserAccountOnClick", position));
				}
			}
		});

	}

	@Override
	public void onMenuIsOpen(View view) {
		mMenu = (SlidingButtonView) view;
	}

	@Override
	public void onDownOrMove(SlidingButtonView slidingButtonView) {
		// Touching a different row while one menu is open closes that menu; touching the open row
		// itself leaves it alone.
		if(menuIsOpen()){
			if(mMenu != slidingButtonView){
				closeMenu();
			}
		}
	}

	/**
	 * Callers must check menuIsOpen first, since this dereferences mMenu without a null check.
	 */
	public void closeMenu(){
		mMenu.closeMenu();
		mMenu = null;
	}

	public Boolean menuIsOpen(){
		Boolean abc = false;
		if(mMenu != null){
			abc = true;
		}else{
			Log.i("asd", "mMenu为null");
		}
		return abc;
	}

}
