/*
 * Tests the job detail screen. The openJob helper signs in, registers a job reply, opens the
 * screen with job id 32 and waits for the city line to be filled. One test sends a résumé and
 * checks that a second tap sends nothing. The other checks that the screen refuses when no résumé
 * is set.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;
import com.example.oceanpowerchemical.application.CINAPP;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RecruitmentDetailActivityTest extends UserPagesTest {

    static final String API = "jobs.sample.example/index.php/api/";

    private RecruitmentDetailActivity openJob() {
        login();
        server.put(API + "Job/detail", "{\"code\":200,\"data\":{\"id\":32,\"company_id\":4,\"is_send\":0,\"job_name\":\"工艺员\","
                + "\"job_person\":\"2\",\"job_city\":\"青岛\",\"name\":\"乙公司\",\"job_detail\":\"<p>要求</p>\"}}");
        RecruitmentDetailActivity activity = open(RecruitmentDetailActivity.class, new Intent().putExtra("id", 32));
        assertEquals("32", request("Job/detail").params.get("id"));
        // The city is shown after a 上班地点: prefix, so seeing this text proves the reply has been
        // bound to the views.
        waitFor(() -> "上班地点: 青岛".equals(((TextView) activity.findViewById(R.id.job_city)).getText().toString()));
        return activity;
    }

    @Test
    public void sendsTheResumeOnce() {
        server.put(API + "Resume/send_resume", "{\"code\":200,\"msg\":\"投递成功\"}");
        // Résumé id 3 is set before opening, and it is sent together with the job and company ids.
        CINAPP.getInstance().setResume_id(3);
        RecruitmentDetailActivity activity = openJob();
        // job_person "2" is shown with 人 appended.
        assertEquals("2人", ((TextView) activity.findViewById(R.id.job_person)).getText().toString());
        activity.findViewById(R.id.ll_send).performClick();
        Map<String, String> sent = request("Resume/send_resume").params;
        assertEquals("32", sent.get("job_id"));
        assertEquals("4", sent.get("company_id"));
        assertEquals("3", sent.get("resume_id"));
        waitFor(() -> "投递成功".equals(ShadowToast.getTextOfLatestToast()));
        // Clears recorded requests so that a second send, if any, would show up.
        server.clear();
        activity.findViewById(R.id.ll_send).performClick();
        // Lets pending work run before checking that no send request was recorded.
        settle();
        assertNull(server.last("Resume/send_resume"));
    }

    @Test
    public void withoutAResumeNothingIsSent() {
        RecruitmentDetailActivity activity = openJob();
        activity.findViewById(R.id.ll_send).performClick();
        // With no résumé id set, the tap only shows this toast.
        assertEquals("您还没简历,请去添加您的简历", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(server.last("Resume/send_resume"));
    }
}
