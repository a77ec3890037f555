/*
 * Binds GetFriendData.DataBean friends to item_friend_view rows, showing username, group name and
 * avatar. A checkbox appears only while delete mode is on, and setDel toggles that mode and
 * rebinds every row. Ticking a box writes the bean's checked flag and posts
 * FirstEvent("CheckedChange","0") on the default EventBus so a subscriber can react to the new
 * selection. Clicks on the checkbox and tv_more are registered as child clicks with the base
 * adapter.
 */
package com.example.oceanpowerchemical.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetFriendData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FriendAdapter extends BaseQuickAdapter<GetFriendData.DataBean,BaseViewHolder> {
    private boolean isDel=false;
    public FriendAdapter(List<GetFriendData.DataBean> data) {
        super(R.layout.item_friend_view, data);
    }

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, final GetFriendData.DataBean data) {
        // Relies on the row view's tag holding an Integer position; a missing tag fails the
        // unboxing cast.
        int position = (int) helper.convertView.getTag();
        CheckBox checkBox=helper.getView(R.id.checkBox);
        if (isDel){
            checkBox.setVisibility(View.VISIBLE);
        }else{
            checkBox.setVisibility(View.GONE);
        }
        // The old listener is cleared before restoring the checked state, so rebinding a recycled
        // row cannot fire a listener bound to another bean or post a stray event.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(data.isChecked());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                data.setChecked(isChecked);
                EventBus.getDefault().post(new FirstEvent("CheckedChange","0"));
            }
        });
        helper.setText(R.id.tv_user_name,data.getFusername());
        helper.setText(R.id.tv_group,data.getGroupname());
        ImageLoader.getInstance().displayImage(data.getAvatar(), ((ImageView)helper.getView(R.id.icon_comment)), MyTool.getImageOptions());


        helper.addOnClickListener(R.id.checkBox);
        helper.addOnClickListener(R.id.tv_more);

        // The divider is hidden only on the last row: with 5 items, position 4 hides it and
        // positions 0 to 3 show it.
        if (position==mData.size()-1){
            helper.setVisible(R.id.line,false);
        }else{
            helper.setVisible(R.id.line,true);
        }
    }
}
