/*
 * Tests the jobs page reached by checking MainActivity's btn_recruitment radio button. The page
 * requests page 1 of Job/getList, lists the jobs and opens RecruitmentDetailActivity with the
 * tapped job's id. An empty answer body leaves the list with no items.
 */
package com.example.oceanpowerchemical.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.oceanpowerchemical.MainActivity;
import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;
import com.example.oceanpowerchemical.activity.RecruitmentDetailActivity;

import org.junit.Test;

public class RecruitmentFragmentTest extends UserPagesTest {

    @Test
    public void listsTheJobsAndOpensOne() {
        server.put("app.site.example/index.php/api/Job/getList", "{\"code\":200,\"data\":[{\"id\":31,\"job_name\":\"分析员\","
                + "\"job_salary\":\"8k\",\"name\":\"甲公司\"},{\"id\":32,\"job_name\":\"工艺员\",\"job_salary\":\"9k\",\"name\":\"乙公司\"}]}");
        MainActivity main = open(MainActivity.class, new Intent());
        ((RadioButton) main.findViewById(R.id.btn_recruitment)).setChecked(true);
        // The condition holds at once; the call is made for the pending main-thread work it lets
        // run before page() looks for the jobs fragment.
        waitFor(() -> true);
        View jobs = page(main, RecruitmentFragment.class);
        assertEquals("1", request("Job/getList").params.get("page"));
        RecyclerView list = list(jobs, R.id.rv_list, 1);
        // Row 1 holds the second job, so it shows 工艺员, and tapping it sends id 32.
        assertEquals("工艺员", ((TextView) row(list, 1).findViewById(R.id.tv_typeName)).getText().toString());
        tap(list, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(RecruitmentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(32, detail.getIntExtra("id", -1));
    }

    @Test
    public void anEmptyAnswerLeavesTheListEmpty() {
        // An empty body that isn't JSON; request() and settle() let it be handled before the count
        // is read, and the count must stay 0.
        server.put("app.site.example/index.php/api/Job/getList", "");
        MainActivity main = open(MainActivity.class, new Intent());
        ((RadioButton) main.findViewById(R.id.btn_recruitment)).setChecked(true);
        waitFor(() -> true);
        View jobs = page(main, RecruitmentFragment.class);
        request("Job/getList");
        settle();
        assertEquals(0, ((RecyclerView) jobs.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }
}
