/*
 * Binds question rows with the title, answer count and read count. A grid of the question's
 * pictures is shown only when there are any. Each grid gets a new ImageGridGeneralAdapter built
 * with the Context and width given to the constructor.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetMyQuestionData;
import com.example.oceanpowerchemical.widget.NoScrollGridView;

import java.util.List;

public class MyQuestionsAdapter extends BaseQuickAdapter<GetMyQuestionData.DataBean, BaseViewHolder> {

    private ImageGridGeneralAdapter imageGridGeneralAdapter;
    private Context context;
    private int imgwidth;

    public MyQuestionsAdapter (Context context, List<GetMyQuestionData.DataBean> data,int imgwidth) {
        super(R.layout.item_questions_list, data);
        this.imgwidth=imgwidth;
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper,  GetMyQuestionData.DataBean data) {

        // Counts are joined into labelled text before setText, so they are shown as text and never
        // taken as resource ids.
        helper.setText(R.id.tv_content, data.getTitle()).setText(R.id.tv_pcounts, data.getPcounts() + " 回答").setText(R.id.tv_readcount, "阅读数 " + data.getReadcount());

        // Both branches set visibility, because a recycled row could otherwise keep the previous
        // question's grid.
        if (data.getPics().size() > 0) {
            helper.setVisible(R.id.gv_img, true);


            NoScrollGridView gv_img = helper.getView(R.id.gv_img);
            imageGridGeneralAdapter = new ImageGridGeneralAdapter(context,data.getPics(),imgwidth,0);
            gv_img.setAdapter(imageGridGeneralAdapter);

        }else{
            helper.setVisible(R.id.gv_img, false);
        }

    }
}
