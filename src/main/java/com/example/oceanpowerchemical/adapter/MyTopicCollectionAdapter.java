/*
 * Binds collected-topic rows with title, favourite time, today's post count and logo. In delete
 * mode each row shows a checkbox whose initial state comes from the item. Any checkbox change
 * posts FirstEvent("CheckedChange","0") on the default EventBus. The adapter itself does not
 * record the new state in the item.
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
import com.example.oceanpowerchemical.json.GetTopicListHome;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyTopicCollectionAdapter extends BaseQuickAdapter<GetTopicListHome.DataBean.ListBean, BaseViewHolder> {

    private boolean isDel = false;

    public MyTopicCollectionAdapter (List<GetTopicListHome.DataBean.ListBean> data) {
        super(R.layout.item_topic_collection, data);
    }

    public boolean isDel() {
        return isDel;
    }

    /**
     * Re-binds all rows so that every checkbox shows or hides according to the new flag.
     */
    public void setDel(boolean del) {
        isDel = del;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, GetTopicListHome.DataBean.ListBean data) {

        CheckBox checkBox = helper.getView(R.id.checkBox);
        if (isDel){
            checkBox.setVisibility(View.VISIBLE);
        }else{
            checkBox.setVisibility(View.GONE);
        }

        // The listener from an earlier bind of this view is still attached at this point, so
        // restoring the state here can itself post a CheckedChange event.
        checkBox.setChecked(data.isChecked());

        checkBox .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The event carries only the "0" tag, with no row or new state.
                EventBus.getDefault().post(new FirstEvent("CheckedChange","0"));
            }
        });


        helper.setText(R.id.tv_name, data.getTitle());
        helper.setText(R.id.post_count, data.getFavtime());
        helper.setText(R.id.today_post, data.getToday_post()+"");

        ImageLoader.getInstance().displayImage(data.getLogo(), (ImageView) helper.getView(R.id.img_main), MyTool.getImageOptions());


        // The checkbox is also registered for the base adapter's child-click callback.
        helper.addOnClickListener(R.id.checkBox);
    }
}
