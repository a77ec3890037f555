/*
 * Binds article-collection rows: author, time, view and reply counts, title and an avatar image.
 * In delete mode each row shows a checkbox. A checkbox change is written into the item's checked
 * flag and announced with a "CheckedChange" event on EventBus, which carries "1" here.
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
import com.example.oceanpowerchemical.json.GetArticleCollectList;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyCollectionAdapter extends BaseQuickAdapter<GetArticleCollectList.DataBean, BaseViewHolder> {

    /**
     * Delete mode. Changing it through setDel redraws every row so the checkboxes appear or
     * disappear together.
     */
    private boolean isDel = false;

    public MyCollectionAdapter(List<GetArticleCollectList.DataBean> datas) {
        super(R.layout.item_collection, datas);
    }

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, final GetArticleCollectList.DataBean data) {
        final CheckBox checkBox = (CheckBox) helper.getView(R.id.checkBox);
        if (isDel) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // The old listener is detached before setChecked. Otherwise restoring a recycled row's
        // state would fire the previous item's listener, change its flag and post a false event.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(data.isChecked());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                data.setChecked(isChecked);
                EventBus.getDefault().post(new FirstEvent("CheckedChange", "1"));
            }
        });

        helper.setText(R.id.tv_auther, data.getAuthor())
                .setText(R.id.tv_time, data.getStime())
                .setText(R.id.tv_yue, data.getViews() + "阅")
                .setText(R.id.tv_ping, data.getReplies() + "评")
                .setText(R.id.tv_name, data.getTitle());

        ImageLoader.getInstance().displayImage(data.getAvatar(), (ImageView) helper.getView(R.id.img_main), MyTool.getImageOptions());

        // Checkbox clicks also reach the adapter's child-click listener, on top of the
        // checked-change listener above.
        helper.addOnClickListener(R.id.checkBox);
    }

}
