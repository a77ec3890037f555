/*
 * Binds collected-video rows with title, a content line of user, likes, comments and a reformatted
 * date, and a thumbnail. In delete mode each row shows a checkbox. A change stores the new state
 * in the item and posts FirstEvent("CheckedChange","2") on the default EventBus. setDel re-binds
 * all rows after storing the flag.
 */
package com.example.oceanpowerchemical.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.GetVideoCollectList;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyVideoCollectionAdapter extends BaseQuickAdapter<GetVideoCollectList.DataBean, BaseViewHolder> {

    private boolean isDel = false;

    public MyVideoCollectionAdapter (List<GetVideoCollectList.DataBean> datas) {
        super(R.layout.item_video_collection, datas);
    }

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, GetVideoCollectList.DataBean data) {

        CheckBox checkBox = helper.getView(R.id.checkBox);
        if (isDel){
            checkBox.setVisibility(View.VISIBLE);
        }else{
            checkBox.setVisibility(View.GONE);
        }

        // The listener is detached first so that setChecked cannot fire the one left from the
        // view's previous row, which would write into that other item and post an event.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(data.isChecked());


        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The item records its own state, so it survives recycling and the host can read
                // which rows are checked.
                data.setChecked(isChecked);
                EventBus.getDefault().post(new FirstEvent("CheckedChange","2"));
            }
        });

        CINAPP.getInstance().logE("MyVideoCollectionAdapter", "isDel = " + isDel);

        // Characters 0-1 and 3-4 of time become month and day, e.g. "03-15 10:20" gives "03月15日".
        // A time string shorter than five characters throws StringIndexOutOfBoundsException.
        String new_s =  data.getTime().substring(0,2) + "月" + data.getTime().substring(3,5) + "日";
        helper.setText(R.id.tv_title, data.getTitle()).
                setText(R.id.tv_content, data.getUsername() + " ･ " + data.getSupport() + "赞 ･ " + data.getComment_count() + "评 ･ " + new_s);

        ImageLoader.getInstance().displayImage(data.getThumbnail(), (ImageView) helper.getView(R.id.img_main), MyTool.getImageOptions());

        helper.addOnClickListener(R.id.checkBox);
    }

}
