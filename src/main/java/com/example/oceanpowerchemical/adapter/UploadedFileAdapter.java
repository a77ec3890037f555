/*
 * Lists selected media files in item_my_file rows, with a checkbox for batch deletion. setDel
 * switches delete mode and redraws all rows so the checkboxes appear or disappear. The checked
 * state is stored on each item's MyFile, and every user toggle posts a "CheckedChange" FirstEvent
 * on the default EventBus. setUploadFile chooses between showing the delete button and showing the
 * file date. It does not notify, so it takes effect on the next bind.
 */
package com.example.oceanpowerchemical.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.MyFile;
import com.example.oceanpowerchemical.utils.FileUtils;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UploadedFileAdapter extends BaseQuickAdapter<SelectMediaData, BaseViewHolder> {
    private boolean isDel = false;
    private boolean isUploadFile = true;

    public UploadedFileAdapter(@Nullable List<SelectMediaData> data) {
        super(R.layout.item_my_file, data);
    }

    public boolean isUploadFile() {
        return isUploadFile;
    }

    public void setUploadFile(boolean uploadFile) {
        isUploadFile = uploadFile;
    }

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectMediaData data) {
        // The root view's tag must hold an Integer before binding. A null tag or another type
        // throws here.
        int p = (int) helper.convertView.getTag();
        final MyFile myFile = data.getmMyFile();
        CheckBox checkBox = helper.getView(R.id.checkBox);
        if (isDel) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // The old listener is removed before setChecked. Otherwise, restoring a recycled checkbox
        // would fire it, writing into another item's MyFile and posting an extra event.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(myFile.isChecked());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                myFile.setChecked(isChecked);
                EventBus.getDefault().post(new FirstEvent("CheckedChange", "0"));
            }
        });
        helper.setText(R.id.tv_name, myFile.getFileName());
        helper.setText(R.id.post_count, "" + myFile.getFileSize());
        helper.setText(R.id.today_post, "" + myFile.getFileDate());
        helper.setText(R.id.tv_type_icon, FileUtils.getEndType(myFile.getFileName()));
        // tv_more and tv_del start hidden. The three addOnClickListener calls route clicks on
        // checkBox, tv_more and tv_del to the adapter's child-click listener.
        helper.setVisible(R.id.tv_more, false);
        helper.setVisible(R.id.tv_del, false);
        helper.addOnClickListener(R.id.checkBox);
        helper.addOnClickListener(R.id.tv_more);
        helper.addOnClickListener(R.id.tv_del);
        // Upload mode shows tv_del and hides the date. Otherwise the date shows and tv_del stays
        // hidden.
        if (isUploadFile) {
            helper.setVisible(R.id.tv_del, true);
            helper.setVisible(R.id.today_post, false);
        } else {
            helper.setVisible(R.id.today_post, true);
        }
    }
}
