/*
 * Binds GetFriendData.DataBean friend requests to item_friend_request_view rows. Each row shows
 * username, avatar, the request note when present, and a formatted time in tv_renzheng2. Delete
 * mode shows a checkbox whose changes update the bean and post FirstEvent("CheckedChange","0") on
 * the default EventBus. Checkbox, tv_more, tv_processing and tv_ignore clicks are passed to the
 * base adapter's child-click handling.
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
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetFriendData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Friend_requestAdapter extends BaseQuickAdapter<GetFriendData.DataBean, BaseViewHolder> {
    private boolean isDel=false;
    public Friend_requestAdapter(List<GetFriendData.DataBean> data) {
        super(R.layout.item_friend_request_view, data);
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
        helper.setVisible(R.id.tv_more,false);
        // tv_renzheng2 is always shown here because it carries the request time rather than a
        // verification title.
        helper.setVisible(R.id.tv_renzheng2,true);
        CheckBox checkBox=helper.getView(R.id.checkBox);
        if (isDel){
            checkBox.setVisibility(View.VISIBLE);
        }else{
            checkBox.setVisibility(View.GONE);
        }
        // Clearing the listener before setChecked keeps a recycled row's restore from firing the
        // old bean's listener.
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
        // The note is shown only when non-empty, and hidden again on rebind so recycled rows do
        // not keep a stale note.
        if (TextUtils.isEmpty(data.getNote())){
            helper.setVisible(R.id.tv_renzheng1,false);
        }else{
            helper.setVisible(R.id.tv_renzheng1,true);
            helper.setText(R.id.tv_renzheng1,data.getNote());
        }
        // dateline is multiplied by 1000 before ms2Date formats it. The long literal keeps the
        // product in long range, so 1,600,000,000 becomes 1,600,000,000,000 without int overflow.
        helper.setText(R.id.tv_renzheng2,CINAPP.getInstance().ms2Date(data.getDateline()*1000L));
        ImageLoader.getInstance().displayImage(data.getAvatar(), ((ImageView)helper.getView(R.id.icon_comment)), MyTool.getImageOptions());


        helper.addOnClickListener(R.id.checkBox);
        helper.addOnClickListener(R.id.tv_more);

        if (position==mData.size()-1){
            helper.setVisible(R.id.line,false);
        }else{
            helper.setVisible(R.id.line,true);
        }
        helper.addOnClickListener(R.id.tv_processing);
        helper.addOnClickListener(R.id.tv_ignore);
    }
}
