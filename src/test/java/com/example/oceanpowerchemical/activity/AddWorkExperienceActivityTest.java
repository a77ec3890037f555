package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;
import com.example.oceanpowerchemical.json.GetPersonalResume;
import com.google.gson.Gson;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AddWorkExperienceActivityTest extends UserPagesTest {

    @Test
    public void savesTheEditedExperience() {
        login();
        server.put("app.forum.example/index.php/api/Resume/do_experience", "{\"code\":200}");
        GetPersonalResume.DataBean.ExperienceBean job = new Gson().fromJson("{\"id\":6,\"company_name\":\"甲公司\",\"job_name\":\"化验员\","
                + "\"in_time\":\"2014.07\",\"out_time\":\"2018.03\",\"content\":\"化验\"}", GetPersonalResume.DataBean.ExperienceBean.class);
        // Because the Gson-built entry is passed under data, the save carries its id 6 as
        // experience_id.
        AddWorkExperienceActivity activity = open(AddWorkExperienceActivity.class, new Intent().putExtra("data", job));
        ((EditText) activity.findViewById(R.id.ed_job_name)).setText("主管");
        activity.findViewById(R.id.tv_out_time).performClick();
        // This uses the shared pick, which turns the wheels in order without counting them; 2019
        // and 5 are sent as 2019.05.
        pick(2019, 5);
        activity.findViewById(R.id.tv_determine).performClick();
        Map<String, String> sent = request("Resume/do_experience").params;
        assertEquals("6", sent.get("experience_id"));
        assertEquals("主管", sent.get("job_name"));
        // The start time was never touched, so it must come from the entry that was passed in.
        assertEquals("2014.07", sent.get("in_time"));
        assertEquals("2019.05", sent.get("out_time"));
        waitFor(activity::isFinishing);
        assertEquals(444, shadowOf(activity).getResultCode());
    }

    @Test
    public void aRefusedSaveStaysOpen() {
        login();
        // A reply with code -1 is a refusal, and only its msg is shown.
        server.put("app.forum.example/index.php/api/Resume/do_experience", "{\"code\":-1,\"msg\":\"时间有误\"}");
        GetPersonalResume.DataBean.ExperienceBean job = new Gson().fromJson("{\"id\":6,\"company_name\":\"甲公司\",\"job_name\":\"化验员\","
                + "\"in_time\":\"2014.07\",\"out_time\":\"2018.03\"}", GetPersonalResume.DataBean.ExperienceBean.class);
        AddWorkExperienceActivity activity = open(AddWorkExperienceActivity.class, new Intent().putExtra("data", job));
        activity.findViewById(R.id.tv_determine).performClick();
        request("Resume/do_experience");
        waitFor(() -> "时间有误".equals(ShadowToast.getTextOfLatestToast()));
        // After a refused save the screen does not finish.
        assertEquals(false, activity.isFinishing());
    }
}
