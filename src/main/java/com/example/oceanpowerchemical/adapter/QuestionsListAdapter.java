/*
 * Binds each question into an item_questions_list row: the title, the answer count and the read
 * count as text, plus an image grid that is shown only when the question has pictures. Each bind
 * with pictures builds the grid from the context and image width given at construction.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetQuestionList;
import com.example.oceanpowerchemical.widget.NoScrollGridView;

import java.util.List;

public class QuestionsListAdapter extends BaseQuickAdapter<GetQuestionList.DataBean,BaseViewHolder> {
    private ImageGridGeneralAdapter imageGridGeneralAdapter;
    private int imgwidth;
    private Context context;
    public QuestionsListAdapter(Context context, @Nullable List<GetQuestionList.DataBean> datas,int imgwidth) {
        super(R.layout.item_questions_list,datas);
        this.imgwidth=imgwidth;
        this.context=context;
    }
    @Override
    protected void convert(BaseViewHolder helper, GetQuestionList.DataBean data) {
        helper.setText(R.id.tv_content,data.getTitle()).setText(R.id.tv_pcounts,data.getPcounts()+" 回答").
                setText(R.id.tv_readcount,"阅读数 "+data.getReadcount());
        // getPics() must not be null. An empty list hides the grid, so a recycled row does not
        // keep the previous question's images.
        if (data.getPics().size()>0){
            helper.setVisible(R.id.gv_img,true);
            NoScrollGridView gv_img =  helper.getView(R.id.gv_img);
            // A new grid adapter is made on every bind, so this field only ever holds the adapter
            // of the most recently bound row.
            imageGridGeneralAdapter=new ImageGridGeneralAdapter(context,data.getPics(),imgwidth,0);
            gv_img.setAdapter(imageGridGeneralAdapter);
        }else {
            helper.setVisible(R.id.gv_img,false);
        }
    }
}
