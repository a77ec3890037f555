/*
 * Feeds an AdapterView one text row per entry of either the brand list or the type list, as chosen
 * by type, and colours the row whose title equals the current selection. Both lists and type are
 * fixed at construction. upData only swaps the selected name and asks the view to rebind, so the
 * highlight moves without rebuilding the adapter.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.json.GetAttachAssortList;

import java.util.List;

public class AccessorPopAdapter extends BaseAdapter {
    private List<GetAttachAssortList.DataBean> brandList;
    private List<GetAttachAssortList.DataBean.SonBean> typeList;
    /**
     * Any value other than 1, not only 2, selects typeList.
     */
    private int type;   //   1 品牌  2  类型
    public Context context;
    /**
     * Compared with equals against each title, so it must be non-null; a name matching no title
     * leaves every row in the normal colour.
     */
    private String name;    //当前选择的品牌或类型

    public AccessorPopAdapter(Context context, int type, List<GetAttachAssortList.DataBean>
            brandList, List<GetAttachAssortList.DataBean.SonBean> typeList, String name) {
        this.context = context;
        this.type = type;
        this.brandList = brandList;
        this.typeList = typeList;
        this.name = name;
    }

    @Override
    public int getCount() {
        // Only the list picked by type is read, here and in getView, so the other list is never
        // touched.
        return type == 1 ? brandList.size() : typeList.size();
    }

    /**
     * notifyDataSetChanged makes the view rebind its visible rows, clearing the old highlight and
     * painting the new one.
     */
    public void upData(String name) {
        this.name = name;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed as an Integer, not the data bean.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        final ViewHolder viewHolder;
        // Rows are recycled: a new row is inflated and its TextView looked up once, then cached in
        // the tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_accessor, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        // Colour and text are both set on every bind because a recycled row may still carry the
        // highlight of an earlier position; if highlighted "A" scrolls off and its view is reused
        // for "B", the else branch resets it to tv_main.
        if (type == 1) {
            if (name.equals(brandList.get(i).getTitle())) {
                viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.main_color));
            } else {
                viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.tv_main));
            }
            viewHolder.tv_name.setText(brandList.get(i).getTitle());
        } else {
            if (name.equals(typeList.get(i).getTitle())) {
                viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.main_color));
            } else {
                viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.tv_main));
            }
            viewHolder.tv_name.setText(typeList.get(i).getTitle());
        }


        return convertView;
    }

    class ViewHolder {
        public TextView tv_name;
    }


}
