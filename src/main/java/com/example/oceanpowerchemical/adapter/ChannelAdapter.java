/*
 * Maps one flat position range onto two lists: position 0 is the my-channels header, 1 to m are my
 * channels, m+1 is the other header, and the rest are other channels. Each index lookup therefore
 * subtracts 1 or m+2. The shared isEditMode flag is flipped by the header button or set by a long
 * press, and every bind reads it. A caller-supplied ItemTouchHelper runs drags and calls
 * onItemMove, which reorders my list live. The moved flag makes the listener hear once, when the
 * drag ends.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.helper.OnDragVHListener;
import com.example.oceanpowerchemical.helper.OnItemMoveListener;
import com.example.oceanpowerchemical.json.ChannelEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel editor grid: a header, the user's channels, a second header and the other channels
 * (view types 0 to 3). Tapping a channel of mine opens it, or in edit mode moves it to the others;
 * tapping another channel adds it to mine; a long press enters edit mode and drags my channel.
 * The given lists are changed in place, and every change ends with onItemModify.
 */
public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnItemMoveListener {
    /**
     * View types double as the sections in position order; getItemViewType derives them from the
     * size of my list.
     */
    public static final int TYPE_MY_CHANNEL_HEADER = 0;
    public static final int TYPE_MY = 1;
    public static final int TYPE_OTHER_CHANNEL_HEADER = 2;
    public static final int TYPE_OTHER = 3;

    private Context context;
    private LayoutInflater mInflater;
    /**
     * Used only to start a drag from a long press on one of my channels.
     */
    private ItemTouchHelper mItemTouchHelper;
    private List<ChannelEntity> mMyChannelItems;
    private List<ChannelEntity> mOtherChannelItems;
    /**
     * Shared by all cells: it shows the edit marks and the header's "完成"/"编辑" text, and decides
     * whether tapping my channel opens it or moves it.
     */
    private boolean isEditMode;
    /**
     * Set during a drag that changed the order, cleared when the drag finishes.
     */
    private boolean moved;
    private OnMyChannelItemClickListener mChannelItemClickListener;

    public interface OnMyChannelItemClickListener {
        void onItemClick(View v, int position);

        void onItemModify();
    }

    public ChannelAdapter(Context context, ItemTouchHelper helper, List<ChannelEntity> mMyChannelItems, List<ChannelEntity> mOtherChannelItems) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mItemTouchHelper = helper;
        // Null lists become empty lists, so the size and index math works from the start.
        this.mMyChannelItems = mMyChannelItems == null ? new ArrayList<ChannelEntity>() : mMyChannelItems;
        this.mOtherChannelItems = mOtherChannelItems == null ? new ArrayList<ChannelEntity>() : mOtherChannelItems;
    }

    public void setNewData(List<ChannelEntity> mMyChannelItems, List<ChannelEntity> mOtherChannelItems) {
        // The lists are stored as given and then changed in place by clicks and drags.
        this.mMyChannelItems = mMyChannelItems;
        this.mOtherChannelItems = mOtherChannelItems;
        notifyDataSetChanged();
    }

    public void setOnMyChannelItemClickListener(OnMyChannelItemClickListener listener) {
        this.mChannelItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 3 of mine and 2 others: 0 is a header, 1 to 3 are mine, 4 is the other
        // header, and 5 to 6 are others, for a count of 7.
        int my = mMyChannelItems.size();
        if (position == 0) {
            return TYPE_MY_CHANNEL_HEADER;
        } else if (position <= my) {
            return TYPE_MY;
        } else if (position == my + 1) {
            return TYPE_OTHER_CHANNEL_HEADER;
        }
        return TYPE_OTHER;
    }

    @Override
    public int getItemCount() {
        // The 2 counts the two header rows.
        return mMyChannelItems.size() + mOtherChannelItems.size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both headers share one layout; onBindViewHolder tells them apart by position.
        if (viewType == TYPE_MY_CHANNEL_HEADER || viewType == TYPE_OTHER_CHANNEL_HEADER) {
            return new HeaderViewHolder(mInflater.inflate(R.layout.item_channel_header, parent, false));
        } else if (viewType == TYPE_MY) {
            return new MyViewHolder(mInflater.inflate(R.layout.item_channel, parent, false));
        }
        return new OtherViewHolder(mInflater.inflate(R.layout.item_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder h = (HeaderViewHolder) holder;
            // Only the header at position 0 shows the edit button.
            boolean my = position == 0;
            h.tvTitle.setText(my ? "我的频道" : "其他频道");
            h.tvBtnEdit.setVisibility(my ? View.VISIBLE : View.GONE);
            h.tvBtnEdit.setText(isEditMode ? "完成" : "编辑");
            h.tvBtnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every row is redrawn so that the edit marks and the button text follow the
                    // new mode.
                    isEditMode = !isEditMode;
                    notifyDataSetChanged();
                }
            });
        } else if (holder instanceof MyViewHolder) {
            final MyViewHolder h = (MyViewHolder) holder;
            h.textView.setText(mMyChannelItems.get(position - 1).getName());
            h.imgEdit.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because the cell may have moved since
                    // binding. A stale or missing position (-1 gives -2) fails the guard and the
                    // click is dropped.
                    int index = h.getAdapterPosition() - 1;
                    if (index < 0 || index >= mMyChannelItems.size()) {
                        return;
                    }
                    if (isEditMode) {
                        // In edit mode the channel leaves my list and goes to the front of the
                        // other list.
                        mOtherChannelItems.add(0, mMyChannelItems.remove(index));
                        notifyDataSetChanged();
                        modified();
                    } else if (mChannelItemClickListener != null) {
                        mChannelItemClickListener.onItemClick(v, index);
                    }
                }
            });
            h.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press always starts a drag, switching to edit mode first if needed.
                    if (!isEditMode) {
                        isEditMode = true;
                        showEditViews((RecyclerView) h.itemView.getParent());
                    }
                    mItemTouchHelper.startDrag(h);
                    return true;
                }
            });
        } else {
            final OtherViewHolder h = (OtherViewHolder) holder;
            // Example with 3 of mine: position 5 is other index 5 - 3 - 2 = 0.
            h.textView.setText(mOtherChannelItems.get(position - mMyChannelItems.size() - 2).getName());
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = h.getAdapterPosition() - mMyChannelItems.size() - 2;
                    if (index < 0 || index >= mOtherChannelItems.size()) {
                        return;
                    }
                    // In any mode, a tapped other channel is appended to the end of my list.
                    mMyChannelItems.add(mOtherChannelItems.remove(index));
                    notifyDataSetChanged();
                    modified();
                }
            });
        }
    }

    /**
     * Shows the edit marks on the cells in view without rebinding, so a drag can start at once.
     */
    private void showEditViews(RecyclerView parent) {
        // Only the rows currently laid out are updated; the others get the marks on their next
        // bind because isEditMode is already true.
        for (int i = 0; i < parent.getChildCount(); i++) {
            RecyclerView.ViewHolder vh = parent.getChildViewHolder(parent.getChildAt(i));
            if (vh instanceof MyViewHolder) {
                ((MyViewHolder) vh).imgEdit.setVisibility(View.VISIBLE);
            } else if (vh instanceof HeaderViewHolder && vh.getAdapterPosition() == 0) {
                ((HeaderViewHolder) vh).tvBtnEdit.setText("完成");
            }
        }
    }

    private void modified() {
        if (mChannelItemClickListener != null) {
            mChannelItemClickListener.onItemModify();
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Adapter positions are one past list indexes because of the header, so a move from 2 to 4
        // takes my item 1 to index 3. Only my list is changed, so both positions must lie in my
        // section.
        ChannelEntity item = mMyChannelItems.remove(fromPosition - 1);
        mMyChannelItems.add(toPosition - 1, item);
        notifyItemMoved(fromPosition, toPosition);
        // Only the flag is set here, so the listener is not told at every step of one drag.
        moved = true;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvBtnEdit;

        HeaderViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.tv_header_title);
            tvBtnEdit = (TextView) view.findViewById(R.id.tv_btn_edit);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements OnDragVHListener {
        TextView textView;
        ImageView imgEdit;

        MyViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.tv_channel);
            imgEdit = (ImageView) view.findViewById(R.id.img_edit);
        }

        @Override
        public void onItemSelected() {
            // The channel is highlighted while it is held for dragging.
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_d4));
        }

        @Override
        public void onItemFinish() {
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_eb));
            // The listener is told only when the drag reordered something; a long press without a
            // move reports nothing.
            if (moved) {
                moved = false;
                modified();
            }
        }
    }

    class OtherViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        OtherViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.tv_channel);
        }
    }
}
