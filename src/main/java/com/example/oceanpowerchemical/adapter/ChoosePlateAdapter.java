/*
 * Shows a two-level expandable list. Level-0 items are GetTopicList.DataBean headers shown with
 * item_choose_plate, and level-1 items are ListBean entries shown with item_list_plate; each
 * entity's item type selects the layout and the cast in convert. Tapping a header expands or
 * collapses it at its current adapter position, which inserts or removes its children in the
 * adapter's data. Tapping a child sends its id and title to the ListItemListener given at
 * construction.
 */
package com.example.oceanpowerchemical.adapter;

import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.interfaces.ListItemListener;
import com.example.oceanpowerchemical.json.GetTopicList;

import java.util.List;

/**
 * 选择版块
 * 多种类型 adapter
 */

public class ChoosePlateAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private ListItemListener listItemListener;


    public ChoosePlateAdapter(List<MultiItemEntity> data, ListItemListener listItemListener) {
        super(data);
        // These numbers must match what each entity's getItemType returns, since convert switches
        // on the same values and casts by them.
        addItemType(0, R.layout.item_choose_plate);
        addItemType(1, R.layout.item_list_plate);
        this.listItemListener = listItemListener;

    }

    @Override
    protected void convert(final BaseViewHolder helper,final MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case 0:
                final GetTopicList.DataBean lv0 = (GetTopicList.DataBean) item;
                helper.setText(R.id.tv_title, lv0.getCate_name())
                        .setImageResource(R.id.iv, lv0.isExpanded() ? R.mipmap.arrow_b : R.mipmap.arrow_r);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than at bind time, because
                        // expanding or collapsing earlier headers shifts the positions of rows
                        // already bound.
                        int pos = helper.getAdapterPosition();
                        Log.d("aaa", "Level 0 item pos: " + pos);


                        if (lv0.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }

                    }
                });

                break;
            case 1:
                final GetTopicList.DataBean.ListBean lv1 = (GetTopicList.DataBean.ListBean) item;
                helper.setText(R.id.tv_name, lv1.getTitle());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is called without a null check, so a non-null one must be
                        // passed in.
                        listItemListener.ItemOnClickListener(lv1.getId(),lv1.getTitle());
                    }
                });

                break;
        }
    }

}
