package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetPersonalResume;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PersonalResumeActivityTest extends UserPagesTest {

    static final String MY_RESUME = "app.chemforum.example/index.php/api/Resume/getMyResume";

    private static String text(PersonalResumeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheResumeAndEditsItsParts() {
        login();
        server.put(MY_RESUME, "{\"code\":200,\"data\":{\"id\":3,\"username\":\"爱丽丝\",\"sex\":2,\"mobile\":\"13800000007\","
                + "\"hope_job\":\"分析员\",\"hope_job_type\":\"全职\",\"hope_job_city\":\"青岛\",\"hope_job_salary\":\"8k\","
                + "\"education\":[{\"id\":8,\"school_name\":\"海大\",\"in_year\":\"2010.09\"}],\"experience\":[]}}");
        PersonalResumeActivity activity = open(PersonalResumeActivity.class, new Intent());
        assertEquals("7", request("Resume/getMyResume").params.get("user_id"));
        waitFor(() -> CINAPP.getInstance().getResume_id() == 3);
        assertEquals("姓        名：爱丽丝", text(activity, R.id.tv_name));
        assertEquals("性        别：女", text(activity, R.id.tv_sex));
        assertEquals("全职/青岛/8k", text(activity, R.id.tv_hopeType));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_addEdu).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_addExperience).getVisibility());

        activity.findViewById(R.id.tv_editor).performClick();
        Intent basic = shadowOf(activity).getNextStartedActivity();
        assertEquals(BasicInformationActivity.class.getName(), basic.getComponent().getClassName());
        assertEquals("爱丽丝", ((GetPersonalResume.DataBean) basic.getSerializableExtra("data")).getUsername());
        activity.findViewById(R.id.tv_editor2).performClick();
        assertEquals("青岛", shadowOf(activity).getNextStartedActivity().getStringExtra("hope_job_city"));
    }

    @Test
    public void withoutAResumeItAsksForOne() {
        login();
        server.put(MY_RESUME, "{\"code\":1002,\"msg\":\"无简历\"}");
        PersonalResumeActivity activity = open(PersonalResumeActivity.class, new Intent());
        request("Resume/getMyResume");
        waitFor(() -> "您还没有简历,请填写简历".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(BasicInformationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
