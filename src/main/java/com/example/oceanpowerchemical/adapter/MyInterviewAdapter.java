/*
 * Binds job-application records into rows showing company, job details, delivery time and status,
 * with the company logo loaded by URL. A row whose status equals the interview-invitation value
 * shows a reply button in place of the status text. Clicks on the reply button and the logo go to
 * the adapter's child click listener, which resolves the row by position.
 */
package com.example.oceanpowerchemical.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetInterviewData;
import com.example.oceanpowerchemical.utils.MyTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyInterviewAdapter extends BaseQuickAdapter<GetInterviewData.DataBean, BaseViewHolder> {
    public MyInterviewAdapter(List<GetInterviewData.DataBean> datas,int type) {
        super(R.layout.item_interview_list, datas);
        this.type = type;
    }

    private int type;
    @Override
    protected void convert(BaseViewHolder helper, GetInterviewData.DataBean data) {
        helper.setText(R.id.tv_name, data.getCompany_name())
                .setText(R.id.tv_job_name, data.getJob_name())
                .setText(R.id.tv_job_salary,data.getJob_salary())
                .setText(R.id.tv_job_location,data.getJob_location())
                .setText(R.id.tv_job_person,data.getJob_person()+"人")
                .setText(R.id.tv_job_year,data.getJob_type())
                .setText(R.id.tv_job_edu,data.getJob_edu())
                .setText(R.id.tv_job_type,data.getJob_type())
                .setText(R.id.tv_time,data.getDeliver_time())
                .setText(R.id.tv_status,data.getStatus())
                //回复邀请
                .addOnClickListener(R.id.tv_reply)
                .addOnClickListener(R.id.img_head)
        ;

            // Exact string match on status; getStatus must be non-null because equals is called on
            // it. The reply button and status label are mutually exclusive, with the status label
            // shown for any other value.
            if(data.getStatus().equals("邀约面试")) {
                helper.setVisible(R.id.tv_reply, true);
                helper.setVisible(R.id.tv_status, false);
            }else{
                helper.setVisible(R.id.tv_reply, false);
                helper.setVisible(R.id.tv_status, true);
            }
        ImageLoader.getInstance().displayImage(data.getCompany_logo() ,(ImageView) helper.getView(R.id.img_head),MyTool.getImageOptions());
    }
}
