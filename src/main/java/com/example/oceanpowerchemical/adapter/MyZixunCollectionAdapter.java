/*
 * Binds collected rows with title, a line of user, likes, replies and time, and an image from
 * imglink. In delete mode each row shows a checkbox. A checkbox change stores the state in the
 * item and posts FirstEvent("CheckedChange","3") on the default EventBus. setDel stores the flag
 * and re-binds every row.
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
import com.example.oceanpowerchemical.json.GetZixunCollectList;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyZixunCollectionAdapter extends BaseQuickAdapter<GetZixunCollectList.DataBean, BaseViewHolder> {

    private boolean isDel = false;

    public MyZixunCollectionAdapter (List<GetZixunCollectList.DataBean> datas) {
        super(R.layout.item_zixun_collection, datas);
    }

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, GetZixunCollectList.DataBean data) {

        CheckBox checkBox = helper.getView(R.id.checkBox);
        if (isDel){
            checkBox.setVisibility(View.VISIBLE);
        }else{
            checkBox.setVisibility(View.GONE);
        }

        // The old listener is removed before setChecked, so restoring this row's state neither
        // changes another item nor posts an event.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(data.isChecked());


        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new state is saved in the item, so re-binding the row shows it again and the
                // host can collect the checked items.
                data.setChecked(isChecked);
                EventBus.getDefault().post(new FirstEvent("CheckedChange","3"));
            }
        });

        // Unlike the video list, time is shown exactly as received.
        helper.setText(R.id.tv_title, data.getTitle()).
                setText(R.id.tv_content, data.getUsername() + " ･ " + data.getSupport() + "赞 ･ " + data.getReplies() + "评 ･ " + data.getTime());

        ImageLoader.getInstance().displayImage(data.getImglink(), (ImageView) helper.getView(R.id.img_main), MyTool.getImageOptions());

        helper.addOnClickListener(R.id.checkBox);
    }

}
