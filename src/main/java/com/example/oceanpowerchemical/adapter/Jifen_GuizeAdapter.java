/*
 * Renders one reward-rule card per String array. Index 0 is the bracketed title, index 1 the cycle
 * range, index 2 the maximum rewards per cycle, and index 3 a packed list of actions. The packed
 * list is expanded into one inflated row per action in the right-hand layout.
 */
package com.example.oceanpowerchemical.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.oceanpowerchemical.R;

import java.util.ArrayList;
import java.util.List;

public class Jifen_GuizeAdapter extends BaseQuickAdapter<String[], BaseViewHolder> {

    public Jifen_GuizeAdapter(List<String[]> list) {
        super(R.layout.item_jifen_guize, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, String[] strings) {

        helper.setText(R.id.tv_title,"【"+strings[0]+"】");
        helper.setText(R.id.tv_zhouqi,"周期范围："+strings[1]);
        helper.setText(R.id.tv_maxtime,"周期内最多奖励次数："+strings[2]);
        LinearLayout rightLayout =  helper.getView(R.id.ll_right);
        // actions are "name#points" pairs separated by commas
        String action = strings[3];
        List<String[]> actions = new ArrayList<>();
        String[] one = action.split(",");
        for (int i = 0; i < one.length; i++) {
            // Example: "sign#5,post#2" becomes [sign, 5] and [post, 2]; a part without "#" gives a
            // one-element array and fails at index 1 below.
            actions.add(one[i].split("#"));
        }
        // Cleared first because the holder may be recycled and still hold the action rows of
        // another rule.
        rightLayout.removeAllViews();
        for (int i = 0; i < actions.size(); i++) {
            View view = LayoutInflater.from(rightLayout.getContext()).inflate(R.layout.item_jifen_guize_action,rightLayout,false);
            TextView tv_action = view.findViewById(R.id.tv_action);
            TextView tv_num = view.findViewById(R.id.tv_num);
            tv_action.setText(actions.get(i)[0]);
            tv_num.setText(actions.get(i)[1]);
            rightLayout.addView(view);
        }

    }
}
