/*
 * Shows the caller's picked media as RecyclerView cells and edits that same list in place.
 * getItemCount adds one trailing slot when showAdd holds, getItemViewType marks index list.size()
 * as that add slot, and onBindViewHolder draws either the add button or a media cell. Both view
 * types use one layout. A delete removes from the shared list and redraws everything, so the add
 * cell comes back once the count drops below selectMax.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Grid of picked media (the caller's own list): each cell shows its picture, a badge for videos and
 * a delete button that removes the entry from that list. With an onAddPicClickListener an "add"
 * cell follows the media while fewer than selectMax are picked. Type 1 (verification screens)
 * posts "RenZheng_delImg" after a delete.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private static final int TYPE_ADD = 1;
    private static final int TYPE_MEDIA = 2;
    private Context context;
    private List<SelectMediaData> list = new ArrayList<>();
    /**
     * Default cap of 9: with 9 entries showAdd is false and the add cell disappears.
     */
    private int selectMax = 9;
    /**
     * Only the value 1 is checked, to post the event after a delete; the two-argument constructor
     * passes 0.
     */
    private int type;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this(context, mOnAddPicClickListener, null, 0);
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener, List<SelectMediaData> list, int type) {
        this.context = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
        if (list != null) {
            this.list = list;
        }
        this.type = type;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<SelectMediaData> list) {
        // Replaces the list without notifying, so the grid shows it only after the next notify
        // call.
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    /**
     * Needs both an add listener and room: with selectMax 9 and 4 items it is true and
     * getItemCount returns 5.
     */
    private boolean showAdd() {
        return mOnAddPicClickListener != null && list.size() < selectMax;
    }

    @Override
    public int getItemCount() {
        return showAdd() ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Without the add slot no position reaches list.size(), so every cell is media; with it,
        // only the last position is the add cell.
        return position == list.size() ? TYPE_ADD : TYPE_MEDIA;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // Stops any image load still bound to a recycled media cell so it cannot overwrite the
            // add icon.
            ImageLoader.getInstance().cancelDisplayTask(holder.iv_img);
            holder.iv_img.setImageResource(R.mipmap.ic_add_image);
            holder.iv_del.setVisibility(View.GONE);
            holder.iv_video.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        SelectMediaData data = list.get(position);
        String path = data.getmLocalMedia() != null ? data.getmLocalMedia().getPath() : data.getUpdatedPath();
        if (path != null && !path.contains("://")) {
            path = "file://" + path;
        }
        ImageLoader.getInstance().displayImage(path, holder.iv_img, MyTool.getImageOptions());
        // Types 2 and 11 get the video badge; every other type hides it.
        holder.iv_video.setVisibility(data.getType() == 2 || data.getType() == 11 ? View.VISIBLE : View.GONE);
        holder.iv_del.setVisibility(View.VISIBLE);
        holder.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position at click time, since the bound position goes stale
                // after earlier removals; the check skips a click on a view that is being removed.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && index < list.size()) {
                    list.remove(index);
                    // A full redraw instead of notifyItemRemoved, so the add cell and every
                    // position are recomputed.
                    notifyDataSetChanged();
                    if (type == 1) {
                        EventBus.getDefault().post(new FirstEvent("RenZheng_delImg", "0"));
                    }
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img;
        ImageView iv_video;
        ImageView iv_del;

        public ViewHolder(View view) {
            super(view);
            iv_img = (ImageView) view.findViewById(R.id.iv_img);
            iv_video = (ImageView) view.findViewById(R.id.iv_video);
            iv_del = (ImageView) view.findViewById(R.id.iv_del);
        }
    }
}
