/*
 * Lists selectable filter entries as text rows and colours the chosen row with the login accent
 * colour. The chosen entry is matched by name against selData; when selData is null, the first row
 * counts as chosen. setmData swaps the list, the selection and the type together and redraws. A
 * tap recolours that row at once and reports the type and the tapped entry to the registered
 * listener.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.RettypesData;

import java.util.ArrayList;
import java.util.List;

public class JifenJiluSelAdapter extends RecyclerView.Adapter<JifenJiluSelAdapter.ViewHolder> {

    /**
     * Only passed back to the listener unchanged, so the caller can tell which list a tap came
     * from.
     */
    int type;
    private Context mContext;
    RettypesData.ItemBean selData;
    List<RettypesData.ItemBean> mData = new ArrayList<>();


    /**
     * Leaves mData as an empty list and selData null until setmData is called.
     */
    public JifenJiluSelAdapter(Context context) {
        this.mContext = context;
    }

    public JifenJiluSelAdapter(Context context, List<RettypesData.ItemBean> list, RettypesData.ItemBean sel, int type) {
        this.mContext = context;
        this.mData = list;
        this.selData = sel;
        this.type = type;
    }

    public List<RettypesData.ItemBean> getmData() {
        return mData;
    }

    public void setmData(List<RettypesData.ItemBean> list, RettypesData.ItemBean sel, int type) {
        this.mData = list;
        this.selData = sel;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_jifen_jilu_sel, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Reset to black first because a recycled holder may still carry the highlight from
        // another row.
        holder.tv_title.setTextColor(holder.tv_title.getResources().getColor(R.color.black));
        holder.tv_title.setText(mData.get(position).getName());

        if (selData == null) {
            if (position == 0) {
                holder.tv_title.setTextColor(holder.tv_title.getResources().getColor(R.color.color_login));
            }
        } else {
            // Matching is by name, so every row whose name equals the selected one is highlighted.
            if (mData.get(position).getName().equals(selData.getName())) {
                holder.tv_title.setTextColor(holder.tv_title.getResources().getColor(R.color.color_login));
            }
        }

        holder.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this row is recoloured here; a row highlighted earlier keeps its colour
                // until the list is rebound, for example through setmData.
                holder.tv_title.setTextColor(holder.tv_title.getResources().getColor(R.color.color_login));
                // setOnItemClickListener must have been called before the first tap, otherwise
                // this throws NullPointerException.
                onItemClickListener.onItemClick(type, mData.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int type, RettypesData.ItemBean data);
    }

}
