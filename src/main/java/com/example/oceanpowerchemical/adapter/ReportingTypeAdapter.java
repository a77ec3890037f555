/*
 * Shows report types in a RecyclerView; each row has a name and a withdraw control, tv_chexiao,
 * that is visible only while the item is checked. The checked flag lives on each ReportingTypeList
 * item, so onBindViewHolder derives text colour and visibility from it. Clicking the withdraw
 * control clears the flag and repaints that row directly. Clicks on the name go to the
 * OnItemClickListener, which is called without a null check and so must be set before the user can
 * click.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.ReportingTypeList;

import java.util.List;

public class ReportingTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ReportingTypeList> mReportingTypeList;
    private LayoutInflater mInflater;
    OnItemClickListener mOnItemClickListener;

    public ReportingTypeAdapter(Context context, List<ReportingTypeList> reportingTypeList) {
        mInflater = LayoutInflater.from(context);
        mReportingTypeList = reportingTypeList;
    }
    /**
     * Replaces the backing list by reference and redraws every row. The list must not be null,
     * because getItemCount reads its size.
     */
    public void setNewData(List<ReportingTypeList> reportingTypeList){
        mReportingTypeList=reportingTypeList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View view = mInflater.inflate(R.layout.item_reporting, parent, false);
        final MyViewHolder myHolder = new MyViewHolder(view);
        // Listeners are attached once per holder and read getAdapterPosition when the click
        // happens, so a recycled holder reports the row it shows now, not the one it was created
        // for.
        myHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = myHolder.getAdapterPosition();
                mOnItemClickListener.onItemClick(view, position);
            }
        });
        myHolder.tv_chexiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = myHolder.getAdapterPosition();
                // Only a checked item reacts. It is unchecked, its text goes back to color_3d and
                // the control hides, which matches what onBindViewHolder would draw, with no
                // notify call.
                if (mReportingTypeList.get(position).isChecked()){
                    mReportingTypeList.get(position).setChecked(false);
                    myHolder.textView.setTextColor(parent.getContext().getResources().getColor(R.color.color_3d));
                    myHolder.tv_chexiao.setVisibility(View.INVISIBLE);
                }
            }
        });
        return myHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns MyViewHolder, so holders from this adapter always
        // pass this check.
        if (holder instanceof MyViewHolder) {
            MyViewHolder myHolder = (MyViewHolder) holder;
            String text = mReportingTypeList.get(position).getName();
            myHolder.textView.setText(text);
            // Checked items get color_eb text and a visible withdraw control. Unchecked items get
            // color_3d and a hidden control. Setting both cases keeps recycled rows from carrying
            // old state.
            if (mReportingTypeList.get(position).isChecked()){
                myHolder.textView.setTextColor(myHolder.textView.getContext().getResources().getColor(R.color.color_eb));
                myHolder.tv_chexiao.setVisibility(View.VISIBLE);
            }else {
                myHolder.textView.setTextColor(myHolder.textView.getContext().getResources().getColor(R.color.color_3d));
                myHolder.tv_chexiao.setVisibility(View.INVISIBLE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return mReportingTypeList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {//填充onCreateViewHolder方法返回的holder中的控件
        private TextView textView;
        private TextView tv_chexiao;

        public MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv);
            tv_chexiao= itemView.findViewById(R.id.tv_chexiao);
        }
    }

    /**
     * The click handlers read this field when a click happens, so setting it once before the user
     * can click is enough.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
