/*
 * Binds GetFriendData.DataBean entries to item_friend_guanzhu_view rows with username, avatar and
 * up to two verification labels. Each label is shown only when its title is non-empty. Delete mode
 * (setDel) reveals a checkbox per row whose changes update the bean and post
 * FirstEvent("CheckedChange","0") on the default EventBus. Checkbox and tv_more clicks are
 * registered with the base adapter's child-click mechanism.
 */
package com.example.oceanpowerchemical.adapter;

import android.text.TextUtils;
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

public class Friend_GuanzhuAdapter extends BaseQuickAdapter<GetFriendData.DataBean,BaseViewHolder> {
    private boolean isDel=false;
    public Friend_GuanzhuAdapter(List<GetFriendData.DataBean> data) {
        super(R.layout.item_friend_guanzhu_view, data);
    }

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper,final GetFriendData.DataBean data) {
        // The row position comes from the view's tag as an Integer and is used only to decide
        // whether to draw the divider.
        int position = (int) helper.convertView.getTag();
        CheckBox checkBox=helper.getView(R.id.checkBox);
        if (isDel){
            checkBox.setVisibility(View.VISIBLE);
        }else{
            checkBox.setVisibility(View.GONE);
        }
        // The listener is detached before setChecked, so restoring a recycled row's state does not
        // trigger the previous bean's listener or post an event.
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
        // Both labels are set explicitly visible or hidden on every bind, so a recycled row never
        // keeps a label from its previous bean.
        if (TextUtils.isEmpty(data.getVerify_1_title())){
            helper.setVisible(R.id.tv_renzheng1,false);
        }else{
            helper.setVisible(R.id.tv_renzheng1,true);
            helper.setText(R.id.tv_renzheng1,data.getVerify_1_title());
        }

        if (TextUtils.isEmpty(data.getVerify_2_title())){
            helper.setVisible(R.id.tv_renzheng2,false);
        }else{
            helper.setVisible(R.id.tv_renzheng2,true);
            helper.setText(R.id.tv_renzheng2,data.getVerify_2_title());
        }

        ImageLoader.getInstance().displayImage(data.getAvatar(), ((ImageView)helper.getView(R.id.icon_comment)), MyTool.getImageOptions());


        helper.addOnClickListener(R.id.checkBox);
        helper.addOnClickListener(R.id.tv_more);

        // Hides the divider only under the final item; for a 3-item list, position 2.
        if (position==mData.size()-1){
            helper.setVisible(R.id.line,false);
        }else{
            helper.setVisible(R.id.line,true);
        }
    }
}
