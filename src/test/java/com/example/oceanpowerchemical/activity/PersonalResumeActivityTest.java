/*
 * Checks the personal resume screen. Loading the resume fills the fields, stores the resume id on
 * the app, and shows the add-education and add-experience rows according to whether those lists
 * are empty. The edit buttons open BasicInformationActivity or another editor with the loaded
 * data. A 1002 answer prompts with a toast and opens BasicInformationActivity. The avatar flow
 * runs from the album pick through an upload to setAvatar.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetPersonalResume;

import org.junit.Test;
import java.io.File;

import org.robolectric.RuntimeEnvironment;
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
        // The resume id is stored on the CINAPP singleton; waiting on it shows the answer has been
        // handled.
        waitFor(() -> CINAPP.getInstance().getResume_id() == 3);
        assertEquals("姓        名：爱丽丝", text(activity, R.id.tv_name));
        // sex 2 is shown as "女".
        assertEquals("性        别：女", text(activity, R.id.tv_sex));
        // hope_job_type, city and salary are joined with slashes.
        assertEquals("全职/青岛/8k", text(activity, R.id.tv_hopeType));
        // One education entry hides the add-education row, and the empty experience list leaves
        // add-experience visible.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_addEdu).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_addExperience).getVisibility());

        activity.findViewById(R.id.tv_editor).performClick();
        Intent basic = shadowOf(activity).getNextStartedActivity();
        assertEquals(BasicInformationActivity.class.getName(), basic.getComponent().getClassName());
        // The whole DataBean is passed as a serializable extra.
        assertEquals("爱丽丝", ((GetPersonalResume.DataBean) basic.getSerializableExtra("data")).getUsername());
        activity.findViewById(R.id.tv_editor2).performClick();
        // The second editor gets the job-wish fields as separate extras.
        assertEquals("青岛", shadowOf(activity).getNextStartedActivity().getStringExtra("hope_job_city"));
    }

    @Test
    public void withoutAResumeItAsksForOne() {
        login();
        server.put(MY_RESUME, "{\"code\":1002,\"msg\":\"无简历\"}");
        PersonalResumeActivity activity = open(PersonalResumeActivity.class, new Intent());
        request("Resume/getMyResume");
        // Code 1002 shows the prompt toast and starts BasicInformationActivity.
        waitFor(() -> "您还没有简历,请填写简历".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(BasicInformationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPictureFromTheAlbumIsUploadedAndBecomesTheAvatar() {
        login();
        server.put(MY_RESUME, "{\"code\":200,\"data\":{\"id\":3,\"username\":\"爱丽丝\",\"education\":[],\"experience\":[]}}");
        server.put("app.chemforum.example/index.php/api/Upload/upload", "{\"code\":200,\"msg\":\"\",\"data\":{\"id\":\"55\"}}");
        server.put("app.chemforum.example/index.php/api/Resume/setAvatar", "{\"code\":200,\"msg\":\"\"}");
        PersonalResumeActivity activity = open(PersonalResumeActivity.class, new Intent());
        request("Resume/getMyResume");
        activity.findViewById(R.id.img_head).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        // The album item starts an activity for result, and its intent is captured so a result can
        // be fed back.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(picture("head.png")))));
        // The picked file is uploaded under "file", and the id the upload returns, "55", is then
        // sent as the avatar to setAvatar.
        assertEquals("head.png", request("Upload/upload").params.get("file"));
        assertEquals("55", request("Resume/setAvatar").params.get("avatar"));
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }
}
