/*
 * Fills each item_ranking_list row from a ranking entry: the username wrapped in 【】, the level
 * name, the total and monthly day counts, the last reward, and the last sign-in time, each with
 * its label.
 */
package com.example.oceanpowerchemical.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetRankingList;

import java.util.List;

public class RankingListAdapter extends BaseQuickAdapter<GetRankingList.DataBean, BaseViewHolder> {
    public RankingListAdapter(@Nullable List<GetRankingList.DataBean> data) {
        super(R.layout.item_ranking_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetRankingList.DataBean data) {
        helper.setText(R.id.tv_username, "【" + data.getUsername() + "】");
        helper.setText(R.id.tv_levelname, data.getLevelname());
        helper.setText(R.id.tv_days, "总天数：" + data.getDays());
        helper.setText(R.id.tv_mdays, "月天数：" + data.getMdays());
        // Concatenating with "" makes the reward a string before it reaches setText.
        helper.setText(R.id.tv_lastreward, "" + data.getLastreward());
        helper.setText(R.id.tv_time, "上次签到时间 ：" + data.getTime());
        // Both branches set visibility because rows are recycled. A null or empty level name makes
        // the view INVISIBLE, so it still keeps its space in the layout.
        if (TextUtils.isEmpty(data.getLevelname())) {
            helper.getView(R.id.tv_levelname).setVisibility(View.INVISIBLE);
        }else {
            helper.getView(R.id.tv_levelname).setVisibility(View.VISIBLE);
        }

    }
}
