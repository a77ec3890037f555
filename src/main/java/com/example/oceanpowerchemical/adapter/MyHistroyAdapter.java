/*
 * Binds browsing-history records into rows with a checkbox that appears only in delete mode.
 * setDel switches the mode and redraws every row; each row's checked state lives on its record,
 * and every toggle is announced over EventBus so a listener can react to the selection. Rows also
 * show title, a summary line, the first picture if any and a video marker.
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
import com.example.oceanpowerchemical.json.GetHistroyDate;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyHistroyAdapter extends BaseQuickAdapter<GetHistroyDate, BaseViewHolder> {

    /**
     * When true, every row shows its checkbox.
     */
    private boolean isDel = false;
    public boolean isDel() {
        return isDel;
    }
    public void setDel(boolean del) {
        isDel = del;
        // Forces convert to run again for each visible row so checkbox visibility follows the new
        // flag.
        notifyDataSetChanged();
    }public MyHistroyAdapter(List<GetHistroyDate> data) {
        super(R.layout.item_histroy_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GetHistroyDate data) {
        CheckBox checkBox = helper.getView(R.id.checkBox);
        if(isDel){
            checkBox.setVisibility(View.VISIBLE);
        }
        else{
            checkBox.setVisibility(View.GONE);
        }
        // The listener is cleared before setChecked because a recycled checkbox still holds the
        // previous record's listener, which would write this record's state into the old record
        // and post an extra event.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(data.isChecked());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                data.setChecked(isChecked);
                // The event carries only a tag and "0"; a receiver must read the checked states
                // from the records themselves.
                EventBus.getDefault().post(new FirstEvent("CheckedChange_histroy","0"));
            }
        });
        helper.setText(R.id.tv_title, data.getTitle());

        CINAPP.getInstance().logE("MyVideoCollectionAdapter","isDel = "+isDel);
    helper.setText(R.id.tv_title, data.getTitle())
                .setText(R.id.tv_content, data.getUsername()+" ･ "+data.getViews()+"阅 ･ "+data.getReplies() +"评 ･ "+data.getCtime());
        List<String> pic = data.getPic();
        if (pic != null && pic.size() > 0){
            helper.setVisible(R.id.rl_main,true);
            ImageLoader.getInstance().displayImage(pic.get(0),(ImageView) helper.getView(R.id.img_main), MyTool.getImageOptions());
        }else{
            helper.setVisible(R.id.rl_main,false);
        }
        // Any count above zero shows the video icon; zero or negative hides it.
        if(data.getIs_vedio()>0){
            helper.setVisible(R.id.img_video,true);
        }else{
            helper.setVisible(R.id.img_video,false);
        }

        // Checkbox clicks are also reported to the adapter's child click listener.
        helper.addOnClickListener(R.id.checkBox);
    }
}
