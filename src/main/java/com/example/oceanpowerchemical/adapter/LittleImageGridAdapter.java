/*
 * Backs a grid of picked images, with an "add" tile and per-image delete controls. Tiles with an
 * empty image id show the add icon; all others decode a bitmap from their path. Deleting removes
 * the entry from the list this adapter holds, which is the same list the caller passed in or gave
 * to update. It then refreshes the grid and posts a "DelImg" event on EventBus for other screens
 * to react to.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.interfaces.FirstEvent;
import com.example.oceanpowerchemical.json.ImageGridData;
import com.example.oceanpowerchemical.utils.MyTool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LittleImageGridAdapter extends BaseAdapter {
    private List<ImageGridData.Images> images = new ArrayList<>();
    private Context context;

    public LittleImageGridAdapter(Context context, List<ImageGridData.Images> images) {
        this.context = context;
        this.images = images;
    }

    /**
     * Swaps in a new list reference rather than copying, and redraws.
     */
    public  void update(List<ImageGridData.Images> images){
        this.images = images;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        ImageView image;
        ImageView item_grida_del;
        LinearLayout ll_del;
    }

    @Override
    public int getCount() {
        CINAPP.getInstance().logE("aaa", "imgs.size()=====" + images.size());
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public synchronized View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored. Each call inflates a fresh view, and the ViewHolder is never
        // attached to it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_grid_layout_little, parent, false);

        ViewHolder holder = new ViewHolder();
        holder.image = (ImageView) view.findViewById(R.id.img_main);
        holder.item_grida_del = (ImageView) view.findViewById(R.id.item_grida_del);
        holder.ll_del = (LinearLayout) view.findViewById(R.id.ll_del);

        // An empty image id marks the add-image tile. It cannot be deleted, so its delete area is
        // hidden.
        if (images.get(position).getImgId().equals("")) {
            holder.image.setImageResource(R.mipmap.ic_add_image);
            holder.ll_del.setVisibility(View.GONE);
        } else {
            // If decoding fails with an IOException or runs out of memory, the tile stays without
            // a bitmap but still offers delete.
            try {
                Bitmap bitmap = MyTool.getImage(images.get(position).getImgPath());
                holder.image.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            holder.ll_del.setVisibility(View.VISIBLE);
        }

        // Both the delete area and the delete icon run the same removal. position is the index at
        // bind time, and notifyDataSetChanged rebinds every tile, so the remaining tiles get fresh
        // indexes.
        holder.ll_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                images.remove(position);
                notifyDataSetChanged();
                EventBus.getDefault().post(new FirstEvent("DelImg", "0"));
            }
        });
        holder.item_grida_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                images.remove(position);
                notifyDataSetChanged();
                EventBus.getDefault().post(new FirstEvent("DelImg", "0"));
            }
        });

        return view;
    }


}
