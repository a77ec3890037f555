/*
 * Exercises the education form, where dates and the degree are chosen in dialog pickers rather
 * than typed. A local pick finds every NumberPicker in the latest dialog, checks that there is one
 * per value, turns them in order and confirms. The picked values fill the labels and are sent to
 * do_edu as year.month. When the screen is opened with an existing entry it is prefilled and can
 * be deleted by its id. Saving and deleting both close the screen with result code 444.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.ServerTest;
import com.example.oceanpowerchemical.application.CINAPP;
import com.example.oceanpowerchemical.json.GetPersonalResume;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AddEduExperienceActivityTest extends ServerTest {

    /**
     * Walks the view tree depth first and collects the pickers in child order, so the first value
     * given goes to the first wheel found.
     */
    private static void wheels(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) {
            out.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Turns the open picker's wheels to these values and confirms. */
    private static void pick(int... values) {
        List<NumberPicker> list = new ArrayList<>();
        wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list);
        // Fails early when the dialog holds a different number of wheels than values, such as a
        // date's two values against a one-wheel picker.
        assertEquals(values.length, list.size());
        for (int i = 0; i < values.length; i++) {
            list.get(i).setValue(values[i]);
        }
        clickInDialog("确定");
    }

    @Test
    public void pickedDatesAndDegreeFillTheFormAndAreSaved() {
        CINAPP.getInstance().setUId(7);
        server.put("app.forum.example/index.php/api/Resume/do_edu", "{\"code\":200,\"msg\":\"\"}");
        AddEduExperienceActivity activity = Robolectric.buildActivity(AddEduExperienceActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.ed_school_name)).setText("海洋大学");
        ((EditText) activity.findViewById(R.id.ed_major_name)).setText("化学");
        activity.findViewById(R.id.tv_in_year).performClick();
        // Year 2010 and month 9 are sent as 2010.09, with the month padded to two digits, and the
        // label shows that same date followed by a suffix.
        pick(2010, 9);
        activity.findViewById(R.id.tv_out_year).performClick();
        pick(2014, 6);
        activity.findViewById(R.id.tv_edu).performClick();
        // The screen maps degree wheel value 2 to the degree asserted below.
        pick(2);
        assertEquals("2010.09入学", ((TextView) activity.findViewById(R.id.tv_in_year)).getText().toString());
        assertEquals("本科", ((TextView) activity.findViewById(R.id.tv_edu)).getText().toString());
        // With every field filled, the confirm view is clickable.
        assertTrue(activity.findViewById(R.id.tv_determine).isClickable());

        activity.findViewById(R.id.tv_determine).performClick();
        Map<String, String> sent = request("do_edu").params;
        assertEquals("2010.09", sent.get("in_year"));
        assertEquals("2014.06", sent.get("out_year"));
        assertEquals("本科", sent.get("edu"));
        waitFor(activity::isFinishing);
        assertEquals(444, shadowOf(activity).getResultCode());
    }

    @Test
    public void cancellingAPickerLeavesTheFieldEmpty() {
        AddEduExperienceActivity activity = Robolectric.buildActivity(AddEduExperienceActivity.class).setup().get();
        activity.findViewById(R.id.tv_edu).performClick();
        // Cancelling keeps the degree label at its empty starting text.
        clickInDialog("取消");
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_edu)).getText().toString());
    }

    @Test
    public void anOpenedEducationIsShownAndDeleted() {
        CINAPP.getInstance().setUId(7);
        server.put("app.forum.example/index.php/api/Resume/delete_edu", "{\"code\":200}");
        // The entry is built from JSON with Gson and passed as the data extra, which requires a
        // Serializable or Parcelable type.
        GetPersonalResume.DataBean.EducationBean edu = new Gson().fromJson("{\"id\":8,\"school_name\":\"海大\",\"major_name\":\"化学\","
                + "\"in_year\":\"2010.09\",\"out_year\":\"2014.06\",\"edu\":\"本科\"}", GetPersonalResume.DataBean.EducationBean.class);
        AddEduExperienceActivity activity = Robolectric.buildActivity(AddEduExperienceActivity.class, new Intent().putExtra("data", edu)).setup().get();
        assertEquals("海大", ((EditText) activity.findViewById(R.id.ed_school_name)).getText().toString());
        assertEquals("2010.09入学", ((TextView) activity.findViewById(R.id.tv_in_year)).getText().toString());
        activity.findViewById(R.id.btn_delete).performClick();
        // Deleting sends the entry's id 8 as edu_id.
        assertEquals("8", request("Resume/delete_edu").params.get("edu_id"));
        waitFor(activity::isFinishing);
        assertEquals(444, shadowOf(activity).getResultCode());
    }
}
