/*
 * Checks the wished-job form. The job and city arrive as intent extras, and only the salary is
 * typed before saving. Saving sends all three to do_hope_job and closes the screen with result
 * code 444. A job name made only of spaces is refused, and no request is sent.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AddHopeJobActivityTest extends UserPagesTest {

    @Test
    public void savesTheWishedJob() {
        login();
        server.put("app.forum.example/index.php/api/Resume/do_hope_job", "{\"code\":200}");
        // The job and city are never typed here, yet the request must still carry them, so the
        // screen has to fill them from the extras.
        AddHopeJobActivity activity = open(AddHopeJobActivity.class, new Intent().putExtra("hope_job", "分析员").putExtra("hope_job_city", "青岛"));
        ((EditText) activity.findViewById(R.id.ed_hope_job_salary)).setText("9k");
        activity.findViewById(R.id.tv_determine).performClick();
        Map<String, String> sent = request("Resume/do_hope_job").params;
        assertEquals("分析员", sent.get("hope_job"));
        assertEquals("青岛", sent.get("hope_job_city"));
        assertEquals("9k", sent.get("hope_job_salary"));
        waitFor(activity::isFinishing);
        assertEquals(444, shadowOf(activity).getResultCode());
    }

    @Test
    public void aJobMustBeNamed() {
        login();
        AddHopeJobActivity activity = open(AddHopeJobActivity.class, new Intent());
        ((EditText) activity.findViewById(R.id.ed_hope_job)).setText("  ");
        activity.findViewById(R.id.tv_determine).performClick();
        assertEquals("请填写期望职位", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(server.last("do_hope_job"));
    }
}
