/*
 * Shows a list of DirectionData.DataBean titles as toggleable entries in a RecyclerView.
 * onCreateViewHolder inflates item_direction and attaches a click listener that flips the bean's
 * is_select between 0 and 1 and recolours the text at once. onBindViewHolder repaints colour and
 * text size from the bean on every bind, so recycled rows match their data. The adapter holds the
 * caller's list by reference, and setNewData swaps it and rebinds everything.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.DirectionData;

import java.util.List;

public class DirectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //属性
    private OnMyChannelItemClickListener mChannelItemClickListener;
    /**
     * item的类型
     */
    public static final int TYPE_MY = 1;
    private LayoutInflater mInflater;
    /**
     * Held by reference, so the is_select changes made by the click handler are visible to whoever
     * owns this list; a null list makes getItemCount throw.
     */
    private List<DirectionData.DataBean> mMyChannelItems;

    public DirectionAdapter(Context context, List<DirectionData.DataBean> channelItems) {
        mInflater = LayoutInflater.from(context);
        mMyChannelItems = channelItems;
    }

    /**
     * Replaces the whole backing list and rebinds every visible row; there is no item-level
     * diffing.
     */
    public void setNewData(List<DirectionData.DataBean> channelItems) {
        mMyChannelItems = channelItems;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same type, so the switch in onCreateViewHolder always reaches its
        // single case; any other viewType would return a null holder.
        return TYPE_MY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Final copies let the anonymous click listener capture the parent and holder.
        final ViewGroup parent1 = parent;
        switch (viewType) {

            case TYPE_MY:
                View myView = mInflater.inflate(R.layout.item_direction, parent, false);
                holder = new MyViewHolder(myView);

                final RecyclerView.ViewHolder holder1 = holder;
                ((MyViewHolder) holder).text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder1.getAdapterPosition();
                        // A holder that is being removed or laid out has no adapter position, so
                        // the click is ignored.
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        int is_select = mMyChannelItems.get(pos).getIs_select();
                        // Any value other than 0 counts as selected and is reset to 0. The colours
                        // here match onBindViewHolder (1 gets color_login, 0 gets color_FF2A00),
                        // so a later rebind shows the same state.
                        if (is_select == 0) {//未选中改为选中
                            mMyChannelItems.get(pos).setIs_select(1);
                            ((MyViewHolder) holder1).text.setTextColor(parent1.getContext().getResources().getColor(R.color.color_login));
                        } else {//选中改为未选中
                            mMyChannelItems.get(pos).setIs_select(0);
                            ((MyViewHolder) holder1).text.setTextColor(parent1.getContext().getResources().getColor(R.color.color_FF2A00));
                        }
                    }
                });
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


        if (holder instanceof MyViewHolder) {
            MyViewHolder myHolder = (MyViewHolder) holder;
            myHolder.text.setTag(Integer.valueOf(mMyChannelItems.get(position).getIs_select()));
            String name = mMyChannelItems.get(position).getTitle();
            myHolder.text.setText(name);
            int is_select = mMyChannelItems.get(position).getIs_select();
            if (is_select==0){
                myHolder.text.setTextColor(myHolder.text.getContext().getResources().getColor(R.color.color_FF2A00));
            }else{
                myHolder.text.setTextColor(myHolder.text.getContext().getResources().getColor(R.color.color_login));
            }
            // Long titles get a smaller font: a 7-character title is drawn at 11sp, a 6-character
            // one at 14sp.
            if (name.length() > 6) {
                myHolder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            } else {
                myHolder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            // INVISIBLE rather than GONE keeps the edit icon's space in the layout, so every row
            // keeps the same geometry.
            myHolder.imgEdit.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mMyChannelItems.size();
    }




    /**
     * Caches the tv and img_edit lookups so binding does not search the view tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView text;
        private ImageView imgEdit;


        public MyViewHolder(View itemView) {
            super(itemView);

            text = (TextView) itemView.findViewById(R.id.tv);
            imgEdit = (ImageView) itemView.findViewById(R.id.img_edit);


        }
    }


    public interface OnMyChannelItemClickListener {
        void onItemClick(View v, int position);
    }

    public void setOnMyChannelItemClickListener(OnMyChannelItemClickListener channelItemClickListener) {
        this.mChannelItemClickListener = channelItemClickListener;
    }


}
