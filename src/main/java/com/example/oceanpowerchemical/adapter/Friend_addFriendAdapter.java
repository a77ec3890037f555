/*
 * Binds GetFriendData.DataBean users to item_friend_add_view rows and shows one relationship
 * action view chosen by the bean's status. Every action view is hidden first and the status switch
 * at the end reveals at most one, so recycled rows never show two. The username, verification
 * labels, avatar and delete-mode checkbox work as in the other friend adapters, with checkbox
 * changes posting FirstEvent("CheckedChange","0") on the default EventBus. Clicks on the checkbox
 * and all action views are registered as child clicks for the caller to handle.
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

public class Friend_addFriendAdapter extends BaseQuickAdapter<GetFriendData.DataBean,BaseViewHolder> {
    private boolean isDel=false;
    public Friend_addFriendAdapter(List<GetFriendData.DataBean> data) {
        super(R.layout.item_friend_add_view, data);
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
        int position = (int) helper.convertView.getTag();
        // Resets all five status views to hidden before the switch below turns one back on.
        helper.setVisible(R.id.tv_more,false);
        helper.setVisible(R.id.tv_addFir,false);
        helper.setVisible(R.id.tv_Fir,false);
        helper.setVisible(R.id.ll_shenqing,false);
        helper.setVisible(R.id.tv_adding,false);
        CheckBox checkBox=helper.getView(R.id.checkBox);
        if (isDel){
            checkBox.setVisibility(View.VISIBLE);
        }else{
            checkBox.setVisibility(View.GONE);
        }
        helper.setVisible(R.id.line,false);
        // Detaching the listener first keeps setChecked from firing the listener left over from
        // the row's previous bean.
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

        // When neither verification title exists, tv_renzheng1 is forced to INVISIBLE, overriding
        // the hide above, so it still takes up layout space and the row height stays stable.
        if (TextUtils.isEmpty(data.getVerify_1_title())&&TextUtils.isEmpty(data.getVerify_2_title())){
            helper.getView(R.id.tv_renzheng1).setVisibility(View.INVISIBLE);
        }

        ImageLoader.getInstance().displayImage(data.getAvatar(), ((ImageView)helper.getView(R.id.icon_comment)), MyTool.getImageOptions());


        // tv_processing and tv_ignore are registered here even though only ll_shenqing is toggled
        // by status.
        helper.addOnClickListener(R.id.checkBox);
        helper.addOnClickListener(R.id.tv_more);
        helper.addOnClickListener(R.id.tv_addFir);
        helper.addOnClickListener(R.id.tv_Fir);
        helper.addOnClickListener(R.id.tv_processing);
        helper.addOnClickListener(R.id.tv_ignore);
        helper.addOnClickListener(R.id.tv_adding);

        // Decides the divider again, overriding the earlier hide: only the last position drops it.
        if (position==mData.size()-1){
            helper.setVisible(R.id.line,false);
        }else{
            helper.setVisible(R.id.line,true);
        }

        // Status mapping: 0 shows tv_addFir, 1 tv_Fir, 2 ll_shenqing, 3 tv_adding. Any other value
        // leaves every action view hidden.
        switch (data.getStatus()){
             case 0:
                 helper.setVisible(R.id.tv_addFir,true);
                 break;
            case 1:
                helper.setVisible(R.id.tv_Fir,true);
                break;
            case 2:
                helper.setVisible(R.id.ll_shenqing,true);
                break;
            case 3:
                helper.setVisible(R.id.tv_adding,true);
                break;
                default:
                    break;
        }
    }
}
