/*
 * Binds each job listing into an item_recruitment_list row: job name, salary, company name, a
 * condition line and the creation time. It then loads the company logo into img_head through the
 * shared Universal Image Loader instance, with the options from MyTool.
 */
package com.example.oceanpowerchemical.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetJobLists;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RecruitmentAdapter extends BaseQuickAdapter<GetJobLists.DataBean,BaseViewHolder> {
    public RecruitmentAdapter(@Nullable List<GetJobLists.DataBean> datas) {
        super(R.layout.item_recruitment_list,datas);
    }
    @Override
    protected void convert(BaseViewHolder helper, GetJobLists.DataBean data) {
        // The condition line joins city, education and job type with two spaces each. For example,
        // city "A", education "B" and type "C" give "A  B  C".
        helper.setText(R.id.tv_typeName,data.getJob_name()).setText(R.id.tv_money,data.getJob_salary()).
                setText(R.id.tv_companyName,data.getName()).setText(R.id.tv_condition,data.getJob_city()+"  "+
                        data.getJob_edu()+"  "+data.getJob_type()).setText(R.id.tv_time,data.getCreate_time());
        ImageLoader.getInstance().displayImage(data.getLogo(), (ImageView) helper.getView(R.id.img_head), MyTool.getImageOptions());
    }
}
