/*
 * Lists a resume's education or work entries as a vertical timeline, chosen once by type for
 * count, item, row text and click target alike. Each row hides its upper connector on the first
 * entry and its lower connector on the last. A tap hands the tapped entry to the matching screen
 * as the "data" extra.
 */
package com.example.oceanpowerchemical.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.AddEduExperienceActivity;
import com.example.oceanpowerchemical.activity.AddWorkExperienceActivity;
import com.example.oceanpowerchemical.json.GetPersonalResume;

import java.util.List;

/**
 * Resume timeline: type 1 lists the education entries, type 2 the work experience entries. A tap
 * opens the entry's edit screen with the entry as "data".
 */
public class TimelineAdapter extends BaseAdapter {
    private Context context;
    private List<GetPersonalResume.DataBean.EducationBean> eduList;
    private List<GetPersonalResume.DataBean.ExperienceBean> experienceList;
    /**
     * 1 selects education; every other value selects work experience. Only the selected list is
     * ever read, so the other one may be null.
     */
    private int type;

    public TimelineAdapter(Context context, List<GetPersonalResume.DataBean.EducationBean> eduList,
                           List<GetPersonalResume.DataBean.ExperienceBean> experienceList, int type) {
        this.context = context;
        this.eduList = eduList;
        this.experienceList = experienceList;
        this.type = type;
    }

    @Override
    public int getCount() {
        return type == 1 ? eduList.size() : experienceList.size();
    }

    @Override
    public Object getItem(int position) {
        return type == 1 ? eduList.get(position) : experienceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_timeline, parent, false);
        }
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tvInfo = (TextView) convertView.findViewById(R.id.tv_info);
        // The connectors join neighbouring rows: with 3 entries, row 0 hides the top line, row 2
        // the bottom line and row 1 shows both; a single entry hides both.
        convertView.findViewById(R.id.view_top_line).setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        convertView.findViewById(R.id.view_bottom_line).setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        if (type == 1) {
            GetPersonalResume.DataBean.EducationBean edu = eduList.get(position);
            tvTime.setText(edu.getIn_year() + " - " + edu.getOut_year());
            tvName.setText(edu.getSchool_name());
            tvInfo.setText(edu.getMajor_name() + " | " + edu.getEdu());
        } else {
            GetPersonalResume.DataBean.ExperienceBean work = experienceList.get(position);
            tvTime.setText(work.getIn_time() + " - " + work.getOut_time());
            tvName.setText(work.getCompany_name() + " | " + work.getJob_name());
            tvInfo.setText(work.getContent());
        }
        // A new listener is set on every bind, so a recycled row opens the entry of the position
        // it was last bound to.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, type == 1 ? AddEduExperienceActivity.class : AddWorkExperienceActivity.class);
                // The extra carries the entry object itself, so the bean type must be Serializable
                // or Parcelable for putExtra to accept it.
                intent.putExtra("data", type == 1 ? eduList.get(position) : experienceList.get(position));
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
