/*
 * Binds local-file rows: name, size, date and a type label derived from the file name. It shares
 * the delete-mode checkbox scheme of the collection list. A check change sets the item's flag and
 * posts a "CheckedChange" event carrying "0".
 */
package com.example.oceanpowerchemical.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.MyFile;
import com.example.oceanpowerchemical.utils.FileUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyFileAdapter extends BaseQuickAdapter<MyFile, BaseViewHolder> {

    private boolean isDel = false;

    public MyFileAdapter(List<MyFile> data) {
        super(R.layout.item_my_file, data);
    }

    public boolean isDel() {
        return isDel;
    }

    /**
     * Redraws all rows so checkbox visibility follows the new mode.
     */
    public void setDel(boolean del) {
        isDel = del;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, final MyFile data) {
        final CheckBox checkBox = (CheckBox) helper.getView(R.id.checkBox);
        if (isDel) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // The listener is cleared before restoring the checked state, so rebinding a recycled row
        // does not change another file's flag or post an event.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(data.isChecked());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                data.setChecked(isChecked);
                EventBus.getDefault().post(new FirstEvent("CheckedChange", "0"));
            }
        });

        // Appending "" turns size and date into Strings before setText.
        helper.setText(R.id.tv_name, data.getFileName())
                .setText(R.id.post_count, data.getFileSize() + "")
                .setText(R.id.today_post, data.getFileDate() + "");

        // The type label comes from FileUtils.getEndType applied to the file name.
        helper.setText(R.id.tv_type_icon, FileUtils.getEndType(data.getFileName()));

        // The checkbox and the "more" view are forwarded to the adapter's child-click listener.
        helper.addOnClickListener(R.id.checkBox);
        helper.addOnClickListener(R.id.tv_more);
    }

}
